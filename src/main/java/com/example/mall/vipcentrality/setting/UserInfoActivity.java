/*
 * Edits the signed-in user's profile. Fields are filled from the cached user info, and each field
 * opens an editor activity, a bottom choice dialog or a city picker; onActivityResult writes the
 * returned values into the text views and into PID, CID, DID and photoid. The avatar goes through
 * the camera or the gallery, then ClipImageActivity, and the clipped path is kept. The header OK
 * button builds a multipart form from the current view texts plus the optional image and region
 * ids, and a "T" SUCCESS reply sets RESULT_UPDATE and closes the screen.
 */
package com.example.mall.vipcentrality.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.activity.ClipImageActivity;
import com.example.mall.login.UserInfoUtils;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.selectphotofromsdcard.ImgFileListActivity;
import com.example.mall.utils.FileUtils;
import com.example.mall.utils.ImageFactory;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.vipcentrality.activity.DetailCityListAcitvity;
import com.example.mall.vipcentrality.activity.ModifyUserInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 用户信息页面
 *
 */
public class UserInfoActivity extends MyBaseActivity implements
		OnClickListener {

	private Context context;
	private View headView;
	private ImageView img_ok, img_back, img_touxiang;
	private TextView tv_title, tv_sex, tv_name, tv_tel, tv_QQ, tv_Email,
			tv_address, tv_postcode;
	private final String TAG = "UserInfoActivity";
	/**
	 * MODIFY and REQUEST_DETAILCITYLIST are both 100, so onActivityResult tells them apart by
	 * result code: request 100 with result 101 (MODIFYED) is a field edit, and request 100 with
	 * result 1 falls through to the city branch.
	 */
	private final int SUBMIT = 2, RESULT_UPDATE = 1,
			REQUEST_DETAILCITYLIST = 100, RESULT_DETAILCITYLIST = 1,
			TAKE_PICTURE = 200, SELECTPHOTO = 300, MODIFY = 100,
			MODIFYED = 101, FinishResult = 801;
	// 拍照的输出文件
	private Uri outputFileUri;
	private FileUtils fileUtils;
	private AlertDialog mySelectDialog;
	private RelativeLayout rela_touxiang;
	/**
	 * selectDialogTag records which choice dialog is open, so the shared tv_one and tv_two clicks
	 * are routed. photoid stays null until an image is clipped, and only then does submit attach
	 * an image.
	 */
	private String selectDialogTag = null, photoid;

	private final int ClipImageRequest = 400, ClipImageResult = 401;
	private String clippedUrl;
	
	/**
	 * These start empty; submit sends the three region ids only if none of them equals "".
	 */
	private String PID = "",CID = "",DID = "";

	@Override
	public void initWidget() {
		setContentView(R.layout.userinfosetting);
		context = this;
		fileUtils = new FileUtils();
		// init must run before initData and getPhoto, because those write into the views it looks
		// up.
		init();
		initHeadView();
		initData();
		getPhoto();
	}

	private void initHeadView() {
		headView = findViewById(R.id.head);
		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("修改个人信息");

		img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setOnClickListener(this);
		img_ok.setVisibility(View.VISIBLE);

		img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);
	}

	private void init() {
		img_touxiang = (ImageView) findViewById(R.id.img_touxiang);
		rela_touxiang = (RelativeLayout) findViewById(R.id.rela_touxiang);
		rela_touxiang.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setOnClickListener(this);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_sex.setOnClickListener(this);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_tel.setOnClickListener(this);
		tv_QQ = (TextView) findViewById(R.id.tv_QQ);
		tv_QQ.setOnClickListener(this);
		tv_Email = (TextView) findViewById(R.id.tv_Email);
		tv_Email.setOnClickListener(this);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setOnClickListener(this);
		tv_postcode = (TextView) findViewById(R.id.tv_postcode);
		tv_postcode.setOnClickListener(this);
	}

	private void initData() {
		tv_sex.setText(UserInfoUtils.getInstance().getUserInfo().getSEX());
		tv_postcode.setText(UserInfoUtils.getInstance().getUserInfo()
				.getPOSTCODE());
		tv_QQ.setText(UserInfoUtils.getInstance().getUserInfo().getQQ());
		tv_Email.setText(UserInfoUtils.getInstance().getUserInfo().getEMAIL());
		tv_tel.setText(UserInfoUtils.getInstance().getUserInfo().getTEL());
		// The three name parts PNAME, CNAME and DNAME are joined with no separator.
		tv_address
				.setText(UserInfoUtils.getInstance().getUserInfo().getPNAME()
						+ UserInfoUtils.getInstance().getUserInfo().getCNAME()
						+ UserInfoUtils.getInstance().getUserInfo().getDNAME());
		tv_name.setText(UserInfoUtils.getInstance().getUserInfo().getUSERNAME());
	}

	private void submit() {
		String url = MyApplication.IPCONFIG + "UserInfo/UserInfo.ashx";
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("OperType", new StringBody("3"));
			if (photoid != null) {
				// The clipped photo path is turned into a file through ImageFactory and attached
				// as IMAGE1 with type image/png.
				File zoomFile = ImageFactory.getInstance().getZoomImageFile(
						photoid, "UserInfoActivityimage");
				FileBody fileBody = new FileBody(zoomFile, "image/png");
				entity.addPart("IMAGE1", fileBody);
			}
			// The region ids go as a group: if any one is "", none of them is sent.
			if (!"".equals(PID) && !"".equals(DID) && !"".equals(CID)) {
				entity.addPart("PID", new StringBody(PID, Charset.forName("UTF-8")));
				entity.addPart("DID", new StringBody(DID, Charset.forName("UTF-8")));
				entity.addPart("CID", new StringBody(CID, Charset.forName("UTF-8")));
			}		
			// Text fields are read from the views, not the cached user info, so edits that came
			// back through onActivityResult are what get sent.
			entity.addPart("USERNAME", new StringBody(typeChange.charSequence2String(tv_name.getText()), Charset.forName("UTF-8")));
			entity.addPart("SEX",new StringBody(typeChange.charSequence2String(tv_sex.getText()), Charset.forName("UTF-8")));
			entity.addPart("TEL", new StringBody(typeChange.charSequence2String(tv_tel.getText()), Charset.forName("UTF-8")));
			entity.addPart("EMAIL", new StringBody(typeChange.charSequence2String(tv_Email.getText()), Charset.forName("UTF-8")));
			entity.addPart("QQ", new StringBody(typeChange.charSequence2String(tv_QQ.getText()), Charset.forName("UTF-8")));
			entity.addPart("POSTCODE", new StringBody(typeChange.charSequence2String(tv_postcode.getText()), Charset.forName("UTF-8")));
			entity.addPart("OperType", new StringBody("3"));
		} catch (UnsupportedEncodingException e) {
			// An encoding failure is only printed; the request still goes out with the parts added
			// before it.
			e.printStackTrace();
		}
		showLoadingDialog(context);
		sendFileToServer(url, entity, SUBMIT);
	}

	private void showmySelectDialog(String one, String two) {
		mySelectDialog = new AlertDialog.Builder(context).create();
		mySelectDialog.setView(LayoutInflater.from(context).inflate(
				R.layout.select_dialog, null));
		// The window content is replaced only after show(), so tv_one and tv_two below come from
		// fragment_set_dialog.
		mySelectDialog.show();
		mySelectDialog.getWindow().setContentView(
				R.layout.fragment_set_dialog);
		mySelectDialog.getWindow().setGravity(Gravity.BOTTOM);
		mySelectDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		TextView tv_one = (TextView) mySelectDialog.getWindow().findViewById(
				R.id.tv_one);
		TextView tv_two = (TextView) mySelectDialog.getWindow().findViewById(
				R.id.tv_two);
		tv_one.setText(one);
		tv_two.setText(two);
		// Both options go to this activity's onClick, which acts on them according to
		// selectDialogTag.
		tv_one.setOnClickListener(this);
		tv_two.setOnClickListener(this);
	}

	private void getPhoto() {
		ImageLoader.getInstance().displayImage(
				UserInfoUtils.getInstance().getUserInfo().getPHOTOURL(),
				img_touxiang,
				ImageLoaderUtils.getInstance().getCustomOptions());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
								 final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MODIFY && resultCode == MODIFYED) {
			if (data != null) {
				String tag = data.getStringExtra("tag");
				String content = data.getStringExtra("content");
				data.getStringExtra("CODEID");
				// Tag values match the ones onClick puts into the editor intent; an unknown tag
				// changes nothing.
				if ("name".equals(tag)) {
					tv_name.setText(content);
				} else if ("sex".equals(tag)) {
					tv_sex.setText(content);
				} else if ("tel".equals(tag)) {
					tv_tel.setText(content);
				} else if ("email".equals(tag)) {
					tv_Email.setText(content);
				} else if ("qq".equals(tag)) {
					tv_QQ.setText(content);
				} else if ("postcode".equals(tag)) {
					tv_postcode.setText(content);
				}
			}
		} else if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
			// The camera wrote into the file chosen before launch, so the saved outputFileUri is
			// used and the result intent is not read.
			if (outputFileUri != null) {
				final Intent intent = new Intent(context,
						ClipImageActivity.class);
				intent.putExtra("imagePath", outputFileUri.getPath());
				startActivityForResult(intent, ClipImageRequest);
			}
		} else if (requestCode == SELECTPHOTO) {
			// This branch does not check resultCode; it relies on a non-null intent with a "url"
			// extra.
			if (data != null) {
				String url = data.getStringExtra("url");
				if (url != null) {
					Intent intent = new Intent(context,
							ClipImageActivity.class);
					intent.putExtra("imagePath", url);
					startActivityForResult(intent, ClipImageRequest);
				}
			}
		} else if (requestCode == ClipImageRequest
				&& resultCode == ClipImageResult) {
			// Reset first, so a result without data leaves no stale path.
			clippedUrl = null;
			if (data != null) {
				// The choice dialog stays open through camera or gallery and clipping, and is
				// dismissed only once a clipped result arrives.
				if (mySelectDialog != null) {
					mySelectDialog.dismiss();
				}
				clippedUrl = data.getStringExtra("url");
				if (clippedUrl != null) {
					photoid = clippedUrl;
					// The preview is scaled through getZoomBitmap with 100 and 100, while photoid
					// keeps the full path for submit.
					img_touxiang.setImageBitmap(typeChange.getZoomBitmap(clippedUrl,100, 100));
				}
			}
		}else if (requestCode == REQUEST_DETAILCITYLIST && resultCode == RESULT_DETAILCITYLIST) {
			if (data != null) {
				PID = data.getStringExtra("PID");
				CID = data.getStringExtra("CID");
				DID = data.getStringExtra("DID");
				// The label shows the picker's own address text, not a string rebuilt from the
				// ids.
				tv_address.setText(data.getStringExtra("address"));
			}
		}
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case SUBMIT:
			// A null reply or one without SUCCESS shows nothing here.
			if (map != null && map.containsKey("SUCCESS")) {
				if ("T".equals(map.get("SUCCESS"))) {
					Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
					// Result code RESULT_UPDATE (1) tells the caller that the profile changed
					// before the screen closes.
					setResult(RESULT_UPDATE);
					finish();
				} else {
					// Without MESSAGE the text is only "修改失败:".
					Toast.makeText(
							context,
							"修改失败:"
									+ (map.containsKey("MESSAGE") ? map.get(
											"MESSAGE").toString() : ""),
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
		Intent intent;
		// This switch handles the field taps; the tag checks below handle the dialog option taps,
		// so one click can reach both parts.
		switch (v.getId()) {
		case R.id.img_ok:
			submit();
			break;
		case R.id.img_back:
			finish();
			break;
		case R.id.rela_touxiang:
			// The tag is set before the dialog opens, so its option taps are routed to the photo
			// choices.
			selectDialogTag = "选择照片";
			showmySelectDialog("拍照", "从相册选择");
			break;
		case R.id.tv_name:
			intent = new Intent(context, ModifyUserInfoActivity.class);
			intent.putExtra("tag", "name");
			intent.putExtra("title", "修改姓名");
			intent.putExtra("content", tv_name.getText().toString());
			startActivityForResult(intent, MODIFY);
			break;
		case R.id.tv_sex:
			selectDialogTag = "修改性别";
			showmySelectDialog("男", "女");
			break;
		case R.id.tv_tel:
			intent = new Intent(context, ModifyUserInfoActivity.class);
			intent.putExtra("tag", "tel");
			intent.putExtra("title", "修改电话");
			intent.putExtra("content", tv_tel.getText().toString());
			startActivityForResult(intent, MODIFY);
			break;
		case R.id.tv_QQ:
			intent = new Intent(context, ModifyUserInfoActivity.class);
			intent.putExtra("tag", "qq");
			intent.putExtra("title", "修改QQ");
			intent.putExtra("content", tv_QQ.getText().toString());
			startActivityForResult(intent, MODIFY);
			break;
		case R.id.tv_Email:
			intent = new Intent(context, ModifyUserInfoActivity.class);
			intent.putExtra("tag", "email");
			intent.putExtra("title", "修改Email");
			intent.putExtra("content", tv_Email.getText().toString());
			startActivityForResult(intent, MODIFY);
			break;
		case R.id.tv_postcode:
			intent = new Intent(context, ModifyUserInfoActivity.class);
			intent.putExtra("tag", "postcode");
			intent.putExtra("title", "修改邮编");
			intent.putExtra("content", tv_postcode.getText().toString());
			startActivityForResult(intent, MODIFY);
			break;
		case R.id.tv_address:
			// The picker's result returns with RESULT_DETAILCITYLIST, which fills PID, CID, DID
			// and the address label.
			Intent intent_city = new Intent(context, DetailCityListAcitvity.class);
			startActivityForResult(intent_city, REQUEST_DETAILCITYLIST);
			break;
		default:
			break;
		}
		// == compares references; it matches only because selectDialogTag is assigned from the
		// same string literals, which Java interns.
		if (selectDialogTag == "清理缓存") {
			switch (v.getId()) {
			case R.id.tv_one:
				if (mySelectDialog != null) {
					mySelectDialog.dismiss();
				}
				fileUtils.deleteFile();
				Toast.makeText(context, "清理成功！", Toast.LENGTH_SHORT).show();
				break;
			case R.id.tv_two:
				if (mySelectDialog != null) {
					mySelectDialog.dismiss();
				}
				break;
			}
		} else if (selectDialogTag == "选择照片") {
			switch (v.getId()) {
			case R.id.tv_one:// 拍照
				File file;
				// mkdir creates only this last directory level, and its result is not checked.
				file = new File(fileUtils.getStorageDirectory());
				if (!file.exists()) {
					file.mkdir();
				}
				// The loop ends on the last index, so a folder with 3 entries gives photo2.jpg; an
				// empty or unreadable folder gives photo.jpg.
				if (file.list() != null && file.list().length > 0) {
					String PICTURE_NAME;
					int size = file.list().length;
					for (int i = 0; i < size; i++) {
						PICTURE_NAME = "photo" + i + ".jpg";
						file = new File(fileUtils.getStorageDirectory(),
								PICTURE_NAME);
					}
				} else {
					file = new File(fileUtils.getStorageDirectory(),
							"photo.jpg");
				}
				// Kept in a field because the TAKE_PICTURE result reads it back.
				outputFileUri = Uri.fromFile(file);
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				startActivityForResult(intent, TAKE_PICTURE);
				break;
			case R.id.tv_two:// 从相册选择
				intent = new Intent();
				intent.setClass(context, ImgFileListActivity.class);
				// The picker returns its choice under the "url" extra, which the SELECTPHOTO
				// branch reads.
				intent.putExtra("isSingled", true);
				startActivityForResult(intent, SELECTPHOTO);
				break;
			}
		} else if (selectDialogTag == "修改性别") {
			switch (v.getId()) {
			case R.id.tv_one:
				// The choice only changes tv_sex; nothing is sent until the OK button is tapped.
				mySelectDialog.dismiss();
				tv_sex.setText("男");
				break;
			case R.id.tv_two:
				mySelectDialog.dismiss();
				tv_sex.setText("女");
				break;
			}
		}
	}
}
