/*
 * Carries one buy listing: text fields, region IDs with display names, status marks, and four
 * image lists, one of them holding ImageUpdateModle objects. Screens can pass it between Android
 * components through a Parcel. The default constructor and setters build an instance,
 * writeToParcel flattens all 35 fields in one fixed sequence, and CREATOR hands a Parcel to the
 * protected constructor, which reads that sequence back. The parcel sequence differs from the
 * field declaration order, so the write method, not the field list, is the reference when adding
 * or moving data. Every value is stored as given, and none is checked or converted here.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BuyInfo implements Parcelable {
    private String ADDRESS;
    private String BUYNO;
    private String BUYTYPENAME;
    private String ENDDATENAME;
    private List<String> IMAGES;
    private List<String> IMAGEURL;
    private List<String> IMAGEURL_HIGHT;
    /**
     * Elements are parcelled by their own ImageUpdateModle write and read code, so that class's
     * field order also forms part of this object's Parcel stream.
     */
    private List<ImageUpdateModle> IMAGESLIST;
    private String NOTE;
    private String PUBDATETIME;
    private String TITLE;
    private String UNIT;
    private String UNITNAME;
    private String USERNAME;
    private String TRADEMODENAME;
    private String PRICENAME;
    private String LEFTDATENAME;
    private String ONLINEMARKNAME;
    private String ONLINEMARK;
    private String NUM;
    private String NUMNAME;
    private String PID;
    private String DID;
    private String CID;
    private String PNAME;
    private String DNAME;
    private String CNAME;
    private String PUSHMARK;
    private String TOPMARK;
    private String LOGISTICSSET;
    private String LOGISTICSSETNAME;
    private String NEEDREGION;
    private String NEEDREGIONNAME;
    private String ADDRESSNAME;
    private String LOSE;//"0" 未失效 "1" 已失效


    public String getLOSE() {
        return LOSE;
    }

    public void setLOSE(String LOSE) {
        this.LOSE = LOSE;
    }

    public String getADDRESSNAME() {
        return ADDRESSNAME;
    }

    public void setADDRESSNAME(String ADDRESSNAME) {
        this.ADDRESSNAME = ADDRESSNAME;
    }

    public String getNEEDREGION() {
        return NEEDREGION;
    }

    public void setNEEDREGION(String NEEDREGION) {
        this.NEEDREGION = NEEDREGION;
    }

    public String getNEEDREGIONNAME() {
        return NEEDREGIONNAME;
    }

    public void setNEEDREGIONNAME(String NEEDREGIONNAME) {
        this.NEEDREGIONNAME = NEEDREGIONNAME;
    }

    public String getLOGISTICSSET() {
        return LOGISTICSSET;
    }

    public void setLOGISTICSSET(String LOGISTICSSET) {
        this.LOGISTICSSET = LOGISTICSSET;
    }

    public String getLOGISTICSSETNAME() {
        return LOGISTICSSETNAME;
    }

    public void setLOGISTICSSETNAME(String LOGISTICSSETNAME) {
        this.LOGISTICSSETNAME = LOGISTICSSETNAME;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it change this
     * BuyInfo. The same holds for the other list getters, and each list setter keeps the list it
     * receives without copying it.
     */
    public List<String> getIMAGEURL() {
        return IMAGEURL;
    }

    public void setIMAGEURL(List<String> IMAGEURL) {
        this.IMAGEURL = IMAGEURL;
    }

    public List<String> getIMAGEURL_HIGHT() {
        return IMAGEURL_HIGHT;
    }

    public void setIMAGEURL_HIGHT(List<String> IMAGEURL_HIGHT) {
        this.IMAGEURL_HIGHT = IMAGEURL_HIGHT;
    }

    public String getNUMNAME() {
        return NUMNAME;
    }

    public void setNUMNAME(String NUMNAME) {
        this.NUMNAME = NUMNAME;
    }

    public String getTOPMARK() {
        return TOPMARK;
    }

    public void setTOPMARK(String TOPMARK) {
        this.TOPMARK = TOPMARK;
    }

    public String getPUSHMARK() {
        return PUSHMARK;
    }

    public void setPUSHMARK(String PUSHMARK) {
        this.PUSHMARK = PUSHMARK;
    }

    public String getUNIT() {
        return UNIT;
    }

    public void setUNIT(String UNIT) {
        this.UNIT = UNIT;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getDID() {
        return DID;
    }

    public void setDID(String DID) {
        this.DID = DID;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getPNAME() {
        return PNAME;
    }

    public void setPNAME(String PNAME) {
        this.PNAME = PNAME;
    }

    public String getDNAME() {
        return DNAME;
    }

    public void setDNAME(String DNAME) {
        this.DNAME = DNAME;
    }

    public String getCNAME() {
        return CNAME;
    }

    public void setCNAME(String CNAME) {
        this.CNAME = CNAME;
    }

    public List<ImageUpdateModle> getIMAGESLIST() {
        return IMAGESLIST;
    }

    public void setIMAGESLIST(List<ImageUpdateModle> IMAGESLIST) {
        this.IMAGESLIST = IMAGESLIST;
    }

    public String getNUM() {
        return NUM;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public String getONLINEMARKNAME() {
        return ONLINEMARKNAME;
    }

    public void setONLINEMARKNAME(String ONLINEMARKNAME) {
        this.ONLINEMARKNAME = ONLINEMARKNAME;
    }

    public String getONLINEMARK() {
        return ONLINEMARK;
    }

    public void setONLINEMARK(String ONLINEMARK) {
        this.ONLINEMARK = ONLINEMARK;
    }

    public String getPRICENAME() {
        return PRICENAME;
    }

    public void setPRICENAME(String PRICENAME) {
        this.PRICENAME = PRICENAME;
    }

    public String getLEFTDATENAME() {
        return LEFTDATENAME;
    }

    public void setLEFTDATENAME(String LEFTDATENAME) {
        this.LEFTDATENAME = LEFTDATENAME;
    }

    public String getTRADEMODENAME() {
        return TRADEMODENAME;
    }

    public void setTRADEMODENAME(String TRADEMODENAME) {
        this.TRADEMODENAME = TRADEMODENAME;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getBUYNO() {
        return BUYNO;
    }

    public void setBUYNO(String BUYNO) {
        this.BUYNO = BUYNO;
    }

    public String getBUYTYPENAME() {
        return BUYTYPENAME;
    }

    public void setBUYTYPENAME(String BUYTYPENAME) {
        this.BUYTYPENAME = BUYTYPENAME;
    }

    public String getENDDATENAME() {
        return ENDDATENAME;
    }

    public void setENDDATENAME(String ENDDATENAME) {
        this.ENDDATENAME = ENDDATENAME;
    }

    public List<String> getIMAGES() {
        return IMAGES;
    }

    public void setIMAGES(List<String> IMAGES) {
        this.IMAGES = IMAGES;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    public String getPUBDATETIME() {
        return PUBDATETIME;
    }

    public void setPUBDATETIME(String PUBDATETIME) {
        this.PUBDATETIME = PUBDATETIME;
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

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    /**
     * Leaves every field null. A null string or list is written to a Parcel as a null marker and
     * read back as null, so an empty instance round-trips without error.
     */
    public BuyInfo() {
    }

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor or other special object, and the nested
        // ImageUpdateModle list does not change that here.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is ADDRESS, ADDRESSNAME, then the other strings with LEFTDATENAME sixth, the
        // four lists, and LOSE last, not the declaration order. For example, an instance with only
        // TITLE set writes six null strings, a -1 count for each of the four lists, two more null
        // strings, then the title as the thirteenth entry.
        dest.writeString(this.ADDRESS);
        dest.writeString(this.ADDRESSNAME);
        dest.writeString(this.BUYNO);
        dest.writeString(this.BUYTYPENAME);
        dest.writeString(this.ENDDATENAME);
        dest.writeString(this.LEFTDATENAME);
        // writeStringList writes an element count followed by each string, or -1 for a null list.
        // createStringArrayList in the constructor reads this back as a new ArrayList or as null.
        dest.writeStringList(this.IMAGES);
        dest.writeStringList(this.IMAGEURL);
        dest.writeStringList(this.IMAGEURL_HIGHT);
        // writeTypedList writes a count and each element's own fields without its class name, so
        // the reader must already know the element type. The constructor supplies
        // ImageUpdateModle.CREATOR for that.
        dest.writeTypedList(this.IMAGESLIST);
        dest.writeString(this.NOTE);
        dest.writeString(this.PUBDATETIME);
        dest.writeString(this.TITLE);
        dest.writeString(this.UNIT);
        dest.writeString(this.UNITNAME);
        dest.writeString(this.USERNAME);
        dest.writeString(this.TRADEMODENAME);
        dest.writeString(this.PRICENAME);
        dest.writeString(this.ONLINEMARKNAME);
        dest.writeString(this.ONLINEMARK);
        dest.writeString(this.NUM);
        dest.writeString(this.NUMNAME);
        dest.writeString(this.PID);
        dest.writeString(this.DID);
        dest.writeString(this.CID);
        dest.writeString(this.PNAME);
        dest.writeString(this.DNAME);
        dest.writeString(this.CNAME);
        dest.writeString(this.PUSHMARK);
        dest.writeString(this.TOPMARK);
        dest.writeString(this.LOGISTICSSET);
        dest.writeString(this.LOGISTICSSETNAME);
        dest.writeString(this.NEEDREGION);
        dest.writeString(this.NEEDREGIONNAME);
        // LOSE is written last. A new field appended after it must also be read after LOSE at the
        // end of the constructor.
        dest.writeString(this.LOSE);
    }

    /**
     * Must read in exactly the order writeToParcel writes. The sixth read fills LEFTDATENAME, and
     * the seventh starts IMAGES, because the write side places them there. A single missing or
     * swapped read shifts every later field.
     */
    protected BuyInfo(Parcel in) {
        this.ADDRESS = in.readString();
        this.ADDRESSNAME = in.readString();
        this.BUYNO = in.readString();
        this.BUYTYPENAME = in.readString();
        this.ENDDATENAME = in.readString();
        this.LEFTDATENAME = in.readString();
        this.IMAGES = in.createStringArrayList();
        this.IMAGEURL = in.createStringArrayList();
        this.IMAGEURL_HIGHT = in.createStringArrayList();
        // Returns null when the writer recorded a null list; otherwise builds each element through
        // the given CREATOR into a new ArrayList.
        this.IMAGESLIST = in.createTypedArrayList(ImageUpdateModle.CREATOR);
        this.NOTE = in.readString();
        this.PUBDATETIME = in.readString();
        this.TITLE = in.readString();
        this.UNIT = in.readString();
        this.UNITNAME = in.readString();
        this.USERNAME = in.readString();
        this.TRADEMODENAME = in.readString();
        this.PRICENAME = in.readString();
        this.ONLINEMARKNAME = in.readString();
        this.ONLINEMARK = in.readString();
        this.NUM = in.readString();
        this.NUMNAME = in.readString();
        this.PID = in.readString();
        this.DID = in.readString();
        this.CID = in.readString();
        this.PNAME = in.readString();
        this.DNAME = in.readString();
        this.CNAME = in.readString();
        this.PUSHMARK = in.readString();
        this.TOPMARK = in.readString();
        this.LOGISTICSSET = in.readString();
        this.LOGISTICSSETNAME = in.readString();
        this.NEEDREGION = in.readString();
        this.NEEDREGIONNAME = in.readString();
        this.LOSE = in.readString();
    }

    /**
     * Android looks up this public static field by name when unparcelling a BuyInfo, including
     * when Buy_CollectModle reads its nested buyInfo.
     */
    public static final Creator<BuyInfo> CREATOR = new Creator<BuyInfo>() {
        @Override
        public BuyInfo createFromParcel(Parcel source) {
            return new BuyInfo(source);
        }

        @Override
        public BuyInfo[] newArray(int size) {
            return new BuyInfo[size];
        }
    };
}
