/*
 * Parcelable summary of one product listed for a shop: price, product number, owning shop number
 * and first image, all strings. writeToParcel writes them in declaration order, and the protected
 * constructor reads that same sequence. ShopInfo parcels a list of these with writeTypedList and
 * rebuilds it with this CREATOR.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopGoodsInfo implements Parcelable {
    private String PRICE;
    private String PRODUCTNO;
    private String SHOPNO;
    private String FIRSTIMAGE;

    public String getFIRSTIMAGE() {
        return FIRSTIMAGE;
    }

    public void setFIRSTIMAGE(String FIRSTIMAGE) {
        this.FIRSTIMAGE = FIRSTIMAGE;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getPRODUCTNO() {
        return PRODUCTNO;
    }

    public void setPRODUCTNO(String PRODUCTNO) {
        this.PRODUCTNO = PRODUCTNO;
    }

    public String getSHOPNO() {
        return SHOPNO;
    }

    public void setSHOPNO(String SHOPNO) {
        this.SHOPNO = SHOPNO;
    }

    public ShopGoodsInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence here is the wire format; any added field has to go at the same position in
        // the constructor.
        dest.writeString(this.PRICE);
        dest.writeString(this.PRODUCTNO);
        dest.writeString(this.SHOPNO);
        dest.writeString(this.FIRSTIMAGE);
    }

    protected ShopGoodsInfo(Parcel in) {
        this.PRICE = in.readString();
        this.PRODUCTNO = in.readString();
        this.SHOPNO = in.readString();
        this.FIRSTIMAGE = in.readString();
    }

    /**
     * Passed to createTypedArrayList by ShopInfo; each element is rebuilt through the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ShopGoodsInfo> CREATOR = new Parcelable.Creator<ShopGoodsInfo>() {
        @Override
        public ShopGoodsInfo createFromParcel(Parcel source) {
            return new ShopGoodsInfo(source);
        }

        @Override
        public ShopGoodsInfo[] newArray(int size) {
            return new ShopGoodsInfo[size];
        }
    };
}
