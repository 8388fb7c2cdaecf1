/*
 * An Android screen for entering a wholesale product listing, either a new one or an edit of an
 * existing one, and sending it to the server as a multipart form. initWidget runs init (view
 * binding), initHeadView (title set from the "status" extra) and initData in that order; initData
 * loads the option lists from DBManager and, when an "info" parcelable is present, switches to
 * update mode and requests the product so getMapDataBack can fill the form through initDetailData.
 * Selections arrive through the list-dialog callback, the date dialog or onActivityResult and are
 * kept as code strings beside their display names. Pressing the submit button runs getInputData
 * first, to copy the widgets into the str_ fields on the UI thread, and then sendData, which posts
 * from a worker thread; getMapDataBackFromSend handles the reply.
 */
package com.example.mall.publish;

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
 * Each selectable attribute has a TextView showing the chosen name and a str_ field holding the
 * chosen code; only the codes are sent by sendData, so the two must be updated together.
 */
public class WritePifa extends WriteActivity implements View.OnClickListener {
	private InterceptLinearLayout line_root_content;
	private LinearLayout line_rootView;
	/**
	 * Each option list is loaded in initData by calling dbManager.queryByType with a fixed type
	 * key and is passed unchanged to showListDialog.
	 */
	private List<HashMap<String, Object>> listProductType; // 货源类型
	private List<HashMap<String, Object>> listUnit; // 单位
	private List<HashMap<String, Object>> listInventoryYear; // 库存时间
	private List<HashMap<String, Object>> listHYDealMode;
	/**
	 * Category-specific unit lists; changeItemStatus points listUnit at one of these when the
	 * category matches, so the unit dialog offers that category's units.
	 */
	private List<HashMap<String, Object>> listTZ; // 童装单位
	private List<HashMap<String, Object>> listCRZ; // 成人装单位
	private List<HashMap<String, Object>> listBLFL; // 布料辅料单位
	private List<HashMap<String, Object>> listXMFS; // 鞋帽服饰单位
	private List<HashMap<String, Object>> listQTWH; // 其它尾货单位
	/**
	 * Holds the stock-time code; starts empty so an untouched field is sent as an empty string
	 * rather than null.
	 */
	private String str_stockTime = "";
	private TextView tv_classis, tv_unit,tv_validity;// 分类,单位,有效期
	private String str_classis="";
	private String str_unit="";
	private String  str_validity="";
	private TextView tv_color;// 颜色
	/**
	 * Assigned only in update mode, from the "info" extra, and sent as PRODUCTNO so the server
	 * knows which product to update.
	 */
	private String currentPRODUCTNO; // 当前产品编号
	/**
	 * Reassigned from getImgPath() inside sendData just before upload, so any earlier contents are
	 * discarded.
	 */
	private List<String> listfile = new ArrayList<String>();// 要上传的图片
	private TextView tv_size;// 尺寸
	private TextView tv_address;// 发货地址
	private EditText et_address;// 详细地址
	private TextView tv_title; // 头部标题

	/**
	 * Province, district and city codes; filled from the logged-in user in add mode, from the
	 * product in update mode, or from the city picker result, and sent as-is.
	 */
	private String PID, DID, CID;// 存储发布地址的省市县
	/**
	 * Request codes tell onActivityResult which screen answered; the color, size and logistics
	 * pickers share RESULT_MULTIPLELIST, so only the request code separates their results.
	 */
	private final int REQUEST_DETAILCITYLIST = 100;
	private final int RESULT_DETAILCITYLIST = 1;
	private final int REQUEST_MULTIPLELIST_COLOR = 200; // 颜色多选对话框
	private final int REQUEST_MULTIPLELIST_SIZE = 201; // 尺寸多选对话框
	private final int REQUEST_MULTIPLELIST_LOGISTICS = 202; // 物流选择对话框
	private final int RESULT_MULTIPLELIST = 1;

	private EditText et_scope1, et_scope2, et_scope3; // 批发数量,第1,第2,第3档
	private EditText et_price1, et_price2, et_price3; // 批发单价,第1,第2,第3档
	private Button btn_clear1, btn_clear2, btn_clear3; // 清空批发信息
	private TextView tv_scope1, tv_scope2, tv_scope3; // 批发数量,第1,第2,第3档
	private TextView tv_price1, tv_price2, tv_price3; // 批发单价,第1,第2,第3档

	private EditText et_title; // 商品名称
	private String str_title="";

	private EditText ed_amount; // 数量
	private String str_amount="";

	private TextView tv_logisticsSet; // 物流设置
	private List<HashMap<String, Object>> listLogisticsSet; // 物流设置
	private String str_logisticsSet="";

	private TextView tv_goodsSet; // 商品播放
	private List<HashMap<String, Object>> listGoodsSet; // 商品播放
	private String str_goodsSet="";

	private TextView tv_fqItem_bulk; // 分期门拎/件
	private EditText et_fqItem_bulk; // 分期门拎/件
	private EditText et_fqItem_price; // 分期价格/件
	private EditText et_fqItem_time; // 分期时限/期

	private TextView tv_sizeFull;// 全码尺码
	private List<HashMap<String, Object>> listSizeFull; // 全码尺码
	private String str_sizeFull="";

	private TextView tv_ageGroup;// 年龄
	private List<HashMap<String, Object>> listAgeGroup; // 年龄
	private String str_ageGroup="";

	private TextView tv_fault;// 尾货类型(如:次品,尾单 ,瑕疵)
	private List<HashMap<String, Object>> listFault; // 尾货类型(如:次品,尾单 ,瑕疵)
	private String str_fault="";

