/*
 * Drives the pay-password screens of a logged-in user through Robolectric against the test
 * backend, and checks what the backend stores. Each test builds its user with user(), which
 * real-names it and binds exactly one card, so the forgotten-password route can go through that
 * card. The tests open screens with Steps.open and follow each screen's started intent into the
 * next. They compare u.payPassword with BackendServer.md5 of the digits typed. Refusals are read
 * from the latest toast, and Steps.requests counts taken before a step prove that nothing was
 * sent.
 */
package com.zenrario.frbao.person;

import static com.zenrario.frbao.Steps.open;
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
import com.zenrario.frbao.server.BackendServer;
import com.zenrario.frbao.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Setting, changing and resetting the pay password, and the checks they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    /**
     * The user's ID number. The reset route accepts it and refuses any other number, as the second
     * test shows.
     */
    private static final String ID_NO = "110101199003071233";
    /**
     * Number of the single bound card. Its last four digits, 3445, are what the card route shows,
     * and changing only its last digit makes the reset fail.
     */
    private static final String CARD = "6222020200112233445";

    @Before
    public void setUp() {
        Steps.fresh();
    }

    @After
    public void tearDown() {
        Steps.end();
    }

    /** A logged-in, real-named user with one bound card. */
    private static Store.User user() {
        // A fresh phone is made on every call, so users from different tests never share a phone.
        Store.User u = TestBackend.user(TestBackend.newPhone(), "abc12345");
        u.realNamed = true;
        u.realName = "陈静";
        u.idNo = ID_NO;
        Map<String, Object> card = Store.map("id", "card-" + u.phone, "bankname", "工商银行",
                "bankaccount", CARD, "banknum", "ICBC", "status", "0");
        // Exactly one card is bound here, which keeps the card route open; the second test adds
        // another card to show that route closing.
        u.list("cards").add(card);
        TestBackend.login(u, "abc12345");
        // Runs after login, so the screens opened while logging in are closed before the test
        // opens its own.
        Steps.closeAll();
        return u;
    }

    /**
     * Types the same digits into both fields and submits, so the screen's equal-entry check passes
     * and only the backend's rules decide.
     */
    private static void twice(SetPayPasswordActivity set, String digits) {
        type(set, R.id.set_pay_password_et, digits);
        type(set, R.id.set_pay_password_again_et, digits);
        tap(set, R.id.set_pay_password_submit_bt);
    }

    @Test
    public void setsChangesAndResetsThePayPassword() {
        Store.User u = user();

        SetPayPasswordActivity set = open(SetPayPasswordActivity.class);
        twice(set, "135790");
        // The screen finishes only after the backend answers, so the stored hash is read after
        // this wait and not straight after the tap.
        TestBackend.waitFor(set::isFinishing);
        assertEquals(BackendServer.md5("135790"), u.payPassword);
        // The app's cached pay-password flag turns to "1" along with the backend.
        assertEquals("1", Global.getIfsetPayPassword());

        // change it: a wrong old one is refused, the right one lets the new one in
        RememberPayPasswordActivity change = open(RememberPayPasswordActivity.class);
        type(change, R.id.remember_pay_password_before_et, "000000");
        type(change, R.id.remember_pay_password_now_et, "246802");
        type(change, R.id.remember_pay_password_again_et, "246802");
        tap(change, R.id.remember_pay_password_submit_bt);
        // The refusal arrives asynchronously as a toast, and the stored hash stays that of the
        // first password.
        TestBackend.waitFor(() -> "原交易密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BackendServer.md5("135790"), u.payPassword);
        // Only the old-password field is retyped; the new and repeated fields still hold 246802
        // from the first try.
        type(change, R.id.remember_pay_password_before_et, "135790");
        tap(change, R.id.remember_pay_password_submit_bt);
        // A successful change starts ForgetPayPasswordActivity with an extra whose key and value
        // are both CLOSE_FORGET_PAY_PASSWORD.
        Intent back = started(change, ForgetPayPasswordActivity.class);
        assertEquals("CLOSE_FORGET_PAY_PASSWORD", back.getStringExtra("CLOSE_FORGET_PAY_PASSWORD"));
        assertEquals(BackendServer.md5("246802"), u.payPassword);
        Steps.closeAll();

        // forgotten: the one card and the ID number let a new one be set
        ForgetPayPasswordActivity forget = open(ForgetPayPasswordActivity.class);
        // The second row leads to the way chooser, and the chooser's first row leads to the card
        // check. The card check opens because the user has exactly one card.
        tap(forget, R.id.forget_pay_password_two_ll);
        WayPayPasswordActivity way = open(WayPayPasswordActivity.class, started(forget, WayPayPasswordActivity.class));
        tap(way, R.id.way_pay_password_one_ll);
        WayPayPasswordNextActivity next = open(WayPayPasswordNextActivity.class,
                started(way, WayPayPasswordNextActivity.class));
        assertEquals("工商银行", Steps.textOf(next, R.id.way_pay_password_next_name_tv));
        // The card number is shown masked, so only its tail, the last four digits of CARD, is
        // checked.
        assertTrue(Steps.textOf(next, R.id.way_pay_password_next_number_tv).endsWith("3445"));
        type(next, R.id.way_pay_password_next_number_et, CARD);
        type(next, R.id.way_pay_password_next_id_card_tv, ID_NO);
        tap(next, R.id.way_pay_password_next_submit_bt);
        // The reset reuses SetPayPasswordActivity, which is told apart here only by its title
        // showing the reset title string.
        SetPayPasswordActivity reset = open(SetPayPasswordActivity.class, started(next, SetPayPasswordActivity.class));
        assertEquals(Steps.text(R.string.reset_pay_password_title),
                String.valueOf(((android.widget.TextView) reset.findViewById(R.id.head_view_title_tv)).getText()));
        twice(reset, "112233");
        // After a reset, the screen starts ForgetPayPasswordActivity instead of just finishing.
        started(reset, ForgetPayPasswordActivity.class);
        assertEquals(BackendServer.md5("112233"), u.payPassword);
    }

    @Test
    public void theResetWantsTheBoundCardAndTheUsersIdNumber() {
        Store.User u = user();
        // A known hash is set first, so the last assertion proves that none of the refused
        // attempts changed it.
        u.payPassword = BackendServer.md5("135790");
        ForgetPayPasswordActivity forget = open(ForgetPayPasswordActivity.class);
        tap(forget, R.id.forget_pay_password_two_ll);
        Intent toWay = started(forget, WayPayPasswordActivity.class);
        WayPayPasswordActivity way = open(WayPayPasswordActivity.class, toWay);
        tap(way, R.id.way_pay_password_one_ll);
        WayPayPasswordNextActivity next = open(WayPayPasswordNextActivity.class,
                started(way, WayPayPasswordNextActivity.class));

        // Differs from CARD only in its last digit, 6 instead of 5, and is still refused.
        type(next, R.id.way_pay_password_next_number_et, "6222020200112233446");
        type(next, R.id.way_pay_password_next_id_card_tv, ID_NO);
        tap(next, R.id.way_pay_password_next_submit_bt);
        TestBackend.waitFor(() -> "银行卡号与绑定的银行卡不符".equals(ShadowToast.getTextOfLatestToast()));
        // anyStarted also empties the started queue, so a later check sees only activities started
        // after this point.
        assertFalse(Screens.anyStarted(next, SetPayPasswordActivity.class));

        // Clears the toast record, so the next wait can only be satisfied by a toast from the
        // second attempt.
        ShadowToast.reset();
        type(next, R.id.way_pay_password_next_number_et, CARD);
        // A well-formed ID number that is not the user's ID_NO.
        type(next, R.id.way_pay_password_next_id_card_tv, "31010419920101456X");
        tap(next, R.id.way_pay_password_next_submit_bt);
        TestBackend.waitFor(() -> "身份证号与账户信息不符".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Screens.anyStarted(next, SetPayPasswordActivity.class));

        // with two cards the card route is closed: the screen offers the service line instead
        u.list("cards").add(Store.map("id", "card2-" + u.phone, "bankname", "建设银行",
                "bankaccount", "6217000011112222", "status", "0"));
        // The forget screen opened earlier is still in use. The chooser is opened again so that it
        // reads the two cards.
        tap(forget, R.id.forget_pay_password_two_ll);
        WayPayPasswordActivity two = open(WayPayPasswordActivity.class, started(forget, WayPayPasswordActivity.class));
        tap(two, R.id.way_pay_password_one_ll);
        // With two cards, no card check screen starts. A dialog with the
        // way_pay_password_dialog_content text shows instead.
        assertFalse(Screens.anyStarted(two, WayPayPasswordNextActivity.class));
        assertTrue(Screens.dialogText().contains(Steps.text(R.string.way_pay_password_dialog_content)));
        assertEquals(BackendServer.md5("135790"), u.payPassword);
    }

    @Test
    public void theNewPayPasswordIsSixDigitsTypedTwiceTheSame() {
        Store.User u = user();
        // Request count for the set call, taken before typing, so the mismatch below can be shown
        // to send nothing.
        int sent = Steps.requests("api/v1/hy/settranspasswd.do");
        SetPayPasswordActivity set = open(SetPayPasswordActivity.class);
        type(set, R.id.set_pay_password_et, "135790");
        type(set, R.id.set_pay_password_again_et, "135791");
        tap(set, R.id.set_pay_password_submit_bt);
        // The mismatch is caught on the screen itself: the toast is read at once with no wait, and
        // the request count is unchanged.
        assertEquals(Steps.text(R.string.reset_password_equal), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Steps.requests("api/v1/hy/settranspasswd.do"));

        // Both entries match but one character is a letter. The input therefore passes the
        // screen's equality check, and the backend refuses it with a toast.
        twice(set, "13579a");
        TestBackend.waitFor(() -> "交易密码须为6位数字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", u.payPassword);
        // After a refusal the screen stays open for another try.
        assertFalse(set.isFinishing());
    }
}
