/*
 * Wraps a FAVORITENO and its own LOSE flag around the full BuyInfo record, and parcels all three.
 * writeToParcel emits FAVORITENO, then LOSE, then the nested BuyInfo. The protected constructor,
 * reached through CREATOR, reads them back in that order.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class Buy_CollectModle implements Parcelable {
    private String FAVORITENO;

    private String LOSE;//"0" 未失效 "1" 已失效

    public String getLOSE() {
        return LOSE;
    }

    public void setLOSE(String LOSE) {
        this.LOSE = LOSE;
    }

    public String getFAVORITENO() {
        return FAVORITENO;
    }

    public void setFAVORITENO(String FAVORITENO) {
        this.FAVORITENO = FAVORITENO;
    }

    public BuyInfo getBuyInfo() {
        return buyInfo;
    }

    public void setBuyInfo(BuyInfo buyInfo) {
        this.buyInfo = buyInfo;
    }

    private BuyInfo buyInfo;

    public static final Creator<Buy_CollectModle> CREATOR = new Creator<Buy_CollectModle>() {
        @Override
        public Buy_CollectModle createFromParcel(Parcel source) {
            return new Buy_CollectModle(source);
        }

        @Override
        public Buy_CollectModle[] newArray(int size) {
            return new Buy_CollectModle[size];
        }
    };

    public Buy_CollectModle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.FAVORITENO);
        dest.writeString(this.LOSE);
        // writeParcelable records BuyInfo's class name before its fields, or a null marker when
        // buyInfo is unset. readParcelable uses BuyInfo's class loader to rebuild the object from
        // this, or returns null.
        dest.writeParcelable(this.buyInfo, 0);
    }

    protected Buy_CollectModle(Parcel in) {
        this.FAVORITENO = in.readString();
        this.LOSE = in.readString();
        this.buyInfo = in.readParcelable(BuyInfo.class.getClassLoader());
    }
}
