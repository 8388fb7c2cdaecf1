/*
 * Pairs the FAVORITENO and LOSE strings with one nested ChanpinModle and carries all three through
 * an Android Parcel, writing and reading them in the same order. The nested object is flattened by
 * its own Parcelable code, so this class depends on ChanpinModle being Parcelable.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的收藏的商品modle
 */
public class Chanpin_CollectModle implements Parcelable {
    //收藏编号
    private String FAVORITENO;
    private String LOSE;
    /*商品modle*/
    private ChanpinModle chanpinModle;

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

    public ChanpinModle getChanpinModle() {
        return chanpinModle;
    }

    public void setChanpinModle(ChanpinModle chanpinModle) {
        this.chanpinModle = chanpinModle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.FAVORITENO);
        dest.writeString(this.LOSE);
        // writeParcelable stores the class name before the object's data, and a null chanpinModle
        // is written as a null marker that reads back as null; the flags here are fixed at 0
        // rather than forwarded.
        dest.writeParcelable(this.chanpinModle, 0);
    }

    public Chanpin_CollectModle() {
    }

    protected Chanpin_CollectModle(Parcel in) {
        this.FAVORITENO = in.readString();
        this.LOSE = in.readString();
        // The ChanpinModle class loader resolves the class name written above, and this read must
        // stay third to match the write order.
        this.chanpinModle = in.readParcelable(ChanpinModle.class.getClassLoader());
    }

    public static final Parcelable.Creator<Chanpin_CollectModle> CREATOR = new Parcelable.Creator<Chanpin_CollectModle>() {
        @Override
        public Chanpin_CollectModle createFromParcel(Parcel source) {
            return new Chanpin_CollectModle(source);
        }

        @Override
        public Chanpin_CollectModle[] newArray(int size) {
            return new Chanpin_CollectModle[size];
        }
    };
}
