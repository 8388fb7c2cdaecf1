/*
 * Routes clicks on a list of Shop_CollectModle entries by mode. In selectable mode a click toggles
 * the row's selection via ListViewAdapter_shop; otherwise the click opens ShopDetailActivity from
 * the homepage package. setSelectable keeps this class's flag and the adapter's mode equal.
 */
package com.example.mall.vipcentrality.collect.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.homepage.activity.ShopDetailActivity;
import com.example.mall.modle.Shop_CollectModle;
import com.example.mall.vipcentrality.collect.adapter.ListViewAdapter_shop;

public class ListViewItemClick_shop extends ListViewItemClick_collect {
    ListViewAdapter_shop adapter;
    /**
     * Shadows the superclass flag; onItemClick below reads only this copy.
     */
    private boolean isSelectable;
    private Context context;
    public ListViewItemClick_shop(Context context,ListViewAdapter_shop adapter) {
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
            // The cast needs the adapter to return Shop_CollectModle; its SHOPNO is sent under
            // "DetailNO".
            Shop_CollectModle info = (Shop_CollectModle) parent.getAdapter().getItem(position);
            Intent intent = new Intent(context, ShopDetailActivity.class);
            intent.putExtra("DetailNO",info.getShopInfo().getSHOPNO());
            context.startActivity(intent);

        }
    }
}
