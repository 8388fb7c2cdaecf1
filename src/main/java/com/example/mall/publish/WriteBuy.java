/*
 * Runs a form for publishing a buy request, or for editing one when the launching intent carries
 * an "info" extra. On start-up the code-list options are loaded from DBManager and the role is
 * chosen; in edit mode the stored record is requested, and the reply is poured into the form
 * fields. Picker dialogs, the date dialog and child activities fill the str_ code fields and the
 * PID, CID and DID region ids. On submit, the typed text is copied into the str_ fields, a
 * multipart request is built on a new thread, and the server reply is handled in
 * getMapDataBackFromSend.
 */
package com.example.mall.publish;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.activity.RuleActivity;
import com.example.mall.citylist.CityListActivity;
import com.example.mall.custom_view.GridViewForListView;
import com.example.mall.dao.DataConvert;
import com.example.mall.db.DBManager;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.login.UserInfoUtils;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.BuyInfo;
import com.example.mall.modle.ImageUpdateModle;
import com.example.mall.modle.UserInfo;
import com.example.mall.publish.activity.ExtraServiceActivity;
import com.example.mall.utils.ImageFactory;
import com.example.mall.vipcentrality.activity.DetailCityListAcitvity;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/** 发布求购 */
public class WriteBuy extends WriteActivity implements View.OnClickListener {
	/**
	 * Set once in initData to ROLE_ADD or ROLE_UPDATE; sendData reads it to choose the endpoint
	 * and whether BUYNO and DELIMAGE are sent.
	 */
	private String role;

	private final String ROLE_ADD = "add", ROLE_UPDATE = "update";

	private Context context;
	private DBManager dbManager;
	private TextView tv_address, tv_classis, tv_unit, tv_validity, tv_tradeMode,
			tv_title;
	private EditText et_address, et_price, et_title, ed_amount, et_note;
	private GridViewForListView mGridView;
	private List<HashMap<String, Object>> listProductType, listUnit,
			listBuyTradeMode, listQTWH, listBLFL, listXMFS, listCRZ, listTZ;
	private List<HashMap<String, Object>> listLogisticsSet;
	private Button btn_ok;
	/**
	 * Province, city and district ids sent as PID, CID and DID. In add mode they come from the
	 * logged-in user, in edit mode from the loaded record, and later from the detail city list
	 * result.
	 */
	private String PID, DID, CID, address;
	private TextView tv_logisticsSet;
	/**
	 * Passed to setResult only after the server reports success.
	 */
	private final int RESULT_BUY = 401;
	/**
	 * The two request codes differ, so onActivityResult can tell the address picker from the
	 * supply region picker even though both result codes are 1.
	 */
	private final int REQUEST_DETAILCITYLIST = 100, RESULT_DETAILCITYLIST = 1;
	private final int REQUEST_CITYLIST = 200, RESULT_CITYLIST = 1;
	private TextView tv_NeedRegion;
	private String str_NeedRegion = "";
	/**
	 * Tags passed with each request so the reply callbacks know which request answered: detail
	 * loading versus publishing.
	 */
	private final int CODE_SENDDATA = 1, CODE_DETAILDATA = 2;
	private List<String> listfile = new ArrayList<String>();

	private String currentPRODUCTNO;

	/**
	 * The str_ fields hold the codes or texts actually sent. The labels only show display names,
	 * and the picker callbacks update the two together.
	 */
	private String str_classis = "";
	private String str_unit = "";
	private String str_validity = "";
	private String str_address = "";
	private String str_tradeMode = "";
	private String str_title = "";
	private String str_amount = "";
	private String str_note = "";
	private String str_price = "";
	private String str_logisticsSet = "";

	private String TAG = "WriteBuy";

