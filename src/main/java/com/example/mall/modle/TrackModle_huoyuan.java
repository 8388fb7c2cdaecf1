/*
 * Holds one record of twelve string fields, including INVENTORYNO, INVENTORYTYPENAME and
 * DEALMODENAME, and makes it Parcelable so it can cross Android component boundaries. The public
 * constructor and setters fill an instance, writeToParcel flattens the twelve strings in one fixed
 * order, and CREATOR calls the protected Parcel constructor, which reads them back in that same
 * order. Because a Parcel keeps no field names, those two matching sequences are the only link
 * between written and restored values.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackModle_huoyuan implements Parcelable {
    private String INVENTORYNO;

    public String getINVENTORYNO() {
        return INVENTORYNO;
    }

    public void setINVENTORYNO(String INVENTORYNO) {
        this.INVENTORYNO = INVENTORYNO;
    }

    private String TITLE;

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    private String ADDRESS;

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    private String DATETIME;
    private String DEALMODENAME;
    private String FIRSTIMAGE;
    private String INVENTORYTYPENAME;
    private String LEFTDATENAME;
    private String PRICENAME;
    private String TRADEMODENAME;
    private String UNITNAME;
    private String VIEWNO;

    public String getUNITNAME() {
        return UNITNAME;
    }

    public void setUNITNAME(String UNITNAME) {
        this.UNITNAME = UNITNAME;
    }

    public String getDATETIME() {
        return DATETIME;
    }

    public void setDATETIME(String DATETIME) {
        this.DATETIME = DATETIME;
    }

    public String getDEALMODENAME() {
        return DEALMODENAME;
    }

    public void setDEALMODENAME(String DEALMODENAME) {
        this.DEALMODENAME = DEALMODENAME;
    }

    public String getFIRSTIMAGE() {
        return FIRSTIMAGE;
    }

    public void setFIRSTIMAGE(String FIRSTIMAGE) {
        this.FIRSTIMAGE = FIRSTIMAGE;
    }

    public String getINVENTORYTYPENAME() {
        return INVENTORYTYPENAME;
    }

    public void setINVENTORYTYPENAME(String INVENTORYTYPENAME) {
        this.INVENTORYTYPENAME = INVENTORYTYPENAME;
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

    public String getTRADEMODENAME() {
        return TRADEMODENAME;
    }

    public void setTRADEMODENAME(String TRADEMODENAME) {
        this.TRADEMODENAME = TRADEMODENAME;
    }

    public String getVIEWNO() {
        return VIEWNO;
    }

    public void setVIEWNO(String VIEWNO) {
        this.VIEWNO = VIEWNO;
    }

    public TrackModle_huoyuan() {
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors inside.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is the contract: the last three writes are ADDRESS, TITLE and INVENTORYNO even
     * though those three are declared first, so declaration order gives no hint of the layout. A
     * null field is written and restored as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.DATETIME);
        dest.writeString(this.DEALMODENAME);
        dest.writeString(this.FIRSTIMAGE);
        dest.writeString(this.INVENTORYTYPENAME);
        dest.writeString(this.LEFTDATENAME);
        dest.writeString(this.PRICENAME);
        dest.writeString(this.TRADEMODENAME);
        dest.writeString(this.UNITNAME);
        dest.writeString(this.VIEWNO);
        dest.writeString(this.ADDRESS);
        dest.writeString(this.TITLE);
        dest.writeString(this.INVENTORYNO);
    }

    /**
     * Each read takes the next string in the parcel; if one read were dropped, every later field
     * would shift by one, for example TITLE would receive the value written for INVENTORYNO.
     */
    protected TrackModle_huoyuan(Parcel in) {
        this.DATETIME = in.readString();
        this.DEALMODENAME = in.readString();
        this.FIRSTIMAGE = in.readString();
        this.INVENTORYTYPENAME = in.readString();
        this.LEFTDATENAME = in.readString();
        this.PRICENAME = in.readString();
        this.TRADEMODENAME = in.readString();
        this.UNITNAME = in.readString();
        this.VIEWNO = in.readString();
        this.ADDRESS = in.readString();
        this.TITLE = in.readString();
        this.INVENTORYNO = in.readString();
    }

    /**
     * Android looks this field up by its exact name when rebuilding the object, so its name and
     * public static final modifiers must stay; newArray only allocates a null-filled array.
     */
    public static final Creator<TrackModle_huoyuan> CREATOR = new Creator<TrackModle_huoyuan>() {
        @Override
        public TrackModle_huoyuan createFromParcel(Parcel source) {
            return new TrackModle_huoyuan(source);
        }

        @Override
        public TrackModle_huoyuan[] newArray(int size) {
            return new TrackModle_huoyuan[size];
        }
    };
}
