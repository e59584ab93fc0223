/*
 * Carries a payment string and an order id from a response. It has no annotations, so fastjson
 * fills it through the public setters.
 */
package com.torvivo.network.rspbean;

public class PayBean {
    private String PAYMENT_STR;
    private String ORDER_ID;

    public String getORDER_ID() {
        return ORDER_ID;
    }

    public void setORDER_ID(String ORDER_ID) {
        this.ORDER_ID = ORDER_ID;
    }

    public String getPAYMENT_STR() {
        return PAYMENT_STR;
    }

    public void setPAYMENT_STR(String PAYMENT_STR) {
        this.PAYMENT_STR = PAYMENT_STR;
    }
}
