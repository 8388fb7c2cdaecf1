/*
 * Drives a form screen for publishing a retail product listing, or editing an existing one, and
 * uploads it as a multipart request. initWidget wires the views and loads the option lists from
 * the local DBManager by type key. It then chooses add or update mode by whether the launching
 * intent carries an "info" parcel; in update mode the product's details are fetched and filled in
 * through getMapDataBack. Choices from list dialogs, the date dialog and onActivityResult are kept
 * in the str_* fields and PID/CID/DID until sending, while gallery and camera results go into the
 * rich text editor. Pressing btn_ok copies the text inputs into those fields and builds the
 * request on a worker thread, and getMapDataBackFromSend handles the server reply.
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.activity.MultipleListActivity;
import com.example.mall.activity.RuleActivity;
import com.example.mall.custom_view.GridViewForListView;
import com.example.mall.custom_view.InterceptLinearLayout;
import com.example.mall.custom_view.RichTextEditor;
import com.example.mall.dao.DataConvert;
import com.example.mall.db.DBManager;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.login.UserInfoUtils;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.ChanpinModle;
import com.example.mall.modle.ChanpinSimpleModle;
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

/**
 * Extends WriteActivity, whose inherited helpers this class calls for the image grid,
 * deleted-image tracking, network requests and list dialogs. It also serves as the click listener
 * for the views that init, initHeadView and initRichEdit register with it.
 */
public class WriteLingshou extends WriteActivity implements View.OnClickListener {
	private InterceptLinearLayout line_root_content;
	private TextView tv_title;

	private Context context;
	private LinearLayout line_rootView, line_addImg;
	private Button btn_ok;
	private TextView tv_classis, tv_validity, tv_unit, tv_logisticsSet,//物流配置
			tv_goodsSet, tv_address, tv_color, tv_size, tv_fqItem_bulk;
	private EditText et_price, et_title, ed_amount, et_weight, et_address, et_fqItem_price, et_fqItem_time, et_fqItem_bulk;

	private RelativeLayout rela_fqItem, rela_price_lingshou, rela_describe;
	private RichTextEditor richText;
	private GridViewForListView mGridView;

	private DBManager dbManager;

	/**
	 * Option lists loaded once from DBManager in initData, each a list of maps. listUnit does not
	 * stay fixed: changeItemStatus replaces it with one of the category-specific lists.
	 */
	private List<HashMap<String, Object>> listProductType,// 产品分类
			listUnit,// 单位
			listInventoryYear,
			listBLFL,// 布料辅料
			listTZ,// 童装
			listCRZ,// 成人装
			listXMFS,// 鞋帽服饰
			listQTWH,// 其它尾货
			listHYDealMode,// 交货方式
			listLogisticsSet,// 物流配置
			listGoodsSet;// 货品状况

	/**
	 * Region codes sent with the listing. In add mode they come from the user's profile and in
	 * update mode from the product, and the city picker's result replaces them; address is set
	 * only from that picker and is shown in tv_address.
	 */
	private String PID, DID, CID, address;

	private SeekBar seekBar, seekBar2, seekBar3;

	/**
	 * Request code for the city picker. RESULT_DETAILCITYLIST is the result code that activity
	 * must return for its extras to be read.
	 */
	private final int REQUEST_DETAILCITYLIST = 100;// 请求参数
	private final int RESULT_DETAILCITYLIST = 1;

	/**
	 * Separate request codes let onActivityResult tell the color, size and logistics replies of
	 * MultipleListActivity apart. Each reply must come back with RESULT_MULTIPLELIST.
	 */
	private final int REQUEST_MULTIPLELIST_COLOR = 200;
	private final int REQUEST_MULTIPLELIST_SIZE = 201;
	private final int REQUEST_MULTIPLELIST_LOGISTICS = 202;

	private final int RESULT_MULTIPLELIST = 1;

	private final String ROLE_ADD = "add";// 新建
	private final String ROLE_UPDATE = "update";// 修改
	/**
	 * Set once in initData. sendData reads it to pick the update or insert endpoint, and to decide
	 * whether PRODUCTNO and DELIMAGE are sent.
	 */
	private String role;// 标识是修改还是新建商品