	private TextView tv_season;// 季节(0春 1夏 2秋 3冬)
	private List<HashMap<String, Object>> listSeason; // 季节(0春 1夏 2秋 3冬)
	private String str_season="";

	private TextView tv_PackageNote;// 包装说明(0 单件 1多件装 2散装)
	private List<HashMap<String, Object>> listPackageNote; // 包装说明(0 单件 1多件装 2散装)
	private String str_PackageNote="";

	private EditText et_weight;// 重量
	private String str_weight="";


	/**
	 * Progress values are sent as decimal strings and restored in initDetailData from the *NAME
	 * fields parsed as integers.
	 */
	private SeekBar seekBar, seekBar2, seekBar3; // 工艺, 面料, 厚度
	private String str_seekBar="";
	private String str_seekBar2="";
	private String str_seekBar3="";
	private TextView tv_stockTime; // 库存时间

	private String str_color="", str_size="";

	private RichTextEditor richText; // 详细介绍
	private ImageView img_addPicture, img_takePicture; // 添加图片,拍照
	/**
	 * Request codes for the gallery pick and the camera; both results insert an image into the
	 * rich text editor.
	 */
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1022;
	private static final int REQUEST_CODE_PICK_IMAGE = 1023;
	private LinearLayout line_addImg; // 图片布局
	private GridViewForListView mGridView; // 图片显示
	private String str_detailNote="";

	/**
	 * Both are filled by getInputData from richText.getRichEditData(); if that returns null they
	 * keep their previous values.
	 */
	private String richTextString; // 富文本解析
	private List<String> richTextImages; // 富文本图片url
	/**
	 * Supplies the camera output directory and resolves gallery URIs to file paths; its rich-text
	 * images are deleted in onDestroy.
	 */
	private FileUtils mFileUtils; // 存储文件

	/**
	 * Only written by the city picker result; the form sends str_address from the detail field
	 * instead.
	 */
	private String address;
	private Context context;
	private Button btn_ok;

	private DBManager dbManager;

	// 界面状态(增加或修改)
	private final String ROLE_ADD = "add";
	/**
	 * role selects the endpoint in sendData: ROLE_UPDATE posts to UpdateProduct with PRODUCTNO and
	 * DELIMAGE, anything else posts to InsertProduct.
	 */
	private final String ROLE_UPDATE = "update";
	private String role; // 角色状态

	/**
	 * Tags passed to the network helpers and switched on in the callbacks: CODE_DETAILDATA in
	 * getMapDataBack, CODE_SENDDATA in getMapDataBackFromSend, CODE_LOGISTICS in getListDataBack.
	 */
	private final int CODE_SENDDATA = 1;
	private final int CODE_DETAILDATA = 2;
	private final int CODE_LOGISTICS = 11;

	/**
	 * isEditTouch is true only after the rich text area was tapped; isKeyBoardUp remembers that
	 * the keyboard was seen open, so the image toolbar is hidden only when the keyboard later
	 * closes.
	 */
	private boolean isEditTouch;
	private boolean isKeyBoardUp;

	/**
	 * Read from the "status" extra; only the value "pifa" gives the wholesale title, and null or
	 * any other value gives the retail title.
	 */
	private String status; // 判断是批发还是零售

	private final int RESULT_LINGSHOU = 101;
	private final int RESULT_PIFA = 201;

	/**
	 * Used as the log tag and as the prefix of the compressed image file names created in
	 * sendData.
	 */
	private String TAG = "WriteHuoyuan";
	
	@Override
	public void initWidget() {
		super.initWidget();
		setContentView(R.layout.write_pifa);
		context = this;
		mFileUtils = new FileUtils();
		dbManager = DBManager.getInstance();

		if (getIntent() != null) {
			status = getIntent().getStringExtra("status");
		}

		// Order matters: initHeadView must run before initData, because initData overwrites
		// tv_title with the edit title in update mode, and setListDialogInterface only registers a
		// callback so it can come last.
		init();
		initHeadView();
		initData();
		setListDialogInterface();
	}

