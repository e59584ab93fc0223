/*
 * Supplies the common fields that the request beans here extend: a session id, a signature, an
 * auth method, an open id, and nonce and timestamp values filled in when the object is created.
 * Field initializers run before any subclass constructor body, so these values are already present
 * while ThirdPayReq's constructor runs.
 */
package com.torvivo.network.requestbean.base;

import com.alibaba.fastjson.annotation.JSONField;
import com.torvivo.network.util.Util;

public class BaseBean {
    @JSONField
    protected String SESSION_ID;

    /**
     * SIGN stays null until a caller sets it; nothing here computes it.
     */
    @JSONField
    protected String SIGN;

    @JSONField
    protected String OAUTH_METHOD = "MD5";

    /**
     * A fresh nonce is drawn for each new instance.
     */
    @JSONField
    protected String OAUTH_NONCE = Util.generateUUID();

    /**
     * Whole seconds since the epoch, fixed at construction. For example, 1700000000999 ms divides
     * down to "1700000000", and reusing an old bean resends that old time.
     */
    @JSONField
    protected String OAUTH_TIMESTAMP = "" + System.currentTimeMillis() / 1000;

    @JSONField
    protected String OAUTH_OPENID;

    public String getSESSION_ID() {
        return SESSION_ID;
    }

    public void setSESSION_ID(String SESSION_ID) {
        this.SESSION_ID = SESSION_ID;
    }

    public String getSIGN() {
        return SIGN;
    }

    public void setSIGN(String SIGN) {
        this.SIGN = SIGN;
    }

    public String getOAUTH_METHOD() {
        return OAUTH_METHOD;
    }

    public void setOAUTH_METHOD(String OAUTH_METHOD) {
        this.OAUTH_METHOD = OAUTH_METHOD;
    }

    public String getOAUTH_NONCE() {
        return OAUTH_NONCE;
    }

    public void setOAUTH_NONCE(String OAUTH_NONCE) {
        this.OAUTH_NONCE = OAUTH_NONCE;
    }

    public String getOAUTH_TIMESTAMP() {
        return OAUTH_TIMESTAMP;
    }

    public void setOAUTH_TIMESTAMP(String OAUTH_TIMESTAMP) {
        this.OAUTH_TIMESTAMP = OAUTH_TIMESTAMP;
    }

    public String getOAUTH_OPENID() {
        return OAUTH_OPENID;
    }

    public void setOAUTH_OPENID(String OAUTH_OPENID) {
        this.OAUTH_OPENID = OAUTH_OPENID;
    }
}
