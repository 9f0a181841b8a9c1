/*
 * Keeps HttpClient cookies across launches as one JSON array in a private SharedPreferences file.
 * saveCookies copies each Cookie into a SavedCookie and writes the list with Gson. getCookies
 * reads that text back into BasicClientCookie objects in a new BasicCookieStore, and clearCookies
 * deletes the key. Instances share only the file, so the fresh instance made on each getInstance
 * call sees the same data.
 */
package com.zenrario.frbao.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 登录会话的Cookie本地保存，启动时读回
 */
public class CookieUtils {

    private static final String PREF_NAME = "frbao_cookies";
    private static final String KEY_COOKIES = "cookies";

    private final SharedPreferences pref;

    private CookieUtils(Context context) {
        // Using the application context means the helper does not keep the caller's Activity
        // alive.
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static CookieUtils getInstance(Context context) {
        return new CookieUtils(context);
    }

    /**
     * 保存的Cookie，没有时为空的CookieStore
     */
    public CookieStore getCookies() {
        BasicCookieStore store = new BasicCookieStore();
        String json = pref.getString(KEY_COOKIES, "");
        // The empty default means nothing was saved or the key was cleared, so an empty store is
        // returned without parsing.
        if (json.length() > 0) {
            List<SavedCookie> saved = new Gson().fromJson(json, new TypeToken<List<SavedCookie>>() {}.getType());
            for (SavedCookie s : saved) {
                BasicClientCookie cookie = new BasicClientCookie(s.name, s.value);
                cookie.setDomain(s.domain);
                cookie.setPath(s.path);
                cookie.setVersion(s.version);
                cookie.setSecure(s.secure);
                // A null expiry marks a cookie saved without an expiry date, so none is set on the
                // rebuilt cookie.
                if (s.expiry != null) {
                    cookie.setExpiryDate(new Date(s.expiry));
                }
                store.addCookie(cookie);
            }
        }
        return store;
    }

    /**
     * 保存CookieStore中的全部Cookie，null时不保存
     */
    public void saveCookies(CookieStore cookieStore) {
        if (cookieStore == null) {
            return;
        }
        List<SavedCookie> saved = new ArrayList<SavedCookie>();
        for (Cookie cookie : cookieStore.getCookies()) {
            SavedCookie s = new SavedCookie();
            s.name = cookie.getName();
            s.value = cookie.getValue();
            s.domain = cookie.getDomain();
            s.path = cookie.getPath();
            s.version = cookie.getVersion();
            s.secure = cookie.isSecure();
            // Stored as epoch milliseconds in a Long, so a missing date stays null instead of
            // becoming 0.
            s.expiry = cookie.getExpiryDate() == null ? null : cookie.getExpiryDate().getTime();
            saved.add(s);
        }
        // commit writes synchronously before returning.
        pref.edit().putString(KEY_COOKIES, new Gson().toJson(saved)).commit();
    }

    public void clearCookies() {
        pref.edit().remove(KEY_COOKIES).commit();
    }

    private static class SavedCookie {
        String name;
        String value;
        String domain;
        String path;
        int version;
        boolean secure;
        Long expiry;
    }
}
