/*
 * Holds one ticket record decoded with fastjson: its number and type, the owning user, the item's
 * names, ids, picture and unit price, and its state, operator and use time. It is Serializable so
 * it can be written with Java serialization. Every field is a plain value with a getter and a
 * setter and no logic.
 */
package com.torvivo.network.rspbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding or
 * removing any field makes earlier serialized copies fail to deserialize.
 */
public class TicketBean implements Serializable {
    @JSONField
    private String CNO;
    @JSONField
    private int CNO_TYPE;
    @JSONField
    private String USER_ID;
    @JSONField
    private String NICK_NAME;
    @JSONField
    private String SKU_NAME;
    @JSONField
    private String ORDER_NO;
    @JSONField
    private String SPU_ID;
    @JSONField
    private String SKU_ID;
    @JSONField
    private String SKU_PIC;
    /**
     * A float, so a decoded price keeps only about seven significant digits.
     */
    @JSONField
    private float UNIT_PRICE;
    /**
     * CNO_TYPE and STATE are ints that decode as 0 when absent.
     */
    @JSONField
    private int STATE;
    @JSONField
    private String OPERATOR;
    /**
     * Kept as the raw string from the response; nothing here parses it as a time.
     */
    @JSONField
    private String USE_TIME;

    public String getCNO() {
        return CNO;
    }

    public void setCNO(String CNO) {
        this.CNO = CNO;
    }

    public int getCNO_TYPE() {
        return CNO_TYPE;
    }

    public void setCNO_TYPE(int CNO_TYPE) {
        this.CNO_TYPE = CNO_TYPE;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getNICK_NAME() {
        return NICK_NAME;
    }

    public void setNICK_NAME(String NICK_NAME) {
        this.NICK_NAME = NICK_NAME;
    }

    public String getSKU_NAME() {
        return SKU_NAME;
    }

    public void setSKU_NAME(String SKU_NAME) {
        this.SKU_NAME = SKU_NAME;
    }

    public String getORDER_NO() {
        return ORDER_NO;
    }

    public void setORDER_NO(String ORDER_NO) {
        this.ORDER_NO = ORDER_NO;
    }

    public String getSPU_ID() {
        return SPU_ID;
    }

    public void setSPU_ID(String SPU_ID) {
        this.SPU_ID = SPU_ID;
    }

    public String getSKU_ID() {
        return SKU_ID;
    }

    public void setSKU_ID(String SKU_ID) {
        this.SKU_ID = SKU_ID;
    }

    public String getSKU_PIC() {
        return SKU_PIC;
    }

    public void setSKU_PIC(String SKU_PIC) {
        this.SKU_PIC = SKU_PIC;
    }

    public float getUNIT_PRICE() {
        return UNIT_PRICE;
    }

    public void setUNIT_PRICE(float UNIT_PRICE) {
        this.UNIT_PRICE = UNIT_PRICE;
    }

    public int getSTATE() {
        return STATE;
    }

    public void setSTATE(int STATE) {
        this.STATE = STATE;
    }

    public String getOPERATOR() {
        return OPERATOR;
    }

    public void setOPERATOR(String OPERATOR) {
        this.OPERATOR = OPERATOR;
    }

    public String getUSE_TIME() {
        return USE_TIME;
    }

    public void setUSE_TIME(String USE_TIME) {
        this.USE_TIME = USE_TIME;
    }
}