	/**
	 * Binds every widget and routes clicks to onClick; the rela_ rows are also bound here although
	 * their fields are declared further down.
	 */
	private void init() {
		line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
		line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
		line_root_content = (InterceptLinearLayout) findViewById(R.id.line_root_content);
		mGridView = (GridViewForListView) findViewById(R.id.gridView1);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		btn_clear1 = (Button) findViewById(R.id.btn_clear1);
		btn_clear1.setOnClickListener(this);
		btn_clear2 = (Button) findViewById(R.id.btn_clear2);
		btn_clear2.setOnClickListener(this);
		btn_clear3 = (Button) findViewById(R.id.btn_clear3);
		btn_clear3.setOnClickListener(this);

		tv_color = (TextView) findViewById(R.id.tv_color);
		tv_size = (TextView) findViewById(R.id.tv_size);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_classis = (TextView) findViewById(R.id.tv_classis);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_stockTime = (TextView) findViewById(R.id.tv_stockTime);
		tv_validity = (TextView) findViewById(R.id.tv_validity);

		tv_logisticsSet = (TextView) findViewById(R.id.tv_logisticsSet);
		tv_goodsSet = (TextView) findViewById(R.id.tv_goodsSet);
		tv_sizeFull = (TextView) findViewById(R.id.tv_sizeFull);
		tv_ageGroup = (TextView) findViewById(R.id.tv_ageGroup);
		tv_fault = (TextView) findViewById(R.id.tv_fault);
		tv_season = (TextView) findViewById(R.id.tv_season);
		tv_PackageNote = (TextView) findViewById(R.id.tv_PackageNote);
		tv_fqItem_bulk = (TextView) findViewById(R.id.tv_fqItem_bulk);

		tv_scope1 = (TextView) findViewById(R.id.tv_scope1);
		tv_scope2 = (TextView) findViewById(R.id.tv_scope2);
		tv_scope3 = (TextView) findViewById(R.id.tv_scope3);
		tv_price1 = (TextView) findViewById(R.id.tv_price1);
		tv_price2 = (TextView) findViewById(R.id.tv_price2);
		tv_price3 = (TextView) findViewById(R.id.tv_price3);

		tv_address.setOnClickListener(this);
		tv_color.setOnClickListener(this);
		tv_size.setOnClickListener(this);

		tv_logisticsSet.setOnClickListener(this);
		tv_goodsSet.setOnClickListener(this);
		tv_sizeFull.setOnClickListener(this);
		tv_ageGroup.setOnClickListener(this);
		tv_fault.setOnClickListener(this);
		tv_season.setOnClickListener(this);
		tv_PackageNote.setOnClickListener(this);

		tv_classis.setOnClickListener(this);
		tv_unit.setOnClickListener(this);
		tv_stockTime.setOnClickListener(this);
		tv_validity.setOnClickListener(this);

		et_scope1 = (EditText) findViewById(R.id.et_scope1);
		et_scope2 = (EditText) findViewById(R.id.et_scope2);
		et_scope3 = (EditText) findViewById(R.id.et_scope3);
		et_price1 = (EditText) findViewById(R.id.et_price1);
		et_price2 = (EditText) findViewById(R.id.et_price2);
		et_price3 = (EditText) findViewById(R.id.et_price3);
		et_address = (EditText) findViewById(R.id.et_address);
		et_title = (EditText) findViewById(R.id.et_title);
		ed_amount = (EditText) findViewById(R.id.ed_amount);
		et_weight = (EditText) findViewById(R.id.et_weight);
		et_fqItem_bulk = (EditText) findViewById(R.id.et_fqItem_bulk);
		et_fqItem_price = (EditText) findViewById(R.id.et_fqItem_price);
		et_fqItem_time = (EditText) findViewById(R.id.et_fqItem_time);
		richText = (RichTextEditor) findViewById(R.id.richText);
		// Called only after line_addImg, richText and the EditTexts are bound, because
		// initRichEdit attaches listeners to them.
		initRichEdit();

		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		seekBar3 = (SeekBar) findViewById(R.id.seekBar3);

		rela_fqItem = (RelativeLayout) findViewById(R.id.rela_fqItem);
		rela_describe = (RelativeLayout) findViewById(R.id.rela_describe);
		rela_sizeFull = (RelativeLayout) findViewById(R.id.rela_sizeFull);
		rela_ageGroup = (RelativeLayout) findViewById(R.id.rela_ageGroup);
		rela_stockTime = (RelativeLayout) findViewById(R.id.rela_stockTime);
		rela_PackageNote = (RelativeLayout) findViewById(R.id.rela_PackageNote);
		rela_fault = (RelativeLayout) findViewById(R.id.rela_fault);
		rela_season = (RelativeLayout) findViewById(R.id.rela_season);
	}

	/**
	 * The header's image OK button is hidden; its tv_ok text is reused as a "view rules" link that
	 * reaches onClick through R.id.tv_ok.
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

		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		// Comparing the literal first makes a null status fall through to the retail title without
		// an exception.
		if ("pifa".equals(status)) {
			tv_title.setText("上传批发");
		} else {
			tv_title.setText("上传零售");
		}
		TextView tv_ok = (TextView) headView.findViewById(R.id.tv_ok);
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setText("查看规则");
		tv_ok.setOnClickListener(this);

	}

	/** 当前各按钮显示情况(用户会进行二次编辑) */
	private RelativeLayout rela_fqItem;// 分期门拎
	private RelativeLayout rela_describe;// 描述(流行元素,领型,袖式,袖型等)
	private RelativeLayout rela_sizeFull;// 全码尺码
	private RelativeLayout rela_ageGroup;// 年龄
	private RelativeLayout rela_stockTime;// 库存时间
	private RelativeLayout rela_PackageNote; // 包装说明(0 单件 1多件装 2散装)
	private RelativeLayout rela_fault; // 尾货类型
	private RelativeLayout rela_season; // 季节(0春 1夏 2秋 3冬)

	/**
	 * Every option list is loaded before the mode check, so both add and edit modes can open the
	 * list dialogs.
	 */
	private void initData() {
		listProductType = dbManager.queryByType("ProductType");
		listUnit = dbManager.queryByType("Unit");
		listInventoryYear = dbManager.queryByType("InventoryYear");
		listHYDealMode = dbManager.queryByType("HYDealMode");
		listLogisticsSet = dbManager.queryByType("LogisticsSet");
		listGoodsSet = dbManager.queryByType("GoodsSet");
		listSizeFull = dbManager.queryByType("SizeFull");
		listAgeGroup = dbManager.queryByType("AgeGroup");
		listFault = dbManager.queryByType("Fault");
		listSeason = dbManager.queryByType("Season");
		listPackageNote = dbManager.queryByType("PackageNote");
		listTZ = dbManager.queryByType("TZ");
		listCRZ = dbManager.queryByType("CRZ");
		listBLFL = dbManager.queryByType("BLFL");
		listXMFS = dbManager.queryByType("XMFS");
		listQTWH = dbManager.queryByType("QTWH");

		// A non-null "info" parcelable means edit mode: the product number is taken from it and
		// the full record is requested, filling the form later in getMapDataBack.
		if (getIntent() != null && getIntent().getParcelableExtra("info") != null) {
			role = ROLE_UPDATE;
			ChanpinSimpleModle simpleDataInfo = getIntent().getParcelableExtra("info");
			currentPRODUCTNO = simpleDataInfo.getPRODUCTNO();
			getData(currentPRODUCTNO);

			tv_title.setText("详情修改"); // 头部显示为修改
		} else {
			role = ROLE_ADD;
			// Add mode builds the image grid with no previous images and defaults the ship-from
			// address to the user's province, city and district.
			setGridViewForListView(context, mGridView);
			/** 初始化地址为登录时的地址 */
			UserInfo userInfo = UserInfoUtils.getInstance().getUserInfo();
			// The display address is the three area names joined with no separator.
			tv_address.setText(userInfo.getPNAME() + userInfo.getCNAME() + userInfo.getDNAME());
			PID = userInfo.getPID();
			DID = userInfo.getDID();
			CID = userInfo.getCID();
		}

	}

