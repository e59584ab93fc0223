/*
 * Callback contract a verification-code screen implements: it supplies the account and exposes
 * notifyCurPageNoRefresh.
 */
package com.torvivo.hmapp.view;

/**
 * Description 验证码
 */


public interface CheckCodeView {

    String getAccount();

    void notifyCurPageNoRefresh();

}
