/*
 * Walks ErrorCode.doCode through each status it handles, on a live LoginActivity. It checks the
 * outcome each time: the token cleared or kept, the NoticeEvent tags posted, the AlertDialog's
 * title and message, the toast text and the next started activity. The test object subscribes to a
 * fresh default EventBus so onEvent gathers tags into notices. All steps run in one method and
 * share state, so their order matters: saved tokens, queued intents and the latest dialog carry
 * forward.
 */
package com.zenrario.frbao.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.main.money.ForceOpenCunGuanActivity;
import com.zenrario.frbao.person.LoginActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Each status ErrorCode.doCode names leads to its dialog, notice or screen. */
@RunWith(RobolectricTestRunner.class)
public class ErrorCodeTest {

    private ActivityController<LoginActivity> controller;
    private LoginActivity screen;
    /**
     * Filled by onEvent; cleared before each button press so the assertions compare the whole
     * list.
     */
    private final List<String> notices = new ArrayList<>();

    /**
     * Public and named onEvent so EventBus finds it by that name when this object is registered.
     */
    public void onEvent(NoticeEvent event) {
        notices.add(event.getTag());
    }

    @Before
    public void setUp() throws Exception {
        // The bus is reset before the screen is built, so only this test's LoginActivity and this
        // object subscribe.
        Steps.resetEventBus();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        screen = controller.get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Destroying the screen keeps it from receiving events in later tests.
        controller.pause().stop().destroy();
        // Robolectric ends each test with Application.onTerminate, where BaseApplication logs out
        // and calls System.exit, which would end the test JVM
        RuntimeEnvironment.application = null;
    }

    private String text(int id, Object... args) {
        // Even with no arguments this calls getString(id, args), so the string passes through
        // formatting.
        return screen.getString(id, args);
    }

