/*
 * Checks the money area's jobs end to end under Robolectric. Each test seeds a user, holdings or
 * fund flows through MoneySteps, opens the screen where the job starts and waits through
 * TestBackend for replies. It then checks texts, started activities and the user's stored state.
 * Lists are read through MoneySteps.wrapped, and rows are tapped through tapRow, which builds the
 * row view for the matching bean and clicks it. Paging tests call the scroll callbacks by hand and
 * count requests to an endpoint to prove each page is asked for once, and several tests rebuild a
 * screen through its controller to check it reloads from its intent.
 */
package com.zenrario.frbao.main.money;

import static com.zenrario.frbao.Steps.closeAll;
import static com.zenrario.frbao.Steps.end;
import static com.zenrario.frbao.Steps.follow;
import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.payPassword;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.text;
import static com.zenrario.frbao.Steps.textOf;
import static com.zenrario.frbao.Steps.texts;
import static com.zenrario.frbao.Steps.type;
import static com.zenrario.frbao.main.money.MoneySteps.holding;
import static com.zenrario.frbao.main.money.MoneySteps.rows;
import static com.zenrario.frbao.main.money.MoneySteps.wrapped;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.bean.money.MoneyRecordBean;
import com.zenrario.frbao.bean.money.MyInvestBean;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.money.experience.ExperienceListActivity;
import com.zenrario.frbao.main.money.experience.ExperienceProjectActy;
import com.zenrario.frbao.main.money.experience.ExperienceSuccessActy;
import com.zenrario.frbao.main.money.moneyinvest.AlreadySquareActivity;
import com.zenrario.frbao.main.money.moneyinvest.AlreadySquareProjectDetailActivity;
import com.zenrario.frbao.main.money.moneyinvest.MyInvestActivity;
import com.zenrario.frbao.main.money.moneyinvest.MyInvestHuoLiBaoDetailActivity;
import com.zenrario.frbao.main.money.moneyinvest.MyInvestprojectDetailActivity;
import com.zenrario.frbao.main.money.moneyinvest.fund.MyInvestAssetDetailActicity;
import com.zenrario.frbao.main.money.redemptionofhuolibao.RedemptionActivity;
import com.zenrario.frbao.main.money.redemptionofhuolibao.RedemptionSuccessActivity;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.server.BackendServer;
import com.zenrario.frbao.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Map;

