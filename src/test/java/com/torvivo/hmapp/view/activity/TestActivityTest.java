/*
 * Drives TestActivity under Robolectric by tapping its buttons in turn. It checks the results
 * through the toast shadow and through log lines tagged TestActivity. The first button toasts
 * before anything else has run, later taps log message codes 1003, 1005 and 1004 and error code
 * 1006, and button4's toast follows whether ConnectivityManager reports an active network.
 */
package com.torvivo.hmapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.torvivo.hmapp.AppTestBase;
import com.torvivo.hmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class TestActivityTest extends AppTestBase {

    /**
     * Substring match on any line under the tag, so only the code part of each logged line has to
     * agree.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("TestActivity").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void buttonsLogInSendTicketRequestsAndReportNetwork() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class);
        TestActivity a = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        a.findViewById(R.id.button).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // button2 must run before the first button is tapped again; only after its 1003 does that
        // button log 1004 rather than toast.
        a.findViewById(R.id.button2).performClick();
        waitFor(() -> logged("msgCode: 1003"));
        a.findViewById(R.id.button1).performClick();
        waitFor(() -> logged("msgCode: 1005"));
        a.findViewById(R.id.button3).performClick();
        waitFor(() -> logged("errCode: 1006errorinfo:USR100023|"));
        a.findViewById(R.id.button).performClick();
        waitFor(() -> logged("msgCode: 1004"));

        a.findViewById(R.id.button4).performClick();
        assertEquals("有网", ShadowToast.getTextOfLatestToast());
        // With no active network info in the shadow, the same button4 tap takes the other branch
        // and toasts the other text.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.button4).performClick();
        assertEquals("没网", ShadowToast.getTextOfLatestToast());
    }
}
