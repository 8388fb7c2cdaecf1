/*
 * Routes clicks on a list of Chanpin_CollectModle entries by mode. In selectable mode a click
 * toggles the row's selection via ListViewAdapter_lingshou; otherwise the click opens
 * LingshouDetailActivity for that entry. setSelectable keeps this class's flag and the adapter's
 * mode equal.
 */
package com.example.mall.vipcentrality.collect.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.LingshouDetailActivity;
import com.example.mall.modle.Chanpin_CollectModle;
import com.example.mall.vipcentrality.collect.adapter.ListViewAdapter_lingshou;

public class ListViewItemClick_lingshou extends ListViewItemClick_collect {
    ListViewAdapter_lingshou adapter;
    /**
     * Shadows the superclass flag; onItemClick below reads only this copy.
     */
    private boolean isSelectable;
    private Context context;
    public ListViewItemClick_lingshou(Context context,ListViewAdapter_lingshou adapter) {
        super(adapter);
        this.adapter = adapter;
        this.context=context;
    }

    @Override
    public void setSelectable(boolean b) {
        this.isSelectable=b;
        adapter.setSelectable(b);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(isSelectable){
            adapter.changeItemSelectStatus(view,position);
        }else{
            // The cast needs the adapter to return Chanpin_CollectModle; its PRODUCENO is sent
            // under "DetailNO", the same key and field the pifa listener uses.
            Chanpin_CollectModle info = (Chanpin_CollectModle) parent.getAdapter().getItem(position);
            Intent intent = new Intent(context, LingshouDetailActivity.class);
            intent.putExtra("DetailNO",info.getChanpinModle().getPRODUCENO());
            context.startActivity(intent);

        }
    }
}
