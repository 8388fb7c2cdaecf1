/*
 * Holds one CODENAME and CODENO pair and parcels it, writing and reading the two strings in the
 * same order. CityModle relies on its CREATOR to rebuild each entry of its district list.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 区县modle
 */
public class DistrictModle implements Parcelable {
    private String CODENAME;
    private String CODENO;

    public String getCODENAME() {
        return CODENAME;
    }

    public void setCODENAME(String CODENAME) {
        this.CODENAME = CODENAME;
    }

    public String getCODENO() {
        return CODENO;
    }

    public void setCODENO(String CODENO) {
        this.CODENO = CODENO;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CODENAME is written before CODENO, and the Parcel constructor reads them in that order;
        // swapping one side alone would exchange the two values.
        dest.writeString(this.CODENAME);
        dest.writeString(this.CODENO);
    }

    public DistrictModle() {
    }

    protected DistrictModle(Parcel in) {
        this.CODENAME = in.readString();
        this.CODENO = in.readString();
    }

    /**
     * Must stay public and static because CityModle passes it to createTypedArrayList.
     */
    public static final Parcelable.Creator<DistrictModle> CREATOR = new Parcelable.Creator<DistrictModle>() {
        @Override
        public DistrictModle createFromParcel(Parcel source) {
            return new DistrictModle(source);
        }

        @Override
        public DistrictModle[] newArray(int size) {
            return new DistrictModle[size];
        }
    };
}
