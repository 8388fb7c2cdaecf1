/*
 * Jackson 1.x mapping for the root of an order document: a RECADDRESS string plus a SHOP array
 * holding one Order_shop per entry.
 */
package com.example.mall.modle;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Order_all {

    @JsonProperty
    private String RECADDRESS;

    @JsonProperty
    private List<Order_shop> SHOP;

    /**
     * The accessors carry JsonIgnore, so Jackson maps only the annotated private fields and the
     * JSON keys stay the upper-case field names.
     */
    @JsonIgnore
    public String getRECADDRESS() {
        return RECADDRESS;
    }

    @JsonIgnore
    public void setRECADDRESS(String RECADDRESS) {
        this.RECADDRESS = RECADDRESS;
    }

    @JsonIgnore
    public List<Order_shop> getSHOP() {
        return SHOP;
    }

    @JsonIgnore
    public void setSHOP(List<Order_shop> SHOP) {
        this.SHOP = SHOP;
    }
}
