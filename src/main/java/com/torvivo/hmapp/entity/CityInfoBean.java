/*
 * Plain data holders for the city list: each city carries its id, its name and a list of
 * AppInfoBean entries, each pairing an app name with a token.
 */
package com.torvivo.hmapp.entity;

import java.util.List;

/**
 * A city and the apps (each with its token) serving it. selected is only the list's UI state.
 */
public class CityInfoBean {

    private String cityId;

    private String cityName;

    private List<AppInfoBean> appInfo;

    /**
     * A boolean field starts false, so a city stays unselected until the list sets it.
     */
    private boolean selected;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<AppInfoBean> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(List<AppInfoBean> appInfo) {
        this.appInfo = appInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Static, so it has no enclosing CityInfoBean instance and can be created on its own, for
     * example by a JSON parser.
     */
    public static class AppInfoBean {

        private String appName;

        private String token;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
