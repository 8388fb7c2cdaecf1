/*
 * Holds display data for one item as plain strings and string lists, plus three numbered wholesale
 * price and range pairs and a typed list of PFPriceModle entries, so Android can pass it between
 * components inside a Parcel. Values arrive through the setters after the no-argument constructor.
 * writeToParcel flattens every field in a fixed sequence, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence. No field is checked or
 * defaulted, so any of them may be null.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商品model
 */
public class ChanpinSimpleModle implements Parcelable {
    private String PRICENAME;
    /*商品货号*/
    private String PRODUCTNO;
    private String TITLE;
    private String FIRSTIMAGE;
    /*商品单位*/
    private String UNITNAME;
    private String NUMNAME;
    private String LEFTDATENAME;
    private String LEFTDATESHOW;
    /**
     * IMAGEURL and IMAGEURL_HIGHT are separate lists, and nothing here keeps their lengths or
     * element orders in step.
     */
    private List<String> IMAGEURL;
    private List<String> IMAGEURL_HIGHT;

    /**
     * The numbered wholesale fields are independent strings: the digit pairs a PRICE field with
     * the SCOPE field of the same digit only by name, since no code here links them.
     */
    private String WHOLESALEPRICE1;
    private String WHOLESALEPRICE2;
    private String WHOLESALEPRICE3;
    private String WHOLESALESCOPE1;//批发数量区间说明
    private String WHOLESALESCOPE2;
    private String WHOLESALESCOPE3;
    private String ONLINEMARKNAME;//标签
    private String ONLINEMARK;//标签类型

    public String getLEFTDATESHOW() {
        return LEFTDATESHOW;
    }

    public void setLEFTDATESHOW(String LEFTDATESHOW) {
        this.LEFTDATESHOW = LEFTDATESHOW;
    }

    public String getLEFTDATENAME() {
        return LEFTDATENAME;
    }

    public void setLEFTDATENAME(String LEFTDATENAME) {
        this.LEFTDATENAME = LEFTDATENAME;
    }

    /**
     * PFPrices is declared among the accessors but is written and read last in the parcel
     * sequence, so moving this declaration changes nothing, while moving its write or its read
     * alone would.
     */
    private List<PFPriceModle> PFPrices;

    public List<PFPriceModle> getPFPrices() {
        return PFPrices;
    }

    public void setPFPrices(List<PFPriceModle> PFPrices) {
        this.PFPrices = PFPrices;
    }

    public String getNUMNAME() {
        return NUMNAME;
    }

    public void setNUMNAME(String NUMNAME) {
        this.NUMNAME = NUMNAME;
    }

    public String getFIRSTIMAGE() {
        return FIRSTIMAGE;
    }

    public void setFIRSTIMAGE(String FIRSTIMAGE) {
        this.FIRSTIMAGE = FIRSTIMAGE;
    }

    public String getWHOLESALEPRICE1() {
        return WHOLESALEPRICE1;
    }

    public void setWHOLESALEPRICE1(String WHOLESALEPRICE1) {
        this.WHOLESALEPRICE1 = WHOLESALEPRICE1;
    }

    public String getWHOLESALEPRICE2() {
        return WHOLESALEPRICE2;
    }

    public void setWHOLESALEPRICE2(String WHOLESALEPRICE2) {
        this.WHOLESALEPRICE2 = WHOLESALEPRICE2;
    }

    public String getWHOLESALEPRICE3() {
        return WHOLESALEPRICE3;
    }

    public void setWHOLESALEPRICE3(String WHOLESALEPRICE3) {
        this.WHOLESALEPRICE3 = WHOLESALEPRICE3;
    }

    public String getWHOLESALESCOPE1() {
        return WHOLESALESCOPE1;
    }

    public void setWHOLESALESCOPE1(String WHOLESALESCOPE1) {
        this.WHOLESALESCOPE1 = WHOLESALESCOPE1;
    }

