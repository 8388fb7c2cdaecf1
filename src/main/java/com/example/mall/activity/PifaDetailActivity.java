/*
 * Shows a wholesale product's detail page: an image carousel, three price tiers, attribute rows,
 * rich-text description and review summary, with actions to share, favourite, add to cart and buy.
 * initWidget binds every view first, fills what it can from the launching intent, then requests
 * the full record. getMapDataBack takes that record, fills the page and hides empty rows. Cart and
 * favourite requests come back through getMapDataBackFromSend, each matched by its integer tag.
 * Scrolling fades the header in over the carousel, and the lifecycle overrides restore or reapply
 * that fade.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.custom_view.CircleFlowIndicator;
import com.example.mall.custom_view.CustomRefreshScrollView;
import com.example.mall.custom_view.LevelView;
import com.example.mall.custom_view.RichTextEditor;
import com.example.mall.custom_view.ViewFlow;
import com.example.mall.dao.DataConvert;
import com.example.mall.dialog.OrderInfoDialogFragment;
import com.example.mall.homepage.CirculateAdapter;
import com.example.mall.login.Login;
import com.example.mall.login.LoginUtils;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.ChanpinModle;
import com.example.mall.modle.ChanpinSimpleModle;
import com.example.mall.modle.RichTextModle;
import com.example.mall.modle.ShopGoodsInfo;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.utils.ImageUtils;
import com.example.mall.utils.ShareUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PifaDetailActivity extends MyBaseActivity implements View.OnClickListener{

	/**
	 * Request tags passed with each network call and switched on in the two callback methods to
	 * tell the replies apart; they must stay distinct.
	 */
	private final int DETAILDATA = 1;
	private final int ADDTOSHOPPINGCHAR = 2;
	private final int CODE_COLLECT = 3;
	private String TAG = "PifaDetailActivity";
	
	private View headView;
	private Context context;
	private ViewFlow viewFlow;
	private CircleFlowIndicator CFIndic;
	private TextView tv_title,tv_price1,
					tv_price2,tv_price3,tv_item1,
					tv_item2,tv_item3,tv_address,
					tv_sales,tv_express,tv_collect;
	private SeekBar seekBar,seekBar2,seekBar3;
	private ImageView img_collect;
	/**
	 * Carousel height in pixels, read once after the first layout pass; it stays 0 until then, and
	 * setHeadViewAlpha treats 0 as unknown.
	 */
	private int circleFlowHeight;
	private CustomRefreshScrollView scrollview;
	private RelativeLayout rela_circleFlow;
	private ChanpinModle dataInfo;
	private ChanpinSimpleModle simpleDataInfo;
	private ImageUtils imageUtils;
	/**
	 * Starts false and changes only on favourite taps and on rollback of a failed favourite
	 * request; the icon and label are kept in step with it by hand.
	 */
	private boolean isCollected;
	
	/**
	 * Product number sent with every request and passed on to reviews and the order dialog;
	 * initData may replace the intent's value with the number from the product model.
	 */
	private String DetailNO = "";
	/**
	 * Large-image URLs handed to the image browser when a carousel page is tapped; the carousel
	 * itself shows the IMAGEURL list, so the two are matched by position.
	 */
	private ArrayList<String> imageList;
	private LinearLayout line_share;

	private TextView tv_classis_name,tv_amount_name,
						tv_unit_name,tv_weight_name,tv_logisticsSet_name,
						tv_goodsSet_name,tv_sizeFull_name,tv_ageGroup_name,
						tv_stockTime_name,tv_PackageNote_name,tv_fault_name,
						tv_season_name,tv_validity_name,tv_color_name,
						tv_size_name,tv_describe_name,tv_richText_name,
						tv_classis,tv_amount,tv_unit,
						tv_weight,tv_logisticsSet,tv_goodsSet,
						tv_sizeFull,tv_ageGroup,tv_stockTime,
						tv_PackageNote,tv_fault,tv_season,
						tv_validity,tv_color,tv_size;
	private RelativeLayout rela_classis,rela_amount,rela_unit,
						rela_weight,rela_logisticsSet,rela_goodsSet,
						rela_sizeFull,rela_ageGroup,rela_stockTime,
						rela_PackageNote,rela_fault,rela_season,
						rela_validity,rela_fristAppraise,
						rela_color,rela_size,rela_describe,rela_richText;
	private TextView tv_appraise_go,tv_appraise_all,tv_appraise_good,
						tv_appraise_middle,tv_appraise_bad,tv_appraise_time,
						tv_appraise_size,tv_appraise_color,tv_appraise_name,
						tv_appraise_content;
	private LevelView custom_level;
	private ImageView img_photo;
	private RichTextEditor richText;
	/**
	 * Review count labels from COMMENT_TOTAL; they stay null until that reply holds four entries,
	 * and are passed as extras even then.
	 */
	private String 	str_appraise_all,str_appraise_good,str_appraise_middle,str_appraise_bad;
	private List<HashMap<String, Object>> appraiseList;
	private HashMap<String, Object> firstAppraise;
	/**
	 * Setup order matters: the header must exist before any scroll callback fades it, views must
	 * be bound before initData writes to them, and DetailNO must be resolved before getData sends
	 * it.
	 */
	@Override
	public void initWidget() {
		setContentView(R.layout.pifadetail);
		this.context = this ;
		imageUtils = new ImageUtils();
		initHeadView();
		initView();
		initAppraiseView();
		initItemViews();
		initNavigationView();
		// The carousel and its indicator are bound here because initData may already fill the
		// carousel from intent images.
		initCircleView();
		// initData runs before getData so the request carries the product number resolved from the
		// intent.
		initData();
		getData();
	};
	
	private void initView(){
		rela_circleFlow = (RelativeLayout) findViewById(R.id.rela_circleFlow);
		// The height is only known after layout, so a one-shot global layout listener reads it and
		// removes itself on the first call to avoid running on every later layout.
		ViewTreeObserver vto = rela_circleFlow.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		    	rela_circleFlow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		    	circleFlowHeight = rela_circleFlow.getHeight();    
		    }
		});
		scrollview = (CustomRefreshScrollView) findViewById(R.id.scrollview);
		scrollview.setOnScrollListener(new CustomRefreshScrollView.OnScrollListener() {
			
			@Override
			public void onScroll(int scrollY) {
				// Scroll offsets drive the header fade; see setHeadViewAlpha for how the offset
				// maps to alpha.
				setHeadViewAlpha(scrollY);
			}
		});
		tv_title= (TextView) findViewById(R.id.tv_title);
		tv_express= (TextView) findViewById(R.id.tv_express);
		tv_sales= (TextView) findViewById(R.id.tv_sales);
		tv_address= (TextView) findViewById(R.id.tv_address);
		tv_price1= (TextView) findViewById(R.id.tv_price1);
		tv_price2= (TextView) findViewById(R.id.tv_price2);
		tv_price3= (TextView) findViewById(R.id.tv_price3);
		tv_item1= (TextView) findViewById(R.id.tv_item1);
		tv_item2= (TextView) findViewById(R.id.tv_item2);
		tv_item3= (TextView) findViewById(R.id.tv_item3);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		seekBar3 = (SeekBar) findViewById(R.id.seekBar3);
		// The three bars only display ratings set in initDetailData, so user input on them is
		// disabled.
		seekBar.setEnabled(false);
		seekBar2.setEnabled(false);
		seekBar3.setEnabled(false);
		rela_fristAppraise = (RelativeLayout) findViewById(R.id.rela_fristAppraise);
		richText = (RichTextEditor) findViewById(R.id.richText);
		richText.setIntercept(true);
		line_share = (LinearLayout) findViewById(R.id.line_share);
		line_share.setOnClickListener(this);
	}
	
	private void initAppraiseView() {
		View  view =findViewById(R.id.layout_appraise);
		tv_appraise_go= (TextView) view.findViewById(R.id.tv_appraise_go);
		tv_appraise_go.setOnClickListener(this);
		tv_appraise_all= (TextView) view.findViewById(R.id.tv_appraise_all);
		setLayoutBackgroundColor(tv_appraise_all, Color.parseColor("#f8dcdb"));
		tv_appraise_all.setOnClickListener(this);
		tv_appraise_middle= (TextView) view.findViewById(R.id.tv_appraise_middle);
		setLayoutBackgroundColor(tv_appraise_middle, Color.parseColor("#f8dcdb"));
		tv_appraise_middle.setOnClickListener(this);
		tv_appraise_good= (TextView) view.findViewById(R.id.tv_appraise_good);
		setLayoutBackgroundColor(tv_appraise_good, Color.parseColor("#f8dcdb"));
		tv_appraise_good.setOnClickListener(this);
		tv_appraise_bad= (TextView) view.findViewById(R.id.tv_appraise_bad);
		setLayoutBackgroundColor(tv_appraise_bad, Color.parseColor("#f8dcdb"));
		tv_appraise_bad.setOnClickListener(this);
		tv_appraise_time =(TextView) view.findViewById(R.id.tv_appraise_time);
		tv_appraise_size =(TextView) view.findViewById(R.id.tv_appraise_size);
		tv_appraise_color  =(TextView) view.findViewById(R.id.tv_appraise_color);
		tv_appraise_name = (TextView) view.findViewById(R.id.tv_appraise_name);
		tv_appraise_content = (TextView) view.findViewById(R.id.tv_appraise_content);
		custom_level = (LevelView) view.findViewById(R.id.custom_level);	
		img_photo = (ImageView) view.findViewById(R.id.img_photo);
	}

	/**
	 * 初始化 评价数据
	 * @param list
	 */
	private void initAppraiseData(List<HashMap<String, Object>> list) {
		// Entries are read by position, not by key: index 0 is the total, 1 good, 2 middle, 3 bad.
		// With fewer than four entries the labels keep their layout text and the str_appraise
		// fields stay null.
		if(list!= null && list.size()>=4){
			str_appraise_all = typeChange.object2String(list.get(0).get("NOTE"));
			str_appraise_good = typeChange.object2String(list.get(1).get("NOTE"));
			str_appraise_middle = typeChange.object2String(list.get(2).get("NOTE"));
			str_appraise_bad = typeChange.object2String(list.get(3).get("NOTE"));
			tv_appraise_all.setText(str_appraise_all);
			tv_appraise_good.setText(str_appraise_good);
			tv_appraise_middle.setText(str_appraise_middle);
			tv_appraise_bad.setText(str_appraise_bad);
		}
	}
	
	/**
	 * 初始化评价第一条 数据
	 * @param map
	 */
	private void initFirstAppraiseData(HashMap<String, Object> map) {
		// The first-review block is shown only when a non-empty NICKNAME is present; a null map, a
		// missing key or an empty name hides the whole block instead.
		if(map!= null && map.containsKey("NICKNAME") && !"".equals(map.get("NICKNAME"))){

			tv_appraise_time.setText(typeChange.object2String(map.get("COMMENTTIMENAME")));
			tv_appraise_size.setText(typeChange.object2String(map.get("BUYSIZENAME")));
			tv_appraise_color .setText(typeChange.object2String(map.get("BUYCOLORNAME")));
			tv_appraise_name.setText(typeChange.object2String(map.get("NICKNAME")));
			tv_appraise_content.setText(typeChange.object2String(map.get("COMMENTS")));
			// The credit level is converted to an int before it is given to the level view; the
			// photo is loaded asynchronously into img_photo.
			custom_level.setLevel(typeChange.object2Integer(map.get("CREDITLEVEL")));
			ImageLoader.getInstance().displayImage(typeChange.object2String(map.get("PHOTOURL")), img_photo, ImageLoaderUtils.getInstance().getCustomOptions());
			
		}else{
			rela_fristAppraise.setVisibility(View.GONE);
		}
	}
	
	private void initItemViews() {

		rela_classis = (RelativeLayout) findViewById(R.id.rela_classis);
		rela_amount= (RelativeLayout) findViewById(R.id.rela_amount);
		rela_unit= (RelativeLayout) findViewById(R.id.rela_unit);
		rela_weight= (RelativeLayout) findViewById(R.id.rela_weight);
		rela_logisticsSet= (RelativeLayout) findViewById(R.id.rela_logisticsSet);
		rela_goodsSet= (RelativeLayout) findViewById(R.id.rela_goodsSet);
		rela_sizeFull= (RelativeLayout) findViewById(R.id.rela_sizeFull);
		rela_ageGroup= (RelativeLayout) findViewById(R.id.rela_ageGroup);
		rela_stockTime= (RelativeLayout) findViewById(R.id.rela_stockTime);
		rela_PackageNote= (RelativeLayout) findViewById(R.id.rela_PackageNote);
		rela_fault= (RelativeLayout) findViewById(R.id.rela_fault);
		rela_season= (RelativeLayout) findViewById(R.id.rela_season);
		rela_validity= (RelativeLayout) findViewById(R.id.rela_validity);
		rela_describe  = (RelativeLayout) findViewById(R.id.rela_describe);
		rela_color= (RelativeLayout) findViewById(R.id.rela_color);
		rela_size= (RelativeLayout) findViewById(R.id.rela_size);
		rela_richText= (RelativeLayout) findViewById(R.id.rela_richText);
		
		tv_classis_name= (TextView) findViewById(R.id.tv_classis_name);
		tv_classis= (TextView) findViewById(R.id.tv_classis);
		tv_amount_name= (TextView) findViewById(R.id.tv_amount_name);
		tv_amount= (TextView) findViewById(R.id.tv_amount);
		tv_unit_name= (TextView) findViewById(R.id.tv_unit_name);
		tv_unit= (TextView) findViewById(R.id.tv_unit);
		tv_weight_name= (TextView) findViewById(R.id.tv_weight_name);
		tv_weight= (TextView) findViewById(R.id.tv_weight);
		tv_logisticsSet_name= (TextView) findViewById(R.id.tv_logisticsSet_name);
		tv_logisticsSet= (TextView) findViewById(R.id.tv_logisticsSet);
		tv_goodsSet_name= (TextView) findViewById(R.id.tv_goodsSet_name);
		tv_goodsSet= (TextView) findViewById(R.id.tv_goodsSet);
		tv_sizeFull_name= (TextView) findViewById(R.id.tv_sizeFull_name);
		tv_sizeFull= (TextView) findViewById(R.id.tv_sizeFull);
		tv_ageGroup_name= (TextView) findViewById(R.id.tv_ageGroup_name);
		tv_ageGroup= (TextView) findViewById(R.id.tv_ageGroup);
		tv_stockTime_name= (TextView) findViewById(R.id.tv_stockTime_name);
		tv_stockTime= (TextView) findViewById(R.id.tv_stockTime);
		tv_PackageNote_name= (TextView) findViewById(R.id.tv_PackageNote_name);
		tv_PackageNote= (TextView) findViewById(R.id.tv_PackageNote);
		tv_fault_name= (TextView) findViewById(R.id.tv_fault_name);
		tv_fault= (TextView) findViewById(R.id.tv_fault);
		tv_season_name= (TextView) findViewById(R.id.tv_season_name);
		tv_season= (TextView) findViewById(R.id.tv_season);
		tv_validity_name= (TextView) findViewById(R.id.tv_validity_name);
		tv_validity= (TextView) findViewById(R.id.tv_validity);
		tv_color_name= (TextView) findViewById(R.id.tv_color_name);
		tv_color= (TextView) findViewById(R.id.tv_color);
		tv_size_name= (TextView) findViewById(R.id.tv_size_name);
		tv_size= (TextView) findViewById(R.id.tv_size);
		tv_describe_name= (TextView) findViewById(R.id.tv_describe_name);
		tv_richText_name= (TextView) findViewById(R.id.tv_richText_name);
		
	}
	
	private void initHeadView() {
		headView = findViewById(R.id.head);
		// At this point circleFlowHeight and the offset are both 0, so the header starts fully
		// transparent over the carousel.
		setHeadViewAlpha(0);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_head_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// This local shadows the field, so the field tv_title stays the product title set in
		// initData and initDetailData.
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_head_title);
		tv_title.setText("批发详情");
	}
	
	private void initNavigationView() {
		View navigation_buy = findViewById(R.id.navigation_buy);
		img_collect= (ImageView) navigation_buy.findViewById(R.id.img_collect);
		tv_collect= (TextView) navigation_buy.findViewById(R.id.tv_collect);
		LinearLayout line_collect= (LinearLayout) navigation_buy.findViewById(R.id.line_collect);
		line_collect.setOnClickListener(this);
		TextView tv_take_cart= (TextView) navigation_buy.findViewById(R.id.tv_take_cart);
		tv_take_cart.setOnClickListener(this);
		TextView tv_take_buy= (TextView) navigation_buy.findViewById(R.id.tv_take_buy);
		tv_take_buy.setOnClickListener(this);
	}
	
	private void initCircleView(){
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		CFIndic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		CFIndic.setFillColor(Color.rgb(250, 92, 13));
		CFIndic.setStrokeColor(Color.rgb(218, 218, 218));
	}
	
	/**
	 * Builds a partial model from the launching intent so the title and images can show before the
	 * detail reply arrives.
	 */
	private void initData() {

		DetailNO= getIntent().getStringExtra("DetailNO");
		// A "shopGoods" launch carries a ShopGoodsInfo parcel, so a simple model is built from its
		// product number, first image and price; any other launch is expected to carry a
		// ChanpinSimpleModle under "info".
		if("shopGoods".equals(getIntent().getStringExtra("type"))){
			simpleDataInfo = new ChanpinSimpleModle();
			ShopGoodsInfo info  = getIntent().getParcelableExtra("info");
			simpleDataInfo.setPRODUCTNO(info.getPRODUCTNO());
			List<String> imageurl = new ArrayList<String>();
			imageurl.add(info.getFIRSTIMAGE());
			simpleDataInfo.setIMAGEURL(imageurl);
			simpleDataInfo.setPRICENAME(info.getPRICE());
		}else{
			simpleDataInfo = getIntent().getParcelableExtra("info");
		}
		
		// A PUSHNO extra wins over both branches above and leaves a model holding only the product
		// number, so no images or title are preset.
		if(getIntent().getStringExtra("PUSHNO")!=null){
			simpleDataInfo = new ChanpinSimpleModle();
			simpleDataInfo.setPRODUCTNO(getIntent().getStringExtra("PUSHNO"));
		}
		// Whenever a model exists, its product number replaces the DetailNO extra; the extra is
		// used only when no model was built.
		if(simpleDataInfo!=null) DetailNO = simpleDataInfo.getPRODUCTNO();
		if(simpleDataInfo!= null ){
			if(simpleDataInfo.getIMAGEURL()!= null && simpleDataInfo.getIMAGEURL().size()>0){
				// The large-image list is cast to ArrayList, so the model must return that type
				// for this line to succeed.
				imageList = (ArrayList<String>) simpleDataInfo.getIMAGEURL_HIGHT();
				List<HashMap<String, Object>> listImage = new ArrayList<HashMap<String,Object>>();
				for(int i=0;i<simpleDataInfo.getIMAGEURL().size();i++){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("IMAGEURL", simpleDataInfo.getIMAGEURL().get(i));
					listImage.add(map);
				}
				initCircleViewData(listImage);
			}
			tv_title.setText(simpleDataInfo.getTITLE());
		}
	}

	/**
	 * Hides each attribute row whose value equals the empty string; a null value does not match,
	 * so its row stays visible. Rows are only ever hidden here, never shown again.
	 */
	private void hideView() {
		if("".equals(dataInfo.getPRODUCETYPENAME())){
			rela_classis.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getNUM())){
			rela_amount.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getUNITNAME())){
			rela_unit.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getWEIGHT())){
			rela_weight.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getLOGISTICSSETNAME())){
			rela_logisticsSet.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getGOODSSETNAME())){
			rela_goodsSet.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getSIZEFULLNAME())){
			rela_sizeFull.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getAGEGROUPNAME())){
			rela_ageGroup.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getINVENTORYYEARNAME())){
			rela_stockTime.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getPACKAGENOTENAME())){
			rela_PackageNote.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getFAULTNAME())){
			rela_fault.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getSEASONNAME())){
			rela_season.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getENDDATENAME())){
			rela_validity.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getCOLORNAME())){
			rela_color.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getSIZENAME())){
			rela_size.setVisibility(View.GONE);
		}
		// The "describe" row is tied to THICKNESSNAME, the same value that drives seekBar3.
		if("".equals(dataInfo.getTHICKNESSNAME())){
			rela_describe.setVisibility(View.GONE);
		}
		// The rich-text row hides on a null list as well as an empty one, unlike the string rows
		// above.
		if(dataInfo.getRICHTEXTDATALIST() == null || dataInfo.getRICHTEXTDATALIST().size()== 0){
			rela_richText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Copies each attribute value into its row; rows hidden by hideView still receive their text.
	 */
	private void initItemData() {
		
		tv_classis.setText(dataInfo.getPRODUCETYPENAME());
		tv_amount.setText(dataInfo.getNUM());
		tv_unit.setText(dataInfo.getUNITNAME());
		tv_weight.setText(dataInfo.getWEIGHT());
		tv_logisticsSet.setText(dataInfo.getLOGISTICSSETNAME());
		tv_goodsSet.setText(dataInfo.getGOODSSETNAME());
		tv_sizeFull.setText(dataInfo.getSIZEFULLNAME());
		tv_ageGroup.setText(dataInfo.getAGEGROUPNAME());
		tv_stockTime.setText(dataInfo.getINVENTORYYEARNAME());
		tv_PackageNote.setText(dataInfo.getPACKAGENOTENAME());
		tv_fault.setText(dataInfo.getFAULTNAME());
		tv_season.setText(dataInfo.getSEASONNAME());
		tv_validity.setText(dataInfo.getENDDATENAME());
		tv_color.setText(dataInfo.getCOLORNAME());
		tv_size.setText(dataInfo.getSIZENAME());
	}

	/**
	 * Fills the page from the full detail record in dataInfo, which must already be set; images
	 * from the record replace any carousel set up from the intent.
	 */
	private void initDetailData() {
		hideView();
		initItemData();
		if(dataInfo.getIMAGEURL()!= null && dataInfo.getIMAGEURL().size()>0){
			imageList = (ArrayList<String>) dataInfo.getIMAGEURL_HIGHT();
			List<HashMap<String, Object>> listImage = new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<dataInfo.getIMAGEURL().size();i++){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("IMAGEURL", dataInfo.getIMAGEURL().get(i));
				listImage.add(map);
			}
			initCircleViewData(listImage);
		}
		
		// The field tv_title is the product title here, not the header label, which is a local in
		// initHeadView.
		tv_title.setText(dataInfo.getTITLE());
		// Each tier price gets a yuan sign prefix; the value is used as given, with no formatting.
		tv_price1.setText("¥"+dataInfo.getWHOLESALEPRICE1());
		tv_price2.setText("¥"+dataInfo.getWHOLESALEPRICE2());
		tv_price3.setText("¥"+dataInfo.getWHOLESALEPRICE3());
		// Tier labels join the minimum quantity, the unit and "及以上" (and above); for example scope
		// "10" and unit "件" gives "10件及以上".
		tv_item1.setText(dataInfo.getWHOLESALESCOPE1()+dataInfo.getUNITNAME()+"及以上");
		tv_item2.setText(dataInfo.getWHOLESALESCOPE2()+dataInfo.getUNITNAME()+"及以上");
		tv_item3.setText(dataInfo.getWHOLESALESCOPE3()+dataInfo.getUNITNAME()+"及以上");
		tv_address.setText(dataInfo.getADDRESSNAME());
		tv_sales.setText(dataInfo.getSALENUMNAME());
		tv_express.setText(dataInfo.getLOGISTICSSETNAME());
		// The three ratings are converted to int progress values; the bars keep their layout
		// maximum, so values above it are capped by SeekBar.
		seekBar.setProgress(typeChange.object2Integer(dataInfo.getWORKMANSHIPNAME()));
		seekBar2.setProgress(typeChange.object2Integer(dataInfo.getFABRICNAME()));
		seekBar3.setProgress(typeChange.object2Integer(dataInfo.getTHICKNESSNAME()));
		
		// Entries are appended in list order; TEXT entries become text, IMAGE entries are loaded
		// from their URL, and any other type is skipped.
		List<RichTextModle> list = dataInfo.getRICHTEXTDATALIST();
		if(list!= null){
			for(int i = 0;i < list.size();i++){
				if("TEXT".equals(list.get(i).getType())){
					richText.insertText(list.get(i).getValue());
				}
				else if("IMAGE".equals(list.get(i).getType())){
					richText.insertImageByURL(list.get(i).getValue());
				}
			}
		}
	}

	/**
	 * Each map holds one URL under "IMAGEURL" for the adapter; a tap opens the browser at the same
	 * position in imageList.
	 */
	private void initCircleViewData(List<HashMap<String, Object>> data) {
		viewFlow.setAdapter(new CirculateAdapter(context, data));
		viewFlow.setFlowIndicator(CFIndic);
		viewFlow.setOnItemClickListener(new ViewFlow.OnItemClickListener() {
			
			@Override
			public void onItemClick(int position) {
				imageUtils.imageBrower(context, position, imageList);
			}
		});
	}
	

	/**
	 * Requests the full product record; the DETAILDATA tag routes the reply to getMapDataBack,
	 * which also receives the review data.
	 */
	private void getData() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ProductNo", DetailNO));
		params.add(new BasicNameValuePair("OperType", "Product"));
		String url = MyApplication.IPCONFIG+"Mall/Query.ashx";
		showLoadingDialog(context);
		getMapData(url,params,DETAILDATA);
	}
	
	/**
	 * Adds one unit of the product per tap; the reply comes back under ADDTOSHOPPINGCHAR, and
	 * onClick shows the loading dialog before calling this.
	 */
	private void addToShoppingChar() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ProductNo", DetailNO));
		params.add(new BasicNameValuePair("OperType", "1"));
		params.add(new BasicNameValuePair("CARTNUM", "1"));
		
		String url = MyApplication.IPCONFIG+"Other/ShoppingCart.ashx";
		sendDataToServier(url,params,ADDTOSHOPPINGCHAR);
	}

	/**
	 * Adds the product to favourites (OperType "1"); removeCollect sends the same request with
	 * OperType "2".
	 */
	private void collect() {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("TypeNo", DetailNO));
		// CartType "PIFA" and TypeNo identify the favourite as this wholesale product.
		params.add(new BasicNameValuePair("OperType", "1"));
		params.add(new BasicNameValuePair("CartType", "PIFA"));
		String url = MyApplication.IPCONFIG+"UserInfo/Favorite.ashx";
		showLoadingDialog(context);
		sendDataToServier(url,params,CODE_COLLECT);
		
	}
	
	private void removeCollect(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("TypeNo", DetailNO));
		// Shares the CODE_COLLECT tag with collect, so one rollback in getMapDataBackFromSend
		// handles both add and remove failures.
		params.add(new BasicNameValuePair("OperType", "2"));
		params.add(new BasicNameValuePair("CartType", "PIFA"));
		String url = MyApplication.IPCONFIG+"UserInfo/Favorite.ashx";
		showLoadingDialog(context);
		sendDataToServier(url,params,CODE_COLLECT);
	}

	/**
	 * 根据滚动距离改变title颜色
	 * @param scrolly
	 */

	private void setHeadViewAlpha(int scrolly) {
		// The absolute value folds a negative overscroll offset onto the same fade as a positive
		// one.
		scrolly = Math.abs(scrolly);
		int alpha;
		// Below the carousel height the fade is linear, done in integers as a percentage first.
		// For a 400px carousel: offset 100 gives 100*100/400 = 25, then 25*255/100 = 63; offset
		// 399 gives 99, then 252.
		if(circleFlowHeight!=0 && scrolly < circleFlowHeight){
			alpha = scrolly*100/circleFlowHeight*255/100;
		}else if(scrolly > 0 && scrolly >= circleFlowHeight){
			alpha = 255;
		}else{
			alpha = 0;
		}
		// The alpha is set on the header's background drawable itself, so it stays until another
		// call changes it.
		headView.getBackground().setAlpha(alpha);
	}

	/**
	 * Only DETAILDATA replies are handled; a null map or a reply without INFO leaves the page as
	 * initData left it.
	 */
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		if(map!= null){
			switch (tag){
			case DETAILDATA:
				if(map.containsKey("INFO")){
					// INFO is converted into the product model before initDetailData, which reads
					// dataInfo throughout.
					dataInfo = DataConvert.getInstance().getChanpinInfo((HashMap<String, Object>)map.get("INFO"));
					initDetailData();
					// COMMENT_TOTAL and FIRST_COMMENT are cast without checks and fed to their
					// fill methods, which cope with null values.
					appraiseList = (List<HashMap<String, Object>>) map.get("COMMENT_TOTAL");
					initAppraiseData(appraiseList);
					firstAppraise = (HashMap<String, Object>) map.get("FIRST_COMMENT");
					initFirstAppraiseData(firstAppraise);
				}
				break;
			}
		}
	}

	/**
	 * On leaving the screen the header background is made fully opaque; onRestart puts back the
	 * alpha for the current scroll offset.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		headView.getBackground().setAlpha(255);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Recomputes the fade from the live scroll offset, since onStop forced the header opaque.
		setHeadViewAlpha(scrollview.getScrollY());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaves the header background opaque once the screen is destroyed, as onStop does.
		headView.getBackground().setAlpha(255);
	}
	/**
	 * Opens the order dialog for this product; only one fragment tagged "dialog" exists at a time.
	 */
	private void showDialog() {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A dialog already showing under the same tag is removed in the same transaction as the
        // new one is added.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Putting the transaction on the back stack lets Back pop it, which dismisses the dialog.
        ft.addToBackStack(null);
        // Create and show the dialog.
        OrderInfoDialogFragment.newInstance(DetailNO).show(ft, "dialog");
    }
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map,
			Integer tag) {
		// A refused or failed favourite request puts the icon, label and flag back.
		if (tag == CODE_COLLECT && (map == null || !"T".equals(map.get("SUCCESS")))) {
			isCollected = !isCollected;
			img_collect.setImageResource(isCollected ? R.drawable.shoucang : R.drawable.shoucang_n);
			tv_collect.setText(isCollected ? "取消收藏" : "收藏");
		}
		// A null reply ends here; for CODE_COLLECT the rollback above has already run.
		if(map!= null){
			switch (tag){
			//点击加入为了，返回是否加入成功
			case ADDTOSHOPPINGCHAR:
				// Only an explicit "T" success shows the toast; a failed cart reply shows nothing.
				if(map.containsKey("SUCCESS") && "T".equals(map.get("SUCCESS"))){
					 Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	
	/**
	 * Checks the static login flag after getInstance(); when logged out it opens the login screen
	 * and returns false, so the tapped action is dropped and must be repeated after login.
	 */
	private boolean isLogin() {
		LoginUtils.getInstance();
		if (!LoginUtils.isLogin) {
			Intent intent = new Intent(context, Login.class);
			startActivity(intent);
			return false;
		}
		return true;
	}

	/**
	 * Each action except opening reviews first passes isLogin.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.line_share:
			if(isLogin()){
				ShareUtils shareUtils = new ShareUtils(context);
				shareUtils.share();
			}
			break;
		case R.id.tv_appraise_go:
			Intent intentAppraise = new Intent(context,AppraiseDetailActivity.class);
			// Review counts go along as extras and are null if COMMENT_TOTAL had fewer than four
			// entries.
			intentAppraise.putExtra("SearchType", "0");
			intentAppraise.putExtra("productno", DetailNO);
			intentAppraise.putExtra("appraise_all", str_appraise_all);
			intentAppraise.putExtra("appraise_good", str_appraise_good);
			intentAppraise.putExtra("appraise_middle", str_appraise_middle);
			intentAppraise.putExtra("appraise_bad", str_appraise_bad);
			startActivity(intentAppraise);
			break;
		case R.id.line_collect:
			if(isLogin()){
				// The icon and label switch before the request returns, and switch back if the
				// CODE_COLLECT reply is not a success.
				if(isCollected){
					isCollected = false;
					img_collect.setImageResource(R.drawable.shoucang_n);
					tv_collect.setText("收藏");
					removeCollect();
				}
				else{
					isCollected = true;
					img_collect.setImageResource(R.drawable.shoucang);
					tv_collect.setText("取消收藏");
					collect();
				}
			}
			break;
		case R.id.tv_take_cart:
			if(isLogin()){
				// The loading dialog is shown here, not in addToShoppingChar, unlike the favourite
				// requests, which show it themselves.
				showLoadingDialog(context);
				addToShoppingChar();
			}
			break;
		case R.id.tv_take_buy:
			// Buying opens the order dialog for DetailNO instead of sending a request from this
			// screen.
			if(isLogin())showDialog();
			break;
		}
	}
}
