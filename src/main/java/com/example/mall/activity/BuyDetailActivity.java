/*
 * Shows one purchase-request record and lets a logged-in user save it as a favourite or spend
 * points to get the poster's contact details. initWidget binds the views, fills the page from a
 * BuyInfo preview passed in the intent, then requests the full record. Every network call passes a
 * tag, and getMapDataBack or getMapDataBackFromSend switch on that tag to do one of three things:
 * fill in the details, rating totals and first review; show the points dialog; or open
 * GetContactInfoActivity. The contact flow is a chain: info button, points query, dialog
 * confirmation, contact query. The header's background alpha follows the scroll offset, scaled by
 * the carousel's measured height.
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
import com.example.mall.custom_view.ViewFlow;
import com.example.mall.dao.DataConvert;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.homepage.CirculateAdapter;
import com.example.mall.login.Login;
import com.example.mall.login.LoginUtils;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.BuyInfo;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BuyDetailActivity extends MyBaseActivity implements View.OnClickListener
{

	private Context context;
	private ImageUtils imageUtils;

	/**
	 * Tags handed to getMapData or sendDataToServier and matched in the two callback switches. The
	 * switch cases choose their handling from these values alone, so each value must stay
	 * distinct.
	 */
	private final int DETAILDATA = 1, INTEGRALDATA = 3, CONTACTDATA = 4,
			CODE_COLLECT = 5, ADDTOSHOPPINGCHAR = 2;
	private String TAG = "BuyDetailActivity";
	private ImageView img_photo;
	private CircleFlowIndicator CFIndic;
	/**
	 * simpleDataInfo is the preview taken from the intent, or built from PUSHNO, and is used
	 * before any response arrives. dataInfo holds the record converted from the DETAILDATA
	 * response and is null until then.
	 */
	private BuyInfo simpleDataInfo, dataInfo;
	/**
	 * The record number sent as the key in every request this screen makes. It is null if neither
	 * the DetailNO nor the PUSHNO extra is present.
	 */
	private String DetailNO = "";
	private ArrayList<String> imageList;
	private ViewFlow viewFlow;
	private CustomDialog customDialog;
	private TextView tv_price, tv_title, tv_address, tv_classis, tv_amount,
			tv_unit, tv_detailNote, tv_tradeMode, tv_logisticsSet,
			tv_validity, tv_classis_name, tv_amount_name, tv_unit_name,
			tv_validity_name, tv_richText_name, tv_appraise_go,
			tv_appraise_name, tv_appraise_content, tv_collect;
	private ImageView img_collect;
	private CustomRefreshScrollView scrollview;
	private View headView;
	private RelativeLayout rela_circleFlow;
	/**
	 * Carousel height in pixels, which stays 0 until the first layout pass. setHeadViewAlpha
	 * treats it as the scroll distance at which the header becomes fully opaque.
	 */
	private int circleFlowHeight;
	private List<HashMap<String, Object>> appraiseList;
	private TextView tv_appraise_all, tv_appraise_good, tv_appraise_middle,
			tv_appraise_bad;
	private String str_appraise_all, str_appraise_good, str_appraise_middle,
			str_appraise_bad;
	private LevelView custom_level;
	private RelativeLayout rela_classis, rela_amount, rela_unit,
			rela_detailNote, rela_address_huoyuan, rela_tradeMode,
			rela_logisticsSet, rela_validity, rela_richText,
			rela_fristAppraise;
	private HashMap<String, Object> firstAppraise;
	/**
	 * Starts false. The favourite button flips it before the request is sent, and it is flipped
	 * back if that request fails.
	 */
	private boolean isCollected;

	@Override
	public void initWidget()
	{
		// The order matters. The header must exist before initView registers the scroll listener
		// that calls setHeadViewAlpha. initData writes into views bound by initView, initItemViews
		// and initCircleView. getData needs DetailNO, which initData sets.
		setContentView(R.layout.buydetail);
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

	private void initView()
	{
		rela_circleFlow = (RelativeLayout) findViewById(R.id.rela_circleFlow);
		ViewTreeObserver vto = rela_circleFlow.getViewTreeObserver();
		// The height is 0 before layout, so it is read in the first global layout callback.
		// Removing the listener straight away makes this a one-time measurement.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				rela_circleFlow.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				circleFlowHeight = rela_circleFlow.getHeight();
			}
		});
		scrollview = (CustomRefreshScrollView) findViewById(R.id.scrollview);
		scrollview
				.setOnScrollListener(new CustomRefreshScrollView.OnScrollListener()
				{
					@Override
					public void onScroll(int scrollY)
					{
						setHeadViewAlpha(scrollY);
					}
				});
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_address = (TextView) findViewById(R.id.tv_address);
		rela_fristAppraise = (RelativeLayout) findViewById(R.id.rela_fristAppraise);
	}

	private void initHeadView()
	{
		headView = findViewById(R.id.head);
		// circleFlowHeight is still 0 here, and a zero offset yields alpha 0, so the header starts
		// fully transparent over the carousel.
		setHeadViewAlpha(0);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setColorFilter(Color.BLACK);
		img_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// This local variable shadows the tv_title field. It is the header caption, while the
		// field is the record's title in the page body.
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("求购详情");
	}

	private void initAppraiseView()
	{
		View view = findViewById(R.id.layout_appraise);
		tv_appraise_go = (TextView) view.findViewById(R.id.tv_appraise_go);
		tv_appraise_go.setOnClickListener(this);
		tv_appraise_all = (TextView) view.findViewById(R.id.tv_appraise_all);
		setLayoutBackgroundColor(tv_appraise_all, Color.parseColor("#f8dcdb"));
		tv_appraise_all.setOnClickListener(this);
		tv_appraise_middle = (TextView) view
				.findViewById(R.id.tv_appraise_middle);
		setLayoutBackgroundColor(tv_appraise_middle, Color.parseColor("#f8dcdb"));
		tv_appraise_middle.setOnClickListener(this);
		tv_appraise_good = (TextView) view.findViewById(R.id.tv_appraise_good);
		setLayoutBackgroundColor(tv_appraise_good, Color.parseColor("#f8dcdb"));
		tv_appraise_good.setOnClickListener(this);
		tv_appraise_bad = (TextView) view.findViewById(R.id.tv_appraise_bad);
		setLayoutBackgroundColor(tv_appraise_bad, Color.parseColor("#f8dcdb"));
		tv_appraise_bad.setOnClickListener(this);
		tv_appraise_name = (TextView) view.findViewById(R.id.tv_appraise_name);
		tv_appraise_content = (TextView) view
				.findViewById(R.id.tv_appraise_content);
		custom_level = (LevelView) view.findViewById(R.id.custom_level);
		img_photo = (ImageView) view.findViewById(R.id.img_photo);
	}

	private void initAppraiseData(List<HashMap<String, Object>> list)
	{
		// The response lists four totals in a fixed order (all, good, middle, bad), each under
		// "NOTE". With fewer than four entries the labels keep their layout text and the four
		// strings stay null, and onClick then forwards them as null extras.
		if (list != null && list.size() >= 4)
		{
			str_appraise_all = typeChange.object2String(list.get(0).get("NOTE"));
			str_appraise_good = typeChange.object2String(list.get(1).get(
					"NOTE"));
			str_appraise_middle = typeChange.object2String(list.get(2).get(
					"NOTE"));
			str_appraise_bad = typeChange.object2String(list.get(3).get("NOTE"));
			tv_appraise_all.setText(str_appraise_all);
			tv_appraise_good.setText(str_appraise_good);
			tv_appraise_middle.setText(str_appraise_middle);
			tv_appraise_bad.setText(str_appraise_bad);
		}
	}

	private void initFirstAppraiseData(HashMap<String, Object> map)
	{
		// Only a map with a non-empty NICKNAME counts as a review. A null map, a missing key or ""
		// hides the whole first-review block instead.
		if (map != null && map.containsKey("NICKNAME")
				&& !"".equals(map.get("NICKNAME")))
		{
			tv_appraise_name.setText(typeChange.object2String(map
					.get("NICKNAME")));
			tv_appraise_content.setText(typeChange.object2String(map
					.get("COMMENTS")));
			custom_level.setLevel(typeChange.object2Integer(map
					.get("CREDITLEVEL")));
			ImageLoader.getInstance().displayImage(
					typeChange.object2String(map.get("PHOTOURL")), img_photo,
					ImageLoaderUtils.getInstance().getCustomOptions());
		}
		else
		{
			rela_fristAppraise.setVisibility(View.GONE);
		}
	}

	private void initItemViews()
	{
		rela_classis = (RelativeLayout) findViewById(R.id.rela_classis);
		rela_amount = (RelativeLayout) findViewById(R.id.rela_amount);
		rela_unit = (RelativeLayout) findViewById(R.id.rela_unit);
		rela_detailNote = (RelativeLayout) findViewById(R.id.rela_detailNote);
		rela_tradeMode = (RelativeLayout) findViewById(R.id.rela_tradeMode);
		rela_logisticsSet = (RelativeLayout) findViewById(R.id.rela_logisticsSet);
		rela_address_huoyuan = (RelativeLayout) findViewById(R.id.rela_address_huoyuan);
		rela_validity = (RelativeLayout) findViewById(R.id.rela_validity);
		rela_richText = (RelativeLayout) findViewById(R.id.rela_richText);
		tv_classis_name = (TextView) findViewById(R.id.tv_classis_name);
		tv_classis = (TextView) findViewById(R.id.tv_classis);
		tv_amount_name = (TextView) findViewById(R.id.tv_amount_name);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_tradeMode = (TextView) findViewById(R.id.tv_tradeMode);
		tv_logisticsSet = (TextView) findViewById(R.id.tv_logisticsSet);
		tv_validity_name = (TextView) findViewById(R.id.tv_validity_name);
		tv_validity = (TextView) findViewById(R.id.tv_validity);
		tv_richText_name = (TextView) findViewById(R.id.tv_richText_name);
		tv_detailNote = (TextView) findViewById(R.id.tv_detailNote);
	}

	private void initNavigationView()
	{
		View navigation_getInfo = findViewById(R.id.navigation_getInfo);
		img_collect = (ImageView) navigation_getInfo
				.findViewById(R.id.img_collect);
		tv_collect = (TextView) navigation_getInfo
				.findViewById(R.id.tv_collect);
		LinearLayout line_collect = (LinearLayout) navigation_getInfo
				.findViewById(R.id.line_collect);
		line_collect.setOnClickListener(this);
		TextView tv_getInfo = (TextView) navigation_getInfo
				.findViewById(R.id.tv_getInfo);
		tv_getInfo.setOnClickListener(this);
	}

	private void initCircleView()
	{
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		CFIndic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		CFIndic.setFillColor(Color.rgb(250, 92, 13));
		CFIndic.setStrokeColor(Color.rgb(218, 218, 218));
	}

	private void initData()
	{
		customDialog = new CustomDialog();
		customDialog
				.setIntegralDialogConfirmedIF(new CustomDialog.IntegralDialogConfirmedIF()
				{
					@Override
					public void confirmed()
					{
						getContactInfo();
					}
				});
		simpleDataInfo = getIntent().getParcelableExtra("info");
		// DetailNO comes from its own extra, or from PUSHNO when opened from a push.
		DetailNO = getIntent().getStringExtra("DetailNO");
		if (getIntent().getStringExtra("PUSHNO") != null)
		{
			simpleDataInfo = new BuyInfo();
			simpleDataInfo.setBUYNO(getIntent().getStringExtra("PUSHNO"));
			DetailNO = getIntent().getStringExtra("PUSHNO");
		}
		// With neither extra present, nothing is prefilled and the page stays blank until the
		// DETAILDATA response arrives.
		if (simpleDataInfo != null)
		{
			if (simpleDataInfo.getIMAGEURL() != null
					&& simpleDataInfo.getIMAGEURL().size() > 0)
			{
				// Thumbnails (IMAGEURL) feed the carousel, while imageList keeps the
				// high-resolution list for the full-screen viewer. A tap at position i opens
				// imageList entry i, so both lists must keep the same order.
				imageList = (ArrayList<String>) simpleDataInfo
						.getIMAGEURL_HIGHT();
				List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < simpleDataInfo.getIMAGEURL().size(); i++)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("IMAGEURL", simpleDataInfo.getIMAGEURL().get(i));
					list.add(map);
				}
				initCircleViewData(list);
			}
			tv_title.setText(simpleDataInfo.getTITLE());
			tv_validity.setText(simpleDataInfo.getENDDATENAME());
		}
	}

	/**
	 * First step of the contact flow: asks how many points the details cost. The answer arrives
	 * under INTEGRALDATA and opens the points dialog.
	 */
	private void getIntegralInfo()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OPType", "BUY"));
		params.add(new BasicNameValuePair("No", DetailNO));
		String url = MyApplication.IPCONFIG + "ViewUserinfo/ShowMsg.ashx";
		showLoadingDialog(context);
		getMapData(url, params, INTEGRALDATA);
	}

	/**
	 * Sent after the dialog is confirmed. The CONTACTDATA response carries ADDRESS, PHONE and
	 * USERNAME for the next screen.
	 */
	private void getContactInfo()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OPType", "BUY"));
		params.add(new BasicNameValuePair("No", DetailNO));
		String url = MyApplication.IPCONFIG
				+ "ViewUserinfo/View.ashx";
		showLoadingDialog(context);
		getMapData(url, params, CONTACTDATA);
	}

	private void hideView()
	{
		// Only an exact empty string hides a row; a null value leaves the row visible.
		if ("".equals(dataInfo.getTRADEMODENAME()))
		{
			rela_tradeMode.setVisibility(View.GONE);
		}
		if ("".equals(dataInfo.getLOGISTICSSET()))
		{
			rela_logisticsSet.setVisibility(View.GONE);
		}
		if ("".equals(dataInfo.getNUM()))
		{
			rela_amount.setVisibility(View.GONE);
		}
		if ("".equals(dataInfo.getUNITNAME()))
		{
			rela_unit.setVisibility(View.GONE);
		}
		if ("".equals(dataInfo.getNOTE()))
		{
			rela_detailNote.setVisibility(View.GONE);
		}
		if ("".equals(dataInfo.getADDRESS()))
		{
			rela_address_huoyuan.setVisibility(View.GONE);
		}
	}

	private void initItemData()
	{
		tv_classis.setText(dataInfo.getBUYTYPENAME());
		tv_amount.setText(dataInfo.getNUM());
		tv_unit.setText(dataInfo.getUNITNAME());
		tv_detailNote.setText(dataInfo.getNOTE());
		tv_tradeMode.setText(dataInfo.getTRADEMODENAME());
		tv_logisticsSet.setText(dataInfo.getLOGISTICSSETNAME());
		tv_validity.setText(dataInfo.getENDDATENAME());
	}

	/**
	 * hideView runs first, so rows are hidden before their text is set. The amount row is then
	 * rewritten as number and unit together, overriding the bare number that initItemData wrote;
	 * for example "5" and "kg" become "5kg".
	 */
	private void initDetailData()
	{
		hideView();
		initItemData();
		// Server images replace any carousel built earlier from the intent preview.
		if (dataInfo.getIMAGEURL() != null
				&& dataInfo.getIMAGEURL().size() > 0)
		{
			imageList = (ArrayList<String>) dataInfo.getIMAGEURL_HIGHT();
			List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < dataInfo.getIMAGEURL().size(); i++)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("IMAGEURL", dataInfo.getIMAGEURL().get(i));
				list.add(map);
			}
			initCircleViewData(list);
		}
		tv_title.setText(dataInfo.getTITLE());
		tv_price.setText(dataInfo.getPRICENAME());
		tv_address.setText(dataInfo.getADDRESSNAME());
		tv_amount.setText(dataInfo.getNUM() + dataInfo.getUNITNAME());
	}

	private void initCircleViewData(List<HashMap<String, Object>> list)
	{
		// Each call installs a new adapter, so the preview carousel from initData is discarded
		// when the detail response arrives.
		viewFlow.setAdapter(new CirculateAdapter(context, list));
		viewFlow.setFlowIndicator(CFIndic);
		viewFlow.setOnItemClickListener(new ViewFlow.OnItemClickListener()
		{
			@Override
			public void onItemClick(int position)
			{
				imageUtils.imageBrower(context, position, imageList);
			}
		});
	}

	private void getData()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// This endpoint takes the record number as "BuyNo", unlike the "No" and "TypeNo" keys used
		// by the other requests.
		params.add(new BasicNameValuePair("BuyNo", DetailNO));
		params.add(new BasicNameValuePair("OperType", "Buy"));
		String url = MyApplication.IPCONFIG
				+ "Mall/Query.ashx";
		showLoadingDialog(context);
		getMapData(url, params, DETAILDATA);
	}

	/**
	 * Adding and removing a favourite hit the same endpoint and differ only in OperType: "1" adds
	 * and "2" removes. Both share the CODE_COLLECT tag, so the response callback cannot tell them
	 * apart and simply reverts the last toggle on failure.
	 */
	private void collect()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("TypeNo", DetailNO));
		params.add(new BasicNameValuePair("OperType", "1"));
		params.add(new BasicNameValuePair("CartType", "Buy"));
		String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";
		showLoadingDialog(context);
		sendDataToServier(url, params, CODE_COLLECT);
	}

	private void removeCollect()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("TypeNo", DetailNO));
		params.add(new BasicNameValuePair("OperType", "2"));
		params.add(new BasicNameValuePair("CartType", "Buy"));
		String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";
		showLoadingDialog(context);
		sendDataToServier(url, params, CODE_COLLECT);
	}

	private void setHeadViewAlpha(int scrolly)
	{
		int absY = Math.abs(scrolly);
		int maxScrollY = circleFlowHeight;
		int alpha = 0;
		if (maxScrollY != 0 && absY < maxScrollY)
		{
			// Linear fade in whole percents. With circleFlowHeight 400 and scrollY 150,
			// 150*100/400 = 37 and 37*255/100 = 94, so the alpha rises in steps of about 2.55.
			alpha = (absY * 100 / maxScrollY) * 255 / 100;
		}
		else if (absY >= maxScrollY && absY != 0)
		{
			alpha = 255;
		}
		headView.getBackground().setAlpha(alpha);
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag)
	{
		if (map != null)
		{
			switch (tag)
			{
				case DETAILDATA:
					// Responses without "INFO" are ignored and the preview stays. The details,
					// totals and first review are all applied from this one response.
					if (map.containsKey("INFO"))
					{
						HashMap<String, Object> infoMap = (HashMap<String, Object>) map
								.get("INFO");
						dataInfo = DataConvert.getInstance().getBuyInfo(
								infoMap);
						initDetailData();
						appraiseList = (List<HashMap<String, Object>>) map
								.get("COMMENT_TOTAL");
						initAppraiseData(appraiseList);
						firstAppraise = (HashMap<String, Object>) map
								.get("FIRST_COMMENT");
						initFirstAppraiseData(firstAppraise);
					}
					break;
				case INTEGRALDATA:
					// Shows NEEDSCORE as the points needed and MESCORE as the user's remaining
					// points. The flow continues only through the dialog's confirm callback.
					customDialog
							.showIntegralDialog(this, "需要积分:"
									+ typeChange.object2String(map
											.get("NEEDSCORE")), "当前剩余积分:"
									+ typeChange.object2String(map.get("MESCORE")));
					break;
				case CONTACTDATA:
					// Hands off to GetContactInfoActivity with role "huoyuan" and the record
					// number alongside the contact fields.
					Intent intent = new Intent(context,
							GetContactInfoActivity.class);
					intent.putExtra("role", "huoyuan");
					intent.putExtra("NO", DetailNO);// 获取信息的id
					intent.putExtra("ADDRESS",
							typeChange.object2String(map.get("ADDRESS")));
					intent.putExtra("PHONE",
							typeChange.object2String(map.get("PHONE")));
					intent.putExtra("USERNAME",
							typeChange.object2String(map.get("USERNAME")));
					startActivity(intent);
					break;
			}
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Drawables inflated from one resource share their state unless mutated, so the alpha is
		// reset to full while this screen is hidden. onRestart reapplies the scroll-based value.
		headView.getBackground().setAlpha(255);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		setHeadViewAlpha(scrollview.getScrollY());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		headView.getBackground().setAlpha(255);
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map,
			Integer tag)
	{
		// A refused or failed favourite request puts the icon, label and flag back.
		if (tag == CODE_COLLECT && (map == null || !"T".equals(map.get("SUCCESS"))))
		{
			isCollected = !isCollected;
			img_collect.setImageResource(isCollected ? R.drawable.shoucang : R.drawable.shoucang_n);
			tv_collect.setText(isCollected ? "取消收藏" : "收藏");
		}
		if (map != null)
		{
			switch (tag)
			{
				// A toast appears only when SUCCESS is "T"; any other answer is silent.
				case ADDTOSHOPPINGCHAR:
					if (map.containsKey("SUCCESS")
							&& "T".equals(map.get("SUCCESS")))
					{
						Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT)
								.show();
					}
					break;
			}
		}
	}

	/**
	 * Besides returning the login state, this opens the login screen when the user is not logged
	 * in. Callers just skip their action when it returns false.
	 */
	private boolean isLogin()
	{
		boolean isLogin = true;
		if (!LoginUtils.getInstance().isLogin)
		{
			Intent intent = new Intent(context, Login.class);
			startActivity(intent);
			isLogin = false;
		}
		return isLogin;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_appraise_go:
				// Forwards the record number and the four rating totals read by initAppraiseData.
				// Before the detail response arrives, these totals are null.
				Intent intent = new Intent(context,
						AppraiseDetailActivity.class);
				intent.putExtra("SearchType", "0");
				intent.putExtra("productno", DetailNO);
				intent.putExtra("appraise_all", str_appraise_all);
				intent.putExtra("appraise_good", str_appraise_good);
				intent.putExtra("appraise_middle", str_appraise_middle);
				intent.putExtra("appraise_bad", str_appraise_bad);
				startActivity(intent);
				break;
			case R.id.line_collect:
				if (isLogin())
				{
					// The icon and label change before the request is sent. getMapDataBackFromSend
					// undoes the change if the server does not answer with SUCCESS "T".
					if (isCollected)
					{
						isCollected = false;
						img_collect.setImageResource(R.drawable.shoucang_n);
						tv_collect.setText("收藏");
						removeCollect();
					}
					else
					{
						isCollected = true;
						img_collect.setImageResource(R.drawable.shoucang);
						tv_collect.setText("取消收藏");
						collect();
					}
				}
				break;
			case R.id.tv_getInfo:
				if (isLogin())
				{
					getIntegralInfo();
				}
				break;
		}
	}

}
