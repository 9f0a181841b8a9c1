package com.zenrario.frbao.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Small steps the start and home tests take on the screens. */
final class HomeScreens {


    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private HomeScreens() {
    }

    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(c);
        return c;
    }

    static <T extends Activity> T openScreen(Class<T> type, Intent intent) {
        return open(type, intent).get();
    }

    /** Closes the screen now (as the system does soon after finish()). */
    static void close(ActivityController<?> c) {
        try {
            c.pause().stop().destroy();
        } catch (RuntimeException e) {
            // already gone
        }
        OPENED.remove(c);
    }

    /** Closes every screen opened so far, so none of them hears the next test's events. */
    static void closeAll() {
        for (ActivityController<?> c : new ArrayList<>(OPENED)) {
            close(c);
        }
        // the investment tab opens on its first type again, as in a new process
        BaseApplication.investmentPositon = 0;
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the screen starts another activity and returns the intent it used. */
    static Intent nextStarted(Activity from) {
        final Intent[] found = new Intent[1];
        TestBackend.waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }

    static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String textOf(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** The fragment of the class among the activity's fragments, or null. */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        List<Fragment> list = a.getSupportFragmentManager().getFragments();
        if (list != null) {
            for (Fragment f : list) {
                if (type.isInstance(f)) {
                    return type.cast(f);
                }
            }
        }
        return null;
    }

    /** How many requests the stand-in has had on the path. */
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
}
