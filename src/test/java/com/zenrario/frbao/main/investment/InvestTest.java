/*
 * Runs investments end to end through the investing screens: open the project's detail screen,
 * type an amount, tap "invest now", optionally pick a coupon, submit, and enter the pay password.
 * It then checks both the success screen and what the backend recorded, including the user's
 * balance, the project's raised amount, the investment record and the coupon's used flag.
 * fromDetail and investNow produce the intent each investing screen is opened with, and
 * assertSuccess checks the last recorded investment against the amount shown.
 */
package com.zenrario.frbao.main.investment;

import static com.zenrario.frbao.Steps.dialog;
import static com.zenrario.frbao.Steps.fragment;
import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.payPassword;
import static com.zenrario.frbao.Steps.requests;
import static com.zenrario.frbao.Steps.started;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.text;
import static com.zenrario.frbao.Steps.textOf;
import static com.zenrario.frbao.Steps.type;
import static com.zenrario.frbao.Steps.until;
import static com.zenrario.frbao.main.investment.InvestSteps.str;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.investment.detail.YueDetailActivity;
import com.zenrario.frbao.main.investment.immediate.DingImmediateActivity;
import com.zenrario.frbao.main.investment.immediate.FundImmediateActivity;
import com.zenrario.frbao.main.investment.immediate.HuoImmediateActivity;
import com.zenrario.frbao.main.investment.immediate.YueImmediateActivity;
import com.zenrario.frbao.main.investment.immediate.YueImmediateSuccessActivity;
import com.zenrario.frbao.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/** Investing in a 悦月盈, 定期宝, 活力宝 and 安稳计划 project. */
@RunWith(RobolectricTestRunner.class)
public class InvestTest {

    @After
    public void tearDown() {
        Steps.end();
    }

