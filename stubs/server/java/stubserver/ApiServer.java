// Stand-in replacement for the lending platform's server (not the real one). It answers the app's
// HTTP API (http://api.lending.example/v1/ios.aspx with "act", c.aspx, t.aspx, show.aspx), the recharge
// pay page (a billing stand-in: orders stay unpaid until a test calls markPaid) and the banner images, from
// in-memory state seeded by seed.json. The app's URLs stay as written: useAsProxy() points the JVM's
// HTTP proxy at this server, which then serves the proxied requests by their path.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Each instance owns its own HTTP server, thread pool and Store, so every start() begins from
 * freshly seeded state. All reads and writes of that Store, from request threads and from the
 * test-side accessors, synchronize on the store object, so a handler always sees and leaves a
 * consistent state.
 */
public final class ApiServer {

    /**
     * Host name the app's URLs use. Replies embed it in the notice, help and share links, so those
     * links come back through the same proxy.
     */
    static final String HOST = "api.lending.example";
    /**
     * Fixed withdrawal fee. mem_withdrawal_calc reports it, and withdraw requires an amount
     * strictly above it: 2.00 is refused and 2.01 is accepted.
     */
    static final BigDecimal FEE = new BigDecimal("2.00");
    /**
     * Cap on bound bank cards per member. saveBank enforces it, and mem_bank_list reports through
     * err_msg whether another card may still be added.
     */
    static final int MAX_BANKS = 3;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Gson gson = new Gson();
    /**
     * Loaded once per instance, so each server starts with its own copy of the seeded state rather
     * than one shared between servers.
     */
    final Store store = Store.load();

    private ApiServer(int port) throws IOException {
        // Binding to port 0 lets the operating system choose a free port, which port() reports
        // afterwards. A backlog of 0 means the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Request threads are daemons, so a test JVM can exit even if stop() is never called.
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // The ios.aspx context dispatches on the act parameter. A missing act becomes "", which
        // act() answers as an unknown request.
        http.createContext("/v1/ios.aspx", ex -> serve(ex, p -> act(p.getOrDefault("act", ""), p)));
        http.createContext("/v1/t.aspx", ex -> serve(ex, this::invest));
        http.createContext("/v1/c.aspx", ex -> serve(ex, this::buyClaim));
        // The pay page answers with HTML rather than the JSON envelope, so it bypasses serve().
        http.createContext("/v1/lianlian/pay.aspx", this::payPage);
        // Catch-all context for any path not registered above: banner images, the /page/...
        // documents and /v1/show.aspx. The longest matching context wins, so the API paths never
        // reach it.
        http.createContext("/", this::other);
    }

    /** Starts a server with fresh seeded state on 127.0.0.1 and a free port. */
    public static ApiServer start() {
        try {
            // Port 0 asks for any free port.
            ApiServer s = new ApiServer(0);
            s.http.start();
            return s;
        } catch (IOException e) {
            // Start-up failure is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException("cannot start the stub server", e);
        }
    }

    /**
     * Gives the port the system actually bound, which differs from the 0 passed to the
     * constructor.
     */
    public int port() {
        return http.getAddress().getPort();
    }

    /** Points the JVM's HTTP proxy at this server, so the app's http://api.lending.example/... URLs reach it. */
    public ApiServer useAsProxy() {
        // These are the standard java.net system properties read by HttpURLConnection, so they
        // affect every later plain-HTTP connection in the JVM. They are not limited to the app.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        // Clearing the non-proxy list keeps the default exclusions from bypassing the proxy.
        System.clearProperty("http.nonProxyHosts");
        return this;
    }

