/*
 * Checks the investment tab's pages under Robolectric against the shared test backend, opening
 * MainActivity and tapping through the type tabs. The tests change the backend seed's projects and
 * types to force extra pages or extra types, and tearDown puts the saved copies back. They check
 * paging on scroll, pull to refresh, countdowns ticking on the main looper, and raised-share
 * progress. They also check that a second load request during a load is dropped, that a late debt
 * reply does not overwrite a newer order, and that a type without a tab still gets its own page.
 */
package com.zenrario.frbao.main.investment;

import static com.zenrario.frbao.Steps.fragment;
import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.text;
import static com.zenrario.frbao.Steps.textOf;
import static com.zenrario.frbao.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.investment.InvestmentProjects;
import com.zenrario.frbao.bean.investment.RangDebtList;
import com.zenrario.frbao.bean.investment.RangResponse;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.view.EnergyRoundProgressBar;
import com.zenrario.frbao.view.PercentProgressBar;
import com.zenrario.frbao.view.PullToRefreshView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The investment tab's pages, paging, pull to refresh, countdowns and progress. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentListsTest {

    /**
     * Deep copies taken by keepSeed before a test edits the seed; null means the test left that
     * part of the seed alone.
     */
    private JsonArray savedProjects;
    private JsonArray savedTypes;
    /**
     * Incremented from the network thread and read by the test thread, hence atomic.
     */
    private final AtomicInteger debtReplies = new AtomicInteger();

    /** Counts the debt-list replies on the network thread, once the screens have been handed them. */
    public void onEvent(BaseResponse event) {
        // Only replies tagged with the debt-list response class count, so other network replies
        // posted on the bus are ignored.
        if (event instanceof NetResponseEvent
                && RangResponse.class.getName().equals(((NetResponseEvent) event).getTag())) {
            debtReplies.incrementAndGet();
        }
    }

    @After
    public void tearDown() {
        // Only the test that compares debt replies registers, so the check keeps unregister from
        // running for the others.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Steps.closeAll();
        // Restores under the store's lock, as the edits were made, so no server thread reads a
        // half-restored seed.
        synchronized (TestBackend.server().store) {
            if (savedProjects != null) {
                TestBackend.server().store.seed.add("projects", savedProjects);
            }
            if (savedTypes != null) {
                TestBackend.server().store.seed.add("projectTypes", savedTypes);
            }
        }
        RuntimeEnvironment.application = null;
    }

    @Test
    public void eachListLoadsPagesRefreshesAndCountsDown() {
        // eight more enterprise projects so that the "all" list has a second page
        synchronized (TestBackend.server().store) {
            JsonArray projects = keepSeed();
            // Thirteen projects then pass the "all" filter, so with ten per page the second page
            // holds three rows.
            for (int i = 0; i < 8; i++) {
                JsonObject p = InvestSteps.project("P1001").deepCopy();
                p.addProperty("sguid", "P19" + i);
                p.addProperty("sprojectname", "悦月盈-企业经营贷19" + i);
                projects.add(p);
            }
        }
        // Start time for the countdown bounds; the list ticks its countdowns down from the moment
        // it starts.
        long opened = SystemClock.uptimeMillis();
        MainActivity main = open(MainActivity.class, null);
        tap(main, R.id.main_tab_investment_tv);
        until(() -> "转让专区".equals(textOf(main, R.id.investment_rang_tv)));
        assertEquals("全部", textOf(main, R.id.investment_all_tv));
        assertEquals("悦月盈", textOf(main, R.id.investment_tab_one_tv));
        assertEquals("活力宝", textOf(main, R.id.investment_tab_two_tv));
        assertEquals("定期宝", textOf(main, R.id.investment_tab_three_tv));

        // the first page of "all" loads by itself, the next one on scrolling to the end
        InvestmentProjectFragment all = fragment(main, InvestmentProjectFragment.class);
        ListView lv = (ListView) all.getView().findViewById(R.id.investment_all_lv);
        until(() -> items(lv).getCount() == 10);
        // Reports the last row as visible and the scroll as settled, as a fling to the end would,
        // which requests the next page.
        all.onScroll(lv, 0, lv.getCount(), lv.getCount());
        all.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until(() -> items(lv).getCount() == 13);

        // progress from the stand-in's raised amount; the project not open yet counts down each second
        View open = row(lv, "P1001");
        JsonObject p1001 = InvestSteps.project("P1001");
        // Expected progress in percent: 100 × raised ÷ gross, e.g. 40000 of 100000 gives 40.
        float raised = 100f * Float.parseFloat(InvestSteps.str(p1001, "ffactraiseamount"))
                / Float.parseFloat(InvestSteps.str(p1001, "fpregrossamount"));
        assertEquals(raised, ((EnergyRoundProgressBar) open.findViewById(R.id.all_item_progress)).getProgress(), 0.01f);
        InvestmentProjects soon = item(lv, "P1002");
        double left = Double.parseDouble(soon.getCountdown());
        // the reply's own dates give the countdown (to the second); the list has ticked it down
        // once as each of its two pages arrived and once a second since
        long given = (millis(soon.getDeploydate()) - millis(soon.getServertime())) / 1000;
        long ticked = (SystemClock.uptimeMillis() - opened) / 1000;
        // The upper bound allows one second of rounding; the lower bound allows two ticks for the
        // two pages, one per elapsed second, and one more. E.g. given 3600 with one second passed
        // gives 3596 to 3601.
        assertTrue(left + " of " + given, left <= given + 1 && left >= given - 2 - ticked - 1);
        View soonRow = row(lv, "P1002");
        assertEquals(GeneralUtils.splitToSecondTime(soon.getCountdown()), textOf(soonRow, R.id.all_item_progress_text_one_tv));
        assertEquals(text(R.string.investment_all_tag_five), textOf(soonRow, R.id.all_item_progress_text_two_tv));
        // Three seconds of main-looper time should tick the countdown down by exactly three.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left - 3, Double.parseDouble(item(lv, "P1002").getCountdown()), 0.001);

        // pulling refreshes from page one with what has been raised since
        synchronized (TestBackend.server().store) {
            // Raising the amount under the store lock; the refreshed reply then carries the new
            // share, read from the list as "0.6".
            InvestSteps.project("P1001").addProperty("ffactraiseamount", "60000");
        }
        ((PullToRefreshView) all.getView().findViewById(R.id.list_pull_refresh_view)).headerRefreshing();
        until(() -> "0.6".equals(item(lv, "P1001").getFprogress()));
        // A refresh starts again from page one, so the thirteen rows shrink to ten.
        assertEquals(10, items(lv).getCount());

        // 悦月盈: enterprise loans (P1001 and the eight added)
        tap(main, R.id.investment_tab_one_tv);
        YueFragment yue = fragment(main, YueFragment.class);
        ListView yueLv = (ListView) yue.getView().findViewById(R.id.investment_all_lv);
        // Nine enterprise projects: P1001 and its eight copies.
        until(() -> items(yueLv).getCount() == 9);
        // personal loans: the one not open yet, its countdown ticking through the activity's handler
        yueLv.findViewById(R.id.investment_yue_personal_tv).performClick();
        until(() -> items(yueLv).getCount() == 1 && "P1002".equals(((InvestmentProjects) items(yueLv).getItem(0)).getSguid()));
        double yueLeft = Double.parseDouble(item(yueLv, "P1002").getCountdown());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(yueLeft - 2, Double.parseDouble(item(yueLv, "P1002").getCountdown()), 0.001);

        // 活力宝: its one project, the progress bar running up to the raised share
        tap(main, R.id.investment_tab_two_tv);
        HuoFragment huo = fragment(main, HuoFragment.class);
        until(() -> "活力宝".equals(textOf(huo.getView(), R.id.energy_home_name_tv)));
        PercentProgressBar bar = (PercentProgressBar) huo.getView().findViewById(R.id.energy_home_now_progress);
        JsonObject p2001 = InvestSteps.project("P2001");
        float share = 100f * Float.parseFloat(InvestSteps.str(p2001, "ffactraiseamount"))
                / Float.parseFloat(InvestSteps.str(p2001, "fpregrossamount"));
        // The bar animates toward its target, so the test waits for it to arrive rather than
        // reading it once.
        until(() -> Math.abs(bar.getProgress() - share) < 0.01f);
        assertEquals(text(R.string.yue_immediate_title), textOf(huo.getView(), R.id.energy_home_submit_bt));

        // 定期宝 and the debts on sale
        tap(main, R.id.investment_tab_three_tv);
        DingFragment ding = fragment(main, DingFragment.class);
        ListView dingLv = (ListView) ding.getView().findViewById(R.id.investment_all_lv);
        until(() -> items(dingLv).getCount() == 1);
        tap(main, R.id.investment_rang_tv);
        RangFragment rang = fragment(main, RangFragment.class);
        ListView rangLv = (ListView) rang.getView().findViewById(R.id.investment_all_lv);
        // the seed's two debts and any that other tests' users have listed since
        int debts = TestBackend.server().store.seed.getAsJsonArray("debts").size();
        until(() -> items(rangLv).getCount() == Math.min(debts, 10));
        // Closes every screen so the next MainActivity loads the changed type list from scratch.
        Steps.closeAll();

        // with 安稳计划 among the types the stand-in lists, its page lists it
        synchronized (TestBackend.server().store) {
            // With type '5' in place of '3', the third tab takes the 安稳计划 label and shows the fund
            // page.
            TestBackend.server().store.seed.add("projectTypes", JsonParser.parseString(
                    "[{type:'0',label:'全部'},{type:'1',label:'悦月盈'},{type:'2',label:'活力宝'},"
                            + "{type:'5',label:'安稳计划'},{type:'4',label:'转让专区'}]"));
        }
        MainActivity again = open(MainActivity.class, null);
        tap(again, R.id.main_tab_investment_tv);
        until(() -> "安稳计划".equals(textOf(again, R.id.investment_tab_three_tv)));
        tap(again, R.id.investment_tab_three_tv);
        FundFragment fund = fragment(again, FundFragment.class);
        ListView fundLv = (ListView) fund.getView().findViewById(R.id.investment_all_lv);
        until(() -> items(fundLv).getCount() == 1);
        assertEquals("P5001", ((InvestmentProjects) items(fundLv).getItem(0)).getSguid());
    }

    @Test
    public void firstPageLoadsItselfAndRequestsWhileLoadingKeepTheRightRows() throws InterruptedException {
        synchronized (TestBackend.server().store) {
            JsonArray projects = keepSeed();
            // ten more 安稳计划 projects, so that its list has a second page
            for (int i = 0; i < 10; i++) {
                JsonObject p = InvestSteps.project("P5001").deepCopy();
                p.addProperty("sguid", "P59" + i);
                projects.add(p);
            }
            // Only three types, so 定期宝 is the first page, 安稳计划 sits on the first tab and 转让专区 on
            // the debt tab.
            TestBackend.server().store.seed.add("projectTypes", JsonParser.parseString(
                    "[{type:'3',label:'定期宝'},{type:'5',label:'安稳计划'},{type:'4',label:'转让专区'}]"));
        }
        // Baseline count of list requests, so the assertion below checks exactly one more.
        int asked = Steps.requests("api/v1/projectList.do");
        MainActivity main = open(MainActivity.class, null);
        tap(main, R.id.main_tab_investment_tv);

        // 定期宝, the page shown first, loads its list by itself, once
        until(() -> fragment(main, DingFragment.class) != null);
        ListView dingLv = (ListView) fragment(main, DingFragment.class).getView().findViewById(R.id.investment_all_lv);
        until(() -> items(dingLv).getCount() == 1);
        // The page loads itself once; a second request at start would make the count asker + 2.
        assertEquals(asked + 1, Steps.requests("api/v1/projectList.do"));

        // 安稳计划: the list settling at its end twice while the second page loads gets that page once
        tap(main, R.id.investment_tab_one_tv);
        FundFragment fund = fragment(main, FundFragment.class);
        ListView fundLv = (ListView) fund.getView().findViewById(R.id.investment_all_lv);
        // P5001 and ten copies make eleven, so the first page shows ten and the second one row.
        until(() -> items(fundLv).getCount() == 10);
        fund.onScroll(fundLv, 0, fundLv.getCount(), fundLv.getCount());
        fund.onScrollStateChanged(fundLv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A second settle while the next page is still loading must not ask for it again; two
        // requests would add the row twice.
        fund.onScrollStateChanged(fundLv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until(() -> items(fundLv).getCount() >= 11);
        // Waits half a second past the first row arriving so a duplicate page would have time to
        // show up.
        long settled = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > settled);
        assertEquals(11, items(fundLv).getCount());

        // 转让专区: back to the newest order while the date order is still on its way shows the newest
        tap(main, R.id.investment_rang_tv);
        RangFragment rang = fragment(main, RangFragment.class);
        ListView rangLv = (ListView) rang.getView().findViewById(R.id.investment_all_lv);
        int debts = TestBackend.server().store.seed.getAsJsonArray("debts").size();
        until(() -> items(rangLv).getCount() == Math.min(debts, 10));
        EventBus.getDefault().register(this);
        // Asks for the date order; the reply is counted on the network thread before the main
        // thread applies it.
        rangLv.findViewById(R.id.investment_all_date_ll).performClick();
        // the date-sorted reply is handed to the page but not yet run on the main thread
        long end = System.currentTimeMillis() + 20000;
        // Polls in ten-millisecond steps for up to twenty seconds, failing if no reply is counted.
        while (debtReplies.get() == 0) {
            assertTrue("no reply", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // Switches back to the newest order before the date reply is applied; the page must end up
        // showing the newest order.
        rangLv.findViewById(R.id.investment_all_new_tv).performClick();
        until(() -> debtReplies.get() == 2);
        // D4001 heads the newest order, so a late date reply has not replaced the rows.
        assertEquals("D4001", ((RangDebtList) items(rangLv).getItem(0)).getSguid());
    }

    @Test
    public void aTypeBeyondTheTabsGetsItsPageAndEachGenericPageListsOnlyItsOwnType() {
        synchronized (TestBackend.server().store) {
            JsonArray projects = keepSeed();
            JsonObject p = InvestSteps.project("P1001").deepCopy();
            p.addProperty("sguid", "P6001");
            p.addProperty("iprojecttype", "6");
            projects.add(p);
            // Six types, one of them (type '6') with no tab, so the pager should hold one page per
            // type.
            TestBackend.server().store.seed.add("projectTypes", JsonParser.parseString(
                    "[{type:'0',label:'全部'},{type:'1',label:'悦月盈'},{type:'2',label:'活力宝'},"
                            + "{type:'3',label:'定期宝'},{type:'6',label:'新手专享'},{type:'4',label:'转让专区'}]"));
        }
        MainActivity main = open(MainActivity.class, null);
        tap(main, R.id.main_tab_investment_tv);
        until(() -> "转让专区".equals(textOf(main, R.id.investment_rang_tv)));
        InvestmentFragment investment = fragment(main, InvestmentFragment.class);
        ViewPager types = (ViewPager) investment.getView().findViewById(R.id.jazzy_pager);
        until(() -> types.getAdapter() != null && types.getAdapter().getCount() == 6);

        // the fifth type has no tab: a swipe reaches its page, which lists its one project alone
        ListView all = (ListView) fragment(main, InvestmentProjectFragment.class).getView().findViewById(R.id.investment_all_lv);
        // The "all" page shows every project up to its page size of ten, including the added
        // type-6 one.
        int listed = Math.min(TestBackend.server().store.seed.getAsJsonArray("projects").size(), 10);
        until(() -> items(all).getCount() == listed);
        // Index 4 is the fifth type in the list, 新手专享, which only a swipe reaches.
        types.setCurrentItem(4);
        // FragmentPagerAdapter tags each page as "android:switcher:" plus the pager id and
        // position, which finds the page's fragment.
        Fragment sixth = investment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.jazzy_pager + ":4");
        ListView own = (ListView) sixth.getView().findViewById(R.id.investment_all_lv);
        until(() -> items(own).getCount() > 0);
        assertEquals(1, items(own).getCount());
        assertEquals("P6001", ((InvestmentProjects) items(own).getItem(0)).getSguid());
        // Opening the type-6 page leaves the "all" list as it was.
        assertEquals(listed, items(all).getCount());
    }

    /** Keeps the seed's projects and types for tearDown to put back; returns the projects. */
    private JsonArray keepSeed() {
        JsonArray projects = TestBackend.server().store.seed.getAsJsonArray("projects");
        // Deep copies, so the test's edits to the live arrays do not change what tearDown puts
        // back.
        savedProjects = projects.deepCopy();
        savedTypes = TestBackend.server().store.seed.getAsJsonArray("projectTypes").deepCopy();
        return projects;
    }

    private static long millis(String date) {
        try {
            // Server dates come as "yyyy-MM-dd HH:mm:ss" in the runner's time zone; both dates use
            // the same zone, so their difference is exact.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            throw new AssertionError(date, e);
        }
    }

    static ListAdapter items(ListView lv) {
        // The list wraps its adapter for header and footer views; the wrapped adapter counts only
        // the data rows.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    static InvestmentProjects item(ListView lv, String id) {
        ListAdapter a = items(lv);
        for (int i = 0; i < a.getCount(); i++) {
            // Matches on sguid and returns the first match; an absent id fails the test with "no"
            // and the id.
            if (id.equals(((InvestmentProjects) a.getItem(i)).getSguid())) {
                return (InvestmentProjects) a.getItem(i);
            }
        }
        throw new AssertionError("no " + id);
    }

    static View row(ListView lv, String id) {
        ListAdapter a = items(lv);
        for (int i = 0; i < a.getCount(); i++) {
            if (id.equals(((InvestmentProjects) a.getItem(i)).getSguid())) {
                // Builds a fresh row view with no view to reuse, so it shows the item's current
                // data even if the row is off screen.
                return a.getView(i, null, lv);
            }
        }
        throw new AssertionError("no " + id);
    }

}
