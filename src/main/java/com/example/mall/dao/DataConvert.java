/*
 * Converts the loosely typed HashMap records parsed from backend responses into the app's model
 * objects: full and simple products, purchase requests, supply listings, shops and shop goods.
 * Each public get...Info method copies known keys into a fresh model, mostly as strings through
 * the shared TypeChange helper, then hands nested list or map sections to private helpers that
 * build child models. Each matching get...Infos method loops over a list of records and delegates
 * to the single-record method, so both forms share one mapping. The class keeps no per-call state,
 * so one lazily created instance serves every caller.
 */
package com.example.mall.dao;

import com.example.mall.modle.BuyInfo;
import com.example.mall.modle.ChanpinModle;
import com.example.mall.modle.ChanpinSimpleModle;
import com.example.mall.modle.CommentModle;
import com.example.mall.modle.HuoyuanInfo;
import com.example.mall.modle.ImageUpdateModle;
import com.example.mall.modle.PFPriceModle;
import com.example.mall.modle.RichTextModle;
import com.example.mall.modle.ShopGoodsInfo;
import com.example.mall.modle.ShopInfo;
import com.example.mall.utils.TypeChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 该类主要用来将从后台解析出来的原始数据HashMap数组集合对象转换到对应的对象Model中去
 * 使用单例模式进行实例化
 */
public class DataConvert {
	/**
	 * Shared conversion helper fetched once at construction; almost every scalar field passes
	 * through its object2String, and the two shop credit fields pass through object2Integer
	 * instead.
	 */
	private TypeChange typeChange=TypeChange.getInstance();
	/**
	 * Holds the single instance handed out by getInstance; it stays null until the first call.
	 */
	private static DataConvert mInstance=null;

	/**
	 * Private so callers must go through getInstance rather than creating their own converters.
	 */
	private DataConvert() {

	}

	public static DataConvert getInstance(){
		// The first call creates the instance and every later call returns that same object; this
		// works because the converter keeps no data between conversions.
		if(mInstance==null){
			mInstance=new DataConvert();
		}
		return mInstance;
	}

	/**
	 * 设置产品评价信息
	 */
	private void setChanpinAppraiseInfo(ChanpinModle chanpinModle,List<HashMap<String,Object>> list){
		// The totals section is positional, so at least four rows are required; with three rows or
		// fewer, all four appraise fields stay unset, and a fifth or later row is ignored.
		if (list == null || list.size()<4){
			return;
		}
		// Row 0 holds the overall count, row 1 the good, row 2 the middle and row 3 the bad, each
		// read from that row's NOTE key.
		chanpinModle.setAPPRAISE_ALL(typeChange.object2String(list.get(0).get("NOTE")));
		chanpinModle.setAPPRAISE_GOOD(typeChange.object2String(list.get(1).get("NOTE")));
		chanpinModle.setAPPRAISE_MIDDLE(typeChange.object2String(list.get(2).get("NOTE")));
		chanpinModle.setAPPRAISE_BAD(typeChange.object2String(list.get(3).get("NOTE")));
	}

	/**
	 * 设置最新评论
	 */
	private void setChanpinFirstCommentInfo(ChanpinModle chanpinModle,HashMap<String,Object> hashMap){
		// A record without a FIRST_COMMENT map leaves the product's first comment unset instead of
		// attaching an empty comment.
		if (hashMap == null){
			return;
		}
		// Builds a new comment from the map's own keys; every field is copied as a string,
		// including the credit level and credit point.
		CommentModle commentModle=new CommentModle();
		commentModle.setCOMMENTS(typeChange.object2String(hashMap.get("COMMENTS")));
		commentModle.setCREDITLEVEL(typeChange.object2String(hashMap.get("CREDITLEVEL")));
		commentModle.setCREDITPOINT(typeChange.object2String(hashMap.get("CREDITPOINT")));
		commentModle.setNICKNAME(typeChange.object2String(hashMap.get("NICKNAME")));
		commentModle.setPHOTOURL(typeChange.object2String(hashMap.get("PHOTOURL")));
		commentModle.setBUYCOLORNAME(typeChange.object2String(hashMap.get("BUYCOLORNAME")));
		commentModle.setBUYSIZENAME(typeChange.object2String(hashMap.get("BUYSIZENAME")));
		commentModle.setCOMMENTTIMENAME(typeChange.object2String(hashMap.get("COMMENTTIMENAME")));

		chanpinModle.setFIRST_COMMENT(commentModle);

	}

