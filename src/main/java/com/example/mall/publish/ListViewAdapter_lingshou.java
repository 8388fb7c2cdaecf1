/*
 * Binds a list of ChanpinSimpleModle products to the rows of a retail product list and turns row
 * button clicks into actions. getView inflates a row or reuses one through ViewHolder. It fills
 * the labels, the remaining-time badge and the first image, and tags each button with its row
 * position. onClick reads that tag back to find the product. Status toggles and confirmed deletes
 * go to the RefreshIF set by the caller, while edit and extra-service clicks open other screens;
 * currentPosition carries the row from a delete click to the later dialog confirmation.
 */
package com.example.mall.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.main.MainActivity;
import com.example.mall.modle.ChanpinSimpleModle;
import com.example.mall.publish.activity.ExtraServiceActivity;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ListViewAdapter_lingshou extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<ChanpinSimpleModle> list;
    /**
     * Receives status changes and deletes. It must be set through setRefreshIF before any status
     * click or delete confirmation, since both call it directly.
     */
    private RefreshIF mRefreshIF;

    /**
     * Request code passed to MainActivity.startActivityForResult when the edit screen opens, so
     * the result comes back to that activity's onActivityResult.
     */
    private final int REQUEST_LINGSHOU = 100;
    private CustomDialog customDialog;
    /**
     * Row index saved by a delete click and read by the dialog's confirmed callback, because that
     * callback receives no position of its own.
     */
    private int currentPosition;

    public interface RefreshIF {
        /**
         * typeNo is the product's PRODUCTNO. status is "0" or "1" for a shelf toggle, giving the
         * new ONLINEMARK, and "2" for a confirmed delete.
         */
        void refresh(String typeNo,String status);
    }

    public void setRefreshIF(RefreshIF refreshIF) {
        mRefreshIF = refreshIF;
    }

    public ListViewAdapter_lingshou(Context context, List<ChanpinSimpleModle> list) {
        this.context = context;
        this.list = list;
        customDialog=new CustomDialog();
        // A single dialog serves every row, so a confirmation deletes whichever row
        // currentPosition names at that moment.
        customDialog.setConfirmDialogConfirmedIF(new CustomDialog.ConfirmDialogConfirmedIF() {
            @Override
            public void confirmed() {
                mRefreshIF.refresh(list.get(currentPosition).getPRODUCTNO(),"2");
            }
        });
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
        // The id is just the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_publish_lingshou, null);
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_update = (TextView) convertView.findViewById(R.id.tv_update);
            holder.tv_extraService = (TextView) convertView.findViewById(R.id.tv_extraService);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_online = (TextView) convertView.findViewById(R.id.tv_online);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.leftTime =  convertView.findViewById(R.id.leftTime);
            // The holder is stored on the row's tag, so a recycled convertView skips every
            // findViewById lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled row may still show the badge of
        // its previous product.
        if("1".equals(list.get(position).getLEFTDATESHOW())) {
            holder.leftTime.setVisibility(View.VISIBLE);
            holder.leftTime.findViewById(R.id.rela_remainTime).setBackgroundResource(R.drawable.remain_red_shallow);
            TextView tv_remainTime = (TextView) holder.leftTime.findViewById(R.id.tv_remainTime);
            tv_remainTime.setText(list.get(position).getLEFTDATENAME());
        }else {
            holder.leftTime.setVisibility(View.GONE);
        }

        // The button shows the action opposite to ONLINEMARK: "1" gets 下架 and any other value,
        // null included, gets 上架. onClick sends the matching opposite value.
        if ("1".equals(list.get(position).getONLINEMARK())) {
            holder.tv_status.setText("下架");
        } else {
            holder.tv_status.setText("上架");
        }
        holder.tv_online.setText(list.get(position).getONLINEMARKNAME());
        holder.tv_amount.setText(list.get(position).getNUMNAME());
        holder.tv_title.setText(list.get(position).getTITLE());
        holder.tv_price.setText(list.get(position).getPRICENAME());
        // Tags hold the row index as an Integer, and onClick parses it back to find the product.
        // They are reset on every bind, because a reused row now stands for a different position.
        holder.tv_delete.setTag(position);
        holder.tv_update.setTag(position);
        holder.tv_extraService.setTag(position);
        holder.tv_status.setTag(position);
        holder.tv_status.setOnClickListener(this);
        holder.tv_delete.setOnClickListener(this);
        holder.tv_update.setOnClickListener(this);
        holder.tv_extraService.setOnClickListener(this);

        // With no image URL, any pending load on this reused ImageView is cancelled, so that load
        // cannot later paint the previous product's picture over the placeholder.
        if(list.get(position).getFIRSTIMAGE() !=null) {
            final ImageView imageView = holder.imageView;
            ImageLoader.getInstance().displayImage(list.get(position).getFIRSTIMAGE(), imageView, ImageLoaderUtils.getInstance().getCustomOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null)
                        imageView.setImageBitmap(loadedImage);
                }
            });
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
            holder.imageView.setImageResource(R.drawable.nullimage);
        }

        return convertView;
    }


    private class ViewHolder{
        TextView tv_amount;
        TextView tv_price;
        TextView tv_update;
        TextView tv_extraService;
        TextView tv_delete;
        TextView tv_status;
        TextView tv_title;
        TextView tv_online;
        ImageView imageView;
        View leftTime;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in getView. context must be a MainActivity, because
        // this cast runs for every click before the switch.
        final int position = Integer.valueOf(v.getTag().toString());
        final MainActivity activity = (MainActivity) context;
        switch (v.getId()) {
            case R.id.tv_status:
                String online;
                // Example: ONLINEMARK "1" sends "0"; any other value sends "1".
                if ("1".equals(list.get(position).getONLINEMARK())) {
                    online = "0";
                }else{
                    online = "1";
                }
                mRefreshIF.refresh(list.get(position).getPRODUCTNO(),online);
                break;

            case R.id.tv_delete:
                // The row is only remembered here; the delete happens only if the user confirms
                // the dialog.
                currentPosition=position;
                customDialog.showConfirmDialog(context,"确定要删除当前信息吗?删除后不可以恢复");
                break;

            case R.id.tv_extraService:
                Intent intent = new Intent(context, ExtraServiceActivity.class);
                // ExtraServiceActivity is told the listing kind (LINGSHOU) and the product number,
                // and that it edits an existing entry.
                intent.putExtra("Method","LINGSHOU");
                intent.putExtra("TypeNo",list.get(position).getPRODUCTNO());
                intent.putExtra("role","update");
                context.startActivity(intent);
                break;

            case R.id.tv_update:
                ChanpinSimpleModle info = list.get(position);
                Intent intent1 = new Intent(context, WriteLingshou.class);
                // Putting the model into the intent requires ChanpinSimpleModle to be Serializable
                // or Parcelable.
                intent1.putExtra("info", info);
                intent1.putExtra("status","lingshou");
                // Started through the MainActivity cast, so the result returns there with request
                // code 100.
                activity.startActivityForResult(intent1,REQUEST_LINGSHOU);
                break;

        }
    }
}
