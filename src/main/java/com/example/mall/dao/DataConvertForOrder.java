/*
 * Converts order data held as string-keyed maps into order model objects. Single fields are copied
 * by key through object2String; nested lists under "ORDERSUB" and "ITEMS" are turned into goods
 * and item models by the per-entry methods. getOrderModleInfo and getOrderDetailModleInfo share
 * the same nested-list step, and getOrderModleInfos applies getOrderModleInfo to each map. A
 * single lazily created instance is handed out by getInstance.
 */
package com.example.mall.dao;

import com.example.mall.modle.OrderDetailModle;
import com.example.mall.modle.OrderGoodsModle;
import com.example.mall.modle.OrderItemModle;
import com.example.mall.modle.OrderModle;
import com.example.mall.utils.TypeChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataConvertForOrder {

    //单例引用
    private static DataConvertForOrder mInstance = null;
    private TypeChange typeChange;
    
    private DataConvertForOrder(){
        typeChange = TypeChange.getInstance();
    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static DataConvertForOrder getInstance(){
        if(mInstance == null){
            mInstance = new DataConvertForOrder();
        }
        return mInstance;
    }

    /**
     * Null map returns null; absent keys are still passed to object2String, so the model is built
     * whatever keys exist.
     */
    public OrderGoodsModle getOrderGoodsInfo(HashMap<String,Object> map){
        if(map == null) return null;
        OrderGoodsModle goodsInfo = new OrderGoodsModle();
        goodsInfo.setPRICENAME(typeChange.object2String(map.get("PRICENAME")));
        goodsInfo.setPRODUCTNO(typeChange.object2String(map.get("PRODUCTNO")));
        goodsInfo.setCOLORNAME(typeChange.object2String(map.get("COLORNAME")));
        goodsInfo.setTITLE(typeChange.object2String(map.get("TITLE")));
        goodsInfo.setNOTE(typeChange.object2String(map.get("NOTE")));
        goodsInfo.setNUM(typeChange.object2String(map.get("NUM")));
        goodsInfo.setSIZENAME(typeChange.object2String(map.get("SIZENAME")));
        goodsInfo.setFIRSTIMAGE(typeChange.object2String(map.get("FIRSTIMAGE")));
        return goodsInfo;
    }

    /**
     * Copies only the id, name and colour keys of one item entry.
     */
    public OrderItemModle getOrderItemInfo(HashMap<String,Object> map){
        if(map == null) return null;
        OrderItemModle itemInfo = new OrderItemModle();
        itemInfo.setITEMID(typeChange.object2String(map.get("ITEMID")));
        itemInfo.setITEMNAME(typeChange.object2String(map.get("ITEMNAME")));
        itemInfo.setSETCOLOR(typeChange.object2String(map.get("SETCOLOR")));
        return itemInfo;
    }

    public OrderModle getOrderModleInfo(HashMap<String,Object> map){
        if(map == null) return null;
        OrderModle info = new OrderModle();
        info.setPRICE(typeChange.object2String(map.get("PRICE")));
        info.setORDERNO(typeChange.object2String(map.get("ORDERNO")));
        info.setREFUNDNO(typeChange.object2String(map.get("REFUNDNO")));
        info.setTAIL(typeChange.object2String(map.get("TAIL")));
        info.setSHOPNO(typeChange.object2String(map.get("SHOPNO")));
        info.setSHOPNAME(typeChange.object2String(map.get("SHOPNAME")));
        info.setORDERSTATUSNAME(typeChange.object2String(map.get("ORDERSTATUSNAME")));

        // Unchecked casts: a value that is not a List throws ClassCastException here, while a
        // non-map element only fails when read in the loop.
        List<HashMap<String,Object>> list_goods = (List<HashMap<String,Object>>) map.get("ORDERSUB");
        List<HashMap<String,Object>> list_items = (List<HashMap<String,Object>>) map.get("ITEMS");
        // A missing or empty list skips the setter, so the model keeps whatever list it held by
        // default.
        if(list_goods != null && list_goods.size()>0){
            List<OrderGoodsModle> list_goodsInfo = new ArrayList<>();
            for(int i=0;i<list_goods.size();i++){
                // A null entry in the source list adds a null goods model, since getOrderGoodsInfo
                // returns null for it.
                list_goodsInfo.add(getOrderGoodsInfo(list_goods.get(i)));
            }
            info.setOrderGoodsList(list_goodsInfo);
        }
        if(list_items != null && list_items.size()>0){
            List<OrderItemModle> list_itemInfo = new ArrayList<>();
            for(int i=0;i<list_items.size();i++){
                list_itemInfo.add(getOrderItemInfo(list_items.get(i)));
            }
            info.setOrderItemList(list_itemInfo);
        }
        return info;
    }

    public List<OrderModle> getOrderModleInfos(List<HashMap<String,Object>> list){
        // Returns null rather than an empty list for a null or empty input, so callers must check
        // for null.
        if(list == null || list.size() == 0) return null;
        List<OrderModle> infos= new ArrayList<>();
        for(int i=0;i<list.size();i++){
            // Results keep the source order, one model per input map.
            infos.add(getOrderModleInfo(list.get(i)));
        }
        return infos;
    }

    public OrderDetailModle getOrderDetailModleInfo (HashMap<String,Object> map){
        if(map == null) return null;
        OrderDetailModle info = new OrderDetailModle();
        info.setBUYERMESSAGE(typeChange.object2String(map.get("BUYERMESSAGE")));
        info.setCURORDERSTATUS(typeChange.object2String(map.get("CURORDERSTATUS")));
        info.setCURORDERSTATUSNAME(typeChange.object2String(map.get("CURORDERSTATUSNAME")));
        // "ITEMS" is read twice: here as a string, and below as a list of maps for the item
        // models.
        info.setITEMS(typeChange.object2String(map.get("ITEMS")));
        info.setORDERNO(typeChange.object2String(map.get("ORDERNO")));
        info.setREFUNDNO(typeChange.object2String(map.get("REFUNDNO")));
        info.setRECADDRESS(typeChange.object2String(map.get("RECADDRESS")));
        info.setRECMOBILE(typeChange.object2String(map.get("RECMOBILE")));
        info.setRECUSERNAME(typeChange.object2String(map.get("RECUSERNAME")));
        info.setSHOPNAME(typeChange.object2String(map.get("SHOPNAME")));
        info.setSHOPNO(typeChange.object2String(map.get("SHOPNO")));
        info.setWLADDRESS(typeChange.object2String(map.get("WLADDRESS")));
        info.setWLTIME(typeChange.object2String(map.get("WLTIME")));
        // Unchecked cast: the stored list is passed as is, and its elements are only checked as
        // strings when read.
        info.setINFONO((List<String>) map.get("INFONO"));

        List<HashMap<String,Object>> list_goods = (List<HashMap<String,Object>>) map.get("ORDERSUB");
        List<HashMap<String,Object>> list_items = (List<HashMap<String,Object>>) map.get("ITEMS");

        // Same nested conversion as getOrderModleInfo: empty or absent lists leave the setters
        // uncalled.
        if(list_goods != null && list_goods.size()>0){
            List<OrderGoodsModle> list_goodsInfo = new ArrayList<>();
            for(int i=0;i<list_goods.size();i++){
            	list_goodsInfo.add(getOrderGoodsInfo(list_goods.get(i)));
            }
            info.setOrderGoodsList(list_goodsInfo);
        }
        if(list_items != null && list_items.size()>0){
            List<OrderItemModle> list_itemInfo = new ArrayList<>();
            for(int i=0;i<list_items.size();i++){
                list_itemInfo.add(getOrderItemInfo(list_items.get(i)));
            }
            info.setOrderItemList(list_itemInfo);
        }

        return info;
    }


}
