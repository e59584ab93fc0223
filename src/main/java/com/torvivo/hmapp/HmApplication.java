package com.torvivo.hmapp;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.torvivo.hmapp.constants.AppConfig;
import com.torvivo.hmapp.network.NetworkClient;
import com.torvivo.network.service.OkHttpClassService;
import com.torvivo.network.service.OkHttpService;

/**
 * The start: image loading, and the server, token and app name the requests and pages read.
 */
public class HmApplication extends Application {

    /**
     * System property that points every request at another server, e.g. http://127.0.0.1:8080/.
     * Without it the built-in addresses stand.
     */
    public static final String SERVER_SETTING = "hmapp.server";

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        String server = System.getProperty(SERVER_SETTING);
        NetworkClient.SERVER = TextUtils.isEmpty(server) ? null : server;
        String url = TextUtils.isEmpty(server) ? BuildConfig.SERVER_DOMAIN : server;
        OkHttpClassService.HTTP_URL_TEST = url;
        OkHttpService.HTTP_URL_TEST = url;
        OkHttpClassService.TOKEN = BuildConfig.TOKEN;
        OkHttpService.TOKEN = BuildConfig.TOKEN;
        AppConfig.APP_NAME = getString(R.string.app_name);
    }
}
