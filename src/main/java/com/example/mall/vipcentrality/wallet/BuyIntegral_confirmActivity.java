/*
 * Screen for confirming an integral purchase. It builds a header with a back arrow and a title and
 * wires the confirm button. At start-up it posts an OperType/InventoryNo query to Mall/Query.ashx
 * as a list request under DATACODE. Pressing the button posts the same parameters as a map request
 * under CODE_SUBMIT. Each request carries an integer tag, and the base-class callbacks switch on
 * that tag to tell the replies apart.
 */
package com.example.mall.vipcentrality.wallet;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description: 购买积分-确认
 */
public class BuyIntegral_confirmActivity extends MyBaseActivity implements OnClickListener {
	private Context context;	
	private Button btn_ok;	
	
	/**
	 * Tag for the start-up list request; the callbacks compare the tag they receive against this
	 * value.
	 */
	private final int DATACODE = 1;
	private final int CODE_SUBMIT = 2;

	@Override
	public void initWidget() {
		// The layout must be set before initHeadView and initView look up their views, or their
		// findViewById calls return null.
		setContentView(R.layout.buy_integral_confirm );
		context = this;	
		initHeadView();
		initView();
		getData();
	}		

	private void initHeadView(){
		View headView = findViewById(R.id.head);		
		ImageView img_ok = (ImageView)headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		// The header's confirm icon is hidden with INVISIBLE rather than GONE, so it still takes
		// its space and the title stays where the shared header places it.
		img_ok.setVisibility(View.INVISIBLE);
		
		ImageView img_back = (ImageView)headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener(){ 
			public void onClick(View v) {
				finish();
			}			
		});
		
		TextView tv_title = (TextView)headView.findViewById(R.id.tv_title);
		tv_title.setText("购买积分");
	}
	
	private void initView(){
		btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}
	
	private void getData(){
		String url = MyApplication.IPCONFIG + "Mall/Query.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		params.add(new BasicNameValuePair("OperType", "ContactHuoyuan"));
		params.add(new BasicNameValuePair("InventoryNo",""));
		getListData(url, params, DATACODE);
	}
	
	private void submit(){
		String url = MyApplication.IPCONFIG + "Mall/Query.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		params.add(new BasicNameValuePair("OperType", "ContactHuoyuan"));
		params.add(new BasicNameValuePair("InventoryNo",""));
		getMapData(url, params, CODE_SUBMIT);
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		switch(tag){
		case DATACODE:
			
			break;
		}
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> list,Integer tag) {
		switch(tag){
		case DATACODE:

			
			
			break;
		}
	}


	/**
	 * Only btn_ok is registered with this listener; the back arrow has its own anonymous listener
	 * that just finishes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_ok:
			submit();
			break;
		}
	}




	

}
