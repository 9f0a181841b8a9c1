/*
 * Exercises where PageLoadingActivity sends the user at start. It picks the guide when the guide
 * version is not stored and MainActivity otherwise, the gesture lock screen when a saved login has
 * a lock turned on, and the advert when MainActivity has stored one. launch() clears earlier
 * recorded starts, runs the splash until it starts something, checks that the splash finishes and
 * closes it, so each call returns only that splash's choice. Tests set state through Global before
 * launching, and backend request counters show whether the user-status check was sent.
 */
package com.zenrario.frbao.main;

import static com.zenrario.frbao.Steps.controller;
import static com.zenrario.frbao.main.HomeScreens.nextStarted;
import static com.zenrario.frbao.main.HomeScreens.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.constant.Constants;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.gesture.LoginLockActivity;
import com.zenrario.frbao.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The launch from the splash: guide on first open, then the home screen, the state check and the advert. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestBackend.server();
    }

    @After
    public void tearDown() {
        HomeScreens.end();
    }

    /** Starts the splash and returns where it sends the user; the splash closes itself. */
    private static Intent launch() {
        // forget what earlier screens (the login) started
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // The empty body is enough because each getNextStartedActivity call already removes
            // the intent it returns.
            continue;
        }
        // Started with a null intent. nextStarted then waits, since the splash moves on from its
        // timer rather than at once.
        ActivityController<PageLoadingActivity> c = controller(PageLoadingActivity.class, null);
        Intent next = nextStarted(c.get());
        // Finishing shows the splash leaves the back stack once it has moved on.
        assertTrue(c.get().isFinishing());
        Steps.close(c);
        return next;
    }

    @Test
    public void firstOpenShowsTheGuideWhoseLastPageEntersMainAndLaterOpensGoStraightToMain() {
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), startedClass(next));

        // The guide is opened with the very intent the splash sent.
        GuideActivity guide = Steps.open(GuideActivity.class, next);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // only the last page shows the two ways in
        assertEquals(0, visibleEntries(pager));
        pager.setCurrentItem(3, false);
        // Runs pending main-looper work so the pages around index 3 exist before their children
        // are searched.
        ShadowLooper.idleMainLooper();
        TextView enter = null;
        // Several pages can be attached at once, so the loop keeps whichever one has its enter
        // button visible.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView tv = (TextView) pager.getChildAt(i).findViewById(R.id.guide_click_two_tv);
            if (tv.getVisibility() == View.VISIBLE) {
                enter = tv;
            }
        }
        assertNotNull(enter);
        assertEquals("立即体验", enter.getText().toString());
        enter.performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), startedClass(main));
        assertTrue(guide.isFinishing());

        // The guide has been through by now, so the second launch skips it.
        assertEquals(MainActivity.class.getName(), startedClass(launch()));
    }

    @Test
    public void aSplashThatLingersAfterMovingOnStartsNoSecondScreen() {
        ActivityController<PageLoadingActivity> c = controller(PageLoadingActivity.class, null);
        // A first open, so the splash picks the guide.
        assertEquals(GuideActivity.class.getName(), startedClass(nextStarted(c.get())));
        // the guide is slow to come up, so the finished splash sees more ticks of its timer
        long until = System.currentTimeMillis() + 2500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
        Steps.close(c);
    }

    private static int visibleEntries(ViewPager pager) {
        int n = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.guide_click_one_tv).getVisibility() == View.VISIBLE) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aSavedLoginIsCheckedAndASetGestureLockOpensTheLockScreen() {
        // Marks the guide as seen so the launch goes past it.
        Global.saveUserGuide(Constants.GUIDE_VERSION_CODE);
        Store.User u = TestBackend.user(TestBackend.newPhone(), "abc12345");
        TestBackend.login(u, "abc12345");

        // Logged in but with no gesture lock set, the launch still goes to MainActivity.
        assertEquals(MainActivity.class.getName(), startedClass(launch()));

        // A four-point pattern together with the enabled flag; the lock screen is expected only
        // with both.
        Global.saveLocalUserPsd(new int[] {0, 1, 2, 5});
        Global.saveLocalUserPsdState(true);
        Intent lock = launch();
        assertEquals(LoginLockActivity.class.getName(), startedClass(lock));
        assertEquals("first", lock.getStringExtra("PERSON_GESTURE_SET"));
    }

    @Test
    public void aLoginTheBackendNoLongerKnowsGoesToMainEvenWithAGestureLock() {
        Global.saveUserGuide(Constants.GUIDE_VERSION_CODE);
        Global.saveUserName("13800009999");
        // A token the backend has no session for, so the status check is expected to reject it.
        Global.saveUserToken("a-token-without-session");
        Global.saveLocalUserPsd(new int[] {0, 1, 2, 5});
        Global.saveLocalUserPsdState(true);
        // Taken as a baseline so that exactly one added check can be asserted.
        int checks = Steps.requests("api/v1/hy/invest/checkUserStatus.do");

        assertEquals(MainActivity.class.getName(), startedClass(launch()));
        // One check was sent, and its failed result led to MainActivity despite the lock.
        assertEquals(checks + 1, Steps.requests("api/v1/hy/invest/checkUserStatus.do"));
    }

    @Test
    public void theAdvertKeptByMainShowsOnTheNextSplashAndOpensItsPage() {
        Global.saveUserGuide(Constants.GUIDE_VERSION_CODE);
        ActivityController<MainActivity> main = controller(MainActivity.class, null);
        // Opening MainActivity fetches the advert and stores it; the wait ends once Global holds
        // it.
        TestBackend.waitFor(() -> !Global.getAdvertisement().isEmpty());
        Steps.close(main);

        ActivityController<PageLoadingActivity> c = controller(PageLoadingActivity.class, null);
        PageLoadingActivity splash = c.get();
        ImageView ad = (ImageView) splash.findViewById(R.id.personal_advertisement_iv);
        // The stored advert is visible on the splash right after create.
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(AdvertisementWebViewActivity.class.getName(), startedClass(web));
        // a visitor sees the first advert
        assertEquals("新手专享", web.getStringExtra(IntentCode.COMMON_WEB_VIEW_TITLE));
        assertEquals("https://m.app.example/hd/newuser.html", web.getStringExtra(IntentCode.COMMON_WEB_VIEW_URL));
        // the splash now waits for the advert instead of moving on
        long until = System.currentTimeMillis() + 2500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > until);
        // No start during 2.5 s of wall time shows the splash did not move on by itself after the
        // advert click.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        Steps.close(c);

        // Opened with the splash's intent, so its title and URL come from those extras.
        AdvertisementWebViewActivity page = Steps.open(AdvertisementWebViewActivity.class, web);
        assertEquals("新手专享", Steps.textOf(page.getWindow().getDecorView(), R.id.advertisement_title_tv));
        WebView webView = (WebView) page.findViewById(R.id.advertisement_web_view);
        assertEquals("https://m.app.example/hd/newuser.html", shadowOf(webView).getLastLoadedUrl());
        // Skip hands over to MainActivity and closes the advert page.
        page.findViewById(R.id.advertisement_skip_tv).performClick();
        assertEquals(MainActivity.class.getName(), startedClass(shadowOf(page).getNextStartedActivity()));
        assertTrue(page.isFinishing());
    }
}
