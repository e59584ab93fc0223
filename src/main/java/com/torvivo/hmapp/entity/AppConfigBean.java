/*
 * Plain holder for the three strings, each with a getter and setter; being Serializable, an
 * instance can be put whole into an Intent extra or a Bundle.
 */
package com.torvivo.hmapp.entity;

import java.io.Serializable;

/**
 * App configuration read from a scanned code: {"TOKEN","URL","NAME"}.
 */
public class AppConfigBean implements Serializable {

    private String TOKEN;

    private String URL;

    private String NAME;

    public String getTOKEN() {
        return TOKEN;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }
}