	/**
	 * Views must be bound in init and initHeadView before initData, because initData writes to
	 * tv_address and tv_title.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		setContentView(R.layout.write_qiugou);
		context = this;
		dbManager = DBManager.getInstance();
		init();
		initHeadView();
		initData();
		setListDialogInterface();
	}

	private void init() {
		mGridView = (GridViewForListView) findViewById(R.id.gridView1);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_classis = (TextView) findViewById(R.id.tv_classis);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_NeedRegion = (TextView) findViewById(R.id.tv_NeedRegion);
		tv_validity = (TextView) findViewById(R.id.tv_validity);
		tv_tradeMode = (TextView) findViewById(R.id.tv_tradeMode);
		tv_logisticsSet = (TextView) findViewById(R.id.tv_logisticsSet);

		et_address = (EditText) findViewById(R.id.et_address);
		et_price = (EditText) findViewById(R.id.et_price);
		et_title = (EditText) findViewById(R.id.et_title);
		ed_amount = (EditText) findViewById(R.id.ed_amount);
		et_note = (EditText) findViewById(R.id.et_note);

		tv_address.setOnClickListener(this);
		tv_classis.setOnClickListener(this);
		tv_unit.setOnClickListener(this);
		tv_validity.setOnClickListener(this);
		tv_NeedRegion.setOnClickListener(this);
		tv_tradeMode.setOnClickListener(this);
		tv_logisticsSet.setOnClickListener(this);
	}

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

		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("发布求购");
		TextView tv_ok = (TextView) headView.findViewById(R.id.tv_ok);
		tv_ok.setText("查看规则");
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setOnClickListener(this);
	}

	/** 初始化数据 **/
	private void initData() {
		// Every option list is read from the local DBManager before the role is decided. Later,
		// detail loading looks up codes in listProductType and listBuyTradeMode, and
		// changeItemStatus swaps in one of the category unit lists.
		listProductType = dbManager.queryByType("ProductType");
		listUnit = dbManager.queryByType("Unit");
		listBuyTradeMode = dbManager.queryByType("BuyTradeMode");
		listLogisticsSet = dbManager.queryByType("QGLogisticsSet");
		listTZ = dbManager.queryByType("TZ");
		listCRZ = dbManager.queryByType("CRZ");
		listBLFL = dbManager.queryByType("BLFL");
		listXMFS = dbManager.queryByType("XMFS");
		listQTWH = dbManager.queryByType("QTWH");

		// In edit mode the grid is set up only after the detail reply arrives, in initDetailData,
		// so the stored images can be attached first.
		if (getIntent() != null && getIntent().getParcelableExtra("info") != null) {// 修改界面
			role = ROLE_UPDATE;
			BuyInfo info = getIntent().getParcelableExtra("info");
			currentPRODUCTNO = info.getBUYNO();
			getData(currentPRODUCTNO);
			tv_title.setText("详情修改");
		} else {
			role = ROLE_ADD;
			setGridViewForListView(context, mGridView);// 初始化griview
			// A new request starts with the user's own region as its address; tv_address shows
			// province, city and district names joined with no separator.
			UserInfo userInfo = UserInfoUtils.getInstance().getUserInfo();
			tv_address.setText(userInfo.getPNAME() + userInfo.getCNAME()
					+ userInfo.getDNAME());
			PID = userInfo.getPID();
			DID = userInfo.getDID();
			CID = userInfo.getCID();
		}
	}

	// 获取信息数据
	private void getData(String no) {
		// The request is asynchronous: getMapData hands the reply to getMapDataBack with
		// CODE_DETAILDATA.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("BuyNo", no));// 求购编号
		params.add(new BasicNameValuePair("OperType", "Buy"));
		String url = MyApplication.IPCONFIG + "Mall/Query.ashx";
		getMapData(url, params, CODE_DETAILDATA);
	}

	/** 设置列表弹窗回调接口 */
	private void setListDialogInterface() {
		// One callback serves every list dialog. The tag passed to showListDialog in onClick picks
		// the branch, and an unknown tag changes nothing.
		setListDialogSelect(new MyBaseActivity.ListDialogSelect() {

			@Override
			public void listDialogSelect(String tag, String no, String name) {
				if ("tv_classis".equals(tag)) {
					tv_classis.setText(name);
					str_classis = no;
					// Choosing a category also swaps the unit options, so a unit must be picked
					// after the category for the list to match.
					changeItemStatus(name);
				} else if ("tv_unit".equals(tag)) {
					tv_unit.setText(name);
					str_unit = no;
				} else if ("tv_validity".equals(tag)) {
					tv_validity.setText(name);
					str_validity = no;
				} else if ("tv_tradeMode".equals(tag)) {
					tv_tradeMode.setText(name);
					str_tradeMode = no;
				} else if ("tv_logisticsSet".equals(tag)) {
					tv_logisticsSet.setText(name);
					str_logisticsSet = no;
				}
			}
		});
	}

