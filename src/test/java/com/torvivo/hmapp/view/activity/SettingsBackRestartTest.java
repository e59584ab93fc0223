/*
 * Drives the settings flow from the login page with the title's right label. The settings page
 * (index 9) shows the current token, API URL and app name, and a second tap opens the config
 * scanner. A QR code holding JSON TOKEN, URL and NAME fills the settings page. Save writes these
 * into OkHttpClassService and AppConfig and clears the saved SESSIONID, while empty fields are
 * refused with their own message. The other tests cover the back key from sub-pages to login or
 * home, then its exit warning. They also cover what a restart of the activity does to the scan
 * page and the settings page.
 */
package com.torvivo.hmapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;

import com.torvivo.hmapp.AppTestBase;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.TestHmApplication;
import com.torvivo.hmapp.constants.AppConfig;
import com.torvivo.hmapp.util.SharedPreferencesUtils;
import com.torvivo.hmapp.view.fragment.CheckCodeFragment;
import com.torvivo.hmapp.view.fragment.LoginFragment;
import com.torvivo.hmapp.view.fragment.ScanCodeFragment;
import com.torvivo.hmapp.view.fragment.ScanConfigFragment;
import com.torvivo.hmapp.view.fragment.SettingFragment;
import com.torvivo.network.service.OkHttpClassService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 11 (settings and config scanner), 12 (back key) and 15 (restart). */
public class SettingsBackRestartTest extends AppTestBase {

    private static String text(MainActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void back(MainActivity a) {
        // The back key is fed straight to onKeyDown, then the looper is idled so the page switch
        // completes.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static void right(MainActivity a) {
        // The right label in the title bar steps forward: from login to settings, and from
        // settings to the config scanner.
        a.rightLabel.performClick();
        idle();
    }

    /** Login -> settings (9, showing the current values) -> config scanner (10), camera open. */
    private static void openScanner(MainActivity a) {
        right(a);
        assertTrue(page(a) instanceof SettingFragment);
        assertEquals(OkHttpClassService.TOKEN, text(a, R.id.tokenTv));
        assertEquals(OkHttpClassService.HTTP_URL_TEST, text(a, R.id.ipTv));
        assertEquals(AppConfig.APP_NAME, text(a, R.id.appNameTv));
        right(a);
        assertTrue(page(a) instanceof ScanConfigFragment);
        assertEquals("请扫码", a.title.getText().toString());
        // Opening the camera lets showQr hand preview frames to the decoder.
        openCamera(a);
    }

    /**
     * Fills the three fields, taps save and returns the latest toast, so callers compare the
     * validation message.
     */
    private static String save(MainActivity a, String token, String ip, String name) {
        ((EditText) a.findViewById(R.id.tokenTv)).setText(token);
        ((EditText) a.findViewById(R.id.ipTv)).setText(ip);
        ((EditText) a.findViewById(R.id.appNameTv)).setText(name);
        a.findViewById(R.id.saveBtn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void configQrFillsSettingsAndSaveSwitchesServerTokenAndName() throws Exception {
        MainActivity a = launch().get();
        openScanner(a);
        String url = TestHmApplication.server.url() + "v2/";
        showQr("{\"TOKEN\":\"xm-app-7f3a\",\"URL\":\"" + url + "\",\"NAME\":\"厦门e商户\"}");
        // Decoding runs off the main thread, so the test waits until the settings page shows the
        // scanned name.
        waitFor(() -> page(a) instanceof SettingFragment && "厦门e商户".equals(text(a, R.id.appNameTv)));
        assertEquals(9, a.curSwitchIndex);
        assertEquals("xm-app-7f3a", text(a, R.id.tokenTv));
        assertEquals(url, text(a, R.id.ipTv));

        // A stale session is stored first so the test can see that save clears it.
        SharedPreferencesUtils.setParam(a, "SESSIONID", "old");
        a.findViewById(R.id.saveBtn).performClick();
        assertEquals(url, OkHttpClassService.HTTP_URL_TEST);
        assertEquals("xm-app-7f3a", OkHttpClassService.TOKEN);
        assertEquals("厦门e商户", AppConfig.APP_NAME);
        assertEquals("", SharedPreferencesUtils.getParam(a, "SESSIONID", ""));
        assertEquals(a.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badQrKeepsScanningAndEmptyFieldsAreRefused() throws Exception {
        MainActivity a = launch().get();
        openScanner(a);
        showQr("not a config");
        // A payload that is not config JSON toasts "格式错误" and the scanner stays open for another
        // try.
        waitFor(() -> "格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page(a) instanceof ScanConfigFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        showQr("{\"TOKEN\":\"t\",\"URL\":\"u\",\"NAME\":\"n\"}");
        waitFor(() -> page(a) instanceof SettingFragment && "n".equals(text(a, R.id.appNameTv)));

        String token = OkHttpClassService.TOKEN;
        assertEquals(a.getString(R.string.input_token), save(a, "", "u", "n"));
        // A URL of only a space is refused like an empty one.
        assertEquals(a.getString(R.string.input_api), save(a, "t", " ", "n"));
        assertEquals(a.getString(R.string.input_app_name), save(a, "t", "u", ""));
        // Refused saves leave the service token unchanged.
        assertEquals(token, OkHttpClassService.TOKEN);
    }

    @Test
    public void backKeyPopsSubPagesThenWarnsBeforeExit() {
        MainActivity a = launch().get();
        openScanner(a);
        // Back from the scanner returns to settings at index 9, and back again returns to login at
        // index 1.
        back(a);
        assertTrue(page(a) instanceof SettingFragment);
        assertEquals(9, a.curSwitchIndex);
        back(a);
        assertTrue(page(a) instanceof LoginFragment);
        assertEquals(1, a.curSwitchIndex);
        back(a);
        assertTrue(page(a) instanceof LoginFragment);
        // On the login page back does not leave; it toasts the exit warning.
        assertEquals("再按一次退出商户行", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanPageReloadsAfterRestartAndBackReturnsHomeWhereBackWarns() throws Exception {
        saveUser(null, "王小明");
        // Camera permission is granted before the scan button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        a.findViewById(R.id.scanCodeBtn).performClick();
        waitFor(() -> page(a) instanceof ScanCodeFragment);
        // The title is overwritten so that "验码" after the restart shows the scan page set it
        // again.
        a.title.setText("x");
        c.pause().stop().restart().start().resume();
        idle();
        assertEquals("验码", a.title.getText().toString());
        back(a);
        assertTrue(page(a) instanceof CheckCodeFragment);
        assertEquals(7, a.curSwitchIndex);
        back(a);
        // On the home page back also only warns.
        assertTrue(page(a) instanceof CheckCodeFragment);
        assertEquals("再按一次退出商户行", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restartSkipsOneReloadOfTheCurrentPage() {
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        right(a);
        ((EditText) a.findViewById(R.id.tokenTv)).setText("edited");
        // After this restart cycle the edited token is still showing, so that resume did not
        // reload the settings page.
        c.pause().stop().restart().start().resume();
        idle();
        assertEquals("edited", text(a, R.id.tokenTv));
        // A later plain pause and resume does reload it, refilling the field with the current
        // service token.
        c.pause().resume();
        idle();
        assertEquals(OkHttpClassService.TOKEN, text(a, R.id.tokenTv));
    }
}
