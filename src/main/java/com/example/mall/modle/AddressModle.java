/*
 * Holds one delivery address as ten plain strings and lets it travel between Android components
 * inside a Parcel. Callers fill an instance through the no-argument constructor and setters.
 * writeToParcel flattens the fields in a fixed sequence, and CREATOR rebuilds a copy through the
 * protected Parcel constructor, which reads them back in that same sequence. Nothing here
 * validates or parses a value, so IDs, the default flag and the postcode stay as whatever text was
 * set.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressModle implements Parcelable {

    private String ADDRESS;
    private String ADDRESSNAME;
    private String CID;//城市ID
    private String DEFAULTMARK;//"是否默认"
    private String DID;//县区ID
    private String PID;//省份ID
    private String POSTCODE;//邮编
    private String RECNAME;//收货人
    private String RECNO;//收货人地址编号
    private String RECPHONE;//收货人电话

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getADDRESSNAME() {
        return ADDRESSNAME;
    }

    public void setADDRESSNAME(String ADDRESSNAME) {
        this.ADDRESSNAME = ADDRESSNAME;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getDEFAULTMARK() {
        return DEFAULTMARK;
    }

    public void setDEFAULTMARK(String DEFAULTMARK) {
        this.DEFAULTMARK = DEFAULTMARK;
    }

    public String getDID() {
        return DID;
    }

    public void setDID(String DID) {
        this.DID = DID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getPOSTCODE() {
        return POSTCODE;
    }

    public void setPOSTCODE(String POSTCODE) {
        this.POSTCODE = POSTCODE;
    }

    public String getRECNAME() {
        return RECNAME;
    }

    public void setRECNAME(String RECNAME) {
        this.RECNAME = RECNAME;
    }

    public String getRECNO() {
        return RECNO;
    }

    public void setRECNO(String RECNO) {
        this.RECNO = RECNO;
    }

    public String getRECPHONE() {
        return RECPHONE;
    }

    public void setRECPHONE(String RECPHONE) {
        this.RECPHONE = RECPHONE;
    }

    /**
     * Android looks up this public static field by the exact name CREATOR when unparcelling, so
     * renaming it or narrowing its visibility stops AddressModle from being read back out of a
     * Parcel.
     */
    public static final Creator<AddressModle> CREATOR = new Creator<AddressModle>() {
        @Override
        public AddressModle createFromParcel(Parcel source) {
            return new AddressModle(source);
        }

        @Override
        public AddressModle[] newArray(int size) {
            return new AddressModle[size];
        }
    };

    public AddressModle() {
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. Each readString in the Parcel constructor takes the
        // next value, so adding or moving a field means changing both methods the same way, or
        // later values shift into the wrong fields.
        dest.writeString(this.ADDRESS);
        dest.writeString(this.ADDRESSNAME);
        dest.writeString(this.CID);
        dest.writeString(this.DEFAULTMARK);
        dest.writeString(this.DID);
        dest.writeString(this.PID);
        dest.writeString(this.POSTCODE);
        dest.writeString(this.RECNAME);
        dest.writeString(this.RECNO);
        dest.writeString(this.RECPHONE);
    }

    /**
     * Protected so that normal code goes through CREATOR. Reads ADDRESS first and RECPHONE tenth,
     * matching writeToParcel one for one.
     */
    protected AddressModle(Parcel in) {
        this.ADDRESS = in.readString();
        this.ADDRESSNAME = in.readString();
        this.CID = in.readString();
        this.DEFAULTMARK = in.readString();
        this.DID = in.readString();
        this.PID = in.readString();
        this.POSTCODE = in.readString();
        this.RECNAME = in.readString();
        this.RECNO = in.readString();
        this.RECPHONE = in.readString();
    }
}