	/**
	 * Shows the add-picture and camera toolbar only while the rich text editor is being edited,
	 * and hides it whenever a plain field gains focus.
	 */
	private void initRichEdit() {
		img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
		img_addPicture.setOnClickListener(this);
		img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);
		img_takePicture.setOnClickListener(this);

		// Focus on a plain field clears isEditTouch, so the layout listener below stops reacting
		// to the keyboard for that field.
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

		// A tap inside the rich editor arms the keyboard tracking and shows the toolbar at once.
		richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
			@Override
			public void layoutClick() {
				isEditTouch = true;
				line_addImg.setVisibility(View.VISIBLE);
			}
		});
		line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The difference between the window root height and this layout's height
				// approximates the keyboard height; for example, a 1920-pixel root and an
				// 1100-pixel layout give 820, above the 100 threshold, so the keyboard counts as
				// open.
				int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
				if (isEditTouch) {
					if (heightDiff > 100) { // 大小超过100时，一般为显示虚拟键盘事件
						isKeyBoardUp = true;
						line_addImg.setVisibility(View.VISIBLE);
					} else {
						// Hiding only after the keyboard was first seen open keeps the first
						// layout pass after a tap, before the keyboard appears, from hiding the
						// toolbar at once.
						if (isKeyBoardUp) {
							isKeyBoardUp = false;
							isEditTouch = false;
							line_addImg.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

	/** 解析并初始化详情修改界面 */
	private void initDetailData(ChanpinModle detailData) {
		/** 图片处理 */
		setPreviousListfile(detailData.getIMAGESLIST());
		// The product's existing images are registered first so the grid is built with them and
		// the delete list can be worked out in sendData.
		setGridViewForListView(context, mGridView);

		// The category is applied before the other fields so the right unit list and row
		// visibility are in place; it receives the category name because changeItemStatus compares
		// names, while the code goes to str_classis.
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
		tv_sizeFull.setText(detailData.getSIZEFULLNAME());
		str_sizeFull = detailData.getSIZEFULL();
		tv_ageGroup.setText(detailData.getAGEGROUPNAME());
		str_ageGroup = detailData.getAGEGROUP();
		tv_stockTime.setText(detailData.getINVENTORYYEARNAME());
		str_stockTime = detailData.getINVENTORYYEAR();
		tv_fault.setText(detailData.getFAULTNAME());
		str_fault = detailData.getFAULT();
		tv_season.setText(detailData.getSEASONNAME());
		tv_PackageNote.setText(detailData.getPACKAGENOTENAME());
		// Season and package codes are stored after both display texts are set; the order between
		// them has no effect.
		str_season = detailData.getSEASON();
		str_PackageNote = detailData.getPACKAGENOTE();
		// The end date arrives as a display name in the 年/月/日 form and is converted with
		// dataFormat to the compact form used when the date is picked.
		tv_validity.setText(detailData.getENDDATENAME());
		str_validity = detailData.getENDDATENAME();
		str_validity = dataFormat(str_validity);

		// 价格段
		et_price1.setText(detailData.getWHOLESALEPRICE1());
		// Price and quantity tiers are shown as the server sent them; they are read back into the
		// str_ fields only when the submit button is pressed.
		et_price2.setText(detailData.getWHOLESALEPRICE2());
		et_price3.setText(detailData.getWHOLESALEPRICE3());

		et_scope1.setText(detailData.getWHOLESALESCOPE1());
		et_scope2.setText(detailData.getWHOLESALESCOPE2());
		et_scope3.setText(detailData.getWHOLESALESCOPE3());

		et_weight.setText(detailData.getWEIGHT());
		et_address.setText(detailData.getADDRESS());

		// The stored area codes replace the defaults, so resubmitting without choosing a new
		// address keeps the product's original location.
		PID = detailData.getPID();
		DID = detailData.getDID();
		CID = detailData.getCID();

		tv_address.setText(detailData.getPNAME() + detailData.getCNAME() + detailData.getDNAME());
		tv_color.setText(detailData.getCOLORNAME());
		str_color = detailData.getCOLOR();
		tv_size.setText(detailData.getSIZENAME());
		str_size = detailData.getSIZE();

		// Seek bar positions are rebuilt from the *NAME fields parsed as integers.
		seekBar.setProgress(typeChange.object2Integer(detailData.getWORKMANSHIPNAME()));
		seekBar2.setProgress(typeChange.object2Integer(detailData.getFABRICNAME()));
		seekBar3.setProgress(typeChange.object2Integer(detailData.getTHICKNESSNAME()));

		// 富文本处理
		List<RichTextModle> richTextModles = detailData.getRICHTEXTDATALIST();
		// Rich text is rebuilt block by block in server order: TEXT blocks are inserted as text,
		// IMAGE blocks as remote images by URL, and any other type is skipped.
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

	/** 把 "yyyy年M月d日" 转为 "yyyyMMdd" */
	private String dataFormat(String date) {
		// Splits the string on the characters 年, 月 and 日, so the input must contain all three in
		// that order; the pieces between them are parsed as integers.
		int year = Integer.valueOf(date.substring(0, date.indexOf("年")));
		int month = Integer.valueOf(date.substring(date.indexOf("年") + 1, date.indexOf("月")));
		int day = Integer.valueOf(date.substring(date.indexOf("月") + 1, date.indexOf("日")));
		// Month and day are zero-padded to two digits, so month 3 and day 5 become "03" and "05"
		// after the unpadded year.
		return String.format("%d%02d%02d", year, month, day);
	}

	/** 根据产品分类,决定哪些条目显示哪些隐藏 */
	private void changeItemStatus(String type) {

		// Every row is made visible first so that switching category undoes the previous
		// category's hiding; the stock-time and fault rows are never hidden.
		rela_describe.setVisibility(View.VISIBLE);
		rela_sizeFull.setVisibility(View.VISIBLE);
		rela_ageGroup.setVisibility(View.VISIBLE);
		rela_stockTime.setVisibility(View.VISIBLE);
		rela_PackageNote.setVisibility(View.VISIBLE);
		rela_fault.setVisibility(View.VISIBLE);
		rela_season.setVisibility(View.VISIBLE);
		// Fabric/accessories and other-tail-goods hide the description, full-size, age, packaging
		// and season rows; adult wear hides only age; shoes/hats/accessories hide age, full-size,
		// packaging and season; children's wear hides nothing. An unmatched name leaves listUnit
		// as it was.
		if ("布料辅料".equals(type)) {
			listUnit = listBLFL;
			rela_describe.setVisibility(View.GONE);
			rela_sizeFull.setVisibility(View.GONE);
			rela_ageGroup.setVisibility(View.GONE);
			rela_PackageNote.setVisibility(View.GONE);
			rela_season.setVisibility(View.GONE);
		} else if ("其它尾货".equals(type)) {
			listUnit = listQTWH;
			rela_describe.setVisibility(View.GONE);
			rela_sizeFull.setVisibility(View.GONE);
			rela_ageGroup.setVisibility(View.GONE);
			rela_PackageNote.setVisibility(View.GONE);
			rela_season.setVisibility(View.GONE);
		} else if ("成人装".equals(type)) {
			listUnit = listCRZ;
			rela_ageGroup.setVisibility(View.GONE);
		} else if ("鞋帽服饰".equals(type)) {
			listUnit = listXMFS;
			rela_ageGroup.setVisibility(View.GONE);
			rela_sizeFull.setVisibility(View.GONE);
			rela_PackageNote.setVisibility(View.GONE);
			rela_season.setVisibility(View.GONE);
		} else if ("童装".equals(type)) {
			listUnit = listTZ;
		}
	}

	/** 通过编号获取详情数据 */
	private void getData(String no) {
		// Queries the product by number; the reply comes back through getMapDataBack under
		// CODE_DETAILDATA.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ProductNo", no));
		params.add(new BasicNameValuePair("OperType", "Product"));
		String url = MyApplication.IPCONFIG + "Mall/Query.ashx";
		getMapData(url, params, CODE_DETAILDATA);
	}

	/** 根据批发单位,改变价格第1档,第2档,第3档 的提示语 */
	private void changePriceText(String name) {
		// Writes the chosen unit name beside all three quantity fields and, with a leading slash,
		// beside all three price fields, so a unit such as 件 reads "/件" after each price.
		tv_scope1.setText(name);
		tv_price1.setText("/" + name);

		tv_scope2.setText(name);
		tv_price2.setText("/" + name);

		tv_scope3.setText(name);
		tv_price3.setText("/" + name);
	}

	/** 监听列表选择效果 */
	private void setListDialogInterface() {
		// One callback serves every list dialog; the tag string passed to showListDialog decides
		// which TextView gets the name and which str_ field gets the code, and an unknown tag is
		// ignored.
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
					// Changing the unit also relabels the three tier rows.
					changePriceText(name);
				} else if ("tv_stockTime".equals(tag)) {
					tv_stockTime.setText(name);
					str_stockTime = no;
				} else if ("tv_validity".equals(tag)) {
					tv_validity.setText(name);
					str_validity = no;
				} else if ("tv_logisticsSet".equals(tag)) {
					tv_logisticsSet.setText(name);
					str_logisticsSet = no;
				} else if ("tv_goodsSet".equals(tag)) {
					tv_goodsSet.setText(name);
					str_goodsSet = no;
				} else if ("tv_sizeFull".equals(tag)) {
					tv_sizeFull.setText(name);
					str_sizeFull = no;
				} else if ("tv_ageGroup".equals(tag)) {
					tv_ageGroup.setText(name);
					str_ageGroup = no;
				} else if ("tv_fault".equals(tag)) {
					tv_fault.setText(name);
					str_fault = no;
				} else if ("tv_season".equals(tag)) {
					tv_season.setText(name);
					str_season = no;
				} else if ("tv_PackageNote".equals(tag)) {
					tv_PackageNote.setText(name);
					str_PackageNote = no;
				}
			}
		});
	}

	
	/** 发布货源数据 */
	private void sendData() {
		// Runs on a worker thread and reads the str_ fields that getInputData filled on the UI
		// thread, so getInputData must run first; the upload itself is handed to sendFileToServer
		// with CODE_SENDDATA.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					MultipartEntity entity = new MultipartEntity();
					String url;
					// In update mode the product number and the comma-joined names of removed
					// images are sent as extra parts.
					if(ROLE_UPDATE.equals(role)) { // 角色是修改状态
						url = MyApplication.IPCONFIG + "MallSell/Product/UpdateProduct.ashx";
						entity.addPart("PRODUCTNO", new StringBody(currentPRODUCTNO));
						entity.addPart("DELIMAGE", new StringBody(getDeleteImagesStr(getDeleteImgList())));
					} else {
						url = MyApplication.IPCONFIG + "MallSell/Product/InsertProduct.ashx";
					}
					// MODE is always "PF" and PubMark always "1", whatever the status extra says.
					entity.addPart("MODE", new StringBody("PF"));	
					// Text parts are encoded as UTF-8 so the Chinese field values reach the server
					// intact.
					entity.addPart("WHOLESALESCOPE1", new StringBody(str_scope1, Charset.forName("UTF-8")));
					entity.addPart("WHOLESALESCOPE2", new StringBody(str_scope2, Charset.forName("UTF-8")));
					entity.addPart("WHOLESALESCOPE3", new StringBody(str_scope3, Charset.forName("UTF-8")));
					entity.addPart("WHOLESALEPRICE1", new StringBody(str_price1, Charset.forName("UTF-8")));
					entity.addPart("WHOLESALEPRICE2", new StringBody(str_price2, Charset.forName("UTF-8")));
					entity.addPart("WHOLESALEPRICE3", new StringBody(str_price3, Charset.forName("UTF-8")));
					entity.addPart("TITLE", new StringBody(str_title, Charset.forName("UTF-8")));
					entity.addPart("ProductType", new StringBody(str_classis, Charset.forName("UTF-8")));
					entity.addPart("NUM", new StringBody(str_amount, Charset.forName("UTF-8")));
					entity.addPart("UNIT", new StringBody(str_unit, Charset.forName("UTF-8")));
					entity.addPart("InventoryYear", new StringBody(str_stockTime, Charset.forName("UTF-8")));
					entity.addPart("Note", new StringBody(str_detailNote, Charset.forName("UTF-8")));
					entity.addPart("EndDate", new StringBody(str_validity, Charset.forName("UTF-8")));
					entity.addPart("Address", new StringBody(str_address, Charset.forName("UTF-8")));
					entity.addPart("PID", new StringBody(PID, Charset.forName("UTF-8")));
					entity.addPart("DID", new StringBody(DID, Charset.forName("UTF-8")));
					entity.addPart("CID", new StringBody(CID, Charset.forName("UTF-8")));
					entity.addPart("color", new StringBody(str_color, Charset.forName("UTF-8")));
					entity.addPart("size", new StringBody(str_size, Charset.forName("UTF-8")));
					entity.addPart("LogisticsSet", new StringBody(str_logisticsSet, Charset.forName("UTF-8")));
					entity.addPart("Weight", new StringBody(str_weight, Charset.forName("UTF-8")));
					entity.addPart("GoodsSet", new StringBody(str_goodsSet, Charset.forName("UTF-8")));

					// The three seek bar values are sent as the decimal strings built in
					// getInputData.
					entity.addPart("WorkmanShip", new StringBody(str_seekBar, Charset.forName("UTF-8")));
					entity.addPart("Fabric", new StringBody(str_seekBar2, Charset.forName("UTF-8")));
					entity.addPart("Thickness", new StringBody(str_seekBar3, Charset.forName("UTF-8")));

					entity.addPart("SizeFull", new StringBody(str_sizeFull, Charset.forName("UTF-8")));
					entity.addPart("AgeGroup", new StringBody(str_ageGroup, Charset.forName("UTF-8")));
					entity.addPart("fault", new StringBody(str_fault, Charset.forName("UTF-8")));
					entity.addPart("Season", new StringBody(str_season, Charset.forName("UTF-8")));
					entity.addPart("PackageNote", new StringBody(str_PackageNote, Charset.forName("UTF-8")));
					entity.addPart("PubMark", new StringBody("1"));
					/** 富文本处理: 文字信息按照顺序标识 */
					entity.addPart("ITINFO", new StringBody(richTextString, Charset.forName("UTF-8"))); // 富文本顺序结构
					if (richTextImages != null && richTextImages.size() > 0) {
						for (int i = 0; i < richTextImages.size(); i++) {
							// Each image is compressed to a file named from TAG, "_richImage" and
							// its zero-based index, while the part name counts from one.
							File zoomFile = ImageFactory.getInstance().getZoomImageFile(richTextImages.get(i), TAG+"_richImage"+i);
							FileBody body = new FileBody(zoomFile, "image/png");
							entity.addPart("DImage" + (i + 1), body);
						}
					}

					// Product photos come from getImgPath() and are sent as Image1 to ImageN, each
					// compressed to a file named TAG plus "_image" and its index.
					listfile = getImgPath();
					if (listfile != null && listfile.size() > 0) {
						for (int i = 0; i < listfile.size(); i++) {
							File zoomFile = ImageFactory.getInstance()
									.getZoomImageFile(listfile.get(i), TAG+"_image"+i);
							FileBody body = new FileBody(zoomFile, "image/png");
							entity.addPart("Image" + (i + 1), body);
						}
					}
					// The submit button stays disabled until getMapDataBackFromSend re-enables it,
					// which blocks duplicate submissions.
					btn_ok.setClickable(false);
					sendFileToServer(url, entity, CODE_SENDDATA);
				} catch (final Exception e) {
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
	
	/** 获取要删除的图片名称(用于修改状态,上传删除图片名称) 用逗号分隔 */
	private String getDeleteImagesStr(List<ImageUpdateModle> list) {
		// Joins the names with commas: names a, b and c give "a,b,c", one name gives just that
		// name, and a null or empty list gives "".
		String result = "";
		if (list == null || list.size() == 0)
			return result;
		boolean isFirst = true;
		for (int i = 0; i < list.size(); i++) {
			if (isFirst) {
				isFirst = false;
				result = list.get(0).getNAME();
			} else {
				result += "," + list.get(i).getNAME();
			}
		}
		return result;
	}

	/** 显示有效期选择时间对话框 */
	private void showDataTimeDialog() {
		// The formatted time is shown while the raw value is stored in str_validity and sent as
		// EndDate.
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

	/** 各个批发价格段及地址处理 */
	private String  str_scope1 = "", str_scope2 = "", str_scope3 = "", str_price1 = "", str_price2 = "", str_price3 = "", str_address = "";
	/**
	 * Copies every free-text field, tier and seek bar into its str_ field; the picker-based fields
	 * were already updated when chosen.
	 */
	private void getInputData() {
		str_price1 = typeChange.charSequence2String(et_price1.getText());
		str_price2 = typeChange.charSequence2String(et_price2.getText());
		str_price3 = typeChange.charSequence2String(et_price3.getText());
		str_scope1 = typeChange.charSequence2String(et_scope1.getText());
		str_scope2 = typeChange.charSequence2String(et_scope2.getText());
		str_scope3 = typeChange.charSequence2String(et_scope3.getText());
		str_address = typeChange.charSequence2String(et_address.getText());
		str_weight = typeChange.editable2String(et_weight.getText());
		str_seekBar =  String.valueOf(seekBar.getProgress()); 
		str_seekBar2 = String.valueOf(seekBar2.getProgress());
		str_seekBar3 =  String.valueOf(seekBar3.getProgress());
		
		str_title =  typeChange.editable2String(et_title.getText());
		str_amount =  typeChange.editable2String(ed_amount.getText());
		
		// The note is always reset to empty, so the Note part is sent empty and the description
		// travels through ITINFO instead.
		str_detailNote = "";
		/** 富文本处理: 取出文字内容及图片路径 */
		HashMap<String, Object> map = richText.getRichEditData();
		// Only a non-null map replaces the rich text content and image list.
		if (map != null) {
			richTextString = typeChange.object2String(map.get("text"));
			richTextImages = (List<String>) map.get("imgUrls");
		}

	}

	/**
	 * The camera app writes to mCameraImageFile, which onActivityResult later reads. If no camera
	 * app exists, a toast says so.
	 */
	private void openCamera() {
		try {
			// Creates the storage directory when missing so the camera app has somewhere to write.
			File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();
			}
			// The name has one-second resolution, so two photos taken in the same second get the
			// same file name.
			mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
			Log.i("", "---mCameraImageFile:" + mCameraImageFile.getPath());
			Intent intent = getTakePickIntent(mCameraImageFile);
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
			
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "未找到相机应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * EXTRA_OUTPUT makes the camera write the full-size image to the given file, which is why
	 * onActivityResult reads mCameraImageFile rather than the returned intent.
	 */
	private Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}
	
	
	/**
	 * The quoted 'IMG' is literal text, so the result looks like IMG_ followed by year, month,
	 * day, hour, minute and second joined by underscores, plus ".jpg".
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
		return dateFormat.format(date) + ".jpg";
	}

	

	/** 获取列表选择数据(物流) */
	private void getListDialogData(int tag) {
		// Requests the logistics companies with the given tag; a CODE_LOGISTICS tag makes
		// getListDataBack open them in a list dialog.
		String url = MyApplication.IPCONFIG + "UserInfo/LogisticsSet.ashx?Method=Get";
		getListData(url, null, tag);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery and camera results insert an image into the rich editor; picker results also
		// require a non-null intent and their own result code before they are applied.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			richText.insertImage(mFileUtils.getFilePathFromUri(uri));
		} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
			richText.insertImage(mCameraImageFile.getAbsolutePath());

		} // 选择发布地址
		else if (requestCode == REQUEST_DETAILCITYLIST && resultCode == RESULT_DETAILCITYLIST && data != null) {
			PID = data.getStringExtra("PID");
			CID = data.getStringExtra("CID");
			DID = data.getStringExtra("DID");
			address = data.getStringExtra("address");
			tv_address.setText(address);
		} // 选择颜色
		else if (requestCode == REQUEST_MULTIPLELIST_COLOR && resultCode == RESULT_MULTIPLELIST && data != null) {
			str_color = data.getStringExtra("CODENO");
			tv_color.setText(data.getStringExtra("CODENAME"));
		} // 选择尺寸
		else if (requestCode == REQUEST_MULTIPLELIST_SIZE && resultCode == RESULT_MULTIPLELIST && data != null) {
			str_size = data.getStringExtra("CODENO");
			tv_size.setText(data.getStringExtra("CODENAME"));
		} else if (requestCode == REQUEST_MULTIPLELIST_LOGISTICS && resultCode == RESULT_MULTIPLELIST && data != null) {
			tv_logisticsSet.setText(data.getStringExtra("CODENAME"));
			str_logisticsSet = data.getStringExtra("CODENO");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Deletes the rich-text image files made by the file helper when the screen is destroyed.
		mFileUtils.deleteRichTextImage();
	}

	
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		// Only the detail reply is handled; a null map or one without "INFO" leaves the form
		// unchanged.
		switch (tag) {
		case CODE_DETAILDATA:// 详情数据
			if (map != null) {
				if (map.containsKey("INFO")) {
					ChanpinModle detailData = DataConvert.getInstance().getChanpinInfo((HashMap<String, Object>) map.get("INFO"));
					initDetailData(detailData);
				}
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void onClick(View v) {
		// Routes every registered click; list-type fields open showListDialog with their option
		// list and a tag matching the callback in setListDialogInterface.
		switch (v.getId()) {
		case R.id.btn_ok:
			// The loading dialog is shown before the worker thread starts and is dismissed on
			// failure in sendData.
			getInputData();
			showLoadingDialog(context);
			sendData();
			break;
		case R.id.tv_address:
			Intent intent = new Intent(this, DetailCityListAcitvity.class);
			startActivityForResult(intent, REQUEST_DETAILCITYLIST);
			break;
		case R.id.tv_size:
			// Size and color open the same multi-select screen, told apart by the "role" extra and
			// the request code.
			String url = MyApplication.IPCONFIG + "UserInfo/Config.ashx?Method=Size";
			Intent intent_m = new Intent(this, MultipleListActivity.class);
			intent_m.putExtra("url", url);
			intent_m.putExtra("role", "size");
			startActivityForResult(intent_m, REQUEST_MULTIPLELIST_SIZE);
			break;
		case R.id.tv_color:
			String url2 = MyApplication.IPCONFIG + "UserInfo/Config.ashx?Method=Color";
			Intent intent_m2 = new Intent(this, MultipleListActivity.class);
			intent_m2.putExtra("url", url2);
			intent_m2.putExtra("role", "color");
			startActivityForResult(intent_m2, REQUEST_MULTIPLELIST_COLOR);
			break;

		case R.id.tv_validity:
			showDataTimeDialog();
			break;
			
		case R.id.tv_classis: // 选择商品分类
			showListDialog(context, listProductType, "tv_classis");
			break;
		case R.id.tv_unit: // 选择批发单位
			showListDialog(context, listUnit, "tv_unit");
			break;
		case R.id.tv_logisticsSet: // 物流公司
			// Logistics uses the same multi-select screen but in single mode.
			String url3 = MyApplication.IPCONFIG + "UserInfo/LogisticsSet.ashx?Method=Get";
			Intent intent_s = new Intent(this, MultipleListActivity.class);
			intent_s.putExtra("url", url3);
			intent_s.putExtra("role", "logistics");
			intent_s.putExtra("mode", "single");
			startActivityForResult(intent_s, REQUEST_MULTIPLELIST_LOGISTICS);
			break;
		case R.id.tv_goodsSet: // 商品播放
			showListDialog(context, listGoodsSet, "tv_goodsSet");
			break;
		case R.id.tv_sizeFull: // 全码尺码
			showListDialog(context, listSizeFull, "tv_sizeFull");
			break;
		case R.id.tv_ageGroup: // 年龄
			showListDialog(context, listAgeGroup, "tv_ageGroup");
			break;
		case R.id.tv_stockTime: // 库存时间
			showListDialog(context, listInventoryYear, "tv_stockTime");
			break;
		case R.id.tv_fault: // 尾货类型
			showListDialog(context, listFault, "tv_fault");
			break;
		case R.id.tv_season: // 四季
			showListDialog(context, listSeason, "tv_season");
			break;
		case R.id.tv_ok: // 查看规则
			Intent intent_rule = new Intent(context, RuleActivity.class);
			intent_rule.putExtra("url", MyApplication.IPCONFIG+"Rule/pifa.html");
			startActivity(intent_rule);
			break;
		case R.id.tv_PackageNote: // 包装说明(0 单件 1多件装 2散装)
			showListDialog(context, listPackageNote, "tv_PackageNote");
			break;

		// Each clear button empties one quantity and price tier pair.
		case R.id.btn_clear1: // 清空批发单位1
			et_scope1.setText("");
			et_price1.setText("");
			break;
		case R.id.btn_clear2:
			et_scope2.setText("");
			et_price2.setText("");
			break;
		case R.id.btn_clear3:
			et_scope3.setText("");
			et_price3.setText("");
			break;
		case R.id.img_addPicture: // 选择图片
			// Picks any image type from the gallery; the result arrives under
			// REQUEST_CODE_PICK_IMAGE.
			Intent intent_picture = new Intent(Intent.ACTION_PICK);
			intent_picture.setType("image/*");
			startActivityForResult(intent_picture, REQUEST_CODE_PICK_IMAGE);
			break;
		case R.id.img_takePicture: // 拍照
			openCamera();
			break;
		default:
			break;
		}
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		// Opens the logistics list dialog only when the list is non-null; the chosen item then
		// arrives through the tv_logisticsSet branch of the list callback.
		switch (tag) {
		case CODE_LOGISTICS: // 获取物流数据
			if (list != null)
				showListDialog(context, list, "tv_logisticsSet");
			break;
		default:
			break;
		}
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		// The button is re-enabled for every reply; success needs SUCCESS equal to "T", and a null
		// map or one without SUCCESS gives no message at all.
		switch (tag) {
		case CODE_SENDDATA:
			btn_ok.setClickable(true);
			if (map != null && map.containsKey("SUCCESS")) {
				if ("T".equals(map.get("SUCCESS"))) {
					Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
					// The result code is set before finish so the calling screen receives it, and
					// the server's DATA value is passed on as TypeNo to the extra-service screen.
					setResult(RESULT_PIFA);
					/** 跳转到额外服务界面 */
					Intent intent = new Intent(context, ExtraServiceActivity.class);
					intent.putExtra("Method", "PIFA");
					intent.putExtra("TypeNo", typeChange.object2String(map.get("DATA")));
					startActivity(intent);
					finish();
				} else {
					// On failure the server's MESSAGE, when present, is appended to the toast.
					Toast.makeText(
							context,
							"发布失败:" + (map.containsKey("MESSAGE") ? map.get("MESSAGE").toString() : ""),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
}
