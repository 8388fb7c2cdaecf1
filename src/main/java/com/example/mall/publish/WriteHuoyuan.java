/*
 * Form screen for creating or editing a stock listing. initWidget builds the views, loads each
 * picker's options from the local DBManager by type name, and then either fills defaults from the
 * logged-in user or requests the existing record, whose reply in getMapDataBack fills every field.
 * Picker choices arrive through the list-dialog callback, which puts the shown name in a TextView
 * and the code in a str_ field. On submit, getInputData copies the text fields on the UI thread,
 * then sendData builds a multipart request on a worker thread, and getMapDataBackFromSend handles
 * the reply.
 */
package com.example.mall.publish;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.activity.RuleActivity;
import com.example.mall.custom_view.GridViewForListView;
import com.example.mall.custom_view.RichTextEditor;
import com.example.mall.dao.DataConvert;
import com.example.mall.db.DBManager;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.login.UserInfoUtils;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.HuoyuanInfo;
import com.example.mall.modle.ImageUpdateModle;
import com.example.mall.modle.RichTextModle;
import com.example.mall.modle.UserInfo;
import com.example.mall.publish.activity.ExtraServiceActivity;
import com.example.mall.utils.FileUtils;
import com.example.mall.utils.ImageFactory;
import com.example.mall.vipcentrality.activity.DetailCityListAcitvity;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/** 发布货源：带"info"(HuoyuanInfo)时修改已有货源，否则新建 */
public class WriteHuoyuan extends WriteActivity implements View.OnClickListener {
	private TextView tv_title;

	private Context context;
	private LinearLayout line_rootView, line_addImg;
	private Button btn_ok;
	private TextView tv_classis, tv_unit, tv_dealMode, tv_stockTime, tv_tradeMode,
			tv_logisticsSet, tv_validity, tv_address;
	private EditText et_title, ed_amount, et_price, et_address;
	private RichTextEditor richText;
	private GridViewForListView mGridView;

	private DBManager dbManager;

	private List<HashMap<String, Object>> listProductType,// 产品分类
			listUnit,// 单位
			listInventoryYear,// 库存时间
			listHYDealMode,// 交货方式
			listTradeMode,// 交易方式
			listLogisticsSet,// 物流配置
			listBLFL,// 布料辅料
			listTZ,// 童装
			listCRZ,// 成人装
			listXMFS,// 鞋帽服饰
			listQTWH;// 其它尾货

	/**
	 * Province, district and city codes of the listing's location; they come from the user
	 * profile, the loaded record, or DetailCityListAcitvity.
	 */
	private String PID, DID, CID;

	/**
	 * This request code and the result code below must both match before onActivityResult accepts
	 * a picked address.
	 */
	private final int REQUEST_DETAILCITYLIST = 100;
	private final int RESULT_DETAILCITYLIST = 1;

	private final String ROLE_ADD = "add";// 新建
	private final String ROLE_UPDATE = "update";// 修改
	/**
	 * Set once in initData; it chooses the update or insert endpoint in sendData and whether the
	 * number and deleted images are sent.
	 */
	private String role;

	/**
	 * Tags passed with network calls, so the callbacks can tell the submit reply from the detail
	 * reply.
	 */
	private final int CODE_SENDDATA = 1;
	private final int CODE_DETAILDATA = 2;

	/**
	 * Sent back to the caller with setResult after a successful publish.
	 */
	private final int RESULT_HUOYUAN = 301;

	// 判断键盘弹出或隐藏
	private boolean isEditTouch, isKeyBoardUp;

	// 相机
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1022;
	// 从相册选择图片
	private static final int REQUEST_CODE_PICK_IMAGE = 1023;
	private FileUtils mFileUtils;

	/**
	 * Serialized ordering of the rich-text description, filled by getInputData and sent as ITINFO.
	 */
	private String richTextString = "";
	private List<String> richTextImages;

	private List<String> listfile = new ArrayList<String>();

