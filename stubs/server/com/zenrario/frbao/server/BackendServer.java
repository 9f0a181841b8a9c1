/*
 * Stand-in for the platform's backend, which can't be had here: a plain JDK HTTP server on
 * 127.0.0.1 that keeps in memory what the app sends and answers each endpoint in the JSON shape of
 * the app's Response bean for it, computed from its store. It checks each request's hash as
 * NetWork computes it and wants the login session cookie on hy/ paths.
 */
package com.zenrario.frbao.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Serves the app's requests from memory on a loopback HTTP server. Each path maps to a Handler
 * that the endpoint classes register in the constructor. For each request, serve resolves the
 * session cookie to a Store user and refuses hy paths that have no session, except login and
 * captcha. It then checks the MD5 hash unless the request is raw. Finally it sends the handler's
 * reply as Gson JSON, or as raw bytes of the request's reply type, with status 200 in every case
 * except 404 for an unregistered path.
 */
public final class BackendServer {

    /** Status of a refused session, as constant/ErrorCode.NEED_LOGIN reads it. */
    public static final String NEED_LOGIN = "100010";
    /** Status of a request whose hash does not match. */
    public static final String BAD_HASH = "100001";
    public static final String SESSION_COOKIE = "JSESSIONID";

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    public final Store store = new Store();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final String appKey;

    private BackendServer(int port) throws IOException {
        String key = System.getenv("FRBAO_APP_KEY");
        appKey = key == null ? "" : key;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        CoreEndpoints.register(this);
        HomeEndpoints.register(this);
        AccountEndpoints.register(this);
        PersonalEndpoints.register(this);
        InvestEndpoints.register(this);
        MoneyEndpoints.register(this);
        PayEndpoints.register(this);
        WebEndpoints.register(this);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.http.start();
        return s;
    }

    /** Runs the stand-in on its own: port from the first argument, 8090 by default. */
    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("backend stand-in at " + s.base());
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String path, Handler h) {
        handlers.put(path, h);
    }

    public static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "0");
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    public static Map<String, Object> fail(String status, String errorInfo) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("errorInfo", errorInfo);
        return m;
    }

    /** The hash NetWork sends: MD5 of the values sorted by key, then the app key, then the token on api/v1/hy/ paths. */
    public String hashOf(Map<String, String> params, String token) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"hash".equals(e.getKey())) {
                sb.append(e.getValue());
            }
        }
        sb.append(appKey);
        if (token != null) {
            sb.append(token);
        }
        return md5(sb.toString());
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Object reply;
        byte[] raw = null;
        String type = "application/json;charset=UTF-8";
        try {
            Req r = Req.parse(ex, readAll(ex.getRequestBody()));
            store.log("request " + r.path + " " + r.params.keySet());
            Handler h = handlers.get(r.path);
            String token = null;
            String cookie = r.cookie(SESSION_COOKIE);
            r.user = cookie == null ? null : store.bySession(cookie);
            // Paths under api/v1/hy/ fold the session's token into the hash; plain hy/ paths need
            // a session but hash with no token.
            boolean hy = r.path.startsWith("api/v1/hy/") || r.path.startsWith("hy/");
            if (hy && r.path.startsWith("api/v1/hy/")) {
                token = r.user == null ? "" : r.user.token;
            }
            if (h == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            if (hy && !r.path.equals("hy/login") && !r.path.equals("hy/jcaptcha.xjpg") && r.user == null) {
                reply = fail(NEED_LOGIN, "请先登录");
            } else if (!r.raw && !hashOf(r.params, token).equalsIgnoreCase(String.valueOf(r.params.get("hash")))) {
                reply = fail(BAD_HASH, "请求校验失败");
            } else {
                reply = h.handle(r);
                for (String c : r.setCookies) {
                    ex.getResponseHeaders().add("Set-Cookie", c);
                }
            }
            if (reply instanceof byte[]) {
                raw = (byte[]) reply;
                type = r.replyType;
            }
        } catch (Exception e) {
            store.log("error " + e);
            reply = fail("999999", "系统繁忙");
        }
        byte[] body = raw != null ? raw : new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
