/*
 * Collects an order-wide service and logistics rating plus a rating and comment per product, for
 * an order passed as a Parcelable under "info". initWidget adds one row per OrderGoodsModle to
 * line_goods, each tagged with its product number. OK makes submit post both overall ratings, the
 * delimited product string from getItemData and the order number with OperType BPJ.
 * getMapDataBackFromSend finishes with result 1 only when SUCCESS is "T".
 */
package com.example.mall.vipcentrality.order.activity;

import android.content.Context;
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
import com.example.mall.modle.OrderGoodsModle;
import com.example.mall.modle.OrderModle;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 评论页面
 *
 */
public class AppraiseActivity extends MyBaseActivity implements OnClickListener{
	
	/**
	 * Handed to setResult; 1 equals Activity.RESULT_FIRST_USER, so callers must not test for
	 * RESULT_OK.
	 */
	private final int RESULT = 1;
	private final int SUBMIT = 1;
	
	private Context context;
	private Button btn_ok;
	private LinearLayout line_goods;
	private RatingBar rb_fuwu,rb_wuliu;
	
	private OrderModle data;

	@Override
	public void initWidget() {
		//输入法弹出时平移界面
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  
		setContentView(R.layout.order_appraise);
		context = this;
		data = getIntent().getParcelableExtra("info");
		// Without order data only a toast appears; the header, button and list are left unwired
		// and the screen stays open.
		if(data == null){
			Toast.makeText(context, "未获取到数据", Toast.LENGTH_SHORT).show();
		}else{
			initHeadView();
			init();
			initData();
		}
		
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
		tv_title .setText("填写评论");

	}

	private void init(){
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		rb_fuwu = (RatingBar) findViewById(R.id.rb_fuwu);
		rb_wuliu = (RatingBar) findViewById(R.id.rb_wuliu);
		line_goods = (LinearLayout) findViewById(R.id.line_goods);
	}
	
	private View getItemView(OrderGoodsModle info){
		View view = LayoutInflater.from(context).inflate(R.layout.order_appraise_item, null);
		if(info != null){
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);
			ImageView img_goods = (ImageView) view.findViewById(R.id.img_goods);
			
			// Lets getItemData read the product number back from the row view.
			view.setTag(info.getPRODUCTNO());
			tv_title.setText(info.getTITLE());
			tv_amount.setText(info.getNUM());
			tv_price.setText(info.getPRICENAME());
			ImageLoader.getInstance().displayImage(info.getFIRSTIMAGE(), img_goods, ImageLoaderUtils.getInstance().getCustomOptions());
		}
		return view;
	}
	
	/**
	 * Joins each row as product number, rating and comment, separated by the character with code
	 * 15, and ends every row, the last included, with the character with code 16. P1 rated 4 with
	 * comment "ok" gives P1, code 15, 4.0, code 15, ok, code 16. No rows gives "", and comment
	 * text is appended as typed, without escaping.
	 */
	private String getItemData(){
		String result = "";
		int COLUMN_SEPARATOR = 15;
		int ROW_SEPARATOR = 16;
		for(int i = 0; i < line_goods.getChildCount() ;i++){
			View view = line_goods.getChildAt(i);
			String no = (String) view.getTag();
			EditText et_appraise = (EditText) view.findViewById(R.id.et_appraise);
			RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
			result = result + no + (char)COLUMN_SEPARATOR + ratingBar.getRating() + (char)COLUMN_SEPARATOR + et_appraise.getText() + (char)ROW_SEPARATOR;
		}
		return result;
	}
	
	private void submit(){
		String url = MyApplication.IPCONFIG + "Other/Order.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "BPJ"));
		// Overall service and logistics ratings are sent as float strings such as "4.0".
		params.add(new BasicNameValuePair("FW", String.valueOf(rb_fuwu.getRating())));
		params.add(new BasicNameValuePair("WL", String.valueOf(rb_wuliu.getRating())));
		params.add(new BasicNameValuePair("ProductInfo", getItemData()));
		// data is non-null here, because the OK button is wired only when the intent supplied it.
		params.add(new BasicNameValuePair("OrderNo", data.getORDERNO()));
		
		showLoadingDialog(this);
		sendDataToServier(url, params, SUBMIT);
	}
	
	private void initData(){
		// A null goods list leaves line_goods empty, so ProductInfo is sent as "".
		List<OrderGoodsModle> list = data.getOrderGoodsList();
		if(list != null){
			for(int i = 0; i < list.size() ;i++){
				line_goods.addView(getItemView(list.get(i)));
			}
		}
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case SUBMIT:
			// Success needs SUCCESS equal to "T"; otherwise the server MESSAGE is shown, and a
			// null or SUCCESS-less reply gives a generic error toast.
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