	/**
	 * Set only in update mode; sent as INVENTORYNO when saving changes.
	 */
	private String currentINVENTORYNO;

	// 输入内容
	private String str_title = "", str_classis = "", str_amount = "", str_unit = "",
			str_price = "", str_dealMode = "", str_stockTime = "", str_tradeMode = "",
			str_logisticsSet = "", str_validity = "", str_address = "";
	private String TAG = "WriteHuoyuan";

	/**
	 * Order matters here. super creates the image lists, setContentView must precede findViewById
	 * in init, and initHeadView must run before initData, because update mode writes to tv_title.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		setContentView(R.layout.write_huoyuan);
		context = WriteHuoyuan.this;
		mFileUtils = new FileUtils();
		dbManager = DBManager.getInstance();
		init();
		initHeadView();
		initData();
		setListDialogInterface();
	}

	private void init() {
		line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
		line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
		mGridView = (GridViewForListView) findViewById(R.id.gridView1);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		tv_classis = (TextView) findViewById(R.id.tv_classis);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_dealMode = (TextView) findViewById(R.id.tv_dealMode);
		tv_stockTime = (TextView) findViewById(R.id.tv_stockTime);
		tv_tradeMode = (TextView) findViewById(R.id.tv_tradeMode);
		tv_logisticsSet = (TextView) findViewById(R.id.tv_logisticsSet);
		tv_validity = (TextView) findViewById(R.id.tv_validity);
		tv_address = (TextView) findViewById(R.id.tv_address);

		tv_classis.setOnClickListener(this);
		tv_unit.setOnClickListener(this);
		tv_dealMode.setOnClickListener(this);
		tv_stockTime.setOnClickListener(this);
		tv_tradeMode.setOnClickListener(this);
		tv_logisticsSet.setOnClickListener(this);
		tv_validity.setOnClickListener(this);
		tv_address.setOnClickListener(this);

		et_title = (EditText) findViewById(R.id.et_title);
		ed_amount = (EditText) findViewById(R.id.ed_amount);
		et_price = (EditText) findViewById(R.id.et_price);
		et_address = (EditText) findViewById(R.id.et_address);

		richText = (RichTextEditor) findViewById(R.id.richText);
		initRichEdit();// 初始化富文本
	}

	private void initHeadView() {
		View headView = findViewById(R.id.head);

		// The header's image button is hidden; the text button tv_ok is used instead and opens the
		// rules page.
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);

		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WriteHuoyuan.this.finish();
			}
		});

		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("发布货源");

		TextView tv_ok = (TextView) headView.findViewById(R.id.tv_ok);
		tv_ok.setText("查看规则");
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setOnClickListener(this);
	}

	private void initData() {
		listProductType = dbManager.queryByType("ProductType");
		listUnit = dbManager.queryByType("Unit");
		listInventoryYear = dbManager.queryByType("InventoryYear");// 库存时间
		listHYDealMode = dbManager.queryByType("HYDealMode");// 交货方式
		listTradeMode = dbManager.queryByType("BuyTradeMode");// 交易方式
		listLogisticsSet = dbManager.queryByType("LogisticsSet");// 物流配置

		listTZ = dbManager.queryByType("TZ");// 童装
		listCRZ = dbManager.queryByType("CRZ");// 成人装
		listBLFL = dbManager.queryByType("BLFL");// 布料辅料
		listXMFS = dbManager.queryByType("XMFS");// 鞋帽服饰
		listQTWH = dbManager.queryByType("QTWH");// 其它尾货

		// 如果是修改则获取详细数据，反之添加
		if (getIntent() != null && getIntent().getParcelableExtra("info") != null) {
			role = ROLE_UPDATE;
			HuoyuanInfo info = getIntent().getParcelableExtra("info");
			currentINVENTORYNO = info.getINVENTORYNO();
			// Loading is asynchronous. The image grid is attached later in initDetailData, once
			// the server images are known.
			getData(currentINVENTORYNO);
			tv_title.setText("详情修改");
		} else {
			role = ROLE_ADD;
			// In add mode there are no server images, so the grid can be attached at once.
			setGridViewForListView(context, mGridView);

			// 初始默认城市
			UserInfo userInfo = UserInfoUtils.getInstance().getUserInfo();
			// Province, city and district names are joined with no separator, matching how a
			// picked address is shown.
			tv_address.setText(userInfo.getPNAME() + userInfo.getCNAME() + userInfo.getDNAME());
			PID = userInfo.getPID();
			DID = userInfo.getDID();
			CID = userInfo.getCID();
		}
	}

	private void initRichEdit() {
		ImageView img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
		img_addPicture.setOnClickListener(this);
		ImageView img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);
		img_takePicture.setOnClickListener(this);

		// 普通输入框获得焦点时隐藏图片工具栏
		View.OnFocusChangeListener hideToolbar = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isEditTouch = false;
					line_addImg.setVisibility(View.GONE);
				}
			}
		};
		et_title.setOnFocusChangeListener(hideToolbar);
		ed_amount.setOnFocusChangeListener(hideToolbar);
		et_price.setOnFocusChangeListener(hideToolbar);
		et_address.setOnFocusChangeListener(hideToolbar);

		// Tapping the rich editor marks it as the active input and shows the add-picture and
		// take-picture toolbar.
		richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {

			@Override
			public void layoutClick() {
				isEditTouch = true;
				line_addImg.setVisibility(View.VISIBLE);
			}
		});

		line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// 根视图比本布局高出100px以上视为键盘弹出
						int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
						if (isEditTouch) {
							if (heightDiff > 100) {
								isKeyBoardUp = true;
								line_addImg.setVisibility(View.VISIBLE);
							} else if (isKeyBoardUp) {
								isKeyBoardUp = false;
								isEditTouch = false;
								line_addImg.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	private void initDetailData(HuoyuanInfo detailData) {
		// 已有图片须在建立网格之前设置
		setPreviousListfile(detailData.getIMAGESLIST());
		// Grid setup goes after setPreviousListfile, because the adapter reads previousList when
		// it is built.
		setGridViewForListView(context, mGridView);

		// The unit list is switched to match the stored category before the user can open the unit
		// picker.
		changeItemStatus(detailData.getINVENTORYTYPENAME());

		et_title.setText(detailData.getTITLE());

		tv_classis.setText(detailData.getINVENTORYTYPENAME());
		// Each picker keeps the display name in its TextView and the code in its str_ field; only
		// the codes are submitted.
		str_classis = detailData.getINVENTORYTYPE();

		ed_amount.setText(detailData.getNUM());

		tv_unit.setText(detailData.getUNITNAME());
		str_unit = detailData.getUNIT();

		et_price.setText(detailData.getPRICE());

		tv_dealMode.setText(detailData.getDEALMODENAME());
		str_dealMode = detailData.getDEALMODE();

		tv_stockTime.setText(detailData.getINVENTORYYEARNAME());
		str_stockTime = detailData.getINVENTORYYEAR();

		tv_tradeMode.setText(detailData.getTRADEMODENAME());
		str_tradeMode = detailData.getTRADEMODE();

		tv_logisticsSet.setText(detailData.getLOGISTICSSETNAME());
		str_logisticsSet = detailData.getLOGISTICSSET();

		tv_validity.setText(detailData.getENDDATENAME());
		str_validity = detailData.getENDDATE();

		et_address.setText(detailData.getADDRESS());
		PID = detailData.getPID();
		DID = detailData.getDID();
		CID = detailData.getCID();
		tv_address.setText(detailData.getPNAME() + detailData.getCNAME() + detailData.getDNAME());

		// 按保存的顺序还原描述
		List<RichTextModle> richTextModles = detailData.getRICHTEXTDATALIST();
		if (richTextModles != null) {
			for (int i = 0; i < richTextModles.size(); i++) {
				// Segments whose type is neither TEXT nor IMAGE are skipped; the rest are inserted
				// in order, so text and pictures keep their saved sequence.
				if ("TEXT".equals(richTextModles.get(i).getType())) {
					richText.insertText(richTextModles.get(i).getValue());
				} else if ("IMAGE".equals(richTextModles.get(i).getType())) {
					richText.insertImageByURL(richTextModles.get(i).getValue());
				}
			}
		}
	}

	/**
	 * 分类切换时，单位列表随之改变
	 */
	private void changeItemStatus(String type) {
		// Matched on the category's display name. Any other name leaves listUnit as it was, which
		// at first is the general "Unit" list.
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

	private void getData(String no) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("InventoryNo", no));
		params.add(new BasicNameValuePair("OperType", "Huoyuan"));
		String url = MyApplication.IPCONFIG + "Mall/Query.ashx";
		// CODE_DETAILDATA tags the reply, so getMapDataBack routes it to initDetailData.
		getMapData(url, params, CODE_DETAILDATA);
	}

	private void setListDialogInterface() {
		setListDialogSelect(new MyBaseActivity.ListDialogSelect() {

			@Override
			public void listDialogSelect(String tag, String no, String name) {
				// The tag is the string passed to showListDialog in onClick, which tells the
				// callback which field the choice belongs to.
				if ("tv_classis".equals(tag)) {
					tv_classis.setText(name);
					str_classis = no;
					// Picking a category also swaps the unit options, though a unit chosen earlier
					// stays selected.
					changeItemStatus(name);
				} else if ("tv_unit".equals(tag)) {
					tv_unit.setText(name);
					str_unit = no;
				} else if ("tv_dealMode".equals(tag)) {
					tv_dealMode.setText(name);
					str_dealMode = no;
				} else if ("tv_stockTime".equals(tag)) {
					tv_stockTime.setText(name);
					str_stockTime = no;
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

	/**
	 * 发送数据
	 */
	private void sendData() {
		// Image scaling and the upload run off the UI thread. Any failure re-enables the button
		// and closes the loading dialog on the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					MultipartEntity entity = new MultipartEntity();
					String url;
					// 修改时带货源编号和删除的图片名
					if (ROLE_UPDATE.equals(role)) {
						url = MyApplication.IPCONFIG + "MallSell/Inventory/UpdateInventory.ashx";
						entity.addPart("INVENTORYNO", new StringBody(currentINVENTORYNO));
						// Sent as a comma-separated list of the names of server images the user
						// removed from the grid.
						entity.addPart("DELIMAGE", new StringBody(getDeleteImagesStr(getDeleteImgList())));//删除的图片
					} else {
						url = MyApplication.IPCONFIG + "MallSell/Inventory/InsertInventory.ashx";
					}

					entity.addPart("TITLE", new StringBody(str_title, Charset.forName("UTF-8")));//标题
					entity.addPart("INVENTORYTYPE", new StringBody(str_classis, Charset.forName("UTF-8")));//分类
					entity.addPart("NUM", new StringBody(str_amount, Charset.forName("UTF-8")));//数量
					entity.addPart("UNIT", new StringBody(str_unit, Charset.forName("UTF-8")));//单位
					entity.addPart("price", new StringBody(str_price, Charset.forName("UTF-8")));//价格
					entity.addPart("DEALMODE", new StringBody(str_dealMode, Charset.forName("UTF-8")));//交货方式
					entity.addPart("InventoryYear", new StringBody(str_stockTime, Charset.forName("UTF-8")));//库存时间
					entity.addPart("TRADEMODE", new StringBody(str_tradeMode, Charset.forName("UTF-8")));//交易方式
					entity.addPart("LogisticsSet", new StringBody(str_logisticsSet, Charset.forName("UTF-8")));//物流配置
					entity.addPart("ENDDATE", new StringBody(str_validity, Charset.forName("UTF-8")));//有效期
					entity.addPart("Address", new StringBody(str_address, Charset.forName("UTF-8")));//地址
					entity.addPart("PID", new StringBody(PID, Charset.forName("UTF-8")));//省
					entity.addPart("DID", new StringBody(DID, Charset.forName("UTF-8")));//地区
					entity.addPart("CID", new StringBody(CID, Charset.forName("UTF-8")));//市
					// Every save, insert or update, sends PubMark "1".
					entity.addPart("PubMark", new StringBody("1"));//发布的标识

					// 描述：富文本顺序结构及其中的图片
					entity.addPart("ITINFO", new StringBody(richTextString, Charset.forName("UTF-8")));
					if (richTextImages != null && richTextImages.size() > 0) {
						for (int i = 0; i < richTextImages.size(); i++) {
							// Each image is scaled into a separate file named by its index, so
							// several images in one submit do not overwrite each other.
							File zoomFile = ImageFactory.getInstance().getZoomImageFile(richTextImages.get(i),
									TAG + "_richImage" + i);
							FileBody body = new FileBody(zoomFile, "image/png");
							// Part names count from 1: DImage1, DImage2, and so on; grid images
							// below use Image1, Image2.
							entity.addPart("DImage" + (i + 1), body);
						}
					}
					// 缩略图
					listfile = getImgPath();
					// getImgPath returns a snapshot, so the grid can still change on the UI thread
					// while this loop runs.
					if (listfile != null && listfile.size() > 0) {
						for (int i = 0; i < listfile.size(); i++) {
							File zoomFile = ImageFactory.getInstance().getZoomImageFile(listfile.get(i),
									TAG + "_image" + i);
							FileBody body = new FileBody(zoomFile, "image/png");
							entity.addPart("Image" + (i + 1), body);
						}
					}
					// CODE_SENDDATA is the tag that getMapDataBackFromSend matches when handling
					// the reply.
					sendFileToServer(url, entity, CODE_SENDDATA);
				} catch (final Exception e) {
					// 后台线程中不能直接操作界面，切换到主线程提示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							btn_ok.setClickable(true);
							dismissLoadingDialog();
							Toast.makeText(context, "错误信息:" + e, Toast.LENGTH_SHORT).show();
						}
					});
					Log.i(TAG, "---setData 异常:" + e);
				}
			}
		}).start();
	}

	/**
	 * Joins names with commas only between items. For example, names a and b give "a,b", and an
	 * empty or null list gives "".
	 */
	private String getDeleteImagesStr(List<ImageUpdateModle> list) {
		// 名称,名称,名称
		String result = "";
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				result += (i == 0 ? "" : ",") + list.get(i).getNAME();
			}
		}
		return result;
	}

	/**
	 * 显示日期控件
	 */
	private void showDataTimeDialog() {
		CustomDialog customDialog = new CustomDialog();
		customDialog.setDatePickerSelectedIF(new CustomDialog.DatePickerSelected() {

			@Override
			public void datePickerSelected(String formatTime, String originalTime) {
				tv_validity.setText(formatTime);
				// The formatted text is shown to the user, while the raw value from the picker is
				// what gets submitted as ENDDATE.
				str_validity = originalTime;
			}
		});
		customDialog.showDatePickerDialog(context);
	}

	/**
	 * Runs on the UI thread before sendData, because the worker thread should not read views; it
	 * only copies into fields.
	 */
	private void getInputData() {
		str_title = typeChange.editable2String(et_title.getText());
		str_amount = typeChange.editable2String(ed_amount.getText());
		str_price = typeChange.editable2String(et_price.getText());
		str_address = typeChange.editable2String(et_address.getText());

		HashMap<String, Object> map = richText.getRichEditData();
		if (map != null) {
			richTextString = typeChange.object2String(map.get("text"));
			// The editor's map carries the serialized text under "text" and the local image paths
			// under "imgUrls"; if the map is null, the previous values stay.
			richTextImages = (List<String>) map.get("imgUrls");
		}
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		try {
			File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();// 创建照片的存储目录
			}
			// Kept in a field that WriteActivity saves and restores, so the photo path survives
			// the activity being recreated while the camera is open.
			mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the photo to this file, which is why the capture
			// branch in onActivityResult does not need the returned Intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraImageFile));
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "未找到相机应用", Toast.LENGTH_SHORT).show();
		}
	}

	private String getPhotoFileName() {
		// The quoted IMG is literal text, and the rest is the current time to the second with
		// underscores, followed by .jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
		return dateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super handles the grid picker's code 1030 first; the codes handled here are all
		// different from it.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
			richText.insertImage(mFileUtils.getFilePathFromUri(data.getData()));
		} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == Activity.RESULT_OK) {
			richText.insertImage(mCameraImageFile.getAbsolutePath());
		} else if (requestCode == REQUEST_DETAILCITYLIST && resultCode == RESULT_DETAILCITYLIST && data != null) {
			PID = data.getStringExtra("PID");
			CID = data.getStringExtra("CID");
			DID = data.getStringExtra("DID");
			tv_address.setText(data.getStringExtra("address"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleans up the scaled image files made for the rich-text upload once the screen is gone.
		mFileUtils.deleteRichTextImage();
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		if (map != null) {
			switch (tag) {
			case CODE_DETAILDATA:
				// The detail reply holds the record under "INFO"; DataConvert turns that map into
				// a HuoyuanInfo.
				if (map.containsKey("INFO")) {
					HuoyuanInfo detailData = DataConvert.getInstance()
							.getHuoyuanInfo((HashMap<String, Object>) map.get("INFO"));
					initDetailData(detailData);
				}
				break;
			}
		}
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case CODE_SENDDATA:
			// The button is re-enabled on every reply, so the user can retry after a failure.
			btn_ok.setClickable(true);
			// A null map or one without SUCCESS shows no message; only "T" counts as success.
			if (map != null && map.containsKey("SUCCESS")) {
				if ("T".equals(map.get("SUCCESS"))) {
					Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_HUOYUAN);
					Intent intent = new Intent(context, ExtraServiceActivity.class);
					intent.putExtra("Method", "HUOYUAN");
					// 服务端返回的货源编号
					intent.putExtra("TypeNo", typeChange.object2String(map.get("DATA")));
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(context, "发布失败:" + typeChange.object2String(map.get("MESSAGE")),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// 先取输入内容，再在子线程中发送
			getInputData();
			// Disabled until the reply or an error arrives, to block double submission.
			btn_ok.setClickable(false);
			showLoadingDialog(context);
			sendData();
			break;
		case R.id.tv_address:
			Intent intent = new Intent(this, DetailCityListAcitvity.class);
			startActivityForResult(intent, REQUEST_DETAILCITYLIST);
			break;
		case R.id.tv_validity:
			showDataTimeDialog();
			break;
		case R.id.tv_classis:
			showListDialog(context, listProductType, "tv_classis");
			break;
		case R.id.tv_unit:
			// Shows whatever listUnit currently points to, which changeItemStatus may have
			// switched to a category-specific list.
			showListDialog(context, listUnit, "tv_unit");
			break;
		case R.id.tv_dealMode:
			showListDialog(context, listHYDealMode, "tv_dealMode");
			break;
		case R.id.tv_stockTime:
			showListDialog(context, listInventoryYear, "tv_stockTime");
			break;
		case R.id.tv_tradeMode:
			showListDialog(context, listTradeMode, "tv_tradeMode");
			break;
		case R.id.tv_logisticsSet:
			showListDialog(context, listLogisticsSet, "tv_logisticsSet");
			break;
		case R.id.tv_ok:
			Intent intent1 = new Intent(context, RuleActivity.class);
			intent1.putExtra("url", MyApplication.IPCONFIG + "Rule/huoyuan.html");
			startActivity(intent1);
			break;
		case R.id.img_addPicture:
			Intent intent2 = new Intent(Intent.ACTION_PICK);
			intent2.setType("image/*");
			startActivityForResult(intent2, REQUEST_CODE_PICK_IMAGE);
			break;
		case R.id.img_takePicture:
			openCamera();
			break;
		}
	}
}
