/*
 * Robolectric test that walks the buy screens through refusals from the backend and the screen's
 * own balance check, and asserts that the balance and the investment list stay unchanged. To make
 * a project look full, it changes P3001's raised amount in the backend store; the old value is
 * kept in dingRaised so tearDown can restore it under the same store lock.
 */
package com.zenrario.frbao.main.investment;

import static com.zenrario.frbao.Steps.dialog;
import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.payPassword;
import static com.zenrario.frbao.Steps.requests;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.text;
import static com.zenrario.frbao.Steps.textOf;
import static com.zenrario.frbao.Steps.type;
import static com.zenrario.frbao.Steps.until;
import static com.zenrario.frbao.main.investment.InvestSteps.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.main.investment.immediate.DingImmediateActivity;
import com.zenrario.frbao.main.investment.immediate.YueImmediateActivity;
import com.zenrario.frbao.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** What the stand-in refuses, and the screen's own balance check, leave the money where it was. */
@RunWith(RobolectricTestRunner.class)
public class InvestRulesTest {

    /**
     * P3001's raised amount from before the test changed it; it stays null if the test stops
     * before that, and then tearDown restores nothing.
     */
    private String dingRaised;

    @After
    public void tearDown() {
        Steps.closeAll();
        if (dingRaised != null) {
            // The same lock the test holds when it changes the project, so the restore does not
            // mix with the backend's own use of the store.
            synchronized (TestBackend.server().store) {
                InvestSteps.project("P3001").addProperty("ffactraiseamount", dingRaised);
            }
        }
        RuntimeEnvironment.application = null;
    }

    @Test
    public void refusalsMoveNoMoney() {
        Store.User u = InvestSteps.user(true, true, "200000");
        // The controller is kept so this screen can be closed on its own later with Steps.close.
        ActivityController<YueImmediateActivity> yueScreen =
                Steps.controller(YueImmediateActivity.class, InvestTest.fromDetail("1", "P1001", "1000"));
        YueImmediateActivity yue = yueScreen.get();
        // Waiting for the coupon count to read 0 means the screen's data has loaded before the
        // first tap.
        until(() -> text(R.string.yue_immediate_num, "0").equals(textOf(yue, R.id.yue_immediate_bonds_number_tv)));

        // a wrong pay password
        tap(yue, R.id.yue_immediate_submit_bt);
        payPassword("111111");
        until(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // more than the project has left
        JsonLeft left = new JsonLeft("P1001");
        // Types 100 more than the project has left, which the backend refuses.
        type(yue, R.id.yue_immediate_money_et, left.plus(100));
        tap(yue, R.id.yue_immediate_submit_bt);
        payPassword(InvestSteps.PAY_PASSWORD);
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("投资金额超过项目剩余可投金额"));

        // a coupon used up elsewhere after the screen listed it, on a screen opened anew (screens of
        // one type hear each other's replies, so the first one is left first)
        Steps.close(yueScreen);
        // A fresh, unused coupon is added to the user's list, so the new screen lists one.
        u.list("coupons").add(Store.map("sguid", "CU-" + u.phone, "ffcamount", "20", "fexchangerate", "0.01",
                "dexpirydate", "2027-06-30 23:59:59", "used", "0"));
        YueImmediateActivity withCoupon = open(YueImmediateActivity.class, InvestTest.fromDetail("1", "P1001", "1000"));
        until(() -> text(R.string.yue_immediate_num, "1").equals(textOf(withCoupon, R.id.yue_immediate_bonds_number_tv)));
        tap(withCoupon, R.id.yue_immediate_bonds_ll);
        // Picks the first coupon in the dialog's list.
        Steps.find(dialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        ((java.util.Map<String, Object>) u.list("coupons").get(0)).put("used", "1");
        tap(withCoupon, R.id.yue_immediate_submit_bt);
        payPassword(InvestSteps.PAY_PASSWORD);
        until(() -> "该优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
        // After three refusals, the balance and the investment list are as they started.
        assertEquals(0, new BigDecimal("200000").compareTo(u.balance));
        assertEquals(0, u.list("investments").size());

        // more than the balance: the screen offers to recharge and sends nothing
        u.balance = new BigDecimal("500");
        int saves = requests("api/v1/hy/invest/saveDqbInvestRecord.do");
        DingImmediateActivity ding = open(DingImmediateActivity.class, InvestTest.fromDetail("3", "P3001", "2000"));
        tap(ding, R.id.ding_immediate_submit_bt);
        String shown = Steps.texts(dialog());
        assertTrue(shown, shown.contains(text(R.string.dialog_not_full_recharge)));
        assertEquals(saves, requests("api/v1/hy/invest/saveDqbInvestRecord.do"));

        // the project filled up meanwhile: the stand-in refuses it as a failed project and the screen closes
        u.balance = new BigDecimal("200000");
        // Under the store lock, the raised amount is saved and then set to the gross amount, which
        // leaves nothing to invest.
        synchronized (TestBackend.server().store) {
            dingRaised = str(InvestSteps.project("P3001"), "ffactraiseamount");
            InvestSteps.project("P3001").addProperty("ffactraiseamount", str(InvestSteps.project("P3001"), "fpregrossamount"));
        }
        // The recharge prompt is dismissed before the order is submitted again.
        dialog().dismiss();
        tap(ding, R.id.ding_immediate_submit_bt);
        payPassword(InvestSteps.PAY_PASSWORD);
        // The screen closes itself after this refusal.
        until(ding::isFinishing);
        assertEquals(0, u.list("investments").size());
        assertEquals(0, new BigDecimal("200000").compareTo(u.balance));
    }

    /** What a project has left, from the stand-in's store. */
    private static final class JsonLeft {
        /**
         * What is left is the gross amount minus the amount already raised.
         */
        private final BigDecimal left;

        /**
         * For example, a gross amount of 100000 with 40000 raised leaves 60000, so plus(100) gives
         * "60100".
         */
        JsonLeft(String id) {
            left = new BigDecimal(str(InvestSteps.project(id), "fpregrossamount"))
                    .subtract(new BigDecimal(str(InvestSteps.project(id), "ffactraiseamount")));
        }

        String plus(int more) {
            // toPlainString keeps the typed text free of exponent notation.
            return left.add(new BigDecimal(more)).toPlainString();
        }
    }
}
