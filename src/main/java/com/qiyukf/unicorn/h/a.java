/*
 * Abstract base that runs a() on one Handler and delivers its result to a(Result) on another.
 * Subclasses must supply a(), while a(Result) does nothing unless overridden. Both handlers are
 * fetched once, in the constructor.
 */
package com.qiyukf.unicorn.h;

import android.content.Context;
import android.os.Handler;

public abstract class a<Param, Result> {

    private Handler a_3;
    private Handler b_3;

    public a(Context context, String threadName) {
        a_3 = com.qiyukf.nimlib.b.a.a.a(context);
        b_3 = com.qiyukf.nimlib.b.a.a.a().a(threadName);
    }

    protected abstract Result a();

    protected void a(Result result) {
    }

    // runs a() on the worker handler and hands its result to a(Result) on the UI handler
    public final void a(Param... params) {
        b_3.post(new Runnable() {
            @Override
            public void run() {
                // Captured as final so the second Runnable, which runs later on the other handler,
                // receives this value.
                final Result result = a.this.a();

                a_3.post(new Runnable() {
                    @Override
                    public void run() {
                        a.this.a(result);
                    }
                });
            }
        });
    }
}
