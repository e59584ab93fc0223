/*
 * Tests the city list opened from the login page. The location row starts CityListActivity for a
 * result. The test builds that activity from the captured intent and waits for either the list or
 * the error view, then picks cities by their group letter and confirms. A city with an app saves
 * its token as "app_token" and finishes with result code 2, which the test hands back to
 * MainActivity so the login page shows the city. The second test covers a failed load and its
 * retry, confirming with no city, a city without an app, and a city that needs a confirm dialog.
 */
package com.torvivo.hmapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torvivo.hmapp.AppTestBase;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.TestHmApplication;
import com.torvivo.hmapp.view.fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Job 3: the city list opened from the login page, and its answer back to the login page.
 */
public class CityListJobTest extends AppTestBase {

    /**
     * The started intent is kept so receiveResult can pair the city list's answer with it.
     */
    private Intent request;

    private CityListActivity openCityList(MainActivity activity) {
        activity.findViewById(R.id.locationLayout).performClick();
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, request).setup().get();
        // The wait ends on either outcome: the error layout is showing (server down) or at least
        // one row is bound.
        waitFor(() -> cities.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE
                || ((RecyclerView) cities.findViewById(R.id.rv_city_list)).getChildCount() > 0);
        return cities;
    }

    /**
     * The group letters, row by row.
     */
    private static String letters(CityListActivity cities) {
        RecyclerView list = cities.findViewById(R.id.rv_city_list);
        StringBuilder letters = new StringBuilder();
        // RecyclerView binds only rows near the visible area, so each position is scrolled to and
        // the looper idled before its holder is read. Without that,
        // findViewHolderForAdapterPosition can return null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            // Each row adds its group letter, so five groups give a string such as "BFQSX".
            letters.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_first_a)).getText());
        }
        return letters.toString();
    }

    /**
     * Taps the first city under the letter.
     */
    private static void tapCity(CityListActivity cities, String letter) {
        // The index in the letter string equals the row position because each row adds one
        // character; for example "X" in "BFQSX" gives row 4.
        int i = letters(cities).indexOf(letter);
        RecyclerView list = cities.findViewById(R.id.rv_city_list);
        list.scrollToPosition(i);
        idle();
        GridView grid = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.gv_city);
        // A click on grid cell 0 picks the first city of that group.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
    }

    @Test
    public void chosenCityGivesItsTokenToLogin() {
        MainActivity activity = launch().get();
        CityListActivity cities = openCityList(activity);
        assertNull("only the page's own title bar shows", cities.getSupportActionBar());
        // The groups come out in the order the server sends them.
        assertEquals("the server's letter order", "BFQSX", letters(cities));
        tapCity(cities, "X");
        assertEquals("厦门市", ((TextView) cities.findViewById(R.id.tv_city_list_location_name)).getText().toString());
        cities.findViewById(R.id.tv_city_list_ok).performClick();

        assertTrue(cities.isFinishing());
        assertEquals(2, shadowOf(cities).getResultCode());
        assertEquals("xm-app-7f3a", pref("app_token"));
        // Delivers the city list's result to MainActivity as if it had returned. The login page
        // then obtains a session for that token, and the wait ends once the preference keyed by
        // the token is non-empty.
        shadowOf(activity).receiveResult(request, 2, shadowOf(cities).getResultIntent());
        waitFor(() -> !pref("xm-app-7f3a").isEmpty());
        LoginFragment login = (LoginFragment) page(activity);
        assertEquals("厦门市", ((TextView) login.getView().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void confirmNeedsACityWithAnAppAndAFailedLoadRetriesOnATap() {
        MainActivity activity = launch().get();
        BackendServer server = TestHmApplication.server;
        // With the server down, the city load fails and the error text with its tap-to-retry hint
        // shows.
        server.stop();
        CityListActivity cities = openCityList(activity);
        assertEquals("网络连接失败，点击屏幕重试", ((TextView) cities.findViewById(R.id.tv_error)).getText().toString());
        // The new server uses the same port, so the app's configured URL reaches it again.
        TestHmApplication.server = BackendServer.start(server.port(), "stubs/backend/data.json");
        cities.findViewById(R.id.ll_error).performClick();
        waitFor(() -> cities.findViewById(R.id.rv_city_list).getVisibility() == View.VISIBLE);

        cities.findViewById(R.id.tv_city_list_ok).performClick();
        // Confirming before any city is picked only toasts.
        assertEquals("请选择使用的城市", ShadowToast.getTextOfLatestToast());
        // After the retry, rows may not be bound yet when the list becomes visible.
        waitFor(() -> ((RecyclerView) cities.findViewById(R.id.rv_city_list)).getChildCount() > 0);
        tapCity(cities, "B");
        cities.findViewById(R.id.tv_city_list_ok).performClick();
        // The "B" city has no app, so confirm is refused.
        assertEquals("该城市无对应app", ShadowToast.getTextOfLatestToast());

        tapCity(cities, "F");
        cities.findViewById(R.id.tv_city_list_ok).performClick();
        idle();
        // The "F" city asks for confirmation in a dialog with this tag. Confirming it stores that
        // city's token and finishes with code 2.
        DialogFragment dialog = (DialogFragment) cities.getSupportFragmentManager().findFragmentByTag("XBDialogHelper:confirm");
        dialog.getDialog().findViewById(R.id.tv_choose_app_confirm).performClick();
        assertEquals("fz-app-21c9", pref("app_token"));
        assertEquals(2, shadowOf(cities).getResultCode());

        CityListActivity again = openCityList(activity);
        // The back arrow finishes the page.
        again.findViewById(R.id.iv_city_list_back).performClick();
        assertTrue(again.isFinishing());
    }
}
