/*
 * Holds an uploaded image's name and address and makes it Parcelable so it can be passed between
 * Android components. writeToParcel writes the two strings, and the Parcel constructor reads them
 * back in the same order.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已上传的图片：服务端的图片名(删除时回传)和地址
 */
public class ImageUpdateModle implements Parcelable {

    private String NAME;
    private String URL;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order, NAME then URL, must match the reads in the Parcel constructor.
        dest.writeString(this.NAME);
        dest.writeString(this.URL);
    }

    public ImageUpdateModle() {
    }

    protected ImageUpdateModle(Parcel in) {
        this.NAME = in.readString();
        this.URL = in.readString();
    }

    /**
     * Android rebuilds instances from a Parcel through this CREATOR field, which also makes the
     * typed arrays.
     */
    public static final Creator<ImageUpdateModle> CREATOR = new Creator<ImageUpdateModle>() {
        @Override
        public ImageUpdateModle createFromParcel(Parcel source) {
            return new ImageUpdateModle(source);
        }

        @Override
        public ImageUpdateModle[] newArray(int size) {
            return new ImageUpdateModle[size];
        }
    };
}
