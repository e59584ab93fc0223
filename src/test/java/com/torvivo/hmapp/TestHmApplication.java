package com.torvivo.hmapp;

import com.facebook.soloader.SoLoader;
import com.torvivo.hmapp.constant.Page;

import backend.BackendServer;

/**
 * Robolectric starts this in place of HmApplication (its Test + name rule). Before the app's own
 * start it keeps Fresco's native loader off (the host has no native library folder) and gives
 * every test a fresh backend stand-in on one free port, named by the server setting.
 */
public class TestHmApplication extends HmApplication {

    public static BackendServer server;

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // A new process starts with no session.
        Page.SESSIONID = null;
        int port = 0;
        if (server != null) {
            port = server.port();
            server.stop();
        }
        try {
            server = BackendServer.start(port, "stubs/backend/data.json");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(SERVER_SETTING, server.url());
        super.onCreate();
    }
}
