/*
 * Drives LoginActivity against the test backend. setUp builds and resumes a fresh login screen;
 * tests type a phone and password and tap submit, then wait for the screen to finish or for a
 * dialog. The checks cover what login leaves behind: saved login data, a session cookie held in
 * memory and on disk, and the redirect for a user with no custody account. Tests that send a
 * follow-up request register the instance on EventBus and read the tagged reply from a field;
 * tearDown unregisters it and takes the screen through its remaining lifecycle.
 */
package com.zenrario.frbao.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.main.money.ForceOpenCunGuanActivity;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.server.Store;
import com.zenrario.frbao.tools.CookieUtils;
import com.zenrario.frbao.tools.SecurityUtils;

import de.greenrobot.event.EventBus;

import org.apache.http.cookie.Cookie;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;

/** Logging in from the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Kept so tearDown can take the screen through pause, stop and destroy.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;
    /**
     * Set by the EventBus handler, and only in tests that register this instance.
     */
    private NetResponseEvent reply;

    public void onEventMainThread(NetResponseEvent event) {
        reply = event;
    }

    @Before
    public void setUp() throws Exception {
        // screens left open by earlier tests in this JVM must not hear this test's events
        Steps.fresh();
        // setup() runs the screen through create, start and resume, so its views are ready for
        // typing.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Only some tests register, so the unregister is guarded.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        controller.pause().stop().destroy();
        // Robolectric ends each test with Application.onTerminate, where BaseApplication logs out
        // and calls System.exit, which would end the test JVM
        RuntimeEnvironment.application = null;
    }

    private EditText phone() {
        return (EditText) activity.findViewById(R.id.login_phone_et);
    }

    private EditText password() {
        return (EditText) activity.findViewById(R.id.login_password_et);
    }

    private Button submit() {
        return (Button) activity.findViewById(R.id.login_submit_bt);
    }

    /**
     * Sets both fields, then clicks; the caller waits for the outcome.
     */
    private void submitAs(String phoneNumber, String pass) {
        phone().setText(phoneNumber);
        password().setText(pass);
        submit().performClick();
    }

    @Test
    public void storedUserLogsInAndTheSessionCookieGoesWithTheNextHyRequest() throws Exception {
        Store.User user = TestBackend.user(TestBackend.newPhone(), "abc123");
        user.balance = new BigDecimal("1024.00");
        // Marks the custody account as opened, unlike in the redirect test.
        user.custodyOpened = true;

        // the submit button stays disabled while a field is blank (spaces count as blank)
        phone().setText("");
        assertFalse(submit().isEnabled());
        phone().setText(user.phone);
        assertFalse(submit().isEnabled());
        password().setText("   ");
        assertFalse(submit().isEnabled());
        password().setText("abc123");
        // Only with both fields non-blank does submit become enabled.
        assertTrue(submit().isEnabled());

        submit().performClick();
        // The screen finishes only after a successful login.
        TestBackend.waitFor(() -> activity.isFinishing());

        // the stand-in compares what it stored with what was sent: the MD5 of the password
        assertEquals(SecurityUtils.get32MD5Str("abc123"), user.password);
        // Global.saveLoginData kept the login data
        assertEquals(user.token, Global.getUserToken());
        assertEquals(user.phone, Global.getUserName());
        assertEquals("1024.00", Global.getAccount());
        // The user has no pay password and no real name, so both flags come back as "0".
        assertEquals("0", Global.getIfsetPayPassword());
        assertEquals("0", Global.getIfRealName());

        // the session cookie is kept in memory and saved
        Cookie session = null;
        // Keeps the last JSESSIONID cookie found in the in-memory store.
        for (Cookie c : BaseApplication.cookieStore.getCookies()) {
            if ("JSESSIONID".equals(c.getName())) {
                session = c;
            }
        }
        assertNotNull(session);
        boolean saved = false;
        for (Cookie c : CookieUtils.getInstance(activity).getCookies().getCookies()) {
            // Counts as saved only when a saved JSESSIONID has the same value as the one in
            // memory.
            saved |= "JSESSIONID".equals(c.getName()) && session.getValue().equals(c.getValue());
        }
        assertTrue(saved);

        // and sent on the next hy/ request, which the stand-in refuses without a session
        EventBus.getDefault().register(this);
        UserServiceImpl.instance().checkState("login-test-check-state");
        // Matching on the tag ignores any other reply, including one from the login itself.
        TestBackend.waitFor(() -> reply != null && "login-test-check-state".equals(reply.getTag()));
        JSONObject json = new JSONObject(reply.getResult());
        assertEquals("0", json.getString("status"));
        // A successful reply shows the cookie went with the request, since the backend refuses hy/
        // requests without a session.
        assertEquals("1024.00", json.getJSONObject("result").getString("usableAmount"));
    }

    @Test
    public void userWithoutCustodyAccountIsSentToOpenItOnce() {
        // custodyOpened is left false, so login must send the user to open the account.
        Store.User user = TestBackend.user(TestBackend.newPhone(), "abc123");
        submitAs(user.phone, "abc123");
        TestBackend.waitFor(() -> activity.isFinishing());
        int opened = 0;
        // Drains every intent the screen started and counts those for ForceOpenCunGuanActivity, so
        // starting it twice would fail the check.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened += ForceOpenCunGuanActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, opened);
    }

    @Test
    public void unknownPhoneAndWrongPasswordShowTheirDialogs() {
        Store.User user = TestBackend.user(TestBackend.newPhone(), "abc123");

        // an unknown phone: the new-user dialog leads to registration with the phone kept
        String unknown = TestBackend.newPhone();
        submitAs(unknown, "abc123");
        // The dialog is shown only after the reply arrives, so the test waits for it.
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.login_new_user_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so the registration screen is started before the check.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The unknown phone is handed to registration through BaseApplication.msgPhone.
        assertEquals(unknown, BaseApplication.msgPhone);
        assertEquals("", Global.getUserToken());

        // a wrong password: the warning dialog names the account; its button clears both fields
        ShadowAlertDialog.reset();
        submitAs(user.phone, "wrong1");
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.login_more_amount_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.login_more_amount_content, user.phone),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", phone().getText().toString());
        assertEquals("", password().getText().toString());
        // With both fields cleared, submit goes back to disabled and no login is saved.
        assertFalse(submit().isEnabled());
        assertEquals("", Global.getUserToken());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savedSessionIsReloadedAndLogoutEndsIt() throws Exception {
        Store.User user = TestBackend.user(TestBackend.newPhone(), "abc123");
        user.custodyOpened = true;
        submitAs(user.phone, "abc123");
        TestBackend.waitFor(() -> activity.isFinishing());
        // Registered after login, so only the later checkState replies are heard.
        EventBus.getDefault().register(this);

        // as at a new start: the session comes back from the saved cookies
        BaseApplication.cookieStore = CookieUtils.getInstance(activity).getCookies();
        reply = null;
        UserServiceImpl.instance().checkState("login-test-reloaded");
        TestBackend.waitFor(() -> reply != null && "login-test-reloaded".equals(reply.getTag()));
        assertEquals("0", new JSONObject(reply.getResult()).getString("status"));

        // after logging out the hy/ request is refused as needing a login
        Global.loginOut(activity);
        // Logging out empties the saved cookies.
        assertTrue(CookieUtils.getInstance(activity).getCookies().getCookies().isEmpty());
        reply = null;
        UserServiceImpl.instance().checkState("login-test-logged-out");
        TestBackend.waitFor(() -> reply != null && "login-test-logged-out".equals(reply.getTag()));
        // Without the session the backend answers with ErrorCode.NEED_LOGIN.
        assertEquals(ErrorCode.NEED_LOGIN,
                new JSONObject(reply.getResult()).getString("status"));
    }
}
