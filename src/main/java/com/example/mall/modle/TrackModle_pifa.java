/*
 * Holds one record of nine string fields and makes it Parcelable. Its field set and its parcel
 * order, ADDRESS, DATETIME, FIRSTIMAGE, LEFTDATENAME, PRICENAME, PRODUCTNO, TITLE, UNITNAME,
 * VIEWNO, match TrackModle_lingshou, so both classes flatten to the same string sequence.
 * writeToParcel and the protected constructor must move in lockstep, and CREATOR is how Android
 * reaches that constructor.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackModle_pifa implements Parcelable {

    private String ADDRESS;
    private String DATETIME;
    private String FIRSTIMAGE;
    private String LEFTDATENAME;
    private String PRICENAME;
    private String PRODUCTNO;
    private String TITLE;
    private String UNITNAME;

    private String VIEWNO;

    public String getVIEWNO() {
        return VIEWNO;
    }

    public void setVIEWNO(String VIEWNO) {
        this.VIEWNO = VIEWNO;
    }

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

    public TrackModle_pifa() {
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is unused; each field is written once, and null values are allowed and restored as
     * null.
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
     * Position, not name, links each read to its write: with nine strings, inserting a new read at
     * the front would put ADDRESS's value into the new field and push every later value one slot
     * along, leaving VIEWNO with UNITNAME's value.
     */
    protected TrackModle_pifa(Parcel in) {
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
     * Kept public static final under this name so the platform can find it; newArray makes a
     * null-filled array of the requested size.
     */
    public static final Creator<TrackModle_pifa> CREATOR = new Creator<TrackModle_pifa>() {
        @Override
        public TrackModle_pifa createFromParcel(Parcel source) {
            return new TrackModle_pifa(source);
        }

        @Override
        public TrackModle_pifa[] newArray(int size) {
            return new TrackModle_pifa[size];
        }
    };
}
