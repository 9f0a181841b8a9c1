/*
 * Sends one checkState request through UserServiceImpl and receives the reply as a
 * NetResponseEvent posted on EventBus. The test instance registers for the event in setUp, and the
 * handler stores the event and the thread it ran on in fields that the tests poll. One test checks
 * that a correctly signed request returns the stored balance on the test's own thread; the other
 * signs with a changed key and expects the refusal status with no result.
 */
package com.zenrario.frbao.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.constant.Constants;
import com.zenrario.frbao.server.Store;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A UserServiceImpl call goes through NetWork, signed, to the backend and back to the main thread. */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {

    /**
     * Set by the event handler, and cleared before each request so an older reply cannot end the
     * wait.
     */
    private NetResponseEvent reply;
    private Thread replyThread;

    /**
     * With EventBus's onEventMainThread naming, the event is delivered on the main thread, which
     * is what the thread check relies on.
     */
    public void onEventMainThread(NetResponseEvent event) {
        reply = event;
        replyThread = Thread.currentThread();
    }

    @Before
    public void setUp() {
        // Registered before any request, so no reply can arrive unheard.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered so later tests' events do not reach this finished instance.
        EventBus.getDefault().unregister(this);
        // Same reason as in LoginActivityTest's tearDown.
        RuntimeEnvironment.application = null;
    }

    @Test
    public void signedHyRequestIsAnsweredOnTheMainThreadWithItsTag() throws Exception {
        Store.User user = TestBackend.user(TestBackend.newPhone(), "abc123");
        user.balance = new java.math.BigDecimal("250.50");
        TestBackend.login(user, "abc123");
        // Cleared after login, so only the checkState reply can satisfy the wait.
        reply = null;

        UserServiceImpl.instance().checkState("tag-check-state");
        // Matches on the tag as well, since other requests may post NetResponseEvents too.
        TestBackend.waitFor(() -> reply != null && "tag-check-state".equals(reply.getTag()));

        // Robolectric runs the test on the main thread, so equal threads show the reply came back
        // there.
        assertEquals(Thread.currentThread(), replyThread);
        JSONObject json = new JSONObject(reply.getResult());
        assertEquals("0", json.getString("status"));
        // The backend returns the stored balance as the string "250.50", scale kept.
        assertEquals("250.50", json.getJSONObject("result").getString("usableAmount"));
    }

    @Test
    public void requestSignedWithAnotherKeyIsRefused() throws Exception {
        Store.User user = TestBackend.user(TestBackend.newPhone(), "abc123");
        TestBackend.login(user, "abc123");
        String key = Constants.localKey;
        // Changes the signing key for this request only; the finally block restores it even if the
        // wait fails, so later tests sign correctly.
        Constants.localKey = key + "-wrong";
        try {
            reply = null;
            UserServiceImpl.instance().checkState("tag-bad-hash");
            TestBackend.waitFor(() -> reply != null && "tag-bad-hash".equals(reply.getTag()));
        } finally {
            Constants.localKey = key;
        }
        JSONObject json = new JSONObject(reply.getResult());
        // Refused with status "100001" and no "result" field.
        assertEquals("100001", json.getString("status"));
        assertNull(json.opt("result"));
    }
}
