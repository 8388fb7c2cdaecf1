/*
 * Screen for opening a new shop or, when started with role "update" and a SHOPNO extra, editing an
 * existing one. In update mode it requests the shop's current details, which come back through
 * getMapDataBack to fill the text fields and load the logo and shop images. Tapping one of four
 * image views records which one in currrentImage and opens a bottom dialog offering camera or
 * gallery; onActivityResult then previews the chosen file and keeps its path. The OK button copies
 * the fields into strings and posts them with any chosen images as a multipart request; a "T"
 * SUCCESS reply sets result 501 and finishes.
 */
package com.example.mall.publish.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.utils.FileUtils;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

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

public class CreateShopActivity extends MyBaseActivity implements OnClickListener {
	private Context context;
	private ImageView img_logo,img_shop,img_ID_front,img_ID_back;
	private Button btn_ok;
	private EditText et_name_shop,et_describe_shop,et_runType,et_name_personal,et_phone,et_ID;
	private RelativeLayout rela_IDNO,rela_name_personal,rela_IDImage;
	/**
	 * CODE_SENDDATA and CODE_DETAIL tag the two server calls so the callbacks can tell their
	 * responses apart; RESULT_SHOP is the result code set after a successful submit.
	 */
	private final int CODE_SENDDATA = 1, CODE_DETAIL = 2,RESULT_SHOP= 501;
	/**
	 * Shop number from the intent, read only in update mode; it is both the detail query key and
	 * the ShopNo part of the update request.
	 */
	private String SHOPNO;
	private final String UPDATE = "update", TAG = "CreateShopActivity";
	/**
	 * currrentImage names the image view that a pending camera or gallery result belongs to; the
	 * str fields are snapshots that submit reads instead of the views.
	 */
	private String role,currrentImage,str_et_name_shop,str_et_describe_shop,str_et_runType,str_et_name_personal,str_et_phone,str_et_ID;
	/**
	 * Local file paths of newly picked images; they stay null until the user picks one, so images
	 * loaded from the server in update mode are not uploaded again.
	 */
	private String url_img_logo,url_img_shop,url_img_ID_front,url_img_ID_back;
	
	private AlertDialog mySelectDialog;

	/**
	 * Request codes that let onActivityResult tell a gallery pick (100) from a camera capture
	 * (200).
	 */
	private int addPhotoRequest = 100, RESULT_ImgFileList = 101, takePhotoRequest = 200;
	/**
	 * Camera output target, saved in the instance state so it survives the activity being
	 * recreated while the camera app is in front.
	 */
	private Uri outputFileUri;
	
	@Override
	public void initWidget() {
		// ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
		// layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.createshop);
		context = this;
		if (this.getIntent() != null) {
			// With no "role" extra, role stays null and the screen runs in create mode.
			role = this.getIntent().getStringExtra("role");
		}
		if (UPDATE.equals(role)) {
			SHOPNO = this.getIntent().getStringExtra("SHOPNO");
			// Only starts the detail request; its result is applied in getMapDataBack under
			// CODE_DETAIL.
			getDetailData(SHOPNO);
		}
		initHeadView();
		initView();
	}
	
	
	private void initHeadView(){
		View headView = findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		if (UPDATE.equals(role)) {
			// The confirm icon is shown only in update mode and gets no listener here.
			img_ok.setVisibility(View.VISIBLE);
		}
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		
		if (!UPDATE.equals(role)) {
			tv_title.setText("我要开店");
		} else {
			tv_title.setText("修改店铺信息");
		}
	}
	
