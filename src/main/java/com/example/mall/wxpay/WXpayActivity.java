/*
 * Turns an order-detail reply from the server into a WeChat pay request and sends it through the
 * WeChat SDK, and logs the callbacks the SDK delivers through IWXAPIEventHandler. initWidget sets
 * the layout, wires the back button and creates the IWXAPI instance. getData shows a loading
 * dialog and requests the order detail under the tag DATA. getMapDataBack then builds a PayReq
 * with initWXpayInfo and passes it to api.sendReq. onReq and onResp do nothing but write log
 * lines.
 */
package com.example.mall.wxpay;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WXpayActivity extends MyBaseActivity implements IWXAPIEventHandler {
    /**
     * Tag that routes the order-detail reply requested in getData to the DATA case of
     * getMapDataBack.
     */
    private final int DATA = 1;

    /**
     * Created in initData during initWidget and used in getMapDataBack, so it has to exist before
     * a server reply is handled.
     */
    private IWXAPI api;
    private Context context;

    @Override
    public void initWidget() {
	setContentView(R.layout.wxpay);
	context = this;
	initHeadView();
	initData();
    }
    private void initData(){
	api = WXAPIFactory.createWXAPI(this, "", false);
    }

    private void getData() {
	String url = MyApplication.IPCONFIG + "other/Order.ashx";
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	params.add(new BasicNameValuePair("OperType", "DETAIL"));
	showLoadingDialog(context);
	// The reply comes back through getMapDataBack with tag DATA, where it becomes a PayReq.
	getMapData(url, params, DATA);
    }
    
    /**
     * Copies seven values from the server map into a PayReq, reading the keys appid, partnerid,
     * prepayid, noncestr, timestamp, package and sign, each converted by typeChange.object2String.
     * A null map yields null rather than an empty request.
     */
    private PayReq initWXpayInfo(HashMap<String, Object> map) {
	PayReq req = null;
	if (map != null) {
	    req = new PayReq();
	    req.appId = typeChange.object2String(map.get("appid"));
	    req.partnerId = typeChange.object2String(map.get("partnerid"));
	    req.prepayId = typeChange.object2String(map.get("prepayid"));
	    req.nonceStr = typeChange.object2String(map.get("noncestr"));
	    req.timeStamp = typeChange.object2String(map.get("timestamp"));
	    req.packageValue = typeChange.object2String(map.get("package"));
	    req.sign = typeChange.object2String(map.get("sign"));
	    // extData is a fixed literal, not a value taken from the server map.
	    req.extData = "app data";
	}
	return req;
    }

    private void initHeadView() {
	View headView = findViewById(R.id.head);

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

    @Override
    public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
	// A null map returns before initWXpayInfo is called, so the null check on req below guards
	// only initWXpayInfo's own null path.
	if (map == null) {
	    return;
	}
	switch (tag) {
	case DATA:
	    PayReq req = initWXpayInfo(map);
	    if(req != null){
		// Hands the request to the WeChat SDK. The outcome is reported back later through onResp
		// rather than returned here.
		api.sendReq(req);
	    }
	    break;
	default:
	    break;
	}
    }
    
    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
	// Logs the openId and request type. The remaining lines write fixed reference text, not values
	// read from req.
	Log.i("", "---onReq-openId:" + req.openId);
	Log.i("", "---onReq-getType:" + req.getType());
	Log.i("", "---onReq-getType:" + req.getType());
	Log.i("", "---onReq-COMMAND_GETMESSAGE_FROM_WX:3");
	Log.i("", "---onReq-COMMAND_SHOWMESSAGE_FROM_WX:4");
	Log.i("", "---onReq-COMMAND_LAUNCH_BY_WX:6");
    }

    // 第三方应用发送到微信的请求处理后的响应结果
    @Override
    public void onResp(BaseResp resp) {
	Log.i("", "---onResp-baseResp:" + resp.openId);
	Log.i("", "---onResp-getType:" + resp.getType());
	String code = ((SendAuth.Resp) resp).code;
	// the authorization code is a credential, so only its presence is logged
	Log.i("", "---onResp-code:" + (code == null ? "null" : "***"));
	// The error code is the only result field logged in full. The three lines that follow are
	// fixed reference text.
	Log.i("", "---onResp-errCode:" + resp.errCode);
	Log.i("", "---onResp-ERR_OK:0");
	Log.i("", "---onResp-ERR_USER_CANCEL:-2");
	Log.i("", "---onResp-ERR_AUTH_DENIED:-4");
    }
}
