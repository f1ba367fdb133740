/*
 * Stand-in for the SDK's own server: the game platform's sign-in, account, real-name, billing,
 * privacy, update-check and log-upload service, which can't be had here. One small HTTPS server
 * (JDK com.sun.net.httpserver) on System.getProperty("stub.ip", "127.0.0.1"):443 with the
 * certificate from -Dstub.keystore; the placeholder hosts reach it through -Djdk.net.hosts.file.
 * It speaks the client's protocol: with the SDK-KEY-ID header, POST bodies are ROT47 of the form
 * and GET carries ?k=<base64url of the form>, and replies are ROT47 JSON; the update checks are
 * ROT47 both ways. It answers from what it was sent and keeps accounts, tokens, profiles,
 * real-name data, orders and uploaded logs in memory. Unknown sdktoken: code -124 (log in again);
 * missing parameter: 100001. A test starts it with server.SdkServer.start().
 */
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SdkServer implements HttpHandler {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final String PRIVACY_VERSION = "3";
    // the one published release the update checks compare against
    private static final int RELEASE_CODE = 10903;
    private static final String RELEASE_NAME = "1.9.3";
    private static final String RELEASE_LOG = "修复已知问题，优化游戏体验";
    private static final int PAY_TYPE_XIAOMI = 7;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    // Under Robolectric every sandbox loads its own copy of this class: the first start() binds,
    // later copies find the address in use and leave the running server (and its state) alone.
    private static HttpsServer server;

    private final Map<String, Account> byMiUid = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, String> orders = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[]> logs = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 10000001;

    private static class Account {
        int id, gender, realStatus, realTimes;
        long coin;
        String miUid, nick, avatar = "1", avatarUrl = "https://sdk.example/avatar/1.png", createTime;
        String realName = "", realId = "", realFreshTime = "", realDesc = "未实名";
        LocalDate birth;
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            char[] pass = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                keyStore.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "sdk-server");
                t.setDaemon(true);
                return t;
            }));
            https.createContext("/", new SdkServer());
            https.start();
            server = https;
        } catch (BindException e) {
            // already served in this JVM (another sandbox's copy of this class started it)
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    // Server-wide states a test may set. They live in system properties, so that every sandbox's
    // copy of this class sees them. stopService: every /sdk request answers -126 with the
    // seconds left (or -127 when no time is known) until resumeService().
    public static void stopService(int seconds, String message) {
        System.setProperty("stub.server.stop", seconds + ":" + message);
    }

    public static void resumeService() {
        System.clearProperty("stub.server.stop");
    }

    // a frozen Xiaomi account: its login answers -125 with the freeze details
    public static void freeze(String miUid, String violation, String description, String contactUrl) {
        System.setProperty("stub.server.frozen." + miUid, violation + "\n" + description + "\n" + contactUrl);
    }

    public static void main(String[] args) {
        start();
    }

    private SdkServer() {
        files.put("/avatar/1.png", PNG);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/__enc/")) path = path.substring(6);
            boolean get = "GET".equals(ex.getRequestMethod());
            byte[] body = ex.getRequestBody().readAllBytes();
            boolean api = path.startsWith("/sdk") || path.startsWith("/bigdata/") || path.endsWith("/check");
            if (path.equals("/sdkop/logan/upload.json")) {
                send(ex, logan(ex.getRequestHeaders(), body), "application/json", "{\"code\":0,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (get && !api) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path);
                }
                if (file != null) {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", file);
                } else {
                    send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + path.replaceAll("[^\\w/.-]", "") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            boolean rot = ex.getRequestHeaders().containsKey("SDK-KEY-ID") || path.endsWith("/check");
            String form;
            if (get) {
                String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
                form = rot && query.startsWith("k=") ? new String(Base64.getUrlDecoder().decode(query.substring(2)), StandardCharsets.UTF_8) : query;
            } else {
                form = new String(body, StandardCharsets.UTF_8);
                if (rot) form = rot47(form);
            }
            Map<String, String> p = new HashMap<>();
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            Map<String, Object> reply;
            try {
                synchronized (this) {
                    reply = route(path, p, ex.getResponseHeaders());
                }
            } catch (Fail f) {
                reply = reply(f.code, f.getMessage());
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String text = json(reply);
            send(ex, 200, "application/json; charset=utf-8", (rot ? rot47(text) : text).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> route(String path, Map<String, String> p, Headers replyHeaders) {
        String stop = System.getProperty("stub.server.stop");
        if (stop != null && path.startsWith("/sdk/")) {
            int seconds = Integer.parseInt(stop.substring(0, stop.indexOf(':')));
            String message = stop.substring(stop.indexOf(':') + 1);
            return seconds > 0 ? reply(-126, message, "time", seconds) : reply(-127, message);
        }
        switch (path) {
            case "/sdkop/support/ysxy":
                need(p, "game_id", "channel");
                return reply(0, "ok", "version_code", PRIVACY_VERSION);
            case "/sdk/v2/privacy/info":
                account(p);
                return reply(0, "ok", "url", "https://sdk.example/privacy/policy?v=" + PRIVACY_VERSION);
            case "/sdk/xiaomi/login": {
                need(p, "miuid", "misession", "gameid", "deviceid");
                Account acc = byMiUid.get(p.get("miuid"));
                if (acc == null) {
                    acc = new Account();
                    acc.id = nextId++;
                    acc.miUid = p.get("miuid");
                    acc.nick = "玩家" + acc.id;
                    acc.createTime = ZonedDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                    byMiUid.put(acc.miUid, acc);
                }
                String frozen = System.getProperty("stub.server.frozen." + acc.miUid);
                if (frozen != null) {
                    String[] f = frozen.split("\n");
                    return reply(-125, "账号已被冻结", "extrainfo", obj("userid", acc.id, "violation", f[0], "description", f[1], "contacturl", f[2]));
                }
                return login(acc);
            }
            case "/sdk/autologin":
                need(p, "gameid", "deviceid");
                return login(account(p));
            case "/sdk/userinfo": {
                Account acc = account(p);
                return reply(0, "ok", "gender", acc.gender, "nick", acc.nick, "userinfotime", 0, "userinfocost", 0,
                        "coin", acc.coin, "avatar", acc.avatar, "avatarurl", acc.avatarUrl);
            }
            case "/sdk/modify/info": {
                Account acc = account(p);
                if (!has(p, "nick") && !has(p, "gender")) throw new Fail(100001, "缺少参数: nick");
                if (has(p, "gender")) {
                    if (!p.get("gender").matches("[012]")) throw new Fail(100002, "参数错误: gender");
                    acc.gender = Integer.parseInt(p.get("gender"));
                }
                if (has(p, "nick")) acc.nick = p.get("nick");
                return reply(0, "ok", "gender", acc.gender, "nick", acc.nick, "time", 0, "cost", 0, "balance", acc.coin);
            }
            case "/sdk/random/nick":
                account(p);
                return reply(0, "ok", "nick", "渔夫" + (1000 + random.nextInt(9000)));
            case "/sdk/modify/avatar/custom": {
                Account acc = account(p);
                need(p, "avatardata");
                byte[] image;
                try {
                    image = Base64.getMimeDecoder().decode(p.get("avatardata"));
                } catch (IllegalArgumentException e) {
                    throw new Fail(100002, "参数错误: avatardata");
                }
                acc.avatar = "custom-" + acc.id + "-" + files.size();
                acc.avatarUrl = "https://sdk.example/avatar/" + acc.avatar + ".png";
                files.put("/avatar/" + acc.avatar + ".png", image);
                return reply(0, "ok", "avatar", acc.avatar, "avatarurl", acc.avatarUrl);
            }
            case "/sdk/modify/avatar/internal": {
                Account acc = account(p);
                need(p, "avatar");
                String name = enc(p.get("avatar"));
                files.put("/avatar/" + name + ".png", PNG);
                acc.avatar = p.get("avatar");
                acc.avatarUrl = "https://sdk.example/avatar/" + name + ".png";
                return reply(0, "ok", "avatar", acc.avatar, "avatarurl", acc.avatarUrl);
            }
            case "/sdk/realname/auth": {
                Account acc = account(p);
                need(p, "name", "id");
                // name and id arrive AES-sealed (SDK key id key-id-sdk-aes-ctr-v2); only the birth
                // date is read out, and the sealed values go back for the client to open
                acc.realName = p.get("name");
                acc.realId = p.get("id");
                acc.realTimes++;
                acc.realFreshTime = ZonedDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                acc.birth = birth(open(acc.realId));
                acc.realStatus = acc.birth != null ? 1 : 3;
                acc.realDesc = acc.birth != null ? "认证成功" : "身份信息核验失败";
                rawHeader(replyHeaders, "DECRYPT-FIELD-LIST", "id,name");
                return reply(0, "ok", "id", acc.realId, "name", acc.realName, "freshtime", acc.realFreshTime,
                        "status", acc.realStatus, "desc", acc.realDesc, "times", acc.realTimes, "adult", adult(acc),
                        "antiindulgenceinfo", anti(acc));
            }
            case "/sdk/antiindulgence/info": {
                Map<String, Object> anti = anti(account(p));
                return reply(0, "ok", "status", anti.get("status"), "lefttime", anti.get("lefttime"), "interval", anti.get("interval"));
            }
            case "/sdk/feedback/info":
                return reply(0, "ok", "url", "https://sdk.example/feedback?uid=" + account(p).id);
            case "/sdk/account/cancel":
                return reply(0, "ok", "url", "https://sdk.example/account/cancel?uid=" + account(p).id);
            case "/sdk/pay/info": {
                Account acc = account(p);
                need(p, "paytoken", "paytype");
                if (!String.valueOf(PAY_TYPE_XIAOMI).equals(p.get("paytype"))) throw new Fail(140001, "不支持的支付方式");
                String order = orders.get(p.get("paytoken"));
                if (order == null) {
                    order = "XM" + acc.id + "-" + (orders.size() + 1);
                    orders.put(p.get("paytoken"), order);
                }
                return reply(0, "ok", "payinfo", obj("orderid", order, "userinfo", String.valueOf(acc.id),
                        "productid", p.get("paytoken"), "count", 1));
            }
            case "/bigdata/log/client/sdk":
                need(p, "loginfo", "msgtype");
                return reply(0, "ok");
            default:
                return path.endsWith("/check") ? update(p) : null;
        }
    }

    // The game's check sends version_code/package_name and reads update_log, version_name,
    // apk_url, apk_size; the SDK's sends versioncode/packagename and reads description, title,
    // force, versionname, apkurl.
    private Map<String, Object> update(Map<String, String> p) {
        boolean game = p.containsKey("version_code");
        String code = game ? "version_code" : "versioncode", pkg = game ? "package_name" : "packagename";
        need(p, "gameid", "channel", code, pkg);
        if (!p.get(code).matches("\\d{1,9}")) throw new Fail(100002, "参数错误: " + code);
        if (Integer.parseInt(p.get(code)) >= RELEASE_CODE) return reply(1, "已是最新版本");
        String apk = "/apk/" + enc(p.get(pkg)) + "-" + RELEASE_CODE + ".apk";
        byte[] bytes = ("PK\3\4" + p.get(pkg) + " " + RELEASE_NAME).getBytes(StandardCharsets.UTF_8);
        files.put(apk, bytes);
        String url = "https://checker.example" + apk;
        return game ? reply(0, "ok", "update_log", RELEASE_LOG, "version_name", RELEASE_NAME, "apk_url", url, "apk_size", String.valueOf(bytes.length))
                : reply(0, "ok", "description", RELEASE_LOG, "title", "发现新版本", "force", false, "versionname", RELEASE_NAME, "apkurl", url);
    }

    private int logan(Headers headers, byte[] body) {
        String date = headers.getFirst("fileDate"), appId = headers.getFirst("appId");
        if (date == null || appId == null || body.length == 0) return 400;
        synchronized (this) {
            logs.put(appId + "/" + headers.getFirst("unionId") + "/" + date, body);
        }
        return 200;
    }

    private Map<String, Object> login(Account acc) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, acc);
        Map<String, Object> realNameInfo = obj("id", mask(open(acc.realId), 1, 1), "name", mask(open(acc.realName), 0, 1),
                "freshtime", acc.realFreshTime, "status", acc.realStatus, "desc", acc.realDesc, "times", acc.realTimes, "adult", adult(acc));
        return reply(0, "ok", "verifytoken", UUID.randomUUID().toString(), "sdktoken", token,
                "optoken", UUID.randomUUID().toString(), "loginid", UUID.randomUUID().toString(),
                "userinfo", obj("id", acc.id, "nick", acc.nick, "avatarurl", acc.avatarUrl, "idtype", 4, "refid", acc.miUid,
                        "gender", acc.gender, "avatar", acc.avatar, "coin", acc.coin, "createtime", acc.createTime,
                        "userinfotime", 0, "userinfocost", 0, "userinfopunishstatus", 0),
                "bindinfo", obj("mobile", obj("mobilenum", "", "mobiletime", 0),
                        "realname", obj("realnamelevel", 2, "realnameinfo", realNameInfo)),
                "antiindulgenceinfo", anti(acc));
    }

    private static boolean adult(Account acc) {
        return acc.birth != null && !acc.birth.plusYears(18).isAfter(LocalDate.now(ZONE));
    }

    // Minors may play on Friday, Saturday and Sunday from 20:00 to 21:00; adults and accounts
    // without real-name data are not limited here.
    private static Map<String, Object> anti(Account acc) {
        if (acc.birth == null || adult(acc)) return obj("status", 0, "interval", 0, "lefttime", 0, "desc", "");
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        DayOfWeek day = now.getDayOfWeek();
        boolean open = (day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY) && now.getHour() == 20;
        long left = open ? 3600 - now.getMinute() * 60 - now.getSecond() : 0;
        return obj("status", 1, "interval", 300, "lefttime", left,
                "desc", open ? "" : "未成年玩家仅可在周五、周六、周日及法定节假日的20时至21时登录游戏");
    }

    // the client's own AES helper opens a sealed field (the server holds the same key)
    private static String open(String sealed) {
        if (sealed == null || sealed.isEmpty()) return "";
        try {
            Object plain = Class.forName("com.nortator.games.sdk.core.utils.AESUtils", true, SdkServer.class.getClassLoader())
                    .getMethod("decode", String.class).invoke(null, sealed);
            return plain == null ? "" : plain.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    private static LocalDate birth(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return null;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now(ZONE)) ? null : birth;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String mask(String s, int head, int tail) {
        if (s.length() <= head + tail) return s.isEmpty() ? "" : "*";
        return s.substring(0, head) + "*".repeat(s.length() - head - tail) + s.substring(s.length() - tail);
    }

    private Account account(Map<String, String> p) {
        need(p, "sdktoken");
        Account acc = byToken.get(p.get("sdktoken"));
        if (acc == null) throw new Fail(-124, "登录已失效，请重新登录");
        return acc;
    }

    private static boolean has(Map<String, String> p, String key) {
        return p.get(key) != null && !p.get(key).isEmpty();
    }

    private static void need(Map<String, String> p, String... keys) {
        for (String key : keys) {
            if (!has(p, key)) throw new Fail(100001, "缺少参数: " + key);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // The JDK server rewrites header names as "Decrypt-field-list", while the client matches
    // "DECRYPT-FIELD-LIST" exactly, so the name goes into the header map as written.
    @SuppressWarnings("unchecked")
    private static void rawHeader(Headers headers, String name, String value) {
        try {
            Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);
            Object offset = unsafe.getClass().getMethod("objectFieldOffset", Field.class).invoke(unsafe, Headers.class.getDeclaredField("map"));
            Map<String, List<String>> map = (Map<String, List<String>>) unsafe.getClass().getMethod("getObject", Object.class, long.class).invoke(unsafe, headers, offset);
            map.put(name, Collections.singletonList(value));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> reply(int code, String message, Object... kv) {
        Map<String, Object> m = obj("code", code, "message", message);
        m.putAll(obj(kv));
        return m;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // JSON with every non-ASCII character escaped, so the ROT47 text stays plain ASCII
    @SuppressWarnings("unchecked")
    private static String json(Object v) {
        if (v instanceof Map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                if (b.length() > 1) b.append(',');
                b.append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return b.append('}').toString();
        }
        if (!(v instanceof String)) return String.valueOf(v);
        StringBuilder b = new StringBuilder("\"");
        for (char c : ((String) v).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static String rot47(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '!' && chars[i] <= '~') chars[i] = (char) ((chars[i] + 14) % 94 + 33);
        }
        return new String(chars);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }
}
