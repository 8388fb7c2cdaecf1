/*
 * Carries four string values between Android components as a Parcelable, with plain getters and
 * setters and no checks. writeToParcel writes INPUTTIMENAME, MODELID, MODELNAME and PRICEMODENAME
 * in that order. The Parcel constructor, reached through CREATOR, reads them back in the same
 * order.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class LogisticsModle implements Parcelable {

    private String INPUTTIMENAME;
    private String MODELID;
    private String MODELNAME;
    private String PRICEMODENAME;

    public String getINPUTTIMENAME() {
        return INPUTTIMENAME;
    }

    public void setINPUTTIMENAME(String INPUTTIMENAME) {
        this.INPUTTIMENAME = INPUTTIMENAME;
    }

    public String getMODELID() {
        return MODELID;
    }

    public void setMODELID(String MODELID) {
        this.MODELID = MODELID;
    }

    public String getMODELNAME() {
        return MODELNAME;
    }

    public void setMODELNAME(String MODELNAME) {
        this.MODELNAME = MODELNAME;
    }

    public String getPRICEMODENAME() {
        return PRICEMODENAME;
    }

    public void setPRICEMODENAME(String PRICEMODENAME) {
        this.PRICEMODENAME = PRICEMODENAME;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout. A null string is written as a null marker and comes back
        // as null, not as an empty string.
        dest.writeString(this.INPUTTIMENAME);
        dest.writeString(this.MODELID);
        dest.writeString(this.MODELNAME);
        dest.writeString(this.PRICEMODENAME);
    }

    public LogisticsModle() {
    }

    protected LogisticsModle(Parcel in) {
        this.INPUTTIMENAME = in.readString();
        this.MODELID = in.readString();
        this.MODELNAME = in.readString();
        this.PRICEMODENAME = in.readString();
    }

    /**
     * The platform finds this field by name when it reads a LogisticsModle from a parcel. newArray
     * returns an array of nulls for the platform to fill.
     */
    public static final Creator<LogisticsModle> CREATOR = new Creator<LogisticsModle>() {
        @Override
        public LogisticsModle createFromParcel(Parcel source) {
            return new LogisticsModle(source);
        }

        @Override
        public LogisticsModle[] newArray(int size) {
            return new LogisticsModle[size];
        }
    };
}
