/*
 * Shows an order confirmation screen for buying one product directly. It asks the server for an
 * order preview and shows the receiver, shop, item, express mode and totals, and it lets the user
 * change the quantity, the address and the express mode before paying. Server calls go through the
 * inherited getMapData, and each reply returns to getMapDataBack, where the integer tag picks
 * initData, updateData or a payment hand-off. Quantity and address changes resend the preview
 * request and refresh the shared fields EXPRESSWAY, EXPRESSPRICE and RECADDRESS along with the
 * labels. Confirming opens a pay-mode list, and the chosen mode builds the order JSON from those
 * fields and, on reply, opens the matching payment screen.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.alipay.AlipayPayActivity;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.AddressModle;
import com.example.mall.modle.Order_all;
import com.example.mall.modle.Order_goods;
import com.example.mall.modle.Order_shop;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.vipcentrality.activity.AddressActivity;
import com.example.mall.vipcentrality.wallet.ConfirmPayPswdActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;

public class OrderConfirm4BuyActivity extends MyBaseActivity implements
		View.OnClickListener{
	private Context context;
	private ImageView img_add,img_subtract,img_goods;
	private Button btn_ok;
	private TextView tv_name,tv_phone,tv_address,tv_shopName,tv_title_goods,tv_color,tv_sendTime,tv_price,
	tv_amount,tv_amount_modified,tv_total,tv_express_mode,tv_express_time,tv_price_total,tv_amount_total;
	private CustomDialog customDialog;
	private List<HashMap<String,Object>> payModeList,expressModeList;
	/**
	 * Tags passed to getMapData and switched on in getMapDataBack. The preview codes and the
	 * pay-mode codes share one tag space, so each value must stay distinct.
	 */
	private final int DATACODE = 1,DATACHANGECODE = 2,PAYMODE_ZHIFUBAO = 11,PAYMODE_YUE = 12,PAYMODE_WEIXIN = 13;
	/**
	 * Product selection read from the launching intent in getData. It is sent in every preview
	 * request and, through initOrderData, in the order, where CartNos goes out as the product
	 * number.
	 */
	private String SizeNo = "", ColorNo = "",CartNos = "";
	/**
	 * Receiver number chosen in AddressActivity. It stays empty until the user picks an address
	 * and is sent only by dataChange.
	 */
	private String RECNO = "";
	/**
	 * Num is the quantity from the intent and is used only for the first preview request; later
	 * requests send currentAmount.
	 */
	private int Num = 1,price4goods;
	/**
	 * Express mode and fee come from the server's EXPRESSMODE entries, either the first one by
	 * default or the dialog choice. BUYERMESSAGE is read from et_message just before an order is
	 * built.
	 */
	private String EXPRESSWAY="",EXPRESSPRICE="",BUYERMESSAGE="";
	private EditText et_message;
	/**
	 * Receiver number that the server returned in ORDERADDRESS; the order request is created
	 * against it.
	 */
	private String RECADDRESS = "";
	/**
	 * currentAmount is the quantity edited by the plus and minus buttons, seeded from the NUM in
	 * the preview reply.
	 */
	private int totalPrice,currentAmount;
	private View headView4Content;
	/**
	 * Request and result codes for address picking; onActivityResult acts only when both match.
	 */
	private final int AddressActivityRequestCode = 100,AddressActivityResultCode = 101;

	@Override
	public void initWidget() {
		// Keeps the keyboard hidden on entry and resizes the window when it opens, so the message
		// field can be reached.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.orderconfirm_buy);
		context = this;
		initHeadView();
		init();
		initData();
		// Order matters here: the views and the dialog must exist before getData fires the preview
		// request whose reply fills them.
		getData();
	}
	
	
	
	/**
	 * 初始化头部信息
	 */
	private void initHeadView() {
		View headView = findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("确认订单");
	}
	/**
	 * 初始化控件
	 */
	private void init() {
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_phone = (TextView)findViewById(R.id.tv_phone);
		tv_address = (TextView)findViewById(R.id.tv_address);
		
		tv_shopName = (TextView)findViewById(R.id.tv_shopName);
		tv_title_goods = (TextView)findViewById(R.id.tv_title_goods);
		tv_color = (TextView)findViewById(R.id.tv_color);
		tv_sendTime = (TextView)findViewById(R.id.tv_sendTime);
		tv_price = (TextView)findViewById(R.id.tv_price);
		tv_amount = (TextView)findViewById(R.id.tv_amount);
		tv_amount_modified = (TextView)findViewById(R.id.tv_amount_modified);
		tv_total = (TextView)findViewById(R.id.tv_total);
		
		tv_express_mode = (TextView)findViewById(R.id.tv_express_mode);
		tv_express_mode.setOnClickListener(this);
		tv_express_time = (TextView)findViewById(R.id.tv_express_time);
		tv_price_total = (TextView)findViewById(R.id.tv_price_total);
		tv_amount_total = (TextView)findViewById(R.id.tv_amount_total);
		
		
		img_subtract = (ImageView) findViewById(R.id.img_subtract);
		img_subtract.setOnClickListener(this);
		img_add = (ImageView) findViewById(R.id.img_add);
		img_add.setOnClickListener(this);
		img_goods = (ImageView) findViewById(R.id.img_goods);
		et_message = (EditText) findViewById(R.id.et_message);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		
		headView4Content = findViewById(R.id.headView4Content);
		headView4Content.setOnClickListener(this);
	}

	/**
	 * Builds the fixed pay-mode list shown by the confirm button, plus one dialog whose listener
	 * serves both dialog uses, told apart by the tag string passed to showListDialog.
	 */
	private void initData() {
		/*
		 * 支付方式列表
		 */
		payModeList = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> payModeMap = new HashMap<String, Object>();
		payModeMap.put("CODEID", "yue");
		payModeMap.put("CODENAME", "余额");
		payModeList.add(payModeMap);
		
		payModeMap = new HashMap<String, Object>();
		payModeMap.put("CODEID", "zhifubao");
		payModeMap.put("CODENAME", "支付宝");
		payModeList.add(payModeMap);
		
		payModeMap = new HashMap<String, Object>();
		payModeMap.put("CODEID", "weixin");
		payModeMap.put("CODENAME", "微信");
		payModeList.add(payModeMap);
		
		customDialog = new CustomDialog();
		customDialog.setListDialogSelect(new CustomDialog.ListDialogSelect() {
			@Override
			public void listDialogSelect(String tag, HashMap<String, Object> map) {
				// An express choice stores the mode and fee that initOrderData later sends with
				// the order.
				if("tv_express_mode".equals(tag)){
					tv_express_mode.setText(typeChange.object2String(map.get("EXPRESSWAYNAME")));
					EXPRESSWAY = typeChange.object2String(map.get("EXPRESSWAY"));
					EXPRESSPRICE = typeChange.object2String(map.get("EXPRESSPRICE"));
				}else if("payMode".equals(tag)){
					// A pay-mode choice creates the order at once, and its PAYMODE code becomes
					// the request tag so getMapDataBack knows which payment screen to open.
					if("zhifubao".equals(map.get("CODEID"))){
						getPayInfo(PAYMODE_ZHIFUBAO);
					}else if("yue".equals(map.get("CODEID"))){
						getPayInfo(PAYMODE_YUE);
					}else if("weixin".equals(map.get("CODEID"))){
						//未完待续
					}
				}
			}
		});
	}

	/**
	 * Fills the screen from the first preview reply. It returns early, leaving the views blank,
	 * when ORDERADDRESS, ORDERSHOP or the SHOP list is missing, and it reads only the first shop
	 * and that shop's first DETAILS item.
	 */
	private void initData(HashMap<String, Object> map) {
		if(map != null){
			HashMap<String, Object> map_head = (HashMap<String, Object>) map.get("ORDERADDRESS");//配送信息
			HashMap<String, Object> map_shop =  (HashMap<String, Object>) map.get("ORDERSHOP");//店铺信息
			if(map_shop == null || map_head ==null){
				return;
			}
			HashMap<String, Object> map_goods =  null;
			tv_total.setText(typeChange.object2String(map_shop.get("TOTALPRICE")));
			tv_price_total.setText(typeChange.object2String(map_shop.get("TOTALPRICE")));
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>)map_shop.get("SHOP");
			if(list == null || list.size() == 0){
				return;
			}
			HashMap<String, Object> map_shop1 =  list.get(0);
			if(map_shop1 != null){
				// The first listed express mode is the default until the user picks another one.
				expressModeList = (List<HashMap<String,Object>>) map_shop1.get("EXPRESSMODE");
				if(expressModeList != null && expressModeList.size()>0){
					tv_express_mode.setText(typeChange.object2String(expressModeList.get(0).get("EXPRESSWAYNAME")));
					EXPRESSWAY = typeChange.object2String(expressModeList.get(0).get("EXPRESSWAY"));
					EXPRESSPRICE = typeChange.object2String(expressModeList.get(0).get("EXPRESSPRICE"));
				}
				
				List<HashMap<String, Object>> list1 = (List<HashMap<String, Object>>) map_shop1.get("DETAILS");
				if(list1!= null && list1.size() > 0){
					map_goods =  list1.get(0);
				}
				tv_name.setText(typeChange.object2String(map_head.get("RECUSER")));
				tv_phone.setText(typeChange.object2String(map_head.get("RECPHONE")));
				tv_address.setText(typeChange.object2String(map_head.get("ADDRESS")));
				
				tv_shopName.setText(typeChange.object2String(map_shop1.get("SHOPNAME")));
				tv_express_time.setText(typeChange.object2String(map_shop1.get("EXPRESSNOTE")));
				
				// The RECNO of the previewed address is kept as RECADDRESS for the order request.
				RECADDRESS = typeChange.object2String(map_head.get("RECNO"));
				if(map_goods != null){
					tv_title_goods.setText(typeChange.object2String(map_goods.get("TITLE")));
					tv_color.setText(typeChange.object2String(map_goods.get("NOTE")));
					tv_sendTime.setText(typeChange.object2String(map_goods.get("")));
					tv_price.setText(typeChange.object2String(map_goods.get("PRICENAME")));
					tv_amount.setText(typeChange.object2String(map_goods.get("NUM")));
					tv_amount_modified.setText(typeChange.object2String(map_goods.get("NUM")));
					price4goods =  typeChange.object2Integer(map_goods.get("PRICE"));
					// The plus and minus buttons step from the quantity in the reply, not from the
					// intent's Num.
					currentAmount = typeChange.object2Integer(map_goods.get("NUM"));
					tv_amount_total.setText("共计"+map_goods.get("NUM")+"件商品");
					if(typeChange.object2String(map_goods.get("FIRSTIMAGE")) != null){
						// Loads the first image asynchronously; the listener sets the bitmap once
						// it arrives, and a null bitmap leaves the view unchanged.
						ImageLoader.getInstance().displayImage(typeChange.object2String(map_goods.get("FIRSTIMAGE")), img_goods, ImageLoaderUtils.getInstance().getCustomOptions(), new SimpleImageLoadingListener(){
					          @Override
					          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					                  if (loadedImage != null) {
					                	  img_goods.setImageBitmap(loadedImage);
					                  }
					          }
					   });
					}
					
				}
			}
		}
	}
	/**
	 * Refreshes the screen after dataChange. Unlike initData, it leaves the goods row and quantity
	 * labels alone, because onClick has already set them, and it rebinds the express mode, totals,
	 * address and shop details.
	 */
	private void updateData(HashMap<String, Object> map){
		if(map != null){
			HashMap<String, Object> map_head = (HashMap<String, Object>) map.get("ORDERADDRESS");//配送信息
			HashMap<String, Object> map_all =  (HashMap<String, Object>) map.get("ORDERSHOP");//店铺信息
			if(map_all == null || map_head ==null){
				return;
			}
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>)map_all.get("SHOP");
			if(list == null || list.size() == 0){
				return;
			}
			HashMap<String, Object> map_shop =  list.get(0);
			
			expressModeList = (List<HashMap<String,Object>>) map_shop.get("EXPRESSMODE");
			if(expressModeList != null && expressModeList.size()>0){
				// The chosen mode is kept, with its fee for the new quantity or address; the first
				// listed one is taken when it is no longer offered.
				HashMap<String, Object> mode = expressModeList.get(0);
				// Example: with EXPRESSWAY "2" and modes "1" and "2" listed, the loop ends on mode
				// "2". If only "1" is listed, mode stays on the first entry, and if a code appears
				// twice the last match wins.
				for(HashMap<String, Object> m : expressModeList){
					if(EXPRESSWAY.equals(typeChange.object2String(m.get("EXPRESSWAY")))){
						mode = m;
					}
				}
				tv_express_mode.setText(typeChange.object2String(mode.get("EXPRESSWAYNAME")));
				EXPRESSWAY = typeChange.object2String(mode.get("EXPRESSWAY"));
				EXPRESSPRICE = typeChange.object2String(mode.get("EXPRESSPRICE"));
			}
			
			tv_total.setText(typeChange.object2String(map_all.get("TOTALPRICE")));
			tv_price_total.setText(typeChange.object2String(map_all.get("TOTALPRICE")));
			
			tv_name.setText(typeChange.object2String(map_head.get("RECUSER")));
			tv_phone.setText(typeChange.object2String(map_head.get("RECPHONE")));
			tv_address.setText(typeChange.object2String(map_head.get("ADDRESS")));
			
			tv_shopName.setText(typeChange.object2String(map_shop.get("SHOPNAME")));
			tv_express_time.setText(typeChange.object2String(map_shop.get("EXPRESSNOTE")));
			
			RECADDRESS = typeChange.object2String(map_head.get("RECNO"));
		}
	}
	
	/**
	 * 处理订单
	 * @return
	 */
	private String initOrderData() {
		String result = "";
		Order_all order_all = new Order_all();
		List<Order_shop> order_shops = new ArrayList<Order_shop>();
		Order_shop order_shop = new Order_shop();
		List<Order_goods> order_goodses = new ArrayList<Order_goods>();
		Order_goods order_goods = new Order_goods();

		try {
			order_shop.setBUYERMESSAGE(BUYERMESSAGE);
			order_shop.setEXPRESSWAY(EXPRESSWAY);
			order_shop.setEXPRESSPRICE(EXPRESSPRICE);
			
			order_goods.setSIZENO(SizeNo);
			order_goods.setCOLORNO(ColorNo);
			order_goods.setPRODUCTNO(CartNos);
			// The quantity is sent as text, so a currentAmount of 3 becomes "3".
			order_goods.setNUM(String.valueOf(currentAmount));

			order_goodses.add(order_goods);

			order_shop.setPRODUCTS(order_goodses);
			order_shops.add(order_shop);

			order_all.setSHOP(order_shops);
			order_all.setRECADDRESS(RECADDRESS);
			ObjectMapper objectMapper = new ObjectMapper();
			result = objectMapper.writeValueAsString(order_all);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Sends the first preview request with the intent's product, size, colour and quantity. Num
	 * falls back to 1 when the extra is absent, while an absent string extra comes back as null.
	 */
	private void getData() {
		if(getIntent()!=null){
			SizeNo = getIntent().getStringExtra("SizeNo");
			ColorNo = getIntent().getStringExtra("ColorNo");
			CartNos = getIntent().getStringExtra("CartNos");
			Num = getIntent().getIntExtra("Num", 1);
			String url = MyApplication.IPCONFIG+"Other/OrderPreview.ashx";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("OPType", "Prod"));
			params.add(new BasicNameValuePair("CartNos", CartNos));
			params.add(new BasicNameValuePair("Num", String.valueOf(Num)));
			params.add(new BasicNameValuePair("SizeNo", SizeNo));
			params.add(new BasicNameValuePair("ColorNo", ColorNo));
			getMapData(url, params, DATACODE);
		}
	}
	
	/**
	 * Asks the server to recompute the preview after the quantity or address changes. The reply
	 * goes to updateData, which keeps the chosen express mode at its new fee.
	 */
	private void dataChange(){
		showLoadingDialog(context);
		String url = MyApplication.IPCONFIG+"Other/OrderPreview.ashx";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OPType", "Prod"));
		params.add(new BasicNameValuePair("CartNos", CartNos));
		params.add(new BasicNameValuePair("Num", String.valueOf(currentAmount)));
		params.add(new BasicNameValuePair("SizeNo", SizeNo));
		params.add(new BasicNameValuePair("ColorNo", ColorNo));
		// RECNO is empty until an address has been picked, so a quantity change made before that
		// sends an empty value.
		params.add(new BasicNameValuePair("RECNO", RECNO));
		getMapData(url, params, DATACHANGECODE);
	}

	/**
	 * Reads the buyer message first because initOrderData copies BUYERMESSAGE into the order. The
	 * pay-mode code passes through as the request tag, so the reply reaches the matching case.
	 */
	private void getPayInfo(int tag) {
		BUYERMESSAGE = typeChange.editable2String(et_message.getText());
		String url = MyApplication.IPCONFIG + "Other/Order.ashx";
		String json = initOrderData();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "CR_ORDER"));
		params.add(new BasicNameValuePair("RECADDRESS", RECADDRESS));
		params.add(new BasicNameValuePair("SHOP", json));

		showLoadingDialog(context);
		getMapData(url, params, tag);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an address returned with result 101 is applied. The labels update at once, and
		// dataChange asks for a preview against the new RECNO, whose reply resets RECADDRESS.
		if(requestCode == AddressActivityRequestCode && resultCode == AddressActivityResultCode && data != null){
			AddressModle addressModle = data.getParcelableExtra("data");
			if(addressModle != null){
				tv_name.setText(addressModle.getRECNAME());
				tv_phone.setText(addressModle.getRECPHONE());
				tv_address.setText(addressModle.getADDRESSNAME());
				RECNO = addressModle.getRECNO(); 
				dataChange();
			}
		}
	}
	
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		// A null reply does nothing for any tag.
		if(map != null){
			switch (tag) {
			case DATACODE:
				initData(map);
				break;
			case DATACHANGECODE:
				updateData(map);
				break;
			case PAYMODE_ZHIFUBAO:
				// On a pay reply, the server's trade details go to the payment screen and this
				// screen finishes, so going back skips it.
				Intent intent = new Intent(context,
						AlipayPayActivity.class);
				intent.putExtra("tradeNo", typeChange.object2String(map.get("TRADENO"))); 
				intent.putExtra("notifyUrl", typeChange.object2String(map.get("NOTIFYURL")));
				intent.putExtra("price", typeChange.object2String(map.get("AMOUNT")));
				intent.putExtra("name", typeChange.object2String(map.get("PRODUCTNAME")));
				intent.putExtra("detail", typeChange.object2String(map.get("PRODUCTDESCRIPTION")));
				startActivity(intent);
				finish();
				break;
			case PAYMODE_YUE:
				Intent intent2 = new Intent(context,
						ConfirmPayPswdActivity.class);
				intent2.putExtra("ORDERNO", typeChange.object2String(map.get("ORDERNO")));
				intent2.putExtra("tag", "goods");
				startActivity(intent2);
				finish();
				break;
			case PAYMODE_WEIXIN:
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headView4Content:
			// Opens the address list in select mode; the pick comes back through onActivityResult.
			Intent intent = new Intent(context, AddressActivity.class).putExtra("status", "select");
			startActivityForResult(intent, AddressActivityRequestCode);
			break;
		case R.id.img_add:
			// Each step updates the labels immediately and then asks the server for new totals;
			// for example, 2 becomes 3 and shows "x3" and "共计3件商品".
			currentAmount++;
			tv_amount.setText("x"+currentAmount);
			tv_amount_modified.setText(""+currentAmount);
			tv_amount_total.setText("共计"+currentAmount+"件商品");
			dataChange();
			break;
		case R.id.img_subtract:
			// The guard keeps the quantity at 1 or more: at 1, a tap does nothing and sends no
			// request.
			if(currentAmount>1){
				currentAmount--;
				tv_amount.setText("x"+currentAmount);
				tv_amount_modified.setText(""+currentAmount);
				tv_amount_total.setText("共计"+currentAmount+"件商品");
				dataChange();
			}
			break;
		case R.id.tv_express_mode:
			// No list exists until a preview reply provides one, so the tap is ignored before
			// then.
			if(expressModeList != null){
				customDialog.showListDialog(context, expressModeList, "EXPRESSWAYNAME", "tv_express_mode");
			}
			break;
		case R.id.btn_ok:
			// The chosen pay mode reaches the listener set up in initData under the tag payMode.
			customDialog.showListDialogWithTitle(context, payModeList, "CODENAME", "支付方式", "payMode");
			break;
		default:
			break;
		}
	}
}
