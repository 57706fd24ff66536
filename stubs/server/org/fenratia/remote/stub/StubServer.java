/*
 * StubServer: a stand-in of the app's HTTP server, used for local runs and tests.
 *
 * It serves the account/screen/version backend under /rp/v1/... (the paths of http.HttpURL and
 * UserServiceImpl) and the client-config service /utils/client/getconf, keeping all state in
 * memory. JDK only (com.sun.net.httpserver); JSON is written and read by hand.
 *
 * Requests: POST with a JSON object body or an application/x-www-form-urlencoded body (query
 * parameters are read too). Answers: a JSON object of strings that always carries respCode
 * ("0" = success) and codeDesc. GET serves the downloads (APK, config zip) and the share page.
 *
 * Run:   java stubs/server/org/fenratia/remote/stub/StubServer.java [port]   (default 8089)
 * Tests: StubServer s = StubServer.start(0); ... s.port() ... s.stop();
 * System properties: stub.version (the app version on offer, default "1.0"),
 *                    stub.bind (listen address, default 127.0.0.1), stub.serviceId (default "rp"),
 *                    stub.link (scheme and host of shareUrl, default https://app.example: the app's
 *                    deep-link filter; the link's page is served here too, at /share?id=).
 */
package org.fenratia.remote.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {

    // respCode values. Only OK is a success for the client (ProjectorUtil.isRespCodeSuc).
    public static final String OK = "0";
    public static final String MISSING_PARAM = "10001";      // a required parameter is absent or empty
    public static final String BAD_TOKEN = "10002";          // token absent, unknown or replaced
    public static final String BAD_VERIFY_CODE = "10003";    // not the code last sent to the phone
    public static final String ALREADY_REGISTERED = "10004";
    public static final String NOT_REGISTERED = "10005";
    public static final String SCREEN_NAME_TAKEN = "10006";
    public static final String NO_SUCH_SCREEN = "10007";
    public static final String BAD_LOGIN = "10008";          // the client then clears the stored account
    public static final String NO_SUCH_REPORT = "10009";
    public static final String NEWEST_VERSION = "10010";
    public static final String BAD_FORMAT = "10011";         // malformed body, phone, version, confId...
    public static final String NO_SUCH_TEMP_USER = "10017";  // the client then clears the stored account
    public static final String NOT_FOUND = "10404";
    public static final String BAD_METHOD = "10405";
    public static final String SERVER_ERROR = "10500";

    /** MD5 of "": what the client sends for an empty password field. */
    private static final String EMPTY_MD5 = "d41d8cd98f00b204e9800998ecf8427e";
    private static final String VERSION_FORMAT = "\\d+(\\.\\d+)*";
    private static final String API = "/rp/v1", GETCONF_PATH = "/utils/client/getconf";
    private static final String APK_PATH = API + "/download/app.apk", CONFIG_ZIP_PATH = "/utils/client/config.zip";
    private static final String SHARE_PATH = "/share";
    /** Scheme and host of the share links: the app's deep-link filter (AndroidManifest.xml) opens them. */
    private static final String LINK = System.getProperty("stub.link", "https://app.example");

    /** An account: formal (registered with a phone) or temporary (made by /user/tmpuser). */
    public static final class User {
        public final String uid, serviceId;
        public final boolean temp;
        /** account is the phone ("" when temporary); pwd is as received (the client sends MD5 hex);
         *  timestamp is the ms of the last login or tmpuser. */
        public volatile String account = "", pwd = "", nickName = "", email = "", pic = "", timestamp = "",
                tryAccount = "", tryTimes = "";
        public volatile long totalDuration, totalIntegral; // seconds and points over ended meetings
        public volatile Screen screen;

        User(String uid, boolean temp, String serviceId) {
            this.uid = uid;
            this.temp = temp;
            this.serviceId = serviceId;
        }
    }

    /** A user's projection screen: confId is the numeric conference id, screenId the share-link id. */
    public static final class Screen {
        public final String screenId, confId, ownerUid;
        public volatile String screenName, screenPwd = "";

        Screen(String screenId, String confId, String ownerUid, String screenName) {
            this.screenId = screenId;
            this.confId = confId;
            this.ownerUid = ownerUid;
            this.screenName = screenName;
        }
    }

    /** A meeting report, opened by /screen/reportmeeting and closed by /screen/end. Times in ms. */
    public static final class Report {
        public final String screenReportId, uid, confId, startORjoin;
        public final long startTime;
        public volatile long endTime, duration, integral; // endTime is 0 while open; duration in seconds

        Report(String screenReportId, String uid, String confId, String startORjoin, long startTime) {
            this.screenReportId = screenReportId;
            this.uid = uid;
            this.confId = confId;
            this.startORjoin = startORjoin;
            this.startTime = startTime;
        }
    }

    public record Feedback(String uid, String text, long time) { }

    /** A failed check; it becomes the answer {respCode, codeDesc}. */
    @SuppressWarnings("serial")
    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String desc) {
            super(desc, null, false, false);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private final String serviceId = System.getProperty("stub.serviceId", "rp");
    private final Map<String, User> users = new LinkedHashMap<>();      // uid -> user
    private final Map<String, String> tokens = new HashMap<>();         // token -> uid
    private final Map<String, String> pendingCodes = new HashMap<>();   // phone -> unused code
    private final Map<String, String> sentCodes = new HashMap<>();      // phone -> last code sent
    private final Map<String, Screen> screens = new LinkedHashMap<>();  // screenId -> screen
    private final Map<String, Report> reports = new LinkedHashMap<>();  // screenReportId -> report
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final long startedAt = System.currentTimeMillis();
    private int nextId = 1;
    private long clockOffset;
    private String version, versionDate;
    private boolean versionForce, configForce = true;

    private StubServer(int port) throws IOException {
        setVersion(System.getProperty("stub.version", "1.0"), false);
        http = HttpServer.create(new InetSocketAddress(System.getProperty("stub.bind", "127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server on this port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server on http://127.0.0.1:" + s.port());
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- state for tests (live objects; read them, don't keep them across calls) ----

    /** The last verification code sent to the phone (still answered after it was used), or null. */
    public synchronized String lastVerifyCode(String phone) { return sentCodes.get(phone); }

    /** All accounts, formal and temporary, in creation order. */
    public synchronized List<User> users() { return List.copyOf(users.values()); }

    /** The formal user whose account (phone) this is, or null. */
    public synchronized User user(String account) {
        return users.values().stream().filter(u -> !u.temp && u.account.equals(account)).findFirst().orElse(null);
    }

    public synchronized User userByUid(String uid) { return users.get(uid); }
    public synchronized Screen screenById(String screenId) { return screens.get(screenId); }

    public synchronized Screen screenByName(String name) {
        return screens.values().stream().filter(s -> s.screenName.equals(name)).findFirst().orElse(null);
    }

    public synchronized Screen screenByConfId(String confId) {
        return screens.values().stream().filter(s -> s.confId.equals(confId)).findFirst().orElse(null);
    }

    public synchronized List<Report> reports() { return List.copyOf(reports.values()); }
    public synchronized List<Feedback> feedbacks() { return List.copyOf(feedbacks); }
    public synchronized String version() { return version; }

    /** Adds a formal user without the code flow; pwdMd5 as the client sends it (see md5). */
    public synchronized User addUser(String phone, String pwdMd5, String nickName) {
        if (user(phone) != null) throw new IllegalStateException("already registered: " + phone);
        User u = newUser(false);
        u.account = phone;
        u.pwd = pwdMd5;
        u.nickName = nickName;
        return u;
    }

    /** Issues a new token for the user, as login does. */
    public synchronized String issueToken(String uid) {
        if (!users.containsKey(uid)) throw new IllegalArgumentException("no user " + uid);
        String token = randomHex(16);
        tokens.put(token, uid);
        return token;
    }

    /** Sets the version on offer: dotted numbers such as "1.2.0"; force becomes isForce "1". */
    public synchronized void setVersion(String versionNum, boolean force) {
        if (versionNum == null || !versionNum.matches(VERSION_FORMAT)) {
            throw new IllegalArgumentException("bad version: " + versionNum);
        }
        version = versionNum;
        versionForce = force;
        versionDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now()));
    }

    /** Whether getconf answers isForce "1" (the client then downloads the config zip). Default true. */
    public synchronized void setConfigForce(boolean force) { configForce = force; }

    /** Moves the server clock forward, e.g. to make a meeting last some minutes. */
    public synchronized void advanceClock(long millis) { clockOffset += millis; }

    /** Lowercase MD5 hex, as the client hashes passwords. */
    public static String md5(String plain) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
        try {
            if (method.equals("GET") && path.equals(APK_PATH)) {
                send(ex, 200, "application/vnd.android.package-archive",
                        zip("stub-apk.txt", "org.fenratia.remote.project\nversionName=" + version() + "\n"));
            } else if (method.equals("GET") && path.equals(CONFIG_ZIP_PATH)) {
                send(ex, 200, "application/zip", zip("config.txt", "product=rp\nlastupdatetime=" + dateTime(startedAt) + "\n"));
            } else if (method.equals("GET") && path.equals(SHARE_PATH)) {
                sharePage(ex);
            } else if (!path.startsWith(API + "/") && !path.equals(GETCONF_PATH)) {
                sendJson(ex, 404, fail(NOT_FOUND, "接口不存在"));
            } else if (!method.equals("POST")) {
                sendJson(ex, 405, fail(BAD_METHOD, "请求方式错误，请使用POST"));
            } else {
                Map<String, Object> out;
                try {
                    Map<String, String> p = params(ex);
                    synchronized (this) {
                        out = route(path, p, base);
                    }
                } catch (Fail f) {
                    out = fail(f.code, f.getMessage());
                    if (path.endsWith("/user/isregistered")) out.put("status", ""); // read even on failure
                }
                sendJson(ex, out == null ? 404 : 200, out == null ? fail(NOT_FOUND, "接口不存在") : out);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            sendJson(ex, 500, fail(SERVER_ERROR, "服务器内部错误"));
        } finally {
            ex.close();
        }
    }

    /** One call: the answer, or null for an unknown path. Runs under the server lock. */
    private Map<String, Object> route(String path, Map<String, String> p, String base) {
        switch (path) {
            case API + "/user/isregistered":
                return ok("status", user(phone(p, "phone")) != null ? "1" : "0");
            case API + "/user/sendcode": { // reqType is not checked: its values are not in the client
                String phone = phone(p, "phone"), code = String.format("%06d", random.nextInt(1_000_000));
                pendingCodes.put(phone, code);
                sentCodes.put(phone, code);
                return ok("verifyCode", code);
            }
            case API + "/user/register": {
                String phone = phone(p, "account"), pwd = password(p), nickName = req(p, "nickName").trim();
                String code = req(p, "verifyCode");
                if (user(phone) != null) throw new Fail(ALREADY_REGISTERED, "该手机号已注册");
                useCode(phone, code);
                User u = newUser(false);
                u.account = phone;
                u.pwd = pwd;
                u.nickName = nickName;
                u.email = opt(p, "email").trim();
                u.pic = opt(p, "pic");
                u.tryAccount = opt(p, "tryAccount");
                u.tryTimes = opt(p, "tryTimes");
                return ok();
            }
            case API + "/user/resetpwd": {
                String phone = phone(p, "phone"), code = req(p, "verifyCode"), pwd = password(p);
                User u = user(phone);
                if (u == null) throw new Fail(NOT_REGISTERED, "该手机号未注册");
                useCode(phone, code);
                u.pwd = pwd;
                return ok();
            }
            case API + "/user/login": {
                String account = req(p, "account").trim(), pwd = req(p, "pwd");
                User u = user(account);
                if (u == null || !u.pwd.equalsIgnoreCase(pwd)) throw new Fail(BAD_LOGIN, "账号或密码错误");
                return loginAnswer(u, base);
            }
            case API + "/user/tmpuser": { // uid "" (or absent) makes a new temporary user
                String uid = opt(p, "uid").trim();
                User u = uid.isEmpty() ? newUser(true) : users.get(uid);
                if (u == null || !u.temp) throw new Fail(NO_SUCH_TEMP_USER, "临时用户不存在");
                return loginAnswer(u, base);
            }
            case API + "/user/updatetoken": { // the old token stops working
                User u = auth(p);
                tokens.remove(p.get("token"));
                return ok("token", issueToken(u.uid));
            }
            case API + "/user/update": { // an empty pwd (or MD5 of "") keeps the password
                User u = auth(p);
                String pwd = opt(p, "pwd"), nickName = p.get("nickName"), email = p.get("email");
                if (nickName != null && nickName.trim().isEmpty()) throw missing("nickName");
                if (!pwd.isEmpty() && !pwd.equalsIgnoreCase(EMPTY_MD5)) u.pwd = pwd;
                if (nickName != null) u.nickName = nickName.trim();
                if (email != null) u.email = email.trim();
                return ok("token", p.get("token"), "user", userJson(u));
            }
            case API + "/user/updatepic": {
                auth(p).pic = req(p, "pic");
                return ok("token", p.get("token"));
            }
            case API + "/user/feedback": {
                feedbacks.add(new Feedback(auth(p).uid, req(p, "feedback"), now()));
                return ok("token", p.get("token"));
            }
            case API + "/version/checkversion": { // clientType is not checked
                String theirs = req(p, "versionNum").trim();
                if (!theirs.matches(VERSION_FORMAT)) throw new Fail(BAD_FORMAT, "参数格式错误：versionNum");
                if (compareVersions(theirs, version) >= 0) throw new Fail(NEWEST_VERSION, "已是最新版本");
                return ok("version", obj("versionNum", version, "downloadUrl", base + APK_PATH,
                        "updateLog", "版本" + version + "：修复已知问题，提升稳定性", "releaseDate", versionDate,
                        "isForce", versionForce ? "1" : "0"));
            }
            case GETCONF_PATH: {
                req(p, "clienttype");
                req(p, "product");
                return ok("isForce", configForce ? "1" : "0", "url", base + CONFIG_ZIP_PATH,
                        "lastupdatetime", dateTime(startedAt));
            }
            case API + "/screen/info":
                return ok("token", p.get("token"), "screen", screenJson(auth(p).screen, base));
            case API + "/screen/screenConfId": { // an unknown name answers "0" with empty fields, which
                String name = req(p, "screenName").trim(); // the client shows as "no such screen"
                auth(p);
                return ok("token", p.get("token"), "screen", screenJson(screenByName(name), base));
            }
            case API + "/screen/screeninfo": { // by screenId (the share-link id), else by confId
                String id = req(p, "screenId").trim();
                auth(p);
                Screen s = screens.containsKey(id) ? screens.get(id) : screenByConfId(id);
                if (s == null) throw new Fail(NO_SUCH_SCREEN, "投影幕不存在");
                return ok("token", p.get("token"), "screen", screenJson(s, base));
            }
            case API + "/screen/update": { // an absent screenPwd keeps it, "" removes it
                User u = auth(p);
                String name = req(p, "screenName").trim();
                Screen other = screenByName(name);
                if (other != null && other != u.screen) throw new Fail(SCREEN_NAME_TAKEN, "投影幕名称已存在");
                u.screen.screenName = name;
                if (p.get("screenPwd") != null) u.screen.screenPwd = p.get("screenPwd");
                return ok("token", p.get("token"));
            }
            case API + "/screen/historylist": { // the screens of the user's reports, newest first, once each
                User u = auth(p);
                List<Map<String, Object>> list = new ArrayList<>();
                Set<String> seen = new HashSet<>();
                List<Report> all = new ArrayList<>(reports.values());
                for (int i = all.size() - 1; i >= 0; i--) {
                    Report r = all.get(i);
                    Screen s = screenByConfId(r.confId);
                    if (!r.uid.equals(u.uid) || s == null || !seen.add(r.confId)) continue;
                    list.add(obj("PaaSConfID", s.confId, "screenName", s.screenName, "screenPwd", s.screenPwd,
                            "screenOwnerNickName", users.get(s.ownerUid).nickName,
                            "startTime", dateTime(r.startTime), "endTime", r.endTime == 0 ? "" : dateTime(r.endTime)));
                }
                return ok("token", p.get("token"), "screenList", list);
            }
            case API + "/screen/reportmeeting": { // uid is informational: the user is the token's
                User u = auth(p);
                String confId = req(p, "confId").trim(), kind = req(p, "startORjoin").trim();
                if (!confId.matches("\\d+")) throw new Fail(BAD_FORMAT, "参数格式错误：confId");
                if (!kind.equals("0") && !kind.equals("1")) throw new Fail(BAD_FORMAT, "参数格式错误：startORjoin");
                Report r = new Report(String.valueOf(nextId++), u.uid, confId, kind, now());
                reports.put(r.screenReportId, r);
                return ok("token", p.get("token"), "screenReportId", r.screenReportId);
            }
            case API + "/screen/end": {
                User u = auth(p);
                Report r = reports.get(req(p, "screenReportId").trim());
                if (r == null || !r.uid.equals(u.uid)) throw new Fail(NO_SUCH_REPORT, "会议记录不存在");
                if (r.endTime == 0) { // a repeated end answers the same figures and counts nothing twice
                    r.endTime = now();
                    r.duration = Math.max(0, (r.endTime - r.startTime) / 1000);
                    r.integral = r.duration / 60 + 1; // one point per started minute
                    u.totalDuration += r.duration;
                    u.totalIntegral += r.integral;
                }
                return ok("token", p.get("token"), "score", obj("c_score", obj("integral", "" + r.integral,
                        "duration", "" + r.duration, "totalDuration", "" + u.totalDuration,
                        "totalIntegral", "" + u.totalIntegral)));
            }
            default:
                return null;
        }
    }

    // ---- the work behind the calls ----

    private long now() { return System.currentTimeMillis() + clockOffset; }

    /** A new account with its own screen (confId 8000000n, a random share id, a unique name). */
    private User newUser(boolean temp) {
        int n = nextId++;
        User u = new User(String.valueOf(100000 + n), temp, serviceId);
        u.nickName = temp ? "游客" + u.uid : "";
        u.timestamp = String.valueOf(now());
        String screenId = randomHex(4), confId = String.valueOf(80000000 + n), name = "投影幕" + confId;
        while (screens.containsKey(screenId)) screenId = randomHex(4);
        while (screenByName(name) != null) name += "_";
        u.screen = new Screen(screenId, confId, u.uid, name);
        screens.put(screenId, u.screen);
        users.put(u.uid, u);
        return u;
    }

    private Map<String, Object> loginAnswer(User u, String base) {
        u.timestamp = String.valueOf(now());
        return ok("token", issueToken(u.uid), "user", userJson(u), "screen", screenJson(u.screen, base));
    }

    private Map<String, Object> userJson(User u) {
        return obj("serviceId", u.serviceId, "uid", u.uid, "phone", u.account, "nickName", u.nickName,
                "email", u.email, "pic", u.pic, "timestamp", u.timestamp);
    }

    /** The screen under every key the client reads (the owner under both spellings); "" for none. */
    private Map<String, Object> screenJson(Screen s, String base) {
        if (s == null) {
            return obj("confId", "", "PaaSConfID", "", "screenId", "", "screenName", "", "screenPwd", "",
                    "shareUrl", "", "screenOwnerNickName", "", "ownerNickname", "");
        }
        String owner = users.get(s.ownerUid).nickName;
        return obj("confId", s.confId, "PaaSConfID", s.confId, "screenId", s.screenId, "screenName", s.screenName,
                "screenPwd", s.screenPwd, "shareUrl", LINK + SHARE_PATH + "?id=" + s.screenId,
                "screenOwnerNickName", owner, "ownerNickname", owner);
    }

    private User auth(Map<String, String> p) {
        String uid = tokens.get(opt(p, "token"));
        if (uid == null) throw new Fail(BAD_TOKEN, "token无效，请重新登录");
        return users.get(uid);
    }

    /** Checks and uses up the code sent to the phone. */
    private void useCode(String phone, String code) {
        if (!code.trim().equals(pendingCodes.get(phone))) throw new Fail(BAD_VERIFY_CODE, "验证码错误");
        pendingCodes.remove(phone);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(i < x.length ? Long.parseLong(x[i]) : 0, i < y.length ? Long.parseLong(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) b.append(String.format("%02x", x));
        return b.toString();
    }

    private static String dateTime(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    // ---- parameters ----

    private static Fail missing(String name) {
        return new Fail(MISSING_PARAM, "缺少参数：" + name);
    }

    private static String req(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) throw missing(name);
        return v;
    }

    private static String opt(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    private static String phone(Map<String, String> p, String name) {
        String v = req(p, name).trim();
        if (!v.matches("1\\d{10}")) throw new Fail(BAD_FORMAT, "手机号格式错误");
        return v;
    }

    /** The MD5 hex the client sends; the MD5 of "" counts as no password. */
    private static String password(Map<String, String> p) {
        String v = req(p, "pwd").trim();
        if (v.equalsIgnoreCase(EMPTY_MD5)) throw missing("pwd");
        return v;
    }

    /** Query parameters, then the body: a JSON object, else form-urlencoded. A JSON null is absent. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{") || body.startsWith("[")) { // JSON whatever the Content-Type says
            Object v;
            try {
                JsonIn in = new JsonIn(body);
                v = in.value();
                in.ws();
                if (in.i != body.length()) throw new IllegalArgumentException("多余内容");
            } catch (RuntimeException e) {
                throw new Fail(BAD_FORMAT, "请求格式错误：" + e.getMessage());
            }
            if (!(v instanceof Map)) throw new Fail(BAD_FORMAT, "请求格式错误：需要JSON对象");
            ((Map<?, ?>) v).forEach((k, x) -> {
                if (x != null) p.put((String) k, x instanceof String ? (String) x : json(x));
            });
        } else {
            parseForm(body, p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty() || eq == 0) continue;
            try {
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new Fail(BAD_FORMAT, "请求格式错误：" + pair);
            }
        }
    }

    /** A small JSON reader: objects become maps, arrays lists, strings strings, other scalars their text. */
    private static final class JsonIn {
        final String s;
        int i;

        JsonIn(String s) { this.s = s; }

        Object value() {
            ws();
            if (i >= s.length()) throw new IllegalArgumentException("意外结束");
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                char close = c == '{' ? '}' : ']';
                if (next(close)) return c == '{' ? m : l;
                do {
                    if (c == '[') {
                        l.add(value());
                        continue;
                    }
                    ws();
                    if (i >= s.length() || s.charAt(i) != '"') throw new IllegalArgumentException("需要键名");
                    String k = string();
                    if (!next(':')) throw new IllegalArgumentException("需要':'");
                    m.put(k, value());
                } while (next(','));
                if (!next(close)) throw new IllegalArgumentException("需要'" + close + "'");
                return c == '{' ? m : l;
            }
            if (c == '"') return string();
            int start = i;
            while (i < s.length() && "{}[],: \t\r\n\"".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            if (word.equals("null")) return null;
            if (word.matches("true|false|-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")) return word;
            throw new IllegalArgumentException("无法识别：" + word);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (true) {
                if (i >= s.length()) throw new IllegalArgumentException("字符串未结束");
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') {
                    b.append(c);
                } else if (i < s.length() && s.charAt(i) == 'u') {
                    b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 5;
                } else if (i < s.length()) {
                    char e = s.charAt(i++);
                    b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                }
            }
        }

        private boolean next(char c) {
            ws();
            boolean match = i < s.length() && s.charAt(i) == c;
            if (match) i++;
            return match;
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }

    // ---- answers ----

    /** An ordered JSON object from key, value, key, value... */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A success answer with these extra key/value pairs. */
    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = fail(OK, "成功");
        m.putAll(obj(kv));
        return m;
    }

    private static Map<String, Object> fail(String code, String desc) {
        return obj("respCode", code, "codeDesc", desc);
    }

    /** Maps, lists and strings; null is written as "" so the client never reads a JSON null. */
    private static String json(Object o) {
        StringBuilder b = new StringBuilder();
        writeJson(b, o);
        return b.toString();
    }

    private static void writeJson(StringBuilder b, Object o) {
        if (o instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                writeJson(b.append(sep), String.valueOf(e.getKey()));
                writeJson(b.append(':'), e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (o instanceof List) {
            b.append('[');
            for (int i = 0; i < ((List<?>) o).size(); i++) writeJson(b.append(i > 0 ? "," : ""), ((List<?>) o).get(i));
            b.append(']');
        } else {
            b.append('"');
            for (char c : (o == null ? "" : o.toString()).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    private static void sendJson(HttpExchange ex, int status, Map<String, Object> out) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", json(out).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the whole body with its Content-Length (the APK download shows progress from it). */
    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A zip made in memory holding one text file (the APK is not a real one). */
    private static byte[] zip(String name, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes)) {
            z.putNextEntry(new ZipEntry(name));
            z.write(text.getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The page a share link opens: GET /share?id=<screenId>. */
    private void sharePage(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        Screen s = screenById(opt(p, "id"));
        String text = s == null ? "投影幕不存在" : "投影幕：" + s.screenName.replace("&", "&amp;").replace("<", "&lt;");
        send(ex, s == null ? 404 : 200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>远程投影</title></head><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
