/*
 * Runs the ticket jobs end to end through MainActivity under Robolectric, against the
 * BackendServer held in TestHmApplication.server. The jobs are scanning a code, typing one by
 * hand, confirming a ticket, the used-ticket list with paging, a ticket's detail, and the errors
 * each path can meet. Most tests start from login(), which launches a fresh activity into the
 * field a and logs in a store account, and toScan() adds the camera permission and opens the scan
 * page. Page changes are read from a.curSwitchIndex. restart() swaps the shared server for a new
 * one on the same port built from an edited copy of the data file.
 */
package com.torvivo.hmapp.view.activity;

import static com.torvivo.hmapp.TestHmApplication.server;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.torvivo.hmapp.AppTestBase;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.barcodescanner.camera.CameraManager;
import com.torvivo.network.rspbean.TicketBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Consumer;

import backend.BackendServer;

/** Jobs 6 to 10 through MainActivity, against the backend stand-in. */
public class TicketJobsTest extends AppTestBase {

    /**
     * Set by login(); click, text and pull all read views from it, so none of them may run before
     * login().
     */
    private MainActivity a;

    @Test
    public void scanJob() throws Exception {
        toScan();
        // The camera is opened before CameraManager's camera is read, so the flash taps below act
        // on that same instance.
        openCamera(a);
        Camera camera = CameraManager.get().getCamera();
        click(R.id.openFlashLight);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        click(R.id.openFlashLight);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        // An unknown code only toasts and page 3 stays, so a second scan can follow on the same
        // page.
        showQr("CODE-ZZ0000Z");
        toast("票码不存在");
        assertEquals(3, a.curSwitchIndex);
        showQr("CODE-XM0001A");
        // A known code moves to page 5, whose customer name is filled from that ticket.
        waitFor(() -> a.curSwitchIndex == 5);
        assertEquals("林晓燕", text(R.id.customerName));
    }

    @Test
    public void manualInputJob() throws Exception {
        toScan();
        // The scan page's right label leads to page 4, where confirm stays disabled until a code
        // is typed.
        click(R.id.rightLabel);
        assertEquals(4, a.curSwitchIndex);
        assertFalse(a.findViewById(R.id.confirmBtn).isEnabled());
        type(a, R.id.code, "CODE-XM0002B");
        click(R.id.confirmBtn);
        waitFor(() -> a.curSwitchIndex == 5);
        assertEquals("BRT快速公交单程票", text(R.id.codeInfo));
    }

    @Test
    public void confirmJob() throws Exception {
        toScan();
        click(R.id.rightLabel);
        type(a, R.id.code, "CODE-XM0003C");
        click(R.id.confirmBtn);
        waitFor(() -> a.curSwitchIndex == 5);
        click(R.id.confirmCancelBtn);
        waitFor(() -> a.findViewById(R.id.successInfo).getVisibility() == View.VISIBLE);
        // Checked by pattern only, since the time is that of the confirm itself: four-digit year,
        // then month, day, hour and minute.
        assertTrue(text(R.id.cancelTime).matches("核销时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("核销人：王小明", text(R.id.cancelOperator));
        assertEquals("完成", text(R.id.rightLabel));
        // The right label now closes the result and lands on page 7, which shows the store name.
        click(R.id.rightLabel);
        assertEquals(7, a.curSwitchIndex);
        assertEquals("厦门中山路店", text(R.id.storeName));
    }

    @Test
    public void orderListJob() throws Exception {
        // With the unedited data the list holds 4 rows (see orderDetailJob); the 56 added here
        // force a second page.
        restart(t -> {
            for (int i = 10; i < 66; i++) { // 56 more used tickets of an older day: 60 in all
                t.add(new JSONObject().fluentPut("STORE_ID", "S1001").fluentPut("CNO", "CODE-U" + i)
                        .fluentPut("STATE", 3).fluentPut("USE_TIME", "2024-01-01 10:" + i));
            }
        });
        login();
        click(R.id.orderListBtn);
        RecyclerView list = a.findViewById(R.id.orderList);
        // Only 50 of the 60 rows arrive first, while the title already counts all 60.
        waitFor(() -> list.getAdapter().getItemCount() == 50);
        assertEquals("已销码列表(60)", text(R.id.title));
        // At the last row an upward drag (negative dy) loads more, bringing the remaining 10 rows.
        list.scrollToPosition(49);
        idle();
        pull(-400);
        waitFor(() -> list.getAdapter().getItemCount() == 60);
        assertTrue("load more keeps the new rows in view",
                ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 40);
        list.scrollToPosition(0); // back up, a moment later: the load-more footer has closed
        // The 200 ms idle gives the footer its time; a downward pull at the top then refreshes,
        // which keeps only the first 50 rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        pull(400);
        waitFor(() -> list.getAdapter().getItemCount() == 50);
        // Opening one row's detail and coming back must keep the title's total, not the 50 rows
        // now loaded.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        click(R.id.backBtn);
        assertEquals("the total after a detail", "已销码列表(60)", text(R.id.title));
    }

    @Test
    public void orderDetailJob() throws Exception {
        login();
        click(R.id.orderListBtn);
        RecyclerView list = a.findViewById(R.id.orderList);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(6, a.curSwitchIndex);
        assertEquals("杨帆", text(R.id.customerName));
        assertEquals("核销人： 李红", text(R.id.cancelOperator));
        server.stop(); // a reload would now fail
        // Back from page 6 returns to page 8 with its rows, refresh layout and total as they were,
        // even though any reload would now fail.
        click(R.id.backBtn);
        assertEquals(8, a.curSwitchIndex);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.refreshLayout).getVisibility());
        assertEquals("已销码列表(4)", text(R.id.title));
    }

