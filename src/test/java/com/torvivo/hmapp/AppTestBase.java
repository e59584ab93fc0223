package com.torvivo.hmapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torvivo.hmapp.barcodescanner.camera.CameraManager;
import com.torvivo.hmapp.location.AMapLocationService;
import com.torvivo.hmapp.util.SharedPreferencesUtils;
import com.torvivo.hmapp.view.activity.MainActivity;
import com.torvivo.hmapp.view.fragment.CheckCodeFragment;
import com.torvivo.network.rspbean.AccountBean;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Helpers for tests that drive the app as a user would; TestHmApplication gives each a fresh
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static ActivityController<MainActivity> launched;

    /**
     * The user leaves the app after each test, so its pages pause: the camera and the decoder stop.
     */
    @After
    public void leaveApp() {
        if (launched != null) {
            launched.pause();
            launched = null;
        }
    }

    /**
     * Starts MainActivity as the launcher does.
     */
    protected static ActivityController<MainActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.torvivo.hmapp", MainActivity.class.getName());
        // The host's media player must be told what the scan pages' beep holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        launched = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return launched;
    }

    /**
     * A login kept from an earlier run: the saved "user" that sends the start to home.
     */
    protected static void saveUser(String storeName, String nickName) throws IOException {
        AccountBean account = new AccountBean();
        account.setSTORE_NAME(storeName);
        account.setNICK_NAME(nickName);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "user",
                SharedPreferencesUtils.serialize(account));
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
        waitFor(() -> TestHmApplication.server.hasSession(pref("xm-app-7f3a")));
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

    /**
     * The scan page's preview surface comes up, which opens the camera.
     */
    protected static void openCamera(MainActivity activity) {
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    /**
     * The camera sees a QR code of the text: a 640x480 NV21 preview frame with the code in its
     * middle.
     */
    protected static void showQr(String text) throws WriterException {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 280, 280,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            int x = i % 640 - 180;
            int y = i / 640 - 100;
            boolean dark = i < 640 * 480 && x >= 0 && x < 280 && y >= 0 && y < 280 && qr.get(x, y);
            frame[i] = (byte) (i >= 640 * 480 ? 128 : dark ? 20 : 230);
        }
        shadowOf(CameraManager.get().getCamera()).invokePreviewCallback(frame);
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
