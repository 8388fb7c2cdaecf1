/*
 * Describes one order: order number, status name, price, shop name and number, a tail string and a
 * refund number, plus a list of goods lines and a list of item entries. writeToParcel writes the
 * two typed lists first and then the seven strings. The protected Parcel constructor reads them
 * back in that exact order and rebuilds the lists through OrderGoodsModle.CREATOR and
 * OrderItemModle.CREATOR.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderModle implements Parcelable {
    /**
     * Either list may be null; writeTypedList records null as a length of -1, and
     * createTypedArrayList turns that back into null rather than an empty list.
     */
    private List<OrderGoodsModle> orderGoodsList;
    private List<OrderItemModle> orderItemList;
    private String ORDERNO;
    private String ORDERSTATUSNAME;
    private String PRICE;
    private String SHOPNAME;
    private String SHOPNO;
    private String TAIL;
    private String REFUNDNO;

    public String getREFUNDNO() {
        return REFUNDNO;
    }

    public void setREFUNDNO(String REFUNDNO) {
        this.REFUNDNO = REFUNDNO;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this order.
     */
    public List<OrderItemModle> getOrderItemList() {
        return orderItemList;
    }

    public void setOrderItemList(List<OrderItemModle> orderItemList) {
        this.orderItemList = orderItemList;
    }

    public List<OrderGoodsModle> getOrderGoodsList() {
        return orderGoodsList;
    }

    public void setOrderGoodsList(List<OrderGoodsModle> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }

    public String getORDERNO() {
        return ORDERNO;
    }

    public void setORDERNO(String ORDERNO) {
        this.ORDERNO = ORDERNO;
    }

    public String getORDERSTATUSNAME() {
        return ORDERSTATUSNAME;
    }

    public void setORDERSTATUSNAME(String ORDERSTATUSNAME) {
        this.ORDERSTATUSNAME = ORDERSTATUSNAME;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getSHOPNAME() {
        return SHOPNAME;
    }

    public void setSHOPNAME(String SHOPNAME) {
        this.SHOPNAME = SHOPNAME;
    }

    public String getSHOPNO() {
        return SHOPNO;
    }

    public void setSHOPNO(String SHOPNO) {
        this.SHOPNO = SHOPNO;
    }

    public String getTAIL() {
        return TAIL;
    }

    public void setTAIL(String TAIL) {
        this.TAIL = TAIL;
    }

    public OrderModle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The goods list goes first and the item list second; swapping these two lines without
        // swapping the matching reads would hand goods data to the item creator.
        dest.writeTypedList(this.orderGoodsList);
        dest.writeTypedList(this.orderItemList);
        dest.writeString(this.ORDERNO);
        dest.writeString(this.ORDERSTATUSNAME);
        dest.writeString(this.PRICE);
        dest.writeString(this.SHOPNAME);
        dest.writeString(this.SHOPNO);
        dest.writeString(this.TAIL);
        dest.writeString(this.REFUNDNO);
    }

    /**
     * Mirrors writeToParcel step for step; one missing or extra read shifts every later field onto
     * the wrong value.
     */
    protected OrderModle(Parcel in) {
        this.orderGoodsList = in.createTypedArrayList(OrderGoodsModle.CREATOR);
        this.orderItemList = in.createTypedArrayList(OrderItemModle.CREATOR);
        this.ORDERNO = in.readString();
        this.ORDERSTATUSNAME = in.readString();
        this.PRICE = in.readString();
        this.SHOPNAME = in.readString();
        this.SHOPNO = in.readString();
        this.TAIL = in.readString();
        this.REFUNDNO = in.readString();
    }
}