	/**
	 * 设置图文信息
	 */
	private void setChanpinRichTextInfo(ChanpinModle chanpinModle,List<HashMap<String,Object>> mlist){
		// A null or empty section leaves the product's rich text list unset rather than setting an
		// empty list.
		if(mlist == null || mlist.size()==0 ){
			return;
		}
		List<RichTextModle> richTextDataList=new ArrayList<>();
		// Entries keep the server order; ITMODE becomes the type and ITVALUE the value, and each
		// element must be a non-null map or get throws NullPointerException.
		for (int i=0;i<mlist.size();i++){
			RichTextModle richTextModle=new RichTextModle();
			richTextModle.setType(typeChange.object2String(mlist.get(i).get("ITMODE")));
			richTextModle.setValue(typeChange.object2String(mlist.get(i).get("ITVALUE")));

			richTextDataList.add(richTextModle);
		}

		chanpinModle.setRICHTEXTDATALIST(richTextDataList);

	}
	/**
	 * 设置产品图片集合信息
	 */
	private void setChanpinImagesInfo(ChanpinModle chanpinModle,List<HashMap<String,Object>> list){
		// As with rich text, a null or empty IMAGES section leaves the image list unset.
		if(list == null || list.size()==0 ){
			return;
		}
		List<ImageUpdateModle>  imagesNameLists=new ArrayList<>();
		// Each element yields one image entry with its NAME and URL copied as strings, in the
		// order received.
		for (int i=0;i<list.size();i++){
			ImageUpdateModle imageUpdateModle=new ImageUpdateModle();
			imageUpdateModle.setNAME(typeChange.object2String(list.get(i).get("NAME")));
			imageUpdateModle.setURL(typeChange.object2String(list.get(i).get("URL")));
			imagesNameLists.add(imageUpdateModle);
		}
		chanpinModle.setIMAGESLIST(imagesNameLists);

	}

	/**
	 * 货源图文信息设置
	 */
	private void setHuoyuanRichTextInfo(HuoyuanInfo huoyuanInfo,List<HashMap<String,Object>> mlist){
		// Follows the same mapping as the product rich text helper, ITMODE to type and ITVALUE to
		// value, but writes into a supply listing.
		if(mlist == null || mlist.size()==0 ){
			return;
		}
		List<RichTextModle> richTextDataList=new ArrayList<>();
		for (int i=0;i<mlist.size();i++){
			RichTextModle richTextModle=new RichTextModle();
			richTextModle.setType(typeChange.object2String(mlist.get(i).get("ITMODE")));
			richTextModle.setValue(typeChange.object2String(mlist.get(i).get("ITVALUE")));

			richTextDataList.add(richTextModle);
		}

		huoyuanInfo.setRICHTEXTDATALIST(richTextDataList);

	}
	/**
	 * 设置货源图片集合
	 */
	private void setHuoyuanImagesInfo(HuoyuanInfo huoyuanInfo,List<HashMap<String,Object>> list){
		// Null or empty input leaves the supply listing's image list unset; each element must be a
		// non-null map.
		if(list == null || list.size()==0 ){
			return;
		}
		List<ImageUpdateModle>  imagesNameLists=new ArrayList<>();
		for (int i=0;i<list.size();i++){
			ImageUpdateModle imageUpdateModle=new ImageUpdateModle();
			imageUpdateModle.setNAME(typeChange.object2String(list.get(i).get("NAME")));
			imageUpdateModle.setURL(typeChange.object2String(list.get(i).get("URL")));
			imagesNameLists.add(imageUpdateModle);
		}
		huoyuanInfo.setIMAGESLIST(imagesNameLists);

	}


