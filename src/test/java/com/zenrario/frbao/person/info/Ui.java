package com.zenrario.frbao.person.info;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.server.Store;
import com.zenrario.frbao.view.ClearPasswordEditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Steps the personal-centre tests take on the screens, as a person would. */
public final class Ui {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Ui() {
    }

    /** A new user of the stand-in, logged in through the login screen. */
    public static Store.User loggedIn(String password) {
        Store.User u = TestBackend.user(TestBackend.newPhone(), password);
        TestBackend.login(u, password);
        return u;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        TestBackend.server();
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(c);
        return c.get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** Opens the screen that {@code from} started last (any of the given type). */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return open(type, started(from, type));
    }

    public static Intent started(Activity from, Class<?> type) {
        final Intent[] found = new Intent[1];
        TestBackend.waitFor(() -> {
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

    /** Closes every screen opened so far, so none hears the next test's events (call it in @After). */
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
        // onTerminate (emulators only) would exit the test JVM through Global.logoutApplication
        org.robolectric.RuntimeEnvironment.application = null;
    }

    /** Brings the screen back to the front, as when the screen above it closes. */
    public static void back(Activity a) {
        for (ActivityController<?> c : OPENED) {
            if (c.get() == a) {
                c.pause().resume();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    public static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        if (v instanceof ClearPasswordEditText) {
            ((ClearPasswordEditText) v).getEditText().setText(text);
        } else {
            ((TextView) v).setText(text);
        }
        idle();
    }

    /** Lets the main looper run its due work and the next frame (layout, deferred focus). */
    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until a toast with the text has been shown. */
    public static void toast(String expected) {
        TestBackend.waitFor(() -> ShadowToast.showedToast(expected));
    }

    /** Calls back for every view of the type under root. */
    @SuppressWarnings("unchecked")
    public static <V extends View> void all(View root, Class<V> type, java.util.function.Consumer<V> each) {
        if (type.isInstance(root)) {
            each.accept((V) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), type, each);
            }
        }
    }

    public static int requests(String path) {
        int n = 0;
        synchronized (TestBackend.server().store.log) {
            for (String line : TestBackend.server().store.log) {
                if (line.startsWith("request " + path + " ")) {
                    n++;
                }
            }
        }
        return n;
    }
}
