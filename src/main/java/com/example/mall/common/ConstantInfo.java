/*
 * Shared string constants: the SQLite file, table and column names, keys for configuration
 * categories, the order cancel codes, SharedPreferences names and the payment app id. Each value
 * must match exactly what the database, server or preferences use, because lookups compare these
 * strings.
 */
package com.example.mall.common;

public class ConstantInfo {
	/**
	 * File name of the local SQLite database.
	 */
	public static final String DB_NAME = "mall.db";
	public static final String DB_TABLE_CONFIG_NAME = "config";
	/**
	 * Column names for the config table; CODENAME and CODENO are upper-case while "type" is not,
	 * and the strings must keep that exact spelling.
	 */
	public static final String DB_COLUMNS_TYPE = "type";
	public static final String DB_COLUMNS_CODENAME = "CODENAME";
	public static final String DB_COLUMNS_CODENO = "CODENO";

	/**
	 * Table and columns for stored search history, each row filed under a type.
	 */
	public static final String DB_TABLE_SEARCHHISTORY_NAME = "search_history";
	public static final String DB_SEARCHHISTORY_COLUMNS_TYPE = "type";
	public static final String DB_SEARCHHISTORY_COLUMNS_CONTENT = "content";
	
	/**
	 * Category keys, each value identical to its constant's name.
	 */
	public static final String ProductType = "ProductType";
	public static final String TradeMode = "TradeMode";
	public static final String InventoryYear = "InventoryYear";
	public static final String Season = "Season";
	public static final String BuyTradeMode = "BuyTradeMode";
	public static final String AgeGroup = "AgeGroup";
	public static final String WorkManShip = "WorkManShip";
	public static final String Thickness = "Thickness";
	public static final String Fabric = "Fabric";
	public static final String BLFL = "BLFL";
	public static final String SizeFull = "SizeFull";
	public static final String PackageNote = "PackageNote";
	public static final String TransMode = "TransMode";
	public static final String Unit = "Unit";
	public static final String XMFS = "XMFS";
	public static final String CRZ = "CRZ";
	public static final String TZ = "TZ";
	public static final String QTWH = "QTWH";
	public static final String DAY = "DAY";

	/**
	 * Two cancel codes that differ only in their first letter.
	 */
	public static final String OrderCancle_b = "BCancel";
	public static final String OrderCancle_s = "SCancel";	//订单取消

	// 零售物流方式
	public static final String LogisticsSet = "LogisticsSet";
	// 批发物流方式
	public static final String HYLogisticsSet = "HYLogisticsSet";
	//快柜物流
	public static final String QGLogisticsSet = "QGLogisticsSet";
	// 商品辅助设置
	public static final String GoodsSet = "GoodsSet";	
	// 全局设置
	public static final String AfterSalesType = "AfterSalesType";
	public static final String DealMode = "DealMode";
	public static final String HYDealMode = "HYDealMode";
	public static final String Fault = "Fault";

//SharedPreferences
	public static final String preferences_setting = "preferences_setting";
	public static final String auto_update = "auto_update";
	/**
	 * App id used when starting a payment request.
	 */
	public static final String WXPAY_APPID = "YOUR_WXPAY_APPID"; 
}
