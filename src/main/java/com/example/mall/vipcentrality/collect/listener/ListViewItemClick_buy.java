/*
 * Routes clicks on a list of Buy_CollectModle entries by mode. While selectable, a click toggles
 * that row's selection through ListViewAdapter_buy. Otherwise the click opens BuyDetailActivity
 * for the clicked entry. setSelectable stores the mode here and also passes it to the adapter, so
 * both use the same mode.
 */
package com.example.mall.vipcentrality.collect.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.BuyDetailActivity;
import com.example.mall.modle.Buy_CollectModle;
import com.example.mall.vipcentrality.collect.adapter.ListViewAdapter_buy;

public class ListViewItemClick_buy extends ListViewItemClick_collect {
    ListViewAdapter_buy adapter;
    /**
     * Shadows the superclass flag; onItemClick below reads only this copy.
     */
    private boolean isSelectable;
    private Context context;
    public ListViewItemClick_buy(Context context,ListViewAdapter_buy adapter) {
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
            // The cast fails with ClassCastException if the list's adapter returns another type;
            // its BUYNO is sent under "DetailNO".
            Buy_CollectModle info = (Buy_CollectModle) parent.getAdapter().getItem(position);
            Intent intent = new Intent(context, BuyDetailActivity.class);
            intent.putExtra("DetailNO",info.getBuyInfo().getBUYNO());
            context.startActivity(intent);
        }
    }
}
