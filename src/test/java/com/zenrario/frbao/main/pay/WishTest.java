/*
 * Checks withdrawal from a 1000.00 balance. The screen loads the card and usable balance, caps and
 * rejects amounts as they are typed, then asks for confirmation in one dialog and the pay password
 * in a second. A wrong password leaves the balance and screen as they were, so submit can be
 * tapped again; the right one lowers the balance and starts the success screen, whose time text
 * must match the time passed in its intent.
 */
package com.zenrario.frbao.main.pay;

import static com.zenrario.frbao.Steps.confirm;
import static com.zenrario.frbao.Steps.dialog;
import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.started;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.text;
import static com.zenrario.frbao.Steps.textOf;
import static com.zenrario.frbao.Steps.type;
import static com.zenrario.frbao.main.pay.PaySteps.enabled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Withdrawing within the balance with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class WishTest {

    @After
    public void tearDown() {
        Steps.end();
    }

    @Test
    public void withdrawsWithThePayPasswordAndTheBalanceFalls() {
        Store.User u = PaySteps.user();
        PaySteps.card(u, "ICBC", "6222020200112233445");
        // Set before the screen opens, so the screen loads this balance.
        u.balance = new BigDecimal("1000.00");

        WishActivity wish = open(WishActivity.class);
        // Waits for the card to load before reading the balance text or typing.
        TestBackend.waitFor(() -> textOf(wish, R.id.wish_bank_name_tv).equals("中国工商银行"));
        assertTrue(textOf(wish, R.id.wish_bank_use_able_tv).contains("1000"));

        // the screen's own checks: nothing above the balance less the fee, nothing at zero
        type(wish, R.id.wish_bank_money_et, "2000");
        // 2000 is above the balance, so the screen replaces it with its cap: 1000.00 less a 2.00
        // fee gives 998.00.
        assertEquals("998.00", textOf(wish, R.id.wish_bank_money_et));
        type(wish, R.id.wish_bank_money_et, "0");
        assertFalse(enabled(wish, R.id.wish_bank_submit_bt));

        type(wish, R.id.wish_bank_money_et, "500");
        tap(wish, R.id.wish_bank_submit_bt);
        // Submit first shows a confirmation dialog that includes the amount; confirming it opens
        // the password dialog.
        Dialog sure = dialog();
        assertTrue(Steps.texts(sure).contains("500"));
        confirm(sure);

        // a wrong pay password is refused and nothing is withdrawn
        Dialog password = dialog();
        Steps.typeIn(password, "000000");
        confirm(password);
        TestBackend.waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong password left the balance at 1000, and the screen stays open.
        assertEquals(0, new BigDecimal("1000").compareTo(u.balance));
        assertFalse(wish.isFinishing());

        // Starts again from submit, since the refused password closed the dialogs.
        tap(wish, R.id.wish_bank_submit_bt);
        confirm(dialog());
        Dialog again = dialog();
        Steps.typeIn(again, PaySteps.PAY_PASSWORD);
        confirm(again);
        // Taken before the balance check, so the success intent is known to have been started.
        Intent done = started(wish, WishSuccessActivity.class);
        // The balance falls by the amount withdrawn: 1000 − 500 = 500.
        assertEquals(0, new BigDecimal("500").compareTo(u.balance));

        WishSuccessActivity success = open(WishSuccessActivity.class, done);
        // The expected text is built from the time the screen was handed, so the test does not
        // depend on the clock.
        String time = done.getStringExtra("WISH_FINISH_TIME");
        assertEquals(text(R.string.pay_wish_success_time, time), textOf(success, R.id.wish_success_time_tv));
    }
}
