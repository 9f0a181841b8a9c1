/*
 * Stand-in for the Qiyu customer-service SDK's handler helper (com.qiyukf.nimlib.b.a.a) that the
 * SDK pieces com.qiyukf.unicorn.h.a and h.e call: a(Context) gives a handler on the context's main
 * looper; a() the shared helper, whose a(String) gives the handler of a worker thread of that name
 * (one thread per name, started on first use).
 */
package com.qiyukf.nimlib.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public final class a {

    private static a instance;

    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    private a() {
    }

    public static Handler a(Context context) {
        return new Handler(context.getMainLooper());
    }

    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public synchronized Handler a(String threadName) {
        Handler handler = handlers.get(threadName);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(threadName);
            thread.setDaemon(true);
            thread.start();
            handler = new Handler(thread.getLooper());
            handlers.put(threadName, handler);
        }
        return handler;
    }
}
