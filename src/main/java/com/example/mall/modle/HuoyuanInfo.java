/*
 * Holds one record of text values, string lists and two nested lists, and carries it between
 * Android components as a Parcelable. Callers fill and read it through plain getters and setters,
 * which add no checks and keep no derived state. writeToParcel writes every field into a Parcel in
 * one fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two sequences together define the layout. The RichTextModle and ImageUpdateModle
 * lists are written element by element and rebuilt through those types' own CREATOR fields.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 货源信息
 */

public class HuoyuanInfo implements Parcelable {
    /**
     * Every scalar value is kept as a String, including PRICE, NUM and the date fields. Nothing in
     * this class parses, trims or validates them, so any conversion is up to the code that reads
     * them.
     */
    private String ADDRESS;
    private String ADDRESSNAME;
    private String DEALMODE;
    private String DEALMODENAME;
    private String ENDDATE;


    /**
     * Declared here, but in the parcel it is the twelfth entry, written after RICHTEXTDATALIST
     * rather than in declaration order. Its elements must be Parcelable, since they are rebuilt
     * through ImageUpdateModle.CREATOR.
     */
    private List<ImageUpdateModle> IMAGESLIST;
    private String ENDDATENAME;
    private String FIRSTIMAGE;
    /**
     * IMAGES, IMAGEURL and IMAGEURL_HIGHT are three independent lists written in this order.
     * Nothing here keeps their sizes or positions matched to one another.
     */
    private List<String> IMAGES;
    private List<String> IMAGEURL;
    private List<String> IMAGEURL_HIGHT;
    private String INVENTORYNO;
    private String INVENTORYTYPE;
    private String INVENTORYTYPENAME;
    private String INVENTORYYEAR;
    private String INVENTORYYEARNAME;
    private String LEFTDATENAME;
    private String LEFTDATESHOW;
    private String NOTE;
    private String NUM;
    private String NUMNAME;
    private String PRICE;
    private String PRICENAME;
    private String PUBDATETIME;
    private String PUBDATETIMENAME;
    private String PUBMARK;
    private String PUSHMARK;
    private String TOPMARK;
    private String TITLE;
    private String TRADEMODE;
    private String TRADEMODENAME;
    private String UNIT;
    /**
     * PID through CNAME are written as one run of six strings in this order, between UNIT and
     * LOGISTICSSET.
     */
    private String PID;
    private String DID;
    private String CID;
    private String PNAME;
    private String DNAME;
    private String CNAME;

    private String LOGISTICSSET;
    private String LOGISTICSSETNAME;


    /**
     * The LOSE field is declared below its accessors. Its parcel slot comes right after
     * LOGISTICSSETNAME.
     */
    public String getLOSE() {
        return LOSE;
    }

    public void setLOSE(String LOSE) {
        this.LOSE = LOSE;
    }

    private String LOSE;

    public String getADDRESSNAME() {
        return ADDRESSNAME;
    }

    public void setADDRESSNAME(String ADDRESSNAME) {
        this.ADDRESSNAME = ADDRESSNAME;
    }

    public String getLEFTDATESHOW() {
        return LEFTDATESHOW;
    }

