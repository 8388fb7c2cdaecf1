/*
 * Holds one ordered goods line as eight nullable strings (colour name, first image, note,
 * quantity, price name, product number, size name and title) and moves it across Android Parcels.
 * writeToParcel emits the fields in a fixed sequence, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence, so the two lists must always
 * change together. OrderModle carries a list of these and rebuilds it with this class's CREATOR.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderGoodsModle implements Parcelable {
    private String COLORNAME;
    private String FIRSTIMAGE;
    private String NOTE;
    /**
     * The quantity is stored as a String like every other field here, and nothing in this class
     * parses or validates it.
     */
    private String NUM;
    private String PRICENAME;
    private String PRODUCTNO;
    private String SIZENAME;
    private String TITLE;

    public String getCOLORNAME() {
        return COLORNAME;
    }

    public void setCOLORNAME(String COLORNAME) {
        this.COLORNAME = COLORNAME;
    }

    public String getFIRSTIMAGE() {
        return FIRSTIMAGE;
    }

    public void setFIRSTIMAGE(String FIRSTIMAGE) {
        this.FIRSTIMAGE = FIRSTIMAGE;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    public String getNUM() {
        return NUM;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public String getPRICENAME() {
        return PRICENAME;
    }

    public void setPRICENAME(String PRICENAME) {
        this.PRICENAME = PRICENAME;
    }

    public String getPRODUCTNO() {
        return PRODUCTNO;
    }

    public void setPRODUCTNO(String PRODUCTNO) {
        this.PRODUCTNO = PRODUCTNO;
    }

    public String getSIZENAME() {
        return SIZENAME;
    }

    public void setSIZENAME(String SIZENAME) {
        this.SIZENAME = SIZENAME;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so each value is known only by its position; the
        // constructor below must read in exactly this order.
        dest.writeString(this.COLORNAME);
        dest.writeString(this.FIRSTIMAGE);
        dest.writeString(this.NOTE);
        dest.writeString(this.NUM);
        dest.writeString(this.PRICENAME);
        dest.writeString(this.PRODUCTNO);
        dest.writeString(this.SIZENAME);
        dest.writeString(this.TITLE);
    }

    public OrderGoodsModle() {
    }

    /**
     * Reads the eight strings in the order writeToParcel wrote them; a null that was written as a
     * string comes back as null.
     */
    protected OrderGoodsModle(Parcel in) {
        this.COLORNAME = in.readString();
        this.FIRSTIMAGE = in.readString();
        this.NOTE = in.readString();
        this.NUM = in.readString();
        this.PRICENAME = in.readString();
        this.PRODUCTNO = in.readString();
        this.SIZENAME = in.readString();
        this.TITLE = in.readString();
    }

    /**
     * Used by Parcel.createTypedArrayList in OrderModle to rebuild goods lists; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<OrderGoodsModle> CREATOR = new Parcelable.Creator<OrderGoodsModle>() {
        @Override
        public OrderGoodsModle createFromParcel(Parcel source) {
            return new OrderGoodsModle(source);
        }

        @Override
        public OrderGoodsModle[] newArray(int size) {
            return new OrderGoodsModle[size];
        }
    };
}
