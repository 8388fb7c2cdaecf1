/*
 * Fills grid cells from a list of ChanpinModle items, showing each item's title, price and unit
 * name plus its first image URL loaded through the shared ImageLoader. Each inflated cell keeps a
 * GvHolder in its tag, so inflation and view lookups happen once per cell view and recycled cells
 * only get rebound. The constructor keeps the caller's list reference without copying it, so the
 * caller's later changes to that list are what the grid shows on its next redraw.
 */
package com.example.mall.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.ChanpinModle;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 显示商品的GridView的Adapter
 */
public class GridViewAdapter_chanpin_myself extends BaseAdapter {
    /**
     * This empty list is replaced by the constructor's argument, so a null argument leaves the
     * field null.
     */
    List<ChanpinModle> list=new ArrayList<>();
    Context context;
    public GridViewAdapter_chanpin_myself(Context context,List<ChanpinModle>list){
        this.list=list;
        this.context=context;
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
        public long getItemId(int i) {
            // The row position serves as the id, so ids do not stay with an item when the list
            // changes.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GvHolder gvHolder;
            // A null view means no recycled cell is available; otherwise the holder saved in the
            // tag is reused.
            if (view==null){
                gvHolder=new GvHolder();
                // The inflater gets no parent here, so it does not apply the root element's
                // layout_ attributes from the XML.
                view= LayoutInflater.from(context).inflate(R.layout.goods_mould1,null);
                gvHolder.imageView=(ImageView)view.findViewById(R.id.imageView);
                gvHolder.tv_amount=(TextView)view.findViewById(R.id.tv_amount);
                gvHolder.tv_classify=(TextView)view.findViewById(R.id.tv_classify);
                gvHolder.tv_price=(TextView)view.findViewById(R.id.tv_price);
                view.setTag(gvHolder);
            }else {
                gvHolder=(GvHolder)view.getTag();
            }
            // All three texts are set on every bind, because a recycled cell still shows the
            // previous row's values.
            gvHolder.tv_classify.setText(list.get(i).getTITLE());
            gvHolder.tv_price.setText(list.get(i).getPRICE());
            gvHolder.tv_amount.setText(list.get(i).getUNITNAME());
            // Only the first URL is loaded, and only when the URL list is non-null and non-empty.
            // With no URL, any pending load is cancelled and the no-image picture is shown.
            if (list.get(i).getIMAGEURL()!=null&&list.get(i).getIMAGEURL().size()!=0){
                // The listener needs a final reference to this row's ImageView.
                final ImageView imageView=gvHolder.imageView;
                ImageLoader.getInstance().displayImage(list.get(i).getIMAGEURL().get(0), imageView, ImageLoaderUtils.getInstance().getCustomOptions(),new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (null!=loadedImage){
                            // Once a bitmap has loaded, the cell switches to FIT_XY, and a
                            // recycled cell keeps that scale type afterwards.
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setImageBitmap(loadedImage);
                        }
                    }
                });
            }else {
                // Cancelling stops a slow load for the row this cell showed before from landing on
                // it later.
                ImageLoader.getInstance().cancelDisplayTask(gvHolder.imageView);
                gvHolder.imageView.setImageResource(R.drawable.nullimage);
            }
            return view;
        }
        private class GvHolder{
            ImageView imageView;
            TextView tv_classify,tv_price,tv_amount;
        }
}
