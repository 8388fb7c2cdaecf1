/*
 * Builds the rows of an order list: each row shows the shop name, status and tail text, one view
 * per goods entry and up to four action buttons made from the order's action list. Every clickable
 * view in a row has this adapter as its listener, and carries its row position as a tag. onClick
 * reads that position into currentActionPosition, then either starts another screen for the order
 * or opens a CustomDialog. Dialog answers return through the callbacks set in initCustomDialog
 * and, if a UserAcitonListener is set, go up with the order number. When an order has more than
 * three actions, the leftmost button opens a popup of the rest, which dealUserAction handles for
 * the position stored by the earlier click.
 */
package com.example.mall.vipcentrality.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.db.DBManager;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.modle.OrderGoodsModle;
import com.example.mall.modle.OrderItemModle;
import com.example.mall.modle.OrderModle;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.utils.TypeChange;
import com.example.mall.vipcentrality.order.activity.Appraise4SellerActivity;
import com.example.mall.vipcentrality.order.activity.AppraiseActivity;
import com.example.mall.vipcentrality.order.activity.AppraiseAgainActivity;
import com.example.mall.vipcentrality.order.activity.ConfirmShouHuoActivity;
import com.example.mall.vipcentrality.order.activity.CustomServiceActivity;
import com.example.mall.vipcentrality.order.activity.FahuoActivity;
import com.example.mall.vipcentrality.order.activity.GetLogisticsInfoActivity;
import com.example.mall.vipcentrality.order.activity.OrderDetailActivity;
import com.example.mall.vipcentrality.order.activity.RefundGoodsListActivity;
import com.example.mall.vipcentrality.order.activity.SellerRefundActivity;
import com.example.mall.vipcentrality.order.activity.YcshActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Because the adapter is its own click listener, all row clicks arrive in one onClick and are told
 * apart by view id.
 */