    public String getWHOLESALESCOPE2() {
        return WHOLESALESCOPE2;
    }

    public void setWHOLESALESCOPE2(String WHOLESALESCOPE2) {
        this.WHOLESALESCOPE2 = WHOLESALESCOPE2;
    }

    public String getWHOLESALESCOPE3() {
        return WHOLESALESCOPE3;
    }

    public void setWHOLESALESCOPE3(String WHOLESALESCOPE3) {
        this.WHOLESALESCOPE3 = WHOLESALESCOPE3;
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
     * Returns the stored list itself, not a copy, so a caller's edits are seen by this object and
     * by a later writeToParcel.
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

    public ChanpinSimpleModle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PRICENAME);
        dest.writeString(this.PRODUCTNO);
        dest.writeString(this.TITLE);
        dest.writeString(this.FIRSTIMAGE);
        dest.writeString(this.UNITNAME);
        dest.writeString(this.NUMNAME);
        dest.writeString(this.LEFTDATENAME);
        dest.writeString(this.LEFTDATESHOW);
        // writeStringList records a length before the elements and writes -1 for a null list, so
        // createStringArrayList returns null rather than an empty list in that case.
        dest.writeStringList(this.IMAGEURL);
        dest.writeStringList(this.IMAGEURL_HIGHT);
        dest.writeString(this.WHOLESALEPRICE1);
        dest.writeString(this.WHOLESALEPRICE2);
        dest.writeString(this.WHOLESALEPRICE3);
        dest.writeString(this.WHOLESALESCOPE1);
        dest.writeString(this.WHOLESALESCOPE2);
        dest.writeString(this.WHOLESALESCOPE3);
        dest.writeString(this.ONLINEMARKNAME);
        dest.writeString(this.ONLINEMARK);
        // The typed list is written without element class names, so the reader must supply the
        // matching CREATOR; a null list is recorded as -1 and comes back as null.
        dest.writeTypedList(this.PFPrices);
    }

    /**
     * Used only through CREATOR; each read consumes the next value written by writeToParcel, so
     * these reads must stay step for step in line with the writes.
     */
    protected ChanpinSimpleModle(Parcel in) {
        this.PRICENAME = in.readString();
        this.PRODUCTNO = in.readString();
        this.TITLE = in.readString();
        this.FIRSTIMAGE = in.readString();
        this.UNITNAME = in.readString();
        this.NUMNAME = in.readString();
        this.LEFTDATENAME = in.readString();
        this.LEFTDATESHOW = in.readString();
        // createStringArrayList builds a new ArrayList, so the restored object never shares a list
        // with the sender.
        this.IMAGEURL = in.createStringArrayList();
        this.IMAGEURL_HIGHT = in.createStringArrayList();
        this.WHOLESALEPRICE1 = in.readString();
        this.WHOLESALEPRICE2 = in.readString();
        this.WHOLESALEPRICE3 = in.readString();
        this.WHOLESALESCOPE1 = in.readString();
        this.WHOLESALESCOPE2 = in.readString();
        this.WHOLESALESCOPE3 = in.readString();
        this.ONLINEMARKNAME = in.readString();
        this.ONLINEMARK = in.readString();
        this.PFPrices = in.createTypedArrayList(PFPriceModle.CREATOR);
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling, so it must stay
     * public, static and named exactly this.
     */
    public static final Parcelable.Creator<ChanpinSimpleModle> CREATOR = new Parcelable.Creator<ChanpinSimpleModle>() {
        @Override
        public ChanpinSimpleModle createFromParcel(Parcel source) {
            return new ChanpinSimpleModle(source);
        }

        @Override
        public ChanpinSimpleModle[] newArray(int size) {
            // Gives an array of the requested size filled with nulls, used when a whole array of
            // these objects is read from a Parcel.
            return new ChanpinSimpleModle[size];
        }
    };
}
