/*
 * Parcelable bean describing one action available on an order. Its three strings are written to a
 * Parcel in a fixed order and read back in that same order by the protected constructor, which
 * CREATOR calls when Android rebuilds the object from an Intent or Bundle.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单可执行的操作：操作代码、按钮文字、是否突出显示("1")
 */
public class OrderItemModle implements Parcelable {

    private String ITEMID;
    private String ITEMNAME;
    private String SETCOLOR;

    public String getITEMID() {
        return ITEMID;
    }

    public void setITEMID(String ITEMID) {
        this.ITEMID = ITEMID;
    }

    public String getITEMNAME() {
        return ITEMNAME;
    }

    public void setITEMNAME(String ITEMNAME) {
        this.ITEMNAME = ITEMNAME;
    }

    public String getSETCOLOR() {
        return SETCOLOR;
    }

    public void setSETCOLOR(String SETCOLOR) {
        this.SETCOLOR = SETCOLOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order ITEMID, ITEMNAME, SETCOLOR must match the read order in the Parcel
        // constructor, or fields come back swapped.
        dest.writeString(this.ITEMID);
        dest.writeString(this.ITEMNAME);
        dest.writeString(this.SETCOLOR);
    }

    public OrderItemModle() {
    }

    protected OrderItemModle(Parcel in) {
        this.ITEMID = in.readString();
        this.ITEMNAME = in.readString();
        this.SETCOLOR = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to unmarshal the class; without it,
     * reading an OrderItemModle from a Parcel fails.
     */
    public static final Creator<OrderItemModle> CREATOR = new Creator<OrderItemModle>() {
        @Override
        public OrderItemModle createFromParcel(Parcel source) {
            return new OrderItemModle(source);
        }

        @Override
        public OrderItemModle[] newArray(int size) {
            return new OrderItemModle[size];
        }
    };
}