public class ListViewAdapter_all extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	/**
	 * Held by reference, not copied, so getCount and the click handlers always read the owner's
	 * current list.
	 */
	private List<OrderModle> dataList;

	private LayoutInflater inflater;
	private TypeChange typeChange;
	private String role;// 角色：seller,buyer

	/**
	 * Both reason lists are loaded once in initData and are not reloaded later.
	 */
	private List<HashMap<String, Object>> listOrderCancel_b;// 买家取消订单原因列表
	private List<HashMap<String, Object>> listOrderCancel_s;// 商家关闭订单原因列表
	private List<HashMap<String, Object>> listPayMode;// 付款方式:用于买家付款
	/**
	 * Each showPopupWindow call replaces both fields, and the item listener dismisses whichever
	 * popup is current.
	 */
	private ListView lv_popup;
	private PopupWindow popupWindow;

	/**
	 * Action codes handed to UserAcitonListener. BQXDD and SGBDD are also compared with item ids
	 * in setButtonId and dealUserAction, while PAY and TXFH only label a dialog result.
	 */
	public final static String ACTIONMODE_PAY = "PAY";
	public final static String ACTIONMODE_BQXDD = "BQXDD";
	public final static String ACTIONMODE_SGBDD = "SGBDD";
	public final static String ACTIONMODE_TXFH = "TXFH";
	public final static String ACTIONMODE_DELETE = "DELETE";
	/**
	 * Only the BTXFH paths set it. The list dialogs pass their own mode to listDialogSelect
	 * instead.
	 */
	private String currentActionMode;// 当前操作，用于辨识公用OnclickListener中的操作
	/**
	 * Set on every onClick from the view tag and read later by both dialog callbacks and
	 * dealUserAction, so it must still name the intended row when a dialog is answered.
	 */
	private int currentActionPosition;// 当前操作行位置

	private DBManager dbManager;
	/** 按钮高度 */
	private int BUTTONHEIGHT;

	/** 角色：卖家 */
	public final static String ROLE_S = "seller";
	/** 角色：买家 */
	public final static String ROLE_B = "buyer";

	/**
	 * One helper serves every row and every dialog; its two callbacks are set once in
	 * initCustomDialog.
	 */
	private CustomDialog customDialog;
	/** 用户操作接口 */
	UserAcitonListener mUserAcitonListener;

	public void setUserAcitonListener(UserAcitonListener mUserAcitonListener) {
		this.mUserAcitonListener = mUserAcitonListener;
	}

	/**
	 * 用户操作接口，在确定框触发通过此接口向上抛
	 * 
	 */
	public interface UserAcitonListener {
		/**
		 * actionMode is PAY, BQXDD, SGBDD or TXFH in the shown calls. selectRow is the chosen list
		 * row for list dialogs and null for the confirm dialog.
		 */
		public void userAction(String actionMode, int position, String orderNo, HashMap<String, Object> selectRow);
	}

	/**
	 * The context must be an Activity (the order list or the after-sale list), since onClick and
	 * dealUserAction start screens from it. The dialog callbacks index dataList, so the list must
	 * still hold the clicked row when a dialog is confirmed.
	 */
	public ListViewAdapter_all(Context mContext, List<OrderModle> dataList, String role) {
		this.mContext = mContext;
		this.dataList = dataList;
		this.role = role;

		// Loads the reason and payment lists before any row or dialog can need them.
		initData();

		inflater = LayoutInflater.from(mContext);

		typeChange = TypeChange.getInstance();
		BUTTONHEIGHT = typeChange.dip2px(mContext, 35);// 按钮高度

		// 自定义确认对话框
		initCustomDialog();
	}

	/*** 数据初始化 ***/
	private void initData() {
		// 获取单例数据库连接
		dbManager = DBManager.getInstance();

		// Rows of type SCancel become the seller close-order reasons and BCancel the buyer cancel
		// reasons; the dialogs show each row by its CODENAME key.
		listOrderCancel_s = dbManager.queryByType("SCancel");

		listOrderCancel_b = dbManager.queryByType("BCancel");

		// Payment choices are built locally with CODEID and CODENAME keys. The list dialog shows
		// them by CODENAME, as it shows the database rows.
		listPayMode = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map_yu = new HashMap<String, Object>();
		map_yu.put("CODEID", "yue");
		map_yu.put("CODENAME", "余额");
		listPayMode.add(map_yu);
		HashMap<String, Object> map_zhifubao = new HashMap<String, Object>();
		map_zhifubao.put("CODEID", "zhifubao");
		map_zhifubao.put("CODENAME", "支付宝");
		listPayMode.add(map_zhifubao);
		HashMap<String, Object> map_weixin = new HashMap<String, Object>();
		map_weixin.put("CODEID", "weixin");
		map_weixin.put("CODENAME", "微信");
		listPayMode.add(map_weixin);

	}

	/** 自定义对话框初始化 */
	private void initCustomDialog() {
		// Set up once, so the callbacks below outlive any single dialog.
		customDialog = new CustomDialog();
		// Used by the ship-reminder confirm: it reports currentActionMode with the row stored at
		// click time and a null selectRow.
		customDialog.setConfirmDialogConfirmedIF(new CustomDialog.ConfirmDialogConfirmedIF() {

			@Override
			public void confirmed() {
				if (mUserAcitonListener != null) {
					// The order number is looked up only when the user confirms, so
					// currentActionPosition must still be a valid index into dataList.
					mUserAcitonListener.userAction(currentActionMode, currentActionPosition,
							dataList.get(currentActionPosition).getORDERNO(), null);
				}
			}

		});
		// The mode comes from the showCustomListDialog call that opened the list (PAY, BQXDD or
		// SGBDD), not from currentActionMode.
		customDialog.setListDialogSelect(new CustomDialog.ListDialogSelect() {

			@Override
			public void listDialogSelect(String actionMode, HashMap<String, Object> selectRow) {
				if (mUserAcitonListener != null) {
					mUserAcitonListener.userAction(actionMode, currentActionPosition,
							dataList.get(currentActionPosition).getORDERNO(), selectRow);
				}
			}
		});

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
		// The row position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Both lists are read fresh on each bind, so a recycled row never keeps another order's
		// goods or actions.
		List<OrderGoodsModle> goodsList = dataList.get(position).getOrderGoodsList();
		List<OrderItemModle> itemList = dataList.get(position).getOrderItemList();

		// Child lookups happen only when a row is first inflated. A recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_all_item, null);
			viewHolder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);

			viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			viewHolder.tv_tail = (TextView) convertView.findViewById(R.id.tv_tail);

			viewHolder.line_goods = (LinearLayout) convertView.findViewById(R.id.line_goods);
			viewHolder.line_status = (LinearLayout) convertView.findViewById(R.id.line_status);

			viewHolder.rela_head = (RelativeLayout) convertView.findViewById(R.id.rela_head);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		// 商品
		// The container may come from a recycled row, so old goods views are dropped before
		// this order's goods are added.
		viewHolder.line_goods.removeAllViews();
		// The position tag is set even when goodsList is null. A recycled container may still hold
		// the listener from an earlier row, but its tag then points at this row.
		viewHolder.line_goods.setTag(position);
		if (goodsList != null) {
			for (int i = 0; i < goodsList.size(); i++) {
				viewHolder.line_goods.addView(createGoodsView(goodsList.get(i)));
			}
			viewHolder.line_goods.setOnClickListener(this);
		}

		// 按钮
		createStatusView(viewHolder.line_status, itemList, position);

		viewHolder.tv_shopName.setText(dataList.get(position).getSHOPNAME());
		viewHolder.tv_status.setText(dataList.get(position).getORDERSTATUSNAME());
		viewHolder.tv_tail.setText(dataList.get(position).getTAIL());

		// Head clicks reach onClick but only write a log line.
		viewHolder.rela_head.setOnClickListener(this);
		viewHolder.rela_head.setTag(position);

		return convertView;
	}

	/** 创建商品行 */
	private View createGoodsView(OrderGoodsModle goods) {
		View vZone;
		if (goods == null) {
			vZone = null;
		} else {
			// Inflated without a parent; the goods container applies its own layout when the view
			// is added.
			vZone = inflater.inflate(R.layout.order_all_item_goods, null);
			ImageView img_goods = (ImageView) vZone.findViewById(R.id.img_goods);
			TextView tv_title = (TextView) vZone.findViewById(R.id.tv_title);
			TextView tv_color = (TextView) vZone.findViewById(R.id.tv_color);
			TextView tv_amount = (TextView) vZone.findViewById(R.id.tv_amount);
			TextView tv_price = (TextView) vZone.findViewById(R.id.tv_price);

			tv_title.setText(goods.getTITLE());
			tv_color.setText(goods.getCOLORNAME());
			tv_amount.setText(goods.getNUM());
			tv_price.setText(goods.getPRICENAME());
			// The image loads asynchronously; see setImage.
			setImage(goods.getFIRSTIMAGE(), img_goods);
		}

		return vZone;
	}

	/** 创建按钮行 */
	private void createStatusView(LinearLayout line_status, List<OrderItemModle> itemList, int position) {

		// All buttons are rebuilt on every bind because the row may be recycled.
		line_status.removeAllViews();
		// A null action list leaves the row with no buttons at all.
		if (itemList != null) {

			// 创建待操作区域
			for (int i = 0; i < 4; i++) {
				Button btn = new Button(mContext);
				line_status.addView(btn);
				// Width 0 with weight 1 splits the row evenly among the four buttons. The height
				// given here is overwritten two lines below by 25 dp.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, BUTTONHEIGHT);
				params.weight = 1;
				params.height = typeChange.dip2px(mContext, 25);
				params.gravity = Gravity.CENTER;
				params.setMargins(0, 0, typeChange.dip2px(mContext, 20), 0);
				btn.setLayoutParams(params);
				btn.setTextSize(13);
				btn.setTextColor(Color.BLACK);
				// An alpha of 00 makes the fill fully transparent, so empty slots are invisible
				// but still take up space.
				btn.setBackgroundColor(Color.parseColor("#00000000"));

			}

			// 当总操作数大于3，在前面加“更多”按钮
			if (itemList.size() > 3) {
				// Slot 0, the leftmost, becomes 更多 with the more id and this row's position.
				Button btn = (Button) line_status.getChildAt(0);
				btn.setText("更多");
				// mutate() below gives this button its own drawable state, so recolouring it does
				// not recolour other buttons built from the same shape.
				btn.setBackgroundResource(R.drawable.shape_round_all_custom_color);
				// 获取GradientDrawable对象
				GradientDrawable gd = (GradientDrawable) btn.getBackground().mutate();
				// 设置颜色
				gd.setColor(mContext.getResources().getColor(R.color.mall_white));
				setButtonId(btn, "more", position);
			}
			// 前3个操作从右往左依次填入按钮
			for (int i = 0; i < (itemList.size() > 3 ? 3 : itemList.size()); i++) {
				// Action i goes to child 3 - i, so the first action lands in the rightmost slot.
				// Example: with five actions, slots 3, 2 and 1 show actions 0, 1 and 2, slot 0
				// shows 更多, and the popup lists actions 3 and 4.
				Button btn = (Button) line_status.getChildAt(3 - i);
				btn.setText(itemList.get(i).getITEMNAME());
				btn.setBackgroundResource(R.drawable.shape_round_all_custom_color);
				// An ITEMID that setButtonId does not know keeps View.NO_ID, so its click only
				// stores the position and falls to the default case.
				setButtonId(btn, itemList.get(i).getITEMID(), position);
				// A SETCOLOR of "1" gives white text on the rose fill; any other value, including
				// null, gives black text on white.
				if ("1".equals(itemList.get(i).getSETCOLOR())) {
					// 设置字颜色
					btn.setTextColor(Color.WHITE);
					// 获取GradientDrawable对象
					GradientDrawable gd = (GradientDrawable) btn.getBackground().mutate();
					// 设置颜色
					gd.setColor(mContext.getResources().getColor(R.color.mall_rose));
				} else {
					// 设置字颜色
					btn.setTextColor(Color.BLACK);
					// 获取GradientDrawable对象
					GradientDrawable gd = (GradientDrawable) btn.getBackground().mutate();
					// 设置颜色
					gd.setColor(mContext.getResources().getColor(R.color.mall_white));
				}

			}

		}

	}

	/** 动态为按钮设置Id */
	private void setButtonId(Button btn, String itemId, int position) {
		// Maps each action code to a fixed view id that onClick switches on. BQXDD and SGBDD are
		// compared against the ACTIONMODE constants, which hold the same codes.
		if ("BFK".equals(itemId)) {
			btn.setId(R.id.btn_vip_order_BFK);
		} else if (ACTIONMODE_BQXDD.equals(itemId)) {
			btn.setId(R.id.btn_vip_order_BQXDD);
		} else if (ACTIONMODE_SGBDD.equals(itemId)) {
			btn.setId(R.id.btn_vip_order_SGBDD);
		} else if ("BTXFH".equals(itemId)) {
			btn.setId(R.id.btn_vip_order_BTXFH);
		} else if ("SFH".equals(itemId)) {
			btn.setId(R.id.btn_vip_order_SFH);
		} else if ("ACKWL".equals(itemId)) {
			btn.setId(R.id.btn_vip_order_ACKWL);
		} else if ("BQRSH".equals(itemId)) {
			btn.setId(R.id.btn_vip_order_BQRSH);
		} else if ("BPJ".equals(itemId)) {
			btn.setId(R.id.btn_vip_order_BPJ);
		} else if ("SPJ".equals(itemId)) {
			btn.setId(R.id.btn_vip_order_SPJ);
		} else if ("BZJPJ".equals(itemId)) {
			btn.setId(R.id.btn_vip_order_BZJPJ);
		} else if ("BSQTK".equals(itemId)) {
			btn.setId(R.id.btn_vip_order_BSQTK);
		} else if ("STKCZ".equals(itemId)) {
			btn.setId(R.id.btn_vip_order_STKCZ);
		} else if ("ASQKF".equals(itemId)) {
			btn.setId(R.id.btn_vip_order_ASQKF);
		} else if ("BYCSH".equals(itemId)) {
			btn.setId(R.id.btn_vip_order_BYCSH);
		} else if ("SYCSH".equals(itemId)) {
			btn.setId(R.id.btn_vip_order_SYCSH);
		} else if ("more".equals(itemId)) {
			btn.setId(R.id.btn_vip_order_more);
		}

		// The position tag and the listener are set whatever the id is, so every button passed
		// here is clickable.
		btn.setTag(position);
		btn.setOnClickListener(this);
	}

	/**
	 * 设置商品主图
	 * 
	 * @param imgPath
	 *            图片路劲
	 * @param imageView
	 *            改变主图的ImageView
	 */
	private void setImage(String imgPath, final ImageView imageView) {
		// imageView is final so the anonymous listener can reach it. On success the listener sets
		// the bitmap itself.
		ImageLoader.getInstance().displayImage(imgPath, imageView,
				ImageLoaderUtils.getInstance().getCustomOptions(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							imageView.setImageBitmap(loadedImage);
						}
					}
				});
	}

	/*****
	 * 处理用户操作 ******/
	private void dealUserAction(String itemId) {
		// Runs only from the popup, so the row comes from currentActionPosition set when "更多" was
		// clicked.
		int position=currentActionPosition;
		// Requires mContext to be an Activity, because startActivityForResult is only on Activity.
		Activity mOrderActivity=(Activity)mContext;
		// Repeats onClick's button cases for actions picked in the popup. Unlike onClick, BTXFH
		// here uses the literal TXFH, equal to ACTIONMODE_TXFH, and ACKWL uses startActivity, so
		// no result comes back. Ids with no branch do nothing.
		if ("BFK".equals(itemId)) {
			View vZone_fk = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_listview, null);
			// The list callback will report PAY together with the chosen row.
			customDialog.showCustomListDialog(mContext, vZone_fk, listPayMode, "CODENAME", "请选择付款方式", ACTIONMODE_PAY);

		} else if (ACTIONMODE_BQXDD.equals(itemId)) {
			// 取消订单
			View vZone_b = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_listview, null);
			customDialog.showCustomListDialog(mContext, vZone_b, listOrderCancel_b, "CODENAME", "请选择取消订单原因",
					ACTIONMODE_BQXDD);

		} else if (ACTIONMODE_SGBDD.equals(itemId)) {
			// 关闭订单
			View vZone_s = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_listview, null);
			customDialog.showCustomListDialog(mContext, vZone_s, listOrderCancel_s, "CODENAME", "请选择关闭订单原因",
					ACTIONMODE_SGBDD);

		} else if ("BTXFH".equals(itemId)) {
			// 提醒发货
			currentActionMode = "TXFH";
			customDialog.showConfirmDialog(mContext, "确定提醒发货?");

		} else if ("SFH".equals(itemId)) {
			// 卖家发货
			Intent intent_fh = new Intent(mContext, FahuoActivity.class);
			intent_fh.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			// Every result-bearing screen uses request code 1, so a returning result cannot be
			// told apart by its request code alone.
			mOrderActivity.startActivityForResult(intent_fh, 1);

		} else if ("ACKWL".equals(itemId)) {
			// 物流
			Intent intent_wl = new Intent(mContext, GetLogisticsInfoActivity.class);
			intent_wl.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			mContext.startActivity(intent_wl);

		} else if ("BQRSH".equals(itemId)) {
			// 确认收货
			Intent intent = new Intent(mContext, ConfirmShouHuoActivity.class);
			intent.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			mOrderActivity.startActivityForResult(intent, 1);

		} else if ("BPJ".equals(itemId)) {
			// 买家评价
			Intent intent = new Intent(mContext, AppraiseActivity.class);
			// Passes the whole OrderModle, which putExtra accepts only as a Parcelable or
			// Serializable.
			intent.putExtra("info", dataList.get(position));
			mOrderActivity.startActivityForResult(intent, 1);
		} else if ("SPJ".equals(itemId)) {
			// 卖家评价
			Intent intent = new Intent(mContext, Appraise4SellerActivity.class);
			intent.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			mOrderActivity.startActivityForResult(intent, 1);
		} else if ("BZJPJ".equals(itemId)) {
			// 追加评价
			Intent intent = new Intent(mContext, AppraiseAgainActivity.class);
			intent.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			mOrderActivity.startActivityForResult(intent, 1);

		} else if ("BSQTK".equals(itemId)) {
			// 申请退款
			Intent intent = new Intent(mContext, RefundGoodsListActivity.class);
			intent.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			mOrderActivity.startActivityForResult(intent, 1);

		} else if ("STKCZ".equals(itemId)) {
			// 退货处理
			Intent intent = new Intent(mContext, SellerRefundActivity.class);
			// The seller refund screen receives the order's REFUNDNO rather than ORDERNO.
			intent.putExtra("REFUNDNO", dataList.get(position).getREFUNDNO());
			mOrderActivity.startActivityForResult(intent, 1);

		} else if ("ASQKF".equals(itemId)) {
			// 申请客服
			Intent intent = new Intent(mContext, CustomServiceActivity.class);
			intent.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			// Reads the first goods entry, so the order's goods list must be non-null and
			// non-empty here.
			intent.putExtra("ProductNo", dataList.get(position).getOrderGoodsList().get(0).getPRODUCTNO());
			intent.putExtra("role", role);
			mOrderActivity.startActivityForResult(intent, 1);

		} else if ("BYCSH".equals(itemId)) {
			// 异常售后
			Intent intent = new Intent(mContext, YcshActivity.class);
			intent.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			// Same screen as SYCSH; only the role extra, B or S, differs.
			intent.putExtra("role", "B");
			mOrderActivity.startActivityForResult(intent, 1);

		} else if ("SYCSH".equals(itemId)) {
			// 异常售后
			Intent intent = new Intent(mContext, YcshActivity.class);
			intent.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			intent.putExtra("role", "S");
			mOrderActivity.startActivityForResult(intent, 1);

		}
	}

	/** 当点大“更多”按钮时用于显示PopupWindow */
	private void showPopupWindow(View anchor, List<OrderItemModle> itemList2) {

		// 用来填充PopupWindow的View,还是这里面的ListView
		View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_more, null);

		// A new list adapter and window are built on each tap. itemList2 is a subList view of the
		// order's own actions.
		lv_popup = (ListView) view.findViewById(R.id.listView);
		lv_popup.setAdapter(new ListViewAdapter_popup(itemList2, mContext));
		// WRAP_CONTENT in both directions sizes the popup to its list.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置外部可点击
		popupWindow.setFocusable(true);
		// A touch outside closes the popup only when it has a background drawable, which is why an
		// empty BitmapDrawable is set next.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 以下拉的方式显示，并且可以设置显示的位置
		popupWindow.showAsDropDown(anchor, 0, 5);

		// Set after the popup is shown. A tap runs the picked action and then closes the popup.
		lv_popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position here is the index in the popup list, not the order row; dealUserAction
				// takes the row from currentActionPosition.
				OrderItemModle info = (OrderItemModle) parent.getAdapter().getItem(position);
				dealUserAction(info.getITEMID());

				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

	}

	/** 整个View区域点击 */
	@Override
	public void onClick(View v) {
		int position;
		// A view with no tag is treated as row 0.
		if (v.getTag() == null) {
			position = 0;
		} else {
			position = (Integer) v.getTag();
		}
		// Stored before the switch so that dialogs and the popup, which answer later, know which
		// row was clicked.
		currentActionPosition = position;

		Activity mOrderActivity= (Activity)mContext;
		
		switch (v.getId()) {
		// 店铺头部
		case R.id.rela_head:
			Log.i("Order_Adapter_all","---rela_head");
			break;
		//点击订单详情
		case R.id.line_goods:
			// The detail screen is started without asking for a result, unlike most of the action
			// buttons.
			Intent intent_detail = new Intent(mContext, OrderDetailActivity.class);
			intent_detail.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			intent_detail.putExtra("role", role);
			mOrderActivity.startActivity(intent_detail);
			
			break;

		/*** 以下是按钮部分的单击事件 ***/
		case R.id.btn_vip_order_BFK:

			View vZone_fk = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_listview, null);
			// Same dialogs as in dealUserAction; the list callback reports the mode passed here.
			customDialog.showCustomListDialog(mContext, vZone_fk, listPayMode, "CODENAME", "请选择付款方式", ACTIONMODE_PAY);

			break;
		case R.id.btn_vip_order_BQXDD:

			// 取消订单
			View vZone_b = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_listview, null);
			customDialog.showCustomListDialog(mContext, vZone_b, listOrderCancel_b, "CODENAME", "请选择取消订单原因",
					ACTIONMODE_BQXDD);
			break;

		case R.id.btn_vip_order_SGBDD:

			// 关闭订单
			View vZone_s = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_listview, null);
			customDialog.showCustomListDialog(mContext, vZone_s, listOrderCancel_s, "CODENAME", "请选择关闭订单原因",
					ACTIONMODE_SGBDD);

			break;
		case R.id.btn_vip_order_BTXFH:

			// 提醒发货
			currentActionMode = ACTIONMODE_TXFH;

			// The confirm callback reports currentActionMode, so it is set before the dialog
			// opens.
			customDialog.showConfirmDialog(mContext, "确定提醒发货?");
			break;

		case R.id.btn_vip_order_SFH:

			// 卖家发货
			Intent intent_fh = new Intent(mContext, FahuoActivity.class);
			intent_fh.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			mOrderActivity.startActivityForResult(intent_fh, 1);
			break;

		case R.id.btn_vip_order_ACKWL:
			// 物流
			Intent intent = new Intent(mContext, GetLogisticsInfoActivity.class);
			intent.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			// Here logistics uses startActivityForResult, unlike the popup path.
			mOrderActivity.startActivityForResult(intent, 1);
			break;
		case R.id.btn_vip_order_BQRSH:
			// 确认收货
			Intent intent_sh = new Intent(mContext, ConfirmShouHuoActivity.class);
			intent_sh.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			mOrderActivity.startActivityForResult(intent_sh, 1);

			break;
		case R.id.btn_vip_order_BPJ:
			// 买家评价
			Intent intent_pj = new Intent(mContext, AppraiseActivity.class);
			intent_pj.putExtra("info", dataList.get(position));
			mOrderActivity.startActivityForResult(intent_pj, 1);

			break;
		case R.id.btn_vip_order_SPJ:
			// 卖家评价
			Intent intent_pj_s = new Intent(mContext, Appraise4SellerActivity.class);
			intent_pj_s.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			mOrderActivity.startActivityForResult(intent_pj_s, 1);

			break;
		case R.id.btn_vip_order_BZJPJ:
			// 追加评价
			Intent intent_pj_again = new Intent(mContext, AppraiseAgainActivity.class);
			intent_pj_again.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			mOrderActivity.startActivityForResult(intent_pj_again, 1);

			break;
		case R.id.btn_vip_order_BSQTK:
			// 申请退款
			Intent intent_tk = new Intent(mContext, RefundGoodsListActivity.class);
			intent_tk.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			mOrderActivity.startActivityForResult(intent_tk, 1);
			break;
		case R.id.btn_vip_order_STKCZ:
			// 退货处理
			Intent intent_tk_s = new Intent(mContext, SellerRefundActivity.class);
			intent_tk_s.putExtra("REFUNDNO", dataList.get(position).getREFUNDNO());
			mOrderActivity.startActivityForResult(intent_tk_s, 1);

			break;
		case R.id.btn_vip_order_ASQKF:
			// 申请客服
			
			Intent intent_kf = new Intent(mContext, CustomServiceActivity.class);
			intent_kf.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			// As in dealUserAction, the first goods entry must exist.
			intent_kf.putExtra("ProductNo", dataList.get(position).getOrderGoodsList().get(0).getPRODUCTNO());
			intent_kf.putExtra("role", role);
			mOrderActivity.startActivityForResult(intent_kf, 1);
			break;
		case R.id.btn_vip_order_SYCSH:
			// 异常售后
			Intent intent_e_s = new Intent(mContext, YcshActivity.class);
			intent_e_s.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			intent_e_s.putExtra("role", "S");
			mOrderActivity.startActivityForResult(intent_e_s, 1);

			break;
		case R.id.btn_vip_order_BYCSH:
			// 异常售后

			Intent intent_e_b = new Intent(mContext, YcshActivity.class);
			intent_e_b.putExtra("ORDERNO", dataList.get(position).getORDERNO());
			intent_e_b.putExtra("role", "B");
			mOrderActivity.startActivityForResult(intent_e_b, 1);

			break;
		// For the 更多 slot, made when an order has more than three actions, subList(3, size) holds
		// at least one action. For example, five actions give indices 3 and 4.
		case R.id.btn_vip_order_more:
			// 更多，点后需显示popupWindow
			List<OrderItemModle> itemList = dataList.get(position).getOrderItemList();
			// 取第4个及以后的操作
			itemList = itemList.subList(3, itemList.size());
			showPopupWindow(v, itemList);

			break;
		default:
			break;
		}
	}

	/**
	 * Caches the child views of one inflated row and is stored as that row's tag.
	 */
	private class ViewHolder {
		TextView tv_shopName;

		TextView tv_status;
		TextView tv_tail;

		LinearLayout line_goods;
		LinearLayout line_status;

		RelativeLayout rela_head;

	}

}
