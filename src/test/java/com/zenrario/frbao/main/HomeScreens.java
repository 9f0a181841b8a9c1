/*
 * Helpers shared by the start and home tests: ending a test with an extra reset of static app
 * state, waiting for the activity a screen starts, and naming it.
 */
package com.zenrario.frbao.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;

/** Small steps the start and home tests take on the screens besides those of {@link Steps}. */
final class HomeScreens {

    private HomeScreens() {
    }

    /** Ends a test as {@link Steps#end()} does; the investment tab opens on its first type again, as in a new process. */
    static void end() {
        // This static field outlives every activity, so without the reset one test's investment
        // type would carry into the next.
        BaseApplication.investmentPositon = 0;
        Steps.end();
    }

    /** Waits until the screen starts another activity and returns the intent it used. */
    static Intent nextStarted(Activity from) {
        final Intent[] found = new Intent[1];
        // The one-element array lets the lambda keep the intent it popped. getNextStartedActivity
        // removes it, so calling again after the wait would return null.
        TestBackend.waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }

    static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
