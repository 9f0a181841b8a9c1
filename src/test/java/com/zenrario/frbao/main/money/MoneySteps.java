package com.zenrario.frbao.main.money;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.server.BackendServer;
import com.zenrario.frbao.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The steps the money tests take on the screens, as a person would, and the users and holdings they start from. */
public final class MoneySteps {

    public static final String PASSWORD = "abc12345";
    public static final String PAY_PASSWORD = "135790";
    private static final long DAY = 24L * 3600 * 1000;

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private MoneySteps() {
    }

    /** A logged-in, real-named user with a custody account, a pay password and the balance given. */
    public static Store.User user(String balance) {
        TestBackend.server();
        Store.User u = TestBackend.user(TestBackend.newPhone(), PASSWORD);
        u.realNamed = true;
        u.realName = "陈静";
        u.idNo = "110101199003071233";
        u.custodyOpened = true;
        u.payPassword = BackendServer.md5(PAY_PASSWORD);
        u.balance = new java.math.BigDecimal(balance);
        TestBackend.login(u, PASSWORD);
        closeAll();
        return u;
    }

    /**
     * A holding as the investment area records it (see InvestEndpoints): principal, yearly rate, interest
     * from {@code startedDaysAgo} days ago, repaid in {@code endsInDays} days.
     */
    public static Map<String, Object> holding(Store.User u, String projectId, String name, String type,
                                              String amount, String rate, int startedDaysAgo, int endsInDays) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> investments = u.list("investments");
        Map<String, Object> r = new java.util.LinkedHashMap<>(Store.map(
                "sguid", "R" + u.phone.substring(7) + (investments.size() + 1),
                "sinvestprojectid", projectId, "sprojectname", name, "iprojecttype", type,
                "ioriginalprojecttype", "", "finvestamount", amount, "fpayamount", amount,
                "fcouponamount", "0", "yhqid", "", "frate", rate, "fexpectincome", "0",
                "dapplyinvesttime", time(now - DAY * startedDaysAgo - 3600000L),
                "deffdate", time(now - DAY * startedDaysAgo),
                "dplanenddate", time(now + DAY * endsInDays + 3600000L), "istatus", "1"));
        investments.add(r);
        return r;
    }

    /** A fund flow as the pay area records it. */
    public static void flow(Store.User u, String type, int daysAgo, String receive, String pay, String state) {
        u.list("fundFlows").add(new java.util.LinkedHashMap<>(Store.map("isourcereceipttype", type,
                "ddate", time(System.currentTimeMillis() - DAY * daysAgo), "freceivefamount", receive,
                "fpayfamount", pay, "state", state)));
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        c.windowFocusChanged(true);
        OPENED.add(c);
        return c.get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** Opens the activity the screen started last with that class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return open(type, started(from, type));
    }

    public static void closeAll() {
        for (ActivityController<?> c : OPENED) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        OPENED.clear();
        ShadowLooper.idleMainLooper();
    }

    public static String text(int id, Object... args) {
        return args.length == 0 ? RuntimeEnvironment.getApplication().getString(id)
                : RuntimeEnvironment.getApplication().getString(id, args);
    }

    public static String textOf(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    public static String textOf(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps a view, which must be enabled. */
    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("tapped view is disabled", v.isEnabled());
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the screen starts the given activity and returns the intent it used. */
    public static Intent started(Activity from, Class<?> type) {
        final Intent[] found = new Intent[1];
        TestBackend.waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
                i = shadowOf(from).getNextStartedActivity();
            }
            return false;
        });
        return found[0];
    }

    /** Types the pay password into the dialog showing now and confirms it. */
    public static void payPassword(String password) {
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText et = find(d.getWindow().getDecorView(), EditText.class);
        et.setText(password);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The dialog showing now (waits for one). */
    public static Dialog dialog() {
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the choose-bank row of an account screen and picks the first bank of the list. */
    public static void chooseFirstBank(Activity a) {
        tap(a, com.zenrario.frbao.R.id.choose_bank_ll);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class) != null);
        android.widget.ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
    }

    /** All visible texts under the view, joined. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    public static String texts(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    public static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Lays out a list so its rows exist, and returns the texts of its rows (headers and footers too). */
    public static String rows(android.widget.ListView lv) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 20000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            sb.append(texts(lv.getAdapter().getView(i, null, lv))).append('\n');
        }
        return sb.toString();
    }
}
