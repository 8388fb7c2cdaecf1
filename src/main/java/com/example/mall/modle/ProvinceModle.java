/*
 * Parcelable province node: a code name, a code number and a list of CityModle children, so a
 * whole province-to-city tree travels in one Parcel. writeToParcel writes the strings first and
 * the city list last. The protected constructor reads in the same order and rebuilds the children
 * with CityModle.CREATOR.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProvinceModle implements Parcelable {

    private String CODENAME;
    private String CODENO;
    /**
     * Typed as ArrayList to match what createTypedArrayList returns; a null list round-trips as
     * null.
     */
    private ArrayList<CityModle> cities;

    /**
     * Returns the stored list, not a copy.
     */
    public ArrayList<CityModle> getCities() {
        return cities;
    }

    public void setCities(ArrayList<CityModle> cities) {
        this.cities = cities;
    }

    public String getCODENAME() {
        return CODENAME;
    }

    public void setCODENAME(String CODENAME) {
        this.CODENAME = CODENAME;
    }

    public String getCODENO() {
        return CODENO;
    }

    public void setCODENO(String CODENO) {
        this.CODENO = CODENO;
    }

    public ProvinceModle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CODENAME);
        dest.writeString(this.CODENO);
        // The list is written last, so it must also be read last.
        dest.writeTypedList(this.cities);
    }

    protected ProvinceModle(Parcel in) {
        this.CODENAME = in.readString();
        this.CODENO = in.readString();
        this.cities = in.createTypedArrayList(CityModle.CREATOR);
    }

    public static final Parcelable.Creator<ProvinceModle> CREATOR = new Parcelable.Creator<ProvinceModle>() {
        @Override
        public ProvinceModle createFromParcel(Parcel source) {
            return new ProvinceModle(source);
        }

        @Override
        public ProvinceModle[] newArray(int size) {
            return new ProvinceModle[size];
        }
    };
}
