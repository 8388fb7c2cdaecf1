/*
 * Pairs a HuoyuanInfo with this class's own FAVORITENO and LOSE strings and parcels all three,
 * writing the nested object as a whole Parcelable. This LOSE is a separate field from
 * HuoyuanInfo's LOSE, and nothing here keeps the two equal.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class Huoyuan_CollectModle implements Parcelable {


    public String getLOSE() {
        return LOSE;
    }

    public void setLOSE(String LOSE) {
        this.LOSE = LOSE;
    }

    private String FAVORITENO;
    private String LOSE;

    public String getFAVORITENO() {
        return FAVORITENO;
    }

    public void setFAVORITENO(String FAVORITENO) {
        this.FAVORITENO = FAVORITENO;
    }

    public HuoyuanInfo getHuoyuanInfo() {
        return huoyuanInfo;
    }

    public void setHuoyuanInfo(HuoyuanInfo huoyuanInfo) {
        this.huoyuanInfo = huoyuanInfo;
    }

    private HuoyuanInfo huoyuanInfo;

    public Huoyuan_CollectModle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.FAVORITENO);
        dest.writeString(this.LOSE);
        // writeParcelable stores the class name before the object, which lets readParcelable
        // locate HuoyuanInfo.CREATOR. A null huoyuanInfo is written as a marker and reads back as
        // null. The value 0 is passed in place of the caller's flags.
        dest.writeParcelable(this.huoyuanInfo, 0);
    }

    protected Huoyuan_CollectModle(Parcel in) {
        this.FAVORITENO = in.readString();
        this.LOSE = in.readString();
        this.huoyuanInfo = in.readParcelable(HuoyuanInfo.class.getClassLoader());
    }

    public static final Creator<Huoyuan_CollectModle> CREATOR = new Creator<Huoyuan_CollectModle>() {
        @Override
        public Huoyuan_CollectModle createFromParcel(Parcel source) {
            return new Huoyuan_CollectModle(source);
        }

        @Override
        public Huoyuan_CollectModle[] newArray(int size) {
            return new Huoyuan_CollectModle[size];
        }
    };
}
