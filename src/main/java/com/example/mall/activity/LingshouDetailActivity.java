/*
 * Shows a retail product's detail screen: it fills an image carousel and title at once from the
 * model passed in the launching Intent, then requests the full product record and fills price,
 * spec rows, rating bars, rich-text description and review summary when the reply comes back.
 * initWidget fixes the order: views are looked up first, then the Intent data is read, then the
 * request is sent, and its reply reaches getMapDataBack tagged DETAILDATA. Favourite, add-to-cart,
 * buy and share go through onClick, each behind a login check, and the favourite and cart replies
 * return through getMapDataBackFromSend under their own tags. The header background fades in as
 * the page scrolls, scaled by the carousel height measured after layout.
 */
package com.example.mall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.custom_view.CircleFlowIndicator;
import com.example.mall.custom_view.CustomRefreshScrollView;
import com.example.mall.custom_view.CustomRefreshScrollView.OnScrollListener;
import com.example.mall.custom_view.LevelView;
import com.example.mall.custom_view.RichTextEditor;
import com.example.mall.custom_view.ViewFlow;
import com.example.mall.custom_view.ViewFlow.OnItemClickListener;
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

/**
 * 
 * @ClassName: LingshouDetailActivity
 * @Description: 零售产品
 * 
 */
@SuppressLint("InflateParams")
public class LingshouDetailActivity extends MyBaseActivity implements
		OnClickListener {
	/**
	 * Top bar whose background alpha follows the scroll position; onStop and onDestroy put it back
	 * to fully opaque.
	 */
	private View headView;
	private Context context;
	private ImageUtils imageUtils;

	/**
	 * Request tags sent with each network call and switched on in the reply callbacks so each
	 * reply reaches its handler; DETAILDATA is handled in getMapDataBack, the other two in
	 * getMapDataBackFromSend.
	 */
	private final int DETAILDATA = 1, ADDTOSHOPPINGCHAR = 2,CODE_COLLECT = 3;;
	private String TAG = "LingshouDetailActivity";
	private ChanpinSimpleModle simpleDataInfo;
	private ChanpinModle dataInfo;
	/**
	 * Product number sent with every request; initData may replace it with the number from the
	 * passed model or the PUSHNO extra, so it must be settled before getData runs.
	 */
	private String DetailNO = "";// 产品编号
	private CustomRefreshScrollView scrollview;
	/**
	 * Carousel height in pixels, 0 until the first global layout; setHeadViewAlpha treats 0 as not
	 * yet known.
	 */
	private int circleFlowHeight;
	// 头部相对布局
	private RelativeLayout rela_circleFlow;
	/**
	 * 轮播图
	 */
	private ViewFlow viewFlow;// ViewFlow控件
	private CircleFlowIndicator CFIndic;// 自定义圆点
	/**
	 * High-resolution URLs opened by the full-screen browser when a carousel page is tapped; the
	 * tapped position indexes into this list.
	 */
	private ArrayList<String> imageList;
	/**
	 * 产品信息
	 */
	private TextView tv_price, tv_title, tv_express, tv_sales, tv_address,
			tv_appraise_go, tv_appraise_all, tv_appraise_middle,
			tv_appraise_good, tv_appraise_bad, tv_appraise_time,
			tv_appraise_size, tv_appraise_color, tv_appraise_name,
			tv_appraise_content;
	private RelativeLayout rela_describe, rela_richText, rela_classis,
			rela_amount, rela_unit, rela_weight, rela_logisticsSet,
			rela_goodsSet, rela_validity, rela_color, rela_size,rela_fristAppraise;
	private TextView tv_richText_name, tv_classis_name, tv_amount_name,
			tv_unit_name, tv_weight_name, tv_logisticsSet_name,
			tv_goodsSet_name, tv_validity_name, tv_color_name, tv_size_name,
			tv_describe_name;
	private TextView tv_classis, tv_amount, tv_unit, tv_weight,
			tv_logisticsSet, tv_goodsSet, tv_validity, tv_color, tv_size;
	private SeekBar seekBar, seekBar2, seekBar3;
	private RichTextEditor richText;
	private LevelView custom_level;
	/**
	 * 顶部导航
	 */
	private View navigation_buy;
	private TextView tv_take_cart, tv_take_buy,tv_collect;
	private ImageView img_collect;
	private LinearLayout line_share,line_collect;
	/**
	 * Starts false and changes only through the favourite button and the failure rollback in
	 * getMapDataBackFromSend.
	 */
	private boolean isCollected = false;
	/**
	 * Review count labels kept from the COMMENT_TOTAL reply so the review screen can be opened
	 * with them; they stay null until the detail reply arrives.
	 */
	private String str_appraise_all,str_appraise_good,str_appraise_middle,str_appraise_bad;
	private ImageView img_photo;
	/**
	 * 初始化控件
	 */
	public void initWidget() {
		// Order matters: every view must be looked up before initData writes to tv_title and the
		// carousel, and getData runs last because it sends DetailNO as initData left it.
		setContentView(R.layout.lingshoudetail);
		context = this;
		imageUtils = new ImageUtils();
		initHeadView();
		initView();
		initAppraiseView();
		initItemViews();
		initNavigationView();// 导航
		initCircleView();
		initData();
		getData();
	}

	private void initView() {
		rela_circleFlow = (RelativeLayout) findViewById(R.id.rela_circleFlow);
		// The height is 0 before layout, so it is read in a global layout callback that removes
		// itself after the first pass; later layouts do not update circleFlowHeight.
		ViewTreeObserver vto = rela_circleFlow.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				rela_circleFlow.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				circleFlowHeight = rela_circleFlow.getHeight();
			}
		});

		scrollview = (CustomRefreshScrollView) findViewById(R.id.scrollview);
		scrollview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// Every scroll offset recomputes the header alpha.
				setHeadViewAlpha(scrollY);
			}
		});
		
		tv_price = (TextView) findViewById(R.id.tv_price);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_express = (TextView) findViewById(R.id.tv_express);
		tv_sales = (TextView) findViewById(R.id.tv_sales);
		tv_address = (TextView) findViewById(R.id.tv_address);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		seekBar3 = (SeekBar) findViewById(R.id.seekBar3);
		// The three bars only display scores from the detail reply, so touch input is switched
		// off.
		seekBar.setEnabled(false);
		seekBar2.setEnabled(false);
		seekBar3.setEnabled(false);
		rela_fristAppraise = (RelativeLayout) findViewById(R.id.rela_fristAppraise);
		
		richText = (RichTextEditor) findViewById(R.id.richText);
		
		richText.setIntercept(true);
	

		line_share = (LinearLayout) findViewById(R.id.line_share);
		line_share.setOnClickListener(this);
	}
	
	private void initAppraiseView(){
		View view = findViewById(R.id.layout_appraise);
		tv_appraise_go = (TextView) view.findViewById(R.id.tv_appraise_go);
		tv_appraise_go.setOnClickListener(this);
		
		// The four review filter labels share the same tinted background and all route clicks to
		// onClick.
		tv_appraise_all = (TextView) view.findViewById(R.id.tv_appraise_all);
		setLayoutBackgroundColor(tv_appraise_all, Color.parseColor("#f8dcdb"));
		tv_appraise_all.setOnClickListener(this);
		
		tv_appraise_middle = (TextView) view.findViewById(R.id.tv_appraise_middle);
		setLayoutBackgroundColor(tv_appraise_middle, Color.parseColor("#f8dcdb"));
		tv_appraise_middle.setOnClickListener(this);
		
		tv_appraise_good = (TextView) view.findViewById(R.id.tv_appraise_good);
		setLayoutBackgroundColor(tv_appraise_good, Color.parseColor("#f8dcdb"));
		tv_appraise_good.setOnClickListener(this);
		
		tv_appraise_bad = (TextView) view.findViewById(R.id.tv_appraise_bad);
		setLayoutBackgroundColor(tv_appraise_bad, Color.parseColor("#f8dcdb"));
		tv_appraise_bad.setOnClickListener(this);
		
		tv_appraise_time = (TextView) view.findViewById(R.id.tv_appraise_time);
		tv_appraise_size = (TextView) view.findViewById(R.id.tv_appraise_size);
		tv_appraise_color = (TextView) view.findViewById(R.id.tv_appraise_color);
		tv_appraise_name = (TextView) view.findViewById(R.id.tv_appraise_name);
		tv_appraise_content = (TextView) view.findViewById(R.id.tv_appraise_content);

		custom_level = (LevelView) view.findViewById(R.id.custom_level);
		img_photo = (ImageView) view.findViewById(R.id.img_photo);
		
	}
	private void initAppraiseData(List<HashMap<String,Object>> list){
		
		// The list must hold at least four entries in the fixed order all, good, middle, bad, each
		// with a NOTE value; a null or shorter list leaves the labels as initDetailData set them
		// and the four strings null.
		if(list != null && list.size()>=4){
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
	
	private List<HashMap<String,Object>> appraiseList;
	private HashMap<String, Object> firstAppraise;
	private void initFirstAppraiseData(HashMap<String,Object> map){
		// The first review is shown only when the map has a NICKNAME that is not the empty string;
		// otherwise the whole first-review row is hidden. A NICKNAME key mapped to null still
		// passes this check.
		if(map != null && map.containsKey("NICKNAME") && !"".equals(map.get("NICKNAME"))){
			tv_appraise_time.setText(typeChange.object2String(map.get("COMMENTTIMENAME")));
			tv_appraise_size.setText(typeChange.object2String(map.get("BUYSIZENAME")));
			tv_appraise_color.setText(typeChange.object2String(map.get("BUYCOLORNAME")));
			tv_appraise_name.setText(typeChange.object2String(map.get("NICKNAME")));
			tv_appraise_content.setText(typeChange.object2String(map.get("COMMENTS")));
		
			custom_level.setLevel(typeChange.object2Integer(map.get("CREDITLEVEL")));
			
			// The reviewer photo loads asynchronously through the shared Universal Image Loader
			// instance with the app's custom display options.
			ImageLoader.getInstance().displayImage(typeChange.object2String(map.get("PHOTOURL")), img_photo, ImageLoaderUtils.getInstance().getCustomOptions());
		}else{
			rela_fristAppraise.setVisibility(View.GONE);
		}
	}
	/**
	 * 
	 * @Title: initItemViews
	 * @return: void
	 */
	private void initItemViews() {
		rela_classis = (RelativeLayout) findViewById(R.id.rela_classis);
		rela_amount = (RelativeLayout) findViewById(R.id.rela_amount);
		rela_unit = (RelativeLayout) findViewById(R.id.rela_unit);
		rela_weight = (RelativeLayout) findViewById(R.id.rela_weight);
		rela_logisticsSet = (RelativeLayout) findViewById(R.id.rela_logisticsSet);
		rela_goodsSet = (RelativeLayout) findViewById(R.id.rela_goodsSet);
		rela_validity = (RelativeLayout) findViewById(R.id.rela_validity);
		rela_color = (RelativeLayout) findViewById(R.id.rela_color);
		rela_size = (RelativeLayout) findViewById(R.id.rela_size);
		rela_describe = (RelativeLayout) findViewById(R.id.rela_describe);
		rela_richText = (RelativeLayout) findViewById(R.id.rela_richText);

		tv_classis_name = (TextView) findViewById(R.id.tv_classis_name);
		tv_classis = (TextView) findViewById(R.id.tv_classis);
		tv_amount_name = (TextView) findViewById(R.id.tv_amount_name);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_weight_name = (TextView) findViewById(R.id.tv_weight_name);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_logisticsSet_name = (TextView) findViewById(R.id.tv_logisticsSet_name);
		tv_logisticsSet = (TextView) findViewById(R.id.tv_logisticsSet);
		tv_goodsSet_name = (TextView) findViewById(R.id.tv_goodsSet_name);
		tv_goodsSet = (TextView) findViewById(R.id.tv_goodsSet);
		tv_validity_name = (TextView) findViewById(R.id.tv_validity_name);
		tv_validity = (TextView) findViewById(R.id.tv_validity);
		tv_color_name = (TextView) findViewById(R.id.tv_color_name);
		tv_color = (TextView) findViewById(R.id.tv_color);
		tv_size_name = (TextView) findViewById(R.id.tv_size_name);
		tv_size = (TextView) findViewById(R.id.tv_size);
		
		tv_describe_name = (TextView) findViewById(R.id.tv_describe_name);
		tv_richText_name = (TextView) findViewById(R.id.tv_richText_name);
	}

	private void hideView() {
		// Only an exact empty string hides a row; a null field leaves the row visible with empty
		// text. Must run after dataInfo is set, as initDetailData does.
		if ("".equals(dataInfo.getPRODUCETYPENAME())) {
			rela_classis.setVisibility(View.GONE);
		}
		if ("".equals(dataInfo.getNUM())) {
			rela_amount.setVisibility(View.GONE);
		}
		if ("".equals(dataInfo.getUNITNAME())) {
			rela_unit.setVisibility(View.GONE);
		}
		if ("".equals(dataInfo.getWEIGHT())) {
			rela_weight.setVisibility(View.GONE);
		}
		if ("".equals(dataInfo.getLOGISTICSSETNAME())) {
			rela_logisticsSet.setVisibility(View.GONE);
		}
		if ("".equals(dataInfo.getGOODSSETNAME())) {
			rela_goodsSet.setVisibility(View.GONE);
		}
		if ("".equals(dataInfo.getENDDATENAME())) {
			rela_validity.setVisibility(View.GONE);
		}
		if ("".equals(dataInfo.getCOLORNAME())) {
			rela_color.setVisibility(View.GONE);
		}
		if ("".equals(dataInfo.getSIZENAME())) {
			rela_size.setVisibility(View.GONE);
		}
		// The describe row is keyed on THICKNESSNAME, the same field that feeds seekBar3.
		if (rela_describe != null && "".equals(dataInfo.getTHICKNESSNAME())) {
			rela_describe.setVisibility(View.GONE);
		}
		// The rich-text row hides when the list is null or has no items.
		if (dataInfo.getRICHTEXTDATALIST() == null
				|| dataInfo.getRICHTEXTDATALIST().size() == 0) {
			rela_richText.setVisibility(View.GONE);
		}

	}

	/**
	 * Writes each spec value into its row; rows hidden by hideView still receive their text.
	 */
	private void initItemData() {
		tv_classis.setText(dataInfo.getPRODUCETYPENAME());
		tv_amount.setText(dataInfo.getNUM());
		tv_unit.setText(dataInfo.getUNITNAME());
		tv_weight.setText(dataInfo.getWEIGHT());
		tv_logisticsSet.setText(dataInfo.getLOGISTICSSETNAME());
		tv_goodsSet.setText(dataInfo.getGOODSSETNAME());
		tv_validity.setText(dataInfo.getENDDATENAME());
		tv_color.setText(dataInfo.getCOLORNAME());
		tv_size.setText(dataInfo.getSIZENAME());
	}

	/**
	 * 
	 * @Title: initNavigationView
	 * @return: void
	 */
	private void initNavigationView() {
		// All three navigation controls route clicks to onClick, which checks login first.
		navigation_buy = findViewById(R.id.navigation_buy);
		img_collect = (ImageView) navigation_buy.findViewById(R.id.img_collect);
		tv_collect = (TextView) navigation_buy.findViewById(R.id.tv_collect);
		line_collect = (LinearLayout) navigation_buy.findViewById(R.id.line_collect);
		line_collect.setOnClickListener(this);
		tv_take_cart = (TextView) navigation_buy.findViewById(R.id.tv_take_cart);
		tv_take_cart.setOnClickListener(this);
		tv_take_buy = (TextView) navigation_buy.findViewById(R.id.tv_take_buy);
		tv_take_buy.setOnClickListener(this);
	}

	/**
	 * 
	 * @Title: initHeadView
	 * @return: void
	 */
	private void initHeadView() {
		headView = findViewById(R.id.head);
		// The header starts fully transparent over the carousel.
		setHeadViewAlpha(0);
		ImageView img_back = (ImageView)headView.findViewById(R.id.img_head_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_head_title);
		tv_title.setText("零售详情");
	}

	/**
	 * 
	 * @Title: initCircleView
	 * @return: void
	 */
	private void initCircleView() {
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		CFIndic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);

		CFIndic.setFillColor(Color.rgb(250, 92, 13));
		CFIndic.setStrokeColor(Color.rgb(218, 218, 218));
	}

	/**
	 * 
	 * @Title: initData
	 * @return: void
	 */
	private void initData() {
		// The product number can come from three places, checked in order with later ones winning:
		// the DetailNO extra, then the PRODUCTNO of the model in the info extra, then a PUSHNO
		// extra, which replaces the model with one holding only that number.
		DetailNO = getIntent().getStringExtra("DetailNO");
		
		// For type shopGoods the info extra is a ShopGoodsInfo, so a minimal model is built from
		// its product number, first image and price.
		if ("shopGoods".equals(getIntent().getStringExtra("type"))) {
			simpleDataInfo = new ChanpinSimpleModle();
			ShopGoodsInfo shopGoodsInfo = getIntent().getParcelableExtra("info");
			simpleDataInfo.setPRODUCTNO(shopGoodsInfo.getPRODUCTNO());
			List<String> list = new ArrayList<String>();
			list.add(shopGoodsInfo.getFIRSTIMAGE());
			simpleDataInfo.setIMAGEURL(list);
			simpleDataInfo.setPRICENAME(shopGoodsInfo.getPRICE());
		} else {
			simpleDataInfo = getIntent().getParcelableExtra("info");
		}
		if(getIntent().getStringExtra("PUSHNO") != null){
			simpleDataInfo = new ChanpinSimpleModle();
			simpleDataInfo.setPRODUCTNO(getIntent().getStringExtra("PUSHNO"));
		}
		// If info was absent and no PUSHNO came, simpleDataInfo is null and DetailNO keeps the raw
		// extra.
		if(simpleDataInfo != null){
			DetailNO = simpleDataInfo.getPRODUCTNO();
		}
		if (simpleDataInfo != null) {
			// Carousel pages come from getIMAGEURL while taps open getIMAGEURL_HIGHT, so both
			// lists are matched by index. Each URL is wrapped in a map under IMAGEURL, the form
			// CirculateAdapter receives.
			if (simpleDataInfo.getIMAGEURL() != null
					&& simpleDataInfo.getIMAGEURL().size() > 0) {
				imageList =  (ArrayList<String>) simpleDataInfo.getIMAGEURL_HIGHT();
				List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < simpleDataInfo.getIMAGEURL().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("IMAGEURL", simpleDataInfo.getIMAGEURL().get(i));
					list.add(map);
				}
				initCircleViewData(list);
			}
			tv_title.setText(simpleDataInfo.getTITLE());
		}

	}

	private void initDetailData() {
		// hideView runs before the texts are filled; both read the same dataInfo.
		hideView();
		initItemData();
		// The full record's images replace the preview carousel built in initData.
		if (dataInfo.getIMAGEURL() != null
				&& dataInfo.getIMAGEURL().size() > 0) {
			imageList = (ArrayList<String>) dataInfo.getIMAGEURL_HIGHT();
			List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < dataInfo.getIMAGEURL().size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("IMAGEURL", dataInfo.getIMAGEURL().get(i));
				list.add(map);
			}
			initCircleViewData(list);
		}
		tv_title.setText(dataInfo.getTITLE());
		tv_price.setText(dataInfo.getPRICE());
		tv_address.setText(dataInfo.getADDRESSNAME());
		tv_sales.setText(dataInfo.getSALENUMNAME());
		tv_express.setText(dataInfo.getLOGISTICSSETNAME());

		// These counts are overwritten right after by initAppraiseData when COMMENT_TOTAL has four
		// or more entries.
		tv_appraise_all.setText("" + dataInfo.getAPPRAISE_ALL());
		tv_appraise_good.setText("" + dataInfo.getAPPRAISE_GOOD());
		tv_appraise_middle.setText("" + dataInfo.getAPPRAISE_MIDDLE());
		tv_appraise_bad.setText("" + dataInfo.getAPPRAISE_BAD());
		// The first-comment name and text set here are written again by initFirstAppraiseData from
		// the FIRST_COMMENT map when it has a nickname.
		if (dataInfo.getFIRST_COMMENT() != null) {
			tv_appraise_name.setText(dataInfo.getFIRST_COMMENT().getNICKNAME());
			tv_appraise_content.setText(dataInfo.getFIRST_COMMENT()
					.getCOMMENTS());
		}
		// Each score field is converted to an integer to serve as the bar's progress value.
		seekBar.setProgress(typeChange.object2Integer(dataInfo
				.getWORKMANSHIPNAME()));
		seekBar2.setProgress(typeChange.object2Integer(dataInfo
				.getFABRICNAME()));
		seekBar3.setProgress(typeChange.object2Integer(dataInfo
				.getTHICKNESSNAME()));

		// Items are appended in list order; only the types TEXT and IMAGE are rendered, and any
		// other type is skipped.
		List<RichTextModle> richTextModles = dataInfo.getRICHTEXTDATALIST();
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
	 * 初始化商品图片
	 * 
	 * @return void
	 */
	private void initCircleViewData(List<HashMap<String, Object>> list) {
		// Each call installs a new adapter, so the call after the detail reply replaces the
		// preview pages.
		viewFlow.setAdapter(new CirculateAdapter(context, list));
		viewFlow.setFlowIndicator(CFIndic);

		viewFlow.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				// position indexes imageList, which holds the high-resolution URLs rather than the
				// ones shown in the carousel.
				imageUtils.imageBrower(context, position, imageList);
			}

		});
	}

	/**
	 * 请求数据
	 * 
	 * @Title: getData
	 */
	private void getData() {
		// Shows the loading dialog before the query; the reply is handled in getMapDataBack under
		// DETAILDATA.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ProductNo", DetailNO));
		params.add(new BasicNameValuePair("OperType", "Product"));
		String url = MyApplication.IPCONFIG + "Mall/Query.ashx";
		showLoadingDialog(context);
		getMapData(url, params, DETAILDATA);
	}

	/**
	 * 添加收藏
	 */
	private void collect() {

		// collect sends OperType 1 and removeCollect sends OperType 2 to the same endpoint; both
		// use CODE_COLLECT, so the reply callback cannot tell them apart and undoes a failure by
		// flipping isCollected.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("TypeNo", DetailNO));
		params.add(new BasicNameValuePair("OperType", "1"));
		params.add(new BasicNameValuePair("CartType", "Product"));
		String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";
		showLoadingDialog(context);
		sendDataToServier(url, params,  CODE_COLLECT);
	}
	private void removeCollect() {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("TypeNo", DetailNO));
		params.add(new BasicNameValuePair("OperType", "2"));
		params.add(new BasicNameValuePair("CartType", "Product"));
		String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";
		showLoadingDialog(context);
		sendDataToServier(url, params, CODE_COLLECT);
	}
	/**
	 * 商品添加到购物车
	 */
	private void addToShoppingChar() {

		// Always sends a quantity of 1; the caller in onClick shows the loading dialog before this
		// runs.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ProductNo", DetailNO));
		params.add(new BasicNameValuePair("OperType", "1"));
		params.add(new BasicNameValuePair("CARTNUM", "1"));

		String url = MyApplication.IPCONFIG + "Other/ShoppingCart.ashx";
		sendDataToServier(url, params, ADDTOSHOPPINGCHAR);
	}

	private void setHeadViewAlpha(int scrolly) {
		
		// Math.abs makes a negative offset fade the header the same as a positive one.
		int y = Math.abs(scrolly);
		int alpha = 0;
		if (circleFlowHeight!=0 && y<circleFlowHeight) {
			// Integer arithmetic: with circleFlowHeight 400 and y 100, 100*100/400 = 25, then
			// 25*255/100 = 63, so the bar is about a quarter opaque.
			alpha = y*100/circleFlowHeight*255/100;
		}else if(y>0){
			// Scrolled past the carousel, or any nonzero scroll while the height is still 0, gives
			// a fully opaque header; a y of 0 in that case leaves it transparent.
			alpha = 255;
		}
		headView.getBackground().setAlpha(alpha);
	}

	/**
	 * 获取map数据
	 */
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		if (map != null) {
			switch (tag) {
			case DETAILDATA:
				// A reply without INFO is ignored.
				if (map.containsKey("INFO")) {
					dataInfo = DataConvert.getInstance().getChanpinInfo(
							(HashMap<String, Object>) map.get("INFO"));
					// initDetailData must run before the two review steps because they overwrite
					// the count labels and first-review fields it sets.
					initDetailData();
					// A missing key yields null here, and both review init methods accept null.
					appraiseList = (List<HashMap<String, Object>>) map.get("COMMENT_TOTAL");
					initAppraiseData(appraiseList);
					firstAppraise = (HashMap<String, Object>) map.get("FIRST_COMMENT");
					initFirstAppraiseData(firstAppraise);
				}
				break;

			}
		}
	}

	/*
	 * @see android.support.v4.app.FragmentActivity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the foreground resets the shared background drawable to opaque; drawables loaded
		// from one resource can share state unless mutated, so a partial alpha could otherwise
		// show elsewhere.
		headView.getBackground().setAlpha(255);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On return the alpha is recomputed from the current scroll offset, undoing the reset done
		// in onStop.
		setHeadViewAlpha(scrollview.getScrollY());
	}

	/**
	 * 该方法会在onStop()方法之后被执行
	 * 
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		headView.getBackground().setAlpha(255);
	}

	/**
	 * dialog
	 */
	private void showDialog() {
		int mStackLevel = 0;
		mStackLevel++;
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction. We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		OrderInfoDialogFragment newFragment = OrderInfoDialogFragment.newInstance(DetailNO);
		// Committing through ft with its back stack entry lets Back dismiss the dialog and restore
		// any dialog it replaced; the dialog receives only the product number.
		newFragment.show(ft, "dialog");
	}

	@SuppressLint("ShowToast")
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		// A refused or failed favourite request puts the icon, label and flag back.
		if (tag == CODE_COLLECT && (map == null || !"T".equals(map.get("SUCCESS")))) {
			isCollected = !isCollected;
			img_collect.setImageResource(isCollected ? R.drawable.shoucang : R.drawable.shoucang_n);
			tv_collect.setText(isCollected ? "取消收藏" : "收藏");
		}
		// CODE_COLLECT needs nothing more here because the rollback above already handled failure;
		// add-to-cart shows a toast only when SUCCESS is T and stays silent otherwise.
		if (map != null) {
			switch (tag) {
			case CODE_COLLECT:
				
				break;
			case ADDTOSHOPPINGCHAR:
				if (map.containsKey("SUCCESS")
						&& "T".equals(map.get("SUCCESS"))) {
					Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
				}
				break;

			}
		}

	}
	
	private boolean isLogin(){
		LoginUtils loginUtils = LoginUtils.getInstance();
		// When logged out this opens Login and returns false, so the caller drops the tapped
		// action; the user must tap again after logging in.
		if (!loginUtils.isLogin) {
			Intent intent = new Intent(context, Login.class);
			startActivity(intent);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_share:
			if (isLogin()) {
			ShareUtils shareUtils = new ShareUtils(context);
			shareUtils.share();
			}
			break;
		case R.id.tv_appraise_go:
			// Passes the four review counts from COMMENT_TOTAL; before the detail reply arrives
			// they are null.
			Intent intent = new Intent(context, AppraiseDetailActivity.class);
			intent.putExtra("SearchType", "0");
			intent.putExtra("productno", DetailNO);
			intent.putExtra("appraise_all", str_appraise_all);
			intent.putExtra("appraise_good", str_appraise_good);
			intent.putExtra("appraise_middle", str_appraise_middle);
			intent.putExtra("appraise_bad", str_appraise_bad);
			startActivity(intent);
			break;
		case R.id.line_collect:
			if (isLogin()) {
			if (isCollected) {
				// The icon, text and flag flip before the request is sent, and flip back if the
				// CODE_COLLECT reply is not a success.
				isCollected = false;
				img_collect.setImageResource(R.drawable.shoucang_n);
				tv_collect.setText("收藏");
				removeCollect();
			} else {
				isCollected = true;
				img_collect.setImageResource(R.drawable.shoucang);
				tv_collect.setText("取消收藏");
				collect();
			}
			}
			break;
		case R.id.tv_take_cart:
			if (isLogin()) {
			// The loading dialog is shown here rather than inside addToShoppingChar.
			showLoadingDialog(context);
			addToShoppingChar();
			}
			break;
		case R.id.tv_take_buy:
			if (isLogin()) {
			// Buying opens the order dialog instead of sending a request from this screen.
			showDialog();
			}
			break;
		}
	}
}
