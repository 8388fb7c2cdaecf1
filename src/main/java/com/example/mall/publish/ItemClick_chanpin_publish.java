/*
 * Opens a detail screen for a tapped item in a product list. The adapter's item at the tapped
 * position must be a ChanpinSimpleModle, or the cast fails. That item is passed whole as the
 * "info" extra.
 */
package com.example.mall.publish;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.LingshouDetailActivity;
import com.example.mall.activity.PifaDetailActivity;
import com.example.mall.modle.ChanpinSimpleModle;

/**
 * 我的发布页面->批发,零售的listview的item设置点击事件
 */
public class ItemClick_chanpin_publish implements  AdapterView.OnItemClickListener{
    Context context;
    private String status;
    public ItemClick_chanpin_publish(Context context,String status){
        this.context=context;
        this.status=status;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ChanpinSimpleModle info= (ChanpinSimpleModle) adapterView.getAdapter().getItem(i);
        Intent intent;
        // Only the exact status "pifa" opens the wholesale screen; any other value, including
        // null, opens the retail screen.
        if ("pifa".equals(status)){
            intent=new Intent(context,PifaDetailActivity.class);
        }else {
            intent=new Intent(context, LingshouDetailActivity.class);
        }
        intent.putExtra("info", info);
        context.startActivity(intent);
    }
}
