/*
 * Holds a city list reply: a response code, a message, and a body with a count and a map from
 * string keys to lists of CityInfoBean.
 */
package com.torvivo.hmapp.entity;

import java.util.List;
import java.util.Map;

public class CityListResponse {

    private String RSPCD;

    private String RSPMSG;

    private BODYBean BODY;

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

    public BODYBean getBODY() {
        return BODY;
    }

    public void setBODY(BODYBean BODY) {
        this.BODY = BODY;
    }

    /**
     * Until set, COUNT is 0 and MAP is null; the count is stored as given and is not derived from
     * the size of MAP.
     */
    public static class BODYBean {

        private int COUNT;

        private Map<String, List<CityInfoBean>> MAP;

        public Map<String, List<CityInfoBean>> getMAP() {
            return MAP;
        }

        public void setMAP(Map<String, List<CityInfoBean>> MAP) {
            this.MAP = MAP;
        }

        public int getCOUNT() {
            return COUNT;
        }

        public void setCOUNT(int COUNT) {
            this.COUNT = COUNT;
        }
    }
}
