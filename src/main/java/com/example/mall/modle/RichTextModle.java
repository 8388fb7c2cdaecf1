/*
 * Parcelable bean for one segment of a rich-text description, holding a type and a value.
 * writeToParcel and the Parcel constructor move both strings in the same order, and CREATOR lets
 * Android rebuild lists of segments passed between screens.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图文详情的一段：类型(TEXT/IMAGE)和内容(文字或图片地址)
 */
public class RichTextModle implements Parcelable {

    private String Type;
    private String Value;

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type is written before Value, and the Parcel constructor reads them in the same order;
        // changing either side alone would swap the two fields.
        dest.writeString(this.Type);
        dest.writeString(this.Value);
    }

    public RichTextModle() {
    }

    protected RichTextModle(Parcel in) {
        this.Type = in.readString();
        this.Value = in.readString();
    }

    public static final Creator<RichTextModle> CREATOR = new Creator<RichTextModle>() {
        @Override
        public RichTextModle createFromParcel(Parcel source) {
            return new RichTextModle(source);
        }

        @Override
        public RichTextModle[] newArray(int size) {
            return new RichTextModle[size];
        }
    };
}