	/**
	 * 将原始数据转化成针对产品相关信息的实体类的封装
	 * @param hashMap 原始数据
	 * @return 转化后的产品实体类 原始数据为空时返回null
     */
	public ChanpinModle getChanpinInfo(HashMap<String,Object> hashMap){
		// A missing record yields null, which the list method stores as-is in its result.
		if (hashMap == null){
			return null;
		}

		// Scalar fields are filled first, then the four nested sections are converted by the
		// helpers at the end.
		ChanpinModle chanpinModle=new ChanpinModle();

		chanpinModle.setADDRESS(typeChange.object2String(hashMap.get("ADDRESS")));
		chanpinModle.setADDRESSNAME(typeChange.object2String(hashMap.get("ADDRESSNAME")));
		chanpinModle.setAGEGROUP(typeChange.object2String(hashMap.get("AGEGROUP")));
		chanpinModle.setAGEGROUPNAME(typeChange.object2String(hashMap.get("AGEGROUPNAME")));
		chanpinModle.setENDDATE(typeChange.object2String(hashMap.get("ENDDATE")));
		chanpinModle.setENDDATENAME(typeChange.object2String(hashMap.get("ENDDATENAME")));
		chanpinModle.setFAULT(typeChange.object2String(hashMap.get("FAULT")));
		chanpinModle.setFAULTNAME(typeChange.object2String(hashMap.get("FAULTNAME")));
		chanpinModle.setGOODSSET(typeChange.object2String(hashMap.get("GOODSSET")));
		chanpinModle.setGOODSSETNAME(typeChange.object2String(hashMap.get("GOODSSETNAME")));
		chanpinModle.setDEALMODE(typeChange.object2String(hashMap.get("DEALMODE")));
		chanpinModle.setDEALMODENAME(typeChange.object2String(hashMap.get("DEALMODENAME")));
		// These two casts only check at run time that the value is a List; a null value passes
		// through as null, another type throws ClassCastException, and element types are not
		// checked until the strings are read.
		chanpinModle.setIMAGEURL((List<String>)hashMap.get("IMAGEURL"));
		chanpinModle.setIMAGEURL_HIGHT((List<String>)hashMap.get("IMAGEURL_HIGHT"));
		chanpinModle.setINVENTORYYEAR(typeChange.object2String(hashMap.get("INVENTORYYEAR")));
		chanpinModle.setINVENTORYYEARNAME(typeChange.object2String(hashMap.get("INVENTORYYEARNAME")));
		chanpinModle.setLOGISTICSSET(typeChange.object2String(hashMap.get("LOGISTICSSET")));
		chanpinModle.setLOGISTICSSETNAME(typeChange.object2String(hashMap.get("LOGISTICSSETNAME")));
		chanpinModle.setNOTE(typeChange.object2String(hashMap.get("NOTE")));
		chanpinModle.setNUM(typeChange.object2String(hashMap.get("NUM")));
		chanpinModle.setNUMNAME(typeChange.object2String(hashMap.get("NUMNAME")));
		chanpinModle.setPACKAGENOTENAME(typeChange.object2String(hashMap.get("PACKAGENOTENAME")));
		chanpinModle.setPACKAGENOTE(typeChange.object2String(hashMap.get("PACKAGENOTE")));
		chanpinModle.setPRICE(typeChange.object2String(hashMap.get("PRICE")));
		chanpinModle.setPRICENAME(typeChange.object2String(hashMap.get("PRICENAME")));
		// The record key is spelled PRODUCTNO and PRODUCTTYPE while the setters use PRODUCE, so a
		// rename on either side must keep these pairs lined up.
		chanpinModle.setPRODUCENO(typeChange.object2String(hashMap.get("PRODUCTNO")));
		chanpinModle.setPRODUCETYPE(typeChange.object2String(hashMap.get("PRODUCTTYPE")));
		chanpinModle.setPRODUCETYPENAME(typeChange.object2String(hashMap.get("PRODUCTTYPENAME")));
		chanpinModle.setPUBDATETIMENAME(typeChange.object2String(hashMap.get("PUBDATETIMENAME")));
		chanpinModle.setPUBMARK(typeChange.object2String(hashMap.get("PUBMARK")));
		chanpinModle.setPUSHMARK(typeChange.object2String(hashMap.get("PUSHMARK")));
		chanpinModle.setTOPMARK(typeChange.object2String(hashMap.get("TOPMARK")));
		chanpinModle.setSEASON(typeChange.object2String(hashMap.get("SEASON")));
		chanpinModle.setSEASONNAME(typeChange.object2String(hashMap.get("SEASONNAME")));
		chanpinModle.setSIZEFULL(typeChange.object2String(hashMap.get("SIZEFULL")));
		chanpinModle.setSIZEFULLNAME(typeChange.object2String(hashMap.get("SIZEFULLNAME")));
		chanpinModle.setTHICKNESS(typeChange.object2String(hashMap.get("THICKNESS")));
		chanpinModle.setTITLE(typeChange.object2String(hashMap.get("TITLE")));
		chanpinModle.setUNIT(typeChange.object2String(hashMap.get("UNIT")));
		chanpinModle.setUNITNAME(typeChange.object2String(hashMap.get("UNITNAME")));
		chanpinModle.setUSERNAME(typeChange.object2String(hashMap.get("USERNAME")));
		chanpinModle.setWEIGHT(typeChange.object2String(hashMap.get("WEIGHT")));
		chanpinModle.setWORKMANSHIPNAME(typeChange.object2String(hashMap.get("WORKMANSHIPNAME")));

		chanpinModle.setLEFTDATENAME(typeChange.object2String(hashMap.get("LEFTDATENAME")));
		chanpinModle.setLEFTDATESHOW(typeChange.object2String(hashMap.get("LEFTDATESHOW")));
		chanpinModle.setFABRICNAME(typeChange.object2String(hashMap.get("FABRICNAME")));
		chanpinModle.setTHICKNESSNAME(typeChange.object2String(hashMap.get("THICKNESSNAME")));
		// The three numbered price and scope pairs are copied as flat strings here; unlike
		// getChanpinSimpleInfo, no PFPRICE list is built for the full product.
		chanpinModle.setWHOLESALEPRICE1(typeChange.object2String(hashMap.get("WHOLESALEPRICE1")));
		chanpinModle.setWHOLESALEPRICE2(typeChange.object2String(hashMap.get("WHOLESALEPRICE2")));
		chanpinModle.setWHOLESALEPRICE3(typeChange.object2String(hashMap.get("WHOLESALEPRICE3")));
		chanpinModle.setWHOLESALESCOPE1(typeChange.object2String(hashMap.get("WHOLESALESCOPE1")));
		chanpinModle.setWHOLESALESCOPE2(typeChange.object2String(hashMap.get("WHOLESALESCOPE2")));
		chanpinModle.setWHOLESALESCOPE3(typeChange.object2String(hashMap.get("WHOLESALESCOPE3")));
		chanpinModle.setONLINEMARK(typeChange.object2String(hashMap.get("ONLINEMARK")));
		chanpinModle.setONLINEMARKNAME(typeChange.object2String(hashMap.get("ONLINEMARKNAME")));

		chanpinModle.setPID(typeChange.object2String(hashMap.get("PID")));
		chanpinModle.setDID(typeChange.object2String(hashMap.get("DID")));
		chanpinModle.setCID(typeChange.object2String(hashMap.get("CID")));
		chanpinModle.setCNAME(typeChange.object2String(hashMap.get("CNAME")));
		chanpinModle.setDNAME(typeChange.object2String(hashMap.get("DNAME")));
		chanpinModle.setPNAME(typeChange.object2String(hashMap.get("PNAME")));

		chanpinModle.setCOLOR(typeChange.object2String(hashMap.get("COLOR")));
		chanpinModle.setCOLORNAME(typeChange.object2String(hashMap.get("COLORNAME")));
		chanpinModle.setSIZE(typeChange.object2String(hashMap.get("SIZE")));
		chanpinModle.setSIZENAME(typeChange.object2String(hashMap.get("SIZENAME")));

		chanpinModle.setSALENUMNAME(typeChange.object2String(hashMap.get("SALENUMNAME")));

		// Each nested section is cast to its expected shape before the helper sees it; every
		// helper returns early on null, so records without these keys still convert.
		setChanpinAppraiseInfo(chanpinModle,(List<HashMap<String,Object>>)hashMap.get("COMMENTS_TOTAL"));
		setChanpinFirstCommentInfo(chanpinModle,(HashMap<String,Object>)hashMap.get("FIRST_COMMENT"));
		setChanpinRichTextInfo(chanpinModle,(List<HashMap<String,Object>>)hashMap.get("IMAGETEXT"));
		setChanpinImagesInfo(chanpinModle,(List<HashMap<String,Object>>)hashMap.get("IMAGES"));



		return chanpinModle;
	}

