/*
 * Builds one list row per order map, showing the shop name, status name and tail text, one
 * inflated sub-view per goods entry, and up to three action buttons. getView reads the order map
 * at the given position and reuses the row's cached ViewHolder when a recycled view is passed in.
 * It then rebuilds the goods and button containers from scratch, so no children from an earlier
 * order remain. createStatusView pads the button row with invisible placeholders and hands each
 * real button to setButtonId, which sets its id and stores the order number as its tag. Every
 * click goes to the adapter's single onClick, which dispatches on view id; only the evaluate
 * button opens another screen, passing that tag as the "no" extra.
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

public class ListViewAdapter_fahuo extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	/**
	 * The adapter keeps the caller's list reference rather than a copy of it, so getCount, getItem
	 * and getView all read whatever that list holds at call time.
	 */
	private List<HashMap<String, Object>> dataList;
	private TypeChange typeChange;
	/**
	 * Pixel height shared by every status and placeholder button, converted once in the
	 * constructor instead of once per row.
	 */
	private int BUTTONHEIGHT;

	/**
	 * 对应的list项
	 * <ul>
	 * <li>key=ORDERNO(订单号)
	 * <li>key=SHOPNAME(店铺名称)
	 * <li>key=ORDERSUB(订单包含的商品项列表)
	 * <li>key=ITEMS(状态按键列表)
	 * <li>key=ORDERSTATUSNAME(订单状态名)
	 * <li>key=TAIL
	 * </ul>
	 * 
	 * @param context
	 * @param dataList
	 */
	public ListViewAdapter_fahuo(Context context, List<HashMap<String, Object>> dataList) {
		mContext = context;
		this.dataList = dataList;
		typeChange = TypeChange.getInstance();
		// 按钮高度(35dp)化为px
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
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Both lists are read before view setup; a missing key gives null, in which case the goods
		// loop is skipped and createStatusView leaves the button row empty.
		List<HashMap<String, Object>> goodsList = (List<HashMap<String, Object>>) dataList.get(position).get("ORDERSUB");
		List<HashMap<String, Object>> statusList = (List<HashMap<String, Object>>) dataList.get(position).get("ITEMS");
		// On first use the row is inflated and its child views are cached in a ViewHolder stored
		// as the view's tag, so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_all_item, null);

			holder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_tail = (TextView) convertView.findViewById(R.id.tv_tail);
			holder.line_goods = (LinearLayout) convertView.findViewById(R.id.line_goods);
			holder.line_status = (LinearLayout) convertView.findViewById(R.id.line_status);
			holder.rela_head = (RelativeLayout) convertView.findViewById(R.id.rela_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置单个订单商品项
		// A recycled row still holds the previous order's goods views, so they are cleared
		// before this order's items are added.
		holder.line_goods.removeAllViews();
		if (goodsList != null) {
			View tempView;// Linearlayout的子项
			for (int i = 0; i < goodsList.size(); i++) {
				tempView = createGoodsView(goodsList.get(i));
				holder.line_goods.addView(tempView);
			}
			// The listener is attached only when goods exist; onClick just logs this id.
			holder.line_goods.setOnClickListener(this);
		}
		// 设置单个显示的按键布局
		createStatusView(holder.line_status, statusList, typeChange.object2String(dataList.get(position).get("ORDERNO")));// 显示状态按键

		// These texts are set on every call, recycled or not, so a reused row never keeps the
		// previous order's shop, status or tail text.
		holder.tv_shopName.setText(typeChange.object2String(dataList.get(position).get("SHOPNAME")));
		holder.tv_status.setText(typeChange.object2String(dataList.get(position).get("ORDERSTATUSNAME")));
		holder.tv_tail.setText(typeChange.object2String(dataList.get(position).get("TAIL")));
		// Header clicks also reach onClick, which only logs them.
		holder.rela_head.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Cached child views of one inflated order row, kept as that row's tag.
	 */
	private class ViewHolder {
		TextView tv_shopName;// 店铺
		TextView tv_status;
		TextView tv_tail;
		LinearLayout line_goods;// 单条订单支持多个商品
		LinearLayout line_status;// 状态按键
		RelativeLayout rela_head;
	}

	/**
	 * 设置单条订单中的商品项
	 * 
	 * @param goodsItem
	 *            商品项
	 * @return 商品项view
	 */
	private View createGoodsView(HashMap<String, Object> goodsItem) {
		// A fresh goods view is inflated on each call; when goodsItem is null nothing is inflated
		// and null is returned.
		View tempView = null;
		if (goodsItem != null) {
			tempView = LayoutInflater.from(mContext).inflate(R.layout.order_all_item_goods, null);

			ImageView img_goods = (ImageView) tempView.findViewById(R.id.img_goods);
			TextView tv_title = (TextView) tempView.findViewById(R.id.tv_title);
			TextView tv_color = (TextView) tempView.findViewById(R.id.tv_color);
			TextView tv_amount = (TextView) tempView.findViewById(R.id.tv_amount);
			TextView tv_price = (TextView) tempView.findViewById(R.id.tv_price);

			tv_title.setText(typeChange.object2String(goodsItem.get("TITLE")));
			tv_color.setText(typeChange.object2String(goodsItem.get("NOTE")));
			tv_amount.setText(typeChange.object2String(goodsItem.get("NUM")));
			tv_price.setText(typeChange.object2String(goodsItem.get("PRICENAME")));
			// The image loader fetches the picture asynchronously, so the returned view can be
			// shown before its image arrives.
			setImage(typeChange.object2String(goodsItem.get("FIRSTIMAGE")), img_goods);
		}
		return tempView;
	}

	/**
	 * 设置单条订单中的状态按键
	 * 
	 * @param status_layout
	 *            状态按键布局
	 * @param statusList
	 *            状态按键集合
	 * @param no
	 *            订单号
	 */
	private void createStatusView(LinearLayout status_layout, List<HashMap<String, Object>> statusList, String no) {
		// The same layout belongs to a recycled row, so it is emptied first; otherwise buttons
		// from earlier orders would pile up.
		status_layout.removeAllViews();
		if (statusList != null) {

			// With n entries and n at most 3, 4 - n transparent placeholders are added before the
			// real buttons, so the row always has four equal-weight slots. For example, 2 entries
			// give 2 placeholders plus 2 buttons, and 0 entries give four empty slots. With more
			// than 3 entries no placeholders are added and the row holds three slots.
			if (statusList.size() <= 3) {
				// 占位
				for (int i = 0; i < 4 - statusList.size(); i++) {
					Button btn_blank = new Button(mContext);
					status_layout.addView(btn_blank);
					LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(0, BUTTONHEIGHT);
					btnParam.weight = 1;
					btnParam.setMargins(0, 0, typeChange.dip2px(mContext, 20.0f), 0);
					btn_blank.setLayoutParams(btnParam);
					// A fully transparent background hides the placeholder while it still takes up
					// its weighted slot.
					btn_blank.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} else if (statusList.size() > 3) {
			}
			// 设置显示的按键(最多3个)
			for (int i = 0; i < (statusList.size() > 3 ? 3 : statusList.size()); i++) {
				// Only the first three entries become buttons; any further entries are not shown.
				Button btn_status = new Button(mContext);
				status_layout.addView(btn_status);

				LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(0, BUTTONHEIGHT);
				btnParam.gravity = Gravity.CENTER;
				btnParam.weight = 1;
				btnParam.setMargins(0, 0, typeChange.dip2px(mContext, 20.0f), 0);
				btn_status.setLayoutParams(btnParam);

				btn_status.setText(typeChange.object2String(statusList.get(i).get("ITEMNAME")));
				btn_status.setTextSize(17);
				btn_status.setBackgroundResource(R.drawable.shape_round_all_custom_color);
				// This also attaches the order number and the click listener; an ITEMID that
				// setButtonId does not recognise leaves the button without an id that onClick
				// handles.
				setButtonId(btn_status, typeChange.object2String(statusList.get(i).get("ITEMID")), no);
				// This matches only when the stored value is the String "1"; any other value, or a
				// missing key, gives the black-on-white style.
				if ("1".equals(statusList.get(i).get("SETCOLOR"))) {
					// 设置按键的背景颜色和字体颜色
					btn_status.setTextColor(Color.WHITE);
					// mutate() gives this button its own drawable state, so setting the colour
					// does not affect other buttons that use the same shape resource. The cast
					// requires that resource to be a GradientDrawable.
					GradientDrawable myGrad = (GradientDrawable) btn_status.getBackground().mutate();
					myGrad.setColor(mContext.getResources().getColor(R.color.mall_rose));
				} else {
					// 设置按键的背景颜色和字体颜色
					btn_status.setTextColor(Color.BLACK);
					GradientDrawable myGrad = (GradientDrawable) btn_status.getBackground().mutate();
					myGrad.setColor(mContext.getResources().getColor(R.color.mall_white));
				}
			}
		}
	}

	/**
	 * 设置相应按键的ID
	 * 
	 * @param button
	 * @param itemid
	 * @param no
	 */
	private void setButtonId(Button button, String itemid, String no) {
		// Only "DPJ_PJ" and "CKWL" are mapped to ids; for any other itemid the button keeps its
		// default id.
		if ("DPJ_PJ".equals(itemid)) {
			// 待评价:评价
			button.setId(R.id.btn_vip_order_BPJ);
		} else if ("CKWL".equals(itemid)) {
			// 查看物流
			button.setId(R.id.btn_vip_order_ACKWL);
		}
		// The order number travels on the button itself, so onClick can read it without knowing
		// the row position.
		button.setTag(no);
		button.setOnClickListener(this);
	}

	/**
	 * 通过网络给ImageView设置图片
	 * 
	 * @param url
	 *            地址
	 * @param imageView
	 *            显示Image的imageView
	 */
	private void setImage(String url, final ImageView imageView) {
		// The shared display options come from ImageLoaderUtils; the listener also sets the bitmap
		// directly when loading completes with a non-null result.
		ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderUtils.getInstance().getCustomOptions(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					imageView.setImageBitmap(loadedImage);
				}
			};
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; only the evaluate case does any work, and the other
		// cases just log.
		switch (v.getId()) {
		case R.id.btn_vip_order_BPJ:
			// The tag holds the order number that setButtonId stored on this button.
			String no = (String) v.getTag();// 该订单号
			Intent intent = new Intent(mContext, AppraiseActivity.class);
			intent.putExtra("no", no);
			mContext.startActivity(intent);
			Log.i("Order_Adapter_all", "---btn_vip_order_dpj_pj_no:" + no);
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
