/*
 * Tests kick-out by push message and crash-log clean-up at start. push sends a JSON payload
 * through the push SDK to the client id held by MainActivity's kick-out listener. Tids 90103 and
 * 90105 to 90107 each return to the login page with their own toast, while 90104 leaves the home
 * page alone. The crash-log tests create files with known modification times and check that start
 * deletes the oldest first, one every 500 ms, until 100 remain.
 */
package com.torvivo.hmapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.igexin.sdk.PushManager;
import com.torvivo.hmapp.AppTestBase;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.TestHmApplication;
import com.torvivo.hmapp.constant.Page;
import com.torvivo.hmapp.util.FileUtil;
import com.torvivo.hmapp.util.SharedPreferencesUtils;
import com.torvivo.hmapp.view.fragment.CheckCodeFragment;
import com.torvivo.hmapp.view.fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 13 (push kick-out) and 14 (crash-log clean-up). */
public class PushAndCrashLogTest extends AppTestBase {

    private static void push(MainActivity a, String payload) {
        // The payload goes as bytes in the platform default charset; idling lets the listener's
        // handling reach the UI.
        PushManager.getInstance().sendMessage(a.mKickOutListener.getClientId(), payload.getBytes());
        idle();
    }

    private static MainActivity home() throws Exception {
        // A saved user with no store name is enough to make the launch open home.
        saveUser(null, "王小明");
        return launch().get();
    }

    @Test
    public void loginSendsPushClientIdAndKickOutPushLogsOut() {
        MainActivity a = launch().get();
        logIn(a, "store01", "Pass1234");
        assertNotNull(a.mKickOutListener.getClientId());
        // After login the server has the push client id recorded for the current session, so login
        // must send it.
        assertEquals(a.mKickOutListener.getClientId(), TestHmApplication.server.clientIdOf(Page.SESSIONID));

        push(a, "{\"tid\":\"90103\"}");
        assertTrue(page(a) instanceof LoginFragment);
        assertEquals("你的账号在另一台设备登录", ShadowToast.getTextOfLatestToast());
        // Kick-out tid 90103 also clears the saved user.
        assertEquals("", SharedPreferencesUtils.getParam(a, "user", ""));
    }

    @Test
    public void eachKickOutTidHasItsMessageAndOtherTidsChangeNothing() throws Exception {
        MainActivity a = home();
        push(a, "{\"tid\":\"90104\"}");
        assertTrue(page(a) instanceof CheckCodeFragment);
        // Tid 90104 leaves the saved user in place.
        assertTrue(!"".equals(SharedPreferencesUtils.getParam(a, "user", "")));
        String[][] kicks = {{"90105", "密码错误"}, {"90106", "您的账号已冻结"}, {"90107", "您的账号不存在"}};
        for (String[] kick : kicks) {
            // Each tid gets a fresh launch to home, because the previous kick left the app on the
            // login page.
            MainActivity b = home();
            push(b, "{\"tid\":\"" + kick[0] + "\"}");
            assertTrue(page(b) instanceof LoginFragment);
            assertEquals(kick[1], ShadowToast.getTextOfLatestToast());
        }
    }

    /** Makes n crash logs, the i-th modified at minute (i * 7) % n, in the folder or a sub-folder. */
    private static List<File> crashLogs(int n) throws Exception {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Even-numbered logs go in the log folder and odd-numbered ones in its "old"
            // sub-folder; left() counting all 103 shows getCrashFiles includes the sub-folder.
            File dir = new File(FileUtil.getCrashLogPath(), i % 2 == 0 ? "" : "old");
            dir.mkdirs();
            File f = new File(dir, "crash" + i + ".log");
            f.createNewFile();
            // Since 7 shares no factor with 103 or 100, i * 7 % n gives every minute from 0 to n-1
            // once, so times are distinct; for n = 103, i = 15 gives 105 % 103 = 2.
            f.setLastModified(1_600_000_000_000L + (i * 7 % n) * 60_000L);
            files.add(f);
        }
        // Sorted oldest first, so index k is the k-th file expected to be deleted.
        files.sort((x, y) -> Long.compare(x.lastModified(), y.lastModified()));
        return files;
    }

    private static int left() {
        List<File> files = new ArrayList<>();
        FileUtil.getCrashFiles(files, FileUtil.getCrashLogPath());
        return files.size();
    }

    @Test
    public void startDeletesOldestCrashLogsDownToHundredOneEveryHalfSecond() throws Exception {
        List<File> files = crashLogs(103);
        launch();
        // Right after launch nothing has been deleted yet.
        assertEquals(103, left());
        for (int n = 102; n >= 100; n--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(n, left());
            // Each 500 ms step deletes exactly the next-oldest file: at n = 102 index 0 is gone
            // and index 1 remains; at n = 100 index 2 is gone and index 3 remains.
            assertTrue(!files.get(102 - n).exists() && files.get(103 - n).exists());
        }
        // Five more seconds delete nothing further once 100 remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(100, left());
    }

    @Test
    public void hundredCrashLogsAreKept() throws Exception {
        crashLogs(100);
        launch();
        // Exactly 100 logs are all kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(100, left());
    }
}
