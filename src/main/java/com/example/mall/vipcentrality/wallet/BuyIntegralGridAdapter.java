/*
 * Grid adapter for points packages that shows each row's PARANAME and PARAVALUE and draws at most
 * one cell highlighted. The highlight state is held in selectPosition and shouldSelect.
 * changeBackground updates them from a tap and refreshes the grid, and getView reads them to
 * choose colours.
 */
package com.example.mall.vipcentrality.wallet;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.utils.TypeChange;

import java.util.HashMap;
import java.util.List;

public class BuyIntegralGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<HashMap<String,Object>> data;
    private TypeChange typeChange;
    /**
     * Starts at 0 with shouldSelect false, so no cell is highlighted until the first tap. A first
     * tap on cell 0 only flips shouldSelect to true.
     */
    private int selectPosition;
    private boolean shouldSelect; //是否应该被选中

    public BuyIntegralGridAdapter(Context context,List<HashMap<String,Object>> data){
        this.mContext = context;
        this.data = data;
        typeChange = TypeChange.getInstance();
    }

    /**
     *
     * @param position 被选中的
     */
    public void changeBackground(int position){
        //点中的就是之前选中的，则改变被选中标记
        if(selectPosition == position){
            // The same cell was tapped again, so the highlight flips. Cell 3 tapped three times
            // ends up highlighted.
            if(shouldSelect){
                shouldSelect = false;
            }else{
                shouldSelect = true;
            }
        }else{ //点中的是其他的
            // A different cell was tapped, so the highlight moves there and is switched on.
            selectPosition = position;
            shouldSelect = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data==null?0:data.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so each cell's colours are set from scratch
        // below.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.buy_integral_item,null);

        LinearLayout line_rootView = (LinearLayout)convertView.findViewById(R.id.line_rootView); //根布局

        TextView tv_integral = (TextView)convertView.findViewById(R.id.tv_integral);
        tv_integral.setText(typeChange.object2String(data.get(position).get("PARANAME")));
        TextView tv_price = (TextView)convertView.findViewById(R.id.tv_price);
        tv_price.setText(typeChange.object2String(data.get(position).get("PARAVALUE")));
        //选中情况
        GradientDrawable line_rootView_bg = (GradientDrawable)line_rootView.getBackground().mutate();
        // The background was mutated just above, so setting its colour changes only this cell's
        // drawable and not others loaded from the same resource.
        if(selectPosition == position && shouldSelect){
            line_rootView_bg.setColor(mContext.getResources().getColor(R.color.mall_rose));

            tv_integral.setTextColor(mContext.getResources().getColor(R.color.mall_white));
            tv_price.setTextColor(mContext.getResources().getColor(R.color.mall_white));
        }else{
            line_rootView_bg.setColor(mContext.getResources().getColor(R.color.mall_white));

            tv_integral.setTextColor(mContext.getResources().getColor(R.color.mall_black));
            tv_price.setTextColor(mContext.getResources().getColor(R.color.mall_black));
        }
        return convertView;
    }
}
