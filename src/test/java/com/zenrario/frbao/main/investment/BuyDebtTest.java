/*
 * Robolectric test that buys listed debts by going from the detail screen to the buy screen,
 * entering the pay password and reaching the success screen. It then checks the backend store's
 * user balance, the debt's bought amount and the user's latest investment record. fromDetail
 * drives the detail screen and returns the intent it started, amount parses money from a shown
 * text, and last reads the newest investment.
 */
package com.zenrario.frbao.main.investment;

import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.payPassword;
import static com.zenrario.frbao.Steps.requests;
import static com.zenrario.frbao.Steps.started;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.text;
import static com.zenrario.frbao.Steps.textOf;
import static com.zenrario.frbao.Steps.type;
import static com.zenrario.frbao.Steps.until;
import static com.zenrario.frbao.main.investment.InvestSteps.detail;
import static com.zenrario.frbao.main.investment.InvestSteps.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.main.investment.detail.YueDetailActivity;
import com.zenrario.frbao.main.investment.immediate.FundRangImmediateActivity;
import com.zenrario.frbao.main.investment.immediate.RangImmediateActivity;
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

/** Buying a listed debt, at a discount and of a 安稳计划 package. */
@RunWith(RobolectricTestRunner.class)
public class BuyDebtTest {

    @After
    public void tearDown() {
        Steps.end();
    }

    @Test
    public void buysADebtAtItsPriceAndAFundDebt() {
        Store.User u = InvestSteps.user(true, true, "30000");
        // The bought amount before the purchase, so the later check adds 1000 to whatever the seed
        // holds.
        String boughtBefore = str(InvestSteps.debt("D4001"), "fboughtamount");

        RangImmediateActivity rang = open(RangImmediateActivity.class, fromDetail("D4001", "1", "1000",
                RangImmediateActivity.class));
        // the 200 discount on 10000 is 20 on 1000
        String shownIncome = textOf(rang, R.id.rang_immediate_estimate_tv);
        assertEquals(text(R.string.yue_immediate_cut, "20"), textOf(rang, R.id.rang_more_type_money_tv));
        // The amount to pay is 1000 − 20 = 980.
        assertEquals(0, new BigDecimal("980").compareTo(amount(textOf(rang, R.id.rang_immediate_pay_money_cut_tv))));

        // not a multiple of 100: refused before sending
        int checks = requests("api/v1/hy/invest/checkUserStatus.do");
        type(rang, R.id.rang_immediate_money_et, "1050");
        tap(rang, R.id.rang_immediate_submit_bt);
        assertEquals(text(R.string.yue_immediate_percent_age, "100"), ShadowToast.getTextOfLatestToast());
        assertEquals(checks, requests("api/v1/hy/invest/checkUserStatus.do"));

        type(rang, R.id.rang_immediate_money_et, "1000");
        tap(rang, R.id.rang_immediate_submit_bt);
        payPassword(InvestSteps.PAY_PASSWORD);
        YueImmediateSuccessActivity done = open(YueImmediateSuccessActivity.class, started(rang, YueImmediateSuccessActivity.class));
        assertEquals("1000", textOf(done, R.id.immediate_estimate_success_total_hint_tv));
        // 30000 − 980 = 29020 is left after paying the discounted price.
        assertEquals(0, new BigDecimal("29020").compareTo(u.balance));
        assertEquals(new BigDecimal(boughtBefore).add(new BigDecimal(1000)).toPlainString(),
                str(InvestSteps.debt("D4001"), "fboughtamount"));
        Map<String, Object> record = last(u);
        assertEquals("D4001", record.get("sinvestprojectid"));
        assertEquals("4", record.get("iprojecttype"));
        assertEquals("980.00", record.get("fpayamount"));
        // the expected interest shown is the stand-in's: 1000 at 9% over the 4 monthly settlements left
        assertEquals("30.00", record.get("fexpectincome"));
        // The income shown before buying matches the 30 in the saved record.
        assertEquals(0, new BigDecimal("30").compareTo(amount(shownIncome)));

        // the package debt, at its face value
        FundRangImmediateActivity fund = open(FundRangImmediateActivity.class, fromDetail("D4002", "5", "2000",
                FundRangImmediateActivity.class));
        // No amount is typed: the 2000 carried over from the detail screen is used, and it is paid
        // in full (29020 − 2000 = 27020).
        tap(fund, R.id.rang_immediate_submit_bt);
        payPassword(InvestSteps.PAY_PASSWORD);
        started(fund, YueImmediateSuccessActivity.class);
        assertEquals(0, new BigDecimal("27020").compareTo(u.balance));
        assertEquals("D4002", last(u).get("sinvestprojectid"));
        // The record keeps the original project type 5 that was passed to the detail screen.
        assertEquals("5", last(u).get("ioriginalprojecttype"));
        assertTrue(new BigDecimal(String.valueOf(last(u).get("fexpectincome"))).signum() > 0);
    }

    /**
     * Opens the detail screen for a type-4 project with the debt id and original type, and waits
     * for the bottom bar to show before typing the amount and tapping buy. It returns the intent
     * started for the given screen.
     */
    static Intent fromDetail(String debtId, String originalType, String amount, Class<?> screen) {
        YueDetailActivity d = detail("4", debtId, originalType);
        until(() -> d.findViewById(R.id.yue_detail_bottom_rl).getVisibility() == android.view.View.VISIBLE);
        type(d, R.id.yue_detail_money_et, amount);
        tap(d, R.id.yue_detail_investment_now_tv);
        return started(d, screen);
    }

    /** The amount in a text such as "980.00元". */
    static BigDecimal amount(String shown) {
        // Strips every character that is neither a digit nor a dot, so "980.00元" becomes 980.00.
        return new BigDecimal(shown.replaceAll("[^0-9.]", ""));
    }

    /**
     * The last entry in the list is taken as the newest investment; an empty list makes get throw.
     */
    static Map<String, Object> last(Store.User u) {
        List<Map<String, Object>> investments = u.list("investments");
        return investments.get(investments.size() - 1);
    }
}
