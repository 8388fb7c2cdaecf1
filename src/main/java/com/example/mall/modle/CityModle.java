/*
 * Holds a CODENAME and CODENO pair with an ArrayList of DistrictModle children, and parcels the
 * whole tree at once by writing the two strings and then the list, and reading them back in that
 * order. Each child is flattened and rebuilt by DistrictModle's own code through its CREATOR.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 城市modle
 */
public class CityModle implements Parcelable {
    private String CODENAME;
    private String CODENO;
    private ArrayList<DistrictModle> districts;

    /**
     * Returns the live list, so edits by the caller change this object.
     */
    public ArrayList<DistrictModle> getDistricts() {
        return districts;
    }

    public void setDistricts(ArrayList<DistrictModle> districts) {
        this.districts = districts;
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

    public CityModle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CODENAME);
        dest.writeString(this.CODENO);
        // writeTypedList stores only the count and each child's data, with no class name, which is
        // why reading needs DistrictModle.CREATOR; a null list comes back as null.
        dest.writeTypedList(this.districts);
    }

    protected CityModle(Parcel in) {
        this.CODENAME = in.readString();
        this.CODENO = in.readString();
        this.districts = in.createTypedArrayList(DistrictModle.CREATOR);
    }

    public static final Parcelable.Creator<CityModle> CREATOR = new Parcelable.Creator<CityModle>() {
        @Override
        public CityModle createFromParcel(Parcel source) {
            return new CityModle(source);
        }

        @Override
        public CityModle[] newArray(int size) {
            return new CityModle[size];
        }
    };
}
