// Stand-in for the servers the app calls (REST API, sign-in, feedback, video config), for tests and the start command.
package vn.com.cyretro.affiliate.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in (tests and the start command) for the servers the app calls, written from the app's calls only:
 * one HTTPS server on 127.0.0.1:443 that answers by Host header for
 * - api.affiliate.example: the REST API (see {@link Api}) and the images the screens load from it;
 * - login.example / id.affiliate-partner.example: a plain sign-in service (login page, authorize callback with a code,
 *   token endpoint with PKCE, refresh-token grant, logout page); the tokens it issues are the ones the API accepts;
 * - feedback.affiliate.example: feedback insert and history link;
 * - player.vimeo.com: the video config answer the video screen reads.
 * Host names reach it through -Djdk.net.hosts.file, its certificate (key store made by keytool at build time) is
 * trusted through -Djavax.net.ssl.trustStore; the same file is its key store.
 */
public final class StubServer {
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final String REDIRECT_URI = "https://mobileapp.example/callback";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Object LOCK = new Object();
    /** Every request seen, as "METHOD host path?query" (for test assertions). */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * API paths (lower case, as "/api/customer/get") answered with this HTTP status while listed; 200 answers a
     * ServiceResult with Success false and no message. For the tests of the app's error paths.
     */
    public static final Map<String, Integer> failing = new ConcurrentHashMap<>();
    /** Requests being answered right now. */
    private static final AtomicInteger inFlight = new AtomicInteger();

    private static HttpsServer server;
    private static Store store;

