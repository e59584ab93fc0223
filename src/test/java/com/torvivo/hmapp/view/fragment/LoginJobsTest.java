/*
 * Checks the login page of MainActivity. A location fix chooses the app token (stored in prefs and
 * in OkHttpClassService.TOKEN) and opens a session, while a city with several apps asks in a
 * dialog. Unknown cities, failed fixes and a stopped server all return to asking for a city, and a
 * store account logs in and out. The error test walks its attempts in order, since each one
 * changes what the next meets: after a failure the code field is required, and the code is tied to
 * the one session on the server.
 */
package com.torvivo.hmapp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.amap.api.location.AMapLocation;
import com.torvivo.hmapp.AppTestBase;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.TestHmApplication;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.location.AMapLocationService;
import com.torvivo.hmapp.view.activity.MainActivity;
import com.torvivo.network.service.OkHttpClassService;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Jobs 2, 4 and 5: the city by location, login and logout, on the login page of MainActivity.
 */
public class LoginJobsTest extends AppTestBase {

    private MainActivity activity;

    /**
     * Looked up by tag on every use, since recreate() replaces the fragment instance.
     */
    private LoginFragment loginPage() {
        return (LoginFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
    }

    /**
     * The session is a pref keyed by the app token's value, so it stays empty until a token is
     * chosen.
     */
    private String session() {
        return pref(pref("app_token"));
    }

    @Test
    public void locationFixShowsTheCityAndTakesItsAppToken() {
        activity = launch().get();
        // This city resolves to one app, so the token is taken without a dialog.
        locate("350200");
        waitFor(() -> !session().isEmpty());
        assertEquals("厦门市", loginPage().text.getText().toString());
        assertEquals("xm-app-7f3a", pref("app_token"));
        assertEquals("xm-app-7f3a", OkHttpClassService.TOKEN);
        // The code field stays hidden on a fresh session.
        assertEquals(View.GONE, loginPage().codeLayout.getVisibility());
    }

    @Test
    public void cityWithSeveralAppsAsksForOneAndFailuresAskForACity() {
        ActivityController<MainActivity> launched = launch();
        activity = launched.get();
        locate("350100");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("XBDialogHelper:confirm") != null);
        activity = launched.recreate().get(); // the device turns: the dialog can't be rebuilt
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("XBDialogHelper:confirm"));
        // After recreation the login page is back and the fix has to be repeated to bring the
        // dialog again.
        assertTrue(page(activity) instanceof LoginFragment);
        locate("350100");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("XBDialogHelper:confirm") != null);
        // No token is stored while the choice is still open.
        assertEquals("", pref("app_token"));
        XBDialog().findViewById(R.id.tv_choose_app_confirm).performClick();
        waitFor(() -> !session().isEmpty());
        assertEquals("fz-app-21c9", pref("app_token"));

        // An unknown city code puts the label back to asking for a city.
        locate("999999");
        waitFor(() -> loginPage().text.getText().toString().equals("请选择使用城市"));

        locate("350200");
        waitFor(() -> loginPage().text.getText().toString().equals("厦门市"));
        AMapLocation failed = new AMapLocation("gps");
        failed.setErrorCode(12);
        // A fix with a nonzero error code is handed straight to the service's listener, and the
        // label changes at once, with no wait needed.
        AMapLocationService.getInstance().onLocationChanged(failed);
        assertEquals("请选择使用城市", loginPage().text.getText().toString());

        // With the server down even a known city can't be resolved, so the label asks again.
        TestHmApplication.server.stop();
        locate("350200");
        waitFor(() -> loginPage().text.getText().toString().equals("请选择使用城市"));
    }

    private View XBDialog() {
        return ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("XBDialogHelper:confirm")).getDialog().getWindow().getDecorView();
    }

    @Test
    public void storeAccountLogsInToHomeAndLogsOut() {
        activity = launch().get();
        logIn(activity, "store01", "Pass1234");
        // Copied before logout, since logout clears Page.SESSIONID.
        String session = Page.SESSIONID;
        assertTrue(TestHmApplication.server.hasSession(session));
        assertFalse(pref("user").isEmpty());
        assertEquals("王小明", ((CheckCodeFragment) page(activity)).nickName.getText().toString());

        activity.findViewById(R.id.loginOutBtn).performClick();
        // Logout ends the session on the server too, not only in the app.
        waitFor(() -> !TestHmApplication.server.hasSession(session));
        assertTrue(page(activity) instanceof LoginFragment);
        assertEquals("", pref("user"));
        assertEquals("", Page.SESSIONID);
    }

    private String login(String account, String password, String code) {
        loginPage().etUsername.setText(account);
        loginPage().etPassword.setText(password);
        loginPage().etCode.setText(code);
        // Reset so the wait below ends on this attempt's toast, not an earlier one.
        ShadowToast.reset();
        loginPage().login.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachLoginErrorShowsItsMessageAndTheCodeIsThenRequired() {
        activity = launch().get();
        LoginFragment page = loginPage();
        // Login stays disabled until the username and the password are both filled.
        assertFalse(page.login.isEnabled());
        page.etUsername.setText("store01");
        assertFalse(page.login.isEnabled());
        // Before any city is chosen the tap gives a toast instead of a request.
        assertEquals("请先选择使用城市", login("store01", "Pass1234", ""));

        locate("350200");
        waitFor(() -> !session().isEmpty());
        BackendServer server = TestHmApplication.server;
        assertEquals(activity.getString(R.string.login_error_account), login("store01", "wrong", ""));
        // After one failure, even the right account without a code is refused, and the code field
        // appears.
        assertEquals(activity.getString(R.string.login_input_code_no), login("store01", "Pass1234", ""));
        waitFor(() -> page.codeLayout.getVisibility() == View.VISIBLE);
        page.etCode.setText("");
        assertFalse(page.login.isEnabled());

        String code = server.codeFor(session());
        // Tapping the code asks the server for a new one for this session; the wait ends once it
        // differs.
        page.code.performClick();
        waitFor(() -> !code.equals(server.codeFor(session())));
        String fresh = server.codeFor(session());
        assertEquals(activity.getString(R.string.login_account_frozen), login("frozen01", "Frozen123", fresh));
        assertEquals("请输入正确密码", login("unsafe01", "123456", fresh));
        // After these attempts the server's code has changed again, so it is read afresh for the
        // next ones.
        waitFor(() -> !fresh.equals(server.codeFor(session())));
        String unsafeCode = server.codeFor(session());
        // Four wrong passwords in a row; the fifth then gives the login_error_password message.
        for (int i = 0; i < 4; i++) {
            login("clerk01", "wrong", unsafeCode);
        }
        assertEquals(activity.getString(R.string.login_error_password), login("clerk01", "wrong", unsafeCode));
        assertEquals("账户或者密码错误", login("admin", "Admin@2024", unsafeCode));
        // An unknown token set directly on the service makes the next login fail on the token.
        OkHttpClassService.TOKEN = "no-such-token";
        assertEquals("token无效", login("store01", "Pass1234", unsafeCode));
    }
}
