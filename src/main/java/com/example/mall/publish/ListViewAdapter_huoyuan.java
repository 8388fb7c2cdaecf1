/*
 * Binds the user's published supply listings (HuoyuanInfo) into list rows with list/unlist,
 * delete, extra-service and edit buttons. Each row also shows category, handling mode, address, an
 * optional remaining-time block and the first image. One click listener, the adapter itself, reads
 * the row position from the tapped button's tag. Status toggles and confirmed deletes go out
 * through RefreshIF as the row's INVENTORYNO with "0", "1" or "2", so setRefreshIF must be called
 * first. Editing opens WriteHuoyuan through MainActivity's startActivityForResult, and the context
 * is cast to MainActivity on every click.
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
import com.example.mall.modle.HuoyuanInfo;
import com.example.mall.publish.activity.ExtraServiceActivity;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 *
 我的界面->"我的发布"界面->货源
 */
public class ListViewAdapter_huoyuan extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<HuoyuanInfo> list;
    private CustomDialog customDialog;
    /**
     * Request code for the edit screen, seen by the host activity's onActivityResult.
     */
    private final int REQUEST_HUOYUAN=300;
    /**
     * Row chosen when delete was tapped; the confirm callback reads it once the user confirms.
     */
    private int currentPosition;
    public interface RefreshIF{
        void refresh(String typeNo,String status);//这里typeNo是商品编号
    }
    private RefreshIF mRefreshIF;
    public void setRefreshIF(RefreshIF mRefreshIF){
        this.mRefreshIF=mRefreshIF;
    }
    public ListViewAdapter_huoyuan(Context context,List<HuoyuanInfo> list){
        this.context=context;
        this.list=list;
        customDialog=new CustomDialog();
        // One dialog serves every row, so the row to delete comes from currentPosition at confirm
        // time, not from this constructor.
        customDialog.setConfirmDialogConfirmedIF(new CustomDialog.ConfirmDialogConfirmedIF() {
            @Override
            public void confirmed() {
                mRefreshIF.refresh(list.get(currentPosition).getINVENTORYNO(),"2");
            }
        });

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            holder=new ViewHolder();
            // Inflated with no parent, so the root element's layout_ attributes from the XML are
            // not applied.
            view= LayoutInflater.from(context).inflate(R.layout.goods_publish_huoyuan,null);
            holder.tv_update=(TextView)view.findViewById(R.id.tv_update);
            holder.tv_extraService=(TextView)view.findViewById(R.id.tv_extraService);
            holder.tv_delete=(TextView)view.findViewById(R.id.tv_delete);
            holder.tv_status=(TextView)view.findViewById(R.id.tv_status);
            holder.tv_amount=(TextView)view.findViewById(R.id.tv_amount);
            holder.tv_classify=(TextView)view.findViewById(R.id.tv_classify);
            holder.tv_mode=(TextView)view.findViewById(R.id.tv_mode);
            holder.tv_price=(TextView)view.findViewById(R.id.tv_price);
            holder.tv_address=(TextView)view.findViewById(R.id.tv_address);
            holder.tv_title=(TextView)view.findViewById(R.id.tv_title);
            holder.tv_remainTime=(TextView)view.findViewById(R.id.tv_remainTime);
            holder.imageView=(ImageView)view.findViewById(R.id.imageView);
            // leftTime is a container view, and its inner background and text views are looked up
            // from it on each bind.
            holder.leftTime=view.findViewById(R.id.leftTime);
            view.setTag(holder);
        }else {
            holder=(ViewHolder)view.getTag();
        }
        // "1"==该货源有剩余时间  "0"==该资源无剩余时间
        if ("1".equals(list.get(i).getLEFTDATESHOW())){
            // Visibility is set in both branches because a recycled row may carry the other state.
            holder.leftTime.setVisibility(View.VISIBLE);
            holder.leftTime.findViewById(R.id.rela_remainTime).setBackgroundResource(R.drawable.remain_orange_shallow);
            TextView tv_remainTime=(TextView)holder.leftTime.findViewById(R.id.tv_remainTime);
            tv_remainTime.setText(list.get(i).getLEFTDATENAME());
        }else {
            holder.leftTime.setVisibility(View.GONE);
        }
        // The label is the opposite action: an online row offers unlisting, any other mark offers
        // listing.
        if ("1".equals(list.get(i).getONLINEMARK())){ //1==已上架,按钮显示"下架"
            holder.tv_status.setText("下架");
        }else {
            holder.tv_status.setText("上架");
        }
        // Tags and listeners are reassigned on every bind so a recycled row's buttons point at its
        // new position.
        holder.tv_delete.setTag(i);
        holder.tv_status.setTag(i);
        holder.tv_update.setTag(i);
        holder.tv_extraService.setTag(i);
        holder.tv_status.setOnClickListener(this);
        holder.tv_delete.setOnClickListener(this);
        holder.tv_update.setOnClickListener(this);
        holder.tv_extraService.setOnClickListener(this);

        // Count and unit are joined directly, e.g. NUM 20 and UNITNAME "box" give "数量:20box".
        holder.tv_amount.setText("数量:"+list.get(i).getNUM()+list.get(i).getUNITNAME());
        holder.tv_price.setText(list.get(i).getPRICENAME());
        holder.tv_address.setText("地址:"+list.get(i).getADDRESS());
        holder.tv_title.setText(list.get(i).getTITLE());

        // This text is set on every bind, even when the remaining-time block is hidden.
        holder.tv_remainTime.setText(list.get(i).getLEFTDATENAME());
        holder.tv_classify.setText("类别:"+list.get(i).getINVENTORYTYPENAME());
        holder.tv_mode.setText("处理方式:"+list.get(i).getDEALMODENAME());
        // Only the first URL is loaded, and only when the URL list is non-null and non-empty.
        // Otherwise any pending load is cancelled and the no-image picture is shown.
        if (list.get(i).getIMAGEURL()!=null&&list.get(i).getIMAGEURL().size()!=0){
            // The success listener needs a final reference to this row's ImageView.
            final ImageView imageView=holder.imageView;
            ImageLoader.getInstance().displayImage(list.get(i).getIMAGEURL().get(0), imageView, ImageLoaderUtils.getInstance().getCustomOptions(),new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Only a non-null bitmap is applied, and the scale type is left as the layout
                    // defines it.
                    if (null!=loadedImage){
                        imageView.setImageBitmap(loadedImage);
                    }
                }
            });
        }else {
            // Cancels any load still pending for this recycled ImageView before the no-image
            // picture goes in.
            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
            holder.imageView.setImageResource(R.drawable.nullimage);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Recovers the Integer position stored by setTag in getView.
        int position=Integer.valueOf(view.getTag().toString());
        MainActivity activity=(MainActivity)context;
        switch (view.getId()){
            case R.id.tv_status:{ //点击"上架/下架"
                String status;
                // A mark of "1" sends "0"; any other value, including null, sends "1".
                if ("1".equals(list.get(position).getONLINEMARK())){
                    status="0";
                }else {
                    status="1";
                }
                mRefreshIF.refresh(list.get(position).getINVENTORYNO(),status);
                break;
            }
            case R.id.tv_delete:{ //点击"删除"
                // Only the position is stored here; the delete is reported later, when the
                // dialog's confirm callback runs.
                currentPosition=position;
                customDialog.showConfirmDialog(context,"确定要删除当前信息吗?删除后不可以恢复");
                break;
            }
            case R.id.tv_extraService:{
                Intent intent=new Intent(context, ExtraServiceActivity.class);
                intent.putExtra("Method", "HUOYUAN");//HUOYUAN 对应资源类型"货源"
                // The extra-service screen gets the resource type, this row's INVENTORYNO and the
                // "update" role.
                intent.putExtra("TypeNo",list.get(position).getINVENTORYNO());//INVENTORYNO 某条资源编号
                intent.putExtra("role","update");
                context.startActivity(intent);
                break;
            }
            case R.id.tv_update: {  //点击"修改"
                HuoyuanInfo info= list.get(position);
                Intent intent=new Intent(context,WriteHuoyuan.class);
                intent.putExtra("info", info);
                // The result goes to MainActivity, which receives it under code 300.
                activity.startActivityForResult(intent, REQUEST_HUOYUAN);
                break;
           }

        }
    }

    /**
     * Holds the looked-up views of one inflated row so rebinding skips findViewById.
     */
    private class ViewHolder{
        ImageView imageView;
        private TextView tv_update,tv_extraService,tv_delete,tv_status,tv_amount,tv_remainTime,tv_classify,tv_mode,tv_price,tv_address,tv_title;
        private View leftTime;
    }


}
