/*
 * Lets the user rate and comment on each product of one order, with its own header title.
 * initWidget reads the order number and wires the header and OK button. It then asks the server
 * for the order's existing judgements with OperType GETJUDGE. getListDataBack passes that list to
 * initData, which adds one row per entry to line_goods, each tagged with its product number. OK
 * makes submit collect every row's note and rating as JSON and post it with OperType SPJ, and the
 * screen closes only when the reply's SUCCESS is "T".
 */
package com.example.mall.vipcentrality.order.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 卖家评价
 *
 */
public class Appraise4SellerActivity extends MyBaseActivity implements OnClickListener{
	
	/**
	 * Passed to setResult on success; 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so the
	 * caller must test for 1.
	 */
	private final int RESULT = 1;
	/**
	 * DATA tags the list request in getData and SUBMIT the post in submit; each callback acts only
	 * on its own tag.
	 */
	private final int DATA = 1;
	private final int SUBMIT = 2;
	
	private Context context;
	private Button btn_ok;
	private LinearLayout line_goods;
	
	/**
	 * Read from the intent extra "ORDERNO", null if absent, and sent unchanged in both requests.
	 */
	private String ORDERNO;
	
	@Override
	public void initWidget() {
		//输入法弹出时平移界面
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  
		setContentView(R.layout.order_appraise_again);
		context = this;
		ORDERNO = getIntent().getStringExtra("ORDERNO");
		initHeadView();
		init();
		getData();
	}

	private void initHeadView(){

		View mView = findViewById(R.id.head);

		ImageView img_back = (ImageView) mView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
		tv_title .setText("卖家评论");

	}
	private void init(){
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		line_goods = (LinearLayout) findViewById(R.id.line_goods);
	}
	
	private View getItemView(HashMap<String, Object> info){
		View view = LayoutInflater.from(context).inflate(R.layout.order_appraise_seller_item, null);
		if(info != null){
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);
			TextView tv_appraise = (TextView) view.findViewById(R.id.tv_appraise);
			ImageView img_goods = (ImageView) view.findViewById(R.id.img_goods);
			
			// The tag carries the product number back to getItemData; a null info yields a blank,
			// untagged row.
			view.setTag(typeChange.object2String(info.get("PRODUCTNO")));
			tv_title.setText(typeChange.object2String(info.get("TITLE")));
			// The amount and price views show the judgement level name and comment time name here.
			tv_amount.setText(typeChange.object2String(info.get("JUDGELEVELNAME")));
			tv_price.setText(typeChange.object2String(info.get("COMMENTTIMENAME")));
			tv_appraise.setText(typeChange.object2String(info.get("COMMENTS")));
			ImageLoader.getInstance().displayImage(typeChange.object2String(info.get("FIRSTIMAGE")), img_goods, ImageLoaderUtils.getInstance().getCustomOptions());
		}
		return view;
	}
	
	/**
	 * Serialises the rows of line_goods in display order, and each child must contain et_appraise
	 * and ratingBar. One row for P1 rated 4 with note "ok" gives
	 * {"ITEMS":[{"NOTE":"ok","JUDGELEVEL":"4.0","PRODUCENO":"P1"}]}, with item keys in HashMap
	 * order. No rows gives {"ITEMS":[]}, and a Jackson IOException returns the empty string.
	 */
	private String getItemData(){
		String result = "";
		HashMap<String, Object> root = new HashMap<String,Object>();
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
		for(int i = 0; i < line_goods.getChildCount() ;i++){
			View view = line_goods.getChildAt(i);
			EditText et_appraise = (EditText) view.findViewById(R.id.et_appraise);
			RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
			
			String no = (String) view.getTag();
			HashMap<String, Object> item = new HashMap<String, Object>();
			
			item.put("NOTE", typeChange.charSequence2String(et_appraise.getText()));
			// getRating is a float, so 4 stars is sent as "4.0".
			item.put("JUDGELEVEL", String.valueOf(ratingBar.getRating()));
			item.put("PRODUCENO", no);
			
			list.add(item);
		}
		root.put("ITEMS",list);
		
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			result = objectMapper.writeValueAsString(root);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private void submit(){
		
		String url = MyApplication.IPCONFIG + "Other/Order.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "SPJ"));
		params.add(new BasicNameValuePair("ProductInfo", getItemData()));
		params.add(new BasicNameValuePair("OrderNo", ORDERNO));
		Log.i("", "---ProductInfo" + getItemData());
		showLoadingDialog(this);
		sendDataToServier(url, params, SUBMIT);
	}
	
	private void getData(){
		String url = MyApplication.IPCONFIG + "other/Order.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "GETJUDGE"));
		params.add(new BasicNameValuePair("ORDERNO",ORDERNO));
		showLoadingDialog(context);
		getListData(url, params, DATA);
	}
	
	private void initData(List<HashMap<String, Object>> list){
		if(list != null){
			for(int i = 0; i < list.size() ;i++){
				line_goods.addView(getItemView(list.get(i)));
			}
		}
	}
	/**
	 * A null list leaves line_goods empty; tags other than DATA are ignored.
	 */
	@Override
	public void getListDataBack(List<HashMap<String, Object>> list,
			Integer tag) {

		if(list != null){
			switch (tag) {
			case DATA:
				initData(list);
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Only SUCCESS equal to the string "T" finishes the screen; any other value shows MESSAGE if
	 * present, and a null or SUCCESS-less reply shows a generic error toast.
	 */
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case SUBMIT:
			if(map != null && map.containsKey("SUCCESS")){
				if("T".equals(map.get("SUCCESS"))){
					Toast.makeText(context, "评价成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT);
					finish();
				}else{
					Toast.makeText(context, "评价失败:"+(map.containsKey("MESSAGE")?map.get("MESSAGE").toString():""), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "评价异常", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			
			submit();
			break;

		default:
			break;
		}
	}
	
}
