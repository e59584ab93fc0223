/*
 * Exercises OkHttpService and OkHttpClassService directly, with no activity. Results reach a
 * TaskHandler (Watcher), or, for the calls given no handler, a SucMessageEvent or FailMessageEvent
 * on the default EventBus (Bus). login() gives a real session, and next() waits for the watcher's
 * next call. payServer() points the payment and pre-order tasks at a local HttpServer, so request
 * bodies and odd answers can be checked. Each test that redirects them restores them in a finally
 * block, since the TaskRequest addresses are shared by every test.
 */
package com.torvivo.network.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpServer;
import com.torvivo.hmapp.AppTestBase;
import com.torvivo.network.constant.TaskRequest;
import com.torvivo.network.requestbean.LoginBean;
import com.torvivo.network.requestbean.ThirdPayReq;
import com.torvivo.network.rspbean.AccountBean;
import com.torvivo.network.rspbean.PayBean;
import com.torvivo.network.rspbean.TicketBeans;
import com.torvivo.network.util.MD5Util;
import com.torvivo.network.util.Util;
import com.torvivo.network.watcher.FailMessageEvent;
import com.torvivo.network.watcher.SucMessageEvent;
import com.torvivo.network.watcher.TaskHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

public class OkHttpServiceTest extends AppTestBase {

    /** Records "id|ok" per result (kept in results) and "id|code|text" per error. */
    static class Watcher extends TaskHandler {
        /**
         * Only successes add here, so the lists can differ in length; next() returns the latest
         * success, which may be older than the call it waited for.
         */
        final List<Object> results = new ArrayList<>();
        final List<String> calls = new ArrayList<>();

        @Override
        public void handleMessage(int id, int code, int errCode, Object obj) {
            results.add(obj);
            calls.add(id + "|ok");
        }

        @Override
        public void handleError(int id, int code, int errCode, Object obj) {
            // As the expected lists show, obj itself carries a code and a text joined by a bar.
            calls.add(id + "|" + code + "|" + obj);
        }
    }

    public static class Bus {
        /**
         * A thread-safe list, as the test polls it while events arrive.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void suc(SucMessageEvent e) {
            events.add(e);
        }

        @Subscribe
        public void fail(FailMessageEvent e) {
            events.add(e);
        }
    }

    private final OkHttpService service = OkHttpService.getInstance();
    private final Watcher watcher = new Watcher();
    private final Bus bus = new Bus();

    {
        // Registered in the instance initializer and unregistered after each test, so one test's
        // Bus never sees a later test's events.
        EventBus.getDefault().register(bus);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(bus);
    }

    /** Waits for the watcher's next call; gives the last result. */
    private Object next() {
        // The count is taken first, so a call already recorded can't end the wait.
        int n = watcher.calls.size();
        waitFor(() -> watcher.calls.size() > n);
        return watcher.results.isEmpty() ? null : watcher.results.get(watcher.results.size() - 1);
    }

    private String login() {
        LoginBean bean = new LoginBean();
        bean.setACCOUNT("store01");
        // The password goes out as its MD5 over UTF-8.
        bean.setPASSWORD_MD5(MD5Util.MD5Encode("Pass1234", "UTF-8"));
        service.loginReq(bean, watcher);
        return ((AccountBean) next()).getSESSION_ID();
    }

    private static ThirdPayReq order(String way, String session) {
        ThirdPayReq req = new ThirdPayReq("T-1", "SKU4011", 12.5, way);
        req.setSESSION_ID(session);
        return req;
    }

    /** Points TASK_PAYMENT and TASK_PREORDER at url (null: back at the stand-in). */
    private static void payServer(String url) {
        // null copies the login task's address back, so both tasks reach the server login uses.
        String server = url != null ? url : TaskRequest.TASK_LOGIN.getIp();
        TaskRequest.TASK_PAYMENT.setIp(server);
        TaskRequest.TASK_PREORDER.setIp(server);
    }

    @Test
    public void ordersPaymentsAndUsedListsReachWatcherOrEventBus() {
        List<String> logged = new CopyOnWriteArrayList<>();
        // Gathers OkHttp's java.util.logging output during login; the Robolectric log is added
        // afterwards.
        Handler okhttpLog = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(okhttpLog);
        String session = login();
        Logger.getLogger(OkHttpClient.class.getName()).removeHandler(okhttpLog);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged.add(item.msg);
        }
        // No line may hold the password hash or the new session id.
        for (String line : logged) {
            assertFalse(line, line.contains(MD5Util.MD5Encode("Pass1234", "UTF-8")) || line.contains(session));
        }
        service.preOrderReq(order("ALIPAY", session), watcher);
        PayBean order = (PayBean) next();
        assertTrue(order.getPAYMENT_STR().startsWith("way=ALIPAY&order_id=" + order.getORDER_ID()));
        // 12.5 appears for ALIPAY as total_amount=12.50.
        assertTrue(order.getPAYMENT_STR().contains("total_amount=12.50"));

        // Without a watcher both pre-order variants post a success event, message id 257.
        service.preOrderReq(order("WXPAY", session));
        service.preOrderReq1(order("WXPAY", session));
        waitFor(() -> bus.events.size() == 2);
        for (Object e : bus.events) {
            assertEquals(257, ((SucMessageEvent) e).getMESSAGE_ID());
            // For WXPAY the same price appears times 100: 12.5 × 100 = 1250.
            assertTrue(((PayBean) ((SucMessageEvent) e).getBEAN()).getPAYMENT_STR().contains("total_fee=1250"));
        }

