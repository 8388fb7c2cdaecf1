/*
 * Turns rows delivered as HashMaps keyed by upper-case column names into track model objects of
 * five kinds, reading every field through the shared TypeChange converter. Each single-row method
 * returns null for a null map and otherwise fills a new model from a fixed set of keys. Each list
 * method feeds the rows, in order, through the matching single-row method and returns null rather
 * than an empty list when the input is null or empty. Callers get the one shared converter through
 * getInstance, because the constructor is private.
 */
package com.example.mall.dao;

import com.example.mall.modle.TrackModle_buy;
import com.example.mall.modle.TrackModle_huoyuan;
import com.example.mall.modle.TrackModle_lingshou;
import com.example.mall.modle.TrackModle_pifa;
import com.example.mall.modle.TrackModle_shop;
import com.example.mall.utils.TypeChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataConvertForTrack {
	/**
	 * Created on the first getInstance call and returned unchanged by every later call.
	 */
	private static DataConvertForTrack mInstance=null;
	/**
	 * Every getter below converts raw map values through this one converter, to String for all
	 * keys except CREDITLEVEL.
	 */
	private TypeChange typeChange=TypeChange.getInstance();
	
	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private DataConvertForTrack(){}
	
	public static DataConvertForTrack getInstance(){
		if(mInstance==null){
			mInstance=new DataConvertForTrack();
		}
		return mInstance;
	}
	
	/**
	 * A key missing from the map gives null from map.get, and that null is handed to object2String
	 * as is, so a partial row still yields a model.
	 */
	public TrackModle_huoyuan getHuoyuanInfo(HashMap<String, Object> map){
		if(map==null)
			return null;
		TrackModle_huoyuan info=new TrackModle_huoyuan();
		info.setDATETIME(typeChange.object2String(map.get("DATETIME")));
		info.setDEALMODENAME(typeChange.object2String(map.get("DEALMODENAME")));
		info.setFIRSTIMAGE(typeChange.object2String(map.get("FIRSTIMAGE")));
		info.setINVENTORYTYPENAME(typeChange.object2String(map.get("INVENTORYTYPENAME")));
		info.setLEFTDATENAME(typeChange.object2String(map.get("LEFTDATENAME")));
		info.setPRICENAME(typeChange.object2String(map.get("PRICENAME")));
		info.setTRADEMODENAME(typeChange.object2String(map.get("TRADEMODENAME")));
		info.setUNITNAME(typeChange.object2String(map.get("UNITNAME")));
		info.setVIEWNO(typeChange.object2String(map.get("VIEWNO")));
		info.setADDRESS(typeChange.object2String(map.get("ADDRESS")));
		info.setTITLE(typeChange.object2String(map.get("TITLE")));
		info.setINVENTORYNO(typeChange.object2String(map.get("INVENTORYNO")));
		return info;
	}
	
	public List<TrackModle_huoyuan> getHuoyuanInfos(List<HashMap<String, Object>> list){
		// A null or empty list gives null, not an empty list, so callers must check for null
		// before iterating.
		if(list==null||list.size()==0)
			return null;
		List<TrackModle_huoyuan> infos=new ArrayList<TrackModle_huoyuan>();
		for(int i=0;i<list.size();i++){
			// The output has the same length and order as the input. For example, three rows give
			// three models, and a null row becomes a null entry because getHuoyuanInfo returns
			// null for it.
			infos.add(getHuoyuanInfo(list.get(i)));
		}
		return infos;
	}
	
	public TrackModle_shop getShopInfo(HashMap<String, Object> map){
		if(map==null)
			return null;
		TrackModle_shop info=new TrackModle_shop();
		info.setVIEWNO(typeChange.object2String(map.get("VIEWNO")));
		info.setCREATETIME(typeChange.object2String(map.get("CREATETIME")));
		// CREDITLEVEL is the only field in this file converted with object2Integer, so the shop
		// model stores it as an Integer while all other fields are strings.
		info.setCREDITLEVEL(typeChange.object2Integer(map.get("CREDITLEVEL")));
		info.setCREDITSCORE(typeChange.object2String(map.get("CREDITSCORE")));
		info.setCREDITSCORENAME(typeChange.object2String(map.get("CREDITSCORENAME")));
		info.setDATETIME(typeChange.object2String(map.get("DATETIME")));
		info.setLOGO(typeChange.object2String(map.get("LOGO")));
		info.setLOGONAME(typeChange.object2String(map.get("LOGONAME")));
		info.setPRODUCTNUM(typeChange.object2String(map.get("PRODUCTNUM")));
		info.setPRODUCTNUMNAME(typeChange.object2String(map.get("PRODUCTNUMNAME")));
		info.setSALENUM(typeChange.object2String(map.get("SALENUM")));
		info.setSALENUMNAME(typeChange.object2String(map.get("SALENUMNAME")));
		info.setSHOPNAME(typeChange.object2String(map.get("SHOPNAME")));
		info.setSHOPNO(typeChange.object2String(map.get("SHOPNO")));
		info.setSHOPRUNTYPE(typeChange.object2String(map.get("SHOPRUNTYPE")));
		info.setTITLE(typeChange.object2String(map.get("TITLE")));
		info.setUSERID(typeChange.object2String(map.get("USERID")));
		return info;
	}
	
	public List<TrackModle_shop> getShopInfos(List<HashMap<String, Object>> list){
		// Same rule as the other list methods: a null or empty input returns null.
		if(list==null||list.size()==0)
			return null;
		List<TrackModle_shop> infos=new ArrayList<TrackModle_shop>();
		for(int i=0;i<list.size();i++){
			infos.add(getShopInfo(list.get(i)));
		}
		return infos;
	}
	
	/**
	 * Reads the same nine keys as getLingshouInfo, so the two models are filled identically and a
	 * new column has to be added to both.
	 */
	public TrackModle_pifa getPifaInfo(HashMap<String, Object> map){
		if(map==null)
			return null;
		TrackModle_pifa info=new TrackModle_pifa();
		info.setVIEWNO(typeChange.object2String(map.get("VIEWNO")));
		info.setPRODUCTNO(typeChange.object2String(map.get("PRODUCTNO")));
		info.setTITLE(typeChange.object2String(map.get("TITLE")));
		info.setADDRESS(typeChange.object2String(map.get("ADDRESS")));
		info.setDATETIME(typeChange.object2String(map.get("DATETIME")));
		info.setFIRSTIMAGE(typeChange.object2String(map.get("FIRSTIMAGE")));
		info.setLEFTDATENAME(typeChange.object2String(map.get("LEFTDATENAME")));
		info.setPRICENAME(typeChange.object2String(map.get("PRICENAME")));
		info.setUNITNAME(typeChange.object2String(map.get("UNITNAME")));
		return info;
	}
	
	public List<TrackModle_pifa> getPifaInfos(List<HashMap<String, Object>> list){
		// A null or empty input returns null. Otherwise there is one entry per row, with null rows
		// kept as null entries.
		if(list==null||list.size()==0)
			return null;
		List<TrackModle_pifa> infos=new ArrayList<TrackModle_pifa>();
		for(int i=0;i<list.size();i++){
			infos.add(getPifaInfo(list.get(i)));
		}
		return infos;
	}
	
	/**
	 * Mirrors getPifaInfo key for key and differs only in the model type it builds.
	 */
	public TrackModle_lingshou getLingshouInfo(HashMap<String, Object> map){
		if(map==null)
			return null;
		TrackModle_lingshou info=new TrackModle_lingshou();
		info.setVIEWNO(typeChange.object2String(map.get("VIEWNO")));
		info.setPRODUCTNO(typeChange.object2String(map.get("PRODUCTNO")));
		info.setTITLE(typeChange.object2String(map.get("TITLE")));
		info.setADDRESS(typeChange.object2String(map.get("ADDRESS")));
		info.setDATETIME(typeChange.object2String(map.get("DATETIME")));
		info.setFIRSTIMAGE(typeChange.object2String(map.get("FIRSTIMAGE")));
		info.setLEFTDATENAME(typeChange.object2String(map.get("LEFTDATENAME")));
		info.setPRICENAME(typeChange.object2String(map.get("PRICENAME")));
		info.setUNITNAME(typeChange.object2String(map.get("UNITNAME")));
		return info;
	}
	
	public List<TrackModle_lingshou> getLingshouInfos(List<HashMap<String, Object>> list){
		if(list==null||list.size()==0)
			return null;
		List<TrackModle_lingshou> infos=new ArrayList<TrackModle_lingshou>();
		for(int i=0;i<list.size();i++){
			infos.add(getLingshouInfo(list.get(i)));
		}
		return infos;
	}
	
	/**
	 * Unlike the product rows, a buy row has BUYNO, BUYTYPENAME and NUMNAME and no FIRSTIMAGE.
	 */
	public TrackModle_buy getBuyInfo(HashMap<String, Object> map){
		if(map==null)
			return null;
		TrackModle_buy info=new TrackModle_buy();
		info.setVIEWNO(typeChange.object2String(map.get("VIEWNO")));
		info.setTRADEMODENAME(typeChange.object2String(map.get("TRADEMODENAME")));
		info.setBUYNO(typeChange.object2String(map.get("BUYNO")));
		info.setTITLE(typeChange.object2String(map.get("TITLE")));
		info.setBUYTYPENAME(typeChange.object2String(map.get("BUYTYPENAME")));
		info.setDATETIME(typeChange.object2String(map.get("DATETIME")));
		info.setLEFTDATENAME(typeChange.object2String(map.get("LEFTDATENAME")));
		info.setPRICENAME(typeChange.object2String(map.get("PRICENAME")));
		info.setUNITNAME(typeChange.object2String(map.get("UNITNAME")));
		info.setADDRESS(typeChange.object2String(map.get("ADDRESS")));
		info.setNUMNAME(typeChange.object2String(map.get("NUMNAME")));
		return info;
	}
	
	public List<TrackModle_buy> getBuyInfos(List<HashMap<String, Object>> list){
		// A null or empty input returns null, as in the other list methods.
		if(list==null||list.size()==0)
			return null;
		List<TrackModle_buy> infos=new ArrayList<TrackModle_buy>();
		for(int i=0;i<list.size();i++){
			infos.add(getBuyInfo(list.get(i)));
		}
		return infos;
	}
	
}