	private void initView(){
		btn_ok=(Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		rela_name_personal=(RelativeLayout)findViewById(R.id.rela_name_personal);
		rela_IDImage=(RelativeLayout)findViewById(R.id.rela_IDImage);
		rela_IDNO=(RelativeLayout)findViewById(R.id.rela_IDNO);
		// Owner name, ID number and ID image rows are hidden when editing, matching submit, which
		// sends IDCARD and SHOPUSERNAME only on creation.
		if (UPDATE.equals(role)) {
			rela_name_personal.setVisibility(View.GONE);
			rela_IDImage.setVisibility(View.GONE);
			rela_IDNO.setVisibility(View.GONE);
			btn_ok.setText("确定修改");
		}
		et_name_shop=(EditText)findViewById(R.id.et_name_shop);
		et_describe_shop=(EditText)findViewById(R.id.et_describe_shop);
		et_runType=(EditText)findViewById(R.id.et_runType);
		et_name_personal=(EditText)findViewById(R.id.et_name_personal);	
		et_phone=(EditText)findViewById(R.id.et_phone);
		et_ID=(EditText)findViewById(R.id.et_ID);
		img_logo= (ImageView)findViewById(R.id.img_logo);
		img_logo.setOnClickListener(this);
		img_shop= (ImageView)findViewById(R.id.img_shop);
		img_shop.setOnClickListener(this);
		img_ID_front= (ImageView)findViewById(R.id.img_ID_front);
		img_ID_front.setOnClickListener(this);
		img_ID_back= (ImageView)findViewById(R.id.img_ID_back);
		img_ID_back.setOnClickListener(this);
	}
	private void getDetailData(String ShopNo) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ShopNo", ShopNo));
		params.add(new BasicNameValuePair("OperType", "Shop"));
		// Posts ShopNo with OperType "Shop" to the query endpoint under the configured base
		// address.
		String url = MyApplication.IPCONFIG + "Mall/QueryForUpdate.ashx";
		getMapData(url, params, CODE_DETAIL);
	}
	
	private void getInputData(){
		// Must run before submit, since submit reads these strings rather than the edit texts.
		str_et_name_shop=typeChange.object2String(et_name_shop.getText());
		str_et_describe_shop=typeChange.object2String(et_describe_shop.getText());
		str_et_runType=typeChange.object2String(et_runType.getText());
		str_et_name_personal=typeChange.object2String(et_name_personal.getText());
		str_et_phone=typeChange.object2String(et_phone.getText());
		str_et_ID=typeChange.object2String(et_ID.getText());
	}

