/*
 * Settings screen: supplies IP, token and app-name text, returns to login, shows toasts.
 */
package com.torvivo.hmapp.view;

public interface SettingView {

    void backLoginPage();

    String getIpText();

    String getTokenText();

    String getAppNameText();


    void showToast(String res);
}
