/*
 * Helpers for Robolectric screen tests: they open activities and track their controllers in
 * OPENED, drive views and dialogs, wait on the main looper and read the BackendServer's request
 * log. Tests call fresh() first and end() last. Screens opened in between are registered so
 * closeAll() can destroy them. until() wraps TestBackend.waitFor so both wall time and the looper
 * clock advance. Static state here and in TestBackend lives for the whole JVM, so the reset steps
 * keep one test's screens and EventBus subscribers from reacting to another test's events.
 */
package com.zenrario.frbao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrario.frbao.view.ClearPasswordEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The steps the screen tests of every area take, as a person would: opening and closing screens,
 * typing, tapping, reading texts and dialogs, and asking the backend stand-in what it was sent.
 * Each test ends with {@link #end()}.
 */
public final class Steps {

    /**
     * Controllers opened through controller(), in opening order; being static, anything left here
     * is closed by the next closeAll().
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Steps() {
    }

    /**
     * Starts a test afresh: screens left open by earlier tests in this JVM (also the login screen
     * TestBackend.login opens) must not hear this test's events.
     */
    public static void fresh() {
        // The bus is dropped before server() starts or reuses the backend, so no earlier
        // subscriber hears anything this test triggers.
        resetEventBus();
        TestBackend.server();
    }

    /** Drops the default EventBus, so the next one made knows none of the earlier subscribers. */
    public static void resetEventBus() {
        try {
            // Reaches the private static defaultInstance field by reflection and sets it to null,
            // so getDefault() builds a new bus with no subscribers; a missing field surfaces as
            // IllegalStateException.
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the screen as the app would start it with the intent (null for none), gives its window
     * the focus and remembers it, so {@link #closeAll()} closes it; returns its controller.
     */
    public static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        TestBackend.server();
        // setup() takes the screen through create, start, postCreate, resume and visible; the
        // focus change then gives it the window focus a real window would get.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        c.windowFocusChanged(true);
        OPENED.add(c);
        return c;
    }

    /** Opens the screen as {@link #controller} does and returns it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    /** Opens the screen as the app would start it without extras. */
    public static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** Opens the screen that {@code from} started last (any of the given type). */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Waits until from starts an activity of type, then opens that intent; intents of other
        // classes started meanwhile are consumed by started() and lost.
        return open(type, started(from, type));
    }

    /** Brings the screen back to the front, as when the screen above it closes. */
    public static void back(Activity a) {
        // Pause then resume replays the lifecycle a screen sees when one above it closes; a screen
        // not in OPENED is left untouched.
        for (ActivityController<?> c : OPENED) {
            if (c.get() == a) {
                c.pause().resume();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Closes the screen now (as the system does soon after finish()). */
    public static void close(ActivityController<?> c) {
        // Lifecycle calls on a screen already destroyed throw; that is swallowed so closeAll can
        // go on with the rest.
        try {
            c.pause().stop().destroy();
        } catch (RuntimeException e) {
            // already gone
        }
        OPENED.remove(c);
    }

    /** Closes every screen opened so far, so none of them hears the next events. */
    public static void closeAll() {
        // Iterates over a copy because close() removes each controller from OPENED.
        for (ActivityController<?> c : new ArrayList<>(OPENED)) {
            close(c);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Ends a test: closes its screens and lets go of every subscriber. Robolectric ends each test
     * with Application.onTerminate, where BaseApplication logs out and calls System.exit, which
     * would end the test JVM: the application is let go first.
     */
    @SuppressWarnings("deprecation")
    public static void end() {
        // Screens are destroyed before the bus is dropped, and the application is cleared last.
        closeAll();
        // screens the app started itself are let go with the default EventBus
        resetEventBus();
        RuntimeEnvironment.application = null;
    }

    /** Lets the main looper run its due work and the next frame (layout, deferred focus). */
    public static void idle() {
        // Advances the main looper's clock by 50 ms, running every message due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Waits for the condition as TestBackend.waitFor does, moving the main looper's clock on too:
     * the screens start their loads and timers with delayed messages.
     */
    public static void until(BooleanSupplier condition) {
        // Each poll first idles 50 ms of looper time, so a screen's delayed load or timer is
        // eventually reached; with waitFor's 20 ms sleep between polls, the looper clock runs
        // ahead of wall time.
        TestBackend.waitFor(() -> {
            idle();
            return condition.getAsBoolean();
        });
    }

    /** The app's string, formatted with the arguments when there are any. */
    public static String text(int id, Object... args) {
        // Without arguments getString(id) is used, so the string comes back exactly as written and
        // is not passed through formatting.
        return args.length == 0 ? RuntimeEnvironment.getApplication().getString(id)
                : RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The text the text view shows. */
    public static String textOf(Activity a, int id) {
        // String.valueOf turns a null text into "null" rather than throwing; a missing view or one
        // that is not a TextView still throws.
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /** The text the text view under root shows. */
    public static String textOf(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** Types into a text field or a password field, and lets the screen react. */
    public static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        // A ClearPasswordEditText gets the text on the EditText its getEditText() returns; any
        // other view must be a TextView.
        if (v instanceof ClearPasswordEditText) {
            ((ClearPasswordEditText) v).getEditText().setText(text);
        } else {
            ((TextView) v).setText(text);
        }
        idle();
    }

    /** Taps a view, which must be there and enabled, as a finger would. */
    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view to tap", v);
        // performClick fires the listener even on a disabled view, so this assertion stops a test
        // from tapping what a person could not.
        assertTrue("tapped view is disabled", v.isEnabled());
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the screen starts the given activity and returns the intent it used. */
    public static Intent started(Activity from, Class<?> type) {
        final Intent[] found = new Intent[1];
        until(() -> {
            // Drains the queue of started intents on every poll until one whose component class
            // equals type; intents with no component or another class are discarded.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The alert dialog showing now (waits for one; the loading dialog is not one). */
    public static Dialog dialog() {
        // Keeps waiting while the latest dialog is not an AlertDialog (such as the loading dialog)
        // or is not showing.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the text field of the dialog. */
    public static void typeIn(Dialog d, String text) {
        // The first EditText in depth-first order under the dialog's decor view.
        EditText et = find(d.getWindow().getDecorView(), EditText.class);
        assertNotNull(et);
        et.setText(text);
    }

    /** Taps the dialog's right-hand (positive) button. */
    public static void confirm(Dialog d) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work, such as dismissal and listeners, before the test
        // reads the next state.
        ShadowLooper.idleMainLooper();
    }

    /** Types the pay password into the dialog asking for it and confirms. */
    public static void payPassword(String password) {
        // Fails through waitFor's timeout if no AlertDialog appears.
        Dialog d = dialog();
        typeIn(d, password);
        confirm(d);
    }

    /** All visible texts under the view, joined. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    /** All visible texts of the screen, joined. */
    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** All visible texts of the dialog, joined. */
    public static String texts(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    private static void texts(View v, StringBuilder sb) {
        // A view that is not VISIBLE hides its whole subtree, so recursion stops here. Every
        // TextView's text, even an empty one, is followed by '|'; for example, TextViews showing
        // "A" and "" give "A||".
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

    /** The first view of the type under root (root itself included), or null. */
    public static <V extends View> V find(View root, Class<V> type) {
        // Pre-order: root is tested before its children, and the first child subtree holding a
        // match wins.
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

    /** The fragment of that class among those the manager (or their children) holds, or null. */
    public static <F extends Fragment> F fragment(FragmentManager fm, Class<F> type) {
        // getFragments may return null or contain null entries, both passed over. Each fragment is
        // matched before its children, and only added fragments have their child managers
        // searched.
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

    /** The fragment of that class among the activity's fragments (or their children), or null. */
    public static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        return fragment(a.getSupportFragmentManager(), type);
    }

    /** How many requests the stand-in has had on the path. */
    public static int requests(String path) {
        int n = 0;
        // Iterates while holding the list's monitor, so writers that lock the same list cannot add
        // entries mid-loop.
        List<String> log = TestBackend.server().store.log;
        synchronized (log) {
            for (String line : log) {
                // The trailing space keeps a path /a from also counting lines for /ab; a counted
                // line has the form "request <path> ...".
                if (line.startsWith("request " + path + " ")) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The last line the stand-in logged that starts with the prefix, less the prefix; null when none. */
    public static String logged(String prefix) {
        List<String> log = TestBackend.server().store.log;
        synchronized (log) {
            // Scans from the newest entry backwards, so the latest match wins.
            for (int i = log.size() - 1; i >= 0; i--) {
                if (log.get(i).startsWith(prefix)) {
                    return log.get(i).substring(prefix.length());
                }
            }
        }
        return null;
    }

    /** Waits for the SMS code the stand-in sent to the phone last. */
    public static String smsCode(String phone) {
        // The trailing space in the prefix keeps phone 138 from matching a line for 1380; after
        // the wait the log is read again for the code.
        TestBackend.waitFor(() -> logged("sms " + phone + " ") != null);
        return logged("sms " + phone + " ");
    }
}
