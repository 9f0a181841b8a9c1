/*
 * Checks the bank-card screens end to end against the test backend: the card list, binding with
 * the SMS code the backend issued, a wrong code, and the SDK path chosen by an intent extra. Each
 * test makes its user with PaySteps.user, fills forms with the Steps and PaySteps helpers, and
 * opens each next screen from the intent its predecessor started. It then checks the toast or
 * screen and the user's cards list in the store. Card numbers are built from the user's phone, so
 * every test binds a card of its own.
 */
package com.zenrario.frbao.main.pay;

import static com.zenrario.frbao.Steps.dialog;
import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.started;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.text;
import static com.zenrario.frbao.Steps.texts;
import static com.zenrario.frbao.Steps.type;
import static com.zenrario.frbao.main.pay.PaySteps.enabled;
import static com.zenrario.frbao.main.pay.PaySteps.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The user's bank cards, binding one with the bank's SMS code, and binding through the payment SDK. */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

    @After
    public void tearDown() {
        Steps.end();
    }

    @Test
    public void listsBindsWithTheSmsCodeAndTheListShowsTheCard() {
        Store.User u = PaySteps.user();

        MyBankListActivity empty = open(MyBankListActivity.class);
        // With no cards, the empty view's row shows the no-card text.
        TestBackend.waitFor(() -> emptyText(empty).contains(text(R.string.my_bank_list_title_no)));
        Steps.closeAll();

        // pick the bank from the stand-in's list, type the card number
        BindCardActivity bind = open(BindCardActivity.class);
        tap(bind, R.id.bind_card_bank_ll);
        pick(dialog(), "中国工商银行");
        assertEquals("中国工商银行", Steps.textOf(bind, R.id.bind_card_bank_name_tv));
        type(bind, R.id.bind_card_bank_number_et, "6222 0202");
        // With a partial number the submit button stays off.
        assertFalse(enabled(bind, R.id.bind_card_bank_submit_bt));
        String number = "6222" + u.phone + "0";   // a card no other test's user holds
        type(bind, R.id.bind_card_bank_number_et, number);
        tap(bind, R.id.bind_card_bank_submit_bt);

        // the bank's SMS code binds the card
        CenterBindActivity center = open(CenterBindActivity.class, started(bind, CenterBindActivity.class));
        type(center, R.id.center_bind_phone_et, u.phone);
        tap(center, R.id.center_bind_code_sms_send_tv);
        // The code the backend sent to that phone is read back, so the right one is typed.
        String code = Steps.smsCode(u.phone);
        type(center, R.id.center_bind_code_sms_et, code);
        // Submit is enabled only once the form is complete, which may land after the typing, hence
        // the wait.
        TestBackend.waitFor(() -> enabled(center, R.id.center_bind_open_submit_bt));
        tap(center, R.id.center_bind_open_submit_bt);
        TestBackend.waitFor(center::isFinishing);
        assertEquals(text(R.string.bind_card_success), ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> cards = u.list("cards");
        assertEquals(1, cards.size());
        // The stored card holds the full number typed.
        assertEquals(number, cards.get(0).get("bankaccount"));
        // the bind flow behind it closes too
        TestBackend.waitFor(bind::isFinishing);

        MyBankListActivity list = open(MyBankListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.my_bank_list_all_lv);
        TestBackend.waitFor(() -> lv.getAdapter().getCount() == 2);   // the empty view's header and the card
        String row = texts(lv.getAdapter().getView(1, null, lv));
        assertTrue(row, row.contains("中国工商银行"));
        // The row shows the last four digits; for a phone ending in 678, the number ends in 6780.
        assertTrue(row.contains(number.substring(number.length() - 4)));
        assertFalse(emptyText(list).contains(text(R.string.my_bank_list_title_no)));
    }

    /** The texts the list's empty view shows (it sits as the list's first header). */
    private static String emptyText(MyBankListActivity screen) {
        ListView lv = (ListView) screen.findViewById(R.id.my_bank_list_all_lv);
        // Position 0 of the adapter, headers included, is the empty view.
        return texts(lv.getAdapter().getView(0, null, lv));
    }

    @Test
    public void aWrongSmsCodeBindsNothing() {
        Store.User u = PaySteps.user();
        BindCardActivity bind = open(BindCardActivity.class);
        tap(bind, R.id.bind_card_bank_ll);
        pick(dialog(), "中国建设银行");
        type(bind, R.id.bind_card_bank_number_et, "6217" + u.phone + "0");
        tap(bind, R.id.bind_card_bank_submit_bt);
        CenterBindActivity center = open(CenterBindActivity.class, started(bind, CenterBindActivity.class));
        type(center, R.id.center_bind_phone_et, u.phone);
        tap(center, R.id.center_bind_code_sms_send_tv);
        String code = Steps.smsCode(u.phone);
        // Types whichever of 000000 and 111111 differs from the real code, so the code is always
        // wrong.
        type(center, R.id.center_bind_code_sms_et, code.equals("000000") ? "111111" : "000000");
        TestBackend.waitFor(() -> enabled(center, R.id.center_bind_open_submit_bt));
        tap(center, R.id.center_bind_open_submit_bt);
        // The backend's error text comes back as the toast.
        TestBackend.waitFor(() -> "短信验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open for another try, and no card is stored.
        assertFalse(center.isFinishing());
        assertTrue(u.list("cards").isEmpty());
    }

    @Test
    public void bindingThroughThePaymentSdkShowsItsUnpaidAnswer() {
        Store.User u = PaySteps.user();
        // The extra BIND_CARD_BANK_RECHARGE_WISH set to 2 sends the flow to LianBindActivity
        // rather than CenterBindActivity.
        BindCardActivity bind = open(BindCardActivity.class, new Intent().putExtra("BIND_CARD_BANK_RECHARGE_WISH", "2"));
        tap(bind, R.id.bind_card_bank_ll);
        pick(dialog(), "招商银行");
        type(bind, R.id.bind_card_bank_number_et, "6214" + u.phone + "0");
        tap(bind, R.id.bind_card_bank_submit_bt);

        LianBindActivity lian = open(LianBindActivity.class, started(bind, LianBindActivity.class));
        assertEquals("招商银行", Steps.textOf(lian, R.id.lian_bind_bank_name_tv));
        // a recharge-bind needs at least 100
        type(lian, R.id.lian_bind_money_et, "99.99");
        assertFalse(enabled(lian, R.id.lian_bind_recharge_submit_bt));
        type(lian, R.id.lian_bind_money_et, "100");
        // 100 meets the minimum, so submit is enabled.
        tap(lian, R.id.lian_bind_recharge_submit_bt);

        // The backend answers that the payment is unfinished, and the toast shows its text.
        TestBackend.waitFor(() -> "支付未完成，本环境未接入支付通道".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(lian.isFinishing());
        assertTrue(u.list("cards").isEmpty());
        // Nothing was credited: the balance is zero and no card is stored.
        assertEquals(0, u.balance.signum());
    }
}