    public void stop() {
        // The port is read before the server stops, so it can be compared with the proxy property
        // below.
        String port = String.valueOf(port());
        http.stop(0);
        pool.shutdownNow();
        // The proxy settings are cleared only when they still name this server's port, so stopping
        // one server leaves another server's useAsProxy() in force.
        if (port.equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** The last SMS code issued for this phone (register, find password or bind phone), or null. */
    public String lastSmsCode(String mobi) {
        // Handlers mutate the store on pool threads while holding this lock, so test-side reads
        // take the same lock.
        synchronized (store) {
            return store.lastSms.get(mobi);
        }
    }

    /**
     * The billing side of the pay page: marks the member's (uid) latest unpaid order of that money paid,
     * crediting the member's balance and adding a recharge fund record. Returns the order id.
     */
    public String markPaid(String uid, String money) {
        synchronized (store) {
            // Looks up an open order by uid and amount. The amount string is parsed with new
            // BigDecimal, so a malformed amount throws NumberFormatException.
            Store.Order order = store.openOrder(uid, new BigDecimal(money));
            if (order == null) throw new IllegalStateException("no unpaid order for " + uid + " / " + money);
            Store.Member m = store.byUid(order.uid);
            // Marking the order paid before crediting the balance. A second call for the same uid
            // and money then needs a new order, and fails with IllegalStateException if none
            // exists.
            order.paid = true;
            m.balance = m.balance.add(order.money);
            // Fund-record type 3 is the recharge entry that mem_fin_list later lists with this
            // amount.
            store.addFin(m, 3, order.money);
            return order.id;
        }
    }

    /** The available balance of the member with this mobile number. */
    public BigDecimal balance(String mobi) {
        synchronized (store) {
            return store.byMobi(mobi).balance;
        }
    }

    /** The uid of the member with this mobile number (the pay page's uuid= parameter), or null. */
    public String uidOf(String mobi) {
        synchronized (store) {
            Store.Member m = store.byMobi(mobi);
            return m == null ? null : m.uid;
        }
    }

    /** The feedback texts received so far ("uid: text", uid "-" when sent without a login). */
    public List<String> feedback() {
        synchronized (store) {
            // The copy lets callers iterate without holding the store lock while requests keep
            // appending.
            return new ArrayList<>(store.feedback);
        }
    }

    /**
     * Volatile because the fields are written on request threads and read by test threads without
     * the store lock.
     */
    private volatile String lastCookie, lastSetCookie;

    /** The Cookie header of the last API request (null when it had none). */
    public String lastCookie() {
        return lastCookie;
    }

    /** The last Set-Cookie value the server gave (at login), or null. */
    public String lastSetCookie() {
        return lastSetCookie;
    }

    // ---- HTTP plumbing

    private void serve(HttpExchange ex, Function<Map<String, String>, Map<String, Object>> handler) throws IOException {
        // Only RuntimeExceptions become the 500 JSON reply. An IOException from reading the body
        // or sending propagates to the HttpServer.
        try {
            Map<String, String> p = params(ex);
            Map<String, Object> reply;
            // Each handler runs under the store lock, so concurrent requests never interleave
            // their checks and updates, for example two bids on the same remaining amount.
            synchronized (store) {
                // Recorded for every JSON API request, so a request without a Cookie header resets
                // the value to null.
                lastCookie = ex.getRequestHeaders().getFirst("Cookie");
                reply = handler.apply(p);
            }
            // A "cookie" entry is a private signal from a handler such as login. It is removed so
            // it never appears in the JSON body and is sent as a Set-Cookie header instead.
            Object cookie = reply.remove("cookie");
            if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", lastSetCookie = (String) cookie);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            // A fixed error envelope with only a msg key, unlike the err_code/err_msg envelope of
            // normal replies.
            send(ex, 500, "application/json; charset=utf-8", "{\"msg\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        // The query string is decoded first and the body second. When a key appears in both, the
        // body's value wins because put overwrites.
        decode(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    /**
     * Splits application/x-www-form-urlencoded text on & and the first =. For example,
     * "a=1&b&c=x%3Dy" gives a→"1", b→"" and c→"x=y". Null or empty input adds nothing.
     */
    private static void decode(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // HttpExchange takes -1 to mean no response body. Passing 0 would instead mean chunked
        // encoding of unknown length, so empty bodies are mapped to -1.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void other(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = params(ex);
        // Every /img/ path gets the same bundled PNG, whatever the file name. If the resource is
        // missing from the classpath, in is null and the request fails.
        if (path.startsWith("/img/")) {
            try (InputStream in = ApiServer.class.getResourceAsStream("/stubserver/placeholder.png")) {
                send(ex, 200, "image/png", in.readAllBytes());
            }
            return;
        }
        // "/page/notice/12" splits into "", "page", "notice", "12". Exactly four parts are needed,
        // so deeper or shorter /page paths fall through to the 404.
        String[] part = path.split("/");
        String title = null, text = "";
        if (part.length == 4 && part[1].equals("page")) {
            synchronized (store) {
                if (part[2].equals("notice")) {
                    // A title is found only when the docid matches a seeded or listed notice. The
                    // page body stays empty text for notices and banners.
                    for (Store.Notice n : store.notices) if (n.docid.equals(part[3])) title = n.title;
                } else if (part[2].equals("banner")) {
                    for (Store.Banner b : store.banners) if (b.docid.equals(part[3])) title = b.title;
                } else if (part[2].equals("help") && part[3].matches("\\d+") && Integer.parseInt(part[3]) < store.helps.size()) {
                    Store.Help h = store.helps.get(Integer.parseInt(part[3]));
                    title = h.title;
                    text = h.memo;
                }
            }
        }
        // show.aspx has no context of its own, so it arrives here. Only the about and zcxy acts
        // produce a page.
        if (path.equals("/v1/show.aspx")) {
            String act = p.getOrDefault("act", "");
            if (act.equals("about")) {
                title = "关于我们";
                text = "本平台是一个个人对个人的网络借贷信息平台，为出借人和借款人提供项目发布、投资、债权转让和资金管理等服务。（替代服务器的示例页面）";
            } else if (act.equals("zcxy")) {
                title = "注册协议";
                text = "用户注册即表示同意遵守本平台的服务规则，妥善保管账户和密码，并对账户下的全部操作负责。（替代服务器的示例页面）";
            }
        }
        // A null title means no branch recognised the path. That yields a 404.
        if (title == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html; charset=utf-8", html(title, "<p>" + text + "</p>"));
        }
    }

    private static byte[] html(String title, String body) {
        // Title and body are spliced in without HTML escaping. Callers pass fixed or seeded text.
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** Recharge pay page: records an unpaid order (or shows the open one of the same member and money). */
    private void payPage(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        Store.Order order = null;
        String error = null;
        synchronized (store) {
            // On this page uuid is matched against the member uid, not a login session token. The
            // uidOf() accessor gives tests that value.
            Store.Member m = store.byUid(p.getOrDefault("uuid", ""));
            // money() fixes the scale at 2 before the lookup, so "50" and "50.00" request the same
            // order.
            BigDecimal money = money(p.get("money"));
            // Checks run in order: tp must be "pay", then the member must exist, then the amount
            // must be positive. The first failure becomes the 400 page.
            if (!"pay".equals(p.get("tp"))) error = "参数错误";
            else if (m == null) error = "用户不存在，请重新登录";
            else if (money == null || money.signum() <= 0) error = "充值金额不正确";
            else {
                // An unpaid order for the same member and amount is reused. Reloading the page
                // therefore shows the same order id rather than piling up orders.
                order = store.openOrder(m.uid, money);
                if (order == null) {
                    order = new Store.Order();
                    // Order ids are "R" followed by the store's next id.
                    order.id = "R" + store.id();
                    order.uid = m.uid;
                    order.money = money;
                    store.orders.add(order);
                }
            }
        }
        if (error != null) {
            send(ex, 400, "text/html; charset=utf-8", html("充值", "<p>" + error + "</p>"));
        } else {
            // The status line is fixed text. Payment happens only through markPaid, never through
            // this page.
            send(ex, 200, "text/html; charset=utf-8", html("充值", "<p>订单号：" + order.id + "</p><p>充值金额："
                    + order.money.setScale(2, RoundingMode.HALF_UP) + " 元</p><p>订单状态：<b>未支付</b></p>"));
        }
    }

    // ---- envelope

    private static Map<String, Object> reply(int code, String msg) {
        // LinkedHashMap keeps err_code ahead of err_msg and any later keys in the JSON, in the
        // order they are put.
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("err_code", code);
        r.put("err_msg", msg);
        return r;
    }

    /**
     * err_code 1 is success. fail uses 0, notLoggedIn uses 200 and page uses 101 for an empty
     * result.
     */
    private static Map<String, Object> ok(String msg) {
        return reply(1, msg);
    }

    private static Map<String, Object> fail(String msg) {
        return reply(0, msg);
    }

    private static Map<String, Object> notLoggedIn() {
        return reply(200, "登录已失效，请重新登录");
    }

    /**
     * Single objects go under data_single, while lists go under data_array through page().
     */
    private static Map<String, Object> single(Object bean) {
        Map<String, Object> r = ok("成功");
        r.put("data_single", bean);
        return r;
    }

    /** A page (pi 1-based, ps) of the list; an empty page has err_code 101 and an empty data_list. */
    private static Map<String, Object> page(List<?> all, Map<String, String> p) {
        // pi is 1-based and clamped to at least 1. Without ps the page size is the whole list, so
        // one page holds everything; an empty list uses 1 to avoid dividing by zero.
        int pi = Math.max(1, number(p.get("pi"), 1));
        int ps = Math.max(1, number(p.get("ps"), all.size() == 0 ? 1 : all.size()));
        // Worked example with 25 rows and ps=10. At pi=2, from is 10, the rows are 10 to 19 and
        // page_max is (25+9)/10=3. At pi=4, from is clamped to 25, the page is empty and the reply
        // is 101 with the "no more data" text.
        int from = Math.min(all.size(), (pi - 1) * ps);
        // subList is a view of the list. The rows are serialised right away in serve, so the view
        // is never kept.
        List<?> rows = all.subList(from, Math.min(all.size(), from + ps));
        Map<String, Object> r = rows.isEmpty() ? reply(101, pi > 1 ? "没有更多数据了" : "暂无数据") : ok("成功");
        Map<String, Object> array = new LinkedHashMap<>();
        // This is ceiling division, so an empty list reports page_max 0.
        array.put("page_max", (all.size() + ps - 1) / ps);
        array.put("page_now", pi);
        array.put("record_counts", all.size());
        array.put("data_list", rows);
        r.put("data_array", array);
        return r;
    }

    private static Map<String, Object> list(List<?> all) {
        // An empty parameter map means the first page holding every row, which is the unpaged
        // reply used for banners, areas and bank cards.
        return page(all, new HashMap<>());
    }

    /**
     * Pairs up alternating key and value arguments. Keys must be Strings, and an odd argument
     * count throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String date(Date d) {
        // A new formatter is made per call because SimpleDateFormat instances are not thread-safe.
        // A null date stays null.
        return d == null ? null : new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(d);
    }

    private static BigDecimal amount(BigDecimal b) {
        // Rounds half-up to two decimals, so 10.005 becomes 10.01.
        return b == null ? null : b.setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal money(String s) {
        try {
            // Surrounding blanks are trimmed before parsing. Text that is not a number yields null
            // rather than an exception, and callers treat null as an invalid amount.
            return s == null ? null : new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int number(String s, int dflt) {
        try {
            // Null input throws NullPointerException, which is caught alongside
            // NumberFormatException, so both give the default.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static boolean isPhone(String s) {
        // Eleven digits starting with 1, for example 13800000000.
        return s != null && s.matches("1\\d{10}");
    }

    private static boolean blank(String s) {
        // The literal text "null" also counts as blank, as do null and whitespace-only strings.
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    // ---- beans (JSON keys = the app's bean field names)

    private Map<String, Object> project(Store.Project p) {
        // Here money is the project total and amount the part still open, so raised is their
        // difference. With money 10000 and amount 2500, raised is 7500 and per is 0.75.
        BigDecimal raised = p.money.subtract(p.amount);
        // A zero total gives per 0 instead of a division by zero.
        float per = p.money.signum() == 0 ? 0 : raised.divide(p.money, 4, RoundingMode.HALF_UP).floatValue();
        return obj("id", p.id, "uid", p.uid, "loanDes", p.loanDes, "proDes", p.proDes, "proUse", p.proUse,
                "proSource", p.proSource, "instName", p.instName, "p1", p.p1, "p2", p.p2, "p3", p.p3, "p4", p.p4,
                "pubtime", date(p.pubtime), "fulltime", date(p.fulltime), "exptime", date(p.exptime), "timenow", date(new Date()),
                "money", amount(p.money), "amount", amount(p.amount), "cmoney", amount(raised),
                "rate", p.rate, "per", per, "reLimit", p.reLimit, "loanType", p.loanType, "status", p.status,
                "limit", p.limit, "proType", p.proType, "xstatus", p.xstatus, "qstatus", p.qstatus,
                "a1", p.a1, "a2", p.a2, "level", p.level);
    }

    private Map<String, Object> credit(Store.Credit c) {
        return obj("rid", c.rid, "pid", c.pid, "uid", c.uid, "loanDes", c.loanDes, "exptime", date(c.exptime),
                "timenow", date(new Date()), "pubtime", date(c.pubtime), "loanType", c.loanType, "statusZ", c.statusZ,
                "status", c.status, "limit", c.limit, "dinterest", amount(c.dinterest), "zinterest", amount(c.zinterest),
                "rmoney", amount(c.rmoney), "allamount", amount(c.allamount), "money", amount(c.money),
                "cmoney", amount(c.cmoney), "rate", c.rate, "reLimit", c.reLimit);
    }

    private Map<String, Object> bank(Store.Member m, Store.Bank b) {
        // Province and city names each go out under two keys, and userName is the member's
        // verified real name.
        return obj("BankNum", b.BankNum, "BankType", b.BankType, "city", b.city, "cityId", b.cityId, "cityName", b.city,
                "id", b.id, "province", b.province, "provinceId", b.provinceId, "provinceName", b.province,
                "subbranch", b.subbranch, "userName", m.realName);
    }

    private Map<String, Object> autoBid(Store.Member m) {
        Store.AutoBid a = m.auto;
        int sort = 0;
        BigDecimal queue = BigDecimal.ZERO;
        // Only a member whose auto-bid is on gets a queue place. Otherwise sort stays 0 and
        // queumoney 0.
        if (a.state == 1) {
            sort = 1;
            for (Store.Member o : store.members) {
                // Members who turned auto-bid on earlier rank ahead. sort is 1 plus their count
                // and queumoney sums their balances: two earlier members with 300 and 700 give
                // sort 3 and queumoney 1000.
                if (o != m && o.auto.state == 1 && o.auto.queuedAt < a.queuedAt) {
                    sort++;
                    queue = queue.add(o.balance);
                }
            }
        }
        return obj("balance", amount(m.balance), "ismoney", a.ismoney, "rateS", a.rateS, "rateE", a.rateE,
                "periodS", a.periodS, "periodE", a.periodE, "payway", a.payway, "itemtype", a.itemtype,
                "hongbao", a.hongbao, "retain", amount(a.retain), "queumoney", amount(queue),
                "uid", number(m.uid, 0), "sort", sort, "state", a.state);
    }

    private List<Object> areas(List<Store.Area> areas, String pid) {
        List<Object> rows = new ArrayList<>();
        for (Store.Area a : areas) {
            // orderNum is the 1-based position in the list. pid is the parent id the caller
            // passes, which is "0" for provinces.
            rows.add(obj("aid", a.aid, "aName", a.aName, "pid", pid, "orderNum", rows.size() + 1, "CityCode", a.CityCode));
        }
        return rows;
    }

    // ---- /v1/ios.aspx

    private Map<String, Object> act(String act, Map<String, String> p) {
        // The session is resolved before dispatch, but only the mem_ actions in the second switch
        // require it. Feedback uses it just to tag the sender.
        Store.Member m = store.sessions.get(p.getOrDefault("uuid", ""));
        switch (act) {
            // The acts in this first switch need no login, including mem_login, mem_reg,
            // mem_findpwd and mem_bind_sms despite their mem_ prefix.
            case "mem_login": return login(p);
            case "reg_sms": return sendSms("reg", p.get("mobi"));
            case "find_sms": return sendSms("find", p.get("mobi"));
            case "mem_bind_sms": return sendSms("bind", p.get("mobi"));
            case "mem_reg": return register(p);
            case "mem_findpwd": return resetPassword(p);
            case "project_list": return projectList(p);
            case "index_project": return indexProjects();
            case "project_info": {
                Store.Project pr = store.project(p.getOrDefault("pid", ""));
                return pr == null ? fail("项目不存在") : single(project(pr));
            }
            case "project_c_info": {
                Store.Credit c = store.credit(p.getOrDefault("rid", ""));
                return c == null ? fail("债权不存在") : single(credit(c));
            }
            case "project_clist": {
                List<Object> rows = new ArrayList<>();
                for (Store.Credit c : store.credits) rows.add(credit(c));
                return page(rows, p);
            }
            case "project_info_loan": return borrower(p);
            case "project_bidlist": return bidList(p);
            case "project_info_feedback_list": return comments(p);
            case "project_info_feedback_": return postComment(p);
            case "banner": {
                List<Object> rows = new ArrayList<>();
                for (Store.Banner b : store.banners) {
                    rows.add(obj("docid", b.docid, "isurl", b.isurl, "litpic", b.litpic, "title", b.title, "url", b.url));
                }
                return list(rows);
            }
            case "notice": {
                List<Object> rows = new ArrayList<>();
                for (Store.Notice n : store.notices) {
                    rows.add(obj("docid", n.docid, "pubdate", date(n.pubdate), "title", n.title,
                            "url", "http://" + HOST + "/page/notice/" + n.docid));
                }
                return page(rows, p);
            }
            case "helplist": {
                List<Object> rows = new ArrayList<>();
                for (Store.Help h : store.helps) {
                    // The URL index is the row's position, which is what other() resolves under
                    // /page/help/.
                    rows.add(obj("title", h.title, "memo", h.memo, "url", "http://" + HOST + "/page/help/" + rows.size()));
                }
                return page(rows, p);
            }
            case "getctdate": {
                Store.Platform f = store.platform;
                return single(obj("a1", amount(f.a1), "a2", f.a2, "a3", amount(f.a3), "a4", amount(f.a4)));
            }
            case "get_provincelist": return list(areas(store.provinces, "0"));
            case "get_citylist": {
                for (Store.Area a : store.provinces) {
                    // An unknown province id falls through to an empty list, which page() answers
                    // with err_code 101.
                    if (a.aid.equals(p.get("provinceId"))) return list(areas(a.cities, a.aid));
                }
                return list(new ArrayList<>());
            }
            case "feedback": {
                if (blank(p.get("msg"))) return fail("反馈内容不能为空");
                // Feedback is stored as "uid: text", with "-" as the uid when no valid session was
                // given.
                store.feedback.add((m == null ? "-" : m.uid) + ": " + p.get("msg"));
                return ok("感谢您的反馈");
            }
            default:
                break;
        }
        // Any other act without the mem_ prefix is unknown. A mem_ act without a valid session
        // gets err_code 200 so the app asks for a new login.
        if (!act.startsWith("mem_")) return fail("未知的请求");
        if (m == null) return notLoggedIn();
        switch (act) {
            case "mem_account": return account(m);
            case "mem_project_t": return projectT(m, p.getOrDefault("pid", ""));
            case "mem_project_list": {
                List<Object> rows = new ArrayList<>();
                // Iterates backwards so the newest holding comes first.
                for (int i = m.holdings.size() - 1; i >= 0; i--) {
                    Store.Holding h = m.holdings.get(i);
                    Store.Project pr = store.project(h.pid);
                    rows.add(obj("loanDes", h.loanDes, "rate", h.rate, "createTime", date(h.createTime),
                            "amount", amount(h.amount), "limit", h.limit, "status", pr == null ? 3 : pr.status));
                }
                return page(rows, p);
            }
            case "mem_fin_list": {
                List<Object> rows = new ArrayList<>();
                // Fund records are listed newest first.
                for (int i = m.fin.size() - 1; i >= 0; i--) {
                    Store.Fin f = m.fin.get(i);
                    rows.add(obj("createTime", date(f.createTime), "rMoney", amount(f.rMoney), "rType", f.rType));
                }
                return page(rows, p);
            }
            case "mem_recommended":
                return single(obj("msg", "我正在这个平台出借理财，注册时填写我的推荐码 " + m.mobi
                        + " 即可获得新手奖励。下载地址：http://" + HOST + "/app"));
            case "mem_safe_status": {
                // Each check contributes 0 or 1, so safe_level runs from 1 with nothing set to 4
                // with real name, bound phone and pay password all set.
                int id = m.realName.isEmpty() ? 0 : 1, mobi = m.usermobi.isEmpty() ? 0 : 1, pay = m.payPassword == null ? 0 : 1;
                return single(obj("safe_level", 1 + id + mobi + pay, "id_bind", id, "mobi_bind", mobi, "pay_pass", pay));
            }
            case "mem_bind_id": return bindId(m, p);
            case "mem_bind_mobi": return bindMobile(m, p);
            case "mem_repass": return changePassword(m, p);
            case "mem_repaypass": return changePayPassword(m, p);
            case "mem_setpaypass": return setPayPassword(m, p);
            case "mem_bank_list": {
                // With no cards this returns 101 directly, without the data_array that list()
                // would add.
                if (m.banks.isEmpty()) return reply(101, "您还没有绑定银行卡");
                List<Object> rows = new ArrayList<>();
                for (Store.Bank b : m.banks) rows.add(bank(m, b));
                Map<String, Object> r = list(rows);
                // err_msg is reused as a flag: "1" while fewer than MAX_BANKS cards are bound, so
                // another may be added, and "0" at the cap.
                r.put("err_msg", m.banks.size() < MAX_BANKS ? "1" : "0");
                return r;
            }
            case "mem_bank_add": return saveBank(m, p, null);
            case "mem_bank_update": {
                Store.Bank b = store.bank(m, p.getOrDefault("bankid", ""));
                return b == null ? fail("银行卡不存在") : saveBank(m, p, b);
            }
            case "mem_bank_del": {
                Store.Bank b = store.bank(m, p.getOrDefault("bankid", ""));
                if (b == null) return fail("银行卡不存在");
                // Deleting a card requires the pay password, like adding or editing one.
                String e = payCheck(m, p.get("paypass"));
                if (e != null) return fail(e);
                m.banks.remove(b);
                return ok("删除成功");
            }
            case "mem_withdrawal_calc": {
                if (m.banks.isEmpty()) return fail("您还没有绑定银行卡");
                // Only the fixed fee is reported. The amount itself is not checked here; withdraw
                // does that.
                return single(obj("txfees", FEE, "unfees", amount(BigDecimal.ZERO), "fees", FEE,
                        "servicefees", amount(BigDecimal.ZERO), "balance", amount(m.balance), "handlingCharge", FEE));
            }
            case "mem_withdrawal": return withdraw(m, p);
            case "mem_automaticbid": return single(autoBid(m));
            case "mem_openautomatic":
            case "mem_saveautomatic": {
                String e = saveAutoBid(m.auto, p);
                if (e != null) return fail(e);
                // Saving stores the settings only. Opening also switches the bid on.
                if (act.equals("mem_saveautomatic")) return ok("保存成功");
                // The queue time is taken only when the switch goes from off to on, so reopening
                // while already on keeps the member's place in autoBid's ordering.
                if (m.auto.state != 1) {
                    m.auto.state = 1;
                    m.auto.queuedAt = System.nanoTime();
                }
                return ok("自动投标已开启");
            }
            case "mem_closeautomatic":
                // Closing keeps the saved settings and the old queuedAt. The next open takes a new
                // queue time.
                m.auto.state = 0;
                return ok("自动投标已关闭");
            default:
                return fail("未知的请求");
        }
    }

    private Map<String, Object> login(Map<String, String> p) {
        Store.Member m = store.byMobi(p.getOrDefault("mobi", ""));
        if (m == null) return fail("该手机号未注册");
        // Passwords compare case-insensitively against the stored lower-case form, so upper- and
        // lower-case spellings of the same string match.
        if (!m.password.equalsIgnoreCase(p.getOrDefault("pass", ""))) return fail("密码错误");
        // The session token is a fresh random UUID per login. It goes back in err_msg, and the app
        // sends it as uuid on later requests.
        String uuid = UUID.randomUUID().toString();
        store.sessions.put(uuid, m);
        Map<String, Object> r = ok(uuid);
        r.put("data_single", obj("uid", m.uid, "realName", m.realName, "usermobi", m.usermobi));
        // The SID cookie is a separate random value that is not tied to the session map. serve
        // turns it into a Set-Cookie header.
        r.put("cookie", "SID=" + UUID.randomUUID().toString().replace("-", "") + "; path=/");
        return r;
    }

    private Map<String, Object> sendSms(String purpose, String mobi) {
        if (!isPhone(mobi)) return fail("手机号码格式不正确");
        // Each purpose has its own rule: reg needs an unused login number, find needs a registered
        // one, and bind needs a number no member has bound.
        if (purpose.equals("reg") && store.byMobi(mobi) != null) return fail("该手机号已注册");
        if (purpose.equals("find") && store.byMobi(mobi) == null) return fail("该手机号未注册");
        if (purpose.equals("bind")) {
            if (store.byUsermobi(mobi) != null) return fail("该手机号已被绑定");
        }
        // issueSms records the code for the purpose and phone, and lastSmsCode() reads codes for
        // tests.
        store.issueSms(purpose, mobi);
        return ok("验证码已发送");
    }

    private Map<String, Object> register(Map<String, String> p) {
        String mobi = p.get("mobi"), tjm = p.get("tjm");
        if (!isPhone(mobi)) return fail("手机号码格式不正确");
        if (store.byMobi(mobi) != null) return fail("该手机号已注册");
        // A pass equal to the md5 of the empty string is refused like a blank one.
        if (blank(p.get("pass")) || p.get("pass").equals(Store.md5(""))) return fail("密码不能为空");
        // A referral code may be either a member's mobile number or a uid. Once validated it is
        // not stored on the new member.
        if (!blank(tjm) && store.byMobi(tjm.trim()) == null && store.byUid(tjm.trim()) == null) return fail("推荐码不存在");
        // The SMS code is checked only after every other validation, so a request rejected earlier
        // never reaches useSms.
        String e = store.useSms("reg", mobi, p.get("code"));
        if (e != null) return fail(e);
        Store.Member m = new Store.Member();
        int uid = 1;
        // The new uid is one more than the largest numeric uid, and at least 1. Members with uids
        // "1" and "7" give 8, and non-numeric uids count as 0.
        for (Store.Member o : store.members) uid = Math.max(uid, number(o.uid, 0) + 1);
        m.uid = String.valueOf(uid);
        m.mobi = mobi;
        m.password = p.get("pass").toLowerCase();
        store.members.add(m);
        // platform.a2 is kept as a string and raised by one per registration. A non-numeric value
        // restarts it from 0 before adding.
        store.platform.a2 = String.valueOf(number(store.platform.a2, 0) + 1);
        return ok("注册成功");
    }

    private Map<String, Object> resetPassword(Map<String, String> p) {
        Store.Member m = store.byMobi(p.getOrDefault("mobi", ""));
        if (m == null) return fail("该手机号未注册");
        // Password validity is checked before the SMS code, so a mismatched repeat fails without
        // reaching useSms.
        String e = newPassword(p.get("pass"), p.get("repass"));
        if (e != null) return fail(e);
        e = store.useSms("find", m.mobi, p.get("code"));
        if (e != null) return fail(e);
        m.password = p.get("pass").toLowerCase();
        return ok("密码重置成功");
    }

    private static String newPassword(String pass, String repeat) {
        // Gives an error text, or null when the new password is acceptable. The repeat is compared
        // case-insensitively.
        if (blank(pass) || pass.equals(Store.md5(""))) return "密码不能为空";
        if (!pass.equalsIgnoreCase(repeat)) return "两次输入的密码不一致";
        return null;
    }

    private static String payCheck(Store.Member m, String md5) {
        if (m.payPassword == null) return "请先设置支付密码";
        // A missing pay password parameter is treated as "", which fails against any set pay
        // password.
        if (!m.payPassword.equalsIgnoreCase(md5 == null ? "" : md5)) return "支付密码错误";
        return null;
    }

    private Map<String, Object> changePassword(Store.Member m, Map<String, String> p) {
        if (!m.password.equalsIgnoreCase(p.getOrDefault("pass", ""))) return fail("原密码错误");
        String e = newPassword(p.get("newpass"), p.get("renewpass"));
        if (e != null) return fail(e);
        m.password = p.get("newpass").toLowerCase();
        return ok("密码修改成功");
    }

    private Map<String, Object> changePayPassword(Store.Member m, Map<String, String> p) {
        if (m.payPassword == null) return fail("请先设置支付密码");
        if (!m.payPassword.equalsIgnoreCase(p.getOrDefault("pass", ""))) return fail("原支付密码错误");
        String e = newPassword(p.get("newpass"), p.get("renewpass"));
        if (e != null) return fail(e);
        // The new pay password must differ from the login password, compared case-insensitively.
        // setPayPassword applies the same rule.
        if (m.password.equalsIgnoreCase(p.get("newpass"))) return fail("支付密码不能与登录密码相同");
        m.payPassword = p.get("newpass").toLowerCase();
        return ok("支付密码修改成功");
    }

    private Map<String, Object> setPayPassword(Store.Member m, Map<String, String> p) {
        if (m.payPassword != null) return fail("支付密码已设置");
        String e = newPassword(p.get("pass"), p.get("repass"));
        if (e != null) return fail(e);
        if (m.password.equalsIgnoreCase(p.get("pass"))) return fail("支付密码不能与登录密码相同");
        m.payPassword = p.get("pass").toLowerCase();
        return ok("支付密码设置成功");
    }

    private Map<String, Object> bindId(Store.Member m, Map<String, String> p) {
        String name = p.get("idname"), card = p.get("idcard");
        if (!m.realName.isEmpty()) return fail("已完成实名认证");
        if (blank(name)) return fail("请输入真实姓名");
        // Accepts 17 digits plus a digit or X (in either case), or 15 digits, after trimming.
        if (card == null || !card.trim().matches("\\d{17}[\\dXx]|\\d{15}")) return fail("身份证号码格式不正确");
        for (Store.Member o : store.members) {
            // Every member is checked, the caller included. Cards compare case-insensitively, and
            // the stored form is upper case.
            if (card.trim().equalsIgnoreCase(o.idcard)) return fail("该身份证号已被使用");
        }
        m.realName = name.trim();
        m.idcard = card.trim().toUpperCase();
        return ok("实名认证成功");
    }

    private Map<String, Object> bindMobile(Store.Member m, Map<String, String> p) {
        String mobi = p.get("mobi");
        // The bound number is kept in usermobi, separate from the login number mobi. It can be set
        // only once.
        if (!m.usermobi.isEmpty()) return fail("已绑定手机号");
        if (!isPhone(mobi)) return fail("手机号码格式不正确");
        if (store.byUsermobi(mobi) != null) return fail("该手机号已被绑定");
        String e = store.useSms("bind", mobi, p.get("code"));
        if (e != null) return fail(e);
        m.usermobi = mobi;
        return ok("手机绑定成功");
    }

    private Map<String, Object> account(Store.Member m) {
        // The derived sums come from store.figures. Any key absent from that map is sent as null
        // through amount().
        Map<String, BigDecimal> f = store.figures(m);
        return single(obj("HongBao", amount(m.hongbao), "balance", amount(m.balance), "djSum", amount(f.get("djSum")),
                "dsSum", amount(f.get("dsSum")), "dslxSum", amount(f.get("dslxSum")), "integral", m.integral,
                "isSum", amount(f.get("isSum")), "ysSum", amount(m.ysSum), "ysSy", amount(m.ysSy), "yslxSum", amount(m.yslxSum)));
    }

    private Map<String, Object> projectT(Store.Member m, String id) {
        // The id is tried first as a project and then as a credit rid. A project match wins, and
        // tmoney is its open amount; otherwise it is the credit's rmoney.
        Store.Project pr = store.project(id);
        Store.Credit c = store.credit(id);
        if (pr == null && c == null) return fail("项目不存在");
        return single(obj("tmoney", amount(pr != null ? pr.amount : c.rmoney), "b1", amount(m.balance),
                "b2", amount(m.hongbao), "b3", amount(store.figures(m).get("dslxSum"))));
    }

    private Map<String, Object> projectList(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Store.Project pr : store.projects) rows.add(project(pr));
        return page(rows, p);
    }

    /** Home page: the projects open for bidding first, then the latest others, four at most. */
    private Map<String, Object> indexProjects() {
        List<Object> rows = new ArrayList<>();
        // Two passes keep open projects (status 1) first in store order, then fill up to four with
        // the rest.
        for (Store.Project pr : store.projects) if (pr.status == 1 && rows.size() < 4) rows.add(project(pr));
        for (Store.Project pr : store.projects) if (pr.status != 1 && rows.size() < 4) rows.add(project(pr));
        return list(rows);
    }

    private Map<String, Object> borrower(Map<String, String> p) {
        Store.Borrower b = store.borrower(p.getOrDefault("lid", ""));
        Store.Project pr = store.project(p.getOrDefault("pid", ""));
        // Without a borrower for lid, the project's owner uid is tried as the borrower key.
        if (b == null && pr != null) b = store.borrower(pr.uid);
        if (b == null) return fail("暂无借款人资料");
        return single(obj("age", b.age, "areas", b.areas, "id", b.id, "income", b.income, "loanCount", b.loanCount,
                "loanTimes", b.loanTimes, "married", b.married, "sex", b.sex, "com1", b.com1, "com2", b.com2, "com3", b.com3,
                "loanMoney", amount(b.loanMoney), "loanPay", amount(b.loanPay)));
    }

    private Map<String, Object> bidList(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        // Bids for the project are listed newest first.
        for (int i = store.bids.size() - 1; i >= 0; i--) {
            Store.Bid b = store.bids.get(i);
            if (b.pid.equals(p.get("pid"))) {
                rows.add(obj("amount", amount(b.amount), "bidtType", b.bidtType, "createTime", date(b.createTime),
                        "rid", b.rid, "sortId", b.sortId, "uid", b.uid, "username", b.username));
            }
        }
        return page(rows, p);
    }

    private Map<String, Object> comments(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (int i = store.comments.size() - 1; i >= 0; i--) {
            Store.Comment c = store.comments.get(i);
            // Only comments whose pid equals the request's pid are listed. A missing pid matches
            // nothing.
            if (c.pid.equals(p.get("pid"))) rows.add(obj("username", c.username, "createTime", date(c.createTime), "cont", c.cont));
        }
        return page(rows, p);
    }

    private Map<String, Object> postComment(Map<String, String> p) {
        // The commenter is found by the uid parameter, not by session, so no uuid is needed for
        // this act.
        Store.Member m = store.byUid(p.getOrDefault("uid", ""));
        if (m == null) return fail("请先登录");
        if (store.project(p.getOrDefault("pid", "")) == null) return fail("项目不存在");
        if (blank(p.get("msg"))) return fail("留言内容不能为空");
        Store.Comment c = new Store.Comment();
        c.pid = p.get("pid");
        c.username = m.displayName();
        c.cont = p.get("msg").trim();
        c.createTime = new Date();
        store.comments.add(c);
        return ok("留言成功");
    }

    private Map<String, Object> saveBank(Store.Member m, Map<String, String> p, Store.Bank b) {
        // A pay password is checked first, then real-name verification, then the location and
        // branch fields. Only a new card validates its number.
        String e = payCheck(m, p.get("paypass"));
        if (e != null) return fail(e);
        if (m.realName.isEmpty()) return fail("请先完成实名认证");
        if (blank(p.get("banktype"))) return fail("请选择开户银行");
        if (blank(p.get("pid")) || blank(p.get("cid"))) return fail("请选择开户行所在地");
        if (blank(p.get("subbranch"))) return fail("请填写开户支行");
        if (b == null) {
            // Spaces are removed before the 12 to 19 digit check, so "6222 0000 0000 0000" is
            // accepted.
            String num = p.getOrDefault("banknum", "").replace(" ", "");
            if (!num.matches("\\d{12,19}")) return fail("银行卡号格式不正确");
            for (Store.Bank o : m.banks) if (o.BankNum.equals(num)) return fail("该银行卡已绑定");
            if (m.banks.size() >= MAX_BANKS) return fail("最多只能绑定" + MAX_BANKS + "张银行卡");
            b = new Store.Bank();
            b.id = store.id();
            b.BankNum = num;
            m.banks.add(b);
        }
        b.BankType = p.get("banktype");
        b.provinceId = p.get("pid");
        b.province = p.getOrDefault("province", "");
        b.cityId = p.get("cid");
        b.city = p.getOrDefault("city", "");
        b.subbranch = p.get("subbranch");
        // The message depends only on whether a bankid parameter was sent.
        return ok(p.containsKey("bankid") ? "修改成功" : "添加成功");
    }

    private Map<String, Object> withdraw(Store.Member m, Map<String, String> p) {
        // The card must belong to this member. Its details are not otherwise used.
        if (store.bank(m, p.getOrDefault("bankid", "")) == null) return fail("请选择提现银行卡");
        BigDecimal money = money(p.get("money"));
        if (money == null || money.signum() <= 0) return fail("请输入正确的提现金额");
        if (money.compareTo(FEE) <= 0) return fail("提现金额须大于手续费" + FEE + "元");
        if (money.compareTo(m.balance) > 0) return fail("余额不足");
        // The full amount leaves the balance. The fee is only checked against the amount, and is
        // recorded nowhere separately.
        m.balance = m.balance.subtract(money);
        // Fund-record type 4 is a withdrawal.
        store.addFin(m, 4, money);
        return ok("提现申请已提交");
    }

    private static String saveAutoBid(Store.AutoBid a, Map<String, String> p) {
        try {
            String ismoney = p.getOrDefault("ismoney", "").trim();
            // An empty ismoney is allowed and stored as "". Otherwise it must parse and be
            // non-negative.
            if (!ismoney.isEmpty() && new BigDecimal(ismoney).signum() < 0) return "投标金额不正确";
            // A missing or malformed number throws here. The catch below turns that into one
            // generic message.
            float rateS = Float.parseFloat(p.get("rateS")), rateE = Float.parseFloat(p.get("rateE"));
            int periodS = Integer.parseInt(p.get("periodS")), periodE = Integer.parseInt(p.get("periodE"));
            int payway = Integer.parseInt(p.get("payway")), hongbao = Integer.parseInt(p.get("hongbao"));
            String itemtype = p.getOrDefault("itemtype", "");
            BigDecimal retain = blank(p.get("retain")) ? BigDecimal.ZERO : new BigDecimal(p.get("retain").trim());
            if (rateS < 0 || rateS > rateE) return "年化利率设置不正确";
            // Periods must satisfy 0 ≤ periodS ≤ periodE ≤ 12.
            if (periodS < 0 || periodS > periodE || periodE > 12) return "借款期限设置不正确";
            if (payway < 0 || payway > 3) return "请选择还款方式";
            // itemtype is a comma list of the digits 0 to 2, such as "0,2". Empty or trailing
            // commas fail.
            if (!itemtype.matches("[0-2](,[0-2])*")) return "请选择借款类型";
            if (retain.signum() < 0) return "保留金额不正确";
            // Fields are written only after every check passes, so a rejected request leaves the
            // previous settings untouched.
            a.ismoney = ismoney;
            a.rateS = rateS;
            a.rateE = rateE;
            a.periodS = periodS;
            a.periodE = periodE;
            a.payway = payway;
            a.itemtype = itemtype;
            // Any value other than 1 is stored as 0.
            a.hongbao = hongbao == 1 ? 1 : 0;
            a.retain = retain;
            return null;
        } catch (RuntimeException e) {
            return "自动投标设置不正确";
        }
    }

    // ---- /v1/t.aspx: invest in a project

    private Map<String, Object> invest(Map<String, String> p) {
        Store.Member m = store.sessions.get(p.getOrDefault("uuid", ""));
        if (m == null) return notLoggedIn();
        String e = payCheck(m, p.get("pass"));
        if (e != null) return fail(e);
        Store.Project pr = store.project(p.getOrDefault("pid", ""));
        if (pr == null) return fail("项目不存在");
        Date now = new Date();
        // Bidding needs status 1 and a publish time already passed, then an expiry time not yet
        // passed.
        if (pr.status != 1 || now.before(pr.pubtime)) return fail("该项目当前不可投资");
        if (now.after(pr.exptime)) return fail("该项目已过投标截止时间");
        // A money of exactly "0" means "as much as possible": the smaller of the open amount and
        // the balance. An open amount of 3000 with a balance of 1200 invests 1200.
        BigDecimal money = "0".equals(p.get("money")) ? pr.amount.min(m.balance) : money(p.get("money"));
        // In the "0" case a zero result means the balance is empty. That gets the balance message
        // instead of the invalid-amount one.
        if ("0".equals(p.get("money")) && money.signum() <= 0) return fail("余额不足");
        if (money == null || money.signum() <= 0) return fail("请输入正确的投资金额");
        if (money.compareTo(pr.amount) > 0) return fail("投资金额不能超过剩余可投金额");
        if (money.compareTo(m.balance) > 0) return fail("余额不足");
        m.balance = m.balance.subtract(money);
        pr.amount = pr.amount.subtract(money);
        // Filling the remaining amount exactly closes the project. It sets status 2 and the full
        // time.
        if (pr.amount.signum() == 0) {
            pr.status = 2;
            pr.fulltime = now;
        }
        Store.Bid b = new Store.Bid();
        b.pid = pr.id;
        b.rid = store.id();
        b.uid = m.uid;
        b.username = m.displayName();
        b.amount = money;
        // The bid type comes from the parameter spelled ttpye and defaults to 2.
        b.bidtType = number(p.get("ttpye"), 2);
        b.createTime = now;
        int sort = 1;
        // sortId is the bid's 1-based position among this project's bids, counting the ones
        // already stored.
        for (Store.Bid o : store.bids) if (o.pid.equals(pr.id)) sort++;
        b.sortId = String.valueOf(sort);
        store.bids.add(b);
        Store.Holding h = new Store.Holding();
        h.pid = pr.id;
        h.loanDes = pr.loanDes;
        h.rate = pr.rate;
        h.limit = pr.limit;
        h.amount = money;
        // The holding keeps the interest Store.interest computes from amount, rate and limit.
        h.interest = Store.interest(money, pr.rate, pr.limit);
        h.createTime = now;
        m.holdings.add(h);
        // Fund-record type 0 is an investment, and platform.a1 grows by the same amount.
        store.addFin(m, 0, money);
        store.platform.a1 = store.platform.a1.add(money);
        return ok("投资成功");
    }

    // ---- /v1/c.aspx: buy (take over) a claim

    private Map<String, Object> buyClaim(Map<String, String> p) {
        Store.Member m = store.sessions.get(p.getOrDefault("uuid", ""));
        if (m == null) return notLoggedIn();
        String e = payCheck(m, p.get("pass"));
        if (e != null) return fail(e);
        Store.Credit c = store.credit(p.getOrDefault("rid", ""));
        if (c == null) return fail("债权不存在");
        if (c.statusZ != 1 || c.rmoney.signum() <= 0) return fail("该债权当前不可承接");
        if (c.uid.equals(m.uid)) return fail("不能承接自己转让的债权");
        // A money of "0" takes over everything still open on the claim.
        BigDecimal money = "0".equals(p.get("money")) ? c.rmoney : money(p.get("money"));
        if (money == null || money.signum() <= 0) return fail("请输入正确的承接金额");
        if (money.compareTo(c.rmoney) > 0) return fail("承接金额不能超过剩余可承接金额");
        if (money.compareTo(m.balance) > 0) return fail("余额不足");
        m.balance = m.balance.subtract(money);
        c.rmoney = c.rmoney.subtract(money);
        // A fully taken claim closes, with both status fields set to 2.
        if (c.rmoney.signum() == 0) {
            c.statusZ = 2;
            c.status = 2;
        }
        Store.Holding h = new Store.Holding();
        h.pid = c.pid;
        h.rid = c.rid;
        h.loanDes = c.loanDes;
        h.rate = c.rate;
        h.limit = c.limit;
        h.amount = money;
        // Interest is prorated by the share taken. With zinterest 120, allamount 1000 and money
        // 500, it is 60.00.
        h.interest = c.zinterest.multiply(money).divide(c.allamount, 2, RoundingMode.HALF_UP);
        h.createTime = new Date();
        m.holdings.add(h);
        store.addFin(m, 6, money);
        // Fund-record type 6 was written for the buyer above. The seller, if still a member, is
        // credited the same amount with type 7.
        Store.Member seller = store.byUid(c.uid);
        if (seller != null) {
            seller.balance = seller.balance.add(money);
            store.addFin(seller, 7, money);
        }
        return ok("承接成功");
    }
}