    private StubServer() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) return;
        if (store == null) reset();
        String ksPath = System.getProperty("stub.tls.keystore", System.getProperty("javax.net.ssl.trustStore"));
        char[] pw = System.getProperty("stub.tls.password", System.getProperty("javax.net.ssl.trustStorePassword", "changeit")).toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ksPath)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        // Conscrypt engine, not SunJSSE: under Robolectric Conscrypt is provider #1 and SunJSSE's server side breaks
        SSLContext ssl = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.tls.port", 443)), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-https");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", StubServer::handle);
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Reseeds the store from seed.json (dates relative to now) and forgets codes, tokens and the request log. */
    public static void reset() {
        String path = System.getProperty("stub.seed");
        try (InputStream in = path != null ? new FileInputStream(path) : StubServer.class.getResourceAsStream("/seed.json")) {
            JsonObject seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            synchronized (LOCK) {
                store = new Store(seed);
                requests.clear();
                failing.clear();
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public static int inFlight() {
        return inFlight.get();
    }

    public static Store store() {
        return store;
    }

    /**
     * The browser's part of sign-in (Robolectric's WebView loads no page): GETs the login page the app asked its
     * WebView to load, posts its form with the given account, and returns the Location the service redirects to
     * (https://mobileapp.example/callback?code=..&state=.. on success, null when the page answers without redirect).
     */
    public static String signIn(String loginPageUrl, String username, String password) throws Exception {
        String page = new String(call("GET", loginPageUrl, null).body, StandardCharsets.UTF_8);
        Matcher action = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(page);
        StringBuilder form = new StringBuilder();
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            form.append(enc(hidden.group(1))).append('=').append(enc(unescape(hidden.group(2)))).append('&');
        }
        form.append("username=").append(enc(username)).append("&password=").append(enc(password));
        URL base = new URL(loginPageUrl);
        return call("POST", new URL(base, action.find() ? unescape(action.group(1)) : base.getPath()).toString(), form.toString()).location;
    }

    /** Makes every access token issued so far answer 401 (the app then uses its refresh token). */
    public static void expireAccessTokens() {
        synchronized (LOCK) {
            store.accessTokens.clear();
        }
    }

    /** While set, the refresh-token grant answers invalid_grant (the app then has to sign in again). */
    public static void refuseRefreshTokens(boolean refuse) {
        synchronized (LOCK) {
            store.refuseRefresh = refuse;
        }
    }

    // ---------------------------------------------------------------------------------------------------------------

    static final class Req {
        String method, host, path, lower, query, body;
        Map<String, String> params;
        HttpExchange ex;

        String q(String name) {
            return params.get(name);
        }

        int qi(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    static final class Resp {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        String location;

        static Resp json(int code, Object o) {
            return text(code, o instanceof String ? (String) o : GSON.toJson(o), "application/json; charset=utf-8");
        }

        static Resp text(int code, String s, String type) {
            Resp r = new Resp();
            r.code = code;
            r.type = type;
            r.body = s.getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    private static void handle(HttpExchange ex) {
        inFlight.incrementAndGet();
        try {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
            r.path = ex.getRequestURI().getRawPath();
            r.lower = r.path.toLowerCase().replaceAll("/+$", "");
            r.query = ex.getRequestURI().getRawQuery();
            r.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            r.params = form(r.query);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) r.params.putAll(form(r.body));
            requests.add(r.method + " " + r.host + " " + r.path + (r.query == null ? "" : "?" + r.query));
            Resp out;
            synchronized (LOCK) {
                out = route(r);
            }
            if (out.location != null) ex.getResponseHeaders().set("Location", out.location);
            ex.getResponseHeaders().set("Content-Type", out.type);
            ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out.body);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
            inFlight.decrementAndGet();
        }
    }

    private static Resp route(Req r) throws Exception {
        switch (r.host) {
            case "api.affiliate.example":
                if (r.lower.matches(".*\\.(png|jpe?g)")) return png(r.lower);
                Integer status = failing.get(r.lower);
                if (status != null) return status == 200 ? Api.fail(null) : Resp.text(status, "", "application/json");
                return new Api(store, r).handle();
            case "login.example":
            case "id.affiliate-partner.example":
                return identity(r);
            case "feedback.affiliate.example":
                return feedback(r);
            case "player.vimeo.com":
                return vimeo(r);
            default:
                return Resp.text(404, "unknown host", "text/plain");
        }
    }

    // ---- sign-in service -------------------------------------------------------------------------------------------

    private static Resp identity(Req r) throws Exception {
        if (r.lower.equals("/account/login")) {
            String returnUrl = r.q("returnUrl") == null ? "" : r.q("returnUrl");
            if (r.method.equals("POST")) {
                JsonObject acc = Store.find(store.accounts, "UserName", r.q("username"));
                if (acc == null || !Store.s(acc, "Password").equals(r.q("password"))) {
                    return loginPage(returnUrl, "Tên đăng nhập hoặc mật khẩu không đúng");
                }
                return authorize(authParams(returnUrl), Store.s(acc, "Sub"));
            }
            return loginPage(returnUrl, null);
        }
        if (r.lower.equals("/account/logout")) {
            return Resp.text(200, "<html><body><p>Bạn đã đăng xuất.</p></body></html>", "text/html; charset=utf-8");
        }
        if (r.lower.equals("/connect/token") && r.method.equals("POST")) return token(r);
        return Resp.text(404, "not found", "text/plain");
    }

    private static Resp loginPage(String returnUrl, String error) {
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Đăng nhập</title></head><body>")
                .append("<h1>Đăng nhập</h1>");
        if (error != null) h.append("<p class=\"error\">").append(esc(error)).append("</p>");
        h.append("<form method=\"post\" action=\"/account/login\">")
                .append("<input type=\"hidden\" name=\"returnUrl\" value=\"").append(esc(returnUrl)).append("\">")
                .append("<label>Tên đăng nhập <input name=\"username\"></label>")
                .append("<label>Mật khẩu <input name=\"password\" type=\"password\"></label>")
                .append("<button type=\"submit\">Đăng nhập</button></form><ul>");
        for (JsonObject a : store.accounts) {
            h.append("<li>").append(esc(Store.s(a, "UserName"))).append(" / ").append(esc(Store.s(a, "Password")))
                    .append(" – ").append(esc(Store.s(a, "Note"))).append("</li>");
        }
        return Resp.text(error == null ? 200 : 401, h.append("</ul></body></html>").toString(), "text/html; charset=utf-8");
    }

    /** Query of the authorize call wrapped in returnUrl; its values arrive unencoded (raw URL, space in scope). */
    static Map<String, String> authParams(String returnUrl) {
        Map<String, String> m = new LinkedHashMap<>();
        int i = returnUrl.indexOf('?');
        for (String part : returnUrl.substring(i + 1).split("&")) {
            int e = part.indexOf('=');
            if (e > 0) m.put(part.substring(0, e), dec(part.substring(e + 1)));
        }
        return m;
    }

    private static Resp authorize(Map<String, String> p, String sub) {
        String redirect = p.get("redirect_uri");
        if (!CLIENT_ID.equals(p.get("client_id")) || !REDIRECT_URI.equals(redirect) || !"code".equals(p.get("response_type"))) {
            return Resp.text(400, "<html><body>invalid_request</body></html>", "text/html; charset=utf-8");
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        JsonObject c = new JsonObject();
        c.addProperty("sub", sub);
        c.addProperty("redirect_uri", redirect);
        c.addProperty("code_challenge", p.get("code_challenge"));
        c.addProperty("method", p.getOrDefault("code_challenge_method", "plain"));
        c.addProperty("exp", System.currentTimeMillis() + 300_000);
        store.codes.put(code, c);
        Resp r = Resp.text(302, "", "text/html");
        r.location = redirect + "?code=" + code + (p.get("state") == null ? "" : "&state=" + enc(p.get("state")));
        return r;
    }

    private static Resp token(Req r) throws Exception {
        String id = r.q("client_id"), secret = r.q("client_secret");
        String basic = r.ex.getRequestHeaders().getFirst("Authorization");
        if (basic != null && basic.startsWith("Basic ")) {
            String[] cs = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            id = dec(cs[0]);
            secret = cs.length > 1 ? dec(cs[1]) : "";
        }
        if (!CLIENT_ID.equals(id) || !CLIENT_SECRET.equals(secret)) return oauthError(401, "invalid_client");
        String sub;
        String refresh;
        if ("authorization_code".equals(r.q("grant_type"))) {
            JsonObject c = store.codes.remove(r.q("code") == null ? "" : r.q("code"));
            if (c == null || c.get("exp").getAsLong() < System.currentTimeMillis()
                    || !Store.s(c, "redirect_uri").equals(r.q("redirect_uri"))) return oauthError(400, "invalid_grant");
            String challenge = Store.s(c, "code_challenge"), verifier = r.q("code_verifier");
            if (!challenge.isEmpty()) {
                String expect = verifier == null ? null : "S256".equals(Store.s(c, "method"))
                        ? Base64.getUrlEncoder().withoutPadding().encodeToString(
                        MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)))
                        : verifier;
                if (!challenge.equals(expect)) return oauthError(400, "invalid_grant");
            }
            sub = Store.s(c, "sub");
            refresh = UUID.randomUUID().toString().replace("-", "");
            store.refreshTokens.put(refresh, sub);
        } else if ("refresh_token".equals(r.q("grant_type"))) {
            refresh = r.q("refresh_token");
            sub = refresh == null ? null : store.refreshTokens.get(refresh);
            if (sub == null || store.refuseRefresh) return oauthError(400, "invalid_grant");
        } else {
            return oauthError(400, "unsupported_grant_type");
        }
        String access = UUID.randomUUID().toString().replace("-", "");
        // Access tokens are stored with the subject only and no issue time, so the 3600-second
        // lifetime reported below is never enforced here: a token stays accepted until
        // expireAccessTokens or reset clears the map, whereas expires_in tells an OAuth client the
        // token lapses after that many seconds.
        store.accessTokens.put(access, sub);
        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("token_type", "Bearer");
        t.addProperty("expires_in", 3600);
        t.addProperty("refresh_token", refresh);
        // The scope in this answer is fixed, whatever the authorize call or refresh grant asked
        // for. No id_token is returned even though the scope names openid, unlike an OpenID
        // Connect provider, which includes an id_token in the token answer of the code flow.
        t.addProperty("scope", "openid offline_access");
        return Resp.json(200, t);
    }

    private static Resp oauthError(int code, String error) {
        JsonObject e = new JsonObject();
        e.addProperty("error", error);
        return Resp.json(code, e);
    }

    // ---- feedback server ---------------------------------------------------------------------------------------------

    private static Resp feedback(Req r) {
        if (r.lower.endsWith("/cuvoservice.svc/json/insertfeedback") && r.method.equals("POST")) {
            JsonObject body = Store.parse(r.body);
            JsonObject f = body != null && body.has("feedbackCust") ? body.getAsJsonObject("feedbackCust") : new JsonObject();
            String id = UUID.randomUUID().toString();
            f.addProperty("FeedbackID", id);
            f.addProperty("ReceivedDate", Store.iso(Store.now()));
            store.feedback.add(f);
            JsonObject res = new JsonObject();
            res.addProperty("Success", true);
            res.addProperty("Data", id);
            return Resp.json(200, res);
        }
        if (r.lower.endsWith("/getcustomerfeedbacklink")) {
            String url = "https://feedback.affiliate.example/Feedback/history?username=" + enc(nz(r.q("username")))
                    + "&userapp=" + enc(nz(r.q("userapp")));
            // the app reads this String answer with the Scalars converter (ahead of Gson): the bare URL
            return Resp.text(200, url, "text/plain; charset=utf-8");
        }
        if (r.lower.endsWith("/feedback/history")) {
            StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h1>Lịch sử góp ý</h1><ul>");
            for (JsonObject f : store.feedback) {
                if (Store.s(f, "CustomerName").equals(nz(r.q("username")))) {
                    h.append("<li>").append(esc(Store.s(f, "ReceivedDate"))).append(": ").append(esc(Store.s(f, "FeedbackDetail"))).append("</li>");
                }
            }
            return Resp.text(200, h.append("</ul></body></html>").toString(), "text/html; charset=utf-8");
        }
        return Resp.text(404, "not found", "text/plain");
    }

    // ---- video host ----------------------------------------------------------------------------------------------

    private static Resp vimeo(Req r) {
        Matcher m = Pattern.compile("/video/(\\d+)/config").matcher(r.lower);
        JsonObject v = m.matches() ? Store.find(store.videos, "id", m.group(1)) : null;
        if (v == null) return Resp.text(404, "{\"message\":\"not found\"}", "application/json");
        String id = m.group(1);
        JsonObject res = new JsonObject();
        res.add("video", v.deepCopy());
        JsonObject files = new JsonObject();
        JsonArray prog = new JsonArray();
        // a video may list its own qualities (a test's video without 720p); otherwise both
        String[] qualities = v.has("qualities") ? GSON.fromJson(v.get("qualities"), String[].class) : new String[]{"360p", "720p"};
        for (String q : qualities) {
            JsonObject f = new JsonObject();
            f.addProperty("quality", q);
            // These progressive URLs point back at player.vimeo.com/play/..., a path that vimeo()
            // answers with 404 because only /video/<id>/config matches. So only the config answer
            // is served, not the video files it names.
            f.addProperty("url", "https://player.vimeo.com/play/" + id + "/" + q.replace("p", "") + ".mp4");
            prog.add(f);
        }
        files.add("progressive", prog);
        JsonObject request = new JsonObject();
        request.add("files", files);
        res.add("request", request);
        return Resp.json(200, res);
    }

    // ---- images ----------------------------------------------------------------------------------------------------

    /** A small solid PNG whose colour follows the name (tells images apart). */
    static Resp png(String name) throws Exception {
        // Every .png, .jpg or .jpeg path on the API host gets this generated 64x64 solid PNG, even
        // for JPEG names and for images no row mentions. This differs from a real image host,
        // which returns the stored file in its own format or a 404. The colour comes from the
        // path's hash and is forced into a mid range.
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040, w = 64;
        byte[] raw = new byte[w * (1 + 3 * w)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (1 + 3 * w) + 1 + 3 * x;
                raw[o] = (byte) (rgb >> 16);
                raw[o + 1] = (byte) (rgb >> 8);
                raw[o + 2] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length];
        byte[] z = java.util.Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z);
        chunk(out, "IEND", new byte[0]);
        Resp r = new Resp();
        r.type = "image/png";
        r.body = out.toByteArray();
        return r;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] td = (type + new String(data, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        out.write(td);
        CRC32 crc = new CRC32();
        crc.update(td);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- helpers ---------------------------------------------------------------------------------------------------

    private static final class Fetched {
        byte[] body;
        String location;
    }

    private static Fetched call(String method, String url, String form) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        try {
            c.setInstanceFollowRedirects(false);
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            Fetched f = new Fetched();
            int code = c.getResponseCode();
            f.location = c.getHeaderField("Location");
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            f.body = in == null ? new byte[0] : readAll(in);
            return f;
        } finally {
            c.disconnect();
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String part : s.split("&")) {
            int e = part.indexOf('=');
            if (e < 0) m.put(dec(part), "");
            else m.put(dec(part.substring(0, e)), dec(part.substring(e + 1)));
        }
        return m;
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
