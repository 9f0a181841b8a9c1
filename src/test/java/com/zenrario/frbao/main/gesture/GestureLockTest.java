/*
 * Robolectric tests that draw patterns on the lock view with synthetic touch events and follow the
 * screens for switching the lock on, setting, unlocking, changing and closing it. Results are
 * checked through Global's stored pattern, on/off state and error count, and through the warning
 * texts. draw turns grid indexes 0 to 8 into touch coordinates, dialogButton answers the latest
 * alert dialog, and saved reads the stored pattern for the current user.
 */
package com.zenrario.frbao.main.gesture;

import static com.zenrario.frbao.Steps.follow;
import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.textOf;
import static com.zenrario.frbao.Steps.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.gesture.widget.CustomLockView;
import com.zenrario.frbao.person.info.GestureLockSwitchActivity;
import com.zenrario.frbao.person.info.Ui;
import com.zenrario.frbao.server.Store;
import com.zenrario.frbao.tools.SharePref;
import com.zenrario.frbao.view.switchbn.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The gesture lock switched on, used to unlock, changed, closed, and its fallback to the password login. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /**
     * A and B have five points and WRONG has four, so each of them counts as a try; a three-point
     * pattern does not.
     */
    static final int[] A = {0, 1, 2, 5, 8};
    static final int[] B = {6, 3, 0, 4, 8};
    static final int[] WRONG = {2, 4, 6, 7};

    @After
    public void tearDown() {
        Steps.end();
    }

    /** Draws the pattern on the screen's lock view with a finger: down on the first point, through the others, up. */
    static void draw(Activity screen, int... points) {
        CustomLockView v = (CustomLockView) screen.findViewById(R.id.cl);
        assertTrue("lock view not laid out", v.getWidth() > 0);
        // The grid is square, sized by the view's shorter side and centred; point p sits at column
        // p % 3 and row p / 3. For example, a 300 by 400 view gives cell 100, left 0 and top 50,
        // so point 5 is touched at (250, 200).
        float cell = Math.min(v.getWidth(), v.getHeight()) / 3f;
        float left = (v.getWidth() - cell * 3) / 2, top = (v.getHeight() - cell * 3) / 2;
        long t = SystemClock.uptimeMillis();
        // The loop runs points.length + 1 times: k 0 is the down event on the first point, the
        // middle steps are moves, and the last step is an up event on the last point, because the
        // index is clamped. Event times rise by one millisecond per step.
        for (int k = 0; k <= points.length; k++) {
            int p = points[Math.min(k, points.length - 1)];
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k, action, left + cell * (p % 3 + 0.5f), top + cell * (p / 3 + 0.5f), 0));
        }
        // Lets anything the view posted after the up event run before the caller checks the
        // result.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks the given button of the latest alert dialog and runs what the click posted.
     */
    static void dialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The pattern stored for the logged-in user's name, compared with the drawn point arrays.
     */
    static int[] saved() {
        return Global.getLocalUserPsd(Global.getUserName());
    }

    @Test
    public void switchesOnUnlocksChangesAndClosesTheLock() {
        Ui.loggedIn("abc12345");
        GestureLockSwitchActivity sw = open(GestureLockSwitchActivity.class);
        SwitchButton on = (SwitchButton) sw.findViewById(R.id.person_set_gesture_sb);
        assertFalse(on.isChecked());
        // Switching on asks for confirmation first; the positive answer starts the screen that
        // sets the pattern.
        on.performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        SetGestureLockActivity set = follow(sw, SetGestureLockActivity.class);
        draw(set, A);
        // A second drawing that differs from the first shows the mismatch warning and saves
        // nothing; only two matching drawings in a row save the pattern and switch the lock on.
        draw(set, B);
        assertEquals(set.getString(R.string.gesture_draw_differ), textOf(set, R.id.tvWarn));
        assertFalse(Global.getLocalUserPsdState());
        draw(set, A);
        draw(set, A);
        assertTrue(set.isFinishing());
        assertTrue(Global.getLocalUserPsdState());
        assertArrayEquals(A, saved());
        // Back on the switch screen, the switch shows the saved state.
        Steps.back(sw);
        assertTrue(on.isChecked());

        LoginLockActivity lock = open(LoginLockActivity.class);
        draw(lock, WRONG);
        // One wrong try leaves four chances; the warning is built from two strings with the count
        // between them.
        assertEquals(lock.getString(R.string.gesture_u_left) + 4 + lock.getString(R.string.gesture_left_chances), textOf(lock, R.id.tvWarn));
        draw(lock, A);
        Steps.started(lock, MainActivity.class);
        // A correct unlock starts MainActivity and leaves the stored error count at 5.
        assertEquals(5, Global.getLocalUserPsdErrorTimes(0));

        Steps.back(sw);
        // Changing the pattern asks for the current one first, then starts the set screen for the
        // new one.
        tap(sw, R.id.person_edit_gesture_ll);
        InputLockActivity input = follow(sw, InputLockActivity.class);
        draw(input, A);
        SetGestureLockActivity reset = follow(input, SetGestureLockActivity.class);
        draw(reset, B);
        draw(reset, B);
        assertArrayEquals(B, saved());

        Steps.back(sw);
        // Clicking the checked switch asks for the current pattern, B by now, and turns the lock
        // off once it is drawn.
        on.performClick();
        InputLockActivity close = follow(sw, InputLockActivity.class);
        draw(close, B);
        assertTrue(close.isFinishing());
        assertFalse(Global.getLocalUserPsdState());
    }

    @Test
    public void tooManyWrongPatternsFallBackToThePasswordLogin() {
        Store.User u = Ui.loggedIn("abc12345");
        // The pattern and its state are stored directly, without going through the set screen.
        Global.saveLocalUserPsd(A);
        Global.saveLocalUserPsdState(true);
        LoginLockActivity lock = open(LoginLockActivity.class);
        // A pattern of fewer than four points is not a try.
        draw(lock, 0, 1, 2);
        // After the short pattern, four wrong tries leave one chance (5 − 4 = 1), which shows the
        // short one was not counted.
        for (int i = 0; i < 4; i++) {
            draw(lock, WRONG);
        }
        assertEquals(lock.getString(R.string.gesture_u_left) + 1 + lock.getString(R.string.gesture_left_chances), textOf(lock, R.id.tvWarn));
        assertEquals("", SharePref.getString("IS_NEED_RELOGIN", ""));
        // The fifth wrong try marks that a new login is needed and clears the user token.
        draw(lock, WRONG);
        assertEquals("1", SharePref.getString("IS_NEED_RELOGIN", ""));
        assertEquals("", Global.getUserToken());
        // The dialog's positive button leads to the password login; the token comes back only
        // after the server's reply, hence the wait.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        GestureLoginActivity login = follow(lock, GestureLoginActivity.class);
        type(login, R.id.login_password_et, "abc12345");
        tap(login, R.id.login_submit_bt);
        TestBackend.waitFor(() -> u.token.equals(Global.getUserToken()));
    }

    @Test
    public void setScreenIgnoresShortPatternsAndTheSwitchAsksForLoginWhenLoggedOut() {
        // No one is logged in here, so the switch starts the login screen and stays unchecked.
        GestureLockSwitchActivity sw = open(GestureLockSwitchActivity.class);
        SwitchButton on = (SwitchButton) sw.findViewById(R.id.person_set_gesture_sb);
        on.performClick();
        Steps.started(sw, com.zenrario.frbao.person.LoginActivity.class);
        assertFalse(on.isChecked());

        Ui.loggedIn("abc12345");
        SetGestureLockActivity set = open(SetGestureLockActivity.class);
        // A three-point drawing only shows the too-short warning; A then asks to draw again, and A
        // a second time saves it.
        draw(set, 0, 1, 2);
        assertEquals(set.getString(R.string.gesture_too_short), textOf(set, R.id.tvWarn));
        draw(set, A);
        assertEquals(set.getString(R.string.gesture_draw_again), textOf(set, R.id.tvWarn));
        draw(set, A);
        assertArrayEquals(A, saved());
    }
}
