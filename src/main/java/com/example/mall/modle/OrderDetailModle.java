/*
 * Extends the base order model with nine more strings and one string list, and parcels them after
 * the base values by chaining to the base class in both directions. writeToParcel calls the base
 * writer first. The Parcel constructor calls super(in) first, so the base class reads its own part
 * of the stream before the reads here begin. Getters and setters store values exactly as given,
 * with no checks, and setINFONO keeps the caller's list itself rather than a copy.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcel layout is everything OrderModle writes, followed by the nine strings and the INFONO list
 * written below. Both halves must stay in step with the matching reads.
 */
public class OrderDetailModle extends OrderModle {


    private String BUYERMESSAGE;
    private String CURORDERSTATUS;
    private String CURORDERSTATUSNAME;
    private String ITEMS;
    private String RECADDRESS;
    private String RECMOBILE;
    private String RECUSERNAME;
    private String WLADDRESS;
    private String WLTIME;
    /**
     * Written last, with writeStringList. A null list comes back as null and an empty list comes
     * back empty.
     */
    private List<String> INFONO;

    public List<String> getINFONO() {
        return INFONO;
    }

    public void setINFONO(List<String> INFONO) {
        this.INFONO = INFONO;
    }

    public String getBUYERMESSAGE() {
        return BUYERMESSAGE;
    }

    public void setBUYERMESSAGE(String BUYERMESSAGE) {
        this.BUYERMESSAGE = BUYERMESSAGE;
    }

    public String getCURORDERSTATUS() {
        return CURORDERSTATUS;
    }

    public void setCURORDERSTATUS(String CURORDERSTATUS) {
        this.CURORDERSTATUS = CURORDERSTATUS;
    }

    public String getCURORDERSTATUSNAME() {
        return CURORDERSTATUSNAME;
    }

    public void setCURORDERSTATUSNAME(String CURORDERSTATUSNAME) {
        this.CURORDERSTATUSNAME = CURORDERSTATUSNAME;
    }

    public String getITEMS() {
        return ITEMS;
    }

    public void setITEMS(String ITEMS) {
        this.ITEMS = ITEMS;
    }

    public String getRECADDRESS() {
        return RECADDRESS;
    }

    public void setRECADDRESS(String RECADDRESS) {
        this.RECADDRESS = RECADDRESS;
    }

    public String getRECMOBILE() {
        return RECMOBILE;
    }

    public void setRECMOBILE(String RECMOBILE) {
        this.RECMOBILE = RECMOBILE;
    }

    public String getRECUSERNAME() {
        return RECUSERNAME;
    }

    public void setRECUSERNAME(String RECUSERNAME) {
        this.RECUSERNAME = RECUSERNAME;
    }

    public String getWLADDRESS() {
        return WLADDRESS;
    }

    public void setWLADDRESS(String WLADDRESS) {
        this.WLADDRESS = WLADDRESS;
    }

    public String getWLTIME() {
        return WLTIME;
    }

    public void setWLTIME(String WLTIME) {
        this.WLTIME = WLTIME;
    }


    /**
     * Returns 0 because none of the fields added here is a file descriptor. This override replaces
     * whatever the base class reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This call must stay first. The Parcel constructor reads the base part through super(in)
        // before it reads BUYERMESSAGE, so writing the base part anywhere else would shift every
        // value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.BUYERMESSAGE);
        dest.writeString(this.CURORDERSTATUS);
        dest.writeString(this.CURORDERSTATUSNAME);
        dest.writeString(this.ITEMS);
        dest.writeString(this.RECADDRESS);
        dest.writeString(this.RECMOBILE);
        dest.writeString(this.RECUSERNAME);
        dest.writeString(this.WLADDRESS);
        dest.writeString(this.WLTIME);
        dest.writeStringList(this.INFONO);
    }

    public OrderDetailModle() {
    }

    protected OrderDetailModle(Parcel in) {
        super(in);
        // These reads follow the order of the writes from BUYERMESSAGE to INFONO; keep the two
        // lists identical.
        this.BUYERMESSAGE = in.readString();
        this.CURORDERSTATUS = in.readString();
        this.CURORDERSTATUSNAME = in.readString();
        this.ITEMS = in.readString();
        this.RECADDRESS = in.readString();
        this.RECMOBILE = in.readString();
        this.RECUSERNAME = in.readString();
        this.WLADDRESS = in.readString();
        this.WLTIME = in.readString();
        this.INFONO = in.createStringArrayList();
    }

    /**
     * Static fields are hidden rather than overridden, so this declaration replaces any CREATOR on
     * the base class for this type. The platform uses it when it finds this class's name in a
     * parcel, so a detail object comes back as OrderDetailModle with its extra fields filled.
     */
    public static final Creator<OrderDetailModle> CREATOR = new Creator<OrderDetailModle>() {
        @Override
        public OrderDetailModle createFromParcel(Parcel source) {
            return new OrderDetailModle(source);
        }

        @Override
        public OrderDetailModle[] newArray(int size) {
            return new OrderDetailModle[size];
        }
    };
}
