package com.torvivo.hmapp.entity;

import java.util.List;

/**
 * One row of the city list: a first letter and its cities.
 */
public class CityListData {

    private String letter;

    private List<CityInfoBean> cityInfo;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<CityInfoBean> getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(List<CityInfoBean> cityInfo) {
        this.cityInfo = cityInfo;
    }
}
