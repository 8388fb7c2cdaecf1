/*
 * Plain bean for one row of the region picker in a shipping template, with a getter and setter per
 * field and a checked flag for the row's selection state.
 */
package com.example.mall.modle;

/**
 * 运费模板选择地区的一行：item1为大区标题，item2为省份
 */
public class LogisticsCityListModle {

    private String tag;
    private String item1ID;
    private String REGIONNAME;
    private String PID;
    private String PNAME;
    /**
     * Starts false, so a newly built row shows unchecked; note the getter is isChecked() while the
     * setter is setIsChecked().
     */
    private boolean isChecked = false;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getItem1ID() {
        return item1ID;
    }

    public void setItem1ID(String item1ID) {
        this.item1ID = item1ID;
    }

    public String getREGIONNAME() {
        return REGIONNAME;
    }

    public void setREGIONNAME(String REGIONNAME) {
        this.REGIONNAME = REGIONNAME;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getPNAME() {
        return PNAME;
    }

    public void setPNAME(String PNAME) {
        this.PNAME = PNAME;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
