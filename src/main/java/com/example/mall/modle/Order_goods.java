/*
 * Jackson-mapped entry for one product in an order: product number, quantity, size number and
 * colour number, all kept as strings and read or written through the annotated private fields
 * under their upper-case names. Order_shop holds a list of these under PRODUCTS.
 */
package com.example.mall.modle;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Order_goods {
    @JsonProperty
    private String PRODUCTNO;
    @JsonProperty
    private String NUM;
    @JsonProperty
    private String SIZENO;
    @JsonProperty
    private String COLORNO;

    /**
     * As in the other Order_ classes, the accessors are hidden from Jackson, so the field
     * annotations alone define the JSON keys.
     */
    @JsonIgnore
    public String getPRODUCTNO() {
        return PRODUCTNO;
    }

    @JsonIgnore
    public void setPRODUCTNO(String PRODUCTNO) {
        this.PRODUCTNO = PRODUCTNO;
    }

    @JsonIgnore
    public String getNUM() {
        return NUM;
    }

    @JsonIgnore
    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    @JsonIgnore
    public String getSIZENO() {
        return SIZENO;
    }

    @JsonIgnore
    public void setSIZENO(String SIZENO) {
        this.SIZENO = SIZENO;
    }

    @JsonIgnore
    public String getCOLORNO() {
        return COLORNO;
    }

    @JsonIgnore
    public void setCOLORNO(String COLORNO) {
        this.COLORNO = COLORNO;
    }
}
