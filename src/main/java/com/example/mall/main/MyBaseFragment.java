/*
 * Base fragment with the same background HTTP flow as the activity base: each request posts on a
 * new thread, packs the outcome into a Message with a what code and the caller's tag in arg1, and
 * the handler delivers it on the main thread to overridable callbacks. It keeps its own static
 * loading dialog, separate from the activity's, and offers a bottom list dialog whose ListView the
 * caller must fill. onCreate takes the host activity as context and then calls initWidget, before
 * the fragment's view has been created.
 */
package com.example.mall.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.utils.GetHttpData;
import com.example.mall.utils.HttpUtils;
import com.example.mall.utils.TypeChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class MyBaseFragment extends Fragment implements GetHttpData {

	/**
	 * Set from getActivity in onCreate and used for toasts and inflation; it is the host activity,
	 * not a context owned by the fragment.
	 */
	public Context context;
	private HttpUtils httpUtils;
	private ListView listViewForDialog;
	private AlertDialog listDialog;

	public static TypeChange typeChange;
	// 消息处理体系//
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		// Uses the same what codes as the activity base: 0 failure, -1 SUCCESS "F", 1 data map, 2
		// data list, 3 send reply.
		public void handleMessage(Message msg) {

			// This fragment's static loading dialog is closed on any reply, including replies to
			// requests from other fragments.
			dismissLoadingDialog();

			// 发现异常情况（网络访问异常）(服务端没数据)
			// 因此需要将 getMapDataBack getListBack 统一处理为空
			if (msg.what == 0) {
				getMapDataBack(null, msg.arg1);
				getListDataBack(null, msg.arg1);
				getMapDataBackFromSend(null, msg.arg1);
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
			// 发现正常情况（服务端有返回信息）
			else if (msg.what == -1) {
				// No callback runs for an "F" reply, so subclasses learn of it only through the
				// toast showing MESSAGE.
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				Toast.makeText(context, typeChange.object2String(map.get("MESSAGE")), Toast.LENGTH_SHORT).show();
			}
			// 发现正常情况（服务端有返回Map）//
			else if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				getMapDataBack(map, msg.arg1);
			}
			// 发现正常情况（服务端有返回List）//
			else if (msg.what == 2) {
				@SuppressWarnings("unchecked")
				List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) msg.obj;
				getListDataBack(list, msg.arg1);
			}

			// 发送后返回//
			else if (msg.what == 3) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				getMapDataBackFromSend(map, msg.arg1);
			}
		};
	};
	
	// 给fragment里的dialog显示数据的LISTDIALOG//
	private class ViewHolderForDialog {
		TextView tv_content;
	}
	
	// List(DIALOG)---adapter//
	public class ListAdapterForDialog extends BaseAdapter {

		/**
		 * The constructor replaces this initial list, so a null argument makes getCount fail.
		 */
		List<HashMap<String, Object>> list = new ArrayList<>();
		Context context;

		public ListAdapterForDialog(Context context, List<HashMap<String, Object>> list) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderForDialog holder;
			if (convertView == null) {
				holder = new ViewHolderForDialog();
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_dialog, null);

				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_contentForDialog);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderForDialog) convertView.getTag();
			}
			holder.tv_content.setText(typeChange.object2String(list.get(position).get("CODENAME")));
			return convertView;
		}

	}
		
	/**************************contorller*****************/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		httpUtils = HttpUtils.getInstance();
		typeChange = TypeChange.getInstance();
		// initWidget runs in onCreate, which comes before onCreateView, so the fragment's own
		// views do not exist yet when it runs.
		initWidget();
	}
	
	/**
	 * 抽象化初始化控件
	 */
	public abstract void initWidget();
	
	/********************Show***********************/

	/** 网络请求后弹出的加载中的DIALOG **/
	private static Dialog loadingDialog;

	/**
	 * Shows this class's static dialog, which is separate from MyBaseActivity's, so each base
	 * class's handler closes only its own.
	 */
	public static void showLoadingDialog(final Context context) {

		final View v = LayoutInflater.from(context).inflate(R.layout.custom_loading_dialog,
				null);
		final LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		final ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		final TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

		final Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
				R.anim.custom_loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		
		tipTextView.setText("请稍后");
		// Closes any earlier dialog first so the static field always points at the one showing.
		dismissLoadingDialog();
		loadingDialog = new Dialog(context, R.style.custom_loading_dialog);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		loadingDialog.show();

	}

	public static void dismissLoadingDialog(){
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/******************Http***************************/
	
	/** 上传信息到服务器 **/
	public void sendDataToServier(final String url, final List<NameValuePair> params, final int tag) {

		final Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				final Message msg = Message.obtain();
				HashMap<String, Object> map = httpUtils.getMapResultByPost(url, params);
				// A null reply becomes what 0; any other reply becomes what 3, whatever its
				// SUCCESS value.
				if (map == null) {
					msg.what = 0;
				} else {
					msg.what = 3;
					msg.obj = map;
				}
				msg.arg1 = tag;
				handler.sendMessage(msg);
			}

		});
		mThread.start();
	}

	/** 网络请求访问数据库得到Map **/
	public void getMapData(final String url, final List<NameValuePair> params, final int tag) {

		// Routes replies like the activity's getMapData: "T" sends the DATA map as what 1, "F"
		// sends the whole map as what -1, and anything else is what 0.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				HashMap<String, Object> map = httpUtils.getMapResultByPost(url, params);
				if (map == null) {
					msg.what = 0;
					// 发现正常状况（服务端有返回信息）//
				} else if (map.containsKey("SUCCESS") && "T".equals(map.get("SUCCESS"))) {
					msg.what = 1;
					msg.arg1 = tag;
					msg.obj = map.get("DATA");
				} else if (map.containsKey("SUCCESS") && "F".equals(map.get("SUCCESS"))) {
					msg.what = -1;
					msg.obj = map;
				} else {
					msg.what = 0;
				}
				msg.arg1 = tag;
				handler.sendMessage(msg);
			}
		}).start();

	}
	
	/** 网络请求访问数据库得到List **/
	public void getListData(final String url, final List<NameValuePair> params, final Integer tag) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				HashMap<String, Object> map = httpUtils.getMapResultByPost(url, params);
				if (map == null) {
					msg.what = 0;
				} else if (map.containsKey("SUCCESS") && "T".equals(map.get("SUCCESS"))) {
					@SuppressWarnings("unchecked")
					List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) map.get("DATA");
					msg.what = 2;
					msg.arg1 = tag;
					msg.obj = list;
				} else if (map.containsKey("SUCCESS") && "F".equals(map.get("SUCCESS"))) {
					msg.what = -1;
					msg.obj = map;
				} else {
					msg.what = 0;
				}
				msg.arg1 = tag;
				handler.sendMessage(msg);
			}

		}).start();
	}

	
	/********************View****************************/
	
	// 改变布局的背景颜色//
	public void setLayoutBackgroundColor(View view, int color) {
		// The view's background must be a ColorDrawable, such as a plain color, or this cast
		// throws ClassCastException.
		ColorDrawable v = (ColorDrawable) view.getBackground();
		v.setColor(color);
	}

	/**
	 * Unlike the activity version, no adapter or item listener is set here; the caller must attach
	 * both to the returned ListView and must close the dialog itself after a pick.
	 */
	public ListView showListDialog(Context context) {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.select_dialog_listview,
				null);
		listDialog = new AlertDialog.Builder(context).create();
		listDialog.show();
		listDialog.getWindow().setContentView(dialogView);
		listDialog.getWindow().setGravity(Gravity.BOTTOM);
		listDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		listViewForDialog = (ListView) dialogView.findViewById(R.id.lvForDialog);

		TextView tv_cancelForDialogView = (TextView) dialogView
				.findViewById(R.id.tv_cancelForListDialog);
		tv_cancelForDialogView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listDialog.dismiss();
			}
		});

		return listViewForDialog;
	}

	/**
	 * Closes only the most recently created list dialog, because each showListDialog call
	 * overwrites the field.
	 */
	public void dismissListDialog() {
		if (listDialog != null) {
			listDialog.dismiss();
		}
	}
	
	/****************************Fragment********************/

	/** 根据服务端信息获得map信息 **/
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
	}

	/** 根据发送后返回获得map信息 **/
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {

	}

	/** 根据服务端信息获得list信息 **/
	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {

	}

}
