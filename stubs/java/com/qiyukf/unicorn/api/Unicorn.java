/*
 * Stand-in for the Qiyu customer-service SDK's entry (com.qiyukf.unicorn.api.Unicorn). There is no
 * customer-service server here: init keeps the options and answers true; opening a service session
 * shows a short toast that the online service is unavailable (through the SDK's own toast helper
 * com.qiyukf.unicorn.h.e); the unread count stays 0 and listeners are kept.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {

    private static final List<UnreadCountChangeListener> LISTENERS = new ArrayList<UnreadCountChangeListener>();
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static boolean initialized = false;

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader loader) {
        if (context == null || appKey == null || appKey.length() == 0) {
            return false;
        }
        options = ysfOptions;
        imageLoader = loader;
        com.qiyukf.unicorn.h.e.a(context);
        initialized = true;
        return true;
    }

    public static boolean isServiceAvailable() {
        return false;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        if (initialized) {
            com.qiyukf.unicorn.h.e.a("在线客服暂不可用");
        }
    }

    /**
     * Listeners are only stored and never called in this stub; in the SDK they are told whenever
     * the unread count changes.
     */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (listener == null) {
            return;
        }
        if (add) {
            if (!LISTENERS.contains(listener)) {
                LISTENERS.add(listener);
            }
        } else {
            LISTENERS.remove(listener);
        }
    }

    public static int getUnreadCount() {
        return 0;
    }
}
