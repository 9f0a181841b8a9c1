/*
 * One request to the backend stand-in: its path, form or multipart fields, uploaded files and the
 * session's user.
 */
package com.zenrario.frbao.server;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {
    public String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public Store.User user;
    /** A plain GET (an image, a page) carries no hash. */
    boolean raw;
    String replyType = "application/octet-stream";
    final List<String> setCookies = new ArrayList<>();
    private String cookieHeader = "";

    public String param(String key) {
        return params.get(key);
    }

    public String cookie(String name) {
        for (String part : cookieHeader.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return null;
    }

    /** Sets a cookie on the reply. */
    public void setCookie(String name, String value) {
        setCookies.add(name + "=" + value + "; Path=/");
    }

    /** Marks the reply as raw bytes of the given content type (return a byte[] from the handler). */
    public void replyType(String type) {
        replyType = type;
    }

    static Req parse(HttpExchange ex, byte[] body) {
        Req r = new Req();
        String p = ex.getRequestURI().getPath();
        r.path = p.startsWith("/") ? p.substring(1) : p;
        String c = ex.getRequestHeaders().getFirst("Cookie");
        r.cookieHeader = c == null ? "" : c;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form(r, query);
        }
        r.raw = !"POST".equalsIgnoreCase(ex.getRequestMethod());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim());
        } else if (body.length > 0) {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Req r, String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            r.params.put(BackendServer.decode(kv[0]), kv.length > 1 ? BackendServer.decode(kv[1]) : "");
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delim))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String data = part.substring(headEnd + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                r.files.put(name.group(1) + "#" + r.files.size(), bytes);
            } else {
                r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
