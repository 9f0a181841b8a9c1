/*
 * Checks IdCardVerify and four other verify tasks against RequestBuilder. Each task is built from
 * a context, the shared PayRequest and a mode argument, then executed with a positional string
 * array. The test then reads RequestBuilder.lastSent() for the JSON the task posted and inspects
 * the JSONObject it returned. Every request must carry the partner id from ClientConfig and the
 * user number and token from UserSession. Every answer must carry the task's TransCode and a
 * ret_code other than 0000.
 */
package com.zenbevio.secure.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.zenbevio.secure.model.ClientConfig;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.UserSession;
import com.zenbevio.secure.request.RequestBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The payment verify tasks of the first commit build their request from the pay request's client
 * configuration and session, and get the payment server's answer (here always a refusal).
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyTasksTest {

    /**
     * Robolectric ends each test with Application.onTerminate, where BaseApplication calls
     * System.exit, which would end the test JVM: the application is let go first.
     */
    @After
    @SuppressWarnings("deprecation")
    public void tearDown() {
        RuntimeEnvironment.application = null;
    }

    /**
     * JUnit builds a new instance for each test method, so these fields, including the PayRequest
     * whose session is replaced in the second test, start fresh in every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final PayRequest request = new PayRequest(new ClientConfig("201601010001", "frbao", "1.0"),
            new UserSession("U1001", "tk-abc"));

    /**
     * Shared check for the three session fields every task must copy into its request: oid_partner
     * comes from ClientConfig's first argument, oid_userno and token from UserSession. optString
     * gives an empty string for a missing key, so an absent field fails as a mismatch rather than
     * with an exception.
     */
    private static void assertSession(JSONObject sent) {
        assertEquals("201601010001", sent.optString("oid_partner"));
        assertEquals("U1001", sent.optString("oid_userno"));
        assertEquals("tk-abc", sent.optString("token"));
    }

    @Test
    public void idCardVerifySendsSessionAndIsRefused() throws Exception {
        // The array holds the task's positional inputs; for IdCardVerify its single element must
        // come back as short_idcard.
        JSONObject answer = new IdCardVerify(context, request, "1").execute(new String[]{"1234"});

        JSONObject sent = RequestBuilder.lastSent();
        assertSession(sent);
        assertEquals("1234", sent.optString("short_idcard"));
        // Only a refusal is checked: ret_code must differ from 0000 and ret_msg must be non-empty.
        assertFalse("0000".equals(answer.optString("ret_code")));
        assertFalse(answer.optString("ret_msg").isEmpty());
        assertEquals(TransCode.TRANS_VERIFY_IDCARD, answer.optString("transcode"));
    }

    @Test
    public void eachTaskSendsItsParamsInOrderUnderItsOwnCode() throws Exception {
        // the session read when the task runs is the one sent
        request.setUserSession(new UserSession("U1001", "tk-abc"));

        // Each execute replaces what RequestBuilder.lastSent returns, so sent is read right after
        // every call and before the next task runs.
        JSONObject a = new SignsPasswdSet(context, request, "1").execute(new String[]{"s1", "5678"});
        JSONObject sent = RequestBuilder.lastSent();
        assertSession(sent);
        assertEquals("s1", sent.optString("signs"));
        assertEquals("5678", sent.optString("short_idcard"));
        assertEquals(TransCode.TRANS_SIGNSPASSWD_SET, a.optString("transcode"));

        // Only signs is asserted for SignsPasswdVerify; nothing is checked about the second
        // element.
        a = new SignsPasswdVerify(context, request, "1").execute(new String[]{"s2", "ignored"});
        sent = RequestBuilder.lastSent();
        assertSession(sent);
        assertEquals("s2", sent.optString("signs"));
        assertEquals(TransCode.TRANS_SIGNSPASSWD_VERIFY, a.optString("transcode"));

        // TransVerifyCodeSend takes an int where the others take a string, and its three inputs
        // must map in order to tno_smscd, short_bankcard and id_msg.
        a = new TransVerifyCodeSend(context, request, 2).execute(new String[]{"t1", "6222", "id"});
        sent = RequestBuilder.lastSent();
        assertSession(sent);
        assertEquals("t1", sent.optString("tno_smscd"));
        assertEquals("6222", sent.optString("short_bankcard"));
        assertEquals("id", sent.optString("id_msg"));
        assertEquals(TransCode.TRANS_VERIFYCODE_SEND, a.optString("transcode"));

        a = new VerifyCodeConfirm(context, request, "1").execute(new String[]{"t2", "6223", "888888"});
        sent = RequestBuilder.lastSent();
        assertSession(sent);
        assertEquals("t2", sent.optString("tno_smscd"));
        assertEquals("6223", sent.optString("short_bankcard"));
        assertEquals("888888", sent.optString("cd_smscd"));
        assertEquals(TransCode.TRANS_VERIFYCODE_CONFIRM, a.optString("transcode"));
        assertFalse("0000".equals(a.optString("ret_code")));
    }
}
