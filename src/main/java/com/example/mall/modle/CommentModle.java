/*
 * Holds the text fields of one comment entry, all strings, and carries them through an Android
 * Parcel. writeToParcel and the protected Parcel constructor move the fields in one shared order,
 * which differs from the order of the getters. CREATOR is the entry point Android uses to rebuild
 * an instance. Nothing is validated, so CREDITPOINT stays text like the rest, and any field may be
 * null.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评论modle
 */
public class CommentModle implements Parcelable {
    /*评论内容*/
    private String COMMENTS;
    /*信绩级别*/
    private String CREDITLEVEL;
    /*信绩点数*/
    private String CREDITPOINT;
    /*用户昵称*/
    private String NICKNAME;
    /*用户头像路径*/
    private String PHOTOURL;
    /*购买颜色*/
    private String BUYCOLORNAME;
    /*购买尺码*/
    private String BUYSIZENAME;
    /**
     * COMMENTTIMENAME is kept as the text received; no parsing into a date or time happens here.
     */
    private String COMMENTTIMENAME;

    public String getBUYCOLORNAME() {
        return BUYCOLORNAME;
    }

    public void setBUYCOLORNAME(String BUYCOLORNAME) {
        this.BUYCOLORNAME = BUYCOLORNAME;
    }

    public String getBUYSIZENAME() {
        return BUYSIZENAME;
    }

    public void setBUYSIZENAME(String BUYSIZENAME) {
        this.BUYSIZENAME = BUYSIZENAME;
    }

    public String getCOMMENTTIMENAME() {
        return COMMENTTIMENAME;
    }

    public void setCOMMENTTIMENAME(String COMMENTTIMENAME) {
        this.COMMENTTIMENAME = COMMENTTIMENAME;
    }

    public String getCOMMENTS() {
        return COMMENTS;
    }

    public void setCOMMENTS(String COMMENTS) {
        this.COMMENTS = COMMENTS;
    }

    public String getCREDITLEVEL() {
        return CREDITLEVEL;
    }

    public void setCREDITLEVEL(String CREDITLEVEL) {
        this.CREDITLEVEL = CREDITLEVEL;
    }

    public String getCREDITPOINT() {
        return CREDITPOINT;
    }

    public void setCREDITPOINT(String CREDITPOINT) {
        this.CREDITPOINT = CREDITPOINT;
    }

    public String getNICKNAME() {
        return NICKNAME;
    }

    public void setNICKNAME(String NICKNAME) {
        this.NICKNAME = NICKNAME;
    }

    public String getPHOTOURL() {
        return PHOTOURL;
    }

    public void setPHOTOURL(String PHOTOURL) {
        this.PHOTOURL = PHOTOURL;
    }

    public CommentModle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.COMMENTS);
        dest.writeString(this.CREDITLEVEL);
        dest.writeString(this.CREDITPOINT);
        dest.writeString(this.NICKNAME);
        dest.writeString(this.PHOTOURL);
        dest.writeString(this.BUYCOLORNAME);
        dest.writeString(this.BUYSIZENAME);
        dest.writeString(this.COMMENTTIMENAME);
    }

    /**
     * Each readString takes the next string in the parcel, so a skipped or extra read shifts every
     * later field; a null written above reads back as null.
     */
    protected CommentModle(Parcel in) {
        this.COMMENTS = in.readString();
        this.CREDITLEVEL = in.readString();
        this.CREDITPOINT = in.readString();
        this.NICKNAME = in.readString();
        this.PHOTOURL = in.readString();
        this.BUYCOLORNAME = in.readString();
        this.BUYSIZENAME = in.readString();
        this.COMMENTTIMENAME = in.readString();
    }

    public static final Parcelable.Creator<CommentModle> CREATOR = new Parcelable.Creator<CommentModle>() {
        @Override
        public CommentModle createFromParcel(Parcel source) {
            return new CommentModle(source);
        }

        @Override
        public CommentModle[] newArray(int size) {
            // Returns an array of nulls of the given size, used for bulk unparceling.
            return new CommentModle[size];
        }
    };
}
