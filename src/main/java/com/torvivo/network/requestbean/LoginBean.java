/*
 * Holds the fields of a login request, which fastjson serializes together with the session,
 * signature, nonce and timestamp fields inherited from BaseBean. Each setter only stores its
 * argument, so any encoding of a value must happen before it is set.
 */
package com.torvivo.network.requestbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.torvivo.network.requestbean.base.BaseBean;

public class LoginBean extends BaseBean {
    @JSONField
    private String CID;
    @JSONField
    private int MOBILE_MODEL;
    @JSONField
    private String MOBILE_VERSION;
    @JSONField
    private String APP_VERSION;
    @JSONField
    private String ACCOUNT;
    /**
     * Stored exactly as given; nothing in this class hashes or checks the value.
     */
    @JSONField
    private String PASSWORD_MD5;
    @JSONField
    private String PIC_CODE;

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public int getMOBILE_MODEL() {
        return MOBILE_MODEL;
    }

    public void setMOBILE_MODEL(int MOBILE_MODEL) {
        this.MOBILE_MODEL = MOBILE_MODEL;
    }

    public String getMOBILE_VERSION() {
        return MOBILE_VERSION;
    }

    public void setMOBILE_VERSION(String MOBILE_VERSION) {
        this.MOBILE_VERSION = MOBILE_VERSION;
    }

    public String getAPP_VERSION() {
        return APP_VERSION;
    }

    public void setAPP_VERSION(String APP_VERSION) {
        this.APP_VERSION = APP_VERSION;
    }

    public String getACCOUNT() {
        return ACCOUNT;
    }

    public void setACCOUNT(String ACCOUNT) {
        this.ACCOUNT = ACCOUNT;
    }

    public String getPASSWORD_MD5() {
        return PASSWORD_MD5;
    }

    public void setPASSWORD_MD5(String PASSWORD_MD5) {
        this.PASSWORD_MD5 = PASSWORD_MD5;
    }

    public String getPIC_CODE() {
        return PIC_CODE;
    }

    public void setPIC_CODE(String PIC_CODE) {
        this.PIC_CODE = PIC_CODE;
    }
}
