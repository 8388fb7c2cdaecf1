/*
 * Form for requesting a return with a refund. It first fetches refund details for the ORDERNO and
 * PRODUCTNO it was given, using OperType TUIKUANPRE. That reply fills the maximum amount, the
 * amount note and a two-level choice: service types, each carrying its own DATA list of reasons. A
 * list dialog callback keeps the shown texts and the str_service_classis and
 * str_goodsRejected_reason codes in step. On OK the typed input is read and, if the amount does
 * not exceed MAXMONEY, a worker thread posts a multipart form with OperType BSQTK and the picked
 * images. A "T" SUCCESS reply sets result RESULT and closes the screen.
 */
package com.example.mall.vipcentrality.order.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.custom_view.GridViewForListView;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.publish.WriteActivity;
import com.example.mall.utils.ImageFactory;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**申请退货退款*/
public class ApplyGoodsRejectedActivity extends WriteActivity implements View.OnClickListener{

	private Context context;
	private RelativeLayout rela1,rela2,rela3,rela4;
	private GridViewForListView mGridView;
	
	private Button btn_ok;
	private TextView tv_goodsRejected_explain,tv_refund_explain,tv_service_classis,tv_goodsRejected_reason;
	private EditText et_refund,et_note;
	
	/**
	 * Set only when the detail reply arrives, and 0 until then. Before that, any positive amount
	 * such as 5 fails the 5 > 0 check and only shows the toast.
	 */
	private float MAXMONEY;
	private List<HashMap<String, Object>>	 list4service,list4reason;
	private String ORDERNO,PRODUCTNO;
	private HashMap<String, Object> data;
	
	/**
	 * RESULT goes back to the caller. CODE_SENDDATA and CODE_DETAILDATA tag requests whose replies
	 * come back through separate callbacks.
	 */
	private final int RESULT = 1,CODE_SENDDATA = 1,CODE_DETAILDATA = 2;
	
