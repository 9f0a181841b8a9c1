/*
 * Static helpers the account tests share. They read Robolectric's records of started activities,
 * the latest alert dialog and the image loader's memory cache, and they count the test backend's
 * log lines.
 */
package com.zenrario.frbao.person;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenrario.frbao.TestBackend;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Small steps the account tests take on the screens besides those of {@link com.zenrario.frbao.Steps}. */
final class Screens {

    private Screens() {
    }

    /**
     * Whether any screen started an activity of the type since the last look (Robolectric keeps one
     * queue of started activities for the whole app); empties the queue.
     */
    static boolean anyStarted(Activity from, Class<?> type) {
        boolean found = false;
        // Takes every queued intent, not just those up to the first match. The queue is therefore
        // always left empty, and later checks see only new starts.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            // Intents without a component never count as a match.
            found |= i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
        }
        return found;
    }

    /** How many lines the stand-in logged that start with the prefix. */
    static int count(String prefix) {
        List<String> log = TestBackend.server().store.log;
        // Holds the log list's lock while streaming it, so a writer that locks the same list
        // cannot change it during the count.
        synchronized (log) {
            return (int) log.stream().filter(l -> l.startsWith(prefix)).count();
        }
    }

    /** Whether the image loader has the image of the address in its memory, that is, finished loading it. */
    static boolean imageLoaded(String url) {
        return !com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache()).isEmpty();
    }

    /** Title and message of the alert dialog showing now; empty when none. */
    static String dialogText() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog can still be the latest one, so isShowing is checked as well.
        if (d == null || !d.isShowing()) {
            return "";
        }
        // Title and message are joined with a bar, so a contains check matches text from either
        // one.
        return shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage();
    }

    /** Taps a button (AlertDialog.BUTTON_POSITIVE, ...) of the alert dialog showing now. */
    static void dialogButton(int which) {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no dialog showing", d != null && d.isShowing());
        d.getButton(which).performClick();
        // Runs the work the click posted to the main looper before the caller checks its effects.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
