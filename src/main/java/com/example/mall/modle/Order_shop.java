/*
 * Jackson-mapped per-shop part of an order: the products bought from that shop, plus express way,
 * express price and buyer message strings. Order_all lists these under SHOP, and each one lists
 * Order_goods under PRODUCTS. Each field is declared next to its accessors, but Jackson uses only
 * the annotated fields.
 */
package com.example.mall.modle;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Order_shop {
    @JsonProperty
    private List<Order_goods> PRODUCTS;

    @JsonIgnore
    public List<Order_goods> getPRODUCTS() {
        return PRODUCTS;
    }

    @JsonIgnore
    public void setPRODUCTS(List<Order_goods> PRODUCTS) {
        this.PRODUCTS = PRODUCTS;
    }

    @JsonProperty
    private String EXPRESSWAY;

    @JsonIgnore
    public String getEXPRESSWAY() {
        return EXPRESSWAY;
    }
    @JsonIgnore
    public void setEXPRESSWAY(String EXPRESSWAY) {
        this.EXPRESSWAY = EXPRESSWAY;
    }

    @JsonProperty
    private String EXPRESSPRICE;

    @JsonIgnore
    public String getEXPRESSPRICE() {
        return EXPRESSPRICE;
    }
    @JsonIgnore
    public void setEXPRESSPRICE(String EXPRESSPRICE) {
        this.EXPRESSPRICE = EXPRESSPRICE;
    }

    @JsonProperty
    private String BUYERMESSAGE;

    @JsonIgnore
    public String getBUYERMESSAGE() {
        return BUYERMESSAGE;
    }
    @JsonIgnore
    public void setBUYERMESSAGE(String BUYERMESSAGE) {
        this.BUYERMESSAGE = BUYERMESSAGE;
    }
}
