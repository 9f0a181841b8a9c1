/*
 * Drives the home tab of MainActivity against the test backend. Each test opens the activity,
 * waits until the index.do and extend.do data fill the pagers, then checks what the views show and
 * where clicks lead. Timed parts such as banner turns and project waves are advanced by idling the
 * main looper with idleFor, while backend answers are awaited with TestBackend.waitFor.
 * Pull-to-refresh is simulated with synthetic touches from drag, and request counters from
 * Steps.requests show whether a reload reached the backend. One test edits the backend's shared
 * seed and puts it back in finally.
 */
package com.zenrario.frbao.main;

import static com.zenrario.frbao.Steps.fragment;
import static com.zenrario.frbao.Steps.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.home.HomeFragment;
import com.zenrario.frbao.main.home.ProjectFragment;
import com.zenrario.frbao.main.investment.InvestmentFragment;
import com.zenrario.frbao.server.Store;
import com.zenrario.frbao.main.investment.detail.YueDetailActivity;
import com.zenrario.frbao.view.DynamicWave;
import com.zenrario.frbao.view.MyViewFlipper;
import com.zenrario.frbao.view.PullToRefreshViewBgAnim;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The home page: banners, notices, quick entries, recommended projects, refresh and the way to a project. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Before
    public void setUp() {
        // Makes sure the test backend is up before any screen sends a request.
        TestBackend.server();
    }

    @After
    public void tearDown() {
        // Also resets the investment tab's remembered type, so the test that lands on the third
        // investment type does not carry that choice into the next test.
        HomeScreens.end();
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock forward and runs every delayed message that falls due.
        // This is how handler timers such as the banner turn fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The project page showing the named project, with its view. */
    private static View projectPage(MainActivity main, String name) {
        // Walks the child fragments of HomeFragment. A page whose view is not created, or a
        // project no longer in the pager, yields null, and anInvestorNoLongerSeesTheNoviceProject
        // relies on that.
        HomeFragment home = fragment(main, HomeFragment.class);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof ProjectFragment && f.getView() != null
                    && name.equals(textOf(f.getView(), R.id.project_item_title_tv))) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void showsTheHomePageAndItsPartsMove() {
        MainActivity main = Steps.open(MainActivity.class, null);
        ViewPager banners = (ViewPager) main.findViewById(R.id.circlepager);
        ViewPager projects = (ViewPager) main.findViewById(R.id.jazzy_pager);
        // Waits for the three seeded banners and for the project pager to get its adapter; only
        // then can the counts below be checked.
        TestBackend.waitFor(() -> banners.getAdapter().getCount() == 3 && projects.getAdapter() != null);

        // banners turn every 5 s through MainActivity's handler (message 101)
        assertEquals(0, banners.getCurrentItem());
        // Each 5000 ms step delivers one turn, so the index goes 0, 1, 2 and then wraps back to 0
        // after the third banner.
        idleFor(5000);
        assertEquals(1, banners.getCurrentItem());
        idleFor(5000);
        assertEquals(2, banners.getCurrentItem());
        idleFor(5000);
        assertEquals(0, banners.getCurrentItem());

        // quick entries from index.do
        assertEquals("卡券包", textOf(main.getWindow().getDecorView(), R.id.home_quick_first_title_tv));
        assertEquals("每日签到", textOf(main.getWindow().getDecorView(), R.id.home_quick_second_title_tv));
        assertEquals("充值", textOf(main.getWindow().getDecorView(), R.id.home_quick_three_title_tv));
        assertEquals("关于我们", textOf(main.getWindow().getDecorView(), R.id.home_quick_four_title_tv));

        // notices from extend.do flip, offers show two to a row
        MyViewFlipper flipper = (MyViewFlipper) main.findViewById(R.id.home_flipper);
        // The flipper is filled from extend.do, a separate request that may answer after index.do,
        // so it needs its own wait.
        TestBackend.waitFor(() -> flipper.getChildCount() >= 2);
        assertEquals("平台已完成银行资金存管系统上线", textOf(flipper.getChildAt(0), R.id.home_fragment_notice_title_tv));
        assertEquals("元旦假期充值提现安排公告", textOf(flipper.getChildAt(1), R.id.home_fragment_notice_title_tv));
        assertTrue(flipper.isFlipping());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_fragment_notice_ll).getVisibility());
        LinearLayout offers = (LinearLayout) main.findViewById(R.id.home_extend_quick_ll);
        assertEquals(2, offers.getChildCount());
        assertEquals("邀请好友", textOf(offers.getChildAt(0), R.id.home_extend_quick_title_first_tv));
        assertEquals("积分商城", textOf(offers.getChildAt(0), R.id.home_extend_quick_title_two_tv));
        assertEquals("理财社区", textOf(offers.getChildAt(1), R.id.home_extend_quick_title_first_tv));
        // Three offers laid out two to a row give two rows. The second row's right slot is
        // INVISIBLE rather than GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, offers.getChildAt(1).findViewById(R.id.home_extend_quick_two_ll).getVisibility());

        // the recommended projects, a visitor sees the novice one too, with their terms above the pager
        assertEquals(4, projects.getAdapter().getCount());
        assertEquals("3个月", textOf(main.getWindow().getDecorView(), R.id.project_item_time_one_tv));
        assertEquals("6个月", textOf(main.getWindow().getDecorView(), R.id.project_item_time_two_tv));
        // Jumps without animation, then idles 3000 ms so the page's delayed work has run before
        // the page is looked up.
        projects.setCurrentItem(1, false);
        idleFor(3000);
        View page = projectPage(main, "悦月盈-企业经营贷1201");
        assertNotNull(page);
        // 9% a year of which 1% is the added rate, 10万 in all
        assertEquals("8.0", textOf(page, R.id.project_item_percent_one_tv));
        assertEquals("1.0", textOf(page, R.id.project_item_percent_two_tv));
        // The total of 100000 is shown in units of 10000, so the money field reads 10.
        assertEquals("10", textOf(page, R.id.project_item_money_tv));
        assertEquals("6", textOf(page, R.id.project_item_time_tv));
        // 40000 of 100000 raised: the water stands at 0.4
        LinearLayout water = (LinearLayout) page.findViewById(R.id.project_item_water_ll);
        TestBackend.waitFor(() -> water.getChildCount() >= 1);
        // Compared with a 1e-9 tolerance because the ratio 40000 / 100000 is a double.
        assertEquals(0.4, ((DynamicWave) water.getChildAt(0)).getProgress(), 1e-9);

        // a project opens its detail screen
        page.findViewById(R.id.project_item_all_ll).performClick();
        // getNextStartedActivity pops the recorded intent, so each started activity is seen only
        // once.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(YueDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1001", detail.getStringExtra(IntentCode.PROJECT_UID));
        assertEquals("1", detail.getStringExtra(IntentCode.PROJECT_TYPE));
    }

    @Test
    public void pullingTheHomePageDownReloadsIt() {
        MainActivity main = Steps.open(MainActivity.class, null);
        ViewPager projects = (ViewPager) main.findViewById(R.id.jazzy_pager);
        TestBackend.waitFor(() -> projects.getAdapter() != null);
        // Taken before the pull, so the checks below measure only the requests the refresh adds.
        int index = Steps.requests("api/v1/index.do");
        int extend = Steps.requests("api/v1/index/extend.do");

        PullToRefreshViewBgAnim pull = (PullToRefreshViewBgAnim) main.findViewById(R.id.list_pull_refresh_view);
        // A drag from y 100 to y 800, long enough to start a refresh on release.
        drag(pull, 100, 800);
        assertTrue(pull.isRefreshing());
        TestBackend.waitFor(() -> !pull.isRefreshing());
        assertEquals(index + 1, Steps.requests("api/v1/index.do"));
        assertEquals(extend + 1, Steps.requests("api/v1/index/extend.do"));

        // a short pull springs back without reloading
        drag(pull, 100, 110);
        assertFalse(pull.isRefreshing());
        // The condition is already true, so the call is there only for the wait itself, giving a
        // stray reload the chance to be counted before the check.
        TestBackend.waitFor(() -> true);
        assertEquals(index + 1, Steps.requests("api/v1/index.do"));
    }

    @Test
    public void aProjectSwipedToAfterAReloadShowsOneWave() {
        MainActivity main = Steps.open(MainActivity.class, null);
        ViewPager projects = (ViewPager) main.findViewById(R.id.jazzy_pager);
        TestBackend.waitFor(() -> projects.getAdapter() != null);
        // Lets the first pages' waves settle before the reload rebuilds those pages.
        idleFor(3000);
        PullToRefreshViewBgAnim pull = (PullToRefreshViewBgAnim) main.findViewById(R.id.list_pull_refresh_view);
        drag(pull, 100, 800);
        TestBackend.waitFor(() -> !pull.isRefreshing());
        // the reload starts the waves of the pages it rebuilt, the next page's too
        idleFor(3000);
        projects.setCurrentItem(1, false);
        idleFor(3000);
        View page = projectPage(main, "悦月盈-企业经营贷1201");
        assertNotNull(page);
        // Exactly one child. A page whose wave was started both by the reload and again on being
        // swiped to would hold two.
        assertEquals(1, ((LinearLayout) page.findViewById(R.id.project_item_water_ll)).getChildCount());
    }

    @Test
    public void aReloadWithOneBannerLessLeavesTheBannersOnOneThatOpensItsOwnLink() {
        MainActivity main = Steps.open(MainActivity.class, null);
        ViewPager banners = (ViewPager) main.findViewById(R.id.circlepager);
        TestBackend.waitFor(() -> banners.getAdapter().getCount() == 3);
        // Shows the third banner, so the pager must move when that position disappears on reload.
        banners.setCurrentItem(2, false);
        Steps.idle();
        // The backend serves banners from this shared seed, so removing index 2 makes the next
        // index.do return two.
        JsonArray seed = TestBackend.server().store.seed.getAsJsonArray("banners");
        JsonElement last = seed.remove(2);
        try {
            PullToRefreshViewBgAnim pull = (PullToRefreshViewBgAnim) main.findViewById(R.id.list_pull_refresh_view);
            drag(pull, 100, 800);
            TestBackend.waitFor(() -> banners.getAdapter().getCount() == 2);
            Steps.idle();
            // the banner shown is the second, which opens its own page
            for (int i = 0; i < banners.getChildCount(); i++) {
                // The child shown is the one whose left edge equals the pager's scroll offset.
                // Clicking only that one checks that the banner actually on screen carries its own
                // link.
                if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                    banners.getChildAt(i).findViewById(R.id.iv_banner).performClick();
                }
            }
            Intent web = shadowOf(main).getNextStartedActivity();
            assertNotNull(web);
            // The title belongs to the second seeded banner. A pager still pointing at the removed
            // third banner would fail here or give a null intent.
            assertEquals("安全保障", web.getStringExtra(IntentCode.COMMON_WEB_VIEW_TITLE));
        } finally {
            // Restored in finally because later tests expect the seed to hold three banners.
            seed.add(last);
        }
    }

    @Test
    public void theHuoProjectLeadsToTheInvestmentTabOnHuo() {
        MainActivity main = Steps.open(MainActivity.class, null);
        ViewPager projects = (ViewPager) main.findViewById(R.id.jazzy_pager);
        TestBackend.waitFor(() -> projects.getAdapter() != null);
        // Index 2 is the third of a visitor's four project pages.
        projects.setCurrentItem(2, false);
        idleFor(3000);
        View page = projectPage(main, "活力宝");
        assertNotNull(page);
        assertEquals("30天", textOf(main.getWindow().getDecorView(), R.id.project_item_time_three_tv));

        page.findViewById(R.id.project_item_all_ll).performClick();
        // The click switches MainActivity to its investment tab instead of starting another
        // activity.
        InvestmentFragment investment = fragment(main, InvestmentFragment.class);
        assertTrue(investment.isVisible());
        assertFalse(fragment(main, HomeFragment.class).isVisible());
        ViewPager types = (ViewPager) investment.getView().findViewById(R.id.jazzy_pager);
        TestBackend.waitFor(() -> types.getAdapter() != null);
        // 全部, 悦月盈, 活力宝, ...
        assertEquals(2, types.getCurrentItem());
    }

    @Test
    public void anInvestorNoLongerSeesTheNoviceProject() {
        // A fresh phone number keeps this user apart from the others made on the same backend.
        Store.User u = TestBackend.user(TestBackend.newPhone(), "abc12345");
        // invested before, so the login says the user is no novice
        u.list("investments").add(Store.map("sguid", "R" + u.phone, "sprojectname", "悦月盈-企业经营贷1201",
                "finvestamount", "1000", "dapplyinvesttime", "2026-12-01 10:00:00", "istatus", "1"));
        // The login comes after the investment is added, so the login answer already reflects it.
        TestBackend.login(u, "abc12345");

        MainActivity main = Steps.open(MainActivity.class, null);
        ViewPager projects = (ViewPager) main.findViewById(R.id.jazzy_pager);
        TestBackend.waitFor(() -> projects.getAdapter() != null);
        // One page fewer than a visitor's four.
        assertEquals(3, projects.getAdapter().getCount());
        // the terms above the pager stay in step with the pages left
        View root = main.getWindow().getDecorView();
        assertEquals("6个月", textOf(root, R.id.project_item_time_one_tv));
        assertEquals("30天", textOf(root, R.id.project_item_time_two_tv));
        assertEquals(View.GONE, root.findViewById(R.id.project_item_time_five_ll).getVisibility());
        idleFor(3000);
        assertNotNull(projectPage(main, "悦月盈-企业经营贷1201"));
        // projectPage returns null when no attached page shows the name, so null means the novice
        // project was dropped.
        assertEquals(null, projectPage(main, "悦月盈-个人消费贷1202"));
    }

    /** A finger drag down the view from y0 to y1. */
    private static void drag(View v, float y0, float y1) {
        // All events share the down time t. Ten MOVE steps 10 ms apart split the distance evenly:
        // for 100 to 800 that gives y = 170, 240 and so on up to 800. The UP arrives at t + 120.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200, y0 + (y1 - y0) * i / 10, 0));
        }
        // The UP at y1 releases the pull, and that is where a refresh or a spring-back is decided.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 200, y1, 0));
    }
}
