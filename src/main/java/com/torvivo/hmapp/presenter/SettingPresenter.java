/*
 * Checks three settings fields in order: token, then server address, then app name. The first
 * empty one shows its prompt and stops the save. When all three are filled, the values are written
 * to static configuration fields and the stored session id is cleared. The save makes no network
 * call, and the callback handlers do nothing.
 */
package com.torvivo.hmapp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torvivo.hmapp.R;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.constants.AppConfig;
import com.torvivo.hmapp.util.SharedPreferencesUtils;
import com.torvivo.hmapp.view.SettingView;
import com.torvivo.network.service.OkHttpClassService;

public class SettingPresenter extends BasePresenter {

    private SettingView view;

    public SettingPresenter(Context context, SettingView settingView) {
        super(context);
        this.view = settingView;
    }

    public void save() {
        String token = view.getTokenText();
        // getTokenText runs before this null check, so the view must already be set when save is
        // called.
        if (TextUtils.isEmpty(token)) {//检查token字符串
            if (view != null)
                view.showToast(context.getResources().getString(R.string.input_token));

        } else {
            String ip = view.getIpText();
            if (TextUtils.isEmpty(ip)) {//检查ip字符串
                if (view != null)
                    view.showToast(context.getResources().getString(R.string.input_api));
            } else {
                String appName = view.getAppNameText();
                if (TextUtils.isEmpty(appName)) {//检查应用名称字符串
                    if (view != null)
                        view.showToast(context.getResources().getString(R.string.input_app_name));
                } else {
                    // These values live in static fields, so they change the configuration for the
                    // whole process. Nothing here writes them to preferences.
                    OkHttpClassService.HTTP_URL_TEST = ip;
                    OkHttpClassService.TOKEN = token;
                    AppConfig.APP_NAME = appName;
                    //将SessionId 清空
                    SharedPreferencesUtils.setParam(context, Page.KEY_SESSION_ID, "");
                    if (view != null) {
                        view.showToast(context.getResources().getString(R.string.save_success));
                    }
                }
            }
        }


    }

    /**
     * Both result handlers are empty because save sends no request.
     */
    @Override
    public void handleError(int errCode, int arg1, int arg2, Object obj) {

    }

    @Override
    public void handleMessage(int msgCode, int arg1, int arg2, Object obj) {

    }
}
