/*
 * Holds a session id, a TO_VALIDATE int and a picture url decoded from a response. Unlike
 * AccountBean, it is not Serializable.
 */
package com.torvivo.network.rspbean;

import com.alibaba.fastjson.annotation.JSONField;

public class CodeBean {
    @JSONField
    private String SESSION_ID;

    /**
     * Defaults to 0 when the field is absent from the decoded JSON.
     */
    @JSONField
    private int TO_VALIDATE;
    @JSONField
    private String PIC_URL;

    public String getSESSION_ID() {
        return SESSION_ID;
    }

    public void setSESSION_ID(String SESSION_ID) {
        this.SESSION_ID = SESSION_ID;
    }

    public int getTO_VALIDATE() {
        return TO_VALIDATE;
    }

    public void setTO_VALIDATE(int TO_VALIDATE) {
        this.TO_VALIDATE = TO_VALIDATE;
    }

    public String getPIC_URL() {
        return PIC_URL;
    }

    public void setPIC_URL(String PIC_URL) {
        this.PIC_URL = PIC_URL;
    }
}
