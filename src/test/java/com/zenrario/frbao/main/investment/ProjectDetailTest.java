/*
 * Drives the investment area under Robolectric by opening activities, tapping views and checking
 * texts, started intents and hosted fragments on each project detail screen. The first test goes
 * from the list to a detail while logged out. It then sets up a user and checks that each product
 * type's invest-now button starts its own investing activity with the expected extras. The second
 * test rebuilds each kind of detail and expects the same name again. The third feeds WebView
 * callbacks straight to a record page's clients to check when its error view shows and hides.
 */
package com.zenrario.frbao.main.investment;

import static com.zenrario.frbao.Steps.fragment;
import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.started;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.textOf;
import static com.zenrario.frbao.Steps.type;
import static com.zenrario.frbao.Steps.until;
import static com.zenrario.frbao.main.investment.InvestSteps.detail;
import static com.zenrario.frbao.main.investment.InvestSteps.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.investment.detail.DebtDetailFragment;
import com.zenrario.frbao.main.investment.detail.DebtFundDetailFragment;
import com.zenrario.frbao.main.investment.detail.DingDetailFragment;
import com.zenrario.frbao.main.investment.detail.FundDetailFragment;
import com.zenrario.frbao.main.investment.detail.FundDetailRecordFragment;
import com.zenrario.frbao.main.investment.detail.YueDetailActivity;
import com.zenrario.frbao.main.investment.detail.YueDetailFragment;
import com.zenrario.frbao.main.investment.detail.YueDetailRecordFragment;
import com.zenrario.frbao.main.investment.immediate.DingImmediateActivity;
import com.zenrario.frbao.main.investment.immediate.FundImmediateActivity;
import com.zenrario.frbao.main.investment.immediate.FundRangImmediateActivity;
import com.zenrario.frbao.main.investment.immediate.HuoImmediateActivity;
import com.zenrario.frbao.main.investment.immediate.RangImmediateActivity;
import com.zenrario.frbao.main.investment.immediate.YueImmediateActivity;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.tools.GeneralUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A project's detail and record pages, and "invest now" to the right screen or to login. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailTest {

    @After
    public void tearDown() {
        Steps.end();
    }

    @Test
    public void detailsShowTheStandInsNumbersAndInvestNowOpensTheRightScreen() {
        // logged out: a row of the list opens the detail; "invest now" asks for login
        MainActivity main = open(MainActivity.class, null);
        tap(main, R.id.main_tab_investment_tv);
        // The condition checks both the fragment and its view for null, because the fragment can
        // be found before its view exists, and calling findViewById on a null view below would
        // throw.
        until(() -> fragment(main, InvestmentProjectFragment.class) != null
                && fragment(main, InvestmentProjectFragment.class).getView() != null);
        ListView lv = (ListView) fragment(main, InvestmentProjectFragment.class).getView().findViewById(R.id.investment_all_lv);
        // Rows arrive from a load that has not finished yet, so the row lookup waits for a
        // non-empty adapter, read through the list test's items helper.
        until(() -> InvestmentListsTest.items(lv).getCount() > 0);
        // The click is sent to the row's inner all_item_click_ll view rather than performed as a
        // list item click.
        InvestmentListsTest.row(lv, "P1001").findViewById(R.id.all_item_click_ll).performClick();
        // started hands back the intent main asked to start; it is then opened as a real activity
        // so the detail screen actually runs.
        Intent toDetail = started(main, YueDetailActivity.class);
        assertEquals("P1001", toDetail.getStringExtra(IntentCode.PROJECT_UID));
        YueDetailActivity yue = open(YueDetailActivity.class, toDetail);
        JsonObject p = InvestSteps.project("P1001");
        // Expected remaining amount is the planned gross amount minus the amount actually raised.
        // It is computed with BigDecimal so no float rounding enters, then passed through
        // GeneralUtils.textInt so it can be compared as text.
        String surplus = GeneralUtils.textInt(new java.math.BigDecimal(str(p, "fpregrossamount"))
                .subtract(new java.math.BigDecimal(str(p, "ffactraiseamount"))).toPlainString());
        // The money text is filled only once the project has loaded, so every check below runs
        // after this wait.
        until(() -> surplus.equals(textOf(yue, R.id.yue_detail_money_tv)));
        assertNotNull(fragment(yue, YueDetailFragment.class));
        assertNotNull(fragment(yue, YueDetailRecordFragment.class));
        assertEquals("悦月盈-企业经营贷1201", textOf(yue, R.id.yue_detail_name_tv));
        assertEquals("6", textOf(yue, R.id.yue_detail_time_tv));
        // The bottom bar with the amount field and button has to be visible, or the typing and tap
        // below would act on a hidden view.
        assertEquals(View.VISIBLE, yue.findViewById(R.id.yue_detail_bottom_rl).getVisibility());
        type(yue, R.id.yue_detail_money_et, "1000");
        tap(yue, R.id.yue_detail_investment_now_tv);
        // Logged out, typing 1000 and tapping invest now leads to the login screen instead of an
        // investing screen.
        started(yue, LoginActivity.class);
        // Closes everything from the logged-out part so the next part starts from a fresh
        // MainActivity.
        Steps.closeAll();

        // the energy product's detail sits on its tab; logged out it also asks for login
        MainActivity main2 = open(MainActivity.class, null);
        tap(main2, R.id.main_tab_investment_tv);
        // The test waits until the second tab shows the product's name before tapping it, so the
        // tap does not land on a tab that is still empty.
        until(() -> "活力宝".equals(textOf(main2, R.id.investment_tab_two_tv)));
        tap(main2, R.id.investment_tab_two_tv);
        // The name view is waited on separately because the fragment's content can still be empty
        // after the tab label is set.
        HuoFragment huo = fragment(main2, HuoFragment.class);
        until(() -> "活力宝".equals(textOf(huo.getView(), R.id.energy_home_name_tv)));
        huo.getView().findViewById(R.id.energy_home_submit_bt).performClick();
        started(main2, LoginActivity.class);

        // logged in, each product's "invest now" opens its own investing screen
        InvestSteps.user(true, true, "100000");
        MainActivity main3 = open(MainActivity.class, null);
        tap(main3, R.id.main_tab_investment_tv);
        until(() -> "活力宝".equals(textOf(main3, R.id.investment_tab_two_tv)));
        tap(main3, R.id.investment_tab_two_tv);
        HuoFragment huo3 = fragment(main3, HuoFragment.class);
        until(() -> "活力宝".equals(textOf(huo3.getView(), R.id.energy_home_name_tv)));
        huo3.getView().findViewById(R.id.energy_home_submit_bt).performClick();
        Intent toHuo = started(main3, HuoImmediateActivity.class);
        // The energy product's investing screen is keyed by project uid P2001.
        assertEquals("P2001", toHuo.getStringExtra(IntentCode.PROJECT_UID));

        // detail builds a YueDetailActivity for a product type and uid. The third argument is the
        // original product type: null here, and set only for the type 4 transfers below.
        YueDetailActivity yue2 = detail("1", "P1001", null);
        until(() -> surplus.equals(textOf(yue2, R.id.yue_detail_money_tv)));
        type(yue2, R.id.yue_detail_money_et, "1000");
        tap(yue2, R.id.yue_detail_investment_now_tv);
        Intent toYue = started(yue2, YueImmediateActivity.class);
        // The typed amount travels as text. The remaining amount is compared after the same
        // textInt formatting used to build surplus.
        assertEquals("1000", toYue.getStringExtra("YUE_IMMEDIATE_MONEY"));
        assertEquals(surplus, GeneralUtils.textInt(toYue.getStringExtra("YUE_IMMEDIATE_LAST_MONEY")));

        // Type 3 uses the same activity with the ding layout, so its name is read from
        // ding_detail_name_tv.
        YueDetailActivity ding = detail("3", "P3001", null);
        until(() -> "定期宝90天".equals(textOf(ding, R.id.ding_detail_name_tv)));
        assertNotNull(fragment(ding, DingDetailFragment.class));
        // No amount is typed for this product; tapping invest now alone must start
        // DingImmediateActivity with the uid.
        tap(ding, R.id.yue_detail_investment_now_tv);
        assertEquals("P3001", started(ding, DingImmediateActivity.class).getStringExtra(IntentCode.PROJECT_UID));

        YueDetailActivity fund = detail("5", "P5001", null);
        until(() -> "安稳计划180天".equals(textOf(fund, R.id.yue_detail_name_tv)));
        assertNotNull(fragment(fund, FundDetailFragment.class));
        assertNotNull(fragment(fund, FundDetailRecordFragment.class));
        tap(fund, R.id.yue_detail_investment_now_tv);
        started(fund, FundImmediateActivity.class);

        // Type 4 is a transfer. With original type 1 it shows DebtDetailFragment in the rang
        // layout, and its figures come from debt record D4001, not from a project.
        YueDetailActivity debt = detail("4", "D4001", "1");
        JsonObject d = InvestSteps.debt("D4001");
        until(() -> "悦月盈-企业经营贷1105(转让)".equals(textOf(debt, R.id.rang_detail_name_tv)));
        assertNotNull(fragment(debt, DebtDetailFragment.class));
        assertEquals(str(d, "fzrbj"), textOf(debt, R.id.rang_detail_total_money_tv));
        tap(debt, R.id.yue_detail_investment_now_tv);
        Intent toRang = started(debt, RangImmediateActivity.class);
        // The transfer's price goes to the investing screen as RANG_IMMEDIATE_MONEY, and the
        // screen type sent for an original type 1 transfer is 3.
        assertEquals(str(d, "ftransmoney"), toRang.getStringExtra("RANG_IMMEDIATE_MONEY"));
        assertEquals("3", toRang.getStringExtra("RANG_IMMEDIATE_TYPE"));

        // The same type 4 with original type 5 switches to the fund variants:
        // DebtFundDetailFragment for the details and FundRangImmediateActivity for investing.
        YueDetailActivity debtFund = detail("4", "D4002", "5");
        until(() -> "安稳计划180天(转让)".equals(textOf(debtFund, R.id.rang_detail_name_tv)));
        assertNotNull(fragment(debtFund, DebtFundDetailFragment.class));
        assertNotNull(fragment(debtFund, FundDetailRecordFragment.class));
        tap(debtFund, R.id.yue_detail_investment_now_tv);
        started(debtFund, FundRangImmediateActivity.class);
    }

    @Test
    public void aDetailScreenTheSystemRecreatesLoadsTheSameProject() {
        // a rotation recreates the screen and its pages through their empty constructors
        recreated("1", "P1001", null, R.id.yue_detail_name_tv, "悦月盈-企业经营贷1201");
        recreated("3", "P3001", null, R.id.ding_detail_name_tv, "定期宝90天");
        recreated("5", "P5001", null, R.id.yue_detail_name_tv, "安稳计划180天");
        // Transfers pass their original type too, so the rebuilt screen still picks the layout
        // that holds the expected name view.
        recreated("4", "D4001", "1", R.id.rang_detail_name_tv, "悦月盈-企业经营贷1105(转让)");
        recreated("4", "D4002", "5", R.id.rang_detail_name_tv, "安稳计划180天(转让)");
    }

    @Test
    public void aRecordPageThatFailedKeepsTheErrorViewUntilTheRetryThoughTheOtherPageFinishesFirst() {
        // The record page of this type 1 detail holds two WebViews, and its error view has to
        // reflect both of them.
        YueDetailActivity yue = detail("1", "P1001", null);
        View record = fragment(yue, YueDetailRecordFragment.class).getView();
        WebView one = record.findViewById(R.id.web_view_helper_web_one);
        WebView two = record.findViewById(R.id.web_view_helper_web_two);
        // The last loaded URLs are handed back to the callbacks so each one matches the page its
        // view really loaded.
        String urlOne = shadowOf(one).getLastLoadedUrl();
        String urlTwo = shadowOf(two).getLastLoadedUrl();
        // Calling the clients directly fixes the order of events: one fails, two finishes, then
        // one finishes as well.
        shadowOf(one).getWebViewClient().onReceivedError(one, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", urlOne);
        shadowOf(two).getWebViewClient().onPageFinished(two, urlTwo);
        // A page that failed still gets onPageFinished afterwards; the assertion checks that
        // neither this finish nor the other page's finish clears the error.
        shadowOf(one).getWebViewClient().onPageFinished(one, urlOne);
        assertEquals(View.VISIBLE, record.findViewById(R.id.error_view).getVisibility());

        // The retry click starts over. After both pages finish with no error, the error view must
        // be gone.
        record.findViewById(R.id.error_view_click_tv).performClick();
        shadowOf(one).getWebViewClient().onPageFinished(one, urlOne);
        shadowOf(two).getWebViewClient().onPageFinished(two, urlTwo);
        assertEquals(View.GONE, record.findViewById(R.id.error_view).getVisibility());
    }

    /**
     * Builds the detail through a controller so it can be recreated. c.get() is read inside each
     * condition because after recreate() it returns the new activity instance, not the one the
     * first wait saw.
     */
    private static void recreated(String type, String uid, String debtOriginalType, int nameId, String name) {
        ActivityController<YueDetailActivity> c = Steps.controller(YueDetailActivity.class,
                InvestSteps.detailIntent(type, uid, debtOriginalType));
        until(() -> name.equals(textOf(c.get(), nameId)));
        c.recreate();
        until(() -> name.equals(textOf(c.get(), nameId)));
    }
}
