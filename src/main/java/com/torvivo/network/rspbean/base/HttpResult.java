/*
 * Holds a response envelope of three strings, a response code, a message and a body, set and read
 * through plain accessors that check nothing.
 */
package com.torvivo.network.rspbean.base;

public class HttpResult {

    private String RSPCD;
    private String RSPMSG;
    private String BODY;

    public String getRSPCD() {
        return RSPCD;
    }

    public void setRSPCD(String RSPCD) {
        this.RSPCD = RSPCD;
    }

    public String getRSPMSG() {
        return RSPMSG;
    }

    public void setRSPMSG(String RSPMSG) {
        this.RSPMSG = RSPMSG;
    }

    public String getBODY() {
        return BODY;
    }

    public void setBODY(String BODY) {
        this.BODY = BODY;
    }
}
