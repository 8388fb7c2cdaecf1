/*
 * Screen for publishing a new product listing or editing an existing one, in wholesale ("pifa") or
 * retail mode, with a rich-text detail editor and a photo grid. initWidget reads the mode from the
 * Intent, binds the views, loads the picker option lists from the local database and, in edit
 * mode, fetches the product so getMapDataBack can fill the form. Picker dialogs put a display name
 * in a TextView and a code in the matching str_ field. The submit button copies the typed values
 * into those same fields on the UI thread, and a background thread then posts them as a multipart
 * request to the insert or update endpoint. The server reply arrives in getMapDataBackFromSend,
 * which returns a mode-specific result code to the caller and closes the screen.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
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
import com.example.mall.utils.FileUtils;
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
 * 上传批发/零售商品页面
 * 
 */
public class WriteChanpin extends WriteActivity implements View.OnClickListener {	
	
	private Context context;
	private InterceptLinearLayout line_root_content;
	private Button btn_ok;
	private TextView tv_title;
	private TextView tv_address;
	private TextView tv_unit;
	private TextView tv_stockTime;
	private TextView tv_validity;
	private TextView tv_logisticsSet;
	private TextView tv_goodsSet;
	private TextView tv_sizeFull;
	private TextView tv_ageGroup;
	private TextView tv_fault;
	private TextView tv_season;
	private TextView tv_PackageNote;
	private TextView tv_classis;
	private TextView tv_fqItem_bulk;
	private EditText et_price;
	private EditText ed_amount;
	private EditText et_title;
	private EditText et_address;
	private LinearLayout line_addImg;
	private EditText et_weight, et_fqItem_price, et_fqItem_bulk, et_fqItem_time;
	private CheckBox cb_tuisong;
	private CheckBox cb_zhiding;
	private CheckBox cb_fengqiang;
	private SeekBar seekBar, seekBar2, seekBar3;
	private GridViewForListView mGridView;
	private LinearLayout line_price_pifa;
	private RelativeLayout rela_fqItem;
	private FileUtils mFileUtils;
	/**
	 * Request codes for the gallery pick and camera capture started from the rich-text toolbar;
	 * onActivityResult tells the two results apart by these values.
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 1023;
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1022;

	private RichTextEditor richText;
	/**
	 * Taken from the "status" Intent extra. "pifa" selects the wholesale layout, title and tiered
	 * prices; any other value, including null, selects the retail layout. sendData adds a MODE
	 * part only when the value is exactly "lingshou" or "pifa".
	 */
	private String status;
	private RelativeLayout rela_price_lingshou;
	
	private TextView tv_price1, tv_scope1, tv_price2,tv_scope2,tv_price3,tv_scope3;
	private EditText et_price1 ,et_scope1 ,et_price2 ,et_scope2 ,et_price3 ,et_scope3 ;
	/**
	 * Request code for the city picker. That screen must reply with result code
	 * RESULT_DETAILCITYLIST (1) and a non-null Intent for its region ids to be taken.
	 */
	private final int REQUEST_DETAILCITYLIST = 100;
	private final int RESULT_DETAILCITYLIST = 1;
	
	/**
	 * Region ids sent with the listing. A new item takes them from the logged-in user, edit mode
	 * takes them from the loaded product, and the city picker result replaces either.
	 */
	private String PID,DID,CID;
	private String address; //发布地址
	/**
	 * Set once in initData to ROLE_ADD or ROLE_UPDATE. It selects the insert or update endpoint,
	 * and only the update request carries PRODUCTNO and DELIMAGE.
	 */
	private String role; //发布角色
	/**
	 * Product number of the item being edited; assigned only on the update path and sent back as
	 * PRODUCTNO.
	 */
	private String currentPRODUCTNO;
	
	private final String ROLE_ADD = "add";
	private final String ROLE_UPDATE = "update";
	/**
	 * Tags passed to the inherited network helpers and switched on in the callbacks, so each reply
	 * reaches the right handler.
	 */
	private final int CODE_SENDDATA = 1;
	private final int CODE_DETAILDATA = 2;
	private final int CODE_LOGISTICS = 11;
	