    @Test
    public void inputErrors() throws Exception {
        toScan();
        click(R.id.rightLabel);
        // Whitespace alone counts as empty and leaves confirm disabled.
        type(a, R.id.code, "  ");
        assertFalse(a.findViewById(R.id.confirmBtn).isEnabled());
        // Each typed code is followed by the toast it must produce: a bad format, an unknown code,
        // another store's ticket, an expired one and a used one.
        String[] cases = {"CODE_1", "票码格式错误", "CODE-ZZ0000Z", "票码不存在", "CODE-FZ1001A", "该票不属于本店",
                "CODE-XM0004D", "票已过期", "CODE-XM0005E", "票已使用"};
        for (int i = 0; i < cases.length; i += 2) {
            type(a, R.id.code, cases[i]);
            click(R.id.confirmBtn);
            // toast() resets the shadow after each match, so a case can't pass on the previous
            // case's toast.
            toast(cases[i + 1]);
        }
        // With the server stopped, the code last typed now fails on the network and page 4 stays.
        server.stop();
        click(R.id.confirmBtn);
        toast("网络异常，请检查网络");
        assertEquals(4, a.curSwitchIndex);
        restart(t -> { }); // back, but the session is gone: 403
        click(R.id.confirmBtn);
        // Page 1 is the login page, the tag under which LoginJobsTest finds LoginFragment.
        waitFor(() -> a.curSwitchIndex == 1);
    }

    @Test
    public void confirmErrors() throws Exception {
        login();
        for (String[] c : new String[][]{{"CODE-XM0005E", "票已使用"}, {"CODE-XM0004D", "票已过期"}}) {
            TicketBean ticket = new TicketBean(); // as page 4 hands it on, had the ticket changed since
            ticket.setCNO(c[0]);
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_TICKET", ticket);
            // Page 5 is opened directly with a ticket holding only its code, so the state the
            // server holds decides the confirm's toast.
            a.switchFragment(5, bundle, 1);
            idle();
            click(R.id.confirmCancelBtn);
            toast(c[1]);
            // Back leaves page 5, so the next pass opens it afresh.
            click(R.id.backBtn);
        }
        // Page 5 with no bundle; after the restart its confirm meets the lost session and the app
        // goes back to page 1.
        a.switchFragment(5, null, 1);
        idle();
        restart(t -> { });
        click(R.id.confirmCancelBtn);
        waitFor(() -> a.curSwitchIndex == 1);
    }

    @Test
    public void orderListErrors() throws Exception {
        // Clearing the ticket array leaves no used tickets, so the list shows its no-data layout
        // and a total of 0.
        restart(JSONArray::clear);
        login();
        click(R.id.orderListBtn);
        waitFor(() -> a.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
        assertEquals("已销码列表(0)", text(R.id.title));
        // Leaving the list lets orderListBtn be tapped again once the server restarts.
        click(R.id.checkCodeBtn);
        restart(t -> { }); // the session is gone: 403
        click(R.id.orderListBtn);
        waitFor(() -> a.curSwitchIndex == 1);
    }

    @Test
    public void orderListWithoutNetworkRetriesOnATap() {
        login();
        // While offline the list shows the no-network layout; a tap on it retries and brings the 4
        // rows back.
        server.setOffline(true);
        click(R.id.orderListBtn);
        waitFor(() -> a.findViewById(R.id.noNetWorkLayout).getVisibility() == View.VISIBLE);
        server.setOffline(false);
        click(R.id.noNetWorkLayout);
        waitFor(() -> a.findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE);
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.orderList)).getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) { // a refresh fails with nothing listed; after the retry a pull still refreshes
            server.setOffline(true);
            pull(400);
            waitFor(() -> a.findViewById(R.id.noNetWorkLayout).getVisibility() == View.VISIBLE);
            server.setOffline(false);
            click(R.id.noNetWorkLayout);
            waitFor(() -> a.findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE);
        }
    }

    private void toScan() throws Exception {
        login();
        // Granted before the tap so the scan button reaches page 3.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.scanCodeBtn);
        assertEquals(3, a.curSwitchIndex);
    }

    private void login() {
        a = launch().get();
        logIn(a, "store01", "Pass1234");
    }

    /**
     * A relative path, resolved against the working directory the tests run in.
     */
    private static final String DATA = "stubs/backend/data.json";

    /** Starts a new stand-in on the same port (its sessions gone) with the tickets edited. */
    private static void restart(Consumer<JSONArray> tickets) throws Exception {
        // Always read from the original file, so one restart's edits never carry into the next.
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA)), UTF_8));
        tickets.accept(data.getJSONArray("tickets"));
        // The edited data goes to a temp file removed at JVM exit; its path is what
        // BackendServer.start is given.
        Path file = Files.createTempFile("data", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, data.toJSONString().getBytes(UTF_8));
        // The port is read before stopping, so the new server takes the same one and requests sent
        // to the old address reach it.
        int port = server.port();
        server.stop();
        // Replaces the shared static field, so later server calls in this and other tests act on
        // the new instance.
        server = BackendServer.start(port, file.toString());
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        // idle() follows every click, so checks run after what the click set off.
        idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toast(String msg) {
        // Waits for exactly this text as the latest toast, then resets, so seeing the same message
        // again needs a new toast.
        waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** A finger drag of dy pixels on the order list's refresh layout. */
    private void pull(int dy) {
        View v = a.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A downward drag starts near the top at y 50 and an upward one near the bottom at 450;
        // with dy 400 the finger ends at 450, with -400 at 50.
        int y = dy > 0 ? 50 : 450;
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 2},
                {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            // All four events share down time and event time t and x 100; the moves go half then
            // all of dy, and the up stays at the end point.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, y + e[1], 0));
        }
        idle();
    }
}
