/*
 * Adapts a list of per-shop order maps for an order-confirmation list, and keeps the user's
 * choices in those same maps so that getData returns them. The constructor seeds each map with an
 * empty MESSAGE and the first express mode, and getView renders a row, its goods and their totals.
 * Edits flow back by two paths. A MyTextWatcher per row writes the typed message. Tapping the
 * express-mode text opens a list dialog, and its selection callback writes the chosen mode into
 * the row that onClick recorded in currentPosition4expressMode.
 */
package com.example.mall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.utils.TypeChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;

public class OrderConfirmListAdapter extends BaseAdapter implements View.OnClickListener
{
	/**
	 * Key under which each row map holds the message typed for that shop.
	 */
	public static final String MESSAGE = "MESSAGE";
	
	private List<HashMap<String, Object>> dataList;
	private Context mContext;
	private TypeChange typeChange;
	private CustomDialog customDialog;
	/**
	 * The text view and row index from the last express-mode tap. The dialog callback uses both,
	 * so onClick sets them before it shows the dialog.
	 */
	private TextView currentTextView4expressMode;
	private int currentPosition4expressMode;
	/**
	 * 当前输入的掉的edittext
	 */
	private int currentEditText=-1;
	public OrderConfirmListAdapter(Context context, List<HashMap<String, Object>> list)
	{
		mContext = context;
		this.dataList = list;
		typeChange = TypeChange.getInstance();
		customDialog = new CustomDialog();
		customDialog.setListDialogSelect(new CustomDialog.ListDialogSelect()
		{
			@Override
			public void listDialogSelect(String TAG, HashMap<String, Object> map)
			{
				// This TAG matches the one onClick passes to showListDialog, so only express-mode
				// picks change the row.
				if("tv_express_mode".equals(TAG))
				{
					// The chosen mode's name, code and price are copied into the row map, so the
					// pick survives when the row view is recycled.
					currentTextView4expressMode.setText(typeChange.object2String(map.get("EXPRESSWAYNAME")));
					dataList.get(currentPosition4expressMode).put("EXPRESSWAY", typeChange.object2String(map.get("EXPRESSWAY")));
					dataList.get(currentPosition4expressMode).put("EXPRESSWAYNAME", typeChange.object2String(map.get("EXPRESSWAYNAME")));
					dataList.get(currentPosition4expressMode).put("EXPRESSPRICE", typeChange.object2String(map.get("EXPRESSPRICE")));
				}
			}
		});
		initData();
	}

	/**
	 * 初始化数据
	 */
	@SuppressWarnings("unchecked")
	private void initData()
	{
		for (int i = 0; i < dataList.size(); i++)
		{
			// This writes into the caller's maps, so every row starts with an empty MESSAGE and,
			// when it has modes, with the first express mode recorded.
			dataList.get(i).put(MESSAGE, "");
			List<HashMap<String, Object>> expressModeList = (List<HashMap<String, Object>>) dataList.get(i).get("EXPRESSMODE");
			if(expressModeList!=null&&expressModeList.size()>0)
			{
				dataList.get(i).put("EXPRESSWAY", typeChange.object2String(expressModeList.get(0).get("EXPRESSWAY")));
				dataList.get(i).put("EXPRESSWAYNAME", typeChange.object2String(expressModeList.get(0).get("EXPRESSWAYNAME")));
				dataList.get(i).put("EXPRESSPRICE", typeChange.object2String(expressModeList.get(0).get("EXPRESSPRICE")));
			}
		}
	}
	
