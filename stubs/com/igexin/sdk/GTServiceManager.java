// Stand-in for the Getui push SDK's GTServiceManager (com.igexin.sdk), which cannot be obtained.
// The app's push Service delegates its lifecycle here; the context is shared with the app.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class GTServiceManager {

    /** Set by PushManager.initialize and by onCreate. */
    public static Context context;

    private static final GTServiceManager INSTANCE = new GTServiceManager();

    private GTServiceManager() {
    }

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Service service) {
        context = service.getApplicationContext() != null ? service.getApplicationContext() : service;
    }

    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    public IBinder onBind(Intent intent) {
        return null; // the stand-in has no binder
    }

    public void onDestroy() {
    }
}
