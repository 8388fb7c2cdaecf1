package com.example.mall.publish;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.BuyDetailActivity;
import com.example.mall.modle.BuyInfo;

/**
 * 我的发布页面->求购的listview的item设置点击事件
 */
public class ItemClick_buy_publish implements  AdapterView.OnItemClickListener{
    Context context;
    public ItemClick_buy_publish(Context context){
        this.context=context;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Every adapter item must be a BuyInfo, or this cast throws.
        BuyInfo info= (BuyInfo) adapterView.getAdapter().getItem(i);
        Intent intent=new Intent(context, BuyDetailActivity.class);
        intent.putExtra("info", info);
        // BuyDetailActivity takes its number only from "DetailNO".
        intent.putExtra("DetailNO", info.getBUYNO());
        context.startActivity(intent);
    }
}
