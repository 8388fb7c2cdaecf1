/*
 * Opens ChanpinDetailActivity for a tapped shop goods item, tagging the intent with type
 * "shopGoods" and attaching the ShopGoodsInfo.
 */
package com.example.mall.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.ChanpinDetailActivity;
import com.example.mall.modle.ShopGoodsInfo;

public class GridViewItemClick_shop_goods implements AdapterView.OnItemClickListener {
    Context context;


    public GridViewItemClick_shop_goods(Context context) {
        this.context = context;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ShopGoodsInfo info = (ShopGoodsInfo) parent.getAdapter().getItem(
                position);
        Intent intent = new Intent(context, ChanpinDetailActivity.class);
        // Unlike the product listeners, this one sends no DetailNO extra; the detail screen
        // receives only the type marker and the whole item.
        intent.putExtra("type", "shopGoods");
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

}