    @Test
    public void investsWithACouponAndEndsOnTheSuccessScreen() {
        Store.User u = InvestSteps.user(true, true, "50000");
        // ffcamount 50 is the coupon's face value and fexchangerate 0.01 is the share of the
        // amount it takes off, so 5000 uses all 50 while 1000 would use only 10.
        u.list("coupons").add(Store.map("sguid", "C-" + u.phone, "ffcamount", "50", "fexchangerate", "0.01",
                "dexpirydate", "2027-06-30 23:59:59", "used", "0"));
        // Read before investing, so the check afterwards can add exactly the 5000 invested to it.
        String raisedBefore = str(InvestSteps.project("P1001"), "ffactraiseamount");

        YueImmediateActivity yue = open(YueImmediateActivity.class, fromDetail("1", "P1001", "1000"));
        // Waiting for the coupon count to read 1 shows the coupon list has loaded before any
        // amount is typed.
        until(() -> text(R.string.yue_immediate_num, "1").equals(textOf(yue, R.id.yue_immediate_bonds_number_tv)));

        // off the 100 multiple: refused on the screen, nothing sent
        int checks = requests("api/v1/hy/invest/checkUserStatus.do");
        type(yue, R.id.yue_immediate_money_et, "150");
        tap(yue, R.id.yue_immediate_submit_bt);
        assertEquals(text(R.string.yue_immediate_percent_age, "100"), ShadowToast.getTextOfLatestToast());
        assertEquals(checks, requests("api/v1/hy/invest/checkUserStatus.do"));

        // 5000 with the coupon: 50 off, the expected interest shown
        type(yue, R.id.yue_immediate_money_et, "5000");
        tap(yue, R.id.yue_immediate_bonds_ll);
        // The coupon picker is a dialog. Its ListView is found in the dialog's window and the
        // first row is clicked as a user would.
        ListView coupons = Steps.find(dialog().getWindow().getDecorView(), ListView.class);
        coupons.performItemClick(null, 0, 0);
        until(() -> text(R.string.yue_immediate_cut, "50").equals(textOf(yue, R.id.yue_immediate_bonds_money_tv)));
        // 4950 is 5000 less the 50 the coupon takes off.
        assertEquals(text(R.string.yue_immediate_pay_monty, "4950"), textOf(yue, R.id.yue_immediate_pay_money_cut_tv));
        // Kept so the income shown on screen can be compared with the income the backend records.
        String shownIncome = textOf(yue, R.id.yue_immediate_estimate_tv);
        tap(yue, R.id.yue_immediate_submit_bt);
        payPassword(InvestSteps.PAY_PASSWORD);
        // started returns the intent the screen launched, which is opened for real below.
        Intent success = started(yue, YueImmediateSuccessActivity.class);

        // the stand-in moved the money and recorded the investment with its interest
        assertEquals(0, new BigDecimal("45050").compareTo(u.balance));
        // The project's raised amount grows by the full 5000, not by the 4950 paid.
        assertEquals(new BigDecimal(raisedBefore).add(new BigDecimal(5000)).toPlainString(),
                str(InvestSteps.project("P1001"), "ffactraiseamount"));
        List<Map<String, Object>> investments = u.list("investments");
        Map<String, Object> record = investments.get(investments.size() - 1);
        assertEquals("P1001", record.get("sinvestprojectid"));
        assertEquals("225.00", record.get("fexpectincome"));
        assertEquals("C-" + u.phone, record.get("yhqid"));
        assertEquals("1", ((Map<?, ?>) u.list("coupons").get(0)).get("used"));
        // BuyDebtTest.amount turns the displayed text into a number, so the screen's estimate must
        // equal the recorded 225 regardless of formatting.
        assertEquals(0, new BigDecimal("225").compareTo(BuyDebtTest.amount(shownIncome)));

        YueImmediateSuccessActivity done = open(YueImmediateSuccessActivity.class, success);
        assertEquals("5000", textOf(done, R.id.immediate_estimate_success_total_hint_tv));
        assertEquals(text(R.string.immediate_estimate_success_one_more, "9"), textOf(done, R.id.immediate_estimate_success_one));

        // 定期宝: below the 1000 minimum refused, then 2000
        DingImmediateActivity ding = open(DingImmediateActivity.class, fromDetail("3", "P3001", "500"));
        // The count is now 0 because the only coupon was marked used above.
        until(() -> text(R.string.yue_immediate_num, "0").equals(textOf(ding, R.id.ding_immediate_bonds_number_tv)));
        // No amount is typed, so the 500 carried over from the detail screen is submitted and
        // refused with the 1000 minimum.
        tap(ding, R.id.ding_immediate_submit_bt);
        assertEquals(text(R.string.investment_detail_now_hint_min_start, "1000"), ShadowToast.getTextOfLatestToast());
        type(ding, R.id.ding_immediate_money_et, "2000");
        tap(ding, R.id.ding_immediate_submit_bt);
        payPassword(InvestSteps.PAY_PASSWORD);
        assertSuccess(ding, u, "P3001", "2000");

        // 活力宝 from its tab
        MainActivity main = open(MainActivity.class, null);
        tap(main, R.id.main_tab_investment_tv);
        until(() -> "活力宝".equals(textOf(main, R.id.investment_tab_two_tv)));
        tap(main, R.id.investment_tab_two_tv);
        HuoFragment huoTab = fragment(main, HuoFragment.class);
        until(() -> "活力宝".equals(textOf(huoTab.getView(), R.id.energy_home_name_tv)));
        huoTab.getView().findViewById(R.id.energy_home_submit_bt).performClick();
        // The intent the tab's button launched is opened as the investing screen.
        HuoImmediateActivity huo = open(HuoImmediateActivity.class, started(main, HuoImmediateActivity.class));
        type(huo, R.id.energy_immediate_money_et, "1000");
        tap(huo, R.id.energy_immediate_submit_bt);
        payPassword(InvestSteps.PAY_PASSWORD);
        // P2001 is the project the 活力宝 tab offers.
        assertSuccess(huo, u, "P2001", "1000");

        // 安稳计划: multiples of 1000
        FundImmediateActivity fund = open(FundImmediateActivity.class, fromDetail("5", "P5001", "3000"));
        until(() -> text(R.string.yue_immediate_num, "0").equals(textOf(fund, R.id.yue_immediate_bonds_number_tv)));
        // No amount is typed, so the 3000 from the detail screen, a multiple of 1000, is what is
        // invested.
        tap(fund, R.id.yue_immediate_submit_bt);
        payPassword(InvestSteps.PAY_PASSWORD);
        assertSuccess(fund, u, "P5001", "3000");
    }

    @Test
    public void investsWhenTheDetailWasOpenedWithoutAStartAmount() {
        // a page that opens the detail may pass no start amount; the step amount alone applies
        Store.User u = InvestSteps.user(true, true, "50000");
        Intent toYue = InvestSteps.detailIntent("1", "P1001", null);
        // detailIntent sets PROJECT_START_MONEY from the seed when no debt type is given. Removing
        // the extra reproduces an opening with no start amount.
        toYue.removeExtra(IntentCode.PROJECT_START_MONEY);
        YueImmediateActivity yue = open(YueImmediateActivity.class, investNow(toYue, "1000", YueImmediateActivity.class));
        until(() -> text(R.string.yue_immediate_num, "0").equals(textOf(yue, R.id.yue_immediate_bonds_number_tv)));
        tap(yue, R.id.yue_immediate_submit_bt);
        payPassword(InvestSteps.PAY_PASSWORD);
        assertSuccess(yue, u, "P1001", "1000");

        Intent toFund = InvestSteps.detailIntent("5", "P5001", null);
        toFund.removeExtra(IntentCode.PROJECT_START_MONEY);
        FundImmediateActivity fund = open(FundImmediateActivity.class, investNow(toFund, "2000", FundImmediateActivity.class));
        until(() -> text(R.string.yue_immediate_num, "0").equals(textOf(fund, R.id.yue_immediate_bonds_number_tv)));
        tap(fund, R.id.yue_immediate_submit_bt);
        payPassword(InvestSteps.PAY_PASSWORD);
        assertSuccess(fund, u, "P5001", "2000");
    }

