/*
 * Backs a shopping-cart ListView whose flat list mixes shop header rows and goods rows, tagged
 * "shop" or "goods", and several loops expect each shop's rows to sit next to each other. getView
 * binds two row layouts and wires check boxes, edit toggles, quantity buttons and delete taps back
 * into the adapter. Those handlers change the shared row models and keep a running total price.
 * The hosting screen hears about total changes, select-all changes, finished edits and deletions
 * through three listener interfaces, which must be set before the user interacts. Every deletion
 * goes through one confirmation dialog, whose callback uses currentPosition to choose between a
 * single row and all checked goods rows.
 */
package com.example.mall.shoppingcart;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.modle.ShoppingCartModle;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.utils.TypeChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter {

	private Context context;
	private List<ShoppingCartModle> list;
	/**
	 * Mirrors the screen's select-all box. setStatusChange compares against it to detect a real
	 * change, and row clicks set or clear it as every valid row becomes checked or not, reporting
	 * each flip through selectedAll.
	 */
	private boolean isCheckedForAll;// 是否全选
	private boolean isEditedForAll;// 是否全编辑
	/**
	 * Running total of checked goods. Clicks and quantity taps adjust it step by step, and
	 * updateTotalPrice rebuilds it from scratch. Each update is rounded to two decimals and passed
	 * to setTotalPrice.
	 */
	private float totalPrice;// 总金额
	SelectedAllListener mSelectedAllListener;
	EditListener mEditListener;
	DeleteListener mDeleteListener;
	private TypeChange typeChange;
	private DecimalFormat decimalFormat;
	private CustomDialog customDialog;// 确认弹框
	/**
	 * Set just before the confirm dialog opens: a row index when a row's delete label was tapped,
	 * or -1 from deleteByOutside to delete every checked goods row.
	 */
	private int currentPosition;// 当前点击删除的位置

	public void setDeleteListener(DeleteListener mDeleteListener) {
		this.mDeleteListener = mDeleteListener;
	}

	public void setEditListener(EditListener mEditListener) {
		this.mEditListener = mEditListener;
	}

	public void setCheckedAllListener(SelectedAllListener mSelectedAllListener) {
		this.mSelectedAllListener = mSelectedAllListener;
	}

	/**
	 * Implemented by the hosting screen to mirror the select-all box and show the total.
	 * setStatusChange and setGoodsAmount call it without a null check, so it must be set before
	 * those run.
	 */
	public interface SelectedAllListener {
		void selectedAll(boolean isSelected);

		void setTotalPrice(float totalPrice);
	}

	/**
	 * Called only when a shop's edit toggle switches off, and called without a null check.
	 */
	public interface EditListener {
		void edit();
	}

	/**
	 * Receives one cart number, or several joined by commas, from deleteGoodsByNO, which calls it
	 * without a null check.
	 */
	public interface DeleteListener {
		void delete(String cartNo);
	}

	public ListViewAdapter(Context context, List<ShoppingCartModle> list) {
		this.context = context;
		this.list = list;
		typeChange = TypeChange.getInstance();
		// Locale.US forces a dot separator so Float.valueOf can parse the formatted text back.
		// ".00" keeps two fraction digits, e.g. 37.456 becomes "37.46" and then 37.46; 0.5 becomes
		// ".50", which Float.valueOf still reads.
		decimalFormat = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
		init();
	}

	private void init() {

		// One dialog is reused for every delete. Its confirm callback reads currentPosition when
		// confirmed, so whichever tap or deleteByOutside call opened it decides what is removed.
		customDialog = new CustomDialog();
		customDialog.setConfirmDialogConfirmedIF(new CustomDialog.ConfirmDialogConfirmedIF() {

			@Override
			public void confirmed() {
				if (currentPosition >= 0) { // 列表上删除
					deleteGoods(currentPosition);
				} else {// 外部删除
					// Bulk path: joins the cart numbers of every checked goods row with commas
					// (invalid ones included), removes those rows, then sends the joined string
					// once and rebuilds the total; e.g. checked cart numbers 11 and 12 give
					// "11,12".
					String CARTNO = "";
					boolean isFrist = true;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getTag().equals("goods")
								&& list.get(i).getIsChecked()) {// 是已经选中的商品时
							if (isFrist) {
								isFrist = false;
								CARTNO = list.get(i).getCARTNO();
							} else {
								CARTNO = CARTNO + ","
										+ list.get(i).getCARTNO();
							}

							// 删除这个选中的商品
							String shopno = list.get(i).getSHOPNO();
							// Removal shifts later rows down by one, so i-- makes the loop look at
							// the same index again; without it the row after each removed one
							// would be skipped.
							list.remove(i);
							i--;
							// After a removal, the shop's remaining goods may all be checked, or
							// none may remain; in either case its header gets checked.
							if (isCheckedAllForShop(shopno)) { // 这个同属一个店的商品全部勾选上
								setShopSelected(shopno);
							} else {
								notifyDataSetChanged();
							}
						}
					}

					// Runs even if nothing was checked, in which case the listener receives an
					// empty string.
					deleteGoodsByNO(CARTNO);
					updateTotalPrice();
				}

			}
		});
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<ShoppingCartModle> getData() {
		return list;
	}

	// 当两个字段任意一个改变时进行调用
	public void setStatusChange(boolean isCheckedForAll, boolean isEditedForAll) {

		// Rows and total are rewritten only when the select-all flag actually flips; an edit-only
		// change skips straight to the redraw. Every row, including shop headers and invalid rows,
		// takes the new checked state.
		if (this.isCheckedForAll != isCheckedForAll) {
			this.isCheckedForAll = isCheckedForAll;

			for (int i = 0; i < list.size(); i++) {
				list.get(i).setIsChecked(this.isCheckedForAll);
			}

			// When select-all turns on, the total is rebuilt as price times NUM over every row not
			// marked invalid, rounded after each addition. Turning it off leaves zero.
			totalPrice = 0.00f;
			if (isCheckedForAll) {
				for (int i = 0; i < list.size(); i++) {
					if (!list.get(i).isInvalid()) {// 非失效
						totalPrice = totalPrice
								+ list.get(i).getPRICE()
								* list.get(i).getNUM();

						// 两位小数
						totalPrice = Float.valueOf(decimalFormat
								.format(totalPrice));
					}
				}
			}

			mSelectedAllListener.setTotalPrice(totalPrice);
		}

		// The edit flag is applied on every call, whether or not the checked flag changed.
		this.isEditedForAll = isEditedForAll;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Any tag other than "shop" maps to the goods layout, type 1. getViewTypeCount's 2 must
		// cover both values so recycled views come back with the matching holder.
		return ("shop".equals(list.get(position).getTag())) ? 0 : 1;// Tag = shop
																	// /
																	// goods
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		Holde4Shop holder4Shop = null;
		Holde4Goods holder4Goods = null;

		// Holder pattern: a new view keeps its holder in its tag, and a recycled convertView of
		// the same type hands it back, which is why each cast below matches the type.
		if (convertView == null) {
			switch (type) {
			case 0:
				holder4Shop = new Holde4Shop();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.shoppingcart_item_shop, null);
				holder4Shop.tv_edit_shop = (TextView) convertView
						.findViewById(R.id.tv_edit_shop);
				holder4Shop.tv_shopName = (TextView) convertView
						.findViewById(R.id.tv_shopName);
				holder4Shop.cb_shop = (CheckBox) convertView
						.findViewById(R.id.cb_shop);
				convertView.setTag(holder4Shop);
				break;
			case 1:
				holder4Goods = new Holde4Goods();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.shoppingcart_item_goods, null);
				holder4Goods.cb_goods = (CheckBox) convertView
						.findViewById(R.id.cb_goods);
				holder4Goods.img_goods = (ImageView) convertView
						.findViewById(R.id.img_goods);
				holder4Goods.img_add = (ImageView) convertView
						.findViewById(R.id.img_add);
				holder4Goods.img_subtract = (ImageView) convertView
						.findViewById(R.id.img_subtract);
				holder4Goods.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder4Goods.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder4Goods.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder4Goods.tv_amount_detail1 = (TextView) convertView
						.findViewById(R.id.tv_amount_detail1);
				holder4Goods.tv_amount_detail2 = (TextView) convertView
						.findViewById(R.id.tv_amount_detail2);
				holder4Goods.tv_delete = (TextView) convertView
						.findViewById(R.id.tv_delete);
				holder4Goods.tv_invalid = (TextView) convertView
						.findViewById(R.id.tv_invalid);
				holder4Goods.rela_goods_detail1 = (RelativeLayout) convertView
						.findViewById(R.id.rela_goods_detail1);
				holder4Goods.rela_goods_detail2 = (RelativeLayout) convertView
						.findViewById(R.id.rela_goods_detail2);
				convertView.setTag(holder4Goods);
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case 0:
				holder4Shop = (Holde4Shop) convertView.getTag();
				break;
			case 1:
				holder4Goods = (Holde4Goods) convertView.getTag();
				break;

			default:
				break;
			}
		}
		// Listeners are set again on every bind because a recycled view may have served another
		// position, and each listener captures this call's position.
		switch (type) {
		case 0:
			holder4Shop.cb_shop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkedStatusChangeForShop(position);
				}
			});
			if (list.get(position).getIsChecked()) {
				holder4Shop.cb_shop.setChecked(true);
			} else {
				holder4Shop.cb_shop.setChecked(false);
			}

			holder4Shop.tv_edit_shop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					editedStatusChange(position);
				}
			});
			// 全编辑时不显示编辑选项
			if (isEditedForAll) {
				holder4Shop.tv_edit_shop.setVisibility(android.view.View.INVISIBLE);
			} else {
				// Outside global edit, the label reads "完成" while this shop is in edit mode and
				// "编辑" otherwise; editedStatusChange flips it.
				if (list.get(position).getIsEdited()) {
					holder4Shop.tv_edit_shop.setVisibility(android.view.View.VISIBLE);
					holder4Shop.tv_edit_shop.setText("完成");
				} else {
					holder4Shop.tv_edit_shop.setVisibility(android.view.View.VISIBLE);
					holder4Shop.tv_edit_shop.setText("编辑");
				}
			}

			holder4Shop.tv_shopName.setText(typeChange.object2String(list
					.get(position).getSHOPNAME()));
			// Invalid shop rows hide their check box so the shop can't be toggled from here.
			if (list.get(position).isInvalid()) {
				holder4Shop.cb_shop.setVisibility(android.view.View.INVISIBLE);
			} else {
				holder4Shop.cb_shop.setVisibility(android.view.View.VISIBLE);
			}
			break;
		case 1:
			holder4Goods.cb_goods.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkedStatusChangeForGoods(position);
				}
			});
			if (list.get(position).getIsChecked()) {
				holder4Goods.cb_goods.setChecked(true);
			} else {
				holder4Goods.cb_goods.setChecked(false);
			}

			/**
			 * 是否价格优先显示
			 */
			if (isEditedForAll) {
				// Under global edit, or while this row's shop is in edit mode, the second detail
				// block with the quantity buttons replaces the first. The delete label is hidden
				// only under global edit.
				holder4Goods.rela_goods_detail1
						.setVisibility(android.view.View.INVISIBLE);
				holder4Goods.rela_goods_detail2
						.setVisibility(android.view.View.VISIBLE);
				holder4Goods.tv_delete.setVisibility(android.view.View.INVISIBLE);
			} else {
				if (list.get(position).getIsEdited()) {
					holder4Goods.rela_goods_detail1
							.setVisibility(android.view.View.INVISIBLE);
					holder4Goods.rela_goods_detail2
							.setVisibility(android.view.View.VISIBLE);
					holder4Goods.tv_delete.setVisibility(android.view.View.VISIBLE);
				} else {
					holder4Goods.rela_goods_detail1
							.setVisibility(android.view.View.VISIBLE);
					holder4Goods.rela_goods_detail2
							.setVisibility(android.view.View.INVISIBLE);
					holder4Goods.tv_delete.setVisibility(android.view.View.VISIBLE);
				}
			}

			holder4Goods.tv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Remembers the row before showing the dialog so the confirm callback deletes
					// this position.
					currentPosition = position;
					customDialog.showConfirmDialog(context,
							"确定删除?");
				}
			});

			holder4Goods.tv_content.setText(list.get(position).getNOTE());
			holder4Goods.tv_title.setText(list.get(position).getTITLE());
			// Values are shown with Java's default number text, e.g. a price of 9.9 and NUM 2 show
			// "¥9.9" and "x2".
			holder4Goods.tv_price.setText("¥"
					+ list.get(position).getPRICE());
			holder4Goods.tv_amount_detail2.setText("x"
					+ list.get(position).getNUM());
			holder4Goods.tv_amount_detail1.setText("x"
					+ list.get(position).getNUM());

            // The completion callback writes to this captured ImageView only when a bitmap
            // arrived; otherwise it leaves the view alone.
            final ImageView  imageView = holder4Goods.img_goods;
			ImageLoader.getInstance().displayImage(
					typeChange.object2String(
							list.get(position).getFIRSTIMAGE()),imageView,
							ImageLoaderUtils.getInstance()
							.getCustomOptions(), new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view,
											      Bitmap loadedImage) {

									if(loadedImage != null)
									   imageView.setImageBitmap(loadedImage);
							}
							});

			// The quantity buttons update only this second quantity label in place, without a
			// redraw; the first label catches up on the next bind.
			final TextView tv_num = holder4Goods.tv_amount_detail2;
			holder4Goods.img_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setGoodsAmount(tv_num, true, position);
				}
			});
			holder4Goods.img_subtract.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setGoodsAmount(tv_num, false, position);
				}
			});

			// Invalid goods lose the check box, quantity and +/- controls and show the invalid
			// label instead, so their quantity and checked state can't change from this row.
			if (list.get(position).isInvalid()) {// 失效
				holder4Goods.cb_goods.setVisibility(android.view.View.INVISIBLE);
				holder4Goods.tv_amount_detail2.setVisibility(android.view.View.INVISIBLE);
				holder4Goods.img_add.setVisibility(android.view.View.INVISIBLE);
				holder4Goods.img_subtract.setVisibility(android.view.View.INVISIBLE);
				holder4Goods.tv_invalid.setVisibility(android.view.View.VISIBLE);

			} else {// 非失效
				holder4Goods.cb_goods.setVisibility(android.view.View.VISIBLE);
				holder4Goods.tv_amount_detail2.setVisibility(android.view.View.VISIBLE);
				holder4Goods.img_add.setVisibility(android.view.View.VISIBLE);
				holder4Goods.img_subtract.setVisibility(android.view.View.VISIBLE);
				holder4Goods.tv_invalid.setVisibility(android.view.View.INVISIBLE);
			}

			break;

		default:
			break;
		}

		return convertView;
	}

	/**
	 * 点击了shop的编辑 position:当前位置
	 */
	private void editedStatusChange(int position) {
		// findOut turns true at the first row of this shop, and tag turns true at the next row of
		// another shop, which ends the loop once the shop's run ends. For rows [shop A, A1, A2,
		// shop B], a click on shop A sets rows 0 to 2 and stops at row 3.
		boolean tag = true;
		boolean findOut = false;
		// The clicked row flips first; the loop then copies its new value to every row of the
		// shop, rewriting the clicked row too.
		list.get(position).setIsEdited(!list.get(position).getIsEdited());
		String shopno = list.get(position).getSHOPNO();
		if (list.get(position).getIsEdited()) {
			for (int i = 0; i < list.size(); i++) {
				if (shopno.equals(list.get(i).getSHOPNO())) {
					findOut = true;
					tag = false;
					list.get(i).setIsEdited(true);
				} else {
					tag = true;
				}
				if (tag && findOut) {
					break;
				}
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				if (shopno.equals(list.get(i).getSHOPNO())) {
					findOut = true;
					tag = false;
					list.get(i).setIsEdited(false);
				} else {
					tag = true;
				}
				if (tag && findOut) {
					break;
				}
			}
		}

		notifyDataSetChanged();
		// edit() fires only when the clicked row has just left edit mode.
		if (!list.get(position).getIsEdited()) {// 最后操作
			mEditListener.edit();
		}
	}

	/**
	 * 设置店铺被选中
	 * 
	 * @param shopno
	 */
	private void setShopSelected(String shopno) {
		// Checks the first header row with this shop number only. It then switches on global
		// select-all if every row not marked invalid, headers included, is now checked.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSHOPNO().equals(shopno)
					&& list.get(i).getTag().equals("shop")) {
				list.get(i).setIsChecked(true);
				notifyDataSetChanged();
				break;
			}
		}
		if (isCheckedAll() && (mSelectedAllListener != null)) {
			isCheckedForAll = true;
			mSelectedAllListener.selectedAll(true);
		}
	}

	/**
	 * 重置改变状态
	 */
	public void clearChangedStatus() {
		// Clears every row so getDataChangedItems returns an empty list until the next quantity
		// tap.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setIsChanged(false);
		}
	}

	/**
	 * 更新数据,同时对相应的状态进行修改
	 */
	public void notifyData(List<ShoppingCartModle> list) {
		// Replaces the rows, recomputes the total from them and clears both global flags, so a
		// later setStatusChange(true, ...) counts as a change.
		this.list = list;
		updateTotalPrice();
		notifyDataSetChanged();
		isCheckedForAll = false;
		isEditedForAll = false;
	}

	/**
	 * Sums checked, valid goods rows only, rounded to two decimals like the incremental paths.
	 */
	private void updateTotalPrice() {
		// Summed unrounded and rounded once at the end; e.g. checked rows 9.9 x 2 and 5 x 1 give
		// 24.8.
		totalPrice = 0.00f;
		for (int i = 0; i < list.size(); i++) {
			if ("goods".equals(list.get(i).getTag())
					&& list.get(i).getIsChecked()
					&& !list.get(i).isInvalid()) {
				totalPrice = totalPrice + list.get(i).getPRICE()
						* list.get(i).getNUM();
			}
		}
		totalPrice = Float.valueOf(decimalFormat.format(totalPrice));

		if (mSelectedAllListener != null) {
			mSelectedAllListener.setTotalPrice(totalPrice);
		}
	}

	/**
	 * 点击了goods的复选框
	 */
	private void checkedStatusChangeForGoods(int position) {
		// The check box already shows the clicked state, so the model is flipped to match before
		// the total is adjusted.
		list.get(position).setIsChecked(!list.get(position).getIsChecked());

		String shopno = list.get(position).getSHOPNO();

		if (list.get(position).getIsChecked() == false) {
			// Unchecking subtracts this row's price times NUM (e.g. 9.9 x 2 removes 19.8), then
			// turns off global select-all if it was on.
			totalPrice = totalPrice - list.get(position).getPRICE()
					* list.get(position).getNUM();
			totalPrice = Float.valueOf(decimalFormat.format(totalPrice));
			if (mSelectedAllListener != null) {
				mSelectedAllListener.setTotalPrice(totalPrice);
			}
			if (mSelectedAllListener != null && isCheckedForAll) {
				isCheckedForAll = false;
				mSelectedAllListener.selectedAll(false);
			}

			// If the shop header was checked, it is unchecked and the list redrawn. Otherwise the
			// method ends without a redraw, leaving the clicked box as the user set it.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSHOPNO().equals(shopno)
						&& list.get(i).getTag().equals("shop")
						&& list.get(i).getIsChecked() == true) {
					list.get(i).setIsChecked(false);
					notifyDataSetChanged();
					return;
				}
			}

		} else {
			// Checking adds price times NUM. If that completes the shop, setShopSelected checks
			// its header and redraws.
			totalPrice = totalPrice + list.get(position).getPRICE()
					* list.get(position).getNUM();
			// 两位小数
			totalPrice = Float.valueOf(decimalFormat.format(totalPrice));
			if (mSelectedAllListener != null) {
				mSelectedAllListener.setTotalPrice(totalPrice);
			}

			if (isCheckedAllForShop(shopno)) { // 这个同属一个店的商品全部勾选上
				setShopSelected(shopno);
			}

		}

	}

	/**
	 * 点击了shop的复选框
	 */
	private void checkedStatusChangeForShop(int position) {
		String shopno = list.get(position).getSHOPNO();
		boolean tag = true;
		boolean findOut = false;
		// Checking a shop checks every unchecked row in its run, header included. Price times NUM
		// is added only for rows that were unchecked, so rows already counted aren't added twice.
		if (list.get(position).getIsChecked() == false) {
			for (int i = 0; i < list.size(); i++) {
				if (shopno.equals(list.get(i).getSHOPNO())) {
					findOut = true;
					tag = false;
					if (list.get(i).getIsChecked() == false) {
						list.get(i).setIsChecked(true);
						totalPrice = totalPrice
								+ list.get(i).getPRICE()
								* list.get(i).getNUM();
						// 两位小数
						totalPrice = Float.valueOf(decimalFormat
								.format(totalPrice));
					}
				} else {
					tag = true;
				}
				if (tag && findOut) {
					break;
				}
			}

			if (isCheckedAll() && (mSelectedAllListener != null)) {
				isCheckedForAll = true;
				mSelectedAllListener.selectedAll(true);
			}
		} else {
			// Unchecking a shop first drops global select-all. It then unchecks each row in the
			// run and subtracts that row's price times NUM.
			if (mSelectedAllListener != null && isCheckedForAll) {
				isCheckedForAll = false;
				mSelectedAllListener.selectedAll(false);
			}

			for (int i = 0; i < list.size(); i++) {
				if (shopno.equals(list.get(i).getSHOPNO())) {
					findOut = true;
					tag = false;
					list.get(i).setIsChecked(false);
					totalPrice = totalPrice
							- list.get(i).getPRICE() * list.get(i).getNUM();
					totalPrice = Float.valueOf(decimalFormat.format(totalPrice));
				} else {
					tag = true;
				}
				if (tag && findOut) {
					break;
				}
			}

		}

		// Reports the total once after either branch, then redraws so every row of the shop shows
		// its new state.
		if (mSelectedAllListener != null) {
			mSelectedAllListener.setTotalPrice(totalPrice);
		}

		notifyDataSetChanged();

	}

	/**
	 * 判断此shop的下属goods是否全被勾选
	 */
	private boolean isCheckedAllForShop(String shopno) {
		// Looks only at this shop's goods rows within its run, invalid ones included, and returns
		// false at the first unchecked one. A shop with no goods rows left returns true, so
		// deleting its last goods checks the header.
		boolean tag = true;
		boolean findOut = false;
		for (int i = 0; i < list.size(); i++) {
			if (shopno.equals(list.get(i).getSHOPNO())
					&& "goods".equals(list.get(i).getTag())) {
				findOut = true;
				tag = false;
				if (list.get(i).getIsChecked() == false) {
					return false;
				}
			} else {
				tag = true;
			}
			if (tag && findOut) {
				break;
			}
		}

		return true;
	}

	/**
	 * 判断所有的goods是否被勾选
	 */
	private boolean isCheckedAll() {
		boolean tag = true;
		// An empty list returns false. Otherwise the result is true only when every row not marked
		// invalid, shop headers included, is checked.
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getIsChecked() == false
						&& !list.get(i).isInvalid()) {
					tag = false;
					break;
				}
			}
		} else {
			tag = false;
		}

		return tag;
	}

	/**
	 * 改变商品数量 true->加1 false->减1
	 * 
	 * @param tv_num
	 * @param isAdd
	 * @param position
	 */
	private void setGoodsAmount(TextView tv_num, boolean isAdd, int position) {
		// 被改变
		list.get(position).setIsChanged(true);

		// 更新数据
		if (isAdd) {
			// Adding raises NUM by one and, if the row is checked, adds one unit price; e.g. price
			// 5.5 with NUM 2 becomes NUM 3 and the total grows by 5.5. The changed flag set above
			// lets getDataChangedItems pick the row up.
			list.get(position).setNUM(list.get(position).getNUM() + 1);
			tv_num.setText("" + list.get(position).getNUM());
			if (list.get(position).getIsChecked()) {
				totalPrice = totalPrice + list.get(position).getPRICE();
				totalPrice = Float.valueOf(decimalFormat.format(totalPrice));
				mSelectedAllListener.setTotalPrice(totalPrice);
			}
		} else {
			// Subtracting stops at 1, so NUM never goes below one here; a tap at 1 still leaves
			// the row flagged as changed.
			if (list.get(position).getNUM() > 1) {
				list.get(position).setNUM(list.get(position).getNUM() - 1);
				tv_num.setText("" + list.get(position).getNUM());
				if (list.get(position).getIsChecked()) {
					totalPrice = totalPrice - list.get(position).getPRICE();
					totalPrice = Float.valueOf(decimalFormat.format(totalPrice));
					mSelectedAllListener.setTotalPrice(totalPrice);
				}
			}
		}
	}

	private void submitAmount(String shopno) {

	}

	/**
	 * 删除item
	 * 
	 * @param position
	 */
	private void deleteGoods(int position) {
		// The cart number is sent and the shop number read before removal, since the row is gone
		// afterwards; the total is then rebuilt from the remaining rows.
		deleteGoodsByNO(list.get(position).getCARTNO());

		String shopno = list.get(position).getSHOPNO();
		list.remove(position);
		updateTotalPrice();

		// Removing an unchecked goods row can leave the shop's remaining goods all checked, so the
		// header is re-evaluated; otherwise the list is only redrawn.
		if (isCheckedAllForShop(shopno)) { // 这个同属一个店的商品全部勾选上
			setShopSelected(shopno);
		} else {
			notifyDataSetChanged();
		}
	}

	private void deleteShop(int position) {

		String shopno = list.get(position).getSHOPNO();

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSHOPNO().equals(shopno)) {
				list.remove(i);
				i--;
			}
		}

		if (isCheckedAll() && (mSelectedAllListener != null)) {// 还要更新主页面上的CheckedForAllStatus
			isCheckedForAll = true;
			mSelectedAllListener.selectedAll(true);
		}

		notifyDataSetChanged();
	}

	/**
	 * 外部删除调用
	 */
	public void deleteByOutside() {
		// -1 sends the dialog's confirm callback to the bulk branch, which deletes every checked
		// goods row.
		currentPosition = -1;
		customDialog.showConfirmDialog(context,
				"确定删除?");
	}

	/**
	 * 获取要删除的CartNo
	 */
	public String getDeleteCartno() {
		String CARTNO = "";
		boolean isFrist = true;
		// Joins the cart numbers of checked goods rows in list order, invalid ones included. An
		// empty string means none is checked.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getTag().equals("goods")
					&& list.get(i).getIsChecked()) {// 是已经选中的商品时
				if (isFrist) {
					isFrist = false;
					CARTNO = list.get(i).getCARTNO();
				} else {
					CARTNO = CARTNO + "," + list.get(i).getCARTNO();
				}
			}
		}

		return CARTNO;
	}

	/**
	 * 获取要查看的失效商品的CartNo
	 */
	public String getInvalidCartno() {
		// Collects every invalid goods row; shop header rows have no CARTNO.
		String CARTNO = "";
		// Returns an empty string when no goods row is invalid.
		boolean isFrist = true;
		for (int i = 0; i < list.size(); i++) {
			if ("goods".equals(list.get(i).getTag()) && list.get(i).isInvalid()) {
				if (isFrist) {
					isFrist = false;
					CARTNO = list.get(i).getCARTNO();
				} else {
					CARTNO = CARTNO + "," + list.get(i).getCARTNO();
				}
			}
		}

		return CARTNO;
	}

	/**
	 * 根据CARNO删除购物车内数据
	 */
	private void deleteGoodsByNO(String CARTNO) {
		// Passes the string on unchanged; the callers remove the rows from the list themselves.
		mDeleteListener.delete(CARTNO);
	}

	/**
	 * 获得当前选择了Item
	 */
	public List<ShoppingCartModle> getSelectItemData() {
		// Unlike getDeleteCartno, this skips invalid goods, so it returns only checked rows that
		// count toward the total. The new list holds the same row objects.
		List<ShoppingCartModle> result = new ArrayList<ShoppingCartModle>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getTag().equals("goods")
					&& list.get(i).getIsChecked() && !list.get(i).isInvalid()) {// 是已经选中的商品时
				result.add(list.get(i));
			}
		}

		return result;
	}

	/**
	 * 获得当前改变了数据 只针对数量的变动
	 */
	public List<ShoppingCartModle> getDataChangedItems() {
		// Collects rows flagged by a +/- tap since the flags were last cleared, headers and
		// invalid rows included if flagged.
		List<ShoppingCartModle> result = new ArrayList<ShoppingCartModle>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChanged()) {
				result.add(list.get(i));
			}
		}

		return result;
	}

	/**
	 * goods ViewHolder
	 */
	private class Holde4Goods {
		CheckBox cb_goods;
		ImageView img_goods;
		TextView tv_title;
		TextView tv_content;
		TextView tv_price;
		ImageView img_add;
		ImageView img_subtract;
		TextView tv_amount_detail1;// 数量显示方式1时
		TextView tv_amount_detail2;// 数量显示方式2时
		TextView tv_delete;// 删除标识
		TextView tv_invalid;// 失效标识
		/**
		 * getView shows rela_goods_detail1 in normal mode and rela_goods_detail2 while editing.
		 */
		RelativeLayout rela_goods_detail1;
		RelativeLayout rela_goods_detail2;
	}

	/**
	 * shop ViewHolder
	 */
	private class Holde4Shop {
		/**
		 * cb_shop toggles the whole shop's checked state and tv_edit_shop toggles its edit mode.
		 */
		CheckBox cb_shop;
		TextView tv_edit_shop;
		TextView tv_shopName;
	}

}
