/*
 * Singleton holding login-related server calls. getShouldShowGuide and getConfigInfo both query
 * the welcome endpoint on the calling thread and compare a server value with one kept in shared
 * preferences. When the config version changes, getConfigInfo starts a worker that rebuilds the
 * local "config" table and then saves the new version. login posts credentials on a worker thread;
 * on success it saves the credentials, user info and the static isLogin flag before notifying the
 * caller's Handler.
 */
package com.example.mall.login;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.example.mall.db.DBManager;
import com.example.mall.main.MyApplication;
import com.example.mall.utils.HttpUtils;
import com.example.mall.utils.JPushUtils;
import com.example.mall.utils.SharedPreferenceUtils;
import com.example.mall.utils.TypeChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 登陆相关的工具类
 */
public class LoginUtils {
	 /**
	  * Created on the first getInstance call and reused afterwards.
	  */
	 public static LoginUtils mInstance;
	 /**
	  * Set to true by a successful login here and by the experience-account screen.
	  */
	 public static boolean isLogin = false;
	 private TypeChange typeChange = TypeChange.getInstance();
	 public static LoginUtils getInstance() {
		if (mInstance == null) {
			mInstance = new LoginUtils();
		}
		return mInstance;
	}

	private LoginUtils() {
		
	}
	
	/**得到应该显示首页中的引导页内容
	 * @return 是否是打断首页显示引导页*/
	public boolean getShouldShowGuide(){
		// Returns true when the server's PAGENO differs from the stored guide value, and always
		// stores the new PAGENO when one is present. Example: stored "3" and server "4" gives true
		// and stores "4"; the next call with "4" gives false.
		boolean shouldShowGuide = false;
		String url = MyApplication.IPCONFIG + "HomePage/Welcome.ashx";
		HashMap<String, Object> mapData = new HashMap<String, Object>();
		/**实例化Http对象*/
		HttpUtils httpUtils = HttpUtils.getInstance();
		/**得到有关数据*/
		mapData = httpUtils.getMapResultByPost(url, null);
		if(mapData != null && mapData.containsKey("SUCCESS") && mapData.get("SUCCESS").equals("T")){
			if (mapData.containsKey("DATA")) {
				HashMap<String, Object> data = (HashMap<String, Object>) mapData.get("DATA");
				if (data.containsKey("PAGENO")) {
					/**本地记录上次保存的PAGENO和这次的不一致，返回true，并需要到服务器重新获取*/
					if(!SharedPreferenceUtils.getInstance().getGuideMsg().equals(data.get("PAGENO"))){
						shouldShowGuide = true;
					}
					SharedPreferenceUtils.getInstance().setGuideMsg(data.get("PAGENO").toString());
				}
			}
		}
		return shouldShowGuide;
	}
	
	/**得到配置信息
	 * @return 是否需要连网获取最新配置*/
	public boolean getConfigInfo(){
		// Unlike the guide check, the new CODEVERSION is not stored here; getConfigInfoFormServer
		// stores it only after the table is rebuilt, so a failed download is retried on the next
		// call.
		boolean shouldLoadConfig = false;
		String url = MyApplication.IPCONFIG + "HomePage/Welcome.ashx";
		HashMap<String, Object> mapData = new HashMap<String, Object>();
		/**实例化Http对象*/
		HttpUtils httpUtils = HttpUtils.getInstance();
		/**得到相关版本号数据*/
		mapData = httpUtils.getMapResultByPost(url, null);
		if(mapData != null && mapData.containsKey("SUCCESS") && mapData.get("SUCCESS").equals("T")){
			if (mapData.containsKey("DATA")) {
				HashMap<String, Object> data = (HashMap<String, Object>) mapData.get("DATA");
				if (data.containsKey("CODEVERSION")) {
					/**本地记录上次保存的CODEVERSION和这次的不一致，返回true，并需要连网重新获取*/
					if(!SharedPreferenceUtils.getInstance().getConfigMsg().equals(data.get("CODEVERSION")) ){
						shouldLoadConfig = true;
					}
					if(shouldLoadConfig){
						// The return value only means a refresh was started; the table may still
						// be loading when the caller gets true.
						getConfigInfoFormServer(data.get("CODEVERSION").toString());
					}
				}
			}
		}
		return shouldLoadConfig;
	}
	
