/*
 * Callbacks a login screen implements: it hands over the entered code, user name and password, and
 * receives login results, code failures, code visibility changes, city data and a permission flag.
 */
package com.torvivo.hmapp.view;

import com.torvivo.hmapp.entity.CityInfoBean;
import com.torvivo.network.rspbean.AccountBean;

public interface LoginView {


    boolean isCodeVisible();

    String getCode();

    String getUserName();

    String getPassword();

    void setCode(String code);

    void loginSuccess(AccountBean accountBean);

    void loginFail(String res);

    void getCodeFail(String res);

    void hideVerificationCode();

    void showVerificationCode(String code);

    void getCitySuccess(CityInfoBean cityInfoBean);

    void showCity(String name);

    void hasPermission(boolean isPer);
}
