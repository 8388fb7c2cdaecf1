/*
 * Shows the full details of one supply listing and lets the user favourite it and pay points to
 * see the seller's contact details. initWidget finds the views, initData fills the title and image
 * carousel from the intent and settles DetailNO, and getData asks the server for the full record.
 * getMapDataBack picks each reply by its tag: DETAILDATA fills the screen, INTEGRALDATA opens a
 * points dialog, and CONTACTDATA opens GetContactInfoActivity. Every request is keyed by the
 * shared DetailNO. The header background fades in with scrolling, measured against the carousel
 * height that is read once after the first layout.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.custom_view.CircleFlowIndicator;
import com.example.mall.custom_view.CustomRefreshScrollView;
import com.example.mall.custom_view.LevelView;
import com.example.mall.custom_view.RichTextEditor;
import com.example.mall.custom_view.ViewFlow;
import com.example.mall.dao.DataConvert;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.homepage.CirculateAdapter;
import com.example.mall.login.Login;
import com.example.mall.login.LoginUtils;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.HuoyuanInfo;
import com.example.mall.modle.RichTextModle;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A single onClick implementation serves the appraisal, favourite and contact views, told apart by
 * view id.
 */
public class HuoyuanDetailActivity extends MyBaseActivity implements View.OnClickListener {

	private RelativeLayout rela_circleFlow;
	private CustomRefreshScrollView scrollview;
	private View headView;
	private ViewFlow viewFlow;
	private TextView tv_title, tv_price, tv_address, tv_amount, tv_sales,
	tv_amount_name, tv_classis, tv_classis_name, tv_unit_name, tv_unit,
	tv_address_huoyuan, tv_tradeMode, tv_logisticsSet, tv_dealMode,
	tv_stockTime_name, tv_stockTime, tv_validity_name, tv_validity,tv_richText_name;
	private RichTextEditor richText;
	private RelativeLayout rela_classis, rela_amount, rela_unit, rela_dealMode,
	rela_tradeMode, rela_logisticsSet, rela_address_huoyuan,
	rela_stockTime, rela_validity, rela_richText;
	private CircleFlowIndicator CFIndic;
	/**
	 * High-resolution image URLs that the image browser opens when a carousel item is clicked; the
	 * carousel adapter itself shows the normal URLs, position by position.
	 */
	private ArrayList<String> imageList;
	private ImageUtils imageUtils;
	private Context context;
	private LinearLayout line_collect;
	private ImageView img_collect;
	private TextView tv_collect,tv_getInfo,tv_appraise_go,tv_appraise_name,tv_appraise_content,
	tv_appraise_all,tv_appraise_good,tv_appraise_middle,tv_appraise_bad;
	private LevelView custom_level;
	private ImageView img_photo;
	/**
	 * Stays 0 until the first global layout has measured the carousel; setHeadViewAlpha treats 0
	 * as "not measured yet".
	 */
	private int circleFlowHeight;
	/**
	 * simpleDataInfo comes from the launching intent and dataInfo from the server reply; the
	 * reply's values replace the intent's on screen.
	 */
	private HuoyuanInfo simpleDataInfo,dataInfo;
	private RelativeLayout rela_fristAppraise;
	private CustomDialog customDialog;
	private List<HashMap<String, Object>> appraiseList;
	private HashMap<String, Object> firstAppraise;
	/**
	 * These stay null until a detail reply has at least four COMMENT_TOTAL entries, and they are
	 * passed unchanged to the appraisal list screen.
	 */
	private String str_appraise_all,str_appraise_good,str_appraise_middle,str_appraise_bad;

	/**
	 * The order matters: initView and initCircleView must run before initData, which writes
	 * tv_title and may fill the carousel, and initData must run before getData because it sets
	 * DetailNO, which the request sends.
	 */
	@Override
	public void initWidget() {
		setContentView(R.layout.huoyuandetail);
		context = this;
		imageUtils = new ImageUtils();
		initHeadView();
		initView();
		initAppraiseView();
		initItemViews();
		initNavigationView();
		initCircleView();
		initData();
		getData();
	}

	private void initView() {
		rela_circleFlow=(RelativeLayout) findViewById(R.id.rela_circleFlow);
		ViewTreeObserver vto = rela_circleFlow.getViewTreeObserver();
		// The listener removes itself on its first call, so the height is read once, after the
		// views have real sizes; reading it earlier would give 0.
		vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {                
			public void onGlobalLayout() {
				rela_circleFlow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				circleFlowHeight=rela_circleFlow.getHeight();
			}
		});
		
