/*
 * Parcelable favourite entry for a shop: a favourite number, a LOSE string and a nested ShopInfo.
 * writeToParcel writes the two strings first and the ShopInfo last through writeParcelable, which
 * records the class name before the ShopInfo fields. The protected constructor reads them back in
 * the same order and resolves the nested class with ShopInfo's class loader.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class Shop_CollectModle implements Parcelable {

    private String FAVORITENO;
    private String LOSE;

    private ShopInfo shopInfo;

    public String getFAVORITENO() {
        return FAVORITENO;
    }

    public void setFAVORITENO(String FAVORITENO) {
        this.FAVORITENO = FAVORITENO;
    }

    public String getLOSE() {
        return LOSE;
    }

    public void setLOSE(String LOSE) {
        this.LOSE = LOSE;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public Shop_CollectModle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.FAVORITENO);
        dest.writeString(this.LOSE);
        // Flags of 0 request no special return-value handling; a null shopInfo is written as a
        // null marker and read back as null.
        dest.writeParcelable(this.shopInfo, 0);
    }

    protected Shop_CollectModle(Parcel in) {
        this.FAVORITENO = in.readString();
        this.LOSE = in.readString();
        // ShopInfo's class loader is passed so that the class name written by writeParcelable
        // resolves to ShopInfo and its CREATOR.
        this.shopInfo = in.readParcelable(ShopInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<Shop_CollectModle> CREATOR = new Parcelable.Creator<Shop_CollectModle>() {
        @Override
        public Shop_CollectModle createFromParcel(Parcel source) {
            return new Shop_CollectModle(source);
        }

        @Override
        public Shop_CollectModle[] newArray(int size) {
            return new Shop_CollectModle[size];
        }
    };
}
