/*
 * Shows short or long toasts from any thread by posting the work to one cached Handler and reusing
 * a single Toast. a(Context) must be called first, because every show method builds its toast from
 * the stored context. a(...) uses LENGTH_SHORT and b(...) uses LENGTH_LONG, each taking either a
 * string resource id or a String.
 */
package com.qiyukf.unicorn.h;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public final class e {

    /**
     * Application context set by a(Context), and read both when creating the Handler and in
     * Toast.makeText.
     */
    private static Context a_3;

    private static Handler b = null;
    /**
     * The one Toast reused by all four show methods, so a new message rewrites the same Toast
     * rather than creating another.
     */
    private static Toast c = null;

    public static void a(final int resId) {
        b(a_3).post(new Runnable() {
            @Override
            public void run() {
                if (c != null) {
                    c.setText(resId);
                    c.setDuration(Toast.LENGTH_SHORT);
                } else {
                    c = Toast.makeText(a_3, resId, Toast.LENGTH_SHORT);
                }
                c.show();
            }
        });
    }

    public static void a(Context context) {
        // Keeps the application context, not the one passed in, so the static field does not hold
        // on to a passed Activity.
        a_3 = context.getApplicationContext();
    }

    public static void a(final String message) {
        b(a_3).post(new Runnable() {
            @Override
            public void run() {
                if (c != null) {
                    c.setText(message);
                    c.setDuration(Toast.LENGTH_SHORT);
                } else {
                    c = Toast.makeText(a_3, message, Toast.LENGTH_SHORT);
                }
                c.show();
            }
        });
    }

    /**
     * Creates the Handler on first use and caches it, so later calls ignore their argument.
     */
    private static Handler b(Context context) {
        if (b == null) {
            b = com.qiyukf.nimlib.b.a.a.a(context);
        }
        return b;
    }

    public static void b(final int resId) {
        b(a_3).post(new Runnable() {
            @Override
            public void run() {
                if (c != null) {
                    c.setText(resId);
                    c.setDuration(Toast.LENGTH_LONG);
                } else {
                    c = Toast.makeText(a_3, resId, Toast.LENGTH_LONG);
                }
                c.show();
            }
        });
    }

    public static void b(final String message) {
        b(a_3).post(new Runnable() {
            @Override
            public void run() {
                if (c != null) {
                    c.setText(message);
                    c.setDuration(Toast.LENGTH_LONG);
                } else {
                    c = Toast.makeText(a_3, message, Toast.LENGTH_LONG);
                }
                c.show();
            }
        });
    }
}