	/**
	 * Tags passed to the network helpers and echoed back to the callbacks, which switch on them to
	 * tell the replies apart.
	 */
	private final int CODE_SENDDATA = 1;
	private final int CODE_DETAILDATA = 2;
	private final int CODE_LOGISTICS = 11;

	// 判断键盘时候弹出或隐藏
	private boolean isEditTouch, isKeyBoardUp;

	// 相机
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1022;
	// 从相册选择图片
	private static final int REQUEST_CODE_PICK_IMAGE = 1023;
	//跳转页码
	private final int RESULT_LINGSHOU=101;
	/**
	 * Result codes returned to the caller after a successful publish: RESULT_PIFA when the
	 * intent's status extra is "pifa", RESULT_LINGSHOU otherwise.
	 */
	private final int RESULT_PIFA=201;
	// 图片路径
	private FileUtils mFileUtils;

	/**
	 * Text and local image paths taken from the rich editor by getInputData. The text is uploaded
	 * as ITINFO and each image as a numbered DImage part.
	 */
	private String richTextString;
	private List<String> richTextImages;

	/**
	 * Overwritten in sendData by getImgPath(), and each entry is uploaded as a numbered Image
	 * part.
	 */
	private List<String> listfile = new ArrayList<String>();

	/**
	 * Product number of the listing being edited, taken from the "info" parcel and sent as
	 * PRODUCTNO on update.
	 */
	private String currentPRODUCTNO;
	/**
	 * Read from the intent's status extra. It only decides which result code is set after a
	 * successful publish.
	 */
	private String status;//标识跳转的界面
	
	// 输入内容
	private String str_classis = "", str_unit = "", str_price = "",
			str_validity = "", str_address = "", str_title = "",// 商品标题
			str_amount = "", str_logisticsSet = "", str_goodsSet = "",
			str_color = "", str_size = "", str_weight = "", str_detailNote = "",
			str_seekBar = "", str_seekBar2 = "", str_seekBar3 = "";
	/**
	 * Used as the log tag and as the prefix of the names passed to getZoomImageFile, for example
	 * WriteHuoyuan_image0.
	 */
	private String TAG = "WriteHuoyuan";
	/**
	 * The order matters. setContentView must come before the view lookups in init. initHeadView
	 * must run before initData, because update mode retitles tv_title there. context must also be
	 * set before initData, which passes it to the grid helper.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		setContentView(R.layout.write_lingshou);
		context = WriteLingshou.this;
		mFileUtils = new FileUtils();
		dbManager = DBManager.getInstance();
		if(getIntent() != null){
			status = getIntent().getStringExtra("status");
		}
		init();
		initHeadView();
		
		initData();

		setListDialogInterface();

	}

	/**
	 * Looks up the views and registers this activity as the click handler for the button, the
	 * picker TextViews and the header text.
	 */
	private void init() {
		line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
		line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
		line_root_content=(InterceptLinearLayout)findViewById(R.id.line_root_content);

		mGridView = (GridViewForListView) findViewById(R.id.gridView1);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		tv_color = (TextView) findViewById(R.id.tv_color);
		tv_size = (TextView) findViewById(R.id.tv_size);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_classis = (TextView) findViewById(R.id.tv_classis);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_validity = (TextView) findViewById(R.id.tv_validity);
		tv_logisticsSet = (TextView) findViewById(R.id.tv_logisticsSet);
		tv_goodsSet = (TextView) findViewById(R.id.tv_goodsSet);
		tv_fqItem_bulk = (TextView) findViewById(R.id.tv_fqItem_bulk);

		tv_address.setOnClickListener(this);
		tv_color.setOnClickListener(this);
		tv_size.setOnClickListener(this);
		tv_logisticsSet.setOnClickListener(this);
		tv_goodsSet.setOnClickListener(this);
		tv_classis.setOnClickListener(this);
		tv_unit.setOnClickListener(this);
		tv_validity.setOnClickListener(this);

		et_price = (EditText) findViewById(R.id.et_price);// LP价格
		et_address = (EditText) findViewById(R.id.et_address);
		et_title = (EditText) findViewById(R.id.et_title);
		ed_amount = (EditText) findViewById(R.id.ed_amount);
		et_weight = (EditText) findViewById(R.id.et_weight);
		et_fqItem_bulk = (EditText) findViewById(R.id.et_fqItem_bulk);
		et_fqItem_price = (EditText) findViewById(R.id.et_fqItem_price);
		et_fqItem_time = (EditText) findViewById(R.id.et_fqItem_time);

		richText = (RichTextEditor) findViewById(R.id.richText);
		// Called only after the five plain EditTexts above are found, because it attaches focus
		// listeners to them.
		initRichEdit();// 初始化富文本

		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		seekBar3 = (SeekBar) findViewById(R.id.seekBar3);

		rela_fqItem = (RelativeLayout) findViewById(R.id.rela_fqItem);
		rela_price_lingshou = (RelativeLayout) findViewById(R.id.rela_price_lingshou);
		rela_describe = (RelativeLayout) findViewById(R.id.rela_describe);
	}