        service.paymentReq(order.getORDER_ID(), "WXPAY", session, watcher);
        assertTrue(((PayBean) next()).getPAYMENT_STR().startsWith("way=WXPAY&order_id=" + order.getORDER_ID()));
        service.paymentReq1(order.getORDER_ID(), "ALIPAY", session, watcher);
        assertTrue(((PayBean) next()).getPAYMENT_STR().startsWith("way=ALIPAY&order_id=" + order.getORDER_ID()));

        service.queryAllTicketListReq(session, watcher);
        TicketBeans used = (TicketBeans) next();
        assertEquals(4, used.getTicketBeanList().size());
        assertEquals("CODE-XM0006F", used.getTicketBeanList().get(0).getCNO());
        // This service hands back the raw JSON string instead of TicketBeans, under the same id
        // 1004.
        OkHttpClassService.getInstance().queryAllTicketListReq(session, watcher);
        assertTrue(((String) next()).contains("\"CNO\":\"CODE-XM0006F\""));
        // The calls in order: login 1003, pre-order 257, two payments 258, two list queries 1004;
        // the EventBus calls add nothing here.
        assertEquals("[1003|ok, 257|ok, 258|ok, 258|ok, 1004|ok, 1004|ok]", watcher.calls.toString());
    }

    @Test
    public void everyBodyCarriesSignOverItsFieldsAndTheSession() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, read back below for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The X-SESSIONID header is stored in front of the body, so the check below sees both.
            bodies.add(ex.getRequestHeaders().getFirst("X-SESSIONID") + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // 19 is the byte length of the JSON reply with its trailing newline.
            ex.sendResponseHeaders(200, 19);
            ex.getResponseBody().write("{\"RSPCD\":\"000000\"}\n".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        server.start();
        payServer("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            service.preOrderReq(order("ALIPAY", "S9"), watcher); // bean with a list and a price
            next();
            service.paymentReq("O1", "WXPAY", "S9", watcher); // bean
            next();
            service.paymentReq1("O1", "ALIPAY", "S9", watcher); // map
            next();
        } finally {
            payServer(null);
            server.stop(0);
        }
        assertEquals(3, bodies.size());
        Set<String> nonces = new HashSet<>();
        for (int i = 0; i < 50; i++) {
            nonces.add(Util.generateUUID());
        }
        // 50 calls give 50 distinct values, and together they hold a lowercase f.
        assertEquals(50, nonces.size());
        assertTrue(String.join("", nonces).contains("f"));
        for (String b : bodies) {
            // The session arrives in the header; substring(3) drops the leading "S9 ".
            assertTrue(b.startsWith("S9 {"));
            // OrderedField keeps the body's field order, which createSign then receives as is.
            JSONObject fields = JSON.parseObject(b.substring(3), Feature.OrderedField);
            String sign = (String) fields.remove("SIGN");
            assertNull(fields.get("SESSION_ID"));
            assertNull(fields.get("OAUTH_OPENID"));
            fields.put("OAUTH_OPENID", "S9");
            // The session is absent from the body yet signed as OAUTH_OPENID, so the sign still
            // covers it.
            assertEquals(b, Util.createSign("UTF-8", fields), sign);
        }
    }

    @Test
    public void failuresReachWatcherAsCodeBarTextOrEventBusAsFailEvent() {
        // An unknown session gets a 403 from the server.
        service.paymentReq("O1", "ALIPAY", "no-such-session", watcher);
        next();
        String session = login();
        service.paymentReq("ORD-NONE", "ALIPAY", session, watcher);
        next();
        payServer("http://127.0.0.1:1/"); // nothing listens there
        try {
            service.paymentReq("O1", "ALIPAY", session, watcher);
            next();
        } finally {
            payServer(null);
        }
        // A failed connection shows as 6003 with a network text, apart from the server's own 200
        // with ORD100002.
        assertEquals("[258|403|403|会话已失效，请重新登录, 1003|ok, 258|200|ORD100002|订单不存在, "
                + "258|6003|6003|网络异常，请重试]", watcher.calls.toString());

        // Without a watcher the same 403 is posted as a FailMessageEvent under id 257.
        service.preOrderReq(order("ALIPAY", "no-such-session"));
        waitFor(() -> bus.events.size() == 1);
        FailMessageEvent fail = (FailMessageEvent) bus.events.get(0);
        assertEquals("257 403 403", fail.getMESSAGE_ID() + " " + fail.getCODE() + " " + fail.getMSG_CODE());
    }

    /** A 200 answer that is empty, not JSON, or without RSPCD is a failure on both services. */
    @Test
    public void badAnswersAreFailures() throws Exception {
        // Three requests get the three answers in order.
        Iterator<String> answers = Arrays.asList("", "busy", "{}").iterator();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] answer = answers.next().getBytes(StandardCharsets.UTF_8);
            // -1 tells HttpServer there is no body for the empty answer; 0 would mean chunked.
            ex.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The class service's URL is kept and put back in the finally block.
        String given = OkHttpClassService.HTTP_URL_TEST;
        payServer(url);
        OkHttpClassService.HTTP_URL_TEST = url;
        try {
            service.paymentReq("O1", "ALIPAY", "S9", watcher);
            next();
            service.paymentReq("O1", "ALIPAY", "S9", watcher);
            next();
            OkHttpClassService.getInstance().queryAllTicketListReq("S9", watcher);
            next();
        } finally {
            payServer(null);
            OkHttpClassService.HTTP_URL_TEST = given;
            server.stop(0);
        }
        // Each failure carries code 200 and the raw answer as its text: empty, busy, or {}.
        assertEquals("[258|200|200|, 258|200|200|busy, 1004|200|200|{}]", watcher.calls.toString());
    }
}