		scrollview=(CustomRefreshScrollView) findViewById(R.id.scrollview);
		// Each scroll change recomputes the header opacity from the new offset.
		scrollview.setOnScrollListener(new CustomRefreshScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				setHeadViewAlpha(scrollY);
			}
		});
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_sales = (TextView) findViewById(R.id.tv_sales);
		richText=(RichTextEditor) findViewById(R.id.richText);
		richText.setIntercept(true);
		rela_fristAppraise=(RelativeLayout) findViewById(R.id.rela_fristAppraise);
	}

	private void initAppraiseView() {
		View view=findViewById(R.id.layout_appraise);
		//全部评价
		tv_appraise_go=(TextView) view.findViewById(R.id.tv_appraise_go);
		tv_appraise_go.setOnClickListener(this);
		tv_appraise_all=(TextView) view.findViewById(R.id.tv_appraise_all);
		setLayoutBackgroundColor(tv_appraise_all, Color.parseColor("#f8dcdb"));
		tv_appraise_all.setOnClickListener(this);
		//中评
		tv_appraise_middle=(TextView) view.findViewById(R.id.tv_appraise_middle);
		setLayoutBackgroundColor(tv_appraise_middle, Color.parseColor("#f8dcdb"));
		tv_appraise_middle.setOnClickListener(this);
		//好评
		tv_appraise_good=(TextView) view.findViewById(R.id.tv_appraise_good);
		setLayoutBackgroundColor(tv_appraise_good, Color.parseColor("#f8dcdb"));
		tv_appraise_good.setOnClickListener(this);
		//差评
		tv_appraise_bad=(TextView) view.findViewById(R.id.tv_appraise_bad);
		setLayoutBackgroundColor(tv_appraise_bad, Color.parseColor("#f8dcdb"));
		tv_appraise_bad.setOnClickListener(this);

		tv_appraise_name=(TextView) view.findViewById(R.id.tv_appraise_name);
		tv_appraise_content=(TextView) view.findViewById(R.id.tv_appraise_content);
		custom_level=(LevelView) view.findViewById(R.id.custom_level);
		img_photo=(ImageView) view.findViewById(R.id.img_photo);
	}

	private void initAppraiseData(List<HashMap<String, Object>> appraiseList) {
		// The list is read by position: 0 is all, 1 good, 2 middle and 3 bad, each from its NOTE
		// value. With fewer than four entries the labels and strings keep their old values.
		if(appraiseList==null ||appraiseList.size()<4){
			return;
		}
		str_appraise_all=typeChange.object2String(appraiseList.get(0).get("NOTE"));
		str_appraise_good=typeChange.object2String(appraiseList.get(1).get("NOTE"));
		str_appraise_middle=typeChange.object2String(appraiseList.get(2).get("NOTE"));
		str_appraise_bad=typeChange.object2String(appraiseList.get(3).get("NOTE"));
		tv_appraise_all.setText(str_appraise_all);
		tv_appraise_good.setText(str_appraise_good);
		tv_appraise_middle.setText(str_appraise_middle);
		tv_appraise_bad.setText(str_appraise_bad);
	}

	private void initFirstAppraiseData(HashMap<String, Object> firstAppraise) {
		// The first-appraisal block is hidden when there is no map, no NICKNAME key, or an empty
		// nickname; otherwise name, text, credit level and photo are filled.
		if(firstAppraise==null ||!firstAppraise.containsKey("NICKNAME") || "".equals(firstAppraise.get("NICKNAME"))){
			rela_fristAppraise.setVisibility(View.GONE);
			return;
		}
		tv_appraise_name.setText(typeChange.object2String(firstAppraise.get("NICKNAME")));
		tv_appraise_content.setText(typeChange.object2String(firstAppraise.get("COMMENTS")));
		custom_level.setLevel(typeChange.object2Integer(firstAppraise.get("CREDITLEVEL")));
		ImageLoader.getInstance().displayImage(typeChange.object2String(firstAppraise.get("PHOTOURL")), img_photo, ImageLoaderUtils.getInstance().getCustomOptions());
	}

	private void initItemViews() {
		rela_classis = (RelativeLayout) findViewById(R.id.rela_classis);
		rela_amount = (RelativeLayout) findViewById(R.id.rela_amount);
		rela_unit = (RelativeLayout) findViewById(R.id.rela_unit);
		rela_dealMode = (RelativeLayout) findViewById(R.id.rela_dealMode);
		rela_tradeMode = (RelativeLayout) findViewById(R.id.rela_tradeMode);
		rela_logisticsSet = (RelativeLayout) findViewById(R.id.rela_logisticsSet);
		rela_address_huoyuan = (RelativeLayout) findViewById(R.id.rela_address_huoyuan);
		rela_stockTime = (RelativeLayout) findViewById(R.id.rela_stockTime);
		rela_validity = (RelativeLayout) findViewById(R.id.rela_validity);
		rela_richText=(RelativeLayout) findViewById(R.id.rela_richText);
		
		tv_classis_name = (TextView) findViewById(R.id.tv_classis_name);
		tv_classis = (TextView) findViewById(R.id.tv_classis);
		tv_amount_name = (TextView) findViewById(R.id.tv_amount_name);
		// tv_amount was already found in initView with the same id, so both lookups give the same
		// view.
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_address_huoyuan = (TextView) findViewById(R.id.tv_address_huoyuan);
		tv_tradeMode = (TextView) findViewById(R.id.tv_tradeMode);
		tv_logisticsSet = (TextView) findViewById(R.id.tv_logisticsSet);
		tv_dealMode = (TextView) findViewById(R.id.tv_dealMode);
		tv_stockTime_name = (TextView) findViewById(R.id.tv_stockTime_name);
		tv_stockTime = (TextView) findViewById(R.id.tv_stockTime);
		tv_validity_name = (TextView) findViewById(R.id.tv_validity_name);
		tv_validity = (TextView) findViewById(R.id.tv_validity);
		tv_richText_name=(TextView) findViewById(R.id.tv_richText_name);
	}

	/**
	 * Runs before initView, and the setHeadViewAlpha(0) call only touches headView, so starting
	 * with a transparent header works before other views exist.
	 */
	private void initHeadView() {
		headView = findViewById(R.id.head);
		setHeadViewAlpha(0);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setColorFilter(Color.BLACK);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HuoyuanDetailActivity.this.finish();
			}
		});

		// This local tv_title is the header label; it shadows the field of the same name, which
		// initView sets to the listing title view.
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("货源详情");
	}

	private void initNavigationView() {
		View navigation_getInfo = findViewById(R.id.navigation_getInfo);
		line_collect = (LinearLayout) navigation_getInfo.findViewById(R.id.line_collect);
		img_collect = (ImageView) navigation_getInfo.findViewById(R.id.img_collect);
		tv_collect = (TextView) navigation_getInfo.findViewById(R.id.tv_collect);
		line_collect.setOnClickListener(this);
		tv_getInfo = (TextView) navigation_getInfo.findViewById(R.id.tv_getInfo);
		tv_getInfo.setOnClickListener(this);
	}

	private void initCircleView() {
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		CFIndic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		CFIndic.setFillColor(Color.rgb(250, 92, 13));
		CFIndic.setStrokeColor(Color.rgb(218, 218, 218));
	}

	/**
	 * The dialog's confirm callback is the only caller of getContactInfo, so the contact request
	 * always follows a points prompt.
	 */
	private void initData() {
		customDialog=new CustomDialog();
		customDialog.setIntegralDialogConfirmedIF(new CustomDialog.IntegralDialogConfirmedIF() {
			@Override
			public void confirmed() {
				getContactInfo();
			}
		});
		// DetailNO is settled in steps, each overriding the one before: the DetailNO extra, then
		// the info extra's INVENTORYNO, then PUSHNO. When PUSHNO is present, simpleDataInfo
		// becomes a new object holding only that number, so any images or title in the info extra
		// are not used.
		DetailNO = getIntent().getStringExtra("DetailNO");
		simpleDataInfo = getIntent().getParcelableExtra("info");
		// 从推送详情过来
		if (getIntent().getStringExtra("PUSHNO") != null) {
			simpleDataInfo= new HuoyuanInfo();
			simpleDataInfo.setINVENTORYNO(getIntent().getStringExtra("PUSHNO"));
		}
		if (simpleDataInfo != null) {
			DetailNO = simpleDataInfo.getINVENTORYNO();
		}
		if (simpleDataInfo != null) {
			if (simpleDataInfo.getIMAGEURL() != null) {
				if (simpleDataInfo.getIMAGEURL().size() > 0) {
					// The cast needs getIMAGEURL_HIGHT to return an ArrayList at run time; any
					// other List type throws ClassCastException here.
					imageList = (ArrayList<String>) simpleDataInfo.getIMAGEURL_HIGHT();
					List<HashMap<String, Object>> imageIdList = new ArrayList<HashMap<String, Object>>();
					// Each normal URL is wrapped in a map under IMAGEURL, which is the form
					// CirculateAdapter takes. Index i here matches index i in imageList.
					for (int i = 0; i < simpleDataInfo.getIMAGEURL().size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("IMAGEURL", simpleDataInfo.getIMAGEURL().get(i));
						imageIdList.add(map);
					}
					initCircleViewData(imageIdList);
				}

			}
			tv_title.setText(simpleDataInfo.getTITLE());
		}
	}

	/**
	 * 隐藏空值的view 
	 */
	private void hideView() {
		// A row is hidden only when its value equals the empty string; a null value leaves the row
		// shown. The type and address rows are never hidden here.
		if("".equals(dataInfo.getTRADEMODENAME())){
			rela_tradeMode.setVisibility(View.GONE);
		}
		// This check reads LOGISTICSSET, while initItemData writes LOGISTICSSETNAME into the same
		// row.
		if("".equals(dataInfo.getLOGISTICSSET())){
			rela_logisticsSet.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getNUM())){
			rela_amount.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getUNITNAME())){
			rela_unit.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getDEALMODENAME())){
			rela_dealMode.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getINVENTORYYEARNAME())){
			rela_stockTime.setVisibility(View.GONE);
		}
		if("".equals(dataInfo.getENDDATENAME())){
			rela_validity.setVisibility(View.GONE);
		}
		if(dataInfo.getRICHTEXTDATALIST()==null ||dataInfo.getRICHTEXTDATALIST().size()==0){
			rela_richText.setVisibility(View.GONE);
		}
	}

	// 填充其他数据
	private void initItemData() {
		tv_classis.setText(dataInfo.getINVENTORYTYPENAME());
		tv_amount.setText(dataInfo.getNUM());
		tv_unit.setText(dataInfo.getUNITNAME());
		tv_dealMode.setText(dataInfo.getDEALMODENAME());
		tv_tradeMode.setText(dataInfo.getTRADEMODENAME());
		tv_logisticsSet.setText(dataInfo.getLOGISTICSSETNAME());
		tv_address_huoyuan.setText(dataInfo.getADDRESSNAME());
		tv_stockTime.setText(dataInfo.getINVENTORYYEARNAME());
		tv_validity.setText(dataInfo.getENDDATENAME());
	}

	//填充数据
	private void initDetailData() {
		hideView();
		initItemData();
		if (dataInfo.getIMAGEURL() != null) {
			if (dataInfo.getIMAGEURL().size() > 0) {
				imageList = (ArrayList<String>) dataInfo.getIMAGEURL_HIGHT();
				List<HashMap<String, Object>> imageIdList = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < dataInfo.getIMAGEURL().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("IMAGEURL", dataInfo.getIMAGEURL().get(i));
					imageIdList.add(map);
				}
				initCircleViewData(imageIdList);
			}
		}
		tv_title.setText(dataInfo.getTITLE());
		tv_price.setText(dataInfo.getPRICENAME());
		tv_address.setText(dataInfo.getADDRESS());
		// This overwrites the NUM text that initItemData put in tv_amount, so the row shows
		// NUMNAME, while hideView decided the row's visibility from NUM.
		tv_amount.setText(dataInfo.getNUMNAME());
		tv_stockTime.setText(dataInfo.getINVENTORYYEARNAME());
		List<RichTextModle>richTextModles;
		richTextModles=dataInfo.getRICHTEXTDATALIST();
		// Pieces go to the editor in list order. Entries whose type is neither TEXT nor IMAGE are
		// skipped, and a null list adds nothing.
		if(richTextModles!=null){
			for(int i=0;i<richTextModles.size();i++){
				if("TEXT".equals(richTextModles.get(i).getType())){
					richText.insertText(richTextModles.get(i).getValue());
				}else if("IMAGE".equals(richTextModles.get(i).getType())){
					richText.insertImageByURL(richTextModles.get(i).getValue());
				}
			}
		}
	}

	// 初始化CircleViewData
	private void initCircleViewData(List<HashMap<String, Object>> idList) {
		// Each call sets a new adapter and click listener. The listener reads the imageList field
		// when it is clicked, so it uses whichever list was stored last.
		viewFlow.setAdapter(new CirculateAdapter(context, idList));
		viewFlow.setFlowIndicator(CFIndic);
		viewFlow.setOnItemClickListener(new com.example.mall.custom_view.ViewFlow.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				imageUtils.imageBrower(context, position, imageList);
			}
		});
	}

	private String TAG = "HuoyuanDetailActivity";
	/**
	 * These tags, passed with each request and returned in the callback, tell getMapDataBack which
	 * reply it has received. CODE_COLLECT and ADDTOSHOPPINGCHAR replies come through
	 * getMapDataBackFromSend instead.
	 */
	private final int DETAILDATA = 1,INTEGRALDATA=3,CONTACTDATA=4;
	private String DetailNO = "";
	/**
	 * DetailNO goes out as InventoryNo. The reply is read in the DETAILDATA branch through its
	 * INFO, COMMENT_TOTAL and FIRST_COMMENT keys.
	 */
	private void getData() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();// 参数
		nameValuePairs.add(new BasicNameValuePair("OperType", "Huoyuan"));
		nameValuePairs.add(new BasicNameValuePair("InventoryNo", DetailNO));

		String url = MyApplication.IPCONFIG + "Mall/Query.ashx";
		showLoadingDialog(context);
		getMapData(url, nameValuePairs, DETAILDATA);
	}


	private final int CODE_COLLECT = 5;
	private boolean isCollected;

	// 收藏
	private void collect() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();// 参数
		nameValuePairs.add(new BasicNameValuePair("TypeNo", DetailNO));
		nameValuePairs.add(new BasicNameValuePair("OperType", "1"));
		nameValuePairs.add(new BasicNameValuePair("CartType", "Huoyuan"));
		String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";
		showLoadingDialog(context);
		sendDataToServier(url, nameValuePairs, CODE_COLLECT);
	}

	// 取消收藏
	private void removeCollect() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();// 参数
		nameValuePairs.add(new BasicNameValuePair("TypeNo", DetailNO));
		nameValuePairs.add(new BasicNameValuePair("OperType", "2"));
		nameValuePairs.add(new BasicNameValuePair("CartType", "Huoyuan"));
		String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";
		showLoadingDialog(context);
		sendDataToServier(url, nameValuePairs, CODE_COLLECT);
	}

	// 加入购物车
	private final int ADDTOSHOPPINGCHAR = 2;

	private void addToShoppingChar() {
	}


	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		if (map == null) {
			return;
		}
		switch (tag) {
		case DETAILDATA:
			// dataInfo must be assigned before initDetailData, which reads it. Without an INFO key
			// the appraisal parts are skipped as well.
			if (map.containsKey("INFO")) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> info = (HashMap<String, Object>) map.get("INFO");
				dataInfo = DataConvert.getInstance().getHuoyuanInfo(info);
				initDetailData();
				appraiseList=(List<HashMap<String, Object>>) map.get("COMMENT_TOTAL");
				initAppraiseData(appraiseList);
				firstAppraise=(HashMap<String, Object>) map.get("FIRST_COMMENT");
				initFirstAppraiseData(firstAppraise);
			}

			break;
		case INTEGRALDATA:
			// The dialog shows the points needed and the user's remaining points; confirming it
			// sends the contact request, whose reply arrives in the CONTACTDATA branch.
			customDialog.showIntegralDialog(this, "需要积分:"+typeChange.object2String(map.get("NEEDSCORE")),
					"当前剩余积分:"+typeChange.object2String(map.get("MESCORE")));
			break;
		case CONTACTDATA:
			// The contact screen gets the listing number and the returned address, phone and user
			// name as string extras.
			Intent intent=new Intent(context,GetContactInfoActivity.class);
			intent.putExtra("role", "huoyuan");
			intent.putExtra("NO", DetailNO);
			intent.putExtra("ADDRESS", typeChange.object2String(map.get("ADDRESS")));
			intent.putExtra("PHONE", typeChange.object2String(map.get("PHONE")));
			intent.putExtra("USERNAME", typeChange.object2String(map.get("USERNAME")));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drawables loaded from one resource share their state unless mutated, so a partial alpha
		// left here could show on other views that use the same background; leaving at full
		// opacity avoids that.
		headView.getBackground().setAlpha(255);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back restores the fade that matches the current scroll position, undoing the full
		// opacity set in onStop.
		setHeadViewAlpha(scrollview.getScrollY());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		headView.getBackground().setAlpha(255);

	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		// A refused or failed favourite request puts the icon, label and flag back.
		if (tag == CODE_COLLECT && (map == null || !"T".equals(map.get("SUCCESS")))) {
			// Example: a user taps to favourite, isCollected becomes true and the label reads
			// 取消收藏; if the reply is null or SUCCESS is not T, this sets it back to false and shows
			// 收藏 again.
			isCollected = !isCollected;
			img_collect.setImageResource(isCollected ? R.drawable.shoucang : R.drawable.shoucang_n);
			tv_collect.setText(isCollected ? "取消收藏" : "收藏");
		}
		// The revert above has to run before this early return, because a null reply is exactly
		// the failure case it handles.
		if (map == null) {
			return;
		}
		switch (tag) {
		case ADDTOSHOPPINGCHAR:
			if (map.containsKey("SUCCESS")) {
				if ("T".equals(map.get("SUCCESS"))) {
					Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT)
					.show();
				}
			}

			break;
		default:
			break;
		}
	}

	// 标题栏透明度随滚动距离渐变，滚过轮播图后完全不透明
	private void setHeadViewAlpha(int scrolly) {
		// Negative scroll values are used by their size, so pulling past the top fades the header
		// the same way as scrolling down.
		scrolly=Math.abs(scrolly);
		int alpha=0;
		// While the height is still 0, any nonzero scroll gives full opacity and zero scroll gives
		// transparent.
		if(circleFlowHeight==0 || scrolly>=circleFlowHeight){
			if(scrolly>0){
				alpha=255;
			}
		}else{
			// Integer maths, worked through: height 400 and scroll 100 give 100*100/400 = 25, then
			// 25*255/100 = 63. A scroll of 3 gives 300/400 = 0, so small offsets stay fully
			// transparent.
			alpha=scrolly*100/circleFlowHeight*255/100;
		}
		headView.getBackground().setAlpha(alpha);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_appraise_go:
			intent=new Intent(context,AppraiseDetailActivity.class);
			// The count strings may still be null here if no detail reply with four counts has
			// arrived.
			intent.putExtra("SearchType","0");
			intent.putExtra("productno", DetailNO);
			intent.putExtra("appraise_all", str_appraise_all);
			intent.putExtra("appraise_good", str_appraise_good);
			intent.putExtra("appraise_middle", str_appraise_middle);
			intent.putExtra("appraise_bad", str_appraise_bad);
			startActivity(intent);
			break;
		case R.id.line_collect:
			// Without a login, the Login screen opens and the favourite state is left unchanged.
			if (isLogin()) {
				// The icon, label and flag change before the request is sent, and go back if the
				// CODE_COLLECT reply is not a success. isCollected starts false every time the
				// screen opens.
				if (isCollected) {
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

		case R.id.tv_getInfo:
			// Points are checked first; the contact request is sent only after the user confirms
			// the dialog from that reply.
			if (isLogin()) {
				getIntegralInfo();
			}
			break;
		default:
			break;
		}

	}

	// 判断是否登录
	private boolean isLogin() {
		// Returns false after starting the Login screen, so the tap is not repeated once the user
		// has logged in.
		boolean flag = true;
		if (!LoginUtils.getInstance().isLogin) {
			Intent intent = new Intent(context, Login.class);
			startActivity(intent);
			flag = false;
		}
		return flag;
	}

	private void getIntegralInfo() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();// 参数
		// The parameters match getContactInfo's; only the endpoint and the reply tag differ, one
		// for the points cost and one for the contact details.
		nameValuePairs.add(new BasicNameValuePair("OPType", "INV"));
		nameValuePairs.add(new BasicNameValuePair("No", DetailNO));
		String url = MyApplication.IPCONFIG + "ViewUserinfo/ShowMsg.ashx";
		showLoadingDialog(context);
		getMapData(url, nameValuePairs,INTEGRALDATA);
	}

	private void getContactInfo() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();// 参数
		nameValuePairs.add(new BasicNameValuePair("OPType", "INV"));
		nameValuePairs.add(new BasicNameValuePair("No", DetailNO));
		String url = MyApplication.IPCONFIG + "ViewUserinfo/View.ashx";
		showLoadingDialog(context);
		getMapData(url, nameValuePairs,CONTACTDATA);
	}

}
