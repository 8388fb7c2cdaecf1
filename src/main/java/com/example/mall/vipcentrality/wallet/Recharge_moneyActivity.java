/*
 * Collects a recharge amount, opens PayModeActivity with that amount, the role "recharge" and the
 * recharge endpoint URL, and relays the payment screen's result code to its own caller before
 * closing. initWidget sets the layout, prepares the header and binds the amount field and confirm
 * button. The confirm click builds the payment intent. onActivityResult passes whatever code comes
 * back straight through. Because WalletActivity refetches its balance only when a child screen
 * returns result code 1, the code chosen by the payment screen decides whether the wallet
 * refreshes.
 */
package com.example.mall.vipcentrality.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class Recharge_moneyActivity extends MyBaseActivity implements View.OnClickListener{
    private Button btn_ok;
    private EditText et_money;
    /**
     * Tag passed with the request in submit, so its reply is routed to the DATACODE case of
     * getMapDataBack.
     */
    private final int DATACODE = 1;
    private final int CODE_SUBMIT = 2;
    
    /**
     * Assigned in initWidget and used as the origin of the payment intent, so it is set before any
     * click can reach onClick.
     */
    private Context context;

    @Override
    public void initWidget() {
	setContentView(R.layout.recharge_money);
	context = this;
	initHeadView();
	initView();
    };

    private void initHeadView() {
	View headView = findViewById(R.id.head);
	ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
	img_ok.setImageResource(R.drawable.ok);
	// The ok image gets its drawable but stays hidden, so this header shows only the back arrow
	// and the title.
	img_ok.setVisibility(View.INVISIBLE);

	ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
	img_back.setVisibility(View.VISIBLE);
	img_back.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		finish();
	    }
	});
	
	TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
	tv_title.setText("");
    }

    private void initView() {
	btn_ok = (Button) findViewById(R.id.btn_ok);
	btn_ok.setOnClickListener(this);
	
	et_money = (EditText) findViewById(R.id.et_money);
    }
    
    /**
     * Posts the parameter list tagged DATACODE, so the server's answer arrives in the DATACODE
     * case of getMapDataBack.
     */
    private void submit(){
	    String url = "" +  MyApplication.IPCONFIG;
	    List<NameValuePair> params = new ArrayList<NameValuePair>();
	    params.add(new BasicNameValuePair("", ""));
	    params.add(new BasicNameValuePair("", ""));
	    sendDataToServier(url, params, DATACODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Any request code is accepted and the result code is copied unchanged to this activity's
	// caller. finish then drops the user back to that caller, so a payment screen that returns 1
	// makes WalletActivity reload its balance.
	setResult(resultCode);
	finish();
    }

    @Override
    public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
	switch (tag) {
	case DATACODE:
		
	    break;
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_ok:
	    String url = MyApplication.IPCONFIG + "UserInfo/Recharge.ashx";
	    // The amount is read from et_money at click time and passed through
	    // typeChange.editable2String with no range or format check here. It travels under the
	    // extra keys price, role and url.
	    Intent intent = new Intent(context, PayModeActivity.class).putExtra("price", typeChange.editable2String(et_money.getText())).putExtra("role", "recharge").putExtra("url", url);
	    // Request code 1 is used here, but onActivityResult ignores the request code and only
	    // forwards the result code.
	    startActivityForResult(intent, 1);
	    break;
	}
    }
}
