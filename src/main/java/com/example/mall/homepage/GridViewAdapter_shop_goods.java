/*
 * Shows ShopGoodsInfo items as grid cells inflated from homepage_mould_shop_gridview_item, each
 * with a price label over a picture. getView reuses recycled cells through a holder kept in the
 * view tag, then hands the first-image URL to setImage, which loads it with Universal Image
 * Loader. There is no placeholder branch here, so every cell's URL, whatever its value, goes to
 * the loader.
 */
package com.example.mall.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.ShopGoodsInfo;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter_shop_goods extends BaseAdapter {
    List<ShopGoodsInfo> list = new ArrayList<ShopGoodsInfo>();
    Context context;

    public GridViewAdapter_shop_goods(Context context, List<ShopGoodsInfo> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GvHolder gvHolder = null;
        if (convertView == null) {
            gvHolder = new GvHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.homepage_mould_shop_gridview_item, null);
            gvHolder.tv_price = (TextView) convertView
                    .findViewById(R.id.tv_price);
            gvHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.imageView);
            convertView.setTag(gvHolder);
        } else {
            gvHolder = (GvHolder) convertView.getTag();
        }
        ImageView imageView = gvHolder.imageView;
        // Alpha runs from 0 to 255, so 70 leaves the price background about 27 percent opaque; it
        // is set again on every bind.
        gvHolder.tv_price.getBackground().setAlpha(70);

        gvHolder.tv_price.setText(list.get(position).getPRICE());

        setImage(list.get(position).getFIRSTIMAGE(), imageView);

        return convertView;
    }

    private class GvHolder {
        ImageView imageView;
        TextView tv_price;
    }

    /**
     * Loads url into imageView with the shared custom display options. The parameter is final so
     * the listener can use it once loading finishes.
     */
    private void setImage(String url, final ImageView imageView) {

        ImageLoader.getInstance().displayImage(url, imageView,
                ImageLoaderUtils.getInstance().getCustomOptions(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {
                        // A null bitmap changes nothing; otherwise the picture is set and
                        // stretched with FIT_XY to fill the view.
                        if (loadedImage != null) {
                            imageView.setImageBitmap(loadedImage);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }
                });
    }

}