    public void setLEFTDATESHOW(String LEFTDATESHOW) {
        this.LEFTDATESHOW = LEFTDATESHOW;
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

    public String getNUMNAME() {
        return NUMNAME;
    }

    public void setNUMNAME(String NUMNAME) {
        this.NUMNAME = NUMNAME;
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

    public String getTOPMARK() {
        return TOPMARK;
    }

    public void setTOPMARK(String TOPMARK) {
        this.TOPMARK = TOPMARK;
    }

    /**
     * Returns the stored list itself, not a copy. Changes a caller makes through it are seen by
     * this object and by any later writeToParcel. The same holds for every list getter and setter
     * in this class.
     */
    public List<ImageUpdateModle> getIMAGESLIST() {
        return IMAGESLIST;
    }

    /**
     * Keeps the caller's reference. Null is accepted; it is written as a null list and reads back
     * as null.
     */
    public void setIMAGESLIST(List<ImageUpdateModle> IMAGESLIST) {
        this.IMAGESLIST = IMAGESLIST;
    }


    public String getDEALMODE() {
        return DEALMODE;
    }

    public void setDEALMODE(String DEALMODE) {
        this.DEALMODE = DEALMODE;
    }

    public String getENDDATE() {
        return ENDDATE;
    }

    public void setENDDATE(String ENDDATE) {
        this.ENDDATE = ENDDATE;
    }

    /**
     * Declared in the middle of the class, but written right after IMAGEURL_HIGHT and before
     * IMAGESLIST. Moving its write without moving its read shifts every later field by one.
     */
    private List<RichTextModle> RICHTEXTDATALIST;

    public List<RichTextModle> getRICHTEXTDATALIST() {
        return RICHTEXTDATALIST;
    }

    public void setRICHTEXTDATALIST(List<RichTextModle> RICHTEXTDATALIST) {
        this.RICHTEXTDATALIST = RICHTEXTDATALIST;
    }

    public String getINVENTORYTYPE() {
        return INVENTORYTYPE;
    }

    public void setINVENTORYTYPE(String INVENTORYTYPE) {
        this.INVENTORYTYPE = INVENTORYTYPE;
    }

    public String getINVENTORYYEAR() {
        return INVENTORYYEAR;
    }

    public void setINVENTORYYEAR(String INVENTORYYEAR) {
        this.INVENTORYYEAR = INVENTORYYEAR;
    }

    public String getPRICENAME() {
        return PRICENAME;
    }

    public void setPRICENAME(String PRICENAME) {
        this.PRICENAME = PRICENAME;
    }

    public String getPUBDATETIME() {
        return PUBDATETIME;
    }

    public void setPUBDATETIME(String PUBDATETIME) {
        this.PUBDATETIME = PUBDATETIME;
    }

    public String getTRADEMODE() {
        return TRADEMODE;
    }

    public void setTRADEMODE(String TRADEMODE) {
        this.TRADEMODE = TRADEMODE;
    }

    public String getTRADEMODENAME() {
        return TRADEMODENAME;
    }

    public void setTRADEMODENAME(String TRADEMODENAME) {
        this.TRADEMODENAME = TRADEMODENAME;
    }

    public String getUNIT() {
        return UNIT;
    }

    public void setUNIT(String UNIT) {
        this.UNIT = UNIT;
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

    /**
     * These are the last two entries in the parcel, written after USERNAME with ONLINEMARKNAME
     * first.
     */
    private String ONLINEMARKNAME;
    private String ONLINEMARK;

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getDEALMODENAME() {
        return DEALMODENAME;
    }

    public void setDEALMODENAME(String DEALMODENAME) {
        this.DEALMODENAME = DEALMODENAME;
    }

    public String getENDDATENAME() {
        return ENDDATENAME;
    }

    public void setENDDATENAME(String ENDDATENAME) {
        this.ENDDATENAME = ENDDATENAME;
    }

    public String getFIRSTIMAGE() {
        return FIRSTIMAGE;
    }

    public void setFIRSTIMAGE(String FIRSTIMAGE) {
        this.FIRSTIMAGE = FIRSTIMAGE;
    }

    public List<String> getIMAGES() {
        return IMAGES;
    }

    public void setIMAGES(List<String> IMAGES) {
        this.IMAGES = IMAGES;
    }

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

    public String getINVENTORYNO() {
        return INVENTORYNO;
    }

    public void setINVENTORYNO(String INVENTORYNO) {
        this.INVENTORYNO = INVENTORYNO;
    }

    public String getINVENTORYTYPENAME() {
        return INVENTORYTYPENAME;
    }

    public void setINVENTORYTYPENAME(String INVENTORYTYPENAME) {
        this.INVENTORYTYPENAME = INVENTORYTYPENAME;
    }

    public String getINVENTORYYEARNAME() {
        return INVENTORYYEARNAME;
    }

    public void setINVENTORYYEARNAME(String INVENTORYYEARNAME) {
        this.INVENTORYYEARNAME = INVENTORYYEARNAME;
    }

    public String getLEFTDATENAME() {
        return LEFTDATENAME;
    }

    public void setLEFTDATENAME(String LEFTDATENAME) {
        this.LEFTDATENAME = LEFTDATENAME;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    public String getNUM() {
        return NUM;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getPUBDATETIMENAME() {
        return PUBDATETIMENAME;
    }

    public void setPUBDATETIMENAME(String PUBDATETIMENAME) {
        this.PUBDATETIMENAME = PUBDATETIMENAME;
    }

    public String getPUBMARK() {
        return PUBMARK;
    }

    public void setPUBMARK(String PUBMARK) {
        this.PUBMARK = PUBMARK;
    }

    public String getPUSHMARK() {
        return PUSHMARK;
    }

    public void setPUSHMARK(String PUSHMARK) {
        this.PUSHMARK = PUSHMARK;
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
     * Written right after LOSE and before ONLINEMARKNAME, in the order UNITNAME, USERNAME.
     */
    private String UNITNAME;
    private String USERNAME;


    /**
     * Leaves every field null for the setters to fill. It has to be declared explicitly because
     * the Parcel constructor below would otherwise leave no no-argument constructor.
     */
    public HuoyuanInfo() {

    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content this value
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 46 entries: seven strings, three string lists, two typed lists, then 34 strings. A
     * Parcel carries no field names, so position is the only key. For example, dropping the NOTE
     * write would put NUM's value into NOTE on reading and shift every later field by one. The
     * flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ADDRESS);
        dest.writeString(this.ADDRESSNAME);
        dest.writeString(this.DEALMODE);
        dest.writeString(this.DEALMODENAME);
        dest.writeString(this.ENDDATE);
        dest.writeString(this.ENDDATENAME);
        dest.writeString(this.FIRSTIMAGE);
        // writeStringList records the size first, or a marker for null. createStringArrayList
        // therefore returns null for a null list and an empty list for an empty one.
        dest.writeStringList(this.IMAGES);
        dest.writeStringList(this.IMAGEURL);
        dest.writeStringList(this.IMAGEURL_HIGHT);
        // writeTypedList writes each element through its own writeToParcel. The reads must use
        // RichTextModle.CREATOR and then ImageUpdateModle.CREATOR, in this same order.
        dest.writeTypedList(this.RICHTEXTDATALIST);
        dest.writeTypedList(this.IMAGESLIST);
        dest.writeString(this.INVENTORYNO);
        dest.writeString(this.INVENTORYTYPE);
        dest.writeString(this.INVENTORYTYPENAME);
        dest.writeString(this.INVENTORYYEAR);
        dest.writeString(this.INVENTORYYEARNAME);
        dest.writeString(this.LEFTDATENAME);
        dest.writeString(this.LEFTDATESHOW);
        dest.writeString(this.NOTE);
        dest.writeString(this.NUM);
        dest.writeString(this.NUMNAME);
        dest.writeString(this.PRICE);
        dest.writeString(this.PRICENAME);
        dest.writeString(this.PUBDATETIME);
        dest.writeString(this.PUBDATETIMENAME);
        dest.writeString(this.PUBMARK);
        dest.writeString(this.PUSHMARK);
        dest.writeString(this.TOPMARK);
        dest.writeString(this.TITLE);
        dest.writeString(this.TRADEMODE);
        dest.writeString(this.TRADEMODENAME);
        dest.writeString(this.UNIT);
        dest.writeString(this.PID);
        dest.writeString(this.DID);
        dest.writeString(this.CID);
        dest.writeString(this.PNAME);
        dest.writeString(this.DNAME);
        dest.writeString(this.CNAME);
        dest.writeString(this.LOGISTICSSET);
        dest.writeString(this.LOGISTICSSETNAME);
        // LOSE, UNITNAME, USERNAME, ONLINEMARKNAME and ONLINEMARK close the layout. A field
        // appended after ONLINEMARK here needs its read appended after ONLINEMARK in the Parcel
        // constructor as well.
        dest.writeString(this.LOSE);
        dest.writeString(this.UNITNAME);
        dest.writeString(this.USERNAME);
        dest.writeString(this.ONLINEMARKNAME);
        dest.writeString(this.ONLINEMARK);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. CREATOR calls it. Being
     * protected, it is reachable from subclasses and this package, not from general callers.
     */
    protected HuoyuanInfo(Parcel in) {
        this.ADDRESS = in.readString();
        this.ADDRESSNAME = in.readString();
        this.DEALMODE = in.readString();
        this.DEALMODENAME = in.readString();
        this.ENDDATE = in.readString();
        this.ENDDATENAME = in.readString();
        this.FIRSTIMAGE = in.readString();
        // A list written as null comes back as null, and an empty list comes back empty. Callers
        // still have to handle null in these fields after unparceling.
        this.IMAGES = in.createStringArrayList();
        this.IMAGEURL = in.createStringArrayList();
        this.IMAGEURL_HIGHT = in.createStringArrayList();
        // Each CREATOR must match the element type that was written at this position. A mismatch
        // misreads this list and everything read after it.
        this.RICHTEXTDATALIST = in.createTypedArrayList(RichTextModle.CREATOR);
        this.IMAGESLIST = in.createTypedArrayList(ImageUpdateModle.CREATOR);
        this.INVENTORYNO = in.readString();
        this.INVENTORYTYPE = in.readString();
        this.INVENTORYTYPENAME = in.readString();
        this.INVENTORYYEAR = in.readString();
        this.INVENTORYYEARNAME = in.readString();
        this.LEFTDATENAME = in.readString();
        this.LEFTDATESHOW = in.readString();
        this.NOTE = in.readString();
        this.NUM = in.readString();
        this.NUMNAME = in.readString();
        this.PRICE = in.readString();
        this.PRICENAME = in.readString();
        this.PUBDATETIME = in.readString();
        this.PUBDATETIMENAME = in.readString();
        this.PUBMARK = in.readString();
        this.PUSHMARK = in.readString();
        this.TOPMARK = in.readString();
        this.TITLE = in.readString();
        this.TRADEMODE = in.readString();
        this.TRADEMODENAME = in.readString();
        this.UNIT = in.readString();
        this.PID = in.readString();
        this.DID = in.readString();
        this.CID = in.readString();
        this.PNAME = in.readString();
        this.DNAME = in.readString();
        this.CNAME = in.readString();
        this.LOGISTICSSET = in.readString();
        this.LOGISTICSSETNAME = in.readString();
        this.LOSE = in.readString();
        this.UNITNAME = in.readString();
        this.USERNAME = in.readString();
        this.ONLINEMARKNAME = in.readString();
        this.ONLINEMARK = in.readString();
    }

    /**
     * The platform finds this field by its exact name when it rebuilds a HuoyuanInfo, including
     * through readParcelable in Huoyuan_CollectModle. Renaming or removing it makes unparceling
     * fail.
     */
    public static final Creator<HuoyuanInfo> CREATOR = new Creator<HuoyuanInfo>() {
        @Override
        public HuoyuanInfo createFromParcel(Parcel source) {
            return new HuoyuanInfo(source);
        }

        @Override
        public HuoyuanInfo[] newArray(int size) {
            // Returns an array of the given size holding nulls, which the platform fills when it
            // reads an array of this type.
            return new HuoyuanInfo[size];
        }
    };
}