	private void showmySelectDialog(String one, String two) {
		mySelectDialog = new AlertDialog.Builder(context).create();
		LayoutInflater myLayout = LayoutInflater.from(context);
		View dialogView = myLayout.inflate(R.layout.select_dialog, null);
		mySelectDialog.setView(dialogView);
		// The dialog is shown before its window's content is replaced, so the text views are
		// looked up on the window afterwards.
		mySelectDialog.show();
		mySelectDialog.getWindow().setContentView(R.layout.select_dialog);
		mySelectDialog.getWindow().setGravity(Gravity.BOTTOM);
		mySelectDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView tv_one = (TextView) mySelectDialog.getWindow().findViewById(R.id.tv_one);
		TextView tv_two = (TextView) mySelectDialog.getWindow().findViewById(R.id.tv_two);
		TextView tv_three = (TextView) mySelectDialog.getWindow().findViewById(R.id.tv_three);
		TextView tv_cancel = (TextView) mySelectDialog.getWindow().findViewById(R.id.tv_cancel);
		tv_one.setText(one);
		// The middle option is hidden, leaving the first label, the third label and cancel, all
		// routed to this activity's onClick.
		tv_two.setVisibility(View.GONE);
		tv_three.setText(two);
		tv_three.setVisibility(View.VISIBLE);
		tv_one.setOnClickListener(this);
		tv_three.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}
	private void setImageByUrl(String url, ImageView imageView) {
		// Uses the shared ImageLoader singleton with the app's custom display options.
		ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderUtils.getInstance().getCustomOptions());
	}
	// Picks the next free photoN.jpg name in the storage directory
	private Uri getOutputFileUri() {
		File storageFile = new File(FileUtils.getInstance().getStorageDirectory());
		if (!storageFile.exists()) {
			storageFile.mkdirs();
		}

		File outputFile;
		// The number equals the count of entries in the directory: with photo0.jpg and photo1.jpg
		// present the result is photo2.jpg, and an empty or unlistable directory gives photo0.jpg.
		if (storageFile.list() != null && storageFile.list().length > 0) {
			int len = storageFile.list().length;
			outputFile = new File(storageFile.getPath(), "photo" + len + ".jpg");
		} else {
			outputFile = new File(storageFile.getPath(), "photo" + 0 + ".jpg");
		}
		return Uri.fromFile(outputFile);
	}

	public void dismissSelectDialog() {
		// The dialog is created only on the first image tap, so it may still be null.
		if (mySelectDialog != null) {
			mySelectDialog.dismiss();
		}
	}
	private void initData(HashMap<String, Object> map){
		// Only the four text fields are filled; owner name and ID belong to rows hidden in update
		// mode.
		str_et_name_shop=typeChange.object2String(map.get("SHOPNAME"));
		et_name_shop.setText(str_et_name_shop);
		str_et_describe_shop=typeChange.object2String(map.get("TITLE"));
		et_describe_shop.setText(str_et_describe_shop);
		str_et_runType=typeChange.object2String(map.get("SHOPRUNTYPE"));
		et_runType.setText(str_et_runType);
		str_et_phone= typeChange.object2String(map.get("PHONE"));
		et_phone.setText(str_et_phone);
	}
	
	private void setImageBitmap(String url) {
		// A null path is ignored; a currrentImage matching none of the four names changes nothing.
		if (url != null) {
			// The 80x80 scaled bitmap is only a preview; the full path is kept for upload.
			Bitmap zoomBitmap = typeChange.getZoomBitmap(url, 80, 80);
			if ("img_logo".equals(currrentImage)) {
				url_img_logo=url;
				img_logo.setImageBitmap(zoomBitmap);
			}else if ("img_shop".equals(currrentImage)) {
				url_img_shop=url;
				img_shop.setImageBitmap(zoomBitmap);
			}else if ("img_ID_front".equals(currrentImage)) {
				url_img_ID_front=url;
				img_ID_front.setImageBitmap(zoomBitmap);
			}else if ("img_ID_back".equals(currrentImage)) {
				url_img_ID_back=url;
				img_ID_back.setImageBitmap(zoomBitmap);
			}
		}
	}
	private void submit() {
		showLoadingDialog(context);
		try {

			MultipartEntity mpEntity = new MultipartEntity();
			String url = "";
			
			// Create mode posts to InsertShop with ID number and owner name; update mode posts to
			// UpdateShop with the shop number.
			if (!UPDATE.equals(role)) {
				url = MyApplication.IPCONFIG + "MallShop/InsertShop.ashx";

				mpEntity.addPart("IDCARD", new StringBody(str_et_ID, Charset.forName("UTF-8")));
				mpEntity.addPart("SHOPUSERNAME", new StringBody(str_et_name_personal, Charset.forName("UTF-8")));
			}else{
				url = MyApplication.IPCONFIG + "MallShop/UpdateShop.ashx";
				mpEntity.addPart("ShopNo", new StringBody(SHOPNO, Charset.forName("UTF-8")));
			}

			mpEntity.addPart("TITLE", new StringBody(str_et_describe_shop, Charset.forName("UTF-8")));
			mpEntity.addPart("SHOPNAME", new StringBody(str_et_name_shop, Charset.forName("UTF-8")));
			mpEntity.addPart("PHONE", new StringBody(str_et_phone, Charset.forName("UTF-8")));
			mpEntity.addPart("RunType", new StringBody(str_et_runType, Charset.forName("UTF-8")));
			
			// Each image part is added only for a non-empty path, under LOGO, SHOPIMAGE, IDCARD1
			// or IDCARD2, always typed image/png.
			if (!"".equals(url_img_logo)&&url_img_logo!=null) {
				File file = new File(url_img_logo);
				FileBody fileBody = new FileBody(file, "image/png");
				mpEntity.addPart("LOGO", fileBody);
			}
			if (!"".equals(url_img_shop)&&url_img_shop!=null) {
				File file = new File(url_img_shop);
				FileBody fileBody = new FileBody(file, "image/png");
				mpEntity.addPart("SHOPIMAGE", fileBody);
			}
			if (!"".equals(url_img_ID_front)&&url_img_ID_front!=null) {
				File file = new File(url_img_ID_front);
				FileBody fileBody = new FileBody(file, "image/png");
				mpEntity.addPart("IDCARD1", fileBody);
			}
			if (!"".equals(url_img_ID_back)&&url_img_ID_back!=null) {
				File file = new File(url_img_ID_back);
				FileBody fileBody = new FileBody(file, "image/png");
				mpEntity.addPart("IDCARD2", fileBody);
			}
			sendFileToServer(url, mpEntity, CODE_SENDDATA);

		} catch (Exception e) {
			// An exception while building the request is only logged, and nothing is sent.
			Log.i(TAG, "---setData 异常:" + e);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are needed to route the camera result after recreation, since the camera app
		// may push this activity out of memory.
		outState.putParcelable("outputFileUri", outputFileUri);
		outState.putString("currrentImage", currrentImage);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		outputFileUri = savedInstanceState.getParcelable("outputFileUri");
		currrentImage = savedInstanceState.getString("currrentImage");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery results carry the image URI in the intent, so missing data is ignored; a
		// cancelled result leaves the dialog open.
		if (requestCode == addPhotoRequest && resultCode == Activity.RESULT_OK && null != data) {
			
			dismissSelectDialog();
			Uri selectImage = data.getData();
			setImageBitmap(FileUtils.getInstance().getFilePathFromUri(selectImage));
		} else if (requestCode == takePhotoRequest && resultCode == Activity.RESULT_OK) {
			dismissSelectDialog();
			// outputFileUri is set in onClick just before the camera is launched and kept in the
			// saved instance state.
			if (null != outputFileUri.getPath()) {
				// The camera branch reads the file written to outputFileUri rather than the
				// returned intent.
				setImageBitmap(outputFileUri.getPath());
			}
		}
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		// Handles the response for the tag getDetailData passes; a null map leaves the form empty.
		case CODE_DETAIL:
			if (map != null) {
				initData(map);
				// Server images are displayed by URL only, without setting the url fields, so
				// submit does not resend them.
				setImageByUrl(typeChange.object2String(map.get("LOGONAME")), img_logo);
				setImageByUrl(typeChange.object2String(map.get("SHOPIMAGENAME")), img_shop);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case CODE_SENDDATA:
			if (map != null && map.containsKey("SUCCESS")) {
				// Only the string "T" counts as success; any other value shows MESSAGE when
				// present, and a null map or missing SUCCESS key shows nothing.
				if("T".equals(map.get("SUCCESS"))){
					Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_SHOP);
					finish();
				}else{
					Toast.makeText(context, "操作失败:" + (map.containsKey("MESSAGE") ? map.get("MESSAGE").toString() : ""),
							Toast.LENGTH_SHORT).show();
				}
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// One handler serves the OK button, the four image views and the dialog's options, since
		// all register this activity.
		switch (v.getId()) {
		case R.id.btn_ok:
			getInputData();
			submit();
			break;
		case R.id.img_logo:
			currrentImage = "img_logo";
			showmySelectDialog("拍照", "从相册选择");
			break;
		case R.id.img_shop:
			currrentImage = "img_shop";
			showmySelectDialog("拍照", "从相册选择");
			break;
		case R.id.img_ID_front:
			currrentImage = "img_ID_front";
			showmySelectDialog("拍照", "从相册选择");
			break;	
		case R.id.img_ID_back:
			currrentImage = "img_ID_back";
			showmySelectDialog("拍照", "从相册选择");
			break;	
		case R.id.tv_cancel:
			dismissSelectDialog();
			break;
		case R.id.tv_one:
			// A fresh file name is chosen on each camera launch, and the dialog stays open until a
			// successful result dismisses it.
			outputFileUri = getOutputFileUri();
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			startActivityForResult(captureIntent, takePhotoRequest);
			break;

		case R.id.tv_three:
			// Opens any app that can pick an image; the result returns under addPhotoRequest.
			Intent selectIntent = new Intent(Intent.ACTION_PICK);
			selectIntent.setType("image/*");
			startActivityForResult(selectIntent, addPhotoRequest);
			break;

		}
		
	}
	
}
