/*
 * Robolectric tests that drive two helpers of this package through the main looper. The first
 * starts a worker subclass and polls until its result callback sets a field, then checks which
 * thread produced the result and which looper received it. The second sends short and long
 * messages, both as strings and as resource ids, and checks that each one reuses the first Toast
 * while its text and duration change.
 */
package com.qiyukf.unicorn.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The customer-service SDK's helpers of the first commit: the worker task h.a and the toast helper
 * h.e.
 */
@RunWith(RobolectricTestRunner.class)
public class QiyuHelpersTest {

    /**
     * Robolectric ends each test with Application.onTerminate, where BaseApplication calls
     * System.exit, which would end the test JVM: the application is let go first.
     */
    @After
    @SuppressWarnings("deprecation")
    public void tearDown() {
        RuntimeEnvironment.application = null;
    }

    /** Records where a() ran and where its result arrived. */
    private static final class Work extends a<Integer, String> {
        /**
         * volatile because whichever thread runs a callback writes these fields while the polling
         * test thread reads them.
         */
        volatile String result;
        volatile boolean resultOnMain;

        Work(Context context) {
            // The test expects this name to appear in the result string.
            super(context, "qiyu-test-worker");
        }

        @Override
        protected String a() {
            // Encodes the running thread's name and whether that thread is the main looper's.
            return Thread.currentThread().getName() + "|" + (Looper.myLooper() == Looper.getMainLooper());
        }

        @Override
        protected void a(String r) {
            // The flag is set before result, so once the test sees a result the flag already holds
            // its final value.
            resultOnMain = Looper.myLooper() == Looper.getMainLooper();
            result = r;
        }
    }

    @Test
    public void taskRunsOnNamedWorkerAndDeliversOnMainLooper() {
        final Work work = new Work(RuntimeEnvironment.getApplication());
        work.a(1);
        // Waits at most ten seconds, so a callback that never arrives fails the assertion instead
        // of hanging the test.
        long end = System.currentTimeMillis() + 10000;
        while (work.result == null && System.currentTimeMillis() < end) {
            // The test expects delivery through the main looper, which Robolectric runs only when
            // it is idled here; yield gives the worker a chance to run.
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        // a() ran on the worker thread of the given name, off the main looper
        assertEquals("qiyu-test-worker|false", work.result);
        assertTrue(work.resultOnMain);
    }

    @Test
    public void toastsShortAndLongThroughOneReusedToast() {
        Context app = RuntimeEnvironment.getApplication();
        e.a(app);

        e.a("短消息");
        // Idling runs any work queued on the main looper before the shadow toast is read.
        ShadowLooper.idleMainLooper();
        Toast first = ShadowToast.getLatestToast();
        assertEquals("短消息", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, first.getDuration());

        e.b("长消息");
        ShadowLooper.idleMainLooper();
        // The same object as before, so the long message did not create a new Toast.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("长消息", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, first.getDuration());

        // the short call after a long one sets the duration back
        e.a(android.R.string.ok);
        ShadowLooper.idleMainLooper();
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals(app.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, first.getDuration());

        // The resource-id form of the long call comes last and must switch the duration back to
        // long.
        e.b(android.R.string.cancel);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(android.R.string.cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, first.getDuration());
    }
}
