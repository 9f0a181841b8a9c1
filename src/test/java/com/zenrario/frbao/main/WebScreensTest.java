/*
 * Drives the in-app web screens under Robolectric against a local test backend, one fresh activity
 * per step opened through a shared helper. The tests check that each screen loads its title and
 * URL with the login session cookie and shows an error view on failure. They call the page bridge
 * directly and read the intents it starts. They also check link routing between the site and the
 * system browser, the share sheet and its callback screens, the forum header and shortcut grid,
 * and that the recommend link is fetched once per logged-in user.
 */
package com.zenrario.frbao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.WBShareActivity;
import com.zenrario.frbao.apshare.ShareEntryActivity;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.URLUtil;
import com.zenrario.frbao.main.money.experience.ExperienceProjectActy;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.person.RegisterActivity;
import com.zenrario.frbao.server.BackendServer;
import com.zenrario.frbao.server.Store;
import com.zenrario.frbao.tools.JavaScriptinterface;
import com.zenrario.frbao.tools.ShareDialog;
import com.zenrario.frbao.tools.WebViewUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The web screens, the page bridge, share and the forum header and grid. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Fetched once per test in setUp; it gives the base URL for expected links and the store whose
     * seed and request log the tests read or change.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.server();
    }

    /**
     * Closes the screens. Robolectric ends each test with Application.onTerminate, where
     * BaseApplication calls System.exit, which would end the test JVM: the application is let go
     * first.
     */
    @After
    public void tearDown() {
        Steps.end();
    }

    /**
     * Builds the launching intent the web screens read; the URL tag extra is only added when a tag
     * is given, so a null leaves it absent rather than null.
     */
    private <T extends Activity> T open(Class<T> type, String title, String url, String tag) {
        Intent intent = new Intent();
        intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, title);
        intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL, url);
        if (tag != null) {
            intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL_TAG, tag);
        }
        return Steps.open(type, intent);
    }

    /**
     * Every web screen shows its page in the view with the same id, so one lookup serves all four
     * screen classes.
     */
    private static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.common_web_view);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A fresh phone number each time gives a new user, so tests do not share an account; logging
     * in also replaces any user who was logged in before.
     */
    private Store.User loggedIn() {
        Store.User u = TestBackend.user(TestBackend.newPhone(), "web12345");
        TestBackend.login(u, "web12345");
        return u;
    }

    /** Each web screen opens its title and URL with the login cookies; a failed page shows the error view; share fetches the recommend link. */
    @Test
    public void webScreensOpenTheirPageWithCookiesShowErrorsAndShareTheRecommendLink() {
        Store.User u = loggedIn();

        CommonWebViewActivity common = open(CommonWebViewActivity.class, "推荐有礼", URLUtil.RECOMMAND_FRIENDS, null);
        assertEquals("推荐有礼", text(common, R.id.head_view_title_tv));
        assertEquals(URLUtil.RECOMMAND_FRIENDS, shadowOf(web(common)).getLastLoadedUrl());
        // The screen must have copied the login session into the WebView cookie store for the
        // page's URL, not just loaded the page.
        assertTrue(CookieManager.getInstance().getCookie(URLUtil.RECOMMAND_FRIENDS).contains(BackendServer.SESSION_COOKIE + "="));

        View error = common.findViewById(R.id.error_view);
        assertEquals(View.GONE, error.getVisibility());
        // Fires the page's load failure by hand with error code -2; the main looper is then idled
        // so any view change the client posts can run.
        shadowOf(web(common)).getWebViewClient().onReceivedError(web(common), -2, "net::ERR_NAME_NOT_RESOLVED", URLUtil.RECOMMAND_FRIENDS);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, error.getVisibility());

        View share = common.findViewById(R.id.head_view_right_iv);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Expected link: the server base, the register path, and the user's phone as the recommend
        // code, e.g. base + "recmd/register.do?recommendCode=" + the phone from loggedIn.
        String link = server.base() + "recmd/register.do?recommendCode=" + u.phone;
        // The link is fetched off the main thread, so the test polls until the shared Global value
        // holds it before looking for the sheet.
        TestBackend.waitFor(() -> link.equals(Global.getShareAppUrl()));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.wechat_ll));

        ScoreWebViewActivity score = open(ScoreWebViewActivity.class, "积分商城", URLUtil.BASE_SCORE, "SCORE");
        assertEquals("积分商城", text(score, R.id.top_view_title_tv));
        assertEquals(URLUtil.BASE_SCORE, shadowOf(web(score)).getLastLoadedUrl());

        DzWebViewActivity dz = open(DzWebViewActivity.class, "社区", URLUtil.DZ_MAIN, null);
        assertEquals("社区", text(dz, R.id.top_view_title_tv));
        assertEquals(URLUtil.DZ_MAIN, shadowOf(web(dz)).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(URLUtil.DZ_MAIN).contains(BackendServer.SESSION_COOKIE + "="));

        CommunityWebviewActivity community = open(CommunityWebviewActivity.class, "理财社区", URLUtil.BASE_BBS_INDEX, null);
        assertEquals("理财社区", text(community, R.id.top_view_title_tv));
        assertEquals(URLUtil.BASE_BBS_INDEX, shadowOf(web(community)).getLastLoadedUrl());
    }

    /** Every web screen registers the page bridge, and its calls open what they name. */
    @Test
    public void pageBridgeIsRegisteredOnEachScreenAndOpensWhatItNames() throws InterruptedException {
        CommonWebViewActivity common = open(CommonWebViewActivity.class, "活动", URLUtil.BASE_SCORE, null);
        // The second screen is opened with the "SIGN" tag and the others with none, so the bridge
        // is checked with and without a tag.
        for (Activity a : new Activity[]{common,
                open(ScoreWebViewActivity.class, "", URLUtil.BASE_SCORE, "SIGN"),
                open(DzWebViewActivity.class, "", URLUtil.DZ_MAIN, null),
                open(CommunityWebviewActivity.class, "", URLUtil.BASE_BBS_INDEX, null)}) {
            assertTrue(a.getClass().getSimpleName(),
                    shadowOf(web(a)).getJavascriptInterface(WebViewUtil.JS_NAME) instanceof JavaScriptinterface);
        }
        JavaScriptinterface page = (JavaScriptinterface) shadowOf(web(common)).getJavascriptInterface(WebViewUtil.JS_NAME);

        // Each bridge call below starts exactly one activity; next takes it off the queue, so
        // every assertion reads the intent of the call just before it.
        page.showregist();
        assertEquals(RegisterActivity.class.getName(), next(common).getComponent().getClassName());
        page.showIndex();
        // The home, investment and money calls all go to MainActivity and differ only in the tab
        // extra that tab reads.
        assertEquals(IntentCode.YUE_DETAIL_POP_HOME, tab(next(common)));
        page.showlist();
        assertEquals("YUE_DETAIL_POP_INVESTMENT", tab(next(common)));
        page.showMoneylist();
        assertEquals("YUE_DETAIL_POP_MONEY", tab(next(common)));
        page.showTyjDetail("tyj-1");
        Intent tyj = next(common);
        assertEquals(ExperienceProjectActy.class.getName(), tyj.getComponent().getClassName());
        assertEquals("tyj-1", tyj.getStringExtra("EXPERIENCE_PROJECT_ID"));
        page.showForum();
        Intent forum = next(common);
        assertEquals(DzWebViewActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals(URLUtil.DZ_MAIN, forum.getStringExtra(IntentCode.COMMON_WEB_VIEW_URL));
        page.doJsLogin();
        assertEquals(LoginActivity.class.getName(), next(common).getComponent().getClassName());

        // the page calls share on the bridge's own thread; the sheet opens on the main thread
        Thread bridge = new Thread(() -> page.showSharePage("送您一份理财红包", "快来一起理财", "https://m.example/share"));
        bridge.start();
        bridge.join();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.wechat_ll));
    }

    /** A link to another host of the site stays in the page; one to another site opens in the system browser, away from the bridge. */
    @Test
    public void linksStayInThePageOnTheSitesHostsAndOtherSitesOpenInTheBrowser() {
        CommonWebViewActivity common = open(CommonWebViewActivity.class, "推荐有礼", URLUtil.RECOMMAND_FRIENDS, null);
        WebView page = web(common);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Another host of the site is loaded in the same WebView, so the last loaded URL becomes
        // that page.
        assertTrue(client.shouldOverrideUrlLoading(page, URLUtil.BASE_SCORE));
        assertEquals(URLUtil.BASE_SCORE, shadowOf(page).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(page, "https://news.example.org/a.html"));
        Intent browser = next(common);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example.org/a.html", browser.getDataString());
        // The outside link went to an ACTION_VIEW intent, so the WebView still reports the site
        // page loaded before it.
        assertEquals(URLUtil.BASE_SCORE, shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Fails with "nothing started" if the last action started no activity; each call consumes one
     * started intent.
     */
    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    /**
     * Asserts the intent targets MainActivity, then returns the tab extra so callers compare only
     * which tab it asks for.
     */
    private static String tab(Intent i) {
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra(IntentCode.YUE_DETAIL_POP);
    }

    /** The share sheet goes through the share stand-in (platform not installed), copies the link, and the callback screens take the callbacks. */
    @Test
    public void shareSheetReportsMissingPlatformsCopiesTheLinkAndCallbackScreensClose() {
        CommonWebViewActivity page = open(CommonWebViewActivity.class, "活动", URLUtil.BASE_SCORE, null);
        // No platform app is installed under the test runner, so the platform buttons below report
        // that with a toast instead of sharing.
        ShareDialog.shareDialog(page, "送您一份理财红包", "快来一起理财", "https://m.example/share", null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        sheet.findViewById(R.id.wechat_ll).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.qq_ll).performClick();
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.sina_ll).performClick();
        ShadowLooper.idleMainLooper();
        // The Sina path neither finishes nor fails here, so the sheet must still be showing after
        // the main looper has run.
        assertTrue("an unfinished share leaves the sheet open", sheet.isShowing());

        sheet.findViewById(R.id.copy_ll).performClick();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.example/share", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying puts the URL given to shareDialog on the clipboard as its first item and closes
        // the sheet.
        assertFalse(sheet.isShowing());

        // Both share callback screens finish during setup when launched with no callback data.
        assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(ShareEntryActivity.class).setup().get().isFinishing());
    }

    /** The forum page shows the logged-in user's forum header and the shortcut grid; a grid item opens its page. */
    @Test
    public void forumShowsTheUserHeaderAndShortcutGrid() {
        loggedIn();
        CommunityWebviewActivity community = open(CommunityWebviewActivity.class, "理财社区", URLUtil.BASE_BBS_INDEX, null);
        GridView grid = (GridView) community.findViewById(R.id.gv_item);
        // The grid's adapter is set only once the forum header reply arrives, so its presence
        // means the header has loaded too.
        TestBackend.waitFor(() -> grid.getAdapter() != null);

        assertEquals(Global.getNickName(), text(community, R.id.tv_name));
        assertEquals(View.VISIBLE, community.findViewById(R.id.ll_user).getVisibility());
        assertEquals(View.GONE, community.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, community.findViewById(R.id.top_error_ll).getVisibility());
        // The seed's communityNav holds four shortcuts; a non-empty grid keeps the empty view
        // hidden.
        assertEquals(4, grid.getAdapter().getCount());

        community.findViewById(R.id.top_view_right_rl).performClick();
        assertEquals(View.VISIBLE, community.findViewById(R.id.ll_pop_content).getVisibility());
        // The item at index 1 is expected to open the forum with fid=2 in the same WebView, with
        // the fromApp flag added to the URL.
        View item = grid.getAdapter().getView(1, null, grid);
        item.performClick();
        // Idles 600 ms of main-looper time so delayed work after the tap, which closes the pop-up,
        // has run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, community.findViewById(R.id.ll_pop_content).getVisibility());
        assertEquals(server.base() + "bbs/appportal.php?mod=forum&fid=2&fromApp=fromapp", shadowOf(web(community)).getLastLoadedUrl());
    }

    /** The forum's empty grid shows the pop-up's empty view; logged out, the header asks to log in. */
    @Test
    public void emptyForumGridShowsItsEmptyViewAndLoggedOutHeaderAsksToLogIn() {
        // The seed is shared by all tests through one server, so the original shortcut list is put
        // back in finally even if an assertion fails.
        JsonElement nav = server.store.seed.remove("communityNav");
        try {
            server.store.seed.add("communityNav", new JsonArray());
            CommunityWebviewActivity community = open(CommunityWebviewActivity.class, "理财社区", URLUtil.BASE_BBS_INDEX, null);
            View empty = community.findViewById(R.id.top_error_ll);
            TestBackend.waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, community.findViewById(R.id.tv_login).getVisibility());
            assertEquals(View.GONE, community.findViewById(R.id.ll_user).getVisibility());
        } finally {
            server.store.seed.add("communityNav", nav);
        }
    }

    /** The recommend link needs a login (the reply sends the user to log in) and, once had, is shared again without asking. */
    @Test
    public void shareLinkNeedsLoginAndIsFetchedOnce() {
        // No one is logged in yet, so the recommend-link reply sends the user to log in and the
        // shared link stays empty.
        CommonWebViewActivity out = open(CommonWebViewActivity.class, "推荐有礼", URLUtil.RECOMMAND_FRIENDS, null);
        out.findViewById(R.id.head_view_right_iv).performClick();
        TestBackend.waitFor(() -> shadowOf(out).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), next(out).getComponent().getClassName());
        assertEquals("", Global.getShareAppUrl());

        loggedIn();
        CommonWebViewActivity in = open(CommonWebViewActivity.class, "推荐有礼", URLUtil.RECOMMAND_FRIENDS, null);
        in.findViewById(R.id.head_view_right_iv).performClick();
        TestBackend.waitFor(() -> !Global.getShareAppUrl().isEmpty());
        // Counts the link requests seen so far; a second tap must show the sheet from the stored
        // link without adding a request.
        long asked = memberUrlRequests();
        ShadowDialog.getLatestDialog().dismiss();
        in.findViewById(R.id.head_view_right_iv).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(asked, memberUrlRequests());

        // another user's login logs the first one out: the share button fetches the new user's link
        Store.User next = loggedIn();
        CommonWebViewActivity again = open(CommonWebViewActivity.class, "推荐有礼", URLUtil.RECOMMAND_FRIENDS, null);
        again.findViewById(R.id.head_view_right_iv).performClick();
        String link = server.base() + "recmd/register.do?recommendCode=" + next.phone;
        TestBackend.waitFor(() -> link.equals(Global.getShareAppUrl()));
    }

    /**
     * Locks the store's log while reading it, since server threads append to it while the test
     * runs.
     */
    private long memberUrlRequests() {
        synchronized (server.store.log) {
            return server.store.log.stream().filter(l -> l.startsWith("request api/v1/hy/wealth/memberUrls.do")).count();
        }
    }
}