	/**
	 * Option lists read once from the local database in initData; each backs one list dialog
	 * opened from onClick.
	 */
	private List<HashMap<String, Object>> listProductType;
	private List<HashMap<String, Object>> listUnit;
	private List<HashMap<String, Object>> listInventoryYear;
	private List<HashMap<String, Object>> listHYDealMode;
	private List<HashMap<String, Object>> listLogisticsSet;
	private List<HashMap<String, Object>> listGoodsSet;
	private List<HashMap<String, Object>> listSizeFull;
	private List<HashMap<String, Object>> listAgeGroup;
	private List<HashMap<String, Object>> listFault;
	private List<HashMap<String, Object>> listSeason;
	private List<HashMap<String, Object>> listPackageNote;
	
	private DBManager dbManager;
	
	/*键盘*/
	private LinearLayout line_rootView;
	/**
	 * isEditTouch becomes true only after a tap on the rich-text editor and is cleared when
	 * another input gains focus. isKeyBoardUp records that the keyboard was seen open, so that
	 * closing it hides the toolbar once.
	 */
	private boolean isEditTouch,isKeyBoardUp;
	        
    /**
     * Passed to setResult after a successful publish, which lets the calling screen tell a retail
     * upload (101) from a wholesale one (201).
     */
    private final int RESULT_LINGSHOU = 101;
    private final int RESULT_PIFA = 201;
    
    /**
     * Refilled from getImgPath() just before upload; each path becomes a part named Image1, Image2
     * and so on.
     */
    private List<String> listfile = new ArrayList<String>();
	/**
	 * Values that sendData transmits. Picker fields hold the option code ("no") while the TextView
	 * shows the name; typed fields are copied in getInputData just before sending.
	 */
	private String str_classis = "";
	private String str_unit = "";
	private String str_stockTime = "";
	private String str_price = "";
	private String str_price1 = "";
	private String str_price2 = "";
	private String str_price3 = "";
	private String str_scope1 = ""; 
	private String str_scope2 = ""; 
	private String str_scope3 = "";
	private String str_validity = "";
	private String str_address = "";
	private String str_title = "";
	private String str_amount = "";
	/**
	 * Checkbox flags sent as the strings "1" (checked) or "0".
	 */
	private String str_zhiding = "0";
	private String str_tuisong = "0";
	private String str_logisticsSet = "";
	private String str_goodsSet = "";
	private String str_sizeFull = "";
	private String str_ageGroup = "";
	private String str_fault = "";
	private String str_season = "";
	private String str_PackageNote = "";
	private String str_weight = "";
	
	private String str_detailNote = "";
	/**
	 * Filled from the editor's "text" and "imgUrls" entries; each image path is uploaded as
	 * DImage1, DImage2 and so on.
	 */
	private String  richTextString;//详细信息类容
	private List<String> richTextImages;//详细信息图片
	
	/**
	 * Seek bar progress values as decimal strings, sent as WorkmanShip, Fabric and Thickness.
	 */
	private String str_seekBar = "" ;
	private String str_seekBar2 = "";
	private String str_seekBar3 = "";
	
	private final String TAG = "WriteHuoyuan";
	    