    @Test
    public void theCouponLineShowsTheCouponsFaceValueAndWhatIsLeftOfIt() {
        Store.User u = InvestSteps.user(true, true, "50000");
        // The sguid prefix differs from the other test's coupon, so each test's coupon has its own
        // id.
        u.list("coupons").add(Store.map("sguid", "CF-" + u.phone, "ffcamount", "50", "fexchangerate", "0.01",
                "dexpirydate", "2027-06-30 23:59:59", "used", "0"));

        // 1% of 1000 is 10 of the 50 coupon; of 3000, 30
        YueImmediateActivity yue = open(YueImmediateActivity.class, fromDetail("1", "P1001", "1000"));
        until(() -> text(R.string.yue_immediate_num, "1").equals(textOf(yue, R.id.yue_immediate_bonds_number_tv)));
        tap(yue, R.id.yue_immediate_bonds_ll);
        Steps.find(dialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        until(() -> text(R.string.yue_immediate_cut, "10").equals(textOf(yue, R.id.yue_immediate_bonds_money_tv)));
        // The info line shows the face value and what remains: 50 − 10 = 40.
        assertEquals(text(R.string.yue_immediate_cut_info, "50", "40"), textOf(yue, R.id.yue_immediate_bonds_info_tv));
        type(yue, R.id.yue_immediate_money_et, "3000");
        // At 3000 the cut is 30, leaving 20 of the 50.
        assertEquals(text(R.string.yue_immediate_cut_info, "50", "20"), textOf(yue, R.id.yue_immediate_bonds_info_tv));

        // The Fund screen uses the same view ids as the Yue screen. Opened with 3000, it takes 30
        // off.
        FundImmediateActivity fund = open(FundImmediateActivity.class, fromDetail("5", "P5001", "3000"));
        until(() -> text(R.string.yue_immediate_num, "1").equals(textOf(fund, R.id.yue_immediate_bonds_number_tv)));
        tap(fund, R.id.yue_immediate_bonds_ll);
        Steps.find(dialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        until(() -> text(R.string.yue_immediate_cut, "30").equals(textOf(fund, R.id.yue_immediate_bonds_money_tv)));
        type(fund, R.id.yue_immediate_money_et, "4000");
        // 4000 takes 40 of the 50, leaving 10.
        assertEquals(text(R.string.yue_immediate_cut_info, "50", "10"), textOf(fund, R.id.yue_immediate_bonds_info_tv));
    }

    /** The investing screen the detail's "invest now" opens with the amount typed there. */
    static Intent fromDetail(String type, String uid, String amount) {
        // Type 1 maps to Yue, type 3 to Ding, and any other type (5 here) to Fund. The detail
        // intent carries no debt type, so the project's minimum becomes its start money.
        Class<?> screen = "1".equals(type) ? YueImmediateActivity.class : "3".equals(type)
                ? DingImmediateActivity.class : FundImmediateActivity.class;
        return investNow(InvestSteps.detailIntent(type, uid, null), amount, screen);
    }

    /** The investing screen "invest now" opens from the detail screen the intent opens. */
    static Intent investNow(Intent toDetail, String amount, Class<?> screen) {
        YueDetailActivity d = open(YueDetailActivity.class, toDetail);
        // Both conditions wait for the project's detail to finish loading. Only then is the amount
        // typed and the button tapped.
        until(() -> d.findViewById(R.id.yue_detail_investment_now_tv).isEnabled()
                && d.findViewById(R.id.yue_detail_bottom_rl).getVisibility() == android.view.View.VISIBLE);
        type(d, R.id.yue_detail_money_et, amount);
        tap(d, R.id.yue_detail_investment_now_tv);
        // Returns the intent the detail screen launched for the given screen class, not an
        // activity. Callers open it themselves.
        return started(d, screen);
    }

    /** The screen ends on the success screen with the stand-in's record of the investment. */
    static void assertSuccess(Activity screen, Store.User u, String projectId, String amount) {
        // The success screen is opened from the intent the investing screen launched, so its text
        // is the text the app would show.
        YueImmediateSuccessActivity done = open(YueImmediateSuccessActivity.class, started(screen, YueImmediateSuccessActivity.class));
        List<Map<String, Object>> investments = u.list("investments");
        // The newest record is taken as the last entry of the user's investments list.
        Map<String, Object> record = investments.get(investments.size() - 1);
        assertEquals(projectId, record.get("sinvestprojectid"));
        assertEquals(amount, record.get("finvestamount"));
        assertEquals(amount, textOf(done, R.id.immediate_estimate_success_total_hint_tv));
    }
}
