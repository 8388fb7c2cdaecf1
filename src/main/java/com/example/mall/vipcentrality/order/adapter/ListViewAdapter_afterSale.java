/*
 * Binds a list of order maps to list rows. Each row shows the shop name, the status name and the
 * TAIL text, a vertical strip of goods built from the order's ORDERSUB maps, and a bar of up to
 * three action buttons built from its ITEMS maps. Rows are reused through a ViewHolder, so each
 * bind first empties the goods and status containers and then refills them. Each action button
 * gets a view id chosen from its ITEMID and carries the order number as its tag. onClick switches
 * on the id: the evaluation button starts AppraiseActivity for that order, while the remaining ids
 * only write a log line.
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

public class ListViewAdapter_afterSale extends BaseAdapter implements View.OnClickListener
{

	private Context mContext;
	private TypeChange typeChange;
	/**
	 * Pixel height of every status button, including the spacers; it is converted from 35dp once
	 * in the constructor.
	 */
	private int BUTTONHEIGHT;
	private List<HashMap<String, Object>> dataList;
	
	public ListViewAdapter_afterSale(Context mContext,	List<HashMap<String, Object>> dataList)
	{
		this.mContext = mContext;
		this.dataList = dataList;
		typeChange = TypeChange.getInstance();
		BUTTONHEIGHT=typeChange.dip2px(mContext, 35f);
		
	}

	@Override
	public int getCount()
	{
		return dataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// Unchecked casts: ORDERSUB and ITEMS must each hold a list of maps or be absent. An
		// absent ORDERSUB leaves the goods strip empty, and an absent ITEMS leaves the status bar
		// empty.
		List<HashMap<String, Object>> goodsList=(List<HashMap<String, Object>>) dataList.get(position).get("ORDERSUB");
		List<HashMap<String, Object>> statusList=(List<HashMap<String, Object>>) dataList.get(position).get("ITEMS");
		
		if (convertView == null)
		{
			holder = new ViewHolder();
			// 绑定布局
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_after_sale, null);
			
			holder.tv_shopName=(TextView) convertView.findViewById(R.id.tv_shopName);
			holder.tv_status=(TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_tail=(TextView) convertView.findViewById(R.id.tv_tail);
			holder.line_goods=(LinearLayout) convertView.findViewById(R.id.line_goods);
			holder.line_status=(LinearLayout) convertView.findViewById(R.id.line_status);
			holder.rela_head=(RelativeLayout) convertView.findViewById(R.id.rela_head);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		//初始化key对应的list里面对应的List<hashMap>
		//每次都先进行clear操作
		holder.line_goods.removeAllViews();
		if (goodsList != null)
		{
			for (int i = 0; i < goodsList.size(); i++)
			{
				View v_goods=createGoodsView(goodsList.get(i));
				holder.line_goods.addView(v_goods);
			}
			// The click listener is attached only when the row has a goods list.
			holder.line_goods.setOnClickListener(this);
		}
		
		// The order number is passed down so each action button's tag identifies the order it acts
		// on.
		createStatusView(holder.line_status, statusList, typeChange.object2String(dataList.get(position).get("ORDERNO")));
		
		holder.tv_shopName.setText(typeChange.object2String(dataList.get(position).get("SHOPNAME")));
		holder.tv_status.setText(typeChange.object2String(dataList.get(position).get("ORDERSTATUSNAME")));
		holder.tv_tail.setText(typeChange.object2String(dataList.get(position).get("TAIL")));
		// The header click goes to this adapter's onClick, which only logs rela_head.
		holder.rela_head.setOnClickListener(this);
		
		return convertView;
	}
	private class ViewHolder
	{
		TextView tv_shopName, tv_status, tv_tail;
		RelativeLayout rela_head;
		LinearLayout line_status,line_goods;
	}
	
	/**
	 * 创建view: 商品
	 */
	private View createGoodsView(HashMap<String, Object> hashObject)
	{
		if (hashObject == null)
		{
			return null;
		}
		View v = LayoutInflater.from(mContext).inflate(R.layout.order_all_item_goods, null);
		
		ImageView img_goods = (ImageView) v.findViewById(R.id.img_goods);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		TextView tv_color = (TextView) v.findViewById(R.id.tv_color);
		TextView tv_amount = (TextView) v.findViewById(R.id.tv_amount);
		TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
		
		tv_title.setText(typeChange.object2String(hashObject.get("TITLE")));
		tv_color.setText(typeChange.object2String(hashObject.get("NOTE")));
		tv_amount.setText(typeChange.object2String(hashObject.get("NUM")));
		tv_price.setText(typeChange.object2String(hashObject.get("PRICENAME")));
		
		setImage(typeChange.object2String(hashObject.get("FIRSTIMAGE")),img_goods);  
		
		return v;
	}
	
	/**
	 * 动态添加状态按钮
	 * 
	 * @param layout
	 *            状态容器
	 */
	private void createStatusView(LinearLayout layout, List<HashMap<String, Object>> list, String orderNo)
	{
		// A null list leaves the layout empty.
		layout.removeAllViews();
		if (list == null)
		{
			return;
		}
		//不足的情况
		// 当状态列表不满4个时候，占位
		if (list.size() <= 3)
		{
			for (int i = 0; i < 4 - list.size(); i++)
			{
				Button btn_item = new Button(mContext);
				layout.addView(btn_item);
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(0, BUTTONHEIGHT);
				para.weight = 1;
				para.setMargins(0, 0, typeChange.dip2px(mContext, 20f), 0);
				btn_item.setLayoutParams(para);
				btn_item.setBackgroundColor(Color.parseColor("#00000000"));
			}
		}
		else if (list.size() > 3)
		{

		}
		// 最多显示3个状态按钮
		for (int i = 0; i < (list.size() > 3 ? 3 : list.size()); i++)
		{
			Button btn_item = new Button(mContext);
			layout.addView(btn_item);

			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(0, BUTTONHEIGHT);
			para.gravity = Gravity.CENTER;
			para.weight = 1;
			para.setMargins(0, 0, typeChange.dip2px(mContext, 20f), 0);

			btn_item.setLayoutParams(para);
			btn_item.setText(typeChange.object2String(list.get(i).get("ITEMNAME")));
			btn_item.setTextSize(17);
			btn_item.setBackgroundResource(R.drawable.shape_round_all);
			setButtonId(btn_item, typeChange.object2String(list.get(i).get("ITEMID")), orderNo);
			// SETCOLOR "1" gives a rose fill with white text. Any other value, or a missing key,
			// gives a white fill with black text.
			if ("1".equals(list.get(i).get("SETCOLOR")))
			{
				btn_item.setTextColor(Color.WHITE);
				// mutate() gives this button its own copy of the drawable state, so recolouring it
				// does not change other buttons built from shape_round_all. The cast requires that
				// resource to be a GradientDrawable.
				GradientDrawable myGrad = (GradientDrawable) btn_item.getBackground().mutate();
				myGrad.setColor(mContext.getResources().getColor(R.color.mall_rose));
			}
			else
			{
				btn_item.setTextColor(Color.BLACK);
				GradientDrawable myGrad = (GradientDrawable) btn_item.getBackground().mutate();
				myGrad.setColor(mContext.getResources().getColor(R.color.mall_white));
			}

		}

	}
	
	private void setButtonId(Button btn, String str_id, String orderNo)
	{
		// Only DPJ_PJ and CKWL map to known ids. Other buttons keep View.NO_ID, so their clicks
		// fall to the default branch of onClick.
		if ("DPJ_PJ".equals(str_id))
		{
			btn.setId(R.id.btn_vip_order_BPJ);
		}
		else if ("CKWL".equals(str_id))
		{
			btn.setId(R.id.btn_vip_order_ACKWL);
		}
		// Every button gets the order number as its tag and this adapter as its listener, whether
		// or not an id was set.
		btn.setTag(orderNo);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		String tagStr=null;
		Intent intent =null;
		switch (v.getId())
		{
		case R.id.btn_vip_order_BPJ:
			// 买家评价
			tagStr=(String) v.getTag();
			intent=new Intent(mContext, AppraiseActivity.class);
			intent.putExtra("no", tagStr);
			mContext.startActivity(intent);
			Log.i("Order_Adapter_all", "---btn_vip_order_dpj_pj" + "_no:"+tagStr);
			break;
		case R.id.btn_vip_order_ACKWL:
			// 查看物流
			Log.i("Order_Adapter_all", "---btn_vip_order_dpj_wl");
			break;
		case R.id.rela_head:
			Log.i("Order_Adapter_all", "---rela_head");
			break;
		case R.id.line_goods:
			Log.i("Order_Adapter_all", "---line_goods");
			break;

		default:
			break;
		}
		
	}
	
	private void setImage(String url,final ImageView imageView)
	{	
		// Loads the image with the shared options from ImageLoaderUtils. The listener sets the
		// bitmap again once loading finishes.
		ImageLoader.getInstance().displayImage(url,imageView,ImageLoaderUtils.getInstance().getCustomOptions(), new SimpleImageLoadingListener() 
		{
			@Override
			public void onLoadingComplete(String uri, View arg1, Bitmap bitmap)
			{
				// A failed or empty decode leaves the view as it is instead of clearing it.
				if(bitmap!=null)
				{
					imageView.setImageBitmap(bitmap);
				}
			}
		});
	}
	
}
