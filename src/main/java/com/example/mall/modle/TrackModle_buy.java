/*
 * Carries one record of eleven string fields and lets Android pass it between components as a
 * Parcelable. writeToParcel and the protected Parcel constructor must handle the fields in the
 * same sequence, because a Parcel stores values by position, not by name. CREATOR is the entry
 * point the platform uses to rebuild instances, and it calls that constructor. The public
 * constructor and setters build an instance by hand, with every field null until set.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackModle_buy implements Parcelable {

    private String VIEWNO;

    public String getVIEWNO() {
        return VIEWNO;
    }

    public void setVIEWNO(String VIEWNO) {
        this.VIEWNO = VIEWNO;
    }

    private String BUYTYPENAME;
    private String DATETIME;
    private String LEFTDATENAME;
    private String PRICENAME;
    private String TITLE;
    private String TRADEMODENAME;
    private String UNITNAME;

    private String ADDRESS;
    private String NUMNAME;

    private String BUYNO;

    public String getBUYNO() {
        return BUYNO;
    }

    public void setBUYNO(String BUYNO) {
        this.BUYNO = BUYNO;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getNUMNAME() {
        return NUMNAME;
    }

    public void setNUMNAME(String NUMNAME) {
        this.NUMNAME = NUMNAME;
    }

    public String getBUYTYPENAME() {
        return BUYTYPENAME;
    }

    public void setBUYTYPENAME(String BUYTYPENAME) {
        this.BUYTYPENAME = BUYTYPENAME;
    }

    public String getDATETIME() {
        return DATETIME;
    }

    public void setDATETIME(String DATETIME) {
        this.DATETIME = DATETIME;
    }

    public String getLEFTDATENAME() {
        return LEFTDATENAME;
    }

    public void setLEFTDATENAME(String LEFTDATENAME) {
        this.LEFTDATENAME = LEFTDATENAME;
    }

    public String getPRICENAME() {
        return PRICENAME;
    }

    public void setPRICENAME(String PRICENAME) {
        this.PRICENAME = PRICENAME;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getTRADEMODENAME() {
        return TRADEMODENAME;
    }

    public void setTRADEMODENAME(String TRADEMODENAME) {
        this.TRADEMODENAME = TRADEMODENAME;
    }

    public String getUNITNAME() {
        return UNITNAME;
    }

    public void setUNITNAME(String UNITNAME) {
        this.UNITNAME = UNITNAME;
    }

    public TrackModle_buy() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in a fixed order that differs from declaration order: VIEWNO is declared first but
     * goes out eighth. flags is ignored, and a null field is written as null and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.BUYTYPENAME);
        dest.writeString(this.DATETIME);
        dest.writeString(this.LEFTDATENAME);
        dest.writeString(this.PRICENAME);
        dest.writeString(this.TITLE);
        dest.writeString(this.TRADEMODENAME);
        dest.writeString(this.UNITNAME);
        dest.writeString(this.VIEWNO);
        dest.writeString(this.ADDRESS);
        dest.writeString(this.NUMNAME);
        dest.writeString(this.BUYNO);
    }

    /**
     * Reads must mirror writeToParcel one for one; swapping two reads, say VIEWNO before UNITNAME,
     * would put the seventh string into VIEWNO and the eighth into UNITNAME with no error. Adding
     * a field means adding it at the same position in both methods.
     */
    protected TrackModle_buy(Parcel in) {
        this.BUYTYPENAME = in.readString();
        this.DATETIME = in.readString();
        this.LEFTDATENAME = in.readString();
        this.PRICENAME = in.readString();
        this.TITLE = in.readString();
        this.TRADEMODENAME = in.readString();
        this.UNITNAME = in.readString();
        this.VIEWNO=in.readString();
        this.ADDRESS = in.readString();
        this.NUMNAME = in.readString();
        this.BUYNO = in.readString();
    }

    /**
     * Must stay public static final and named CREATOR, since Android finds it by that name when
     * unparceling; newArray returns an array of nulls of the requested size.
     */
    public static final Creator<TrackModle_buy> CREATOR = new Creator<TrackModle_buy>() {
        @Override
        public TrackModle_buy createFromParcel(Parcel source) {
            return new TrackModle_buy(source);
        }

        @Override
        public TrackModle_buy[] newArray(int size) {
            return new TrackModle_buy[size];
        }
    };
}
