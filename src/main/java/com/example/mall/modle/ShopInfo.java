/*
 * Parcelable profile of a shop: name, number, run type, logo and image names, creation time, a
 * LOSE string, product and sales counts with their name strings, reputation, two int credit values
 * and a list of ShopGoodsInfo items. writeToParcel emits the goods list first, then thirteen
 * strings in an order that differs from the declaration order, then the two ints. The protected
 * Parcel constructor reads exactly that sequence, and Shop_CollectModle embeds one of these with
 * writeParcelable.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopInfo implements Parcelable {
    private String FIRSTIMAGE;
    /**
     * The counts are strings, each with a separate NAME string beside it; nothing here keeps a
     * count and its name consistent.
     */
    private String PRODUCTNUM;
    private String REPUTATION;
    private String SALENUM;
    private String SHOPNAME;
    private String SHOPNO;
    private String SHOPRUNTYPE;
    /**
     * May be null; writeTypedList writes -1 for null, and the constructor then gets null back, not
     * an empty list.
     */
    private List<ShopGoodsInfo> shopGoodsInfos;
    /**
     * These ints default to 0 when never set, while the string fields default to null.
     */
    private int CREDITLEVEL;
    private int CREDITSCORE;
    private String PRODUCTNUMNAME;
    private String SALENUMNAME;
    private String CREATETIME;
    private String LOGONAME;
    private String SHOPIMAGENAME;
    private String LOSE;

    public String getLOSE() {
        return LOSE;
    }

    public void setLOSE(String LOSE) {
        this.LOSE = LOSE;
    }

    public String getLOGONAME() {
        return LOGONAME;
    }

    public void setLOGONAME(String LOGONAME) {
        this.LOGONAME = LOGONAME;
    }

    public String getSHOPIMAGENAME() {
        return SHOPIMAGENAME;
    }

    public void setSHOPIMAGENAME(String SHOPIMAGENAME) {
        this.SHOPIMAGENAME = SHOPIMAGENAME;
    }

    public String getPRODUCTNUMNAME() {
        return PRODUCTNUMNAME;
    }

    public void setPRODUCTNUMNAME(String PRODUCTNUMNAME) {
        this.PRODUCTNUMNAME = PRODUCTNUMNAME;
    }

    public String getSALENUMNAME() {
        return SALENUMNAME;
    }

    public void setSALENUMNAME(String SALENUMNAME) {
        this.SALENUMNAME = SALENUMNAME;
    }

    public int getCREDITLEVEL() {
        return CREDITLEVEL;
    }

    public void setCREDITLEVEL(int CREDITLEVEL) {
        this.CREDITLEVEL = CREDITLEVEL;
    }

    public int getCREDITSCORE() {
        return CREDITSCORE;
    }

    public void setCREDITSCORE(int CREDITSCORE) {
        this.CREDITSCORE = CREDITSCORE;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getFIRSTIMAGE() {
        return FIRSTIMAGE;
    }

    public void setFIRSTIMAGE(String FIRSTIMAGE) {
        this.FIRSTIMAGE = FIRSTIMAGE;
    }

    public String getPRODUCTNUM() {
        return PRODUCTNUM;
    }

    public void setPRODUCTNUM(String PRODUCTNUM) {
        this.PRODUCTNUM = PRODUCTNUM;
    }

    public String getREPUTATION() {
        return REPUTATION;
    }

    public void setREPUTATION(String REPUTATION) {
        this.REPUTATION = REPUTATION;
    }

    public String getSALENUM() {
        return SALENUM;
    }

    public void setSALENUM(String SALENUM) {
        this.SALENUM = SALENUM;
    }

    public String getSHOPNAME() {
        return SHOPNAME;
    }

    public void setSHOPNAME(String SHOPNAME) {
        this.SHOPNAME = SHOPNAME;
    }

    /**
     * Returns the stored list, not a copy, so a caller's edits change this shop.
     */
    public List<ShopGoodsInfo> getShopGoodsInfos() {
        return shopGoodsInfos;
    }

    public void setShopGoodsInfos(List<ShopGoodsInfo> shopGoodsInfos) {
        this.shopGoodsInfos = shopGoodsInfos;
    }

    public String getSHOPNO() {
        return SHOPNO;
    }

    public void setSHOPNO(String SHOPNO) {
        this.SHOPNO = SHOPNO;
    }

    public String getSHOPRUNTYPE() {
        return SHOPRUNTYPE;
    }

    public void setSHOPRUNTYPE(String SHOPRUNTYPE) {
        this.SHOPRUNTYPE = SHOPRUNTYPE;
    }

    public ShopInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is list, thirteen strings, then two ints, and it differs from the field
        // declaration order; a new field must go at the same position here and in the constructor.
        dest.writeTypedList(this.shopGoodsInfos);
        dest.writeString(this.FIRSTIMAGE);
        dest.writeString(this.PRODUCTNUM);
        dest.writeString(this.PRODUCTNUMNAME);
        dest.writeString(this.REPUTATION);
        dest.writeString(this.SALENUM);
        dest.writeString(this.SALENUMNAME);
        dest.writeString(this.SHOPNAME);
        dest.writeString(this.SHOPNO);
        dest.writeString(this.SHOPRUNTYPE);
        dest.writeString(this.CREATETIME);
        dest.writeString(this.LOGONAME);
        dest.writeString(this.SHOPIMAGENAME);
        dest.writeString(this.LOSE);
        // The ints go last, so the readInt calls on the other side must come after all thirteen
        // readString calls.
        dest.writeInt(this.CREDITLEVEL);
        dest.writeInt(this.CREDITSCORE);
    }

    protected ShopInfo(Parcel in) {
        // The reads must mirror writeToParcel one for one; for example, reading CREDITLEVEL before
        // the strings would take the length word that writeString put in front of FIRSTIMAGE as
        // the level.
        this.shopGoodsInfos = in.createTypedArrayList(ShopGoodsInfo.CREATOR);
        this.FIRSTIMAGE = in.readString();
        this.PRODUCTNUM = in.readString();
        this.PRODUCTNUMNAME = in.readString();
        this.REPUTATION = in.readString();
        this.SALENUM = in.readString();
        this.SALENUMNAME = in.readString();
        this.SHOPNAME = in.readString();
        this.SHOPNO = in.readString();
        this.SHOPRUNTYPE = in.readString();
        this.CREATETIME = in.readString();
        this.LOGONAME = in.readString();
        this.SHOPIMAGENAME = in.readString();
        this.LOSE = in.readString();
        this.CREDITLEVEL = in.readInt();
        this.CREDITSCORE = in.readInt();
    }

    /**
     * Used by Shop_CollectModle's readParcelable once it has resolved the class name to ShopInfo;
     * newArray just allocates.
     */
    public static final Parcelable.Creator<ShopInfo> CREATOR = new Parcelable.Creator<ShopInfo>() {
        @Override
        public ShopInfo createFromParcel(Parcel source) {
            return new ShopInfo(source);
        }

        @Override
        public ShopInfo[] newArray(int size) {
            return new ShopInfo[size];
        }
    };
}