	// 商品分类选择回调
	private void changeItemStatus(String type) {
		// Points listUnit at the unit list of the named category. A name matching none of the five
		// leaves the current list in place, so in add mode it stays the general Unit list.
		if ("布料辅料".equals(type)) {
			listUnit = listBLFL;
		} else if ("其它尾货".equals(type)) {
			listUnit = listQTWH;
		} else if ("童装".equals(type)) {
			listUnit = listTZ;
		} else if ("成人装".equals(type)) {
			listUnit = listCRZ;
		} else if ("鞋帽服饰".equals(type)) {
			listUnit = listXMFS;
		}
	}

	/**
	 * Reads only the str_ fields, the region ids and the image paths, so getInputData must run
	 * first, as onClick does. The request is built on a background thread because image files are
	 * scaled and written here.
	 */
	private void sendData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url;
					MultipartEntity entity = new MultipartEntity();
					if (ROLE_UPDATE.equals(role)) {
						url = MyApplication.IPCONFIG
								+ "MallBuy/UpdateBuy.ashx";
						entity.addPart("BUYNO", new StringBody(
								currentPRODUCTNO));
						// Lists the names of the images removed while editing, joined with commas
						// by getDeleteImagesStr.
						entity.addPart("DELIMAGE", new StringBody(
								getDeleteImagesStr(getDeleteImgList())));
					} else {
						url = MyApplication.IPCONFIG
								+ "MallBuy/InsertBuy.ashx";
					}
					// Text parts are encoded as UTF-8 so Chinese input reaches the server intact.
					entity.addPart("TITLE", new StringBody(str_title,
							Charset.forName("UTF-8")));
					entity.addPart("BUYTYPE", new StringBody(str_classis,
							Charset.forName("UTF-8")));
					entity.addPart("NUM", new StringBody(str_amount,
							Charset.forName("UTF-8")));
					entity.addPart("UNIT", new StringBody(str_unit,
							Charset.forName("UTF-8")));
					entity.addPart("price", new StringBody(str_price,
							Charset.forName("UTF-8")));
					entity.addPart("logisticsSet", new StringBody(
							str_logisticsSet, Charset.forName("UTF-8")));
					entity.addPart("TRADEMODE", new StringBody(str_tradeMode,
							Charset.forName("UTF-8")));
					entity.addPart("NeedRegion", new StringBody(
							str_NeedRegion, Charset.forName("UTF-8")));
					entity.addPart("Note", new StringBody(str_note,
							Charset.forName("UTF-8")));
					entity.addPart("ENDDATE", new StringBody(str_validity,
							Charset.forName("UTF-8")));
					entity.addPart("Address", new StringBody(str_address,
							Charset.forName("UTF-8")));
					entity.addPart("PID", new StringBody(PID, Charset
							.forName("UTF-8")));
					entity.addPart("DID", new StringBody(DID, Charset
							.forName("UTF-8")));
					entity.addPart("CID", new StringBody(CID, Charset
							.forName("UTF-8")));
					entity.addPart("PubMark", new StringBody("1"));
					// Each selected image is scaled into a file tagged by its index and sent as a
					// numbered part. With two paths, the parts are Image1 and Image2, built from
					// files tagged WriteBuy_image0 and WriteBuy_image1.
					listfile = getImgPath();
					if (listfile != null && listfile.size() > 0) {
						for (int i = 0; i < listfile.size(); i++) {
							File zoomFile = ImageFactory.getInstance()
									.getZoomImageFile(
											listfile.get(i),TAG+"_image"+i);
							FileBody body = new FileBody(zoomFile, "image/png");
							entity.addPart("Image" + (i + 1), body);
						}
					}
					btn_ok.setClickable(false);
					// The reply comes back through getMapDataBackFromSend with CODE_SENDDATA.
					sendFileToServer(url, entity, CODE_SENDDATA);
				} catch (final Exception e) {
					// 后台线程中不能直接操作界面，切换到主线程提示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoadingDialog();
							Toast.makeText(context, "错误信息:" + e, Toast.LENGTH_SHORT).show();
						}
					});
					Log.i(TAG, "---setData 异常:" + e);
				}
			}
		}).start();
	}

	/** 集合转字符串 */
	private String getDeleteImagesStr(List<ImageUpdateModle> list) {
		// Joins image names with commas and no trailing separator; names a, b and c give "a,b,c".
		// An empty or null list gives an empty string.
		String result = "";
		if (list != null && !(list.size() == 0)) {
			boolean isFirst = true;
			for (int i = 0; i < list.size(); i++) {
				if (isFirst) {
					isFirst = false;
					result = list.get(0).getNAME();
				} else {
					result += "," + list.get(i).getNAME();
				}
			}
		}
		return result;
	}

	/** 发布日期设置框弹窗 */
	private void showDataTimeDialog() {
		// The picker hands back two forms of the date: the formatted one is shown and the original
		// one is sent as ENDDATE.
		CustomDialog customDialog = new CustomDialog();
		customDialog.setDatePickerSelectedIF(new CustomDialog.DatePickerSelected() {

			@Override
			public void datePickerSelected(String formatTime, String originalTime) {
				tv_validity.setText(formatTime);
				str_validity = originalTime;
			}
		});
		customDialog.showDatePickerDialog(context);
	}

	/** 毫秒值转时间 showTime是否使用显示格式 */
	private String getStringDate(Long time, Boolean showTime) {
		// With showTime true the pattern includes dashes and a colon; otherwise the same fields
		// run together as twelve digits, year first.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
		SimpleDateFormat formatterShow = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		return showTime ? formatterShow.format(time) : formatter.format(time);
	}

	/** 获取输入文字 **/
	private void getInputData() {
		// Copies the typed text into the str_ fields so the background thread in sendData reads
		// settled values rather than the views.
		str_price = typeChange.charSequence2String(et_price.getText());
		str_address = typeChange.charSequence2String(et_address.getText());
		str_title = typeChange.editable2String(et_title.getText());
		str_amount = typeChange.editable2String(ed_amount.getText());
		str_note = typeChange.editable2String(et_note.getText());
	}

	/** 初始化详情数据 */
	private void initDetailData(BuyInfo detailData) {
		// The category is applied first, so listUnit matches the loaded record before the user
		// opens the unit picker.
		changeItemStatus(detailData.getBUYTYPENAME());
		// The stored images are attached before the grid is set up, so the grid shows them.
		setPreviousListfile(detailData.getIMAGESLIST());
		setGridViewForListView(context, mGridView);
		tv_classis.setText(detailData.getBUYTYPENAME());
		// The reply names the category only, so its code is found in the ProductType list.
		for (HashMap<String, Object> map : listProductType) {
			if (typeChange.object2String(map.get("CODENAME")).equals(detailData.getBUYTYPENAME())) {
				str_classis = typeChange.object2String(map.get("CODENO"));
			}
		}
		et_title.setText(detailData.getTITLE());
		ed_amount.setText(detailData.getNUM());
		tv_unit.setText(detailData.getUNITNAME());
		str_unit =  detailData.getUNIT();
		tv_NeedRegion.setText(detailData.getNEEDREGIONNAME());
		// The loaded supply region is kept, so it is sent again unless another is picked.
		str_NeedRegion = detailData.getNEEDREGION();
		et_address.setText(detailData.getADDRESS());
		// Keeping the stored ids means an unchanged address is sent back as loaded.
		PID = detailData.getPID();
		DID = detailData.getDID();
		CID = detailData.getCID();
		tv_address.setText(detailData.getPNAME() + detailData.getCNAME()
				+ detailData.getDNAME());
		et_price.setText(detailData.getPRICENAME());
		et_note.setText(detailData.getNOTE());
		tv_logisticsSet.setText(detailData.getLOGISTICSSETNAME());
		str_logisticsSet =  detailData.getLOGISTICSSET();
		tv_validity.setText(detailData.getENDDATENAME());
		// The reply gives only the display date, so it is converted with dataFormat to digits for
		// sending. Picking a new date replaces it with the picker's original value.
		str_validity =  detailData.getENDDATENAME();
		str_validity = dataFormat(str_validity);
		tv_tradeMode.setText(detailData.getTRADEMODENAME());
		// The reply names the trade mode only, so its code is found in the BuyTradeMode list.
		for (HashMap<String, Object> map : listBuyTradeMode) {
			if (typeChange.object2String(map.get("CODENAME")).equals(detailData.getTRADEMODENAME())) {
				str_tradeMode = typeChange.object2String(map.get("CODENO"));
			}
		}
	}

	/** 日期格式化 */
	private String dataFormat(String str) {
		// Parses a date written with 年, 月 and 日 markers into year, month and day, then pads month
		// and day to two digits. Month 3 and day 5 become the year followed by 0305. The string
		// must contain all three markers in order, or parsing throws.
		int year = Integer.valueOf(str.substring(0, str.indexOf("年")));
		int month = Integer.valueOf(str.substring(
				str.indexOf("年") + 1, str.indexOf("月")));
		int day = Integer.valueOf(str.substring(
				str.indexOf("月") + 1, str.indexOf("日")));
		return String.format("%d%02d%02d", year, month, day);
	}

	/**
	 * Only results carrying the expected request and result codes change the form; a cancelled
	 * picker leaves the current values.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_DETAILCITYLIST
				&& resultCode == RESULT_DETAILCITYLIST && data != null) {
			PID = data.getStringExtra("PID");
			CID = data.getStringExtra("CID");
			DID = data.getStringExtra("DID");
			address = data.getStringExtra("address");
			tv_address.setText(address);
		} else if (requestCode == REQUEST_CITYLIST
				&& resultCode == RESULT_CITYLIST) {
			str_NeedRegion = data.getStringExtra("id");
			tv_NeedRegion.setText(data.getStringExtra("name"));
		}
	}

	/**
	 * A null map is ignored; only the detail reply is handled, and only when it holds INFO.
	 */
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		if (map != null) {
			switch (tag) {
			case CODE_DETAILDATA:
				if (map.containsKey("INFO")) {
					BuyInfo detailData = DataConvert.getInstance()
							.getBuyInfo((HashMap<String, Object>) map.get("INFO"));
					initDetailData(detailData);
				}
				break;
			}

		}
	}

	/**
	 * The submit branch shows the loading dialog before starting the thread. The error path in
	 * sendData dismisses it on the UI thread when building the request fails.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			getInputData();
			showLoadingDialog(context);
			sendData();
			break;
		case R.id.tv_address:
			Intent intent2 = new Intent(this, DetailCityListAcitvity.class);
			startActivityForResult(intent2, REQUEST_DETAILCITYLIST);
			break;
		case R.id.tv_validity:
			showDataTimeDialog();
			break;
		case R.id.tv_classis:
			// Each picker gets the tag whose branch in setListDialogInterface stores its choice.
			showListDialog(context, listProductType,"tv_classis");
			break;
		case R.id.tv_unit:
			showListDialog(context, listUnit,"tv_unit");
			break;
		case R.id.tv_logisticsSet:
			showListDialog(context, listLogisticsSet,"tv_logisticsSet");
			break;
		case R.id.tv_tradeMode:
			showListDialog(context, listBuyTradeMode,"tv_tradeMode");
			break;
		case R.id.tv_ok:
			Intent intent1 = new Intent(context, RuleActivity.class);
			intent1.putExtra("url", MyApplication.IPCONFIG + "Rule/qiugou.html");
			startActivity(intent1);
			break;
		case R.id.tv_NeedRegion:
			// 选择所需供货方地区
			Intent intent = new Intent(context, CityListActivity.class).putExtra(
					"mode", 2);
			startActivityForResult(intent, REQUEST_CITYLIST);
			break;
		}
	}

	/**
	 * The submit button is clickable again whatever the outcome. On success the result code is
	 * set, the returned DATA is passed as TypeNo to the extra service screen, and this form
	 * finishes.
	 */
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case CODE_SENDDATA:// 发布结果
			btn_ok.setClickable(true);
			if (map != null && map.containsKey("SUCCESS")) {
				// Only the string T counts as success; any other value shows the failure toast,
				// with MESSAGE appended when present.
				if ("T".equals(map.get("SUCCESS"))) {
					Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_BUY);
					Intent intent = new Intent(context,
							ExtraServiceActivity.class);
					intent.putExtra("Method", "QIUGOU");
					intent.putExtra("TypeNo", typeChange.object2String(map
							.get("DATA")));
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(
							context,
							"发布失败:"
									+ (map.containsKey("MESSAGE") ? map.get(
											"MESSAGE").toString() : ""), Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		}
	}

}
