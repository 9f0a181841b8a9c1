/*
 * Reads and writes typed values in one private preferences file through the application context,
 * so every screen sees the same values. Each save commits synchronously: the write reaches disk
 * before the method returns, and the calling thread blocks until then.
 */
package com.zenrario.frbao.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrario.frbao.BaseApplication;

/**
 * 本地保存（SharedPreferences），使用应用的Context
 */
public class SharePref {

    private static final String PREF_NAME = "frbao_pref";

    /**
     * Called on every access. Android caches SharedPreferences per name, so the file is not reread
     * each time. BaseApplication.getInstance() must already be set.
     */
    private static SharedPreferences getPref() {
        return BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPref().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        getPref().edit().putString(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return getPref().getInt(key, defValue);
    }

    public static void saveInt(String key, int value) {
        getPref().edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPref().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        getPref().edit().putBoolean(key, value).commit();
    }
}
