/*
 * Walks through the forgotten-password flow: phone, SMS code, ID number, then the new password.
 * upToCode runs the first two screens, each screen is opened from the intent the one before it
 * started, and each failure case stops at the screen where it is caught. The first test also
 * checks that only the new password then logs in. The second opens later screens directly with
 * hand-built intents to show the backend itself rejects a wrong code and a missing ID check.
 */
package com.zenrario.frbao.person;

import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.smsCode;
import static com.zenrario.frbao.Steps.started;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.server.BackendServer;
import com.zenrario.frbao.server.Store;
import com.zenrario.frbao.tools.NetLoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A forgotten login password, reset from ForgetPasswordActivity, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /**
     * Stored as the user's idNo by realNamedUser and typed on the card screen, so the two match.
     */
    private static final String ID_NO = "110101198506152348";

    @Before
    public void setUp() {
        // Clears what earlier tests left before this one opens screens.
        Steps.fresh();
    }

    @After
    public void tearDown() {
        Steps.end();
    }

    /**
     * The user is stored without logging in, as a forgotten-password user would be.
     */
    private static Store.User realNamedUser(String password) {
        Store.User u = TestBackend.user(TestBackend.newPhone(), password);
        u.realNamed = true;
        u.realName = "王小明";
        u.idNo = ID_NO;
        return u;
    }

    /** Phone, then the SMS code; returns the screen that checked the code. */
    private static ForgetCodeActivity upToCode(String phone) {
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
        type(forget, R.id.forget_password_phone_et, phone);
        tap(forget, R.id.forget_password_submit_bt);
        ForgetCodeActivity code = open(ForgetCodeActivity.class, started(forget, ForgetCodeActivity.class));
        // The code the backend holds for this phone, so the check passes.
        type(code, R.id.register_code_sms_et, smsCode(phone));
        tap(code, R.id.register_code_submit_tv);
        return code;
    }

    @Test
    public void resetsThroughCodeAndIdNumberThenOnlyTheNewPasswordLogsIn() {
        Store.User u = realNamedUser("old12345");

        ForgetCodeActivity code = upToCode(u.phone);
        Intent toCard = started(code, CheckCardActivity.class);
        // The card screen is given the user's real name from the stored user.
        assertEquals("王小明", toCard.getStringExtra(IntentCode.FORGET_NAME));
        CheckCardActivity card = open(CheckCardActivity.class, toCard);
        type(card, R.id.check_card_self_card_et, ID_NO);
        tap(card, R.id.check_card_submit_bt);

        ResetPasswordActivity reset = open(ResetPasswordActivity.class, started(card, ResetPasswordActivity.class));
        type(reset, R.id.reset_password_new_et, "new12345");
        type(reset, R.id.reset_password_new_again_et, "new12345");
        tap(reset, R.id.reset_password_submit_bt);
        TestBackend.waitFor(reset::isFinishing);
        // The stored hash is lowercased first, so the hex case does not matter.
        assertEquals(BackendServer.md5("new12345"), u.password.toLowerCase());
        // the whole flow closes with it
        assertTrue(card.isFinishing());
        assertTrue(code.isFinishing());
        // Closes the remaining screens before opening login.
        Steps.closeAll();

        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_phone_et, u.phone);
        type(login, R.id.login_password_et, "old12345");
        tap(login, R.id.login_submit_bt);
        // refused, however the screen shows it: the reply came and no session was saved
        TestBackend.waitFor(() -> !NetLoadingDialog.getInstance().isShowing());
        // An empty token means no session was saved for the old password.
        assertEquals("", Global.getUserToken());
        assertFalse(login.isFinishing());

        // The new password logs in through the backend and its token is saved.
        TestBackend.login(u, "new12345");
        assertEquals(u.token, Global.getUserToken());
    }

    @Test
    public void refusesUnknownPhoneWrongCodeAndWrongIdNumber() {
        // an unknown phone gets no code
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
        // A new phone is never stored, so the backend has no user for it.
        type(forget, R.id.forget_password_phone_et, TestBackend.newPhone());
        tap(forget, R.id.forget_password_submit_bt);
        TestBackend.waitFor(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Screens.anyStarted(forget, ForgetCodeActivity.class));

        // a wrong code goes no further
        Store.User u = realNamedUser("old12345");
        // Opens the code screen directly, with only the phone extra, skipping the phone screen.
        Intent toCode = new Intent().putExtra(IntentCode.REGISTER_PHONE, u.phone);
        ForgetCodeActivity code = open(ForgetCodeActivity.class, toCode);
        String right = smsCode(u.phone);
        // A code sure to differ from the right one.
        type(code, R.id.register_code_sms_et, right.equals("000000") ? "111111" : "000000");
        tap(code, R.id.register_code_submit_tv);
        TestBackend.waitFor(() -> "短信验证码不正确或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Screens.anyStarted(code, CheckCardActivity.class));

        // the ID number must be the user's: a well-formed other one is refused by the stand-in
        type(code, R.id.register_code_sms_et, right);
        tap(code, R.id.register_code_submit_tv);
        CheckCardActivity card = open(CheckCardActivity.class, started(code, CheckCardActivity.class));
        // A well-formed number that is not this user's idNo.
        type(card, R.id.check_card_self_card_et, "110101199003071233");
        tap(card, R.id.check_card_submit_bt);
        TestBackend.waitFor(() -> "身份证号与账户信息不符".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Screens.anyStarted(card, ResetPasswordActivity.class));

        // and the reset itself wants it too, not only the screen before it
        Intent toReset = new Intent().putExtra(IntentCode.FORGET_PHONE, u.phone)
                .putExtra(IntentCode.FORGET_CODE, right);
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, toReset);
        type(reset, R.id.reset_password_new_et, "new12345");
        type(reset, R.id.reset_password_new_again_et, "new12345");
        tap(reset, R.id.reset_password_submit_bt);
        TestBackend.waitFor(() -> "身份证号与账户信息不符".equals(ShadowToast.getTextOfLatestToast()));
        // The reset was refused and the stored password is still the hash of "old12345".
        assertEquals(BackendServer.md5("old12345"), u.password.toLowerCase());
    }
}
