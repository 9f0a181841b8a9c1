/*
 * Stand-in for the JPush SDK's entry (cn.jpush.android.api.JPushInterface). There is no push
 * service here: it keeps the started/stopped state and the alias in this process, and setAlias
 * answers its callback with 0 (success) on the main looper, as the SDK answers asynchronously.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class JPushInterface {

    private static boolean initialized = false;
    private static boolean stopped = false;
    private static String alias = "";

    public static void init(Context context) {
        initialized = true;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias == null ? "" : newAlias;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This stub always reports code 0, unlike JPush, which reports a nonzero code when
                // setting the alias fails.
                callback.gotResult(0, alias, Collections.<String>emptySet());
            }
        });
    }
}
