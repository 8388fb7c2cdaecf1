/*
 * Holds one cart row as a mutable bean: string fields such as SHOPNAME, PRODUCTNO, CARTNO and the
 * EXPRESS group, a float PRICE, an int NUM, and boolean flags for selection, editing, validity and
 * change. It has no logic of its own, since every method is a plain getter or setter that stores
 * or returns the value exactly as given, with no checks or conversion. Callers create it with the
 * implicit no-argument constructor and fill it through setters; unset strings stay null, PRICE and
 * NUM stay 0, and every flag starts false.
 */
package com.example.mall.modle;

public class ShoppingCartModle {

    private String EXPRESSNOTE;
    private String EXPRESSPRICE;
    private String EXPRESSWAY;
    private String EXPRESSWAYNAME;
    private String COLORNO;
    private String PRICENAME;
    private String SIZENO;
    private String TITLE;
    private String NOTE;
    /**
     * Stored as float, so a decimal price such as 0.1 is held only approximately in binary;
     * nothing here rounds it to currency precision.
     */
    private float PRICE;
    /**
     * Any int is accepted, including zero or negative counts, because the setter does not clamp or
     * validate.
     */
    private int NUM;
    private String tag;
    //是否正在编辑
    private boolean isEdited;
    //是否已选中
    private boolean isChecked;
    private String SHOPNAME;
    private String SHOPNO;
    private String CARTNO;
    private String FIRSTIMAGE;
    private String PRODUCTNO;
    private boolean isInvalid;//无效产品标识

    /**
     * Starts false and only setIsChanged alters it; no other setter touches it, so for example
     * setNUM or setPRICE leave it as it was.
     */
    private boolean isChanged;

    private String DEALMODE;//成交方式


    public String getDEALMODE() {
        return DEALMODE;
    }

    public void setDEALMODE(String DEALMODE) {
        this.DEALMODE = DEALMODE;
    }

    /**
     * Accessor pairs here do not share one naming pattern: this getter is isInvalid() while its
     * setter is setIsInvalid, and the edit and check flags use getIsEdited and getIsChecked, so
     * callers must use these exact names.
     */
    public boolean isInvalid() {
        return isInvalid;
    }

    public void setIsInvalid(boolean invalid) {
        isInvalid = invalid;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setIsChanged(boolean changed) {
        isChanged = changed;
    }

    public String getEXPRESSNOTE() {
        return EXPRESSNOTE;
    }

    public void setEXPRESSNOTE(String EXPRESSNOTE) {
        this.EXPRESSNOTE = EXPRESSNOTE;
    }

    public String getEXPRESSPRICE() {
        return EXPRESSPRICE;
    }

    public void setEXPRESSPRICE(String EXPRESSPRICE) {
        this.EXPRESSPRICE = EXPRESSPRICE;
    }

    public String getEXPRESSWAY() {
        return EXPRESSWAY;
    }

    public void setEXPRESSWAY(String EXPRESSWAY) {
        this.EXPRESSWAY = EXPRESSWAY;
    }

    public String getEXPRESSWAYNAME() {
        return EXPRESSWAYNAME;
    }

    public void setEXPRESSWAYNAME(String EXPRESSWAYNAME) {
        this.EXPRESSWAYNAME = EXPRESSWAYNAME;
    }

    public String getCOLORNO() {
        return COLORNO;
    }

    public void setCOLORNO(String COLORNO) {
        this.COLORNO = COLORNO;
    }

    public String getPRICENAME() {
        return PRICENAME;
    }

    public void setPRICENAME(String PRICENAME) {
        this.PRICENAME = PRICENAME;
    }

    public String getSIZENO() {
        return SIZENO;
    }

    public void setSIZENO(String SIZENO) {
        this.SIZENO = SIZENO;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    public float getPRICE() {
        return PRICE;
    }

    public void setPRICE(float PRICE) {
        this.PRICE = PRICE;
    }

    public int getNUM() {
        return NUM;
    }

    public void setNUM(int NUM) {
        this.NUM = NUM;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean getIsEdited() {
        return isEdited;
    }

    public void setIsEdited(boolean edited) {
        isEdited = edited;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    public String getSHOPNAME() {
        return SHOPNAME;
    }

    public void setSHOPNAME(String SHOPNAME) {
        this.SHOPNAME = SHOPNAME;
    }

    public String getSHOPNO() {
        return SHOPNO;
    }

    public void setSHOPNO(String SHOPNO) {
        this.SHOPNO = SHOPNO;
    }

    public String getCARTNO() {
        return CARTNO;
    }

    public void setCARTNO(String CARTNO) {
        this.CARTNO = CARTNO;
    }

    public String getFIRSTIMAGE() {
        return FIRSTIMAGE;
    }

    public void setFIRSTIMAGE(String FIRSTIMAGE) {
        this.FIRSTIMAGE = FIRSTIMAGE;
    }

    public String getPRODUCTNO() {
        return PRODUCTNO;
    }

    public void setPRODUCTNO(String PRODUCTNO) {
        this.PRODUCTNO = PRODUCTNO;
    }

}
