/*
 * Binds a list of ChanpinSimpleModle products to the rows of a wholesale product list, including
 * up to three quantity-and-price tiers per product. getView inflates a row or reuses one through
 * ViewHolder and fills the labels, the remaining-time badge and the first image. It then calls
 * initPriceLayout to rebuild the tier slots and tags each button with its row position. onClick
 * reads that tag to find the product. Status toggles and confirmed deletes are forwarded to the
 * caller's RefreshIF, while edit and extra-service clicks start other screens. A delete click
 * stores currentPosition, which the shared dialog's confirmation reads later.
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
import com.example.mall.modle.PFPriceModle;
import com.example.mall.publish.activity.ExtraServiceActivity;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ListViewAdapter_pifa extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<ChanpinSimpleModle> list;

    /**
     * Request code used when the edit screen opens, so MainActivity can tell this result apart in
     * onActivityResult.
     */
    private final int REQUEST_PIFA = 200;

    /**
     * Must be set through setRefreshIF before any status click or delete confirmation, since both
     * call it directly.
     */
    private RefreshIF mRefreshIF;
    private CustomDialog customDialog;
    /**
     * Row index saved by a delete click and read when the dialog confirms, because the dialog
     * callback receives no position.
     */
    private int currentPosition;

    public interface RefreshIF {
        /**
         * typeNo is the PRODUCTNO. status is the new ONLINEMARK ("0" or "1") for a toggle, or "2"
         * for a confirmed delete.
         */
        void refresh(String typeNo,String status);
    }

    public void setRefreshIF(RefreshIF refreshIF) {
        mRefreshIF = refreshIF;
    }

    public ListViewAdapter_pifa(Context context, List<ChanpinSimpleModle> list) {
        this.context = context;
        this.list = list;
        customDialog=new CustomDialog();
        // A single dialog is shared by every row; its confirmation acts on the row in
        // currentPosition at that moment, not on the row that was drawn.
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
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_publish_pifa, null);

            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);

            holder.tv_price1 = (TextView) convertView.findViewById(R.id.tv_price1);
            holder.tv_price2 = (TextView) convertView.findViewById(R.id.tv_price2);
            holder.tv_price3 = (TextView) convertView.findViewById(R.id.tv_price3);

            holder.tv_item1 = (TextView) convertView.findViewById(R.id.tv_item1);
            holder.tv_item2 = (TextView) convertView.findViewById(R.id.tv_item2);
            holder.tv_item3 = (TextView) convertView.findViewById(R.id.tv_item3);

            holder.tv_update = (TextView) convertView.findViewById(R.id.tv_update);
            holder.tv_extraService = (TextView) convertView.findViewById(R.id.tv_extraService);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_online = (TextView) convertView.findViewById(R.id.tv_online);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.leftTime = convertView.findViewById(R.id.leftTime);
            // The holder is stored on the row's tag, so a recycled row needs no further lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set visibility because a reused row may still show the badge of its
        // previous product. The badge uses the remain_blue background here.
        if("1".equals(list.get(position).getLEFTDATESHOW())) {
            holder.leftTime.setVisibility(View.VISIBLE);
            holder.leftTime.findViewById(R.id.rela_remainTime).setBackgroundResource(R.drawable.remain_blue);
            TextView tv_remainTime = (TextView) holder.leftTime.findViewById(R.id.tv_remainTime);
            tv_remainTime.setText(list.get(position).getLEFTDATENAME());
        }else {
            holder.leftTime.setVisibility(View.GONE);
        }

        // The button offers the action opposite to ONLINEMARK: "1" gets 下架 and any other value,
        // null included, gets 上架.
        if ("1".equals(list.get(position).getONLINEMARK())) {
            holder.tv_status.setText("下架");
        } else {
            holder.tv_status.setText("上架");
        }
        holder.tv_online.setText(list.get(position).getONLINEMARKNAME());
        holder.tv_amount.setText(list.get(position).getNUMNAME());
        holder.tv_title.setText(list.get(position).getTITLE());

        // Must run on every bind, because a reused row can still hold tier text and visibility
        // from another product.
        initPriceLayout(holder, position);

        // Each tag holds the row index as an Integer that onClick parses back. It is refreshed
        // every bind because reused rows change position.
        holder.tv_delete.setTag(position);
        holder.tv_update.setTag(position);
        holder.tv_extraService.setTag(position);
        holder.tv_status.setTag(position);
        holder.tv_status.setOnClickListener(this);
        holder.tv_delete.setOnClickListener(this);
        holder.tv_update.setOnClickListener(this);
        holder.tv_extraService.setOnClickListener(this);

        // A missing image URL cancels any pending load on this reused ImageView, so an old request
        // cannot overwrite the placeholder.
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

    /**
     * Fills the three tier slots from getPFPrices. All six views are first made INVISIBLE rather
     * than GONE, so hidden tiers keep their space and the row layout stays the same height. Only
     * list sizes 1, 2 and 3 reveal slots, each slot i showing prices.get(i); a null list or any
     * other size leaves every slot hidden. Example: a single tier with WHOLESALEPSCOLE 10,
     * UNITNAME "box" and WHOLESALEPRCICE 8.5 shows "10box及以上" and "¥8.5" in slot 1, while slots 2
     * and 3 stay invisible.
     */
    private void initPriceLayout(ViewHolder holder, int position) {
        holder.tv_item1.setVisibility(View.INVISIBLE);
        holder.tv_price1.setVisibility(View.INVISIBLE);
        holder.tv_item2.setVisibility(View.INVISIBLE);
        holder.tv_price2.setVisibility(View.INVISIBLE);
        holder.tv_item3.setVisibility(View.INVISIBLE);
        holder.tv_price3.setVisibility(View.INVISIBLE);
        // The hiding above has to come first; otherwise a row reused from a three-tier product
        // would keep slots 2 and 3 visible for a one-tier product.
        List<PFPriceModle> prices = list.get(position).getPFPrices();
        if(prices!=null) {
            if (prices.size() == 1) {
                holder.tv_item1.setVisibility(View.VISIBLE);
                holder.tv_price1.setVisibility(View.VISIBLE);
                // The label joins the quantity, the product's unit name and 及以上 with no
                // separators, and the price only gets a ¥ prefix, so both values appear as they
                // come from the model.
                holder.tv_item1.setText(prices.get(0).getWHOLESALEPSCOLE() + list.get(position).getUNITNAME() + "及以上");
                holder.tv_price1.setText("¥" + prices.get(0).getWHOLESALEPRCICE());
            } else if (prices.size() == 2) {
                holder.tv_item1.setVisibility(View.VISIBLE);
                holder.tv_price1.setVisibility(View.VISIBLE);
                holder.tv_item1.setText(prices.get(0).getWHOLESALEPSCOLE() + list.get(position).getUNITNAME() + "及以上");
                holder.tv_price1.setText("¥" + prices.get(0).getWHOLESALEPRCICE());
                holder.tv_item2.setVisibility(View.VISIBLE);
                holder.tv_price2.setVisibility(View.VISIBLE);
                holder.tv_item2.setText(prices.get(1).getWHOLESALEPSCOLE() + list.get(position).getUNITNAME() + "及以上");
                holder.tv_price2.setText("¥" + prices.get(1).getWHOLESALEPRCICE());
            } else if (prices.size() == 3) {
                holder.tv_item1.setVisibility(View.VISIBLE);
                holder.tv_price1.setVisibility(View.VISIBLE);
                holder.tv_item1.setText(prices.get(0).getWHOLESALEPSCOLE() + list.get(position).getUNITNAME() + "及以上");
                holder.tv_price1.setText("¥" + prices.get(0).getWHOLESALEPRCICE());
                holder.tv_item2.setVisibility(View.VISIBLE);
                holder.tv_price2.setVisibility(View.VISIBLE);
                holder.tv_item2.setText(prices.get(1).getWHOLESALEPSCOLE() + list.get(position).getUNITNAME() + "及以上");
                holder.tv_price2.setText("¥" + prices.get(1).getWHOLESALEPRCICE());
                holder.tv_item3.setVisibility(View.VISIBLE);
                holder.tv_price3.setVisibility(View.VISIBLE);
                holder.tv_item3.setText(prices.get(2).getWHOLESALEPSCOLE() + list.get(position).getUNITNAME() + "及以上");
                holder.tv_price3.setText("¥" + prices.get(2).getWHOLESALEPRCICE());
            }
        }
    }

    private class ViewHolder{
        TextView tv_amount;

        TextView tv_price1;
        TextView tv_price2;
        TextView tv_price3;

        TextView tv_item1;
        TextView tv_item2;
        TextView tv_item3;

        TextView tv_update;
        TextView tv_extraService;
        TextView tv_delete;
        TextView tv_status;
        TextView tv_title;
        TextView tv_online;
        ImageView imageView;
        View      leftTime;

    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in getView. context must be a MainActivity, because
        // the cast runs on every click before the switch.
        final int position = Integer.valueOf(v.getTag().toString());
        final MainActivity activity = (MainActivity) context;
        switch (v.getId()) {
            case R.id.tv_status:
                String online;
                // Example: ONLINEMARK "1" sends "0"; any other value sends "1".
                if ("1".equals( list.get(position).getONLINEMARK())) {
                    online = "0";
                }else{
                    online = "1";
                }
                mRefreshIF.refresh(list.get(position).getPRODUCTNO(),online);
                break;

            case R.id.tv_delete:
                // Only remembered here; the delete is sent only when the user confirms the dialog.
                currentPosition=position;
                customDialog.showConfirmDialog(context,"确定要删除当前信息吗?删除后不可以恢复");
                break;

            case R.id.tv_extraService:
                Intent intent = new Intent(context, ExtraServiceActivity.class);
                // ExtraServiceActivity receives the listing kind (PIFA) and the product number,
                // and is told it edits an existing entry.
                intent.putExtra("Method","PIFA");
                intent.putExtra("TypeNo",list.get(position).getPRODUCTNO());
                intent.putExtra("role","update");
                context.startActivity(intent);
                break;

            case R.id.tv_update:
                ChanpinSimpleModle info = list.get(position);
                Intent intent1 = new Intent(context, WritePifa.class);
                // Putting the model into the intent requires ChanpinSimpleModle to be Serializable
                // or Parcelable; WritePifa receives the whole model, not just its number.
                intent1.putExtra("info", info);
                intent1.putExtra("status","pifa");
                // Launched from the MainActivity cast, so the result returns to that activity with
                // request code 200.
                activity.startActivityForResult(intent1,REQUEST_PIFA);
                break;
        }
    }
}
