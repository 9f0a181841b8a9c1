/*
 * Covers the sign-in quick entry on the home tab for a logged-in user, for a user who already
 * signed in today elsewhere, and for a visitor. Each test opens MainActivity through home(), which
 * waits until index.do has filled the entry's title. It then clicks the entry and reads the
 * NiftyDialogBuilder message or the intent started. The backend user record (credits, signDays)
 * and the counter for the sign-in endpoint show what reached the server.
 */
package com.zenrario.frbao.main;

import static com.zenrario.frbao.Steps.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.server.Store;
import com.zenrario.frbao.view.dialog.NiftyDialogBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The daily sign-in from the home page's quick entry. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String SIGN_IN = "api/v1/hy/credit/signInGiveCredit.do";

    @Before
    public void setUp() {
        TestBackend.server();
    }

    @After
    public void tearDown() {
        HomeScreens.end();
    }

    /** The home screen of a logged-in user, once its quick entries are in. */
    private static MainActivity home() {
        MainActivity main = Steps.open(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        // An empty title means index.do has not answered yet, and the entry's state is only set
        // once it has.
        TestBackend.waitFor(() -> !textOf(root, R.id.home_quick_second_title_tv).isEmpty());
        return main;
    }

    private static Store.User loggedIn() {
        Store.User u = TestBackend.user(TestBackend.newPhone(), "abc12345");
        TestBackend.login(u, "abc12345");
        return u;
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog is of another kind or already dismissed, so the message read
        // comes from the dialog now showing.
        assertTrue(d instanceof NiftyDialogBuilder && d.isShowing());
        return textOf(d.getWindow().getDecorView(), R.id.nifty_dialog_message_tv);
    }

    @Test
    public void signingInEarnsTheCreditsOnceADay() {
        Store.User u = loggedIn();
        MainActivity main = home();
        View root = main.getWindow().getDecorView();
        assertEquals("每日签到", textOf(root, R.id.home_quick_second_title_tv));
        int sent = Steps.requests(SIGN_IN);

        main.findViewById(R.id.home_quick_second_rl).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NiftyDialogBuilder);
        assertEquals("恭喜您获得5积分", dialogMessage());
        // Checks the backend record, not only the screen: 5 credits after one sign-in.
        assertEquals(5, u.data.get("credits"));
        assertEquals("已签到", textOf(root, R.id.home_quick_second_title_tv));
        // Closes the first dialog before the second click.
        ShadowDialog.getLatestDialog().findViewById(R.id.nifty_dialog_ok_tv).performClick();

        // the screen knows it is done for today and does not ask again
        main.findViewById(R.id.home_quick_second_rl).performClick();
        assertEquals("您今天已经签过到了，明天再来吧", dialogMessage());
        // Only one request in all, so the second refusal came from the screen's own state without
        // asking the backend.
        assertEquals(sent + 1, Steps.requests(SIGN_IN));
        assertEquals(5, u.data.get("credits"));
    }

    @Test
    public void aSecondSignInTheSameDayIsRefusedAndTheScreenSaysSo() {
        Store.User u = loggedIn();
        MainActivity main = home();
        View root = main.getWindow().getDecorView();
        assertEquals("每日签到", textOf(root, R.id.home_quick_second_title_tv));
        // meanwhile the user signed in elsewhere today
        u.list("signDays").add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // Baseline for checking that the refusal causes exactly one reload.
        int loads = Steps.requests("api/v1/index.do");

        main.findViewById(R.id.home_quick_second_rl).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NiftyDialogBuilder);
        assertEquals("您今天已经签过到了，明天再来吧", dialogMessage());
        // No credits entry at all, so the refused sign-in gave nothing.
        assertEquals(null, u.data.get("credits"));
        // the home page reloads and shows the entry signed
        TestBackend.waitFor(() -> "已签到".equals(textOf(root, R.id.home_quick_second_title_tv)));
        // Exactly one more index.do, so the refusal started a single reload.
        assertEquals(loads + 1, Steps.requests("api/v1/index.do"));
    }

    @Test
    public void aVisitorIsSentToLoginInstead() {
        MainActivity main = home();
        int sent = Steps.requests(SIGN_IN);
        main.findViewById(R.id.home_quick_second_rl).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The count is unchanged: a visitor's click never reaches the sign-in endpoint.
        assertEquals(sent, Steps.requests(SIGN_IN));
    }
}
