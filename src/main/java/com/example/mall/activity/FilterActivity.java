/*
 * Lets the user pick search filters (one sort order, one goods type, one express mode, an area, a
 * title keyword and a price range) and hands them back to the calling activity as string extras.
 * initWidget wires the chips and buttons to the shared onClick, which dispatches by view id into
 * the change*Bg helpers. Each helper clears its group's highlight and then toggles that group's
 * code, held in a String field. The area arrives later from CityListActivity through
 * onActivityResult. OK packs the fields into a result Intent and finishes, and reset empties
 * everything again.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.citylist.CityListActivity;
import com.example.mall.main.MyBaseActivity;

public class FilterActivity extends MyBaseActivity implements View.OnClickListener{
	private TextView tv_validity_first,tv_credit_first,tv_stock_first,tv_distance_first,tv_tz,tv_crz,tv_blfl,tv_xmfs,tv_other;
	private TextView tv_express_free,tv_express_self,tv_area;
	private RelativeLayout rela_sort,rela_discount,rela_price,rela_area;
	private Button btn_reset,btn_ok;
	private EditText et_search,et_price1,et_price2;
	/**
	 * Differs from Activity.RESULT_OK (-1), so a caller has to compare against 101 to read the
	 * filter extras.
	 */
	private final int FILTERACTIVITYRESULTCODE=101;
	/**
	 * Request code for the city picker; together with RESULT_CITYLIST it is the only pair
	 * onActivityResult accepts.
	 */
	private final int REQUEST_CITYLIST = 200;
	/**
	 * Equals Activity.RESULT_FIRST_USER, so the city picker must return exactly this code for the
	 * area to update.
	 */
	private final int RESULT_CITYLIST = 1;
	private Context context;
	
	/**
	 * Read from the launch Intent; "buy" or "shop" hides the price, sort and discount rows, and a
	 * missing extra leaves it null, which shows all rows.
	 */
	private String role;
	/**
	 * Each selection code starts empty, and empty means no choice in that group; OK sends the
	 * empty string as is.
	 */
	private String currentSort="";
	private String currentType="";
	private String currentExpress="";
	/**
	 * Area id returned by the city picker and sent as PIDS; empty until a city is chosen, and
	 * empty again after reset.
	 */
	private String cityID="";

	/**
	 * The layout is set first because both init helpers look up views in it, and role is read
	 * before initView, which uses it to hide rows.
	 */
	@Override
	public void initWidget() {
		setContentView(R.layout.filter);
		context=FilterActivity.this;
		if (getIntent()!=null) {
			role=getIntent().getStringExtra("role");
		}
		initHeadView();
		initView();
	}
	
	/**
	 * The back arrow finishes without calling setResult, so the caller receives a cancelled result
	 * and no filter extras.
	 */
	private void initHeadView(){
		View headView=findViewById(R.id.head);
		((TextView)headView.findViewById(R.id.tv_title)).setText("筛选条件");
		ImageView img_back=(ImageView)headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Registers this activity as click listener on every selectable row, chip and button and gives
	 * each chip the unselected background.
	 */
	private void initView(){
		rela_sort=(RelativeLayout)findViewById(R.id.rela_sort);
		rela_sort.setOnClickListener(this);
		rela_discount=(RelativeLayout)findViewById(R.id.rela_discount);
		rela_discount.setOnClickListener(this);
		rela_price=(RelativeLayout)findViewById(R.id.rela_price);
		rela_price.setOnClickListener(this);
		rela_area=(RelativeLayout)findViewById(R.id.rela_area);
		rela_area.setOnClickListener(this);
		
		tv_validity_first=(TextView)findViewById(R.id.tv_validity_first);
		tv_validity_first.setOnClickListener(this);
		// Only the background is set here; chip text keeps the layout's color until a clear helper
		// paints it black.
		setLayoutBackgroundColor(tv_validity_first,getResources().getColor(R.color.wstx_text_line));
		tv_credit_first=(TextView)findViewById(R.id.tv_credit_first);
		tv_credit_first.setOnClickListener(this);
		setLayoutBackgroundColor(tv_credit_first,getResources().getColor(R.color.wstx_text_line));
		tv_stock_first=(TextView)findViewById(R.id.tv_stock_first);
		tv_stock_first.setOnClickListener(this);
		setLayoutBackgroundColor(tv_stock_first,getResources().getColor(R.color.wstx_text_line));
		tv_distance_first=(TextView)findViewById(R.id.tv_distance_first);
		tv_distance_first.setOnClickListener(this);
		setLayoutBackgroundColor(tv_distance_first,getResources().getColor(R.color.wstx_text_line));
		
		tv_tz=(TextView)findViewById(R.id.tv_tz);
		tv_tz.setOnClickListener(this);
		setLayoutBackgroundColor(tv_tz,getResources().getColor(R.color.wstx_text_line));
		tv_crz=(TextView)findViewById(R.id.tv_crz);
		tv_crz.setOnClickListener(this);
		setLayoutBackgroundColor(tv_crz,getResources().getColor(R.color.wstx_text_line));
		tv_blfl=(TextView)findViewById(R.id.tv_blfl);
		tv_blfl.setOnClickListener(this);
		setLayoutBackgroundColor(tv_blfl,getResources().getColor(R.color.wstx_text_line));
		tv_xmfs=(TextView)findViewById(R.id.tv_xmfs);
		tv_xmfs.setOnClickListener(this);
		setLayoutBackgroundColor(tv_xmfs,getResources().getColor(R.color.wstx_text_line));
		tv_other=(TextView)findViewById(R.id.tv_other);
		tv_other.setOnClickListener(this);
		setLayoutBackgroundColor(tv_other,getResources().getColor(R.color.wstx_text_line));
		
		tv_express_free=(TextView)findViewById(R.id.tv_express_free);
		tv_express_free.setOnClickListener(this);
		setLayoutBackgroundColor(tv_express_free,getResources().getColor(R.color.wstx_text_line));
		tv_express_self=(TextView)findViewById(R.id.tv_express_self);
		tv_express_self.setOnClickListener(this);
		setLayoutBackgroundColor(tv_express_self,getResources().getColor(R.color.wstx_text_line));
		// Display only; taps on the area go to rela_area.
		tv_area=(TextView)findViewById(R.id.tv_area);
		
		et_search=(EditText)findViewById(R.id.et_search);
		et_price1=(EditText)findViewById(R.id.et_price1);
		et_price2=(EditText)findViewById(R.id.et_price2);
		
		btn_reset=(Button)findViewById(R.id.btn_reset);
		btn_reset.setOnClickListener(this);
		btn_ok=(Button)findViewById(R.id.btn_ok);
		// OK uses the same rose color as a selected chip.
		setLayoutBackgroundColor(btn_ok,getResources().getColor(R.color.mall_rose));
		btn_ok.setOnClickListener(this);
		
		// Both roles hide the same three rows; any other value, including null, leaves them
		// visible.
		if ("buy".equals(role)) {
			rela_price.setVisibility(View.GONE);
			rela_sort.setVisibility(View.GONE);
			rela_discount.setVisibility(View.GONE);
		}
		if ("shop".equals(role)) {
			rela_price.setVisibility(View.GONE);
			rela_sort.setVisibility(View.GONE);
			rela_discount.setVisibility(View.GONE);
		}
	}
	
	/*重置*/
	private void reset(){
		clearSortBg();
		clearGoodsTypeBg();
		clearExpressModeBg();
		et_search.setText("");
		et_price1.setText("");
		et_price2.setText("");
		tv_area.setText("所有地区");
		cityID="";
		currentSort="";
		currentType="";
		currentExpress="";
	}
	
	/**
	 * Called before every sort change so that at most one sort chip is highlighted at a time.
	 */
	private void clearSortBg(){
		setLayoutBackgroundColor(tv_validity_first,getResources().getColor(R.color.wstx_text_line));
		tv_validity_first.setTextColor(getResources().getColor(R.color.mall_black));
		setLayoutBackgroundColor(tv_credit_first,getResources().getColor(R.color.wstx_text_line));
		tv_credit_first.setTextColor(getResources().getColor(R.color.mall_black));
		setLayoutBackgroundColor(tv_stock_first,getResources().getColor(R.color.wstx_text_line));
		tv_stock_first.setTextColor(getResources().getColor(R.color.mall_black));
		setLayoutBackgroundColor(tv_distance_first,getResources().getColor(R.color.wstx_text_line));
		tv_distance_first.setTextColor(getResources().getColor(R.color.mall_black));
	}
	
	/*排序选中*/
	private void changeSortBg(TextView tv){
		clearSortBg();
		if ("有效期优先".equals(tv.getText().toString())){
			if ("TIMEDESC".equals(currentSort)) {
				currentSort="";
			}else {
				currentSort="TIMEDESC";
				setLayoutBackgroundColor(tv,getResources().getColor(R.color.mall_rose));
				tv.setTextColor(getResources().getColor(R.color.mall_white));
			}
		}else if ("信用优先".equals(tv.getText().toString())) {
			if ("CREDITDESC".equals(currentSort)) {
				currentSort="";
			}else {
				currentSort="CREDITDESC";
				setLayoutBackgroundColor(tv,getResources().getColor(R.color.mall_rose));
				tv.setTextColor(getResources().getColor(R.color.mall_white));
			}
		}else if ("库存优先".equals(tv.getText().toString())) {
			if ("NUMDESC".equals(currentSort)) {
				currentSort="";
			}else {
				currentSort="NUMDESC";
				setLayoutBackgroundColor(tv,getResources().getColor(R.color.mall_rose));
				tv.setTextColor(getResources().getColor(R.color.mall_white));
			}
		}else if ("距离优先".equals(tv.getText().toString())) {
			if ("DISTANCEASC".equals(currentSort)) {
				currentSort="";
			}else {
				currentSort="DISTANCEASC";
				setLayoutBackgroundColor(tv,getResources().getColor(R.color.mall_rose));
				tv.setTextColor(getResources().getColor(R.color.mall_white));
			}
		}
	}
	
	private void clearGoodsTypeBg(){
		setLayoutBackgroundColor(tv_tz,getResources().getColor(R.color.wstx_text_line));
		tv_tz.setTextColor(getResources().getColor(R.color.mall_black));
		setLayoutBackgroundColor(tv_crz,getResources().getColor(R.color.wstx_text_line));
		tv_crz.setTextColor(getResources().getColor(R.color.mall_black));
		setLayoutBackgroundColor(tv_blfl,getResources().getColor(R.color.wstx_text_line));
		tv_blfl.setTextColor(getResources().getColor(R.color.mall_black));
		setLayoutBackgroundColor(tv_xmfs,getResources().getColor(R.color.wstx_text_line));
		tv_xmfs.setTextColor(getResources().getColor(R.color.mall_black));
		setLayoutBackgroundColor(tv_other,getResources().getColor(R.color.wstx_text_line));
		tv_other.setTextColor(getResources().getColor(R.color.mall_black));
	}
	
	/*商品类型选择*/
	private void changeGoodsTypeBg(TextView tv){
		clearGoodsTypeBg();
		if ("童装".equals(tv.getText().toString())){
			if ("TZ".equals(currentType)) {
				currentType="";
			}else {
				currentType="TZ";
				setLayoutBackgroundColor(tv,getResources().getColor(R.color.mall_rose));
				tv.setTextColor(getResources().getColor(R.color.mall_white));
			}
		}else if ("成人装".equals(tv.getText().toString())) {
			if ("CRZ".equals(currentType)) {
				currentType="";
			}else {
				currentType="CRZ";
				setLayoutBackgroundColor(tv,getResources().getColor(R.color.mall_rose));
				tv.setTextColor(getResources().getColor(R.color.mall_white));
			}
		}else if ("布料辅料".equals(tv.getText().toString())) {
			if ("BLFL".equals(currentType)) {
				currentType="";
			}else {
				currentType="BLFL";
				setLayoutBackgroundColor(tv,getResources().getColor(R.color.mall_rose));
				tv.setTextColor(getResources().getColor(R.color.mall_white));
			}
		}else if ("鞋帽服饰".equals(tv.getText().toString())) {
			if ("XMFS".equals(currentType)) {
				currentType="";
			}else {
				currentType="XMFS";
				setLayoutBackgroundColor(tv,getResources().getColor(R.color.mall_rose));
				tv.setTextColor(getResources().getColor(R.color.mall_white));
			}
		}else if ("其他".equals(tv.getText().toString())) {
			if ("QTWH".equals(currentType)) {
				currentType="";
			}else {
				currentType="QTWH";
				setLayoutBackgroundColor(tv,getResources().getColor(R.color.mall_rose));
				tv.setTextColor(getResources().getColor(R.color.mall_white));
			}
		}
	}
	
	/**
	 * Resets both express chips before each express change so only one can be highlighted.
	 */
	private void clearExpressModeBg(){
		setLayoutBackgroundColor(tv_express_free,getResources().getColor(R.color.wstx_text_line));
		tv_express_free.setTextColor(getResources().getColor(R.color.mall_black));
		setLayoutBackgroundColor(tv_express_self,getResources().getColor(R.color.wstx_text_line));
		tv_express_self.setTextColor(getResources().getColor(R.color.mall_black));
	}
	
	/*快递方式选择*/
	private void changeExpressModeBg(TextView tv){
		clearExpressModeBg();
		if ("免运费".equals(tv.getText().toString())) {
			if ("1".equals(currentExpress)) {
				currentExpress="";
			}else {
				currentExpress="1";
				setLayoutBackgroundColor(tv,getResources().getColor(R.color.mall_rose));
				tv.setTextColor(getResources().getColor(R.color.mall_white));
			}
		}else if ("自提".equals(tv.getText().toString())) {
			if ("2".equals(currentExpress)) {
				currentExpress="";
			}else {
				currentExpress="2";
				setLayoutBackgroundColor(tv,getResources().getColor(R.color.mall_rose));
				tv.setTextColor(getResources().getColor(R.color.mall_white));
			}
		}
	}
	
	/**
	 * Only a pick returned for REQUEST_CITYLIST with RESULT_CITYLIST is taken; its id feeds PIDS
	 * and its name replaces the area label. Any other return, such as the picker closed with back,
	 * keeps the previous area.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==REQUEST_CITYLIST&&resultCode==RESULT_CITYLIST) {
			cityID=data.getStringExtra("id");
			tv_area.setText(data.getStringExtra("name"));
		}
	}

	/**
	 * Chip taps only change local state; only rela_area and btn_ok leave this screen.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_validity_first:
			changeSortBg(tv_validity_first);
			break;
		case R.id.tv_credit_first:
			changeSortBg(tv_credit_first);
			break;
		case R.id.tv_stock_first:
			changeSortBg(tv_stock_first);
			break;
		case R.id.tv_distance_first:
			changeSortBg(tv_distance_first);
			break;
		case R.id.tv_tz:
			changeGoodsTypeBg(tv_tz);
			break;
		case R.id.tv_crz:
			changeGoodsTypeBg(tv_crz);
			break;
		case R.id.tv_blfl:
			changeGoodsTypeBg(tv_blfl);
			break;
		case R.id.tv_xmfs:
			changeGoodsTypeBg(tv_xmfs);
			break;
		case R.id.tv_other:
			changeGoodsTypeBg(tv_other);
			break;
		case R.id.tv_express_free:
			changeExpressModeBg(tv_express_free);
			break;
		case R.id.tv_express_self:
			changeExpressModeBg(tv_express_self);
			break;
		case R.id.rela_area:
			// Mode 2 is passed through unchanged; the picker's reply comes back in
			// onActivityResult under REQUEST_CITYLIST.
			intent=new Intent(context,CityListActivity.class).putExtra("mode", 2);
			startActivityForResult(intent, REQUEST_CITYLIST);
			break;
		case R.id.btn_reset:
			reset();
			break;
		case R.id.btn_ok:
			// All seven keys are put every time, so the caller finds each one even when its group
			// was left unselected.
			Intent intent2=new Intent();
			intent2.putExtra("EXPRESS", currentExpress);
			intent2.putExtra("OrderBy2", currentSort);
			intent2.putExtra("PRODUCTTYPE", currentType);
			intent2.putExtra("PIDS", cityID);
			intent2.putExtra("TITLE", typeChange.charSequence2String(et_search.getText()));
			intent2.putExtra("PRICE1", typeChange.charSequence2String(et_price1.getText()));
			intent2.putExtra("PRICE2", typeChange.charSequence2String(et_price2.getText()));
			// setResult has to come before finish for the extras to reach the caller.
			this.setResult(FILTERACTIVITYRESULTCODE, intent2);
			this.finish();
			break;
		default:
			break;
		}
	}
}
