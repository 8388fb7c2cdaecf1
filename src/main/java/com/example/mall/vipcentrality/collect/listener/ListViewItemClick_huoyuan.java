/*
 * Routes clicks on a list of Huoyuan_CollectModle entries by mode. In selectable mode a click
 * toggles the row's selection via ListViewAdapter_huoyuan; otherwise the click opens
 * HuoyuanDetailActivity for that entry. setSelectable keeps this class's flag and the adapter's
 * mode equal.
 */
package com.example.mall.vipcentrality.collect.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.HuoyuanDetailActivity;
import com.example.mall.modle.Huoyuan_CollectModle;
import com.example.mall.vipcentrality.collect.adapter.ListViewAdapter_huoyuan;

public class ListViewItemClick_huoyuan extends ListViewItemClick_collect {
    ListViewAdapter_huoyuan adapter;
    /**
     * Shadows the superclass flag; onItemClick below reads only this copy.
     */
    private boolean isSelectable;
    private Context context;
    public ListViewItemClick_huoyuan(Context context,ListViewAdapter_huoyuan adapter) {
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
            // The cast needs the adapter to return Huoyuan_CollectModle; the detail screen gets
            // its INVENTORYNO under "DetailNO".
            Huoyuan_CollectModle info = (Huoyuan_CollectModle) parent.getAdapter().getItem(position);
            Intent intent = new Intent(context, HuoyuanDetailActivity.class);
            intent.putExtra("DetailNO", info.getHuoyuanInfo().getINVENTORYNO());
            context.startActivity(intent);
        }
    }

}
