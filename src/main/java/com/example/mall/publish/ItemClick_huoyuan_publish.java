/*
 * Item click listener for the stock list on the "my publications" page, which opens the stock
 * detail screen for the clicked row.
 */
package com.example.mall.publish;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.HuoyuanDetailActivity;
import com.example.mall.modle.HuoyuanInfo;

/**
 * 我的发布页面->货源的listview的item设置点击事件
 */
public class ItemClick_huoyuan_publish implements  AdapterView.OnItemClickListener{
    Context context;
    public ItemClick_huoyuan_publish(Context context){
        this.context=context;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Every adapter item must be a HuoyuanInfo, or this cast throws.
        HuoyuanInfo info= (HuoyuanInfo) adapterView.getAdapter().getItem(i);
        Intent intent=new Intent(context, HuoyuanDetailActivity.class);
        intent.putExtra("info", info);
        // The whole item goes under "info" and its inventory number separately under "DetailNO",
        // so the detail screen receives both.
        intent.putExtra("DetailNO", info.getINVENTORYNO());
        context.startActivity(intent);
    }
}
