/*
 * The backend stand-in's memory: users with what the app sent them (passwords as sent, real-name
 * data, pay password, balance), sessions, the log of issued codes, and the seed file beside it.
 */
package com.zenrario.frbao.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {

    public static final class User {
        public final String phone;
        /** The login password as the app sends it. */
        public String password;
        public final String token = UUID.randomUUID().toString().replace("-", "");
        public String realName = "";
        public String idNo = "";
        /** The pay password as the app sends it; empty when none is set. */
        public String payPassword = "";
        public boolean realNamed;
        public boolean custodyOpened;
        public BigDecimal balance = BigDecimal.ZERO;
        /** Each area's own state, under its own keys. */
        public final Map<String, Object> data = new ConcurrentHashMap<>();

        User(String phone, String password) {
            this.phone = phone;
            this.password = password;
        }

        @SuppressWarnings("unchecked")
        public <T> List<T> list(String key) {
            return (List<T>) data.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<T>()));
        }
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    public final JsonObject seed = readSeed();

    public synchronized User addUser(String phone, String passwordAsSent) {
        User u = new User(phone, passwordAsSent);
        users.put(phone, u);
        return u;
    }

    public User byToken(String token) {
        for (User u : users.values()) {
            if (u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    /** Starts a session for the user and returns its id, the value of the session cookie. */
    public String openSession(User u) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, u);
        return id;
    }

    public User bySession(String id) {
        return sessions.get(id);
    }

    public void closeSession(String id) {
        sessions.remove(id);
    }

    public void log(String line) {
        log.add(line);
        System.out.println("[backend] " + line);
    }

    private static JsonObject readSeed() {
        Path file = Paths.get("stubs/server/seed.json");
        try (Reader in = Files.exists(file) ? Files.newBufferedReader(file, StandardCharsets.UTF_8)
                : new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
    }

    /** A plain map for building replies. */
    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }
}
