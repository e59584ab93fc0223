/*
 * Drives the login screen and the city lookup. login collects credentials, the optional picture
 * code, device data and a stored session, then posts them with itself as the callback. handleError
 * and handleMessage branch on the request id. A failed login can trigger getCodeUrl, and a
 * successful code response stores a new session that the next login reads back. getCity uses a
 * separate RxJava/Retrofit path and reports through the view directly.
 */
package com.torvivo.hmapp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torvivo.hmapp.BuildConfig;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.entity.CityInfoResponse;
import com.torvivo.hmapp.network.NetworkClient;
import com.torvivo.hmapp.network.NetworkService;
import com.torvivo.hmapp.network.RequestUtil;
import com.torvivo.hmapp.util.AppUtil;
import com.torvivo.hmapp.util.SharedPreferencesUtils;
import com.torvivo.hmapp.view.LoginView;
import com.torvivo.network.constant.DataConstant;
import com.torvivo.network.constant.ErrorCode;
import com.torvivo.network.requestbean.LoginBean;
import com.torvivo.network.rspbean.AccountBean;
import com.torvivo.network.rspbean.CodeBean;
import com.torvivo.network.service.OkHttpClassService;
import com.torvivo.network.util.MD5Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class LoginPresenter extends BasePresenter {

    private LoginView view;
    private static final String TAG = LoginPresenter.class.getSimpleName();

    public LoginPresenter(Context context, LoginView view) {
        super(context);
        this.view = view;
    }


    public void login() {
        String userName = view.getUserName();
        String password = view.getPassword();
        LoginBean loginBean = new LoginBean();
        loginBean.setACCOUNT(userName);
        // Only the MD5 hash of the password is sent, never the plain text.
        loginBean.setPASSWORD_MD5(MD5Util.MD5Encode(password, ""));
        // The picture code is added only while the view shows the code field.
        if (view.isCodeVisible()) {
            String code = view.getCode();
            loginBean.setPIC_CODE(code);
        }
        // The client id comes from the kick-out listener held by MainActivity.
        loginBean.setCID(mainActivity.mKickOutListener.getClientId());
        loginBean.setMOBILE_MODEL(1);
        loginBean.setMOBILE_VERSION(AppUtil.getSystemVersion());
        loginBean.setAPP_VERSION(AppUtil.getAppVersionCode(context) + "");
        // Two lookups are needed because the session is stored under the saved token string as its
        // key. The getCodeUrl success branch writes it there.
        String token = (String) SharedPreferencesUtils.getParam(context, Page.KEY_TOKEN, "");
        String session = (String) SharedPreferencesUtils.getParam(context, token, "");
        loginBean.setSESSION_ID(session);
        OkHttpClassService.getInstance().loginReq(loginBean, this);
    }

    /**
     * Clears the typed code before a new code image is requested, so an old entry is not sent with
     * the new image.
     */
    public void getCodeUrl(String session) {
        view.setCode("");
        OkHttpClassService.getInstance().getCodeUrl(session, this);
    }

    @Override
    public void handleError(int errCode, int arg1, int arg2, Object obj) {
        // Every error is logged first, including codes that no case below handles.
        Log.d(TAG, "errCode: " + errCode);
        if (obj != null) {
            Log.d(TAG, "errorinfo:" + obj.toString());
        }
        switch (errCode) {
            case DataConstant.LOGIN:
                if (obj != null) {
                    String[] error = obj.toString().split("\\|");
                    // The payload is "key|message". The key selects a localized text, and unknown
                    // keys fall back to the message half.
                    if (error.length == 2) {
                        String key = error[0];
                        if (DataConstant.LOGIN_CODE_ERROR_ACCOUNT.equals(key)) {
                            view.loginFail(context.getResources().getString(R.string.login_error_account));
                        } else if (DataConstant.LOGIN_CODE_ERROR_PASSWORD.equals(key)) {
                            view.loginFail(context.getResources().getString(R.string.login_error_password));
                        } else if (DataConstant.LOGIN_CODE_FROZEN_ACCOUNT.equals(key)) {
                            view.loginFail(context.getResources().getString(R.string.login_account_frozen));
                        } else if (ErrorCode.ERR_HTTP_NEWWORK.equals(key)) {
                            view.loginFail(context.getResources().getString(R.string.login_no_network));
                        } else if (DataConstant.LOGIN_CODE_ERROR.equals(key)) {
                            view.loginFail(context.getResources().getString(R.string.login_input_code_no));
                            String token = (String) SharedPreferencesUtils.getParam(context, Page.KEY_TOKEN, "");
                            String session = (String) SharedPreferencesUtils.getParam(context, token, "");
                            getCodeUrl(session);
                        } else if (DataConstant.LOGIN_ACCOUNT_UNSAFE.equals(key)) {
                            String token = (String) SharedPreferencesUtils.getParam(context, Page.KEY_TOKEN, "");
                            String session = (String) SharedPreferencesUtils.getParam(context, token, "");
                            getCodeUrl(session);
                            view.loginFail("请输入正确密码");
                        } else if ("400011".equals(key)) {
                            view.loginFail("服务竟然出错了，再试试！");
                        } else {
                            view.loginFail(error[1]);
                        }
                    } else {
                        // A payload that does not split into exactly two parts is shown as it is.
                        view.loginFail(obj.toString());
                    }
                }
                break;
            // Code-image failures go to getCodeFail, with the same key handling for network loss
            // and "400011".
            case DataConstant.QUERY_GET_CODE_URL:
                if (obj != null) {
                    String[] error = obj.toString().split("\\|");
                    if (error.length == 2) {
                        String key = error[0];
                        String value = error[1];
                        if (ErrorCode.ERR_HTTP_NEWWORK.equals(key)) {
                            view.getCodeFail(context.getResources().getString(R.string.login_no_network));
                        } else if ("400011".equals(key)) {
                            view.getCodeFail("服务竟然出错了，再试试！");
                        } else {
                            view.getCodeFail(value);
                        }
                    } else {
                        view.getCodeFail(obj.toString());
                    }
                }
                break;
        }
    }

    @Override
    public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {
        // Each success callback is logged, including ids that no case handles.
        Log.d(TAG, "msgCode: " + msgCode + "arg1" + arg1 + "obj:" + obj);
        switch (msgCode) {
            case DataConstant.LOGIN:
                if (obj != null) {
                    AccountBean accountBean = (AccountBean) obj;
                    if (accountBean != null) {
                        // Only the "store_manager" role is accepted. Any other role is reported as
                        // a wrong account or password, even though the server accepted the login.
                        if (accountBean.getROLE().equals("store_manager")) {
                            // Page.SESSIONID is set only when it is empty, so an existing session
                            // id is kept. The new one is also saved under KEY_SESSION_ID.
                            if (TextUtils.isEmpty(Page.SESSIONID)) {
                                Page.SESSIONID = accountBean.getSESSION_ID();
                                SharedPreferencesUtils.setParam(context, Page.KEY_SESSION_ID, Page.SESSIONID);
                            }
                            view.loginSuccess(accountBean);
                        } else {
                            view.loginFail("账户或者密码错误");
                        }
                    }
                }

                break;
            case DataConstant.QUERY_GET_CODE_URL:
                if (obj != null) {
                    CodeBean codeBean = (CodeBean) obj;
                    if (codeBean != null) {
                        // A non-empty session id from the code response is saved under the token
                        // key, which is where login reads it.
                        if (!TextUtils.isEmpty(codeBean.getSESSION_ID())) {
                            String sessionId = codeBean.getSESSION_ID();
                            String token = (String) SharedPreferencesUtils.getParam(context, Page.KEY_TOKEN, "");
                            SharedPreferencesUtils.setParam(context, token, sessionId);
                        }
                        // TO_VALIDATE equal to 1 shows the code image from PIC_URL. Every other
                        // value hides the code field.
                        if (codeBean.getTO_VALIDATE() == 1) {
                            view.showVerificationCode(codeBean.getPIC_URL());
                        } else {
                            view.hideVerificationCode();
                        }
                    }
                }

                break;
        }
    }

    /**
     * Posts CITYID to the city service. The request runs on an io thread and results come back on
     * the Android main thread, so the view calls are made on the UI thread.
     */
    public void getCity(String cityCode) {
        Map<Object, Object> map = new HashMap();
        map.put("CITYID", cityCode);
        RequestBody body = RequestUtil.getRequestBody(context, map);
        NetworkClient.getInstance().create(NetworkService.class, "https://api.app-backend.example/new-city-manage/")
                .getCityInfo(body, BuildConfig.TOKEN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CityInfoResponse>() {
                    @Override
                    public void accept(CityInfoResponse cityInfoResponse) throws Exception {
                        // The response code "APP10019" asks the user to pick a city. Any other
                        // code is treated as success and its BODY is passed on.
                        if (cityInfoResponse.getRSPCD().equals("APP10019")) {
                            view.showCity("请选择使用城市");
                        } else
                            view.getCitySuccess(cityInfoResponse.getBODY());
                    }
                }, new Consumer<Throwable>() {
                    // Any failure, including network errors, falls back to the same city prompt.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showCity("请选择使用城市");
                    }
                });
    }

}
