/*
 * Supplies the list of payout accounts, one HashMap per row, showing a type icon and label from
 * CARDTYPE and the account number from CARDNO. The constructor's role decides deletion: with
 * BankAccountActivity.ROLE_query the delete link is hidden, otherwise tapping it reports the row's
 * BANKCARDNO to the listener set via setOnDeleteListener. Views are cached in a ViewHolder kept as
 * the row's tag.
 */
package com.example.mall.vipcentrality.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.utils.TypeChange;

import java.util.HashMap;
import java.util.List;

/**
 * 收款账户列表：账户类型和账号；管理页面每行可删除
 */
public class ListViewAdapter_bankAccount extends BaseAdapter {

    private List<HashMap<String,Object>> data;
    private Context mContext;
    private String role; //进入页面类型
    private TypeChange typeChange;
    /**
     * May stay null, and delete taps are then ignored.
     */
    private OnDeleteListener onDeleteListener;

    /**
     * Receives the BANKCARDNO of the row whose delete link was tapped; the adapter itself removes
     * nothing from its list.
     */
    public interface OnDeleteListener{
        void delete(String BANKCARDNO);
    }

    public ListViewAdapter_bankAccount(List<HashMap<String,Object>> data,Context context,String role){
        this.data = data;
        this.mContext = context;
        this.role = role;
        typeChange = TypeChange.getInstance();
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bank_account_item,null);
            holder = new ViewHolder();
            holder.img_type = (ImageView)convertView.findViewById(R.id.img_type);
            holder.tv_type = (TextView)convertView.findViewById(R.id.tv_type);
            holder.tv_account = (TextView)convertView.findViewById(R.id.tv_account);
            holder.tv_delete = (TextView)convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Final so the click listener made below reads this row's map.
        final HashMap<String,Object> map = data.get(position);
        //账户类型 ZFB 支付宝  WX 微信
        if("ZFB".equals(typeChange.object2String(map.get("CARDTYPE")))){
            holder.img_type.setImageResource(R.drawable.zhifubao);
            holder.tv_type.setText("支付宝");
        }else{
            // Any CARDTYPE text other than ZFB gets the WeChat icon and label.
            holder.img_type.setImageResource(R.drawable.weixin);
            holder.tv_type.setText("微信");
        }
        holder.tv_account.setText(typeChange.object2String(map.get("CARDNO")));

        //挑选账户时不能删除
        if(BankAccountActivity.ROLE_query.equals(role)){
            // Hidden rather than removed, so a recycled row may keep an old click listener, but it
            // cannot be tapped while GONE.
            holder.tv_delete.setVisibility(View.GONE);
        }else{
            holder.tv_delete.setVisibility(View.VISIBLE);
            // A new listener replaces the old one on each bind, so a recycled row deletes the
            // account it now shows, not the one it showed before.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onDeleteListener != null){
                        onDeleteListener.delete(typeChange.object2String(map.get("BANKCARDNO")));
                    }
                }
            });
        }
        return convertView;
    }

    private class ViewHolder{
        ImageView img_type;
        TextView tv_type;
        TextView tv_account;
        TextView tv_delete;
    }
}
