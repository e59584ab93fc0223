/*
 * Holds account fields decoded with fastjson: a login flag, reason text, picture url, session id,
 * role, nickname, and store id and name. It implements Serializable, so the whole object can be
 * written with Java serialization.
 */
package com.torvivo.network.rspbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AccountBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
     * changes. Without it, the JVM would derive one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    @JSONField
    private int IS_LOGIN;

    @JSONField
    private String REASON;

    @JSONField
    private String PIC_URL;

    @JSONField
    private String SESSION_ID;

    @JSONField
    private String ROLE;
    @JSONField
    private String NICK_NAME;

    @JSONField
    private String STORE_ID;
    @JSONField
    private String STORE_NAME;

    public int getIS_LOGIN() {
        return IS_LOGIN;
    }

    public void setIS_LOGIN(int IS_LOGIN) {
        this.IS_LOGIN = IS_LOGIN;
    }

    public String getREASON() {
        return REASON;
    }

    public void setREASON(String REASON) {
        this.REASON = REASON;
    }

    public String getPIC_URL() {
        return PIC_URL;
    }

    public void setPIC_URL(String PIC_URL) {
        this.PIC_URL = PIC_URL;
    }

    public String getSESSION_ID() {
        return SESSION_ID;
    }

    public void setSESSION_ID(String SESSION_ID) {
        this.SESSION_ID = SESSION_ID;
    }

    public String getROLE() {
        return ROLE;
    }

    public void setROLE(String ROLE) {
        this.ROLE = ROLE;
    }

    public String getNICK_NAME() {
        return NICK_NAME;
    }

    public void setNICK_NAME(String NICK_NAME) {
        this.NICK_NAME = NICK_NAME;
    }

    public String getSTORE_ID() {
        return STORE_ID;
    }

    public void setSTORE_ID(String STORE_ID) {
        this.STORE_ID = STORE_ID;
    }

    public String getSTORE_NAME() {
        return STORE_NAME;
    }

    public void setSTORE_NAME(String STORE_NAME) {
        this.STORE_NAME = STORE_NAME;
    }
}
