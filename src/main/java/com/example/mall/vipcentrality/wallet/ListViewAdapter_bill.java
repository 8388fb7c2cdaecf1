/*
 * Supplies the wallet bill list, one HashMap per income or expense record, showing its note,
 * amount and time via TypeChange.object2String. Rows cache their three TextViews in a ViewHolder
 * held in the view tag.
 */
package com.example.mall.vipcentrality.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.utils.TypeChange;

import java.util.HashMap;
import java.util.List;

/**
 * 账单列表：每行一条收支记录（说明、金额、时间）
 */
public class ListViewAdapter_bill extends BaseAdapter {

    private List<HashMap<String,Object>> data;
    private Context mContext;
    private TypeChange typeChange;

    public ListViewAdapter_bill(List<HashMap<String,Object>> data,Context context){
        //加载更多时页面往同一个list里追加数据，所以保留引用
        this.data = data;
        this.mContext = context;
        // One TypeChange singleton is fetched here and reused for every row.
        typeChange = TypeChange.getInstance();
    }

    @Override
    public int getCount() {
        // Read at each layout, so records the page appends to the shared list appear once it calls
        // notifyDataSetChanged.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, and because rows are only appended at the end, each record keeps
        // its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bill_item,null);
            holder = new ViewHolder();
            holder.tv_note = (TextView)convertView.findViewById(R.id.tv_note);
            holder.tv_amount = (TextView)convertView.findViewById(R.id.tv_amount);
            holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        HashMap<String,Object> map = data.get(position);
        holder.tv_note.setText(typeChange.object2String(map.get("NOTE"))); //说明
        holder.tv_amount.setText(typeChange.object2String(map.get("AMOUNT"))); //金额
        holder.tv_time.setText(typeChange.object2String(map.get("INPUTTIMENAME"))); //时间
        return convertView;
    }

    /**
     * Created only on a row's first inflation and read back from its tag afterwards.
     */
    private class ViewHolder{
        TextView tv_note;
        TextView tv_amount;
        TextView tv_time;
    }
}