	/**
	 * 到服务器获取配置数据
	 */
	private void getConfigInfoFormServer(final String configVersion) {
		final DBManager dbManager = DBManager.getInstance();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = MyApplication.IPCONFIG + "HomePage/Config.ashx";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("OperType", "2"));
				HashMap<String, Object> mapData = HttpUtils.getInstance().getMapResultByPost(url, params);
				// Any SUCCESS value other than "F" is accepted.
				if(mapData != null && mapData.containsKey("SUCCESS") && !"F".equals(mapData.get("SUCCESS"))) {
					if (mapData.containsKey("DATA") && mapData.get("DATA") != null) {
						List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) mapData.get("DATA");
						/**将先关表清空，将重新获取到的数据插入到数据表中*/
						dbManager.delete("config", null, null);
						/**一次循环插入数据*/
						for (int i = 0; i < list.size(); i++) {
							// Each group's KEY becomes the type column of every CODENO/CODENAME
							// row inside its VALUE list; groups without a VALUE list are skipped.
							String type = typeChange.object2String(list.get(i).get("KEY"));
							List<HashMap<String, Object>> item = (List<HashMap<String, Object>>) list.get(i).get("VALUE");
							if(item==null){
								continue;
							}
							/**获取每次循环的配置值并存入数据表中*/
							for (int j = 0; j < item.size(); j++) {
								String codeno = typeChange.object2String(item.get(j).get("CODENO"));
								String codename = typeChange.object2String(item.get(j).get("CODENAME"));
								ContentValues cv = new ContentValues();
								cv.put("type", type);
								cv.put("CODENAME", codename);
								cv.put("CODENO", codeno);
								dbManager.insert("config", null, cv);
							}
						}
						// Saved only after all inserts, so an interrupted rebuild leaves the old
						// version in place.
						SharedPreferenceUtils.getInstance().setConfigMsg(configVersion);
					}
				}
			}
		}).start();
	}

	/**
	 * Writes the "Login" preferences that LoginMain.isLogined reads; out=false marks the user as
	 * still logged in.
	 */
	private void rememberInfo(String name, String pswd) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userName", name);
		map.put("userPswd", pswd);
		map.put("out", false);
		SharedPreferenceUtils.getInstance().saveSharePreference(
				MyApplication.getContext(), "Login", map);
	}
	
	/**
	 * Reports to handler with 1 and the DATA map on success, -1 and the whole reply when SUCCESS
	 * is "F", and 0 for no reply or any other SUCCESS value.
	 */
	public void login(final Handler handler,final String name,final String pswd){
		final String url = MyApplication.IPCONFIG + "UserInfo/LogIn.ashx";
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Userid", name));
		params.add(new BasicNameValuePair("PWD", pswd));
		// The registration ID is read on the calling thread, before the worker starts.
		params.add(new BasicNameValuePair("REGID", JPushInterface.getRegistrationID(MyApplication.getContext())));
		params.add(new BasicNameValuePair("PhoneType", "android"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain(); // 消息对象
				/**得到从网上获取的数据*/
				HashMap<String, Object> mapData_2 = HttpUtils.getInstance()
						.getMapResultByPost(url, params);
				if(mapData_2 == null)  //网络错误，未获取到
				{
					msg.what = 0;
				} else if (mapData_2.containsKey("SUCCESS") && "T".equals(mapData_2.get("SUCCESS"))){
						msg.what = 1;
						msg.obj = mapData_2.get("DATA");
						// Credentials, user info, isLogin and the push receiver are all set before
						// the message is sent, so the handler sees the logged-in state.
						rememberInfo(name, pswd);
						UserInfoUtils.getInstance().setUserInfo((HashMap<String, Object>) mapData_2.get("DATA"));  //保存到userinfo	
						LoginUtils.isLogin = true;
						JPushUtils.getInstance().registerMessageReceiver();
				} else if (mapData_2.containsKey("SUCCESS") && "F".equals(mapData_2.get("SUCCESS"))) {
					msg.what = -1;
					msg.obj = mapData_2;
				} else {
					msg.what = 0;
				}
				// A null handler is allowed; the login and its saved state still happen, and no
				// one is notified.
				if(handler!=null){
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
}
