/*
 * Routes clicks on a list of Chanpin_CollectModle entries by mode. In selectable mode a click
 * toggles the row's selection via ListViewAdapter_pifa; otherwise the click opens
 * PifaDetailActivity for that entry. setSelectable keeps this class's flag and the adapter's mode
 * equal.
 */
package com.example.mall.vipcentrality.collect.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.PifaDetailActivity;
import com.example.mall.modle.Chanpin_CollectModle;
import com.example.mall.vipcentrality.collect.adapter.ListViewAdapter_pifa;

public class ListViewItemClick_pifa extends ListViewItemClick_collect {
    ListViewAdapter_pifa adapter;
    /**
     * Shadows the superclass flag; onItemClick below reads only this copy.
     */
    private boolean isSelectable;
    private Context context;
    public ListViewItemClick_pifa(Context context,ListViewAdapter_pifa adapter) {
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
        }else {
            // The cast needs the adapter to return Chanpin_CollectModle; its PRODUCENO is sent
            // under "DetailNO", as the lingshou listener also does.
            Chanpin_CollectModle info = (Chanpin_CollectModle) parent.getAdapter().getItem(position);
            Intent intent = new Intent(context, PifaDetailActivity.class);
            intent.putExtra("DetailNO", info.getChanpinModle().getPRODUCENO());
            context.startActivity(intent);

        }
    }
}
