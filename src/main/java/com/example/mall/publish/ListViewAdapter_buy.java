/*
 * Binds the user's published purchase requests (BuyInfo) into list rows with list/unlist, delete,
 * extra-service and edit buttons. The adapter itself is the single click listener for all four
 * buttons. Each button's tag holds its row position, which onClick reads back. A status change
 * reports the row's BUYNO with the toggled ONLINEMARK, and a confirmed delete reports it with "2",
 * both through RefreshIF. setRefreshIF must therefore run before those buttons are used. onClick
 * casts the context to MainActivity on every click, so the adapter works only when hosted by that
 * activity.
 */
package com.example.mall.publish;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.main.MainActivity;
import com.example.mall.modle.BuyInfo;
import com.example.mall.publish.activity.ExtraServiceActivity;

import java.util.List;

/**
 *
 我的界面->"我的发布"界面->求购
 */
public class ListViewAdapter_buy extends BaseAdapter  implements View.OnClickListener {
    private Context context;
    private List<BuyInfo> list;
    private CustomDialog customDialog;
    /**
     * Request code for the edit screen; the result arrives in the host activity's onActivityResult
     * with this value.
     */
    private final int REQUEST_BUY=400;
    /**
     * The row whose delete was tapped; it is written on tap and read later when the dialog is
     * confirmed.
     */
    private int currentPosition;
    public interface RefreshIF{
        void refresh(String typeNo,String status);//这里typeNo是商品编号
    };
    private RefreshIF mRefreshIF;
    public void setRefreshIF(RefreshIF mRefreshIF){
        this.mRefreshIF=mRefreshIF;
    }

    public ListViewAdapter_buy(Context context,List<BuyInfo> list) {
        this.context=context;
        this.list=list;
        customDialog=new CustomDialog();
        // The dialog is created once and reused, and this callback reads currentPosition only when
        // the user confirms.
        customDialog.setConfirmDialogConfirmedIF(new CustomDialog.ConfirmDialogConfirmedIF() {
            @Override
            public void confirmed() {
                mRefreshIF.refresh(list.get(currentPosition).getBUYNO(), "2");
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
            view= LayoutInflater.from(context).inflate(R.layout.goods_publish_buy,null);
            holder.tv_update=(TextView)view.findViewById(R.id.tv_update);
            holder.tv_extraService=(TextView)view.findViewById(R.id.tv_extraService);
            holder.tv_delete=(TextView)view.findViewById(R.id.tv_delete);
            holder.tv_status=(TextView)view.findViewById(R.id.tv_status);
            holder.tv_amount=(TextView)view.findViewById(R.id.tv_amount);
            holder.tv_remainTime=(TextView)view.findViewById(R.id.tv_remainTime);
            holder.tv_price=(TextView) view.findViewById(R.id.tv_price);
            holder.tv_takeBySelf=(TextView)view.findViewById(R.id.tv_takeBySelf);
            holder.tv_address=(TextView)view.findViewById(R.id.tv_address);
            holder.tv_title=(TextView)view.findViewById(R.id.tv_title);
            view.setTag(holder);
        }else {
            holder=(ViewHolder)view.getTag();
        }

        // The label names the action that flips the current state: online ("1") shows the unlist
        // label, anything else shows the list label.
        if ("1".equals(list.get(i).getONLINEMARK())){
            holder.tv_status.setText("下架");
        }else {
            holder.tv_status.setText("上架");
        }
        // Tags and listeners are reset on every bind because a recycled row now stands for a
        // different position.
        holder.tv_status.setTag(i);
        holder.tv_delete.setTag(i);
        holder.tv_update.setTag(i);
        holder.tv_extraService.setTag(i);
        holder.tv_status.setOnClickListener(this);
        holder.tv_delete.setOnClickListener(this);
        holder.tv_update.setOnClickListener(this);
        holder.tv_extraService.setOnClickListener(this);
        // Count and unit are joined directly, e.g. NUM 5 and UNITNAME "kg" give "数量:5kg".
        holder.tv_amount.setText("数量:" + list.get(i).getNUM()+list.get(i).getUNITNAME());
        holder.tv_remainTime.setText(list.get(i).getLEFTDATENAME());
        holder.tv_price.setText(list.get(i).getPRICENAME());
        holder.tv_takeBySelf.setText(list.get(i).getTRADEMODENAME());
        holder.tv_address.setText(list.get(i).getADDRESS());
        holder.tv_title.setText(list.get(i).getTITLE());
        return view;
    }

    @Override
    public void onClick(View view) {
        // The tag was stored as an Integer by setTag(i), and it is parsed back from its string
        // form.
        int position=Integer.valueOf(view.getTag().toString());
        MainActivity activity=(MainActivity)context;
        switch (view.getId()){
            case R.id.tv_status:{  //点击"上架/下架"
                String status;
                // Toggles the mark: "1" becomes "0", and any other value, including null, becomes
                // "1".
                if ("1".equals(list.get(position).getONLINEMARK())){
                    status="0";
                }else {
                    status="1";
                }
                mRefreshIF.refresh(list.get(position).getBUYNO(), status);//把上架还是下架的状态传给接口
                break;
            }
            case R.id.tv_delete:{  //点击"删除"
                currentPosition=position;//要把当前的position传到外部class中,但是不能在这里直接用，因为这里只有在点击确定之后才会进行，但是position的值却要在点击“删除”时就要定下来
                customDialog.showConfirmDialog(context,"确定要删除当前信息吗?删除后不可以恢复");
                break;
            }
            case R.id.tv_extraService:{
                // The extra-service screen receives the resource type, this row's BUYNO and the
                // "update" role.
                Intent intent=new Intent(context, ExtraServiceActivity.class);
                intent.putExtra("Method", "QIUGOU");//QIUGOU 对应资源类型"求购"
                intent.putExtra("TypeNo",list.get(position).getBUYNO());//BUYNO 某条资源编号
                intent.putExtra("role","update");
                context.startActivity(intent);
                break;
            }
            case R.id.tv_update:{   //点击"修改"
                BuyInfo info=list.get(position);
                Intent intent=new Intent(context,WriteBuy.class);
                intent.putExtra("info",info);
                // Launching through the activity sends the result to MainActivity, not to this
                // adapter, which holds no result handling.
                activity.startActivityForResult(intent, REQUEST_BUY);
            }
            break;
        }
    }
    private class ViewHolder{
       TextView tv_update,tv_extraService,tv_delete,tv_status,tv_amount,tv_remainTime,tv_price,tv_takeBySelf,tv_address,tv_title;
    }
}