	/**
	 * 将后台获取到的多个产品信息全部转化为封装好的实体类
	 * @param hashMaps 获取到的产品数据
     * @return 返回值 若是后台返回数据不为空 则返回相应的转化完成的实体类 反之则返回null
     */
	public List<ChanpinModle> getChanpinInfos(List<HashMap<String,Object>> hashMaps){
		// Starts as null so an absent or empty input returns null instead of an empty list, for
		// example an empty list in gives null out.
		List<ChanpinModle> chanpinModles=null;
		if (hashMaps != null && hashMaps.size() >= 1) {
			chanpinModles = new ArrayList<>();
			for (int i = 0; i < hashMaps.size(); i++) {
				// A null element yields a null entry, so three records with the middle one null
				// give a list of size three with null at index 1.
				ChanpinModle chanpinModle=getChanpinInfo(hashMaps.get(i));
				chanpinModles.add(chanpinModle);
			}
		}
		return chanpinModles;
	}


	/**
	 * 获取产品批发价格信息
	 * @param hashMaps 从底层数据获取到的数据
     * @return 返回key值转化为可观字符的集合
     */
	private List<PFPriceModle> getPFPrices(List<HashMap<String,Object>> hashMaps){
		// Null input gives null, but an empty list gives an empty list, unlike the public list
		// methods, which return null for empty input.
		if (hashMaps == null){
			return null;
		}

		List<PFPriceModle> pfPriceModles =new ArrayList<>();

		for (int i=0;i<hashMaps.size();i++){
			PFPriceModle pfPriceModle=new PFPriceModle();
			// The key names WHOLESALEPRCICE and WHOLESALEPSCOLE are read exactly as spelled and
			// must match the backend's keys; each element must be a non-null map.
			pfPriceModle.setWHOLESALEPRCICE(typeChange.object2String(hashMaps.get(i).get("WHOLESALEPRCICE")));
			pfPriceModle.setWHOLESALEPSCOLE(typeChange.object2String(hashMaps.get(i).get("WHOLESALEPSCOLE")));

			pfPriceModles.add(pfPriceModle);
		}
		return pfPriceModles;

	}