	/**
	 * The confirm image is hidden and the back image finishes the activity. The right-hand header
	 * text is reused as a rules link, handled in onClick under R.id.tv_ok.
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
				WriteLingshou.this.finish();
			}
		});

		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("上传零售");

		TextView tv_ok = (TextView) headView.findViewById(R.id.tv_ok);
		tv_ok.setText("查看规则");
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setOnClickListener(this);
	}

	/**
	 * Every option list is loaded before the mode is chosen, so the dialogs and changeItemStatus
	 * can use them in either mode.
	 */
	private void initData() {
		listProductType = dbManager.queryByType("ProductType");
		listUnit = dbManager.queryByType("Unit");
		listInventoryYear=dbManager.queryByType("InventoryYear");//库存时间
		listHYDealMode = dbManager.queryByType("HYDealMode");// 交货方式
		listLogisticsSet = dbManager.queryByType("LogisticsSet");// 物流配置
		listGoodsSet = dbManager.queryByType("GoodsSet");// 货品状况

		listTZ = dbManager.queryByType("TZ");// 童装
		listCRZ = dbManager.queryByType("CRZ");// 成人装
		listBLFL = dbManager.queryByType("BLFL");// 布料辅料
		listXMFS = dbManager.queryByType("XMFS");// 鞋帽服饰
		listQTWH = dbManager.queryByType("QTWH");// 其它尾货

		// 如果是修改则获取详细数据，反之添加
		if (getIntent() != null
				&& getIntent().getParcelableExtra("info") != null) {
			role = ROLE_UPDATE;
			ChanpinSimpleModle simpleDataInfo = getIntent().getParcelableExtra("info");
			currentPRODUCTNO = simpleDataInfo.getPRODUCTNO();
			// The form stays empty until the reply reaches getMapDataBack with CODE_DETAILDATA,
			// which calls initDetailData; the image grid is set up there, after the existing
			// images are registered.
			getData(currentPRODUCTNO);

			tv_title.setText("详情修改");
		} else {
			role = ROLE_ADD;

			// In add mode the grid is built right away, because there are no previous images to
			// register first.
			setGridViewForListView(context, mGridView);

			// 初始默认城市
			UserInfo userInfo = UserInfoUtils.getInstance().getUserInfo();
			// The display text joins the province, city and district names with no separators,
			// while the codes are kept apart for upload.
			tv_address.setText(userInfo.getPNAME() + userInfo.getCNAME()
					+ userInfo.getDNAME());
			PID = userInfo.getPID();
			DID = userInfo.getDID();
			CID = userInfo.getCID();
		}
	}