	public List<HashMap<String, Object>> getData()
	{
		return dataList;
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
	
	/**
	 * 自定义textwatcher，保存留言内容
	 */
	private class MyTextWatcher implements TextWatcher
	{
		/**
		 * Fixed when the watcher is created, so edits land in that row's map.
		 */
		int position;
		public MyTextWatcher(int position)
		{
			this.position = position;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
		
		@Override
		public void afterTextChanged(Editable s)
		{
			// Runs on every change, including the setText in getView, which writes the row's
			// stored message back into the same row.
			dataList.get(position).put(MESSAGE, typeChange.editable2String(s));
		}
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Totals are rebuilt from DETAILS on every bind. For example, goods with NUM 2 at PRICE
		// 9.5 and NUM 1 at PRICE 3 give 3 items and a price of 22.0, shown as "22.0元".
		int total_amount=0;
		float total_price=0;
		List<HashMap<String, Object>> goodsList = (List<HashMap<String, Object>>) dataList.get(position).get("DETAILS");
		ViewHolder holder;
		if(convertView==null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.orderconfirm_list_item, null);
			holder.tv_express_time = (TextView) convertView.findViewById(R.id.tv_express_time);
			holder.tv_express_mode = (TextView) convertView.findViewById(R.id.tv_express_mode);
			holder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
			holder.tv_amount_total = (TextView) convertView.findViewById(R.id.tv_amount_total);
			holder.tv_price_total = (TextView) convertView.findViewById(R.id.tv_price_total);
			holder.et_message = (EditText) convertView.findViewById(R.id.et_message);
			holder.line_goods = (LinearLayout) convertView.findViewById(R.id.line_goods);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The row index is kept on the EditText so the touch listener can record the tapped row,
		// since a recycled view serves different positions.
		holder.et_message.setTag(position);
		holder.et_message.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					currentEditText = (Integer)v.getTag();
				}
				return false;
			}
		});
		// Focus is cleared on every bind and given back only to the row last touched, so a
		// recycled view does not carry focus over to another row.
		holder.et_message.clearFocus();
		if (position == currentEditText)
		{
			holder.et_message.requestFocus();
		}
		

		// The recycled row's old watcher is removed first, so typing reaches only this row.
		holder.et_message.removeTextChangedListener(holder.watcher);
		holder.watcher = new MyTextWatcher(position);
		holder.et_message.addTextChangedListener(holder.watcher);
		// setText runs after the new watcher is attached, so the afterTextChanged it fires writes
		// into this row and not the row the view showed before.
		holder.et_message.setText(typeChange.object2String(dataList.get(position).get(MESSAGE)));
		// The tag lets onClick, which all rows share, find which row's mode list to open.
		holder.tv_express_mode.setTag(position);
		holder.tv_express_mode.setOnClickListener(this);
		if(goodsList!=null)
		{
			// Goods views left from a recycled row are removed before this row's goods are added.
			holder.line_goods.removeAllViews();
			for (int i = 0; i < goodsList.size(); i++)
			{
				total_amount +=typeChange.object2Integer(goodsList.get(i).get("NUM"));
				total_price+=typeChange.object2Integer(goodsList.get(i).get("NUM"))*typeChange.object2Float(goodsList.get(i).get("PRICE"));
				holder.line_goods.addView(createGoodsView(goodsList.get(i)));
			}
		}
		holder.tv_price_total.setText(total_price + "元");
		holder.tv_amount_total.setText("共计" + total_amount + "件商品");
		holder.tv_shopName.setText(typeChange.object2String(dataList.get(position).get("SHOPNAME")));
		holder.tv_express_time.setText(typeChange.object2String(dataList.get(position).get("EXPRESSNOTE")));
		List<HashMap<String, Object>> expressModeList = (List<HashMap<String, Object>>) dataList.get(position).get("EXPRESSMODE");
		// The row's recorded mode is shown (the first one until another is picked). The text is
		// cleared when the list is missing or empty.
		if(expressModeList!=null&&expressModeList.size()>0)
		{
			holder.tv_express_mode.setText(typeChange.object2String(dataList.get(position).get("EXPRESSWAYNAME")));
		}
		else
		{
			holder.tv_express_mode.setText("");
		}
		return convertView;
	}
	
	private class ViewHolder
	{
		TextView tv_express_time;
		TextView tv_express_mode;
		TextView tv_shopName;
		TextView tv_amount_total;
		TextView tv_price_total;
		EditText et_message;
		LinearLayout line_goods;
		MyTextWatcher watcher;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_express_mode:
			
			// The position is read from the tag set in getView, not from where the view sits in
			// the list.
			int position = (Integer) v.getTag();
			currentPosition4expressMode = position;
			currentTextView4expressMode = (TextView) v;
			List<HashMap<String, Object>> EXPRESSMODEList = (List<HashMap<String, Object>>) dataList.get(position).get("EXPRESSMODE");
			// The dialog lists the row's modes by EXPRESSWAYNAME. The pick comes back through the
			// listener set in the constructor, tagged tv_express_mode.
			customDialog.showListDialog(mContext, EXPRESSMODEList, "EXPRESSWAYNAME","tv_express_mode");
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("InflateParams")
	private View createGoodsView(HashMap<String, Object> map)
	{
		View v;
		if(map==null)
		{
			v = null;
		}
		else
		{
			// A new goods view is inflated for every entry on every bind. These views are never
			// recycled.
			v = LayoutInflater.from(mContext).inflate(R.layout.orderconfirm_list_item_goods, null);
			ImageView img_goods = (ImageView) v.findViewById(R.id.img_goods);
			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			TextView tv_color = (TextView) v.findViewById(R.id.tv_color);
			TextView tv_sendTime = (TextView) v.findViewById(R.id.tv_sendTime);
			TextView tv_amount = (TextView) v.findViewById(R.id.tv_amount);
			TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
			tv_title.setText(typeChange.object2String(map.get("TITLE")));
			tv_color.setText(typeChange.object2String(map.get("NOTE")));
			tv_sendTime.setText(typeChange.object2String(map.get("")));
			tv_amount.setText("x"+typeChange.object2String(map.get("NUM")));
			tv_price.setText(typeChange.object2String(map.get("PRICE"))+"元");
			setImage(typeChange.object2String(map.get("FIRSTIMAGE")), img_goods);
		}
		return v;
	}
	private void setImage(String url,final ImageView imageView)
	{
		ImageLoader.getInstance().displayImage(url, imageView,ImageLoaderUtils.getInstance().getCustomOptions(), new SimpleImageLoadingListener()
		{
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				// The bitmap is applied only when one was actually loaded.
				if(loadedImage!=null)
				{
					imageView.setImageBitmap(loadedImage);
				}
			}
		});
	}
}
