/*
 * Holds one record of nine string fields and implements Parcelable so Android can carry it between
 * components. writeToParcel and the protected Parcel constructor use the same nine-step order,
 * ADDRESS through VIEWNO, and CREATOR rebuilds instances through that constructor. The public
 * constructor and setters fill an instance by hand, leaving unset fields null.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackModle_lingshou implements Parcelable {
    private String VIEWNO;

    public String getVIEWNO() {
        return VIEWNO;
    }

    public void setVIEWNO(String VIEWNO) {
        this.VIEWNO = VIEWNO;
    }

    private String ADDRESS;
    private String DATETIME;
    private String FIRSTIMAGE;
    private String LEFTDATENAME;
    private String PRICENAME;

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getDATETIME() {
        return DATETIME;
    }

    public void setDATETIME(String DATETIME) {
        this.DATETIME = DATETIME;
    }

    public String getFIRSTIMAGE() {
        return FIRSTIMAGE;
    }

    public void setFIRSTIMAGE(String FIRSTIMAGE) {
        this.FIRSTIMAGE = FIRSTIMAGE;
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

    public String getPRODUCTNO() {
        return PRODUCTNO;
    }

    public void setPRODUCTNO(String PRODUCTNO) {
        this.PRODUCTNO = PRODUCTNO;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getUNITNAME() {
        return UNITNAME;
    }

    public void setUNITNAME(String UNITNAME) {
        this.UNITNAME = UNITNAME;
    }

    /**
     * These three fields are declared after their accessors, which Java allows; their place in the
     * parcel is set by the write and read order, not by where they are declared.
     */
    private String PRODUCTNO;
    private String TITLE;
    private String UNITNAME;

    public TrackModle_lingshou() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * VIEWNO goes last although it is declared first, and the constructor below must keep that
     * placement. Null strings survive the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ADDRESS);
        dest.writeString(this.DATETIME);
        dest.writeString(this.FIRSTIMAGE);
        dest.writeString(this.LEFTDATENAME);
        dest.writeString(this.PRICENAME);
        dest.writeString(this.PRODUCTNO);
        dest.writeString(this.TITLE);
        dest.writeString(this.UNITNAME);
        dest.writeString(this.VIEWNO);
    }

    /**
     * A read out of step would shift values silently, for example reading TITLE before PRODUCTNO
     * swaps those two values.
     */
    protected TrackModle_lingshou(Parcel in) {
        this.ADDRESS = in.readString();
        this.DATETIME = in.readString();
        this.FIRSTIMAGE = in.readString();
        this.LEFTDATENAME = in.readString();
        this.PRICENAME = in.readString();
        this.PRODUCTNO = in.readString();
        this.TITLE = in.readString();
        this.UNITNAME = in.readString();
        this.VIEWNO = in.readString();
    }

    /**
     * Required by the Parcelable contract under this exact name; createFromParcel delegates to the
     * protected constructor and newArray returns a null-filled array.
     */
    public static final Creator<TrackModle_lingshou> CREATOR = new Creator<TrackModle_lingshou>() {
        @Override
        public TrackModle_lingshou createFromParcel(Parcel source) {
            return new TrackModle_lingshou(source);
        }

        @Override
        public TrackModle_lingshou[] newArray(int size) {
            return new TrackModle_lingshou[size];
        }
    };
}