	/**
	 * 获取到产品的简单实体类转化类
	 * @param hashMap 未转化的实体类原始数据
     * @return 转化后的产品简单实体类 原始数据为空时返回null
     */
	public ChanpinSimpleModle getChanpinSimpleInfo(HashMap<String,Object> hashMap){
		// A null record gives null; otherwise only the listing fields needed for a compact product
		// are copied.
		if (hashMap == null){
			return null;
		}
		ChanpinSimpleModle chanpinModle=new ChanpinSimpleModle();

		// Same unchecked list casts as the full product: a null value stays null and a non-List
		// value throws ClassCastException.
		chanpinModle.setIMAGEURL((List<String>)hashMap.get("IMAGEURL"));
		chanpinModle.setIMAGEURL_HIGHT((List<String>)hashMap.get("IMAGEURL_HIGHT"));
		chanpinModle.setTITLE(typeChange.object2String(hashMap.get("TITLE")));
		chanpinModle.setUNITNAME(typeChange.object2String(hashMap.get("UNITNAME")));
		chanpinModle.setFIRSTIMAGE(typeChange.object2String(hashMap.get("FIRSTIMAGE")));
		chanpinModle.setPRICENAME(typeChange.object2String(hashMap.get("PRICENAME")));
		chanpinModle.setPRODUCTNO(typeChange.object2String(hashMap.get("PRODUCTNO")));
		chanpinModle.setNUMNAME(typeChange.object2String(hashMap.get("NUMNAME")));
		chanpinModle.setLEFTDATENAME(typeChange.object2String(hashMap.get("LEFTDATENAME")));
		chanpinModle.setLEFTDATESHOW(typeChange.object2String(hashMap.get("LEFTDATESHOW")));

		chanpinModle.setWHOLESALEPRICE1(typeChange.object2String(hashMap.get("WHOLESALEPRICE1")));
		chanpinModle.setWHOLESALEPRICE2(typeChange.object2String(hashMap.get("WHOLESALEPRICE2")));
		chanpinModle.setWHOLESALEPRICE3(typeChange.object2String(hashMap.get("WHOLESALEPRICE3")));
		chanpinModle.setWHOLESALESCOPE1(typeChange.object2String(hashMap.get("WHOLESALESCOPE1")));
		chanpinModle.setWHOLESALESCOPE2(typeChange.object2String(hashMap.get("WHOLESALESCOPE2")));
		chanpinModle.setWHOLESALESCOPE3(typeChange.object2String(hashMap.get("WHOLESALESCOPE3")));
		chanpinModle.setONLINEMARK(typeChange.object2String(hashMap.get("ONLINEMARK")));
		chanpinModle.setONLINEMARKNAME(typeChange.object2String(hashMap.get("ONLINEMARKNAME")));

		// The PFPRICE section becomes a list of price entries; when the key is absent, getPFPrices
		// receives null and the simple product gets a null price list.
		chanpinModle.setPFPrices(getPFPrices((List<HashMap<String,Object>>)hashMap.get("PFPRICE")));
		return chanpinModle;
	}

	/**
	 * 将后台获取到的多个产品信息全部转化为封装好的实体类
	 * @param hashMaps 获取到的产品数据
	 * @return 返回值 若是后台返回数据不为空 则返回相应的转化完成的实体类 反之则返回null
	 */
	public List<ChanpinSimpleModle> getChanpinSimpleInfos(List<HashMap<String,Object>> hashMaps){
		// Same contract as getChanpinInfos: null or empty input returns null, and null elements
		// become null entries.
		List<ChanpinSimpleModle> chanpinModles=null;
		if (hashMaps != null && hashMaps.size() >= 1) {
			chanpinModles = new ArrayList<>();
			for (int i = 0; i < hashMaps.size(); i++) {
				ChanpinSimpleModle chanpinModle=getChanpinSimpleInfo(hashMaps.get(i));
				chanpinModles.add(chanpinModle);
			}
		}
		return chanpinModles;
	}

