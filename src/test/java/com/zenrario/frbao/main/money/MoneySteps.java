/*
 * Builds the starting state for the money tests straight into the test backend's store, and reads
 * list screens back as text. user logs a prepared account in. holding and flow append records to
 * that user's lists, with times counted back or forward from the current clock, and time formats
 * those times. chooseFirstBank, rows and wrapped drive and read the Android lists the screens
 * show, so tests can assert on row texts and on counts that leave header rows out.
 */
package com.zenrario.frbao.main.money;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.server.BackendServer;
import com.zenrario.frbao.server.Store;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The users and holdings the money tests start from, and their steps besides those of {@link Steps}. */
public final class MoneySteps {

    /**
     * The login password that user sets and logs in with; the tests log other users in with it
     * too, so every test user shares it.
     */
    public static final String PASSWORD = "abc12345";
    /**
     * The plain pay password. user stores only its MD5, through BackendServer.md5, while the tests
     * send SecurityUtils.get32MD5Str of it, so the two hashes must agree for a payment to pass.
     */
    public static final String PAY_PASSWORD = "135790";
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000. Being long keeps products such as
     * DAY * 143 (12,355,200,000, past the int range) from overflowing.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private MoneySteps() {
    }

    /** A logged-in, real-named user with a custody account, a pay password and the balance given. */
    public static Store.User user(String balance) {
        // The server is reached before the user is made, and the user gets every flag a payment
        // needs before the login.
        TestBackend.server();
        Store.User u = TestBackend.user(TestBackend.newPhone(), PASSWORD);
        u.realNamed = true;
        u.realName = "陈静";
        u.idNo = "110101199003071233";
        u.custodyOpened = true;
        u.payPassword = BackendServer.md5(PAY_PASSWORD);
        // Parsed from the string, so "100" becomes exactly 100 with scale zero; text that isn't a
        // number throws NumberFormatException.
        u.balance = new java.math.BigDecimal(balance);
        TestBackend.login(u, PASSWORD);
        Steps.closeAll();
        return u;
    }

    /**
     * A holding as the investment area records it (see InvestEndpoints): principal, yearly rate, interest
     * from {@code startedDaysAgo} days ago, repaid in {@code endsInDays} days.
     */
    public static Map<String, Object> holding(Store.User u, String projectId, String name, String type,
                                              String amount, String rate, int startedDaysAgo, int endsInDays) {
        // One clock reading serves all three times, so the gaps between them are exact.
        long now = System.currentTimeMillis();
        List<Map<String, Object>> investments = u.list("investments");
        // Every value is a string, as the server's records hold them. The id is R, then the phone
        // from its eighth character on, then the holding's 1-based index, so a user's second
        // holding ends in 2. For startedDaysAgo 40, interest runs from 40 days back and the
        // application sits an hour before that; repayment falls endsInDays days plus an hour
        // ahead.
        Map<String, Object> r = new java.util.LinkedHashMap<>(Store.map(
                "sguid", "R" + u.phone.substring(7) + (investments.size() + 1),
                "sinvestprojectid", projectId, "sprojectname", name, "iprojecttype", type,
                "ioriginalprojecttype", "", "finvestamount", amount, "fpayamount", amount,
                "fcouponamount", "0", "yhqid", "", "frate", rate, "fexpectincome", "0",
                "dapplyinvesttime", time(now - DAY * startedDaysAgo - 3600000L),
                "deffdate", time(now - DAY * startedDaysAgo),
                "dplanenddate", time(now + DAY * endsInDays + 3600000L), "istatus", "1"));
        // The user's live list is changed, so the returned map is the record the backend reads; a
        // test can later read fields the backend adds to it, such as ftransferred.
        investments.add(r);
        return r;
    }

    /** A fund flow as the pay area records it. */
    public static void flow(Store.User u, String type, int daysAgo, String receive, String pay, String state) {
        // The date is daysAgo days before now, so 0 means the current moment.
        u.list("fundFlows").add(new java.util.LinkedHashMap<>(Store.map("isourcereceipttype", type,
                "ddate", time(System.currentTimeMillis() - DAY * daysAgo), "freceivefamount", receive,
                "fpayfamount", pay, "state", state)));
    }

    /**
     * A fresh SimpleDateFormat per call renders the time to the second, in the default time zone.
     */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Taps the choose-bank row of an account screen and picks the first bank of the list. */
    public static void chooseFirstBank(Activity a) {
        Steps.tap(a, com.zenrario.frbao.R.id.choose_bank_ll);
        // The bank list comes in a dialog that may appear only after the tap, so the wait lasts
        // until the newest dialog is showing and already holds a ListView.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Steps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class) != null);
        android.widget.ListView list = Steps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        // Clicks position 0 with a view the adapter builds for it rather than with a laid-out
        // child, so the list need not be measured first.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Runs what the click posted to the main thread, so the chosen bank is in place when this
        // returns.
        ShadowLooper.idleMainLooper();
    }

    /** Lays out a list so its rows exist, and returns the texts of its rows (headers and footers too). */
    public static String rows(android.widget.ListView lv) {
        // An exact layout 1080 wide and 20000 tall gives the list room to lay its rows out before
        // they are read.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 20000);
        StringBuilder sb = new StringBuilder();
        // Uses the list's own adapter, so any headers are counted too. Each row is a fresh view
        // from getView with no view to reuse, and its texts end with a newline.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            sb.append(Steps.texts(lv.getAdapter().getView(i, null, lv))).append('\n');
        }
        return sb.toString();
    }

    /** The list's own adapter, under the one that adds its headers and footers. */
    public static ListAdapter wrapped(android.widget.ListView lv) {
        ListAdapter a = lv.getAdapter();
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter.
        // Unwrapping lets a test count data rows only, for example 1 rather than 2 when one header
        // sits above one row.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
