/*
 * Shows the user's shopping cart, loaded from the server with OperType 4, as one pull-to-refresh
 * list. Each shop row is followed by its goods rows. Replies to getMapData and sendDataToServier
 * come back through getMapDataBack and getMapDataBackFromSend, and the tag constants route each
 * one. The first load builds the adapter, and later reloads refill the same dataList. Quantity
 * edits send one OperType 3 request per changed item, and prices are reloaded once after the last
 * reply is counted. Deletes send OperType 2 and then reload the whole cart, and checkout passes
 * the selected cart numbers to the order confirmation screen.
 */
package com.example.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.activity.LingshouDetailActivity;
import com.example.mall.activity.OrderConfirm4CartActivity;
import com.example.mall.activity.PifaDetailActivity;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseFragment;
import com.example.mall.modle.ShoppingCartModle;
import com.example.mall.shoppingcart.ListViewAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 购物车
 * 
 */
public class Fragment_shoppingCart extends MyBaseFragment implements
		View.OnClickListener {
	private View mainView, footerView;
	private PullToRefreshListView listView;
	private ListViewAdapter adapter;

	private TextView tv_edit, tv_total, tv_pay;
	private CheckBox cb_all;
	private RelativeLayout rela_delete, rela_submit;

	/**
	 * Flat row list shared with the adapter, in which each "shop" row is directly followed by its
	 * "goods" rows. updateData relies on this exact order to find goods by position.
	 */
	private List<ShoppingCartModle> dataList;
	/**
	 * Set by convertData when any shop has LOSE equal to "1". It decides whether the clear-invalid
	 * footer is attached.
	 */
	private boolean shouldShowClearView;
	private CustomDialog customDialog;

	// 编辑和全选
	private boolean isCheckedForAll, isEditedForAll;

	/**
	 * changeAmount is the number of quantity-change replies awaited, and changeCounter counts
	 * replies since the last batch began. When the two meet, prices are reloaded once.
	 */
	private int changeAmount, changeCounter;
	
	/**
	 * Request tags routed back through the two callbacks: 1 is the first load and builds the
	 * adapter, 5 reloads and rebuilds rows, 3 reloads and only patches prices, 2 is a
	 * quantity-change reply and 4 is a delete reply.
	 */
	private final int DATACODE = 1,  UPDATECODE=5, 
			UPDATEDATACODE=3,SUBMITCHANGECODE = 2, DELETEGOODSCODE = 4;

	@Override
	public void initWidget() {
		// This list instance is kept for the fragment's life. Reloads clear and refill it rather
		// than replacing it.
		dataList = new ArrayList<ShoppingCartModle>();
		initCustomDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_shoppingchart, null);
		initView();

		// DATACODE is the only tag that creates the adapter. Pulls and deletes reload with
		// UPDATECODE instead.
		getData(DATACODE);
		return mainView;
	}

	private void initView() {
		listView = (PullToRefreshListView) mainView
				.findViewById(R.id.listView);
		listView
				.getRefreshableView()
				.setSelector(
						getResources().getDrawable(R.drawable.listview_selector));

		cb_all = (CheckBox) mainView.findViewById(R.id.cb_all);
		tv_pay = (TextView) mainView.findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);

		tv_edit = (TextView) mainView.findViewById(R.id.tv_edit);
		tv_total = (TextView) mainView.findViewById(R.id.tv_total);
		tv_total.setText("0");

		rela_submit = (RelativeLayout) mainView.findViewById(R.id.rela_submit);
		rela_submit.setOnClickListener(this);

		rela_delete = (RelativeLayout) mainView.findViewById(R.id.rela_delete);
		rela_delete.setOnClickListener(this);

	}

	/**
	 * The tag changes nothing in the request. It only selects which branch of getMapDataBack
	 * handles the reply.
	 */
	private void getData(int tag) {
		String url = MyApplication.IPCONFIG + "Other/ShoppingCart.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "4"));

		getMapData(url, params, tag);

	}

	/**
	 * Same request as getData, but tagged UPDATEDATACODE so the reply only refreshes price fields
	 * in the existing rows instead of rebuilding the list.
	 */
	private void update() {
		String url = MyApplication.IPCONFIG + "Other/ShoppingCart.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "4"));

		getMapData(url, params, UPDATEDATACODE);
	}

	private void updateData(List<HashMap<String, Object>> list) {
		if (list!=null) {
			// Walks dataList in step with the reply, e.g. shops with 2 and 1 goods give rows
			// [shop, g, g, shop, g], so positions 1, 2 and 4 are updated.
			int position = 0;
			for (int i = 0; i <list.size(); i++) {
				List<HashMap<String, Object>> DETAILS = (List<HashMap<String, Object>>) list
								.get(i).get("DETAILS");
				// convertData gives a shop without DETAILS no rows at all.
				if (DETAILS == null) {
					continue;
				}
				// Skips the shop row itself. After a shop's goods, position already points at the
				// next shop row.
				position++;
				for (int j = 0; j < DETAILS.size(); j++) {
					// 商品价格的修改
					dataList.get(position).setPRICE(
							typeChange.object2Float(
									DETAILS.get(j).get("PRICE")));
					dataList.get(position).setPRICENAME(
							typeChange.object2String(DETAILS.get(j).get("PRICENAME")));

					position++;
				}
			}
			adapter.notifyData(dataList);
		}
	}

	/**
	 * Sends one item's new quantity, size and color. Each reply increments changeCounter in
	 * getMapDataBackFromSend.
	 */
	private void submitChangeData(String CARTNO, String CARTNUM, String SIZE,
			String COLOR) {
		String url = MyApplication.IPCONFIG + "Other/ShoppingCart.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "3"));
		params.add(new BasicNameValuePair("CARTNO", CARTNO));
		params.add(new BasicNameValuePair("CARTNUM", CARTNUM));
		params.add(new BasicNameValuePair("SIZE", SIZE));
		params.add(new BasicNameValuePair("COLOR", COLOR));

		sendDataToServier(url, params, SUBMITCHANGECODE);
	}

	/**
	 * Removes the cart entries named by CARTNO, and the reply triggers a full UPDATECODE reload.
	 */
	private void deleteGoods(String CARTNO) {
		showLoadingDialog(context);
		String url = MyApplication.IPCONFIG + "Other/ShoppingCart.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "2"));
		params.add(new BasicNameValuePair("CARTNO", CARTNO));
		sendDataToServier(url, params, DELETEGOODSCODE);

	}

	/**
	 * Stores the footer in footerView so updateAdapter can later remove and re-add that same view.
	 * Its button is handled in onClick under btn_clear.
	 */
	private View creatListViewFooterView() {
		footerView = LayoutInflater.from(context).inflate(
				R.layout.search_listview_footer, null);
		Button btn_clear = (Button) footerView.findViewById(R.id.btn_clear);
		btn_clear.setText("清空失效产品");

		btn_clear.setOnClickListener(this);
		return footerView;
	}

	private void initCustomDialog() {
		customDialog = new CustomDialog();
		customDialog
				.setConfirmDialogConfirmedIF(new CustomDialog.ConfirmDialogConfirmedIF() {

					@Override
					public void confirmed() {
						// Runs only after the user confirms the clear prompt, deleting the cart
						// numbers the adapter reports for invalid items.
						deleteGoods(adapter.getInvalidCartno());
					}
				});
	}

	/**
	 * Returns the bottom bar to normal: not editing, nothing selected, total 0, checkout panel
	 * shown and delete panel hidden. It runs on each load so state from before the reload does not
	 * linger.
	 */
	private void initCartEditView() {
		tv_edit.setText("编辑");
		tv_total.setText("0");

		cb_all.setChecked(false);
		isCheckedForAll = false;
		isEditedForAll = false;

		rela_delete.setVisibility(View.GONE);
		rela_submit.setVisibility(View.VISIBLE);
	}

	private void initAdapter() {
		initCartEditView();

		if (shouldShowClearView) {
			listView.getRefreshableView().addFooterView(
					creatListViewFooterView());
		}

		adapter = new ListViewAdapter(context, dataList);
		adapter.setEditListener(new ListViewAdapter.EditListener() {

			@Override
			public void edit() {
				List<ShoppingCartModle> list = adapter.getDataChangedItems();

				if (list!=null&&list.size() != (0)) {
					adapter.clearChangedStatus();

					// Keeps replies still pending from an earlier batch. For example, 3 sent and 1
					// answered, followed by 2 new, gives 3 - 1 + 2 = 4, so the price reload waits
					// for 4 more replies.
					changeAmount = changeAmount - changeCounter + list.size();
					changeCounter = 0;
					for (int i = 0; i < list.size(); i++) {
						submitChangeData(list.get(i).getCARTNO(),
								String.valueOf(list.get(i).getNUM()), list.get(i).getSIZENO(),
								list.get(i).getCOLORNO());
					}

				}
			}
		});
		adapter.setCheckedAllListener(new ListViewAdapter.SelectedAllListener() {

			@Override
			public void selectedAll(boolean isCheckedAll) {
				// Keeps the local flag in step when the adapter reports selection reaching or
				// leaving all items, so the next cb_all tap toggles from the right state.
				isCheckedForAll = isCheckedAll;
				cb_all.setChecked(isCheckedForAll);

			}

			@Override
			public void setTotalPrice(float totalPrice) {
				tv_total.setText(totalPrice + "");

			}
		});
		adapter.setDeleteListener(new ListViewAdapter.DeleteListener() {

			@Override
			public void delete(String CARTNO) {
				deleteGoods(CARTNO);

			}
		});

		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull reloads with UPDATECODE, which refills rows and refreshes the existing
				// adapter rather than creating a new one.
				getData(UPDATECODE);

			}
		});
		listView.setOnItemClickListener(new MyOnItemClickListener());

		cb_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the local flag rather than reading cb_all, then pushes both the select-all
				// and edit flags to the adapter.
				isCheckedForAll = !isCheckedForAll;
				adapter.setStatusChange(isCheckedForAll, isEditedForAll);

			}
		});
		tv_edit.setOnClickListener(this);
	}

	private void updateAdapter() {
		initCartEditView();

		// Any existing footer is removed first so a reload never stacks a second copy. It is
		// re-added only if the fresh data still has invalid items.
		if (listView.getRefreshableView().getFooterViewsCount() > 0) {
			listView.getRefreshableView().removeFooterView(footerView);
		}

		if (shouldShowClearView) {
			// 首次加载时没有失效商品则尚未创建底部视图
			if (footerView == null) {
				creatListViewFooterView();
			}
			listView.getRefreshableView().addFooterView(footerView);
		}
		if (adapter!=null) {
			adapter.notifyData(dataList);	
		}
		
	}

	private void convertData(List<HashMap<String, Object>> list) {
		// Reset on each conversion so the footer goes away once no shop is invalid.
		shouldShowClearView = false;// 失效清空按钮

		for (int i = 0; i < list.size(); i++) {
			// A shop without DETAILS adds no rows at all, not even its shop row.
			if (list.get(i).get("DETAILS") != null) {
				boolean isInvalid = false;// 是否失效

				// LOSE equal to "1" marks the shop and all its goods invalid. Invalid goods rows
				// do not open a detail page.
				if ("1".equals(list.get(i).get("LOSE"))) {
					isInvalid = true;
					shouldShowClearView = true;
				}

				ShoppingCartModle mShoppingCartModle = new ShoppingCartModle();
				mShoppingCartModle.setTag("shop");
				mShoppingCartModle.setIsInvalid(isInvalid);
				mShoppingCartModle.setSHOPNAME(typeChange
						.object2String(list.get(i).get("SHOPNAME")));
				mShoppingCartModle.setSHOPNO(typeChange.object2String(list.get(i).get("SHOPNO")));
				mShoppingCartModle.setEXPRESSNOTE(typeChange.object2String(list.get(i).get(
								"EXPRESSNOTE")));
				mShoppingCartModle.setEXPRESSPRICE(typeChange.object2String(list.get(i).get(
						"EXPRESSPRICE")));
				mShoppingCartModle.setEXPRESSWAY(typeChange.object2String(list.get(i).get(
						"EXPRESSWAY")));
				mShoppingCartModle
						.setEXPRESSWAYNAME(typeChange.object2String(list.get(i).get("EXPRESSWAYNAME")));
				dataList.add(mShoppingCartModle);

				List<HashMap<String, Object>> goodsData = (List<HashMap<String, Object>>) list
						.get(i).get("DETAILS");
				for (int j = 0; j < goodsData.size(); j++) {
					ShoppingCartModle mShoppingCartModle1 = new ShoppingCartModle();
					mShoppingCartModle1.setTag("goods");
					mShoppingCartModle1.setIsInvalid(isInvalid);
					// Goods rows copy the shop's name and number, so each row carries its shop
					// without looking back at the shop row.
					mShoppingCartModle1.setSHOPNAME(typeChange.object2String(list.get(i).get("SHOPNAME")));
					mShoppingCartModle1.setSHOPNO(typeChange.object2String(list.get(i).get("SHOPNO")));
					mShoppingCartModle1
							.setCARTNO(typeChange.object2String(goodsData.get(j).get("CARTNO")));
					mShoppingCartModle1.setFIRSTIMAGE(typeChange.object2String(goodsData.get(j).get(
							"FIRSTIMAGE")));
					mShoppingCartModle1
							.setPRODUCTNO(typeChange.object2String(goodsData.get(j).get("PRODUCTNO")));
					mShoppingCartModle1
							.setTITLE(typeChange.object2String(goodsData.get(j).get("TITLE")));
					mShoppingCartModle1
							.setNOTE(typeChange.object2String(goodsData.get(j).get("NOTE")));
					mShoppingCartModle1
							.setSIZENO(typeChange.object2String(goodsData.get(j).get("SIZENO")));
					mShoppingCartModle1.setCOLORNO(typeChange.object2String(goodsData.get(j)
							.get("COLORNO")));
					mShoppingCartModle1.setPRICENAME(typeChange.object2String(goodsData.get(j)
							.get("PRICENAME")));
					mShoppingCartModle1.setPRICE(typeChange.object2Float(goodsData.get(j)
							.get("PRICE")));
					mShoppingCartModle1.setNUM(typeChange.object2Integer(goodsData.get(j)
							.get("NUM")));
					mShoppingCartModle1.setDEALMODE(typeChange.object2String(goodsData.get(j)
							.get("DEALMODE")));
					dataList.add(mShoppingCartModle1);
				}
			}
		}
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ShoppingCartModle modle = (ShoppingCartModle) parent.getAdapter()
					.getItem(position);

			// The footer row added with addFooterView carries no item and yields null. Shop rows
			// and invalid goods are also ignored. DEALMODE picks the wholesale or retail detail
			// screen, and both receive the product number as DetailNO.
			if (modle != null && !modle.isInvalid() && !("shop".equals(modle.getTag()))) {
				Intent intent = new Intent();
				intent.putExtra("DetailNO", modle.getPRODUCTNO());
				// 批发
				if ("PIFA".equals(modle.getDEALMODE())) {
					intent.setClass(context, PifaDetailActivity.class);

					// 零售
				} else if ("LINGSHOU".equals(modle.getDEALMODE())) {
					intent.setClass(context, LingshouDetailActivity.class);

				}
				startActivity(intent);
			}
		}

	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case SUBMITCHANGECODE:
			// Counts every reply whatever its content. When the count reaches changeAmount, one
			// price reload runs for the whole batch.
			changeCounter++;

			if (changeCounter == changeAmount) {
				update();
			}

			break;
		case DELETEGOODSCODE:
			getData(UPDATECODE);

			break;
		}
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		// A null map, or one without SHOP, leaves the list unchanged.
		if (map != null) {
			switch (tag) {
			case DATACODE:
				List<HashMap<String, Object>> list=null;
				if (map.containsKey("SHOP")) {
					list=(List<HashMap<String, Object>>) map.get("SHOP");
				}
				if (list!=null) {
					listView.onRefreshComplete();
					
					// Cleared first because convertData only appends.
					dataList.clear();

					convertData(list);
					initAdapter();
				}
				break;
			case UPDATEDATACODE:
				List<HashMap<String, Object>> list1=null;
				if (map.containsKey("SHOP")) {
					list1=(List<HashMap<String, Object>>) map.get("SHOP");
				}
				if (list1!=null) {
					// Patches prices in place, so the reply's shops and goods must match the order
					// convertData built from the earlier load.
					updateData(list1);
				}	
				break;
			case UPDATECODE:
				List<HashMap<String, Object>> list_update=null;
				if (map.containsKey("SHOP")) {
					list_update=(List<HashMap<String, Object>>) map.get("SHOP");
				}
				if (list_update!=null) {
					listView.onRefreshComplete();
					
					dataList.clear();
				
					convertData(list_update);
					updateAdapter();
				}
				
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_edit:
			if (adapter!=null) {		
				// Toggles edit mode. While editing, the delete panel replaces the checkout panel
				// and the label changes. The current select-all flag is passed along unchanged.
				if (!isEditedForAll) {
					isEditedForAll = true;	
					adapter.setStatusChange(isCheckedForAll, isEditedForAll);	
					tv_edit.setText("完成");
					
					rela_delete.setVisibility(View.VISIBLE);
					rela_submit.setVisibility(View.GONE);
					
				} else {
					isEditedForAll = false;
					adapter.setStatusChange(isCheckedForAll, isEditedForAll);
					tv_edit.setText("编辑");
					
					rela_delete.setVisibility(View.GONE);
					rela_submit.setVisibility(View.VISIBLE);
	
				}	
			}
			break;
		case R.id.tv_pay:// 去结算
			if (adapter == null) {
				break;
			}

			// Selected cart numbers are joined with commas, e.g. 12 and 15 give "12,15", sent as
			// CartNos. With nothing selected, no screen opens.
			List<ShoppingCartModle> list = adapter.getSelectItemData();
			if (list!=null&&list.size()>=1) {
				StringBuilder CartNos = new StringBuilder();
				CartNos.append("");
				boolean first = true;
				for (int i = 0; i < list.size(); i++) {
					if (first) {
						first = false;
						CartNos.append(list.get(i).getCARTNO());
					} else {
						CartNos.append(","+list.get(i).getCARTNO());
					}				
				}			
				Intent intent = new Intent(context,
						OrderConfirm4CartActivity.class);
				intent.putExtra("CartNos", CartNos.toString());				
				startActivity(intent);
			}
			

			break;
		case R.id.rela_delete:

			if (adapter != null) {
				// Deletes whatever the adapter reports as the delete selection, in a single
				// request.
				deleteGoods(adapter.getDeleteCartno());
			}

			break;
		case R.id.btn_clear:
			// Only shows the prompt. Deletion happens in the dialog's confirmed callback set up in
			// initCustomDialog.
			customDialog.showConfirmDialog(context, "确定清空失效商品吗?");
			break;
		}
	}
}