	@Override
	public void initWidget() {
		super.initWidget();
		setContentView(R.layout.write_chanpin);
		context = WriteChanpin.this;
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
	
	private void init(){
		line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
		line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
		line_root_content = (InterceptLinearLayout) findViewById(R.id.line_root_content);
		mGridView = (GridViewForListView) findViewById(R.id.gridView1);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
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
		
		et_price = (EditText) findViewById(R.id.et_price);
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
		initRichEdit();
		
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		seekBar3 = (SeekBar) findViewById(R.id.seekBar3);
		rela_fqItem = (RelativeLayout) findViewById(R.id.rela_fqItem);
		rela_price_lingshou = (RelativeLayout) findViewById(R.id.rela_price_lingshou);
		line_price_pifa = (LinearLayout) findViewById(R.id.line_price_pifa);
		// Both price blocks exist in the layout; only their visibility changes, once, according to
		// status.
		if("pifa".equals(status)){
			line_price_pifa.setVisibility(View.VISIBLE);
			rela_price_lingshou.setVisibility(View.GONE);
		}else{
			line_price_pifa.setVisibility(View.GONE);
			rela_price_lingshou.setVisibility(View.VISIBLE);
		}
		
		cb_tuisong = (CheckBox) findViewById(R.id.cb_tuisong);
		cb_zhiding = (CheckBox) findViewById(R.id.cb_zhiding);
		cb_fengqiang = (CheckBox) findViewById(R.id.cb_fengqiang);
		// Checking the flash-sale box reveals its input block; the bulk-quantity field inside it
		// is shown only in wholesale mode.
		cb_fengqiang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					rela_fqItem.setVisibility(View.VISIBLE);
					if("pifa".equals(status)){
						et_fqItem_bulk.setVisibility(View.VISIBLE);
						tv_fqItem_bulk.setVisibility(View.VISIBLE);
					}else{
						et_fqItem_bulk.setVisibility(View.GONE);
						tv_fqItem_bulk.setVisibility(View.GONE);
					}
				}else{
					rela_fqItem.setVisibility(View.GONE);
				}
			}
		});
		
	}
	
	private void initHeadView(){
		// 头部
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
		// The title follows the mode here; initData overwrites it with the edit title when an
		// existing product is opened.
		if("pifa".equals(status)){
			tv_title.setText("上传批发");
		}else{
			tv_title.setText("上传零售");
		}
	
		TextView tv_ok = (TextView) headView.findViewById(R.id.tv_ok);
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setText("查看规则");
		tv_ok.setOnClickListener(this);
	}
	
	private void initData(){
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
		
		// Edit mode applies when an "info" Parcelable extra is present. Its product number is used
		// to fetch the full record asynchronously, and the form is filled later from
		// getMapDataBack. Without it a new item starts with an empty image grid and the user's own
		// region.
		if((getIntent() != null) && (getIntent().getParcelableExtra("info") != null)){ //从前列表进入
			role = ROLE_UPDATE;
			ChanpinSimpleModle simpleDataInfo = getIntent().getParcelableExtra("info");
			currentPRODUCTNO = simpleDataInfo.getPRODUCTNO();
			getData(currentPRODUCTNO);
			tv_title.setText("详情修改");
		}else{ //新增数据
			role = ROLE_ADD;
			// In add mode the grid is built here with no previous images; in edit mode this call
			// waits until initDetailData has set the previous images.
			setGridViewForListView(context, mGridView);
			UserInfo userInfo = UserInfoUtils.getInstance().getUserInfo();
			tv_address.setText(userInfo.getPNAME()+userInfo.getCNAME()+userInfo.getDNAME());
			PID = userInfo.getPID();
			DID = userInfo.getDID();
			CID = userInfo.getCID();
		}
	}
	/**
	 * 初始化富文本编辑器
	 */
	private void initRichEdit(){
		ImageView img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
		img_addPicture.setOnClickListener(this);
		ImageView img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);
		img_takePicture.setOnClickListener(this);
		
		// Each plain field below, on gaining focus, hides the image toolbar and clears
		// isEditTouch, so the keyboard listener does not show the toolbar again while the user
		// types there.
		et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					isEditTouch = false;
					line_addImg.setVisibility(View.GONE);
				}
			}
		});
		et_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					isEditTouch = false;
					line_addImg.setVisibility(View.GONE);
				}
			}
		});
		et_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					isEditTouch = false;
					line_addImg.setVisibility(View.GONE);
				}
			}
		});
		ed_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					isEditTouch = false;
					line_addImg.setVisibility(View.GONE);
				}
			}
		});
		et_weight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					isEditTouch = false;
					line_addImg.setVisibility(View.GONE);
				}
			}
		});

		// A tap on the editor marks rich-text editing, so the keyboard listener keeps the image
		// toolbar visible while the keyboard is up.
		richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
			@Override public void layoutClick() {
				isEditTouch = true;
				line_addImg.setVisibility(View.VISIBLE);
			}
		});
		// The keyboard is detected from the height gap between the root view and this layout: a
		// gap above 100 px counts as open. For example, root 1920 minus layout 1100 gives 820, so
		// the toolbar is shown. When the gap falls back to 100 or less after an opening, both
		// flags reset and the toolbar hides, and the isKeyBoardUp check makes that happen once per
		// opening.
		line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
				if(isEditTouch){
					if(heightDiff > 100){
						isKeyBoardUp = true;
						line_addImg.setVisibility(View.VISIBLE);
					}else{
						if(isKeyBoardUp){
							isKeyBoardUp = false;
							isEditTouch = false;
							line_addImg.setVisibility(View.GONE);	
						}
					}
				}
			}
		});
	}
	
	/**
	 * Fills the form from the fetched product. Each picker gets its display name in the TextView
	 * and its code in the matching str_ field, so a picker the user leaves untouched resubmits the
	 * same code.
	 */
	private void initDetailData(ChanpinModle detailData){
		
		/*图片数据*/
		setPreviousListfile(detailData.getIMAGESLIST());
		// The previous images must be set before the grid is built so that they appear in it.
		setGridViewForListView(context, mGridView);
		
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
		str_season = detailData.getSEASON();
		str_PackageNote = detailData.getPACKAGENOTE();
		tv_validity.setText(detailData.getENDDATENAME());
		// The display name is converted by dataFormat into a compact digit string; a later
		// date-picker choice replaces it with the picker's originalTime.
		str_validity = detailData.getENDDATENAME();
		str_validity = dataFormat(str_validity);
		//价格区间
		if("pifa".equals(status)){
			et_price1.setText(detailData.getWHOLESALEPRICE1());
			et_price2.setText(detailData.getWHOLESALEPRICE2());
			et_price3.setText(detailData.getWHOLESALEPRICE3());
			et_scope1.setText(detailData.getWHOLESALESCOPE1());
			et_scope2.setText(detailData.getWHOLESALESCOPE2());
			et_scope3.setText(detailData.getWHOLESALESCOPE3());
		}else{
			et_price.setText(detailData.getPRICE());
		}
		et_weight.setText(detailData.getWEIGHT());
		et_address.setText(detailData.getADDRESS());
		PID = detailData.getPID();
		DID = detailData.getDID();
		CID = detailData.getCID();
		tv_address.setText(detailData.getPNAME()+detailData.getCNAME()+detailData.getDNAME());
		// The checkboxes are only ever set to checked here; any value other than "1" leaves them
		// as they are.
		if("1".equals(detailData.getPUSHMARK())){
			cb_tuisong.setChecked(true);
		}
		if("1".equals(detailData.getTOPMARK())){
			cb_zhiding.setChecked(true);
		}
		// Seek bars are restored from the ...NAME values converted to integers.
		seekBar.setProgress(typeChange.object2Integer(detailData.getWORKMANSHIPNAME()));
		seekBar2.setProgress(typeChange.object2Integer(detailData.getFABRICNAME()));
		seekBar3.setProgress(typeChange.object2Integer(detailData.getTHICKNESSNAME()));
		//详细内容
		List<RichTextModle> richTextModles = detailData.getRICHTEXTDATALIST();
		if(richTextModles != null){
			for(int i=0; i<richTextModles.size(); i++){
				if("TEXT".equals(richTextModles.get(i).getType())){
					richText.insertText(richTextModles.get(i).getValue());
				}else if("IMAGE".equals(richTextModles.get(i).getType())){
					richText.insertImageByURL(richTextModles.get(i).getValue());
				}
			}
		}
	}

	/**
	 * Expects "<year>年<month>月<day>日" and returns the year as written followed by the month and
	 * day padded to two digits, so month 3 and day 5 give "0305" after the year. A missing marker
	 * makes indexOf return -1 and substring throw; non-digits between markers throw
	 * NumberFormatException.
	 */
	private String dataFormat(String date){
		int year,month,day;
		year = Integer.valueOf(date.substring(0, date.indexOf("年")));
		month = Integer.valueOf(date.substring(date.indexOf("年")+1, date.indexOf("月")));
		day = Integer.valueOf(date.substring(date.indexOf("月")+1, date.indexOf("日")));
		return String.format("%d%02d%02d", year,month,day);
	}
	/**
	 * 获取商品详情数据
	 */
	private void getData(String no){
		// The reply comes back through getMapDataBack with tag CODE_DETAILDATA.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ProductNo", no));
		params.add(new BasicNameValuePair("OperType", "Product"));
		String url = MyApplication.IPCONFIG + "Mall/Query.ashx";
		getMapData(url, params, CODE_DETAILDATA);
	}
	
	private void changePriceText(String name){
		
	}
	
	private void setListDialogInterface(){
		// One callback serves every list dialog. The tag string given to showListDialog selects
		// which TextView shows the name and which str_ field keeps the code; unknown tags are
		// ignored.
		setListDialogSelect(new MyBaseActivity.ListDialogSelect() {
			@Override
			public void listDialogSelect(String tag,String no, String name) {
				if("tv_classis".equals(tag)){
					tv_classis.setText(name);
					str_classis = no;
				}else if("tv_unit".equals(tag)){
					tv_unit.setText(name);
					str_unit = no;
				}else if("tv_stockTime".equals(tag)){
					tv_stockTime.setText(name);
					str_stockTime = no;
				}else if("tv_validity".equals(tag)){
					tv_validity.setText(name);
					str_validity = no;
				}else if("tv_logisticsSet".equals(tag)){
					tv_logisticsSet.setText(name);
					str_logisticsSet = no;
				}else if("tv_goodsSet".equals(tag)){
					tv_goodsSet.setText(name);
					str_goodsSet = no;
				}else if("tv_sizeFull".equals(tag)){
					tv_sizeFull.setText(name);
					str_sizeFull = no;
				}else if("tv_ageGroup".equals(tag)){
					tv_ageGroup.setText(name);
					str_ageGroup = no;
				}else if("tv_fault".equals(tag)){
					tv_fault.setText(name);
					str_fault = no;
				}else if("tv_season".equals(tag)){
					tv_season.setText(name);
					str_season = no;
				}else if("tv_PackageNote".equals(tag)){
					tv_PackageNote.setText(name);
					str_PackageNote = no;
				}
			}
		});
	}
	
	/**
	 * Builds and sends the multipart body on a new thread, reading only the str_ fields that
	 * getInputData filled on the UI thread beforehand. Any exception while building or sending
	 * dismisses the loading dialog and shows a toast on the UI thread, and is logged.
	 */
	private void sendData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					MultipartEntity entity = new MultipartEntity();	
					String url;
					// Editing posts to the update endpoint with the product number and the
					// comma-joined names of the images removed from the grid.
					if(ROLE_UPDATE.equals(role)){
						url = MyApplication.IPCONFIG + "MallSell/Product/UpdateProduct.ashx";
						entity.addPart("PRODUCTNO", new StringBody(currentPRODUCTNO));
						entity.addPart("DELIMAGE", new StringBody(getDeleteImagesStr(getDeleteImgList())));
					}else{
						url = MyApplication.IPCONFIG + "MallSell/Product/InsertProduct.ashx";
					}
					
					// Retail sends a single "price"; wholesale sends three scope/price pairs.
					if("lingshou".equals(status)){
						entity.addPart("MODE", new StringBody("LS"));
						entity.addPart("price", new StringBody(str_price, Charset.forName("UTF-8")));
					}else if("pifa".equals(status)){
						entity.addPart("MODE", new StringBody("PF"));
						entity.addPart("WHOLESALESCOPE1", new StringBody(str_scope1, Charset.forName("UTF-8")));
						entity.addPart("WHOLESALESCOPE2", new StringBody(str_scope2, Charset.forName("UTF-8")));
						entity.addPart("WHOLESALESCOPE3", new StringBody(str_scope3, Charset.forName("UTF-8")));
						entity.addPart("WHOLESALEPRICE1", new StringBody(str_price1, Charset.forName("UTF-8")));
						entity.addPart("WHOLESALEPRICE2", new StringBody(str_price2, Charset.forName("UTF-8")));
						entity.addPart("WHOLESALEPRICE3", new StringBody(str_price3, Charset.forName("UTF-8")));
					}
					
					entity.addPart("TITLE", new StringBody(str_title, Charset.forName("UTF-8")));
					entity.addPart("ProductType", new StringBody(str_classis, Charset.forName("UTF-8")));
					entity.addPart("NUM", new StringBody(str_amount, Charset.forName("UTF-8")));
					entity.addPart("UNIT", new StringBody(str_unit, Charset.forName("UTF-8")));
					entity.addPart("InventoryYear", new StringBody(str_stockTime, Charset.forName("UTF-8")));
					entity.addPart("Note",new StringBody(str_detailNote,Charset.forName("UTF-8")));
					entity.addPart("EndDate", new StringBody(str_validity, Charset.forName("UTF-8")));
					// These flags are "1" or "0", so they are added without a charset.
					entity.addPart("TopMark", new StringBody(str_zhiding));
					entity.addPart("PushMark", new StringBody(str_tuisong));
					entity.addPart("Address", new StringBody(str_address, Charset.forName("UTF-8")));
					entity.addPart("PID", new StringBody(PID, Charset.forName("UTF-8")));
					entity.addPart("DID", new StringBody(DID, Charset.forName("UTF-8")));
					entity.addPart("CID", new StringBody(CID, Charset.forName("UTF-8")));
					
					entity.addPart("LogisticsSet", new StringBody(str_logisticsSet, Charset.forName("UTF-8")));
					entity.addPart("Weight", new StringBody(str_weight, Charset.forName("UTF-8")));
					entity.addPart("GoodsSet", new StringBody(str_goodsSet, Charset.forName("UTF-8")));
					
					
					entity.addPart("WorkmanShip", new StringBody(str_seekBar, Charset.forName("UTF-8")));
					entity.addPart("Fabric", new StringBody(str_seekBar2, Charset.forName("UTF-8")));
					entity.addPart("Thickness", new StringBody(str_seekBar3, Charset.forName("UTF-8")));
					
					entity.addPart("SizeFull", new StringBody(str_sizeFull, Charset.forName("UTF-8")));
					entity.addPart("AgeGroup", new StringBody(str_ageGroup, Charset.forName("UTF-8")));
					entity.addPart("fault", new StringBody(str_fault, Charset.forName("UTF-8")));
					entity.addPart("Season", new StringBody(str_season, Charset.forName("UTF-8")));
					entity.addPart("PackageNote", new StringBody(str_PackageNote, Charset.forName("UTF-8")));
					
					//添加默认字段
					entity.addPart("PubMark", new StringBody("1"));
					entity.addPart("ITINFO", new StringBody(richTextString, Charset.forName("UTF-8")));
					// Detail images are numbered from 1 in the order the editor reports them.
					if(richTextImages != null && richTextImages.size()>0){
						for(int i=0; i<richTextImages.size(); i++){
							File file = new File(richTextImages.get(i));
							FileBody bin = new FileBody(file, "image/png");
							entity.addPart("DImage"+(i+1), bin);
						}
					}
					
					// The grid paths are re-read at send time, so images added or removed after
					// the screen opened are included; they are numbered from 1.
					listfile = getImgPath();
					if(listfile != null && listfile.size()>0){
						for(int i=0; i<listfile.size(); i++){
							File file = new File(listfile.get(i));
							FileBody bin = new FileBody(file, "image/png");
							entity.addPart("Image" + (i+1), bin);
						}
					}
					
					// The button stays disabled until getMapDataBackFromSend re-enables it.
					btn_ok.setClickable(false);
					sendFileToServer(url, entity, CODE_SENDDATA);
				}catch(final Exception e){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MyBaseActivity.dismissLoadingDialog();
							Toast.makeText(context, "错误信息:"+e, Toast.LENGTH_SHORT).show();
						}
					});
					Log.i(TAG, "---setData 异常:"+e);
				}
			}
		}).start();
	}
	
	/**
	 * Joins the NAME of each removed image with commas, using isFirst so there is no leading
	 * comma: names a, b, c give "a,b,c". A null or empty list gives "".
	 */
	private String getDeleteImagesStr(List<ImageUpdateModle> list){
		String result = "";
		if((list!=null) && (list.size()!=0)){
			boolean isFirst = true;
			for(int i=0; i<list.size();i++){
				if(isFirst){
					isFirst = false;
					result = list.get(0).getNAME();
				}else{
					result += "," + list.get(i).getNAME();
				}
			}
		}
		return result;
	}
	
	/**
	 * The picker's formatted text is displayed, while originalTime is what gets stored and sent as
	 * EndDate.
	 */
	private void showDataTimeDialog(){
		CustomDialog customDialog = new CustomDialog();
		customDialog.setDatePickerSelectedIF(new CustomDialog.DatePickerSelected() {
			@Override 
			public void datePickerSelected(String formatTime,String originalTime) {
				tv_validity.setText(formatTime);
				str_validity = originalTime;
			}
		});
		customDialog.showDatePickerDialog(context);
	}

	/**
	 * Snapshot of the typed values. It must run on the UI thread before sendData, because the
	 * upload thread reads only these fields. str_detailNote is always reset to empty. If the
	 * editor returns a null map, the previous rich-text values stay.
	 */
	private void getInputData(){
		str_price = typeChange.charSequence2String(et_price.getText());
		str_price1 = typeChange.charSequence2String(et_price1.getText());
		str_price2 = typeChange.charSequence2String(et_price2.getText());
		str_price3 = typeChange.charSequence2String(et_price3.getText());
		str_scope1 = typeChange.charSequence2String(et_scope1.getText());
		str_scope2 = typeChange.charSequence2String(et_scope2.getText());
		str_scope3 = typeChange.charSequence2String(et_scope3.getText());
		str_address = typeChange.charSequence2String(et_address.getText());
		str_weight = typeChange.editable2String(et_weight.getText());
		str_seekBar = String.valueOf(seekBar.getProgress());
		str_seekBar2 = String.valueOf(seekBar2.getProgress());
		str_seekBar3 = String.valueOf(seekBar3.getProgress());
		str_title = typeChange.editable2String(et_title.getText());
		str_amount = typeChange.editable2String(ed_amount.getText());
		str_detailNote = "";
		HashMap<String, Object> map = richText.getRichEditData();
		if(map!=null){
			richTextString = typeChange.object2String(map.get("text"));
			richTextImages = (List<String>) map.get("imgUrls");
		}
		
		// Checkbox states become the "1"/"0" strings sent as TopMark and PushMark.
		if(cb_zhiding.isChecked()){
			str_zhiding = "1";
		}else{
			str_zhiding = "0";
		}
		
		if(cb_tuisong.isChecked()){
			str_tuisong = "1";
		}else{
			str_tuisong = "0";
		}
	}
	
	/**
	 * Creates the photo directory if needed and keeps the target file in mCameraImageFile.
	 * onActivityResult inserts that file, since the capture result is read from this field rather
	 * than from the returned Intent. If no camera activity exists, a toast says so.
	 */
	private void openCamera() {
		try {
			File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();// 创建照片的存储目录
			}
			mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
			Log.i("", "---mCameraImageFile:" + mCameraImageFile.getPath());
			final Intent intent = getTakePickIntent(mCameraImageFile);
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "未找到相机应用", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * EXTRA_OUTPUT asks the camera app to write the full image to the given file, passed as a file
	 * Uri.
	 */
	private Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}
	
	/**
	 * Builds a time-based name such as IMG_yyyy_MM_dd_HH_mm_ss.jpg to the second, so two captures
	 * in the same second get the same name in the same directory.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyy_MM_dd_HH_mm_ss");
		return dateFormat.format(date) + ".jpg";
	}
	
	/**
	 * Logistics options come from the server rather than the local list. The request has no
	 * parameters, and the reply arrives in getListDataBack with the given tag.
	 */
	private void getListDialogData(int tag){
       	String url = MyApplication.IPCONFIG + "UserInfo/LogisticsSet.ashx?Method=Get";
	    List<NameValuePair> params = null;
		getListData(url, params, tag);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked image's Uri is turned into a file path before insertion.
		if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			richText.insertImage(mFileUtils.getFilePathFromUri(uri));
		} else if ((requestCode == REQUEST_CODE_CAPTURE_CAMEIA)&& (resultCode == RESULT_OK)) {
			richText.insertImage(mCameraImageFile.getAbsolutePath());
		}else if(REQUEST_DETAILCITYLIST == requestCode && (resultCode == RESULT_DETAILCITYLIST) && (null != data)){
			PID = data.getStringExtra("PID");
			CID = data.getStringExtra("CID");
			DID = data.getStringExtra("DID");
			address = data.getStringExtra("address");
			tv_address.setText(address);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// FileUtils is asked to delete the rich-text image files once the screen is destroyed.
		mFileUtils.deleteRichTextImage();
	}
	
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		// A null map is ignored, and only CODE_DETAILDATA is handled. A reply without "INFO"
		// leaves the form untouched.
		if(map != null){
			switch(tag){
			case CODE_DETAILDATA:
				if(map.containsKey("INFO")){
					ChanpinModle detailData = DataConvert.getInstance().getChanpinInfo((HashMap<String, Object>) map.get("INFO"));
					initDetailData(detailData);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Values are captured first, then the loading dialog is shown, then the upload thread
		// starts.
		case R.id.btn_ok:
			getInputData();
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
			showListDialog(context, listUnit, "tv_unit");
			break;
		case R.id.tv_logisticsSet:
			// The logistics dialog opens only after the server list arrives, so a loading dialog
			// is shown meanwhile.
			showLoadingDialog(context);
			getListDialogData(CODE_LOGISTICS);
			break;
		case R.id.tv_goodsSet:
			showListDialog(context, listGoodsSet, "tv_goodsSet");
			break;
			
		case R.id.tv_sizeFull:
			showListDialog(context, listSizeFull, "tv_sizeFull");
			break;
		case R.id.tv_ageGroup:
			showListDialog(context, listAgeGroup, "tv_ageGroup");
			break;
		case R.id.tv_stockTime:
			showListDialog(context, listInventoryYear, "tv_stockTime");
			break;
		case R.id.tv_fault:
			showListDialog(context, listFault, "tv_fault");
			break;
		case R.id.tv_season:
			showListDialog(context, listSeason, "tv_season");
			break;
		case R.id.tv_ok:
			Intent intent_tvok = new Intent(context,RuleActivity.class);
			// The same wholesale rules page opens in both modes.
			intent_tvok.putExtra("url", MyApplication.IPCONFIG+"Rule/pifa.html");
			startActivity(intent_tvok);
			break;
		case R.id.tv_PackageNote:
			showListDialog(context, listPackageNote, "tv_PackageNote");
			break;
		case R.id.img_addPicture:
			Intent intent_picture = new Intent(Intent.ACTION_PICK);
			intent_picture.setType("image/*");
			startActivityForResult(intent_picture, REQUEST_CODE_PICK_IMAGE);
			break;
		case R.id.img_takePicture:
			openCamera();
			break;
		}
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		// A null list opens no dialog. The "tv_logisticsSet" tag makes the shared selection
		// callback fill the logistics field.
		if(list != null){
			switch(tag){
			case CODE_LOGISTICS:
              	showListDialog(context, list, "tv_logisticsSet");
				break;
			}
		}
	}
	
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		// The button is re-enabled whatever the outcome. SUCCESS "T" shows a toast, sets result
		// 201 for wholesale or 101 otherwise, and finishes. Any other SUCCESS value shows the
		// failure toast with MESSAGE when present. A null map or missing SUCCESS shows nothing.
		switch(tag){
		case CODE_SENDDATA:
			btn_ok.setClickable(true);
			if(map != null && map.containsKey("SUCCESS")){
				if("T".equals(map.get("SUCCESS"))){
					Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
					if("pifa".equals(status)){
						setResult(RESULT_PIFA);
					}else{
						setResult(RESULT_LINGSHOU);
					}
					finish();
				}else{
					Toast.makeText(context, "发布失败:"+(map.containsKey("MESSAGE")?map.get("MESSAGE").toString():""), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
}