    private Intent nextStarted() {
        // Removes and returns the next queued started intent; null once none remain.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The dialog doCode showed: its title and message, then its positive button pressed. */
    private void assertDialogAndPress(String title, String message) {
        // Only the latest alert dialog is checked; the reset() at the end clears it, so a later
        // step that shows no dialog finds null.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog for " + title, dialog);
        assertEquals(title, String.valueOf(shadowOf(dialog).getTitle()));
        assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
        // Cleared right before the press, so the tags compared next are only those the button
        // produced.
        notices.clear();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.reset();
    }

    @Test
    public void eachStatusLeadsToItsDialogNoticeOrScreen() {
        // need-login: logged out, the notice posted, the login screen opened
        Global.saveUserToken("token-1");
        // Asserted without idling the looper, so the logout, the notice and the start of
        // LoginActivity must all happen within the doCode call.
        ErrorCode.doCode(screen, ErrorCode.NEED_LOGIN, "请先登录");
        assertEquals("", Global.getUserToken());
        assertTrue(notices.contains("TAG_PERSON_INFO_CHANGE_EXIT"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // logged in elsewhere: logged out, both notices, a dialog whose button opens the login screen
        Global.saveUserToken("token-2");
        notices.clear();
        ErrorCode.doCode(screen, ErrorCode.USER_OTHER_LOGIN, "");
        assertEquals("", Global.getUserToken());
        assertTrue(notices.contains("TAG_LOGIN_OUT"));
        assertTrue(notices.contains("TAG_PERSON_INFO_CHANGE_EXIT"));
        assertDialogAndPress(text(R.string.login_more_amount_title), text(R.string.login_more_amount_other_phone));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // one-button dialogs, each answering with its own notice
        ErrorCode.doCode(screen, ErrorCode.USER_UN_REGISTER, "");
        assertDialogAndPress(text(R.string.login_new_user_title), text(R.string.login_new_user_content));
        // The list's toString shows exactly one tag, so the press posted no other notice.
        assertEquals("[user_un_register]", notices.toString());

        // userName is read into the dialog text, so it is set before the call; the expected
        // message formats in the same number.
        LoginActivity.userName = "13800000099";
        ErrorCode.doCode(screen, ErrorCode.USER_LOGIN_MORE_AMOUNT, "");
        assertDialogAndPress(text(R.string.login_more_amount_title),
                text(R.string.login_more_amount_content, "13800000099"));
        assertEquals("[user_more_amount]", notices.toString());

        ErrorCode.doCode(screen, ErrorCode.USER_LOGIN_SOCK, "");
        assertDialogAndPress(text(R.string.login_lock_title), text(R.string.login_lock_content_now));
        assertEquals("[user_lock]", notices.toString());

        ErrorCode.doCode(screen, ErrorCode.PAY_PASSWORD_LOCKED, "");
        assertDialogAndPress(text(R.string.pay_password_locked_title), text(R.string.pay_password_locked_content));
        assertEquals("[TAG_SURE_PAY_PASSWORD_LOCKED]", notices.toString());

        ErrorCode.doCode(screen, ErrorCode.ACCOUNT_STOP_USE, "");
        assertDialogAndPress(text(R.string.login_account_abnormal), text(R.string.login_account_abnormal_content));
        assertEquals("[TAG_LOGIN_ACCOUNT_LOCKED]", notices.toString());

        // no pay password set: nothing at all (the login screen under the dialogs dialled the
        // service line on user_lock above)
        while (nextStarted() != null) {
            // drained
        }
        // The toast is reset and the intent queue drained first, so the three null checks below
        // see only what NO_PAY_PASSWORD produces; the last press already cleared the dialog.
        ShadowToast.reset();
        ErrorCode.doCode(screen, ErrorCode.NO_PAY_PASSWORD, "未设置交易密码");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
        assertNull(nextStarted());

        // ID photos missing: the upload dialog and the server's message
        ErrorCode.doCode(screen, ErrorCode.UPLOAD_USER_ID_PIC, "请上传证件照");
        // One call yields both a toast with the message passed in and the upload dialog.
        assertEquals("请上传证件照", ShadowToast.getTextOfLatestToast());
        assertDialogAndPress(text(R.string.dialog_upload_pics_confirm_title),
                text(R.string.dialog_upload_pics_confirm_content));
        assertEquals("[TAG_MONEY_COMFIRM_CHECK_CARD]", notices.toString());

        // two-button dialogs: the server's message as the body for the timed-out operation
        ErrorCode.doCode(screen, ErrorCode.SUBMIT_OVERTIME, "本次操作已超时");
        // Here the dialog body is the message passed in, not a resource string.
        assertDialogAndPress(text(R.string.submit_over_time), "本次操作已超时");
        assertEquals("[TAG_CONTACT_US_DIALOG_SURE]", notices.toString());

        ErrorCode.doCode(screen, ErrorCode.TRANFER_FUND_OVER_ALLOWED, "");
        assertDialogAndPress(text(R.string.money_public_asset), text(R.string.money_asset_transfer_error));
        assertEquals("[TAG_CONTACT_US_DIALOG_CANCEL]", notices.toString());

        // force-open: the custody account screen, the session kept
        Global.saveUserToken("token-3");
        // Unlike the login statuses, this one keeps the session: token-3 is still stored
        // afterwards.
        ErrorCode.doCode(screen, ErrorCode.FORCE_HENG_FENG, "");
        assertEquals(ForceOpenCunGuanActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("token-3", Global.getUserToken());

        // any other status: the server's message as a toast
        ErrorCode.doCode(screen, "100002", "密码错误");
        // A code not named by ErrorCode, such as 100002, gives a toast of the message; since the
        // last press reset the dialogs, a null latest dialog shows none was opened.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // the form that may close the current screen
        ErrorCode.doCode(screen, ErrorCode.USER_LOGIN_MORE_AMOUNT, "", true);
        assertDialogAndPress(text(R.string.forget_password_title), text(R.string.login_more_amount_content_forget));
        assertEquals("[user_lock_forget]", notices.toString());
        ErrorCode.doCode(screen, ErrorCode.USER_OTHER_LOGIN, "", true);
        assertEquals("", Global.getUserToken());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // With true, USER_OTHER_LOGIN also finishes the screen it was called on, besides logging
        // out and opening LoginActivity.
        assertTrue(screen.isFinishing());
    }
}
