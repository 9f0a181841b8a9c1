package com.zenrario.frbao.person;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.view.ClearPasswordEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import java.util.List;

/** Small steps the account tests take on the screens, as a person would. */
final class Screens {

    private Screens() {
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Opens the screen as the app would start it with the intent. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(c);
        return c.get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /**
     * Starts a test afresh: screens left open by earlier tests in this JVM (also the login screen
     * TestBackend.login opens) must not hear this test's events.
     */
    static void fresh() {
        try {
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TestBackend.server();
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

    /** Closes every screen opened so far, so none of them hears the next events. */
    static void closeAll() {
        for (ActivityController<?> c : OPENED) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        OPENED.clear();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String textOf(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /** Types into a text field or a password field. */
    static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        if (v instanceof ClearPasswordEditText) {
            ((ClearPasswordEditText) v).getEditText().setText(text);
        } else {
            ((TextView) v).setText(text);
        }
    }

    /** Taps a view, which must be enabled, as a finger would. */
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

    /**
     * Whether any screen started an activity of the type since the last look (Robolectric keeps one
     * queue of started activities for the whole app); empties the queue.
     */
    static boolean anyStarted(Activity from, Class<?> type) {
        boolean found = false;
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            found |= i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
        }
        return found;
    }

    /** The last line the stand-in logged that starts with the prefix, less the prefix; null when none. */
    static String logged(String prefix) {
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

    /** Waits for the SMS code the stand-in issued to the phone. */
    static String smsCode(String phone) {
        TestBackend.waitFor(() -> logged("sms " + phone + " ") != null);
        return logged("sms " + phone + " ");
    }

    /** How many lines the stand-in logged that start with the prefix. */
    static int count(String prefix) {
        List<String> log = TestBackend.server().store.log;
        synchronized (log) {
            return (int) log.stream().filter(l -> l.startsWith(prefix)).count();
        }
    }

    /** Whether the image loader has the image of the address in its memory, that is, finished loading it. */
    static boolean imageLoaded(String url) {
        return !com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache()).isEmpty();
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

    /** Title and message of the alert dialog showing now; empty when none. */
    static String dialogText() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || !d.isShowing()) {
            return "";
        }
        return shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage();
    }

    /** Taps a button (AlertDialog.BUTTON_POSITIVE, ...) of the alert dialog showing now. */
    static void dialogButton(int which) {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no dialog showing", d != null && d.isShowing());
        d.getButton(which).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