	/**
	 * Shows the add-picture and take-picture bar (line_addImg) only while the rich editor is in
	 * use. Focusing any of the five plain inputs clears isEditTouch and hides the bar, and tapping
	 * the editor sets the flag and shows it.
	 */
	private void initRichEdit() {

		ImageView img_addPicture = (ImageView) line_addImg
				.findViewById(R.id.img_addPicture);
		img_addPicture.setOnClickListener(this);

		ImageView img_takePicture = (ImageView) line_addImg
				.findViewById(R.id.img_takePicture);
		img_takePicture.setOnClickListener(this);

		et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isEditTouch = false;
					line_addImg.setVisibility(View.GONE);
				}
			}
		});

		et_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isEditTouch = false;
					line_addImg.setVisibility(View.GONE);
				}
			}
		});

		et_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isEditTouch = false;
					line_addImg.setVisibility(View.GONE);
				}
			}
		});

		ed_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isEditTouch = false;
					line_addImg.setVisibility(View.GONE);
				}
			}
		});

		et_weight.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isEditTouch = false;
					line_addImg.setVisibility(View.GONE);
				}
			}
		});

		richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {

			@Override
			public void layoutClick() {
				isEditTouch = true;
				line_addImg.setVisibility(View.VISIBLE);
			}
		});

		// Keyboard visibility is inferred from layout size: the keyboard counts as up when the
		// root view is more than 100 px taller than line_rootView. Example: root 1920 and content
		// 1200 give a gap of 720, so the bar shows. When the gap later drops to 100 or less, both
		// flags reset and the bar hides. Nothing changes unless the editor was touched.
		line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						int heightDiff = line_rootView.getRootView()
								.getHeight() - line_rootView.getHeight();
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

	/**
	 * Existing images go to setPreviousListfile before the grid is built, so they appear in it.
	 * changeItemStatus runs first so that listUnit matches the product's category for later unit
	 * picks. Display names go to the TextViews and the matching codes to the str_* fields that
	 * sendData uploads.
	 */
	private void initDetailData(ChanpinModle detailData) {
		setPreviousListfile(detailData.getIMAGESLIST());
		setGridViewForListView(context, mGridView);

		 changeItemStatus(detailData.getPRODUCETYPENAME());
		
		tv_classis.setText(detailData.getPRODUCETYPENAME());
		str_classis = detailData.getPRODUCETYPE();

		et_title.setText(detailData.getTITLE());
		ed_amount.setText(detailData.getNUM());

		tv_unit.setText(detailData.getUNITNAME());
		str_unit = detailData.getUNIT();

		tv_logisticsSet.setText(detailData.getLOGISTICSSETNAME());
		str_logisticsSet = detailData.getLOGISTICSSET();

		tv_goodsSet.setText(detailData.getGOODSSETNAME());
		str_goodsSet = detailData.getGOODSSET();

		tv_validity.setText(detailData.getENDDATENAME());
		str_validity = detailData.getENDDATENAME();
		// The end date arrives as display text, so it is converted to yyyyMMdd before it can be
		// uploaded as EndDate.
		str_validity = dataFormat(str_validity);

		et_price.setText(detailData.getPRICE());
		et_weight.setText(detailData.getWEIGHT());
		et_address.setText(detailData.getADDRESS());

		PID = detailData.getPID();
		DID = detailData.getDID();
		CID = detailData.getCID();
		tv_address.setText(detailData.getPNAME() + detailData.getCNAME()
				+ detailData.getDNAME());

		tv_color.setText(detailData.getCOLORNAME());
		str_color = detailData.getCOLOR();

		tv_size.setText(detailData.getSIZENAME());
		str_size = detailData.getSIZE();

		// Each seek bar level comes from the matching *NAME field, converted to an integer through
		// typeChange.
		seekBar.setProgress(typeChange.object2Integer(
				detailData.getWORKMANSHIPNAME()).intValue());
		seekBar2.setProgress(typeChange.object2Integer(
				detailData.getFABRICNAME()).intValue());
		seekBar3.setProgress(typeChange.object2Integer(
				detailData.getTHICKNESSNAME()).intValue());

		// Rebuilds the description in its stored order. TEXT entries are inserted as text, IMAGE
		// entries are loaded by URL, and other types are skipped; a null list leaves the editor
		// empty.
		List<RichTextModle> richTextModles = detailData.getRICHTEXTDATALIST();
		if (richTextModles != null) {
			for (int i = 0; i < richTextModles.size(); i++) {
				if ("TEXT".equals(richTextModles.get(i).getType())) {
					richText.insertText(richTextModles.get(i).getValue());
				} else if ("IMAGE".equals(richTextModles.get(i).getType())) {
					richText.insertImageByURL(richTextModles.get(i).getValue());
				}
			}
		}
	}

	/**
	 * 将有换为无，上传数据格式：yyyyMMdd
	 * 
	 * @param date
	 * @return
	 */
	private String dataFormat(String date) {
		// Splits on the 年, 月 and 日 markers, parses each part as an int, and zero-pads month and
		// day. Example: text of the form <year>年3月5日 becomes the year followed by 0305. The input
		// must contain all three markers in that order with digits between them, or substring or
		// valueOf throws.
		int year = Integer.valueOf(date.substring(0, date.indexOf("年")));
		int month = Integer.valueOf(date.substring(date.indexOf("年") + 1,
				date.indexOf("月")));
		int day = Integer.valueOf(date.substring(date.indexOf("月") + 1,
				date.indexOf("日")));
		return String.format("%d%02d%02d", year, month, day);
	}

	/**
	 * 当分类切换时，各辅助料改变。
	 * @param type
	 */
	private void changeItemStatus(String type) {
		// The description is made visible first, so leaving a category that hid it restores it.
		// Fabric/accessory and other-surplus categories hide it. Each known category swaps in its
		// own unit list, and an unrecognized name keeps whichever list was last in place.
		rela_describe.setVisibility(View.VISIBLE);//描述
		if ("布料辅料".equals(type)) {
			listUnit = listBLFL;
			rela_describe.setVisibility(View.GONE);
		} else if ("其它尾货".equals(type)) {
			listUnit = listQTWH;
			rela_describe.setVisibility(View.GONE);
		} else if ("童装".equals(type)) {
			listUnit = listTZ;
		} else if ("成人装".equals(type)) {
			listUnit = listCRZ;
		} else if ("鞋帽服饰".equals(type)) {
			listUnit = listXMFS;
		}

	}

	/**
	 * Queries Mall/Query.ashx for one product by ProductNo, with OperType Product. The reply is
	 * delivered to getMapDataBack tagged CODE_DETAILDATA.
	 */
	private void getData(String no) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ProductNo", no));
		params.add(new BasicNameValuePair("OperType", "Product"));
		String url = MyApplication.IPCONFIG + "Mall/Query.ashx";
		getMapData(url, params, CODE_DETAILDATA);
	}

	private void changePriceText(String name) {

	}

	/**
	 * Routes a dialog pick by the tag string given to showListDialog: the name is shown in the
	 * TextView and the code is stored. Picking a class also swaps the unit list through
	 * changeItemStatus, but a unit already chosen is kept.
	 */
	private void setListDialogInterface() {
		setListDialogSelect(new MyBaseActivity.ListDialogSelect() {

			@Override
			public void listDialogSelect(String tag, String no, String name) {
				if ("tv_classis".equals(tag)) {
					tv_classis.setText(name);
					str_classis = no;
					changeItemStatus(name);
				} else if ("tv_unit".equals(tag)) {
					tv_unit.setText(name);
					str_unit = no;
				} else if ("tv_validity".equals(tag)) {
					tv_validity.setText(name);
					str_validity = no;
				} else if ("tv_logisticsSet".equals(tag)) {
					tv_logisticsSet.setText(name);
					str_logisticsSet = no;
				} else if ("tv_goodsSet".equals(tag)) {
					tv_goodsSet.setText(name);
					str_goodsSet = no;
				}
			}
		});
	}

	/**
	 * 发送数据
	 */
	private void sendData() {
		// Builds and posts the form on a new thread. Update mode targets UpdateProduct.ashx and
		// adds PRODUCTNO plus the comma-joined names of deleted images; add mode targets
		// InsertProduct.ashx. Every other part comes from fields filled by getInputData and the
		// pickers, so getInputData must run first, as onClick ensures.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					MultipartEntity entity = new MultipartEntity();
					String url = "";
					if (ROLE_UPDATE.equals(role)) {
						url = MyApplication.IPCONFIG + "MallSell/Product/UpdateProduct.ashx";
						entity.addPart("PRODUCTNO", new StringBody(currentPRODUCTNO));
						entity.addPart("DELIMAGE", new StringBody(getDeleteImagesStr(getDeleteImgList())));//删除的图片
					} else {
						url = MyApplication.IPCONFIG + "MallSell/Product/InsertProduct.ashx";
					}

					entity.addPart("MODE", new StringBody("LS"));//模式：零售：LS
					entity.addPart("price", new StringBody(str_price,Charset.forName("UTF-8")));//价格
					entity.addPart("TITLE", new StringBody(str_title,Charset.forName("UTF-8")));//标题
					entity.addPart("ProductType", new StringBody(str_classis,Charset.forName("UTF-8")));//分类
					entity.addPart("NUM", new StringBody(str_amount,Charset.forName("UTF-8")));// 数量
					entity.addPart("UNIT", new StringBody(str_unit,Charset.forName("UTF-8")));//单位
					entity.addPart("Note", new StringBody(str_detailNote,Charset.forName("UTF-8")));//描述
					entity.addPart("EndDate",new StringBody(str_validity,Charset.forName("UTF-8")));//有效期
					entity.addPart("Address", new StringBody(str_address,Charset.forName("UTF-8")));//地址
					entity.addPart("PID", new StringBody(PID,Charset.forName("UTF-8")));//省
					entity.addPart("DID", new StringBody(DID,Charset.forName("UTF-8")));//地区
					entity.addPart("CID", new StringBody(CID,Charset.forName("UTF-8")));//市
					entity.addPart("color",new StringBody(str_color,Charset.forName("UTF-8")));//颜色
					entity.addPart("size", new StringBody(str_size,Charset.forName("UTF-8")));//尺码
					entity.addPart("LogisticsSet",new StringBody(str_logisticsSet,Charset.forName("UTF-8")));//物流费用
					entity.addPart("Weight", new StringBody(str_weight,Charset.forName("UTF-8")));//重量
					entity.addPart("GoodsSet",new StringBody(str_goodsSet,Charset.forName("UTF-8")));//货品状况
					entity.addPart("WorkmanShip",new StringBody(str_seekBar,Charset.forName("UTF-8")));//工艺
					entity.addPart("Fabric", new StringBody(str_seekBar2,Charset.forName("UTF-8")));//面料
					entity.addPart("Thickness", new StringBody(str_seekBar3,Charset.forName("UTF-8")));//厚度

					entity.addPart("PubMark", new StringBody("1"));//发布的标识

					entity.addPart("ITINFO", new StringBody(richTextString,Charset.forName("UTF-8")));
					// 详情图片
					if (richTextImages != null && richTextImages.size() > 0) {
						for (int i = 0; i < richTextImages.size(); i++) {
							File zoomFile = ImageFactory.getInstance().getZoomImageFile(richTextImages.get(i),
									TAG + "_richImage" + i);
							FileBody body = new FileBody(zoomFile, "image/png");
							entity.addPart("DImage" + (i + 1), body);
						}
					}
					// 缩略图
					listfile = getImgPath();
					if (listfile != null && listfile.size() > 0) {
						for (int i = 0; i < listfile.size(); i++) {
							File zoomFile = ImageFactory.getInstance().getZoomImageFile(listfile.get(i),
									TAG + "_image" + i);
							FileBody body = new FileBody(zoomFile, "image/png");
							entity.addPart("Image" + (i + 1), body);
						}
					}
					// Stays disabled until getMapDataBackFromSend re-enables it, so a second tap
					// cannot start another upload in the meantime.
					btn_ok.setClickable(false);
					sendFileToServer(url, entity, CODE_SENDDATA);
				} catch (final Exception e) {
					// On any failure while building the request, the loading dialog is closed and
					// the error is shown on the main thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MyBaseActivity.dismissLoadingDialog();
							Toast.makeText(context, "错误信息:" + e, Toast.LENGTH_SHORT).show();
						}
					});
					Log.i(TAG, "---setData 异常:" + e);
				}
			}
		}).start();
	}

	/**
	 * Joins image names with commas and no leading comma: names a, b, c give "a,b,c". A null or
	 * empty list gives an empty string.
	 */
	private String getDeleteImagesStr(List<ImageUpdateModle> list) {
		String result = "";
		if (list != null && list.size() != 0) {
			boolean isFirst = true;// 第一条数据不用加逗号：名称,名称,名称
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

	/**
	 * 显示日期控件
	 */
	private void showDataTimeDialog() {
		// The picker returns two forms of the date. The display form is shown in tv_validity, and
		// the original form is kept in str_validity to be uploaded as EndDate.
		CustomDialog customDialog = new CustomDialog();
		customDialog
				.setDatePickerSelectedIF(new CustomDialog.DatePickerSelected() {

					@Override
					public void datePickerSelected(String formatTime,
							String originalTime) {
						tv_validity.setText(formatTime);
						str_validity = originalTime;
					}

				});
		customDialog.showDatePickerDialog(context);
	}

	/**
	 * Copies the inputs into the str_* fields just before sending. Seek bar positions become
	 * decimal strings, and the description note is always sent empty. The editor's text and image
	 * paths come from its "text" and "imgUrls" entries; if the editor returns null, the earlier
	 * values are kept.
	 */
	private void getInputData() {
		str_price = typeChange.charSequence2String(et_price.getText());
		str_address = typeChange.charSequence2String(et_address.getText());
		str_weight = typeChange.editable2String(et_weight.getText());

		str_seekBar = String.valueOf(seekBar.getProgress());
		str_seekBar2 = String.valueOf(seekBar2.getProgress());
		str_seekBar3 = String.valueOf(seekBar3.getProgress());

		str_title = typeChange.editable2String(et_title.getText());
		str_amount = typeChange.editable2String(ed_amount.getText());
		
		str_detailNote="";// 描述

		HashMap<String, Object> map = richText.getRichEditData();
		if (map != null) {
			richTextString = typeChange.object2String(map.get("text"));
			richTextImages = (List<String>) map.get("imgUrls");
		}
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		try {
			// The storage directory from FileUtils is created if it is missing, so the capture has
			// a directory to go in.
			File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();// 创建照片的存储目录
			}
			// The path is kept in a field because the camera writes to it through EXTRA_OUTPUT,
			// and onActivityResult reads it back. If no camera app is found, a toast says so.
			mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
			Log.i("", "---mCameraImageFile:" + mCameraImageFile.getPath());
			Intent intent = getTakePickIntent(mCameraImageFile);
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "未找到相机应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * EXTRA_OUTPUT asks the capture app to write the full picture to the given file instead of
	 * returning it in the result intent.
	 */
	private Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * Builds IMG_ followed by year, month, day, hour, minute and second joined by underscores,
	 * plus .jpg. The quoted IMG is literal text in the pattern.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyy_MM_dd_HH_mm_ss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 获取数据
	 * 
	 * @param tag
	 */
	private void getListDialogData(int tag) {
		// Fetches the logistics option list. The reply arrives in getListDataBack under the given
		// tag.
		String url = MyApplication.IPCONFIG + "UserInfo/LogisticsSet.ashx?Method=Get";
		getListData(url, null, tag);
	}

	/**
	 * Each branch checks both the request code and the expected result code. Gallery and camera
	 * branches need RESULT_OK and insert an image path into the editor; the camera branch uses
	 * mCameraImageFile because the picture was written there, not returned in data. City and list
	 * pickers must also return data, which carries codes (PID/CID/DID or CODENO) and display text
	 * (address or CODENAME).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PICK_IMAGE  && resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();
			richText.insertImage(mFileUtils.getFilePathFromUri(uri));
		} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == Activity.RESULT_OK) {
			richText.insertImage(mCameraImageFile.getAbsolutePath());
		}else if(requestCode == REQUEST_DETAILCITYLIST && resultCode == RESULT_DETAILCITYLIST&& data != null){
			PID = data.getStringExtra("PID");
			CID = data.getStringExtra("CID");
			DID = data.getStringExtra("DID");
			address = data.getStringExtra("address");
			tv_address.setText(address);
		}else if(requestCode == REQUEST_MULTIPLELIST_COLOR && resultCode == RESULT_MULTIPLELIST && data != null){	
			str_color = data.getStringExtra("CODENO");
			tv_color.setText(data.getStringExtra("CODENAME"));
		}else if(requestCode == REQUEST_MULTIPLELIST_SIZE && resultCode == RESULT_MULTIPLELIST && data != null){
			str_size = data.getStringExtra("CODENO");
			tv_size.setText(data.getStringExtra("CODENAME"));
		}else if(requestCode == REQUEST_MULTIPLELIST_LOGISTICS && resultCode == RESULT_MULTIPLELIST && data != null){
			tv_logisticsSet.setText(data.getStringExtra("CODENAME"));
			str_logisticsSet = data.getStringExtra("CODENO");
	}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mFileUtils.deleteRichTextImage();
	}

	/**
	 * Acts only on a CODE_DETAILDATA reply that has an INFO entry. DataConvert turns that entry
	 * into a ChanpinModle for initDetailData.
	 */
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		if (map != null) {
			switch (tag) {

			case CODE_DETAILDATA:
				if (map.containsKey("INFO")) {
					ChanpinModle detailData = DataConvert.getInstance()
							.getChanpinInfo(
									(HashMap<String, Object>) map.get("INFO"));
					initDetailData(detailData);
				}
				break;
			}
		}
	}
	/**
	 * Re-enables the button for any CODE_SENDDATA reply. When SUCCESS is "T", it sets the result
	 * code by status, opens ExtraServiceActivity with Method LINGSHOU and the returned DATA as
	 * TypeNo, and finishes. Any other SUCCESS value shows MESSAGE if present. A null map, or one
	 * without a SUCCESS key, shows nothing.
	 */
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case CODE_SENDDATA:
			btn_ok.setClickable(true);
			if (map != null && map.containsKey("SUCCESS")) {
				if("T".equals(map.get("SUCCESS"))){
					Log.i("WriteLingshou","---map:"+map);
					Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
					if("pifa".equals(status)){
						setResult(RESULT_PIFA);
					}
					else{
					setResult(RESULT_LINGSHOU);	
				}
					Intent intent=new Intent(context, ExtraServiceActivity.class);
					intent.putExtra("Method", "LINGSHOU");
					intent.putExtra("TypeNo",typeChange.object2String(map.get("DATA")));
					startActivity(intent);
					finish();
					
				}else{
					Toast.makeText(context, "发布失败:"
							+ (map.containsKey("MESSAGE") ? map.get("MESSAGE").toString() : ""),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}

	}

	/**
	 * Shows logistics options under the tag tv_logisticsSet, so a pick is handled by the listener
	 * set in setListDialogInterface.
	 */
	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		if (list != null) {
			switch (tag) {
			
			case CODE_LOGISTICS:
				showListDialog(context, list, "tv_logisticsSet");
				break;
			}
		}
	}

	/**
	 * Dispatches by view id. Size, color and logistics open MultipleListActivity with a server
	 * config URL and a role, and logistics also passes mode single. Local option lists open
	 * dialogs whose tag names the TextView to update.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Input is collected before the loading dialog opens and the background send starts, so
		// the thread sees the current values.
		case R.id.btn_ok:
			getInputData();
			showLoadingDialog(context);
			sendData();
			break;
		case R.id.tv_address:
			Intent intent = new Intent(this, DetailCityListAcitvity.class);
			startActivityForResult(intent, REQUEST_DETAILCITYLIST);
			break;
		case R.id.tv_size:
			String url = MyApplication.IPCONFIG + "UserInfo/Config.ashx?Method=Size";
			Intent intent1= new Intent(this, MultipleListActivity.class);
			intent1.putExtra("url", url);
			intent1.putExtra("role", "size");
			startActivityForResult(intent1, REQUEST_MULTIPLELIST_SIZE);
			break;
		case R.id.tv_color:
			String url1 = MyApplication.IPCONFIG + "UserInfo/Config.ashx?Method=Color";
			Intent intent2= new Intent(this, MultipleListActivity.class);
			intent2.putExtra("url", url1);
			intent2.putExtra("role", "color");
			startActivityForResult(intent2, REQUEST_MULTIPLELIST_COLOR);
			break;
 
			
		case R.id.tv_validity:
			showDataTimeDialog();
			break;
		case R.id.tv_classis:
			showListDialog(context, listProductType, "tv_classis");
			break;
		case R.id.tv_unit:
			showListDialog(context, listUnit, "tv_unit");
			break;
		case R.id.tv_logisticsSet:
			String url2 = MyApplication.IPCONFIG + "UserInfo/LogisticsSet.ashx?Method=Get";
			Intent intent3= new Intent(this, MultipleListActivity.class);
			intent3.putExtra("url", url2);
			intent3.putExtra("role", "logistics");
			intent3.putExtra("mode", "single");
			startActivityForResult(intent3, REQUEST_MULTIPLELIST_LOGISTICS);
			break;
		case R.id.tv_goodsSet:
			showListDialog(context, listGoodsSet, "tv_goodsSet");
			break;
		case R.id.tv_stockTime:
			showListDialog(context, listInventoryYear, "tv_stockTime");//库存时间
			break;

		case R.id.tv_ok:

			Intent intent4 = new Intent(context, RuleActivity.class);
			 intent4.putExtra("url", MyApplication.IPCONFIG+"Rule/lingshou.html");
			startActivity(intent4);
			break;
		case R.id.img_addPicture:
			Intent intent5 = new Intent(Intent.ACTION_PICK);
			intent5.setType("image/*");
			startActivityForResult(intent5, REQUEST_CODE_PICK_IMAGE);
			break;
		case R.id.img_takePicture:
			openCamera();
			break;
		}
	}
}
