package com.torvivo.hmapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.torvivo.hmapp.location.AMapLocationService;
import com.torvivo.hmapp.util.SharedPreferencesUtils;
import com.torvivo.hmapp.view.activity.MainActivity;
import com.torvivo.hmapp.view.fragment.CheckCodeFragment;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Helpers for tests that drive the app as a user would; TestHmApplication gives each a fresh
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Starts MainActivity as the launcher does.
     */
    protected static ActivityController<MainActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.torvivo.hmapp", MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * A location fix as the device would give it, for the area code.
     */
    protected static void locate(String adCode) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(24.48);
        fix.setLongitude(118.09);
        fix.setAdCode(adCode);
        AMapLocationService.getInstance().onLocationChanged(fix);
    }

    protected static String pref(String key) {
        return (String) SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), key, "");
    }

    /**
     * Types into a field of the activity.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Logs in on the login page as a user does: the city of Xiamen by location (its one app gives
     * the token and a session), then account and password, then the login button.
     */
    protected static void logIn(MainActivity activity, String account, String password) {
        locate("350200");
        waitFor(() -> !pref("xm-app-7f3a").isEmpty());
        type(activity, R.id.et_username, account);
        type(activity, R.id.et_password, password);
        activity.findViewById(R.id.login).performClick();
        waitFor(() -> page(activity) instanceof CheckCodeFragment);
    }

    /**
     * The page showing in MainActivity.
     */
    protected static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds: network answers arrive on other threads.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }
}
