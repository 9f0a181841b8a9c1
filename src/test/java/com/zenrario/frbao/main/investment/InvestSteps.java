package com.zenrario.frbao.main.investment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.investment.detail.YueDetailActivity;
import com.zenrario.frbao.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The steps the investment tests take on the screens, and the users and projects they start from. */
final class InvestSteps {

    static final String PASSWORD = "abc12345";
    static final String PAY_PASSWORD = "246810";

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private InvestSteps() {
    }

    /** A user with the given state and balance, logged in through the login screen. */
    static Store.User user(boolean realNamed, boolean payPassword, String balance) {
        TestBackend.server();
        Store.User u = TestBackend.user(TestBackend.newPhone(), PASSWORD);
        u.realNamed = realNamed;
        if (realNamed) {
            u.realName = "林晓";
            u.idNo = "110101199001011237";
        }
        if (payPassword) {
            u.payPassword = PAY_PASSWORD;
        }
        u.balance = new java.math.BigDecimal(balance);
        TestBackend.login(u, PASSWORD);
        closeAll();
        return u;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        c.windowFocusChanged(true);
        OPENED.add(c);
        return c.get();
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

    /** The detail screen of a project as a list row opens it. */
    static YueDetailActivity detail(String type, String uid, String debtOriginalType) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), YueDetailActivity.class);
        i.putExtra(IntentCode.PROJECT_UID, uid);
        i.putExtra(IntentCode.PROJECT_TYPE, type);
        if (debtOriginalType != null) {
            i.putExtra(IntentCode.PROJECT_START_FUND, debtOriginalType);
        } else {
            i.putExtra(IntentCode.PROJECT_START_MONEY, str(project(uid), "fmininvestamount"));
        }
        return open(YueDetailActivity.class, i);
    }

    /** Waits until the screen starts the given activity and returns the intent it used. */
    static Intent started(Activity from, Class<?> type) {
        final Intent[] found = new Intent[1];
        until(() -> {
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

    static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static String textOf(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    static String textOf(Activity a, int id) {
        return textOf(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("tapped view is disabled", v.isEnabled());
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits for the condition as TestBackend.waitFor does, moving the main looper's clock on too:
     * the screens start their loads and timers with delayed messages.
     */
    static void until(java.util.function.BooleanSupplier condition) {
        TestBackend.waitFor(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The alert dialog showing now (waits for one; the loading dialog is not one). */
    static Dialog dialog() {
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Types the pay password into the dialog asking for it and confirms. */
    static void payPassword(String password) {
        Dialog d = dialog();
        EditText et = find(d.getWindow().getDecorView(), EditText.class);
        et.setText(password);
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** All visible texts of the dialog, joined. */
    static String texts(Dialog d) {
        StringBuilder sb = new StringBuilder();
        texts(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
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

    /** The fragment of that class among those the manager (or their children) holds. */
    static <F extends Fragment> F fragment(FragmentManager fm, Class<F> type) {
        List<Fragment> list = fm.getFragments();
        if (list != null) {
            for (Fragment f : list) {
                if (type.isInstance(f)) {
                    return type.cast(f);
                }
                if (f != null && f.isAdded()) {
                    F child = fragment(f.getChildFragmentManager(), type);
                    if (child != null) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        return fragment(a.getSupportFragmentManager(), type);
    }

    /** Requests the stand-in has had on the path. */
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

    static JsonObject project(String id) {
        return find("projects", id);
    }

    static JsonObject debt(String id) {
        return find("debts", id);
    }

    private static JsonObject find(String key, String id) {
        synchronized (TestBackend.server().store) {
            for (JsonElement e : TestBackend.server().store.seed.getAsJsonArray(key)) {
                if (id.equals(str(e.getAsJsonObject(), "sguid"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }
}