/** The jobs of the money area, each from the screen the user starts it on. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    @After
    public void tearDown() {
        end();
    }

    /**
     * Finds the money tab among the main activity's support fragments. An AssertionError is thrown
     * when none is attached, so a test never goes on with a null tab.
     */
    private static MoneyFragment moneyTab(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoneyFragment) {
                return (MoneyFragment) f;
            }
        }
        throw new AssertionError("no money tab");
    }

    private static Intent moneyTabIntent() {
        // The YUE_DETAIL_POP extra with the value YUE_DETAIL_POP_MONEY is what these tests use to
        // open MainActivity on the money tab, where moneyTab is expected to find its fragment.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_MONEY");
    }

    /** Taps the list row that shows the bean for which the condition holds. */
    private static void tapRow(ListView lv, int clickId, java.util.function.Predicate<Object> which) {
        // This is the list's own adapter. If the list has header or footer views, ListView hands
        // back the wrapping adapter, so index i is the same position performItemClick expects.
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object item = a.getItem(i);
            // Null items are skipped so the predicate never sees null. The first match wins, and
            // later matching rows are never tapped.
            if (item != null && which.test(item)) {
                // A fresh row view is built with no recycled view. It is not attached to the list,
                // but clicks on it still run whatever listeners getView set.
                View row = a.getView(i, null, lv);
                // A clickId of 0 means a list item click, routed to the list's item click
                // listener; any other id clicks that child view inside the row.
                if (clickId == 0) {
                    lv.performItemClick(row, i, a.getItemId(i));
                } else {
                    row.findViewById(clickId).performClick();
                }
                return;
            }
        }
        // Reached only when no item matched, so a missing row fails the test instead of quietly
        // doing nothing.
        throw new AssertionError("no such row");
    }

    @Test
    public void moneyTabShowsTheUsersTotalsAndAssetManagementListsTheItems() {
        // This first part seeds no user through MoneySteps, and the tab is expected in its
        // logged-out form, with the login header shown and the figures hidden.
        TestBackend.server();
        MainActivity main = open(MainActivity.class, moneyTabIntent());
        View tab = moneyTab(main).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.money_nologinTop_rl).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.money_loginTop_ll).getVisibility());
        // The login button on the logged-out header has to lead to LoginActivity. closeAll clears
        // it before the logged-in part.
        tab.findViewById(R.id.money_login_bn).performClick();
        Steps.started(main, LoginActivity.class);
        closeAll();

        // Balance 1234.56 plus two holdings of 10000 and 2000. The last two holding arguments are
        // days held and days still to run, as the interest figure below bears out.
        Store.User u = MoneySteps.user("1234.56");
        holding(u, "P1001", "悦月盈-企业经营贷1201", "1", "10000", "0.09", 40, 143);
        holding(u, "P3001", "定期宝", "3", "2000", "0.07", 10, 80);
        main = open(MainActivity.class, moneyTabIntent());
        View logged = moneyTab(main).getView();
        TestBackend.waitFor(() -> "1234.56".equals(textOf(logged, R.id.money_moneyCanUse_tv)));
        assertEquals(View.GONE, logged.findViewById(R.id.money_nologinTop_rl).getVisibility());
        // Total assets are 1234.56 + 10000 + 2000 = 13234.56, and the investment count is the two
        // holdings.
        assertEquals("13234.56", textOf(logged, R.id.money_totalAssets_tv));
        assertEquals("2", textOf(logged, R.id.money_investInfo_tv));
        // 8888.00 of experience gold shows though none was seeded here; the experience list test
        // finds the same amount for a fresh user.
        assertEquals("8888.00元", textOf(logged, R.id.money_experience_tv));
        // interest to come: 10000 × 9% × 143 / 365 + 2000 × 7% × 80 / 365, each to the cent below
        assertEquals("383.28", textOf(logged, R.id.money_predictEarn_tv));

        // Asset management splits the total by product: 10000.00 in the type 1 product and 2000.00
        // in the type 3 one. The amount invested, 10000 + 2000, prints as 12000.0 with no
        // two-decimal formatting.
        logged.findViewById(R.id.money_toAssetManage_ll).performClick();
        AssetManagementActivity assets = follow(main, AssetManagementActivity.class);
        TestBackend.waitFor(() -> "10000.00".equals(textOf(assets, R.id.money_yue1_tv)));
        assertEquals("2000.00", textOf(assets, R.id.tvDing1));
        assertEquals("13234.56", textOf(assets, R.id.money_totalAssert_tv));
        assertEquals("12000.0", textOf(assets, R.id.money_investing_tv));
    }

    @Test
    public void recordsListTheFundFlowsPageByPageAndAWithdrawalShowsItsProgress() {
        // Eleven deposits of 100.00 on consecutive days, one withdrawal of 200.00 still in
        // progress, and a 1000 investment make 13 rows. The holding shows up as a -1000.0 flow.
        Store.User u = MoneySteps.user("500");
        for (int i = 0; i < 11; i++) {
            MoneySteps.flow(u, "1", 20 + i, "100.00", "0", "");
        }
        MoneySteps.flow(u, "2", 1, "0", "200.00", "处理中");
        holding(u, "P1001", "悦月盈-企业经营贷1201", "1", "1000", "0.09", 5, 100);

        RecordActivity records = open(RecordActivity.class);
        ListView lv = records.findViewById(R.id.money_record_lv);
        // Pages hold 10 rows, so the first load stops at 10 of the 13.
        TestBackend.waitFor(() -> wrapped(lv).getCount() == 10);
        String page1 = rows(lv);
        assertTrue(page1, page1.contains("-200.0"));
        assertTrue(page1, page1.contains("-1000.0"));
        assertTrue(page1, page1.contains("+100.0"));

        // The activity's scroll callbacks are called by hand. A scroll with every row visible,
        // followed by the idle state, triggers the next page and brings the count to 13.
        records.onScroll(lv, 0, lv.getCount(), lv.getCount());
        records.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestBackend.waitFor(() -> wrapped(lv).getCount() == 13);

        // Picks the withdrawal row by its receipt type 2 and clicks it as a list item. Its detail
        // shows the progress text stored with the flow.
        tapRow(lv, 0, o -> o instanceof MoneyRecordBean && "2".equals(((MoneyRecordBean) o).getIsourcereceipttype()));
        WithDrawRecordActivity withdrawal = follow(records, WithDrawRecordActivity.class);
        assertEquals("处理中", textOf(withdrawal, R.id.withdrwa_tx_progressInfo));
    }

    @Test
    public void recordsRefreshedThenScrolledLoadEachNextPageOnce() {
        Store.User u = MoneySteps.user("500");
        // 25 flows give pages of 10, 10 and 5.
        for (int i = 0; i < 25; i++) {
            MoneySteps.flow(u, "1", 20 + i, "100.00", "0", "");
        }
        RecordActivity records = open(RecordActivity.class);
        ListView lv = records.findViewById(R.id.money_record_lv);
        TestBackend.waitFor(() -> wrapped(lv).getCount() == 10);

        // Keeps the first bean on screen. The refresh counts as done when position 0 holds a
        // different object, since the new reply brings new bean instances.
        Object shown = wrapped(lv).getItem(0);
        records.onHeaderRefresh(null);
        TestBackend.waitFor(() -> wrapped(lv).getItem(0) != shown);
        Object refreshed = wrapped(lv).getItem(0);
        // Scrolling after a refresh must load page two of the refreshed list. The wait ends when
        // the count changes or the list is replaced, and the count must then be exactly 20,
        // neither page one again nor more.
        records.onScroll(lv, 0, lv.getCount(), lv.getCount());
        records.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestBackend.waitFor(() -> wrapped(lv).getCount() != 10 || wrapped(lv).getItem(0) != refreshed);
        assertEquals(20, wrapped(lv).getCount());

        // a second stop at the bottom before the page arrives asks for nothing more
        int asked = Steps.requests("api/v1/hy/wealth/fundSerialList.do");
        records.onScroll(lv, 0, lv.getCount(), lv.getCount());
        records.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        records.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestBackend.waitFor(() -> wrapped(lv).getCount() >= 25);
        assertEquals(asked + 1, Steps.requests("api/v1/hy/wealth/fundSerialList.do"));
        assertEquals(25, wrapped(lv).getCount());
    }

    @Test
    public void aPageThatCameBackWhileARowWasOpenLoadsOnTheNextScroll() {
        // Twelve equal holdings give a first page of 10 and a second page of 2.
        Store.User u = MoneySteps.user("100");
        for (int i = 0; i < 12; i++) {
            holding(u, "P1001", "悦月盈-企业经营贷1201", "1", "100", "0.09", 40, 143);
        }
        MyInvestActivity invest = open(MyInvestActivity.class);
        ListView lv = invest.findViewById(R.id.investment_all_lv);
        TestBackend.waitFor(() -> wrapped(lv).getCount() == 10);
        String path = "api/v1/hy/wealth/queryinvestRecordByType.do";
        int asked = Steps.requests(path);
        // Here the scroll events go through the listener set on the ListView, read from its
        // shadow, rather than through methods of the activity.
        AbsListView.OnScrollListener scroll = org.robolectric.Shadows.shadowOf(lv).getOnScrollListener();
        scroll.onScroll(lv, 0, lv.getCount(), lv.getCount());
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

        // page 2 comes back while the row's detail is in front, and is ignored there
        tapRow(lv, R.id.money_myInvestItemAll_ll, o -> o instanceof MyInvestBean);
        // The next started activity is opened by hand so the detail really is in front while the
        // page request is answered.
        MyInvestprojectDetailActivity project = open(MyInvestprojectDetailActivity.class,
                org.robolectric.Shadows.shadowOf(invest).getNextStartedActivity());
        // The wait needs both exactly one new page request and the loaded detail, so the page-2
        // reply has come back while the detail was shown.
        TestBackend.waitFor(() -> Steps.requests(path) == asked + 1
                && textOf(project, R.id.money_investName_tv).contains("1201"));
        // Back on the list, one more scroll to the bottom has to bring the list to all 12 rows.
        Steps.back(invest);
        scroll.onScroll(lv, 0, lv.getCount(), lv.getCount());
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestBackend.waitFor(() -> wrapped(lv).getCount() == 12);
    }

    @Test
    public void myInvestmentsListByTypeAndStateAndEachOpensItsDetail() {
        Store.User u = MoneySteps.user("100");
        // Four holdings; P1002 has -5 days to run, so it counts as settled. It stays out of the
        // current list and out of the 18000.00 total (10000 + 3000 + 5000).
        holding(u, "P1001", "悦月盈-企业经营贷1201", "1", "10000", "0.09", 40, 143);
        holding(u, "P2001", "活力宝", "2", "3000", "0.06", 10, 20);
        holding(u, "P5001", "安稳计划", "5", "5000", "0.08", 30, 60);
        holding(u, "P1002", "悦月盈-个人消费贷1202", "1", "800", "0.08", 100, -5);

        MyInvestActivity invest = open(MyInvestActivity.class);
        ListView lv = invest.findViewById(R.id.investment_all_lv);
        TestBackend.waitFor(() -> wrapped(lv).getCount() == 3);
        assertEquals("18000.00", textOf(invest, R.id.money_investAll_tv));
        String list = rows(lv);
        assertTrue(list, list.contains("悦月盈-企业经营贷1201") && list.contains("活力宝") && list.contains("安稳计划"));
        assertTrue(list, !list.contains("1202"));

        // Each product type opens its own detail: type 1 opens MyInvestprojectDetailActivity, type
        // 2 opens MyInvestHuoLiBaoDetailActivity and type 5 opens MyInvestAssetDetailActicity.
        tapRow(lv, R.id.money_myInvestItemAll_ll, o -> o instanceof MyInvestBean && "1".equals(((MyInvestBean) o).getIprojecttype()));
        MyInvestprojectDetailActivity project = follow(invest, MyInvestprojectDetailActivity.class);
        TestBackend.waitFor(() -> textOf(project, R.id.money_investName_tv).contains("悦月盈-企业经营贷1201"));
        assertEquals("10000.0", textOf(project, R.id.money_investMoney_tv));

        tapRow(lv, R.id.money_myInvestItemAll_ll, o -> o instanceof MyInvestBean && "2".equals(((MyInvestBean) o).getIprojecttype()));
        MyInvestHuoLiBaoDetailActivity huo = follow(invest, MyInvestHuoLiBaoDetailActivity.class);
        TestBackend.waitFor(() -> "3000.0".equals(textOf(huo, R.id.money_investMoney_tv)));

        tapRow(lv, R.id.money_myInvestItemAll_ll, o -> o instanceof MyInvestBean && "5".equals(((MyInvestBean) o).getIprojecttype()));
        MyInvestAssetDetailActicity pkg = follow(invest, MyInvestAssetDetailActicity.class);
        // The name view is checked for null first, so the condition is simply false until that
        // view exists instead of failing in textOf.
        TestBackend.waitFor(() -> pkg.findViewById(R.id.money_investName_tv) != null
                && textOf(pkg, R.id.money_investName_tv).contains("安稳计划"));

        // The settled tab lists only P1002, and its row opens the settled project detail.
        tap(invest, R.id.money_jq_tv);
        AlreadySquareActivity settled = follow(invest, AlreadySquareActivity.class);
        ListView done = settled.findViewById(R.id.money_record_lv);
        TestBackend.waitFor(() -> wrapped(done).getCount() == 1);
        tapRow(done, R.id.money_myInvestItemAll_ll, o -> o instanceof MyInvestBean);
        AlreadySquareProjectDetailActivity detail = follow(settled, AlreadySquareProjectDetailActivity.class);
        TestBackend.waitFor(() -> textOf(detail, R.id.money_investName_tv).contains("1202"));
    }

    @Test
    public void aSettledTransferOfAnAssetPackageOpensTheAssetDetail() {
        Store.User u = MoneySteps.user("100");
        // A settled type 4 holding whose original project type is 5, set on the map holding
        // returns.
        holding(u, "P5001", "安稳计划", "4", "5000", "0.08", 100, -5).put("ioriginalprojecttype", "5");

        AlreadySquareActivity settled = open(AlreadySquareActivity.class);
        ListView done = settled.findViewById(R.id.money_record_lv);
        TestBackend.waitFor(() -> wrapped(done).getCount() == 1);
        tapRow(done, R.id.money_myInvestItemAll_ll, o -> o instanceof MyInvestBean);
        // For a transfer of a package, the asset detail is started with type 6, not the 5 of a
        // package held directly.
        assertEquals("6", Steps.started(settled, MyInvestAssetDetailActicity.class).getStringExtra("type"));
    }

    @Test
    public void theAssetDetailShowsItsHoldingAgainWhenTheScreenIsRebuilt() {
        Store.User u = MoneySteps.user("100");
        String id = (String) holding(u, "P5001", "安稳计划", "5", "5000", "0.08", 30, 60).get("sguid");
        // The intent carries every extra the asset detail gets here, with the holding's sguid as
        // both recordId and assest_recordId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInvestAssetDetailActicity.class)
                .putExtra("INVEST_TRANSFER", "0").putExtra("status", "1").putExtra("INVEST_PROJECT_STATE", "10")
                .putExtra("type", "5").putExtra("recordId", id).putExtra("assest_recordId", id).putExtra("sinvestprojectid", "P5001");
        org.robolectric.android.controller.ActivityController<MyInvestAssetDetailActicity> screen =
                Steps.controller(MyInvestAssetDetailActicity.class, intent);
        // recreate() rebuilds the activity, and screen.get() then returns the new instance, which
        // has to load the holding from its intent again.
        screen.recreate();
        MyInvestAssetDetailActicity pkg = screen.get();
        TestBackend.waitFor(() -> pkg.findViewById(R.id.money_investName_tv) != null
                && textOf(pkg, R.id.money_investName_tv).contains("安稳计划"));
        android.webkit.WebView record = pkg.findViewById(R.id.web_view_record);
        // The record page URL has to carry the holding id as projectId. The trailing & makes the
        // whole id match, not just a prefix of a longer value.
        assertTrue(org.robolectric.Shadows.shadowOf(record).getLastLoadedUrl().contains("projectId=" + id + "&"));
    }

    @Test
    public void redeemingPartOfAHuoLiBaoHoldingRaisesTheBalance() {
        Store.User u = MoneySteps.user("100");
        // A HuoLiBao holding of 1000 next to a balance of 100.
        Map<String, Object> huo = holding(u, "P2001", "活力宝", "2", "1000", "0.06", 10, 20);

        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), MyInvestHuoLiBaoDetailActivity.class)
                .putExtra("status", "1").putExtra("recordId", (String) huo.get("sguid"));
        MyInvestHuoLiBaoDetailActivity detail = open(MyInvestHuoLiBaoDetailActivity.class, detailIntent);
        // The redeem button is tapped only after it turns enabled.
        TestBackend.waitFor(() -> detail.findViewById(R.id.money_investgetback_tv).isEnabled());
        tap(detail, R.id.money_investgetback_tv);
        RedemptionActivity redeem = follow(detail, RedemptionActivity.class);

        // Redeeming 950 of the 1000 would leave 50; it is refused with a toast naming 100, before
        // any pay password is asked.
        type(redeem, R.id.money_withdrawAmount_cet, "950");
        tap(redeem, R.id.money_comfirmRedemption_bn);
        assertEquals(text(R.string.money_redemption_set, "100"), ShadowToast.getTextOfLatestToast());

        // 300 leaves 700 and passes. After the pay password, the success screen shows 300.0
        // redeemed and 700.0 left, and the balance is 100 + 300 = 400. compareTo is used so the
        // scale of u.balance does not matter.
        type(redeem, R.id.money_withdrawAmount_cet, "300");
        tap(redeem, R.id.money_comfirmRedemption_bn);
        payPassword(MoneySteps.PAY_PASSWORD);
        RedemptionSuccessActivity success = follow(redeem, RedemptionSuccessActivity.class);
        assertEquals("300.0", textOf(success, R.id.money_successRedemption_tv));
        assertEquals("700.0", textOf(success, R.id.money_LeftCanUse_tv));
        assertEquals(0, new BigDecimal("400").compareTo(u.balance));
    }

    @Test
    public void experienceGoldIsListedInvestedInTheProjectAndConfirmed() {
        // A user with a zero balance still has one experience gold row of 8888.00.
        Store.User u = MoneySteps.user("0");
        ExperienceListActivity list = open(ExperienceListActivity.class);
        ListView lv = list.findViewById(R.id.money_experience_lv);
        TestBackend.waitFor(() -> wrapped(lv).getCount() == 1);
        String row = rows(lv);
        assertTrue(row, row.contains("8888.00"));

        // The predicate accepts any item, so the first non-null row is tapped through its
        // experience_twotv_ll child.
        tapRow(lv, R.id.experience_twotv_ll, o -> true);
        ExperienceProjectActy project = follow(list, ExperienceProjectActy.class);
        // Both the submit label and the visible bottom bar have to be ready before the invest tap.
        TestBackend.waitFor(() -> text(R.string.project_item_submit).equals(textOf(project, R.id.money_try_invest_bn))
                && project.findViewById(R.id.experience_bottom_ll).getVisibility() == View.VISIBLE);
        assertEquals("8888.00", textOf(project, R.id.experience_try_money_tv));
        assertTrue(texts(project), texts(project).contains("新手体验标"));

        tap(project, R.id.money_try_invest_bn);
        ExperienceSuccessActy success = follow(project, ExperienceSuccessActy.class);
        assertEquals(text(R.string.try_success_hint, "8888.00"), textOf(success, R.id.immediate_estimate_success_hint_tv));
        // After confirming, the stored experience gold record's tyjStatus has become 2.
        assertEquals("2", ((Map<?, ?>) u.list("experienceGold").get(0)).get("tyjStatus"));
    }

    @Test
    public void theExperienceProjectShowsAgainWhenTheScreenIsRebuilt() {
        // Only the project id is given, so the rebuilt screen has to load the project and show its
        // bottom bar again from that id alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExperienceProjectActy.class)
                .putExtra("EXPERIENCE_PROJECT_ID", "TYJ9001");
        org.robolectric.android.controller.ActivityController<ExperienceProjectActy> screen =
                Steps.controller(ExperienceProjectActy.class, intent);
        screen.recreate();
        ExperienceProjectActy project = screen.get();
        TestBackend.waitFor(() -> texts(project).contains("新手体验标")
                && project.findViewById(R.id.experience_bottom_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void openingTheCustodyAccountChecksTheDataAndMarksTheUserOpened() {
        TestBackend.server();
        // A new phone with no custody account; logging in leads straight to
        // ForceOpenCunGuanActivity.
        Store.User u = TestBackend.user(TestBackend.newPhone(), MoneySteps.PASSWORD);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_phone_et, u.phone);
        type(login, R.id.login_password_et, MoneySteps.PASSWORD);
        tap(login, R.id.login_submit_bt);
        ForceOpenCunGuanActivity force = follow(login, ForceOpenCunGuanActivity.class);
        type(force, R.id.real_name_et, "陈静");
        type(force, R.id.id_num_et, "110101199003071233");
        type(force, R.id.bank_et, "6222020200112233445");
        type(force, R.id.phone_et, u.phone);
        // chooseFirstBank is called before submitting so the form carries a bank.
        MoneySteps.chooseFirstBank(force);
        tap(force, R.id.login_submit_bt);
        // Success is read off the server-side user: custody opened, the real name stored and
        // realNamed set.
        TestBackend.waitFor(() -> u.custodyOpened);
        assertEquals("陈静", u.realName);
        assertTrue(u.realNamed);
    }
}
