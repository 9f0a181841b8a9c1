/*
 * Checks the recharge screen end to end against the test backend. Each test builds a logged-in
 * user with one card, opens the recharge screen, waits for that card's bank name to appear, and
 * then types an amount and submits. The card's bank picks the route: an "ICBC" card goes to an SMS
 * code screen and a "CMB" card goes through the payment SDK. The saved amount type also picks
 * which SMS screen opens. Results are checked in the user's stored balance and in the latest
 * toast.
 */
package com.zenrario.frbao.main.pay;

import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.started;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.text;
import static com.zenrario.frbao.Steps.textOf;
import static com.zenrario.frbao.Steps.type;
import static com.zenrario.frbao.main.pay.PaySteps.enabled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.main.pay.bank.BankRechargeActivity;
import com.zenrario.frbao.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Recharging with the SMS code, the payment SDK's unpaid answer, and the amount checks. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void tearDown() {
        Steps.end();
    }

    /** The recharge screen with its first card loaded. */
    private static RechargeActivity rechargeScreen(String bankName) {
        // The card loads after the screen opens, so the wait on the bank name keeps taps from
        // running before a card is chosen.
        RechargeActivity recharge = open(RechargeActivity.class);
        TestBackend.waitFor(() -> textOf(recharge, R.id.recharge_bank_name_tv).equals(bankName));
        return recharge;
    }

    @Test
    public void rechargesWithTheSmsCodeAndTheBalanceRises() {
        Store.User u = PaySteps.user();
        // Card channel "1", so submitting goes to the SMS code screen.
        PaySteps.card(u, "ICBC", "6222020200112233445");

        // the custodian's fast pay (card channel "1")
        RechargeActivity recharge = rechargeScreen("中国工商银行");
        type(recharge, R.id.recharge_bank_money_et, "500");
        tap(recharge, R.id.recharge_bank_submit_bt);
        // started returns the intent the recharge screen launched, and opening the code screen
        // with it carries the amount over.
        CenterRechargeCodeActivity code = open(CenterRechargeCodeActivity.class,
                started(recharge, CenterRechargeCodeActivity.class));
        assertEquals("500", textOf(code, R.id.bank_recharge_money_tv));
        // Types the code the backend holds for this phone, so the backend accepts it.
        type(code, R.id.center_recharge_code_sms_et, Steps.smsCode(u.phone));
        tap(code, R.id.center_recharge_submit_bt);
        // The code screen finishes only after the recharge reply, so the checks that follow see
        // the result.
        TestBackend.waitFor(code::isFinishing);
        assertEquals(text(R.string.recharge_success), ShadowToast.getTextOfLatestToast());
        // compareTo ignores scale, which equals would not, and the new user starts at zero, so 0 +
        // 500 = 500.
        assertEquals(0, new BigDecimal("500").compareTo(u.balance));
        // Closes the first route's screens before the second route reopens recharge.
        Steps.closeAll();

        // a custody-account customer recharges through the bank's fast pay
        Global.saveUserAmountType("2");
        RechargeActivity again = rechargeScreen("中国工商银行");
        type(again, R.id.recharge_bank_money_et, "300.50");
        tap(again, R.id.recharge_bank_submit_bt);
        BankRechargeActivity bank = open(BankRechargeActivity.class, started(again, BankRechargeActivity.class));
        assertEquals("300.50", textOf(bank, R.id.bank_recharge_money_tv));
        type(bank, R.id.bank_recharge_code_sms_et, Steps.smsCode(u.phone));
        tap(bank, R.id.bank_recharge_submit_bt);
        TestBackend.waitFor(bank::isFinishing);
        // The second recharge adds to the first: 500 + 300.50 = 800.50.
        assertEquals(0, new BigDecimal("800.50").compareTo(u.balance));
    }

    @Test
    public void thePaymentSdkRouteEndsUnpaid() {
        Store.User u = PaySteps.user();
        // A "CMB" card has channel "2", the payment SDK route.
        PaySteps.card(u, "CMB", "6214830100223344");
        RechargeActivity recharge = rechargeScreen("招商银行");
        type(recharge, R.id.recharge_bank_money_et, "200");
        tap(recharge, R.id.recharge_bank_submit_bt);
        // The route ends in this toast and no code screen; the wait ends only when this text is
        // the latest toast.
        TestBackend.waitFor(() -> "支付未完成，本环境未接入支付通道".equals(ShadowToast.getTextOfLatestToast()));
        // The recharge screen stays open and the balance stays at zero.
        assertFalse(recharge.isFinishing());
        assertEquals(0, u.balance.signum());
    }

    @Test
    public void amountsTheScreenRejectsAreNotSentAndAWrongCodeRaisesNothing() {
        Store.User u = PaySteps.user();
        PaySteps.card(u, "ICBC", "6222020200112233445");
        RechargeActivity recharge = rechargeScreen("中国工商银行");
        // Counts SMS requests before any typing, so the later equal count proves the rejected
        // amounts sent none.
        int sent = Steps.requests("api/v1/hy/charge/sendZJFastPaySms.do");

        type(recharge, R.id.recharge_bank_money_et, "99.99");
        // 99.99 leaves submit disabled, while 120 below enables it.
        assertFalse(enabled(recharge, R.id.recharge_bank_submit_bt));
        // more than two decimals are cut, a leading zero is dropped
        type(recharge, R.id.recharge_bank_money_et, "150.456");
        // The screen trims the input as it is typed: "150.456" keeps two decimals and becomes
        // "150.45".
        assertEquals("150.45", textOf(recharge, R.id.recharge_bank_money_et));
        type(recharge, R.id.recharge_bank_money_et, "0150");
        assertEquals("0", textOf(recharge, R.id.recharge_bank_money_et));
        assertFalse(enabled(recharge, R.id.recharge_bank_submit_bt));
        // No SMS request was sent for any rejected amount.
        assertEquals(sent, Steps.requests("api/v1/hy/charge/sendZJFastPaySms.do"));

        type(recharge, R.id.recharge_bank_money_et, "120");
        tap(recharge, R.id.recharge_bank_submit_bt);
        CenterRechargeCodeActivity code = open(CenterRechargeCodeActivity.class,
                started(recharge, CenterRechargeCodeActivity.class));
        String right = Steps.smsCode(u.phone);
        // Picks whichever of two fixed codes differs from the right one, so the code is always
        // wrong.
        type(code, R.id.center_recharge_code_sms_et, right.equals("000000") ? "111111" : "000000");
        tap(code, R.id.center_recharge_submit_bt);
        // The wrong code gets this toast, the code screen stays open for another try, and the
        // balance is unchanged.
        TestBackend.waitFor(() -> "短信验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
        assertEquals(0, u.balance.signum());
    }
}
