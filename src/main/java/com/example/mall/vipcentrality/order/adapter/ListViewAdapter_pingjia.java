/*
 * Turns a list of order maps into list rows, each showing the shop name, the status text, a tail
 * line, one sub-view per goods entry under "ORDERSUB", and action buttons built from "ITEMS".
 * getView reuses row views through a ViewHolder tag, clears the goods and button containers, then
 * refills them through createGoodsView and createStatusView. Every action button, the goods
 * container and the header share this adapter as their click listener. onClick tells them apart by
 * view id and reads the order number from the clicked button's tag.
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

public class ListViewAdapter_pingjia extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	
	private List<HashMap<String, Object>> dataList;
	private TypeChange typeChange;
	
	/**
	 * Pixel height shared by every action button and spacer, converted once from 35 dp in the
	 * constructor instead of on each bind.
	 */
	private int BUTTONHEIGHT;

	public ListViewAdapter_pingjia(Context context,List<HashMap<String, Object>> dataList){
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
		// The position doubles as the id, so an id follows the slot rather than the order if the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		List<HashMap<String, Object>> dataListORDERSUB = null;
		List<HashMap<String, Object>> dataListITEMS = null;
		
		
		// A missing key gives null, which the code below treats as no goods and no buttons; the
		// casts expect each value to be a list of maps.
		dataListORDERSUB = (List<HashMap<String, Object>>) dataList.get(position).get("ORDERSUB");
		dataListITEMS = (List<HashMap<String, Object>>) dataList.get(position).get("ITEMS");
		
		// Without a recycled row the layout is inflated and its children are looked up once and
		// cached in the tag, so recycled rows skip findViewById.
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
		
        // A recycled row still holds the previous order's goods views, so they are removed before
        // this order's goods are added.
        viewHolder.line_goods.removeAllViews();
        if(dataListORDERSUB != null){			
        	for(int i=0;i<dataListORDERSUB.size();i++){
        		viewHolder.line_goods.addView(createGoodsView(dataListORDERSUB.get(i)));
			}  
        	viewHolder.line_goods.setOnClickListener(this);
		}
        
		// The order number becomes the tag of each action button, which lets a click identify its
		// order.
		createStatusView(viewHolder.line_status, dataListITEMS, typeChange.object2String(dataList.get(position).get("ORDERNO")));
        
	    viewHolder.tv_shopName.setText(typeChange.object2String(dataList.get(position).get("SHOPNAME")));
	    viewHolder.tv_status.setText(typeChange.object2String(dataList.get(position).get("ORDERSTATUSNAME")));
	    viewHolder.tv_tail.setText(typeChange.object2String(dataList.get(position).get("TAIL")));
	    
	    // Clicks on the header and on the goods container reach onClick, which only logs them.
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
		// A null goods entry returns null without inflating anything.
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
	 * Builds the action buttons for one order. A null list clears the row and returns. An empty
	 * list yields four invisible spacers.
	 */
	private void createStatusView(LinearLayout line_status,List<HashMap<String, Object>> resultLst,String no){
		line_status.removeAllViews();
		if(resultLst == null){
			return;
		}		
		
		// With two items, 4 − 2 = 2 transparent spacers are added first, then the two real
		// buttons, so four equal-weight slots split the width and the real buttons end up at the
		// right. With three items there is one spacer. With five or more there are no spacers, and
		// the loop below shows only the first three, each taking a third of the width.
		if(resultLst.size() <= 3){			
			for(int i = 0;i<(4 - resultLst.size());i++){
				Button button = new Button(mContext);
				line_status.addView(button);	
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, BUTTONHEIGHT);//Height	
				layoutParams.weight = 1f;
				
				layoutParams.setMargins(0, 0, typeChange.dip2px(mContext, 20), 0);
                button.setLayoutParams(layoutParams);
				
                // A fully transparent background keeps the spacer invisible while it still takes
                // up its slot; it has no text and no listener.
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
			// The casts below need this resource to load as a GradientDrawable.
			button.setBackgroundResource(R.drawable.shape_round_all_custom_color);
			
			setButtonId(button, typeChange.object2String(resultLst.get(i).get("ITEMID")), no);
			
			// Only a String "1" matches here; a numeric 1, null or any other value gives black
			// text on white.
			if("1".equals(resultLst.get(i).get("SETCOLOR"))){
				button.setTextColor(Color.WHITE);
				// mutate gives this button its own drawable state, so changing the fill does not
				// recolour other views that loaded the same resource.
				GradientDrawable bg = (GradientDrawable)button.getBackground().mutate(); 
				bg.setColor(mContext.getResources().getColor(R.color.mall_rose));
			}else{
				button.setTextColor(Color.BLACK);
				GradientDrawable bg = (GradientDrawable)button.getBackground().mutate(); 
				bg.setColor(mContext.getResources().getColor(R.color.mall_white));
			}		
		}
	}
		
	/**
	 * Only "DPJ_PJ" and "CKWL" give the button an id that onClick recognises. Buttons for other
	 * items keep no id, so their clicks match no case. Every button gets the order number as its
	 * tag.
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
		// The listener sets the bitmap on the view itself only when loading finishes with a
		// non-null image.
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
			// Buttons in many rows share this id, so the order comes from the clicked view's tag
			// and is passed to AppraiseActivity as the "no" extra.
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