	/**
	 * 采购图片列表设置
	 */
	private void setBuyImagesInfo(BuyInfo buyInfo,List<HashMap<String,Object>> list){
		// Builds the purchase image list from the IMAGES section; null or empty input leaves it
		// unset.
		if(list == null || list.size()==0 ){
			return;
		}
		List<ImageUpdateModle>  imagesNameLists=new ArrayList<>();
		for (int i=0;i<list.size();i++){
			ImageUpdateModle imageUpdateModle=new ImageUpdateModle();
			imageUpdateModle.setNAME(typeChange.object2String(list.get(i).get("NAME")));
			imageUpdateModle.setURL(typeChange.object2String(list.get(i).get("URL")));
			imagesNameLists.add(imageUpdateModle);
		}
		buyInfo.setIMAGESLIST(imagesNameLists);

	}
	/**
	 * 单个采购信息
     */
	public BuyInfo getBuyInfo(HashMap<String,Object> hashMap){
		// A null record gives null; otherwise a new purchase model is filled from the record's
		// keys.
		if (hashMap ==null){
			return null;
		}
		BuyInfo buyInfo=new BuyInfo();

		buyInfo.setADDRESS(typeChange.object2String(hashMap.get("ADDRESS")));
		buyInfo.setADDRESSNAME(typeChange.object2String(hashMap.get("ADDRESSNAME")));
		buyInfo.setBUYNO(typeChange.object2String(hashMap.get("BUYNO")));
		buyInfo.setBUYTYPENAME(typeChange.object2String(hashMap.get("BUYTYPENAME")));
		buyInfo.setENDDATENAME(typeChange.object2String(hashMap.get("ENDDATENAME")));
		buyInfo.setLEFTDATENAME(typeChange.object2String(hashMap.get("LEFTDATENAME")));
		// IMAGESNAME is read as a plain list of strings for the images field, separate from the
		// IMAGES section of NAME and URL maps handled by setBuyImagesInfo.
		buyInfo.setIMAGES((List<String>)hashMap.get("IMAGESNAME"));
		buyInfo.setIMAGEURL((List<String>)hashMap.get("IMAGEURL"));
		buyInfo.setIMAGEURL_HIGHT((List<String>)hashMap.get("IMAGEURL_HIGHT"));
		buyInfo.setNOTE(typeChange.object2String(hashMap.get("NOTE")));
		buyInfo.setNUM(typeChange.object2String(hashMap.get("NUM")));
		buyInfo.setNUMNAME(typeChange.object2String(hashMap.get("NUMNAME")));
		buyInfo.setPUBDATETIME(typeChange.object2String(hashMap.get("PUBDATETIME")));
		buyInfo.setTITLE(typeChange.object2String(hashMap.get("TITLE")));
		buyInfo.setUNITNAME(typeChange.object2String(hashMap.get("UNITNAME")));
		buyInfo.setUNIT(typeChange.object2String(hashMap.get("UNIT")));
		buyInfo.setUSERNAME(typeChange.object2String(hashMap.get("USERNAME")));
		buyInfo.setTRADEMODENAME(typeChange.object2String(hashMap.get("TRADEMODENAME")));
		buyInfo.setPRICENAME(typeChange.object2String(hashMap.get("PRICENAME")));
		buyInfo.setONLINEMARKNAME(typeChange.object2String(hashMap.get("ONLINEMARKNAME")));
		buyInfo.setONLINEMARK(typeChange.object2String(hashMap.get("ONLINEMARK")));
		buyInfo.setPID(typeChange.object2String(hashMap.get("PID")));
		buyInfo.setDID(typeChange.object2String(hashMap.get("DID")));
		buyInfo.setCID(typeChange.object2String(hashMap.get("CID")));
		buyInfo.setCNAME(typeChange.object2String(hashMap.get("CNAME")));
		buyInfo.setDNAME(typeChange.object2String(hashMap.get("DNAME")));
		buyInfo.setPNAME(typeChange.object2String(hashMap.get("PNAME")));
		buyInfo.setPUSHMARK(typeChange.object2String(hashMap.get("PUSHMARK")));

		buyInfo.setTOPMARK(typeChange.object2String(hashMap.get("TOPMARK")));
		buyInfo.setLOGISTICSSET(typeChange.object2String(hashMap.get("LOGISTICSSET")));
		buyInfo.setLOGISTICSSETNAME(typeChange.object2String(hashMap.get("LOGISTICSSETNAME")));
		buyInfo.setNEEDREGION(typeChange.object2String(hashMap.get("NEEDREGION")));
		buyInfo.setNEEDREGIONNAME(typeChange.object2String(hashMap.get("NEEDREGIONNAME")));
		buyInfo.setLOSE(typeChange.object2String(hashMap.get("LOSE")));

		// Converted last; the cast expects a list of maps, and a null value leaves the image list
		// unset.
		setBuyImagesInfo(buyInfo, (List<HashMap<String,Object>>)hashMap.get("IMAGES"));

		return buyInfo;
	}

	/**
	 * 多个采购信息
     */
	public List<BuyInfo> getBuyInfos(List<HashMap<String,Object>> hashMaps){
		// Null or empty input returns null; otherwise the output has one entry per input record,
		// in the same order, with null for any null record.
		List<BuyInfo> buyInfos=null;
		if (hashMaps != null && hashMaps.size()>=1){
			buyInfos = new ArrayList<>();
			for (int i=0;i<hashMaps.size();i++){
				BuyInfo buyInfo=getBuyInfo(hashMaps.get(i));
				buyInfos.add(buyInfo);
			}
		}
		return  buyInfos;
	}
	
