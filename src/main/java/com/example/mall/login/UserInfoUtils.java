/*
 * Keeps the current user's profile in one shared instance for the whole app. setUserInfo turns a
 * server response map into a UserInfo field by field through TypeChange, and getUserInfo returns
 * the last one stored. Before any set, or after a set with a null map, the stored user is null.
 * The instance is created lazily on the first getInstance call.
 */
package com.example.mall.login;

import com.example.mall.modle.UserInfo;
import com.example.mall.utils.TypeChange;

import java.util.HashMap;

public class UserInfoUtils {
	private static UserInfoUtils mInstance = null;
	private TypeChange typeChange;
	private UserInfo userInfo;

	private UserInfoUtils() {
		typeChange = TypeChange.getInstance();
	}

	/**
	 * Lazily creates the single instance on first use and returns that same object on every later
	 * call.
	 */
	public static UserInfoUtils getInstance() {
		if (mInstance == null) {
			mInstance = new UserInfoUtils();
		}
		return mInstance;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Replaces the stored user; passing null clears it, since the conversion returns null for a
	 * null map.
	 */
	public void setUserInfo(HashMap<String, Object> map) {
		this.userInfo = (getUserInfo(map));
	}

	/**
	 * 获取User
	 * 
	 */
	private UserInfo getUserInfo(HashMap<String, Object> map) {
		// A null map yields no user rather than an object full of empty fields.
		if (map == null) {
			return null;
		}
		UserInfo info = new UserInfo();
		info.setUSERID(typeChange.object2String(map.get("USERID")));
		info.setUSERNAME(typeChange.object2String(map.get("USERNAME")));
		info.setPHONE(typeChange.object2String(map.get("PHONE")));
		info.setPHOTOID(typeChange.object2String(map.get("PHOTOID")));
		info.setPHOTOURL(typeChange.object2String(map.get("PHOTOURL")));
		info.setSEX(typeChange.object2String(map.get("SEX")));
		info.setTEL(typeChange.object2String(map.get("TEL")));
		info.setUSERID(typeChange.object2String(map.get("USERID")));
		// Credit and level fields go through object2Integer; all other keys are read as strings
		// with object2String.
		info.setCREDITLEVEL(typeChange
				.object2Integer(map.get("CREDITLEVEL")));
		info.setCREDITSCORE(typeChange.object2Integer(map
				.get("CREDITSCORE")));
		info.setCREDITSCORENAME(typeChange.object2String(map
				.get("CREDITSCORENAME")));
		info.setEMAIL(typeChange.object2String(map.get("EMAIL")));
		info.setFROMUSERID(typeChange.object2String(map
				.get("FROMUSERID")));
		info.setLOGID(typeChange.object2String(map.get("LOGID")));
		info.setLEVELID(typeChange.object2Integer(map.get("LEVELID")));
		info.setLEVELSCORE(typeChange.object2Integer(map.get("LEVELSCORE")));
		info.setPID(typeChange.object2String(map.get("PID")));
		info.setDID(typeChange.object2String(map.get("DID")));
		info.setCID(typeChange.object2String(map.get("CID")));
		info.setPNAME(typeChange.object2String(map.get("PNAME")));
		info.setDNAME(typeChange.object2String(map.get("DNAME")));
		info.setCNAME(typeChange.object2String(map.get("CNAME")));
		info.setSIGNED(typeChange.object2String(map.get("SIGNED")));

		info.setQQ(typeChange.object2String(map.get("QQ")));
		info.setPOSTCODE(typeChange.object2String(map.get("POSTCODE")));
		info.setMONEY(typeChange.object2String(map.get("MONEY")));
		info.setHAVEPAYPWD(typeChange.object2String(map.get("HAVEPAYPWD")));
		return info;
	}
}
