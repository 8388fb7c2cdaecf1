/*
 * Shows the wallet balance and points fetched from the server, and links to the bill, recharge,
 * withdrawal, bank card and buy-points screens. initWidget builds the header and the views, then
 * requests the balance. getMapDataBack writes the BALANCE and INTEGRAL values into two TextViews.
 * The recharge, withdrawal and buy-points screens are started for a result, and when one of them
 * returns result code 1, onActivityResult requests the data again so the shown figures match the
 * server.
 */
package com.example.mall.vipcentrality.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WalletActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Tag that pairs the request made in getData with its handling in getMapDataBack.
     */
    private final int DATACODE = 1;

    private LinearLayout line_chongzhi, line_tixian, line_yinhangka, line_goumaijifen;
    private TextView tv_balance;
    private TextView tv_integral;

    @Override
    public void initWidget() {
	setContentView(R.layout.wallet);
	initHeadView();
	initView();
	
	// Runs last because the callback writes into tv_balance and tv_integral, which initView must
	// have bound first.
	getData();
    }

    private void initHeadView() {
	View headView = findViewById(R.id.head);
	TextView tv_ok = (TextView) headView.findViewById(R.id.tv_ok);
	tv_ok.setText("");
	tv_ok.setVisibility(View.VISIBLE);
	// The header's text button shares this class's onClick, where the tv_ok case opens
	// BillActivity.
	tv_ok.setOnClickListener(this);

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
	tv_balance = (TextView) findViewById(R.id.tv_balance);
	tv_integral = (TextView) findViewById(R.id.tv_integral);
	line_chongzhi = (LinearLayout) findViewById(R.id.line_chongzhi);
	line_chongzhi.setOnClickListener(this);

	line_tixian = (LinearLayout) findViewById(R.id.line_tixian);
	line_tixian.setOnClickListener(this);

	line_yinhangka = (LinearLayout) findViewById(R.id.line_yinhangka);
	line_yinhangka.setOnClickListener(this);
	
	line_goumaijifen = (LinearLayout) findViewById(R.id.line_goumaijifen);
	line_goumaijifen.setOnClickListener(this);
    }
    
    private void getData(){
	// Sends Method=BALANCE to Integral.ashx. The reply map is read by the keys BALANCE and
	// INTEGRAL in getMapDataBack.
	String url = MyApplication.IPCONFIG + "UserInfo/Integral.ashx";
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	params.add(new BasicNameValuePair("Method", "BALANCE"));
	getMapData(url, params, DATACODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Only result code 1 triggers a refetch, whichever child screen returned it.
	// Recharge_moneyActivity forwards its payment screen's code, so a code of 1 from that screen
	// refreshes the figures here.
	if(resultCode == 1)
	    getData();
    }

    @Override
    public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
	// A null map returns early, so the previously shown balance and points stay on screen.
	if(map == null){
	    return;
	}
	switch (tag) {
	case DATACODE:
	    tv_balance.setText(typeChange.object2String(map.get("BALANCE")));
	    tv_integral.setText(typeChange.object2String(map.get("INTEGRAL")));
	    break;
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.tv_ok:
	    Intent intent = new Intent(this, BillActivity.class);
	    // The bill screen and, further down, the bank card screen are opened with startActivity,
	    // so returning from them never triggers a refresh.
	    startActivity(intent);
	    break;
	case R.id.line_chongzhi:
	    intent = new Intent(this, Recharge_moneyActivity.class);
	    // Request code 1 is only an identifier here, since onActivityResult checks the result code
	    // alone.
	    startActivityForResult(intent, 1);
	    break;
	case R.id.line_tixian:
	    intent = new Intent(this, CashOutActivity.class);
	    startActivityForResult(intent, 1);
	    break;
	case R.id.line_yinhangka:
	    intent = new Intent(this, BankAccountActivity.class);
	    startActivity(intent);
	    break;
	case R.id.line_goumaijifen:
	    intent = new Intent(this, BuyIntegralActivity.class);
	    startActivityForResult(intent, 1);
	    break;
	}
    }
}
