/*
 * Parcelable pair of strings: WHOLESALEPRCICE and WHOLESALEPSCOLE. writeToParcel writes them in
 * that order, the protected constructor reads them in the same order, and CREATOR exposes that
 * constructor to Parcel readers.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class PFPriceModle implements Parcelable {

    private String WHOLESALEPRCICE;
    private String WHOLESALEPSCOLE;

    public String getWHOLESALEPRCICE() {
        return WHOLESALEPRCICE;
    }

    public void setWHOLESALEPRCICE(String WHOLESALEPRCICE) {
        this.WHOLESALEPRCICE = WHOLESALEPRCICE;
    }

    public String getWHOLESALEPSCOLE() {
        return WHOLESALEPSCOLE;
    }

    public void setWHOLESALEPSCOLE(String WHOLESALEPSCOLE) {
        this.WHOLESALEPSCOLE = WHOLESALEPSCOLE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position is the only key in the parcel; keep this order matched with the constructor's
        // reads.
        dest.writeString(this.WHOLESALEPRCICE);
        dest.writeString(this.WHOLESALEPSCOLE);
    }

    public PFPriceModle() {
    }

    protected PFPriceModle(Parcel in) {
        this.WHOLESALEPRCICE = in.readString();
        this.WHOLESALEPSCOLE = in.readString();
    }

    public static final Parcelable.Creator<PFPriceModle> CREATOR = new Parcelable.Creator<PFPriceModle>() {
        @Override
        public PFPriceModle createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes exactly the two strings written
            // above.
            return new PFPriceModle(source);
        }

        @Override
        public PFPriceModle[] newArray(int size) {
            return new PFPriceModle[size];
        }
    };
}
