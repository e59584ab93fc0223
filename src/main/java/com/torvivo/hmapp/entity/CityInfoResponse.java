/*
 * Holds a city info reply as a response code, a message and a CityInfoBean body, each read and
 * written through plain getters and setters.
 */
package com.torvivo.hmapp.entity;

public class CityInfoResponse {

    private String RSPCD;

    private String RSPMSG;

    private CityInfoBean BODY;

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

    public CityInfoBean getBODY() {
        return BODY;
    }

    public void setBODY(CityInfoBean BODY) {
        this.BODY = BODY;
    }

}