	/**
	 * 单个货源信息
     */
	public HuoyuanInfo getHuoyuanInfo(HashMap<String,Object> hashMap){
		// A null record gives null; otherwise a new supply listing is filled from the record's
		// keys.
		if (hashMap ==null){
			return null;
		}
		HuoyuanInfo mHuoyuanInfo=new HuoyuanInfo();

		mHuoyuanInfo.setADDRESS(typeChange.object2String(hashMap.get("ADDRESS")));
		mHuoyuanInfo.setADDRESSNAME(typeChange.object2String(hashMap.get("ADDRESSNAME")));
		mHuoyuanInfo.setDEALMODE(typeChange.object2String(hashMap.get("DEALMODE")));
		mHuoyuanInfo.setDEALMODENAME(typeChange.object2String(hashMap.get("DEALMODENAME")));
		mHuoyuanInfo.setENDDATE(typeChange.object2String(hashMap.get("ENDDATE")));
		mHuoyuanInfo.setENDDATENAME(typeChange.object2String(hashMap.get("ENDDATENAME")));
		mHuoyuanInfo.setFIRSTIMAGE(typeChange.object2String(hashMap.get("FIRSTIMAGE")));
		// As in getBuyInfo, IMAGESNAME supplies the plain string list while IMAGES, handled at the
		// end, supplies the NAME and URL entries.
		mHuoyuanInfo.setIMAGES((List<String>)hashMap.get("IMAGESNAME"));
		mHuoyuanInfo.setIMAGEURL((List<String>)hashMap.get("IMAGEURL"));
		mHuoyuanInfo.setIMAGEURL_HIGHT((List<String>)hashMap.get("IMAGEURL_HIGHT"));
		// Rich text is converted among the scalar fields, earlier than in getChanpinInfo; the
		// helper writes only the rich text list, and null or empty input leaves it unset.
		setHuoyuanRichTextInfo(mHuoyuanInfo, (List<HashMap<String,Object>>)hashMap.get("IMAGETEXT"));

		mHuoyuanInfo.setINVENTORYNO(typeChange.object2String(hashMap.get("INVENTORYNO")));
		mHuoyuanInfo.setINVENTORYTYPE(typeChange.object2String(hashMap.get("INVENTORYTYPE")));
		mHuoyuanInfo.setINVENTORYTYPENAME(typeChange.object2String(hashMap.get("INVENTORYTYPENAME")));
		mHuoyuanInfo.setINVENTORYYEAR(typeChange.object2String(hashMap.get("INVENTORYYEAR")));
		mHuoyuanInfo.setINVENTORYYEARNAME(typeChange.object2String(hashMap.get("INVENTORYYEARNAME")));
		mHuoyuanInfo.setLEFTDATENAME(typeChange.object2String(hashMap.get("LEFTDATENAME")));
		mHuoyuanInfo.setLEFTDATESHOW(typeChange.object2String(hashMap.get("LEFTDATESHOW")));

		mHuoyuanInfo.setNOTE(typeChange.object2String(hashMap.get("NOTE")));
		mHuoyuanInfo.setNUM(typeChange.object2String(hashMap.get("NUM")));
		mHuoyuanInfo.setNUMNAME(typeChange.object2String(hashMap.get("NUMNAME")));
		mHuoyuanInfo.setPRICE(typeChange.object2String(hashMap.get("PRICE")));
		mHuoyuanInfo.setPRICENAME(typeChange.object2String(hashMap.get("PRICENAME")));
		mHuoyuanInfo.setPUBDATETIME(typeChange.object2String(hashMap.get("PUBDATETIME")));
		mHuoyuanInfo.setPUBDATETIMENAME(typeChange.object2String(hashMap.get("PUBDATETIMENAME")));

		mHuoyuanInfo.setPUBMARK(typeChange.object2String(hashMap.get("PUBMARK")));
		mHuoyuanInfo.setPUSHMARK(typeChange.object2String(hashMap.get("PUSHMARK")));
		mHuoyuanInfo.setTOPMARK(typeChange.object2String(hashMap.get("TOPMARK")));
		mHuoyuanInfo.setTITLE(typeChange.object2String(hashMap.get("TITLE")));
		mHuoyuanInfo.setUNIT(typeChange.object2String(hashMap.get("UNIT")));
		mHuoyuanInfo.setTRADEMODE(typeChange.object2String(hashMap.get("TRADEMODE")));
		mHuoyuanInfo.setTRADEMODENAME(typeChange.object2String(hashMap.get("TRADEMODENAME")));
		mHuoyuanInfo.setUNITNAME(typeChange.object2String(hashMap.get("UNITNAME")));
		mHuoyuanInfo.setUSERNAME(typeChange.object2String(hashMap.get("USERNAME")));

		mHuoyuanInfo.setONLINEMARKNAME(typeChange.object2String(hashMap.get("ONLINEMARKNAME")));
		mHuoyuanInfo.setONLINEMARK(typeChange.object2String(hashMap.get("ONLINEMARK")));
		mHuoyuanInfo.setPID(typeChange.object2String(hashMap.get("PID")));
		mHuoyuanInfo.setDID(typeChange.object2String(hashMap.get("DID")));
		mHuoyuanInfo.setCID(typeChange.object2String(hashMap.get("CID")));
		mHuoyuanInfo.setCNAME(typeChange.object2String(hashMap.get("CNAME")));
		mHuoyuanInfo.setDNAME(typeChange.object2String(hashMap.get("DNAME")));
		mHuoyuanInfo.setPNAME(typeChange.object2String(hashMap.get("PNAME")));

		mHuoyuanInfo.setLOGISTICSSET(typeChange.object2String(hashMap.get("LOGISTICSSET")));
		mHuoyuanInfo.setLOGISTICSSETNAME(typeChange.object2String(hashMap.get("LOGISTICSSETNAME")));
		mHuoyuanInfo.setLOSE(typeChange.object2String(hashMap.get("LOSE")));

		// The IMAGES section must be a list of maps or null; null or empty input leaves the image
		// list unset.
		setHuoyuanImagesInfo(mHuoyuanInfo,(List<HashMap<String,Object>>)hashMap.get("IMAGES"));


		return mHuoyuanInfo;
	}

