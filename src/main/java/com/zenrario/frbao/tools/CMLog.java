/*
 * Thin switch over android.util.Log: each method forwards only while the public static DEBUG flag
 * is true, and any code can change that flag at runtime.
 */
package com.zenrario.frbao.tools;

import android.util.Log;

/**
 * 日志：DEBUG为false时不输出
 */
public class CMLog {

    public static boolean DEBUG = true;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
