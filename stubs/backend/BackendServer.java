// Stand-in for the app's backend server (the real one can't be had). A small working HTTP
// server on 127.0.0.1 that serves the app's protocol from its own data file (data.json).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Protocol: POST {root}{path}?token=T with header X-SESSIONID and a JSON body; the reply is
 * {"RSPCD","RSPMSG","BODY"} with RSPCD "000000" on success and BODY a nested JSON object. HTTP 403
 * means the session is unknown, ended or not logged in; a login sent with no session opens one
 * (its reply carries SESSION_ID). Paths are matched by their ending, so any root prefix works.
 * State lives in memory; the data file is only read.
 */
public final class BackendServer {

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private static final String OK = "000000";
    private static final int LOCK_AFTER = 5;
    private static final Pattern CNO_FORMAT = Pattern.compile("CODE-[A-Za-z0-9]+");
    private static final Pattern PIC_PATH = Pattern.compile(".*/pic/([0-9a-f]+)\\.png");
    private static final String[] ROUTES = {"admin/code_url", "admin/login", "admin/logout",
            "delivery/detail", "delivery/use", "delivery/used/list", "order/noaddr/add2",
            "order/payment2", "app/city", "app/city_token/list"};
    private static final String[] TICKET_FIELDS = {"CNO", "CNO_TYPE", "USER_ID", "NICK_NAME",
            "SKU_NAME", "ORDER_NO", "SPU_ID", "SKU_ID", "SKU_PIC", "UNIT_PRICE", "STATE", "OPERATOR",
            "USE_TIME"};
    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("ADM100001", "账号不存在或账号与密码不匹配");
        MESSAGES.put("ADM100002", "用户被冻结");
        MESSAGES.put("ADM100003", "密码连续错误，账号锁定");
        MESSAGES.put("ADM100010", "验证码错误");
        MESSAGES.put("ADM100011", "账户不安全，需要修改密码");
        MESSAGES.put("USR100023", "券码不存在");
        MESSAGES.put("USR100040", "券码不属于本门店");
        MESSAGES.put("USR100041", "券码格式错误");
        MESSAGES.put("USR100050", "券码已使用");
        MESSAGES.put("USR100051", "券码已过期");
        MESSAGES.put("ORD100001", "不支持的支付方式");
        MESSAGES.put("ORD100002", "订单不存在");
        MESSAGES.put("ORD100003", "订单金额无效");
        MESSAGES.put("APP10001", "token无效");
        MESSAGES.put("APP10019", "该城市未开通");
        MESSAGES.put("SYS100001", "请求数据格式错误");
    }

    /** A session issued by admin/code_url. */
    private static final class Session {
        final String id;
        boolean needsCode;
        String code;
        String picId;
        JSONObject account;
        String clientId;

        Session(String id) {
            this.id = id;
        }
    }

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String key;

        ApiError(String key) {
            super(MESSAGES.getOrDefault(key, key), null, false, false);
            this.key = key;
        }
    }

    private static final class Forbidden extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Forbidden() {
            super("session invalid", null, false, false);
        }
    }

    private record Reply(int status, String type, byte[] bytes) {
    }

    private final HttpServer server;
    private volatile boolean offline;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private final String platformToken;
    private final List<JSONObject> cities = new ArrayList<>();
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private final Map<String, JSONObject> tickets = new LinkedHashMap<>();
    private final Map<String, Long> useOrder = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> pictures = new HashMap<>();
    private final Map<String, Integer> failedLogins = new HashMap<>();
    private long useCounter;
    private int orderCounter;

    private BackendServer(int port, String dataFile) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8));
        platformToken = data.containsKey("platformToken") ? data.getString("platformToken") : "cityact";
        for (Object c : listOf(data.get("cities"))) {
            cities.add((JSONObject) c);
        }
        for (Object a : listOf(data.get("accounts"))) {
            JSONObject acc = (JSONObject) a;
            accounts.put(acc.getString("ACCOUNT"), acc);
        }
        for (Object t : listOf(data.get("tickets"))) {
            JSONObject ticket = (JSONObject) t;
            tickets.put(ticket.getString("CNO"), ticket);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) serving the given data file. */
    public static BackendServer start(int port, String dataFile) {
        try {
            BackendServer backend = new BackendServer(port, dataFile);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start backend stand-in: " + e, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** While offline every connection drops unanswered; sessions and data stay. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The verification code currently shown in the session's picture, or null. */
    public synchronized String codeFor(String sessionId) {
        Session s = sessionId == null ? null : sessions.get(sessionId);
        return s == null ? null : s.code;
    }

    public synchronized boolean hasSession(String sessionId) {
        return sessionId != null && sessions.containsKey(sessionId);
    }

    /** The push client id (CID) the session logged in with, or null. */
    public synchronized String clientIdOf(String sessionId) {
        Session s = sessionId == null ? null : sessions.get(sessionId);
        return s == null ? null : s.clientId;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String file = args.length > 1 ? args[1] : "stubs/backend/data.json";
        BackendServer backend = start(port, file);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println(backend.url());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        if (offline) {
            ex.close(); // the connection drops with no answer, as when the network is down
            return;
        }
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            Reply reply;
            try {
                String host = ex.getRequestHeaders().getFirst("Host");
                reply = dispatch(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                        ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("X-SESSIONID"),
                        host == null || host.isEmpty() ? "127.0.0.1:" + port() : host, raw);
            } catch (RuntimeException e) {
                reply = text(500, "internal error: " + e);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            boolean noBody = reply.bytes.length == 0 || "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.bytes.length);
            if (!noBody) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.bytes);
                }
            }
        } finally {
            ex.close();
        }
    }

    private synchronized Reply dispatch(String method, String path, String query, String header,
                                        String host, byte[] raw) {
        Matcher pic = PIC_PATH.matcher(path);
        if (pic.matches() && ("GET".equals(method) || "HEAD".equals(method))) {
            Session s = pictures.get(pic.group(1));
            if (s == null || s.code == null) {
                return text(404, "not found");
            }
            return new Reply(200, "image/png", CodePicture.png(s.code, random));
        }
        String route = null;
        for (String r : ROUTES) {
            if (path.equals("/" + r) || path.endsWith("/" + r)) {
                route = r;
            }
        }
        if (route == null || !"POST".equals(method)) {
            return text(404, "not found");
        }
        String base = "http://" + host + path.substring(0, path.length() - route.length());
        try {
            checkToken(queryParam(query, "token"));
            JSONObject body = parseBody(raw);
            String sid = header == null || header.trim().isEmpty() ? str(body, "SESSION_ID") : header.trim();
            Object out;
            switch (route) {
                case "admin/code_url": out = codeUrl(sid, base); break;
                case "admin/login": out = login(sid == null || sid.isEmpty() ? newSession() : session(sid), body); break;
                case "admin/logout": sessions.remove(session(sid).id); out = new JSONObject(); break;
                case "delivery/detail": out = ticketView(findTicket(loggedIn(sid), body)); break;
                case "delivery/use": out = useTicket(loggedIn(sid), body); break;
                case "delivery/used/list": out = usedList(loggedIn(sid), body); break;
                case "order/noaddr/add2": out = addOrder(loggedIn(sid), body); break;
                case "order/payment2": out = payment(loggedIn(sid), body); break;
                case "app/city": out = city(body); break;
                default: out = cityList(body); break;
            }
            return envelope(OK, "成功", out);
        } catch (ApiError e) {
            return envelope(e.key, e.getMessage(), new JSONObject());
        } catch (Forbidden e) {
            return text(403, "会话已失效，请重新登录");
        }
    }

    private static Reply envelope(String code, String msg, Object body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("RSPCD", code);
        m.put("RSPMSG", msg);
        m.put("BODY", body);
        return new Reply(200, "application/json; charset=utf-8",
                JSON.toJSONString(m).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int status, String msg) {
        return new Reply(status, "text/plain; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
    }

    private void checkToken(String token) {
        if (token != null && token.equals(platformToken)) {
            return;
        }
        for (JSONObject c : cities) {
            for (Object app : listOf(c.get("appInfo"))) {
                if (token != null && token.equals(((JSONObject) app).getString("token"))) {
                    return;
                }
            }
        }
        throw new ApiError("APP10001");
    }

    private static String queryParam(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static JSONObject parseBody(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JSONObject();
        }
        try {
            Object parsed = JSON.parse(text);
            if (parsed instanceof JSONObject) {
                return (JSONObject) parsed;
            }
        } catch (RuntimeException ignored) {
            // reported below
        }
        throw new ApiError("SYS100001");
    }

    /** Body keys are read case-insensitively (fastjson may lower the first letter of a getter name). */
    private static Object get(JSONObject o, String key) {
        if (o.containsKey(key)) {
            return o.get(key);
        }
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) {
                return e.getValue();
            }
        }
        return null;
    }

    private static String str(JSONObject o, String key) {
        Object v = get(o, key);
        return v == null ? null : v.toString().trim();
    }

    private static long num(JSONObject o, String key) {
        try {
            String v = str(o, key);
            return v == null || v.isEmpty() ? 0 : new BigDecimal(v).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** PAGE_INDEX is 1-based; without a positive PAGE_CAPACITY the whole list is one page. */
    private static <T> List<T> page(List<T> all, JSONObject body) {
        long capacity = num(body, "PAGE_CAPACITY");
        if (capacity <= 0) {
            return all;
        }
        long from = (Math.max(1, num(body, "PAGE_INDEX")) - 1) * capacity;
        if (from < 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + capacity));
    }

    private static List<Object> listOf(Object v) {
        return v instanceof JSONArray ? (JSONArray) v : new ArrayList<>();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    // ---------------------------------------------------------------- sessions and login

    private Session session(String sid) {
        Session s = sid == null ? null : sessions.get(sid);
        if (s == null) {
            throw new Forbidden();
        }
        return s;
    }

    private Session loggedIn(String sid) {
        Session s = session(sid);
        if (s.account == null) {
            throw new Forbidden();
        }
        return s;
    }

    private Session newSession() {
        Session s = new Session(randomHex(16));
        sessions.put(s.id, s);
        return s;
    }

    private Object codeUrl(String sid, String base) {
        Session s = sid == null || sid.isEmpty() ? null : sessions.get(sid);
        if (s == null) {
            s = newSession();
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("SESSION_ID", s.id);
        out.put("TO_VALIDATE", s.needsCode ? 1 : 0);
        String picUrl = "";
        if (s.needsCode) {
            pictures.remove(s.picId);
            s.code = String.format("%04d", random.nextInt(10000));
            s.picId = randomHex(12);
            pictures.put(s.picId, s);
            picUrl = base + "pic/" + s.picId + ".png";
        }
        out.put("PIC_URL", picUrl);
        return out;
    }

    private Object login(Session s, JSONObject body) {
        JSONObject acc;
        try {
            s.account = null;
            String pic = str(body, "PIC_CODE");
            if (s.needsCode && (s.code == null || !s.code.equals(pic))) {
                throw new ApiError("ADM100010");
            }
            String name = str(body, "ACCOUNT");
            acc = name == null ? null : accounts.get(name);
            if (acc == null) {
                throw new ApiError("ADM100001");
            }
            if (acc.getBooleanValue("FROZEN")) {
                throw new ApiError("ADM100002");
            }
            int fails = failedLogins.getOrDefault(name, 0);
            if (fails >= LOCK_AFTER) {
                throw new ApiError("ADM100003");
            }
            String md5 = str(body, "PASSWORD_MD5");
            if (md5 == null || !md5.equalsIgnoreCase(acc.getString("PASSWORD_MD5"))) {
                failedLogins.put(name, fails + 1);
                throw new ApiError(fails + 1 >= LOCK_AFTER ? "ADM100003" : "ADM100001");
            }
            failedLogins.remove(name);
            if (acc.getBooleanValue("UNSAFE")) {
                throw new ApiError("ADM100011");
            }
        } catch (ApiError e) {
            s.needsCode = true;
            throw e;
        }
        s.needsCode = false;
        s.code = null;
        pictures.remove(s.picId);
        s.picId = null;
        s.account = acc;
        s.clientId = str(body, "CID");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("IS_LOGIN", 1);
        out.put("SESSION_ID", s.id);
        for (String k : new String[]{"ROLE", "NICK_NAME", "STORE_ID", "STORE_NAME"}) {
            out.put(k, acc.getString(k));
        }
        return out;
    }

    // ---------------------------------------------------------------- tickets

    private JSONObject findTicket(Session s, JSONObject body) {
        String cno = str(body, "CNO");
        if (cno == null || !CNO_FORMAT.matcher(cno).matches()) {
            throw new ApiError("USR100041");
        }
        JSONObject t = tickets.get(cno);
        if (t == null) {
            throw new ApiError("USR100023");
        }
        String store = s.account.getString("STORE_ID");
        if (store == null || store.isEmpty() || !store.equals(t.getString("STORE_ID"))) {
            throw new ApiError("USR100040");
        }
        return t;
    }

    private static Map<String, Object> ticketView(JSONObject t) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : TICKET_FIELDS) {
            out.put(k, t.get(k));
        }
        return out;
    }

    private Object useTicket(Session s, JSONObject body) {
        JSONObject t = findTicket(s, body);
        int state = t.getIntValue("STATE");
        if (state == 3) {
            throw new ApiError("USR100050");
        }
        if (state == 2) {
            throw new ApiError("USR100051");
        }
        t.put("STATE", 3);
        t.put("USE_TIME", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        t.put("OPERATOR", s.account.getString("NICK_NAME"));
        useOrder.put(t.getString("CNO"), ++useCounter);
        return new JSONObject();
    }

    private Object usedList(Session s, JSONObject body) {
        String store = s.account.getString("STORE_ID");
        List<JSONObject> used = new ArrayList<>();
        for (JSONObject t : tickets.values()) {
            if (t.getIntValue("STATE") == 3 && store != null && !store.isEmpty()
                    && store.equals(t.getString("STORE_ID"))) {
                used.add(t);
            }
        }
        used.sort(Comparator.comparing((JSONObject t) -> String.valueOf(t.getString("USE_TIME")))
                .thenComparing(t -> useOrder.getOrDefault(t.getString("CNO"), 0L)).reversed());
        List<Object> list = new ArrayList<>();
        for (JSONObject t : page(used, body)) {
            list.add(ticketView(t));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("LIST", list);
        out.put("COUNT", used.size());
        return out;
    }

    // ---------------------------------------------------------------- orders (never paid here)

    private static String checkWay(String way) {
        if (!"ALIPAY".equals(way) && !"WXPAY".equals(way)) {
            throw new ApiError("ORD100001");
        }
        return way;
    }

    private Object addOrder(Session s, JSONObject body) {
        String way = checkWay(str(body, "PAYMENT"));
        BigDecimal total;
        try {
            String v = str(body, "TOTAL_PRICE");
            total = v == null ? null : new BigDecimal(v).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            total = null;
        }
        if (total == null || total.signum() <= 0) {
            throw new ApiError("ORD100003");
        }
        LocalDateTime now = LocalDateTime.now();
        String created = now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        JSONObject order = new JSONObject(true);
        order.put("ORDER_ID", "ORD" + created + String.format("%04d", ++orderCounter % 10000));
        order.put("PAYMENT", way);
        order.put("TOTAL_PRICE", total);
        order.put("THIRD_ORDER_ID", str(body, "THIRD_ORDER_ID"));
        order.put("STORE_SKU_LIST", get(body, "STORE_SKU_LIST"));
        order.put("STORE_ID", s.account.getString("STORE_ID"));
        order.put("ACCOUNT", s.account.getString("ACCOUNT"));
        order.put("CREATE_TIME", created);
        order.put("STATE", "UNPAID");
        orders.put(order.getString("ORDER_ID"), order);
        return payBean(order, way);
    }

    private Object payment(Session s, JSONObject body) {
        String id = str(body, "ORDER_ID");
        JSONObject order = id == null ? null : orders.get(id);
        if (order == null || !String.valueOf(order.getString("STORE_ID"))
                .equals(String.valueOf(s.account.getString("STORE_ID")))) {
            throw new ApiError("ORD100002");
        }
        return payBean(order, checkWay(str(body, "PAYMENT")));
    }

    private static Map<String, Object> payBean(JSONObject order, String way) {
        BigDecimal total = order.getBigDecimal("TOTAL_PRICE");
        Map<String, String> kv = new LinkedHashMap<>();
        kv.put("way", way);
        kv.put("order_id", order.getString("ORDER_ID"));
        kv.put("third_order_id", String.valueOf(order.getString("THIRD_ORDER_ID")));
        if ("ALIPAY".equals(way)) {
            kv.put("total_amount", total.toPlainString());
        } else {
            kv.put("total_fee", total.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString());
        }
        kv.put("currency", "CNY");
        kv.put("create_time", order.getString("CREATE_TIME"));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : kv.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ORDER_ID", order.getString("ORDER_ID"));
        out.put("PAYMENT_STR", sb.toString());
        return out;
    }

    // ---------------------------------------------------------------- cities

    private static Map<String, Object> cityView(JSONObject c) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cityId", c.getString("cityId"));
        out.put("cityName", c.getString("cityName"));
        List<Object> apps = new ArrayList<>();
        for (Object a : listOf(c.get("appInfo"))) {
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("appName", ((JSONObject) a).getString("appName"));
            app.put("token", ((JSONObject) a).getString("token"));
            apps.add(app);
        }
        out.put("appInfo", apps);
        return out;
    }

    private Object city(JSONObject body) {
        String id = str(body, "CITYID");
        for (JSONObject c : cities) {
            if (c.getString("cityId").equals(id)) {
                return cityView(c);
            }
        }
        throw new ApiError("APP10019");
    }

    private Object cityList(JSONObject body) {
        List<JSONObject> sorted = new ArrayList<>(cities);
        sorted.sort(Comparator.comparing(c -> c.getString("letter")));
        Map<String, List<Object>> map = new TreeMap<>();
        for (JSONObject c : page(sorted, body)) {
            map.computeIfAbsent(c.getString("letter"), k -> new ArrayList<>()).add(cityView(c));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("COUNT", cities.size());
        out.put("MAP", map);
        return out;
    }
}