	/**
	 * 多个货源信息实体类封装
     */
	public List<HuoyuanInfo> getHuoyuanInfos(List<HashMap<String,Object>> hashMaps){
		// Null or empty input returns null; each record is converted by getHuoyuanInfo, so null
		// records become null entries.
		List<HuoyuanInfo> mHuoyuanInfos=null;
		if (hashMaps != null && hashMaps.size() >= 1) {
			mHuoyuanInfos=new ArrayList<>();
			for (int i=0;i<hashMaps.size();i++){
				HuoyuanInfo huoyuanInfo=getHuoyuanInfo(hashMaps.get(i));
				mHuoyuanInfos.add(huoyuanInfo);
			}
		}
		return  mHuoyuanInfos;
	}
	
	
	/*店铺列表实体类转化*/
	public ShopInfo getShopInfo(HashMap<String,Object> hashMap){
		// A null record gives null; otherwise the shop and its goods are built from the same map.
		if (hashMap ==null){
			return null;
		}
		ShopInfo mShopInfo=new ShopInfo();
		
		// The DETAIL section goes through getShopGoodsInfos, so a shop with no DETAIL key or an
		// empty list gets a null goods list rather than an empty one.
		mShopInfo.setShopGoodsInfos(getShopGoodsInfos((List<HashMap<String,Object>>)hashMap.get("DETAIL")));

		// The first image is taken from the LOGONAME key, so FIRSTIMAGE and LOGONAME below always
		// carry the same value.
		mShopInfo.setFIRSTIMAGE(typeChange.object2String(hashMap.get("LOGONAME")));
		mShopInfo.setPRODUCTNUM(typeChange.object2String(hashMap.get("PRODUCTNUM")));
		mShopInfo.setPRODUCTNUMNAME(typeChange.object2String(hashMap.get("PRODUCTNUMNAME")));
		mShopInfo.setREPUTATION(typeChange.object2String(hashMap.get("REPUTATION")));
		mShopInfo.setSALENUM(typeChange.object2String(hashMap.get("SALENUM")));
		mShopInfo.setSALENUMNAME(typeChange.object2String(hashMap.get("SALENUMNAME")));
		mShopInfo.setSHOPNAME(typeChange.object2String(hashMap.get("SHOPNAME")));
		mShopInfo.setSHOPNO(typeChange.object2String(hashMap.get("SHOPNO")));
		mShopInfo.setSHOPRUNTYPE(typeChange.object2String(hashMap.get("SHOPRUNTYPE")));
		// Credit level, and credit score below, are the only fields converted with object2Integer;
		// all other shop fields are strings.
		mShopInfo.setCREDITLEVEL(typeChange.object2Integer(hashMap.get("CREDITLEVEL")));
		mShopInfo.setCREATETIME(typeChange.object2String(hashMap.get("CREATETIME")));

		mShopInfo.setLOGONAME(typeChange.object2String(hashMap.get("LOGONAME")));
		mShopInfo.setSHOPIMAGENAME(typeChange.object2String(hashMap.get("SHOPIMAGENAME")));
		mShopInfo.setCREDITSCORE(typeChange.object2Integer(hashMap.get("CREDITSCORE")));
		mShopInfo.setLOSE(typeChange.object2String(hashMap.get("LOSE")));

		return mShopInfo;
	}
	
	/*店铺列表多个实体类转化*/
	public List<ShopInfo> getShopInfos(List<HashMap<String,Object>> hashMaps){
		List<ShopInfo> mShopInfos=null;
		if (hashMaps != null && hashMaps.size() >= 1) {
			mShopInfos=new ArrayList<>();
			for (int i=0;i<hashMaps.size();i++){
				// Null or empty input returns null; a null record adds a null entry, as
				// getShopInfo returns null for it.
				mShopInfos.add(getShopInfo(hashMaps.get(i)));
			}
		}
		return  mShopInfos;
	}
	
	/*店铺商品信息*/
	public ShopGoodsInfo getShopGoodsInfo(HashMap<String,Object> hashMap){
		// A null record gives null; only four fields are copied for a goods entry.
		if (hashMap ==null){
			return null;
		}
		ShopGoodsInfo mShopGoodsInfo=new ShopGoodsInfo();
		// The price field is filled from the PRICENAME key, not PRICE, so it holds whatever that
		// key carries.
		mShopGoodsInfo.setPRICE(typeChange.object2String(hashMap.get("PRICENAME")));
		mShopGoodsInfo.setPRODUCTNO(typeChange.object2String(hashMap.get("PRODUCTNO")));
		mShopGoodsInfo.setSHOPNO(typeChange.object2String(hashMap.get("SHOPNO")));
		mShopGoodsInfo.setFIRSTIMAGE(typeChange.object2String(hashMap.get("FIRSTIMAGE")));
		return mShopGoodsInfo;
	}
	
	/*店铺商品信息*/
	public List<ShopGoodsInfo> getShopGoodsInfos(List<HashMap<String,Object>> hashMaps){
		List<ShopGoodsInfo> mShopGoodsInfos=null;
		// The test is size() != 0 rather than the >= 1 used elsewhere, but for a list size the two
		// are the same, so empty or null input returns null here as well.
		if (hashMaps != null && hashMaps.size() != 0) {
			mShopGoodsInfos=new ArrayList<>();
			for (int i=0;i<hashMaps.size();i++){
				mShopGoodsInfos.add(getShopGoodsInfo(hashMaps.get(i)));
			}
		}
		return  mShopGoodsInfos;
	}

}