	@Override
	public void initWidget() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); //键盘弹出时平移窗口
		super.initWidget();
		setContentView(R.layout.apply_goods_rejected);
		context = this;
		init();
		initHeadView();
		initData();
		setListDialogInterface();
	}
	private void init(){
		rela1= (RelativeLayout) findViewById(R.id.rela1);
		setLayoutBackgroundColor(rela1, getResources().getColor(R.color.wstx_text_line));
		rela2= (RelativeLayout) findViewById(R.id.rela2);
		setLayoutBackgroundColor(rela2, getResources().getColor(R.color.wstx_text_line));
		rela3= (RelativeLayout) findViewById(R.id.rela3);
		setLayoutBackgroundColor(rela3, getResources().getColor(R.color.wstx_text_line));
		rela4= (RelativeLayout) findViewById(R.id.rela4);
		setLayoutBackgroundColor(rela4, getResources().getColor(R.color.wstx_text_line));
		
		setMaxAmount(3);
		setAddImgResID(R.drawable.upload_certificate);
		mGridView = (GridViewForListView) findViewById(R.id.gridView1);
		setGridViewForListView(context, mGridView);
		
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		
		tv_goodsRejected_explain = (TextView) findViewById(R.id.tv_goodsRejected_explain);
		tv_refund_explain = (TextView) findViewById(R.id.tv_refund_explain);
		tv_service_classis = (TextView) findViewById(R.id.tv_service_classis);
		tv_goodsRejected_reason = (TextView) findViewById(R.id.tv_goodsRejected_reason);
		et_refund = (EditText) findViewById(R.id.et_refund);
		et_note = (EditText) findViewById(R.id.et_note);
		
		tv_service_classis.setOnClickListener(this);
		tv_goodsRejected_reason.setOnClickListener(this);
	}
	private void initHeadView(){
		View head = findViewById(R.id.head);
		ImageView 	img_ok = (ImageView) head.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);
		ImageView img_back = (ImageView) head.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) head.findViewById(R.id.tv_title);
		tv_title.setText("申请退货");
	}
	private void initData(){
		ORDERNO = getIntent().getStringExtra("ORDERNO");
		PRODUCTNO = getIntent().getStringExtra("PRODUCTNO");
		getData();
	}
	
	/**
	 * The reply is tagged CODE_DETAILDATA, which is the code getMapDataBack matches before storing
	 * it and calling initDetailData.
	 */
	private void getData(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ORDERNO", ORDERNO));
		params.add(new BasicNameValuePair("ProductNo", PRODUCTNO));
		params.add(new BasicNameValuePair("OperType", "TUIKUANPRE"));
		
		String url = MyApplication.IPCONFIG + "Other/Order.ashx";
		getMapData(url, params, CODE_DETAILDATA);
	}
	
	/**
	 * The method string carries the name of the view that opened the dialog, so one callback
	 * serves both the service-type picker and the reason picker.
	 */
	private void setListDialogInterface(){
		setListDialogSelectForAllData(new MyBaseActivity.ListDialogSelectForAllData() {
			@Override
			public void listDialogSelectForAllData(String method,
					HashMap<String, Object> data) {
				if(data!=null){
					if("tv_service_classis".equals(method)){
						tv_service_classis.setText(typeChange.object2String(data.get("CODENAME")));
						str_service_classis = typeChange.object2String(data.get("CODENO"));
						
						// Changing the service type clears the reason and its note first. It then
						// defaults to the first reason in the new type's DATA list, and if that
						// list is empty the reason code stays "".
						tv_goodsRejected_reason.setText("");
						str_goodsRejected_reason = "";
						tv_goodsRejected_explain.setText("");
						// list4reason is swapped so that the reason picker offers only the reasons
						// of the chosen type.
						list4reason =  (List<HashMap<String,Object>>)data.get("DATA");
						if(list4reason!=null&&list4reason.size()!=0){
							tv_goodsRejected_reason.setText(typeChange.object2String(list4reason.get(0).get("CODENAME")));
							str_goodsRejected_reason = typeChange.object2String(list4reason.get(0).get("CODENO"));
							tv_goodsRejected_explain.setText(typeChange.object2String(list4reason.get(0).get("NOTE")));
						}
						
					}else if("tv_goodsRejected_reason".equals(method)){
						tv_goodsRejected_reason.setText(typeChange.object2String(data.get("CODENAME")));
						str_goodsRejected_reason = typeChange.object2String(data.get("CODENO"));
						tv_goodsRejected_explain.setText(typeChange.object2String(data.get("NOTE")));
					}
				}
			}
		});
	}
	
	/**
	 * Runs on a worker thread with every text part encoded as UTF-8. Any exception is only logged,
	 * and the loading dialog is dismissed with no message to the user.
	 */
	private void sendData(){
		showLoadingDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					String url = MyApplication.IPCONFIG + "Other/Order.ashx";
					MultipartEntity entity2 = new MultipartEntity();   
					
					entity2.addPart("OperType",  new StringBody("BSQTK", Charset.forName("UTF-8")));
					entity2.addPart("OrderNo", new StringBody(ORDERNO, Charset.forName("UTF-8")));
					entity2.addPart("ProductNo", new StringBody(PRODUCTNO, Charset.forName("UTF-8")));
					entity2.addPart("REFUNDTYPE", new StringBody(str_service_classis, Charset.forName("UTF-8")));
					entity2.addPart("REFUNDREASON", new StringBody(str_goodsRejected_reason, Charset.forName("UTF-8")));
					entity2.addPart("REFUNDMONEY", new StringBody(str_refund, Charset.forName("UTF-8")));
					entity2.addPart("REFUNDNOTE", new StringBody(str_note, Charset.forName("UTF-8")));
					
					// listfile is refilled from getImgPath on each send. Image i passes through
					// ImageFactory.getZoomImageFile into a file named TAG + "_image" + i and is
					// posted as Image(i+1), so two picks become Image1 and Image2.
					listfile = getImgPath();
					File newFile;
					if(listfile!=null&&listfile.size()>0){
						for(int i=0;i<listfile.size();i++){
							newFile = ImageFactory.getInstance().getZoomImageFile(listfile.get(i),TAG+"_image"+i);
							FileBody fileBody = new FileBody(newFile,
										"image/png");
							entity2.addPart("Image"+(i+1), fileBody);  
						}
					}
					// The reply is tagged CODE_SENDDATA, which is the case getMapDataBackFromSend
					// handles.
					sendFileToServer(url, entity2, CODE_SENDDATA);
				}catch(Exception e){
					Log.i(TAG, "---setData 异常:"+e);
					dismissLoadingDialog();
				}
			}
		}).start();
	}
	
	private List<String> listfile = new ArrayList<String>();
	/**
	 * These default to "" so that a send made before the details arrive posts empty codes rather
	 * than null.
	 */
	private String str_service_classis = "",str_goodsRejected_reason = "";
	private String str_refund = "",str_note = "";
	private String TAG = "ApplyGoodsRejectedActivity";
	
	/**
	 * Must run before the MAXMONEY check and sendData, which both read str_refund and str_note.
	 */
	private void getInputData(){
		str_refund = typeChange.charSequence2String(et_refund.getText());
		str_note = typeChange.editable2String(et_note.getText());
	}
	
	/**
	 * Requires this.data to hold the detail reply. The amount field is prefilled with the maximum,
	 * e.g. MAXMONEY 25.5 shows "25.5". The first service type and its first reason become the
	 * default selection.
	 */
	private void initDetailData(){
		MAXMONEY = typeChange.object2Float(data.get("MAXMONEY"));
		et_refund.setText(String.valueOf(MAXMONEY));
		tv_refund_explain.setText(typeChange.object2String(data.get("MONEYNOTE")));
		
		list4service = (List<HashMap<String,Object>>)data.get("DATA");
		if(list4service!=null&&list4service.size()!=0){
			tv_service_classis.setText(typeChange.object2String(list4service.get(0).get("CODENAME")));
			str_service_classis = typeChange.object2String(list4service.get(0).get("CODENO"));

			list4reason =  (List<HashMap<String,Object>>)list4service.get(0).get("DATA");
			if(list4reason!=null&&list4reason.size()!=0){
				tv_goodsRejected_reason.setText(typeChange.object2String(list4reason.get(0).get("CODENAME")));
				str_goodsRejected_reason = typeChange.object2String(list4reason.get(0).get("CODENO"));
				tv_goodsRejected_explain.setText(typeChange.object2String(list4reason.get(0).get("NOTE")));
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void getMapDataBack(HashMap<String, Object> data, Integer code) {
		if (data != null) {
			switch (code) {
			case CODE_DETAILDATA:
				this.data = data;
				initDetailData();
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			getInputData();
			// Compared as floats, so an amount equal to the maximum is allowed: with a maximum of
			// 25.5, 25.5 is sent and 25.6 is refused.
			if(typeChange.object2Float(str_refund)>MAXMONEY){
				Toast.makeText(context, "退款金额不能大于最大金额", Toast.LENGTH_SHORT).show();
			}else{
				sendData();
			}
			break;
		case R.id.tv_service_classis:
			showListDialog(context, list4service, "tv_service_classis");
			break;
		case R.id.tv_goodsRejected_reason:
			// The reason dialog opens only once a reason list exists, either from the detail reply
			// or from a chosen service type.
			if(list4reason!=null)showListDialog(context, list4reason, "tv_goodsRejected_reason");
			break;
		default:
			break;
		}
	}
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> data,
			Integer code) {
		switch (code) {
		case CODE_SENDDATA:
			// A null reply, or one without SUCCESS, shows no message. A failure appends MESSAGE to
			// the toast when that key is present.
			if(data!=null&&data.containsKey("SUCCESS")){
				if("T".equals(data.get("SUCCESS"))){
					Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
					// RESULT is 1, the code AfterSaleActivity in this document treats as a signal
					// to reload its list.
					setResult(RESULT);
					finish();
				}else{
					Toast.makeText(context, "操作失败:"+(data.containsKey("MESSAGE")?data.get("MESSAGE").toString():""), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
}
