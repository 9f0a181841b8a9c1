package com.zenrario.frbao.main.pay;

import static org.junit.Assert.assertNotNull;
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
import android.widget.ListView;
import android.widget.TextView;

import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.server.BackendServer;
import com.zenrario.frbao.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The steps the pay tests take on the screens, as a person would, and the users they start from. */
final class PaySteps {

    static final String PASSWORD = "abc12345";
    static final String PAY_PASSWORD = "135790";

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private PaySteps() {
    }

    /** A logged-in, real-named user with a pay password and no card. */
    static Store.User user() {
        TestBackend.server();
        Store.User u = TestBackend.user(TestBackend.newPhone(), PASSWORD);
        u.realNamed = true;
        u.realName = "陈静";
        u.idNo = "110101199003071233";
        u.payPassword = BackendServer.md5(PAY_PASSWORD);
        TestBackend.login(u, PASSWORD);
        closeAll();
        return u;
    }

    /** A card as binding leaves it in the store, at a bank of the seed ("ICBC" binds by SMS, "CMB" through the payment SDK). */
    static Map<String, Object> card(Store.User u, String banknum, String account) {
        Map<String, Object> card = Store.map("id", "c" + account, "bankname", "ICBC".equals(banknum) ? "中国工商银行" : "招商银行",
                "bankaccount", account, "banknum", banknum, "url", "", "status", "0", "bindstate", "1",
                "singlelimit", "50000", "singledaylimit", "200000", "applyno", "AP" + account,
                "cerchannel", "ICBC".equals(banknum) ? "1" : "2", "smobile", u.phone);
        u.list("cards").add(card);
        return card;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        c.windowFocusChanged(true);
        OPENED.add(c);
        return c.get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /**
     * Ends a test: closes its screens. Robolectric ends each test with Application.onTerminate,
     * where BaseApplication logs out and calls System.exit, which would end the test JVM: the
     * application is let go first.
     */
    @SuppressWarnings("deprecation")
    static void end() {
        closeAll();
        RuntimeEnvironment.application = null;
    }

    static void closeAll() {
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

    static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static String textOf(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static boolean enabled(Activity a, int id) {
        return a.findViewById(id).isEnabled();
    }

    /** Taps a view, which must be enabled. */
    static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("tapped view is disabled", v.isEnabled());
        v.performClick();
    }

    /** Waits until the screen starts the given activity and returns the intent it used. */
    static Intent started(Activity from, Class<?> type) {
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

    /** The SMS code the stand-in sent to the phone last. */
    static String smsCode(String phone) {
        TestBackend.waitFor(() -> logged("sms " + phone + " ") != null);
        return logged("sms " + phone + " ");
    }

    private static String logged(String prefix) {
        List<String> log = TestBackend.server().store.log;
        synchronized (log) {
            for (int i = log.size() - 1; i >= 0; i--) {
                if (log.get(i).startsWith(prefix)) {
                    return log.get(i).substring(prefix.length());
                }
            }
        }
        return null;
    }

    static int requests(String path) {
        int n = 0;
        List<String> log = TestBackend.server().store.log;
        synchronized (log) {
            for (String line : log) {
                if (line.startsWith("request " + path + " ")) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The alert dialog showing now (waits for one; the loading spinner is no alert). */
    static Dialog dialog() {
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's right-hand (positive) button. */
    static void confirm(Dialog d) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** All texts of the dialog, joined. */
    static String texts(Dialog d) {
        StringBuilder sb = new StringBuilder();
        texts(d.getWindow().getDecorView(), sb);
        return sb.toString();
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

    /** All visible texts of the screen, joined. */
    static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static <V extends View> V find(View root, Class<V> type) {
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

    /** Picks the row with the text from the list dialog showing now. */
    static void pick(Dialog d, String rowText) {
        ListView list = find(d.getWindow().getDecorView(), ListView.class);
        assertNotNull(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(rowText)) {
                list.performItemClick(row, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + rowText);
    }

    /** All visible texts of the view, joined. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    /** Types into the text field of the dialog showing now. */
    static void typeIn(Dialog d, String text) {
        EditText et = find(d.getWindow().getDecorView(), EditText.class);
        assertNotNull(et);
        et.setText(text);
    }
}
