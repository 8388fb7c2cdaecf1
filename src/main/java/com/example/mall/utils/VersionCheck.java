/*
 * Checks in the background whether a newer app build is offered and, if so, asks the user to
 * install it. versionCheck reads the saved settings and, unless automatic updates are switched
 * off, starts a worker thread that posts the current version name to the server. A positive reply
 * goes to the Handler, which shows a non-cancelable dialog on the Handler's thread. Confirming the
 * dialog starts UpdateService with the download URL. The context given to versionCheck is kept in
 * a field that the Handler reads and then clears.
 */
package com.example.mall.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.service.UpdateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VersionCheck {
	
	private Context context;
	private static VersionCheck mInstance = null;
	
	/**
	 * The instance is created on the first call, and the Handler field is built at that moment, so
	 * the thread of that first call decides which Looper receives update replies.
	 */
	public static VersionCheck getInstance(){
		if(mInstance == null){
			mInstance = new VersionCheck();
		}
		return mInstance;
	}
	
	public void versionCheck(Context context){
		this.context = context;
		Map<String, ?> map_setting = SharedPreferenceUtils.getInstance().getSharePreference(context, "preferences_setting");
		// Only a stored Boolean false skips the check; a null map, a missing key or any other
		// value, such as the string "false", goes on to query the server.
		if(map_setting!=null && map_setting.containsKey("auto_update") && map_setting.get("auto_update").equals(false)){
		}
		else {
			getLastVersion(context);
		}
	}
	
	public String getVersionName(Context context){
		String versionName = null;
		try{
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		}catch(Exception e){
			e.printStackTrace();
		}
		return versionName;
	}
	
	private void getLastVersion(final Context context){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String url = MyApplication.IPCONFIG + "UpDownLoad/NeedDown.ashx";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("Version",getVersionName(context)));
				HashMap<String, Object> mapData = HttpUtils.getInstance().getMapResultByPost(url, params);
				if(mapData != null && mapData.containsKey("DATA")){
					HashMap<String, Object> map = (HashMap<String, Object>) mapData.get("DATA");
					// Only the string "1" leads to the dialog; any other value, a missing DATA
					// entry or a null reply ends the thread without any effect.
					if(map!=null && map.containsKey("NEEDDOWNLOAD") && map.get("NEEDDOWNLOAD").equals("1")){
						Message message = Message.obtain();
						message.obj = map;
						handler.sendMessage(message);
					}
				}
			}
		}).start();
		
	}
	
	@SuppressWarnings("unchecked")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			HashMap<String, Object> map;
			map = (HashMap<String, Object>) msg.obj;
			Context ctx = context;
			// The context is taken and then cleared, so each versionCheck call yields at most one
			// dialog and the context is no longer held after the reply; a finishing Activity gets
			// no dialog.
			context = null;
			if(ctx == null || (ctx instanceof Activity && ((Activity) ctx).isFinishing())){
				return;
			}
			updateVersion(ctx,map);
		};
	};
	
	private void updateVersion(final Context context,final HashMap<String, Object> map){
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("软件升级").setCancelable(false).setMessage(map.get("NOTE").toString()).setPositiveButton("更新",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent updateIntent = new Intent(context,UpdateService.class);
				updateIntent.putExtra("app_name",context.getResources().getString(R.string.app_name));
				updateIntent.putExtra("app_url", map.get("URL").toString());
				context.startService(updateIntent);
				
			}
		})
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}
}
