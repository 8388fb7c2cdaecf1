/*
 * Binds a list of order maps to rows that show the shop, the status and a tail line, the goods
 * listed under "ORDERSUB", and up to three action buttons taken from "ITEMS". Rows are recycled
 * through a ViewHolder kept in the view tag. Each bind empties the goods and button containers and
 * rebuilds them with createGoodsView and createStatusView. The adapter itself handles every click.
 * The button id chosen by setButtonId decides what onClick does, and the button tag carries the
 * order number that is passed to AppraiseActivity.
 */
package com.example.mall.vipcentrality.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.utils.TypeChange;
import com.example.mall.vipcentrality.order.activity.AppraiseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;

public class ListViewAdapter_shouhuo extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	
	private List<HashMap<String, Object>> dataList;
	private TypeChange typeChange;
	
	/**
	 * Button and spacer height in pixels, derived from 35 dp once when the adapter is built.
	 */
	private int BUTTONHEIGHT;

	public ListViewAdapter_shouhuo(Context context,List<HashMap<String, Object>> dataList){
		this.mContext = context;
		this.dataList = dataList;
		
		this.typeChange = TypeChange.getInstance();
		
		BUTTONHEIGHT = typeChange.dip2px(mContext, 35);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they are not tied to a particular order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		List<HashMap<String, Object>> dataListORDERSUB = null;
		List<HashMap<String, Object>> dataListITEMS = null;
		
		
		// Absent keys yield null lists: no goods views are added, and createStatusView leaves the
		// action row empty.
		dataListORDERSUB = (List<HashMap<String, Object>>) dataList.get(position).get("ORDERSUB");
		dataListITEMS = (List<HashMap<String, Object>>) dataList.get(position).get("ITEMS");
		
		// A new row is inflated and its children cached in a ViewHolder tag only when nothing can
		// be recycled; later binds read the holder back.
		if(convertView == null){
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_all_item, null);
			
			viewHolder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
			viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			viewHolder.tv_tail = (TextView) convertView.findViewById(R.id.tv_tail);
			
			viewHolder.line_goods = (LinearLayout) convertView.findViewById(R.id.line_goods);
			viewHolder.line_status= (LinearLayout) convertView.findViewById(R.id.line_status);
			
			viewHolder.rela_head = (RelativeLayout) convertView.findViewById(R.id.rela_head);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Clearing first stops goods from the order previously bound to this recycled row from
		// staying on screen.
		viewHolder.line_goods.removeAllViews();
		
        if(dataListORDERSUB != null){			
        	for(int i=0;i<dataListORDERSUB.size();i++){
        		viewHolder.line_goods.addView(createGoodsView(dataListORDERSUB.get(i)));
			}   
        	viewHolder.line_goods.setOnClickListener(this);  	
		}
        
		// The order number passed here ends up as each button's tag for onClick.
		createStatusView(viewHolder.line_status, dataListITEMS, typeChange.object2String(dataList.get(position).get("ORDERNO")));
        
	    viewHolder.tv_shopName.setText(typeChange.object2String(dataList.get(position).get("SHOPNAME")));
	    viewHolder.tv_status.setText(typeChange.object2String(dataList.get(position).get("ORDERSTATUSNAME")));
	    viewHolder.tv_tail.setText(typeChange.object2String(dataList.get(position).get("TAIL")));
	    
	    // Header and goods-container clicks only produce a log line in onClick.
	    viewHolder.rela_head.setOnClickListener(this);
		
		return convertView;
	}	
	
	private class ViewHolder
	{			
	    TextView tv_shopName,tv_status,tv_tail;
	    
	    LinearLayout line_goods,line_status;
	    
	    RelativeLayout rela_head;
	}	
	
	/**
	 * 动态创建文件内容布局
	 * @param data 数据
	 * @return View类型文件内容布局
	 */
	private View createGoodsView(HashMap<String, Object> data){
		View view = null;
		// Returns null for a null entry, before any layout is inflated.
		if(data == null){
			return view;
		}	
		
		view = LayoutInflater.from(mContext).inflate(R.layout.order_all_item_goods, null);
		
		ImageView img_goods = (ImageView) view.findViewById(R.id.img_goods);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_color = (TextView) view.findViewById(R.id.tv_color);
		TextView tv_amount= (TextView) view.findViewById(R.id.tv_amount);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		
		tv_title.setText(typeChange.object2String(data.get("TITLE")));
		tv_color.setText(typeChange.object2String(data.get("NOTE")));
		tv_amount.setText(typeChange.object2String(data.get("NUM")));
		tv_price.setText(typeChange.object2String(data.get("PRICENAME")));
		
        //显示商品图片
        setImage(typeChange.object2String(data.get("FIRSTIMAGE")),img_goods);
		
		return view;
	}
	
	/**
	 * Fills the action row for one order. A null list clears the old buttons and adds none. An
	 * empty list gives four invisible spacers.
	 */
	private void createStatusView(LinearLayout line_status,List<HashMap<String, Object>> resultLst,String no){
		line_status.removeAllViews();
		if(resultLst == null){
			return;
		}		
		
		// Spacers fill the row up to four equal-weight slots: one item gets 4 − 1 = 3 invisible
		// spacers and then its button at the far right. Three items get one spacer. More than
		// three get none, and the loop below stops at three buttons, so later items are not shown.
		if(resultLst.size() <= 3){			
			for(int i = 0;i<(4 - resultLst.size());i++){
				Button button = new Button(mContext);
				line_status.addView(button);	
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, BUTTONHEIGHT);//Height	
				layoutParams.weight = 1f;
				
				layoutParams.setMargins(0, 0, typeChange.dip2px(mContext, 20), 0);
                button.setLayoutParams(layoutParams);
				
                // Transparent, textless and without a listener, each spacer only reserves width.
                button.setBackgroundColor(Color.parseColor("#00000000"));
			}			
		}else if(resultLst.size() > 3){
			
		}
		for(int i = 0; i < (resultLst.size() > 3 ? 3 :resultLst.size()); i++){
			Button button = new Button(mContext);
			line_status.addView(button);		
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,BUTTONHEIGHT);//height
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.weight = 1f;			
			layoutParams.setMargins(0, 0, typeChange.dip2px(mContext, 20), 0);
			button.setLayoutParams(layoutParams);

			button.setText(typeChange.object2String(resultLst.get(i).get("ITEMNAME")));	
			button.setTextSize(17);
			button.setBackgroundResource(R.drawable.shape_round_all_custom_color);
			// The drawable is mutated right after it is set, so the getBackground calls below
			// return this button's own copy and setColor leaves other users of the resource
			// unchanged.
			button.getBackground().mutate();
			
			setButtonId(button, typeChange.object2String(resultLst.get(i).get("ITEMID")), no);
			
			// The comparison is against the String "1"; any other value, null included, selects
			// black text on a white fill.
			if("1".equals(resultLst.get(i).get("SETCOLOR"))){
				button.setTextColor(Color.WHITE);
				// The cast requires the background resource to be a GradientDrawable.
				GradientDrawable bg = (GradientDrawable)button.getBackground(); 
				bg.setColor(mContext.getResources().getColor(R.color.mall_rose));
			}else{
				button.setTextColor(Color.BLACK);
				GradientDrawable bg = (GradientDrawable)button.getBackground(); 
				bg.setColor(mContext.getResources().getColor(R.color.mall_white));
			}		
		}
	}
		
	/**
	 * A view id is assigned only for "DPJ_PJ" and "CKWL"; any other item id leaves the button
	 * without one, and onClick ignores it. The tag is always set to the order number.
	 */
	private void setButtonId(Button button,String itemId,String no)
	{
		if("DPJ_PJ".equals(itemId)){
			button.setId(R.id.btn_vip_order_BPJ);
		}else if("CKWL".equals(itemId)){
			button.setId(R.id.btn_vip_order_ACKWL);
		}

		button.setTag(no);
		
		button.setOnClickListener(this);
	}
	
	/**
	 * 绑定数据
	 * @param string 数据（图片路径）
	 */
	private void setImage(String string,final ImageView imageView){
		// On completion the listener also places a non-null bitmap into the target view; a null
		// bitmap is skipped.
		ImageLoader.getInstance().displayImage(string, imageView,ImageLoaderUtils.getInstance().getCustomOptions(),new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					imageView.setImageBitmap(loadedImage);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_vip_order_BPJ:	
			// The tag holds the order number, because the button id alone is the same for every
			// row; it travels to AppraiseActivity as the "no" extra.
			String no = (String) v.getTag();
			
			Intent intent = new Intent(mContext,AppraiseActivity.class);
			intent.putExtra("no", no);
			mContext.startActivity(intent);
			Log.i("Order_Adapter_all", "---btn_vip_order_dpj_pj_no:"+no);
			break;
		case R.id.btn_vip_order_ACKWL:
			Log.i("Order_Adapter_all", "---btn_vip_order_dpj_wl");
			break;

		case R.id.rela_head:
			Log.i("Order_Adapter_all", "---rela_head");
			break;
		case R.id.line_goods:
			Log.i("Order_Adapter_all", "---line_goods");
			break;
		}
	}
}
