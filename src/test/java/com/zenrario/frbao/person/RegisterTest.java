/*
 * Tests registration through Robolectric against the test backend. firstStep fills in the phone,
 * the password and an optional referrer on RegisterActivity, then taps next. A valid first step
 * starts RegisterCodeActivity, where the SMS code the backend logged is typed in to finish. The
 * store field gives the tests the backend's users and log, so they can check who was created.
 * Request counts taken before a step prove that input refused on the screen sent nothing. The last
 * test follows the image-code path the backend demands when one phone asks for codes too often.
 */
package com.zenrario.frbao.person;

import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.smsCode;
import static com.zenrario.frbao.Steps.started;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.bean.person.RegisterResult;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.URLUtil;
import com.zenrario.frbao.server.BackendServer;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering from RegisterActivity, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * The backend's store. It is read after each flow to check which users exist and what was
     * logged.
     */
    private Store store;

    @Before
    public void setUp() {
        Steps.fresh();
        store = TestBackend.server().store;
    }

    @After
    public void tearDown() {
        Steps.end();
    }

    /** Fills the first step and taps next; returns the screen. */
    private RegisterActivity firstStep(String phone, String password, String recommend) {
        RegisterActivity reg = open(RegisterActivity.class);
        type(reg, R.id.register_phone_et, phone);
        type(reg, R.id.register_pass_et, password);
        // With a referrer, the hidden referrer section is first opened by its click row. It must
        // be showing before its field can be typed into.
        if (recommend != null) {
            reg.findViewById(R.id.register_recommend_click_ll).performClick();
            assertEquals(View.VISIBLE, reg.findViewById(R.id.register_recommend_ll).getVisibility());
            type(reg, R.id.register_recommend_et, recommend);
        }
        // Next stays disabled until the agreement box is checked, whatever has been typed.
        assertFalse("next needs the agreement", reg.findViewById(R.id.register_sumbit_bt).isEnabled());
        ((CheckBox) reg.findViewById(R.id.register_agreement_ck)).setChecked(true);
        tap(reg, R.id.register_sumbit_bt);
        return reg;
    }

    @Test
    public void registersWithTheSmsCodeLogsInAndShowsSuccess() {
        // An existing user, so the phone typed as referrer is known to the backend.
        Store.User referrer = TestBackend.user(TestBackend.newPhone(), "abc12345");
        String phone = TestBackend.newPhone();

        RegisterActivity reg = firstStep(phone, "pass1234", referrer.phone);
        Intent toCode = started(reg, RegisterCodeActivity.class);
        // The phone is passed on to the code screen as an extra.
        assertEquals(phone, toCode.getStringExtra(IntentCode.REGISTER_PHONE));

        RegisterCodeActivity code = open(RegisterCodeActivity.class, toCode);
        // smsCode reads the code the backend sent to this phone.
        type(code, R.id.register_code_sms_et, smsCode(phone));
        tap(code, R.id.register_code_submit_tv);
        Intent toSuccess = started(code, RegisterSuccessActivity.class);

        Store.User u = store.users.get(phone);
        // Compared in lower case, so the check holds whatever case the backend keeps its hash in.
        assertEquals(BackendServer.md5("pass1234"), u.password.toLowerCase());
        assertEquals(referrer.phone, u.data.get("account.recommender"));
        // logged in as the new user
        assertEquals(u.token, Global.getUserToken());
        RegisterSuccessActivity success = open(RegisterSuccessActivity.class, toSuccess);
        assertFalse(success.isFinishing());
        // The registration result travels as a serializable extra, and the success screen shows
        // its recommended project name.
        RegisterResult result = (RegisterResult) toSuccess.getSerializableExtra(IntentCode.REGISTER_SUCCESS_CODE);
        assertEquals(result.getRecommendProject().getSprojectname(),
                Steps.textOf(success, R.id.regist_success_projectNameTV));
        // Closes the screens of this run, so the second attempt starts from a new
        // RegisterActivity.
        Steps.closeAll();

        // the same phone again is refused at the first step, with the offer to log in
        RegisterActivity again = firstStep(phone, "pass1234", null);
        // A repeated phone gets the register dialog instead of the code screen, and the backend
        // still holds only one user with that phone.
        TestBackend.waitFor(() -> Screens.dialogText().contains(
                again.getString(R.string.register_dialog_content)));
        assertFalse(Screens.anyStarted(again, RegisterCodeActivity.class));
        assertEquals(1, store.users.values().stream().filter(x -> x.phone.equals(phone)).count());
    }

    @Test
    public void refusesBadInputBeforeAndAfterSending() {
        String phone = TestBackend.newPhone();
        int checks = Steps.requests("api/v1/registerCheck.do");
        // the screen checks the phone and the password rule before anything is sent
        firstStep("1380000", "pass1234", null);
        // Seven digits are refused by the screen as a bad phone.
        assertEquals(Steps.text(R.string.register_phone_error), ShadowToast.getTextOfLatestToast());
        // A valid phone with an all-digit password, which the screen's password rule refuses.
        firstStep(phone, "12345678", null);
        assertEquals(Steps.text(R.string.register_pass_error), ShadowToast.getTextOfLatestToast());
        // Both refusals happened on the screen, since the registerCheck count is the same as
        // before.
        assertEquals(checks, Steps.requests("api/v1/registerCheck.do"));

        // an unknown referrer is refused by the stand-in
        RegisterActivity reg = firstStep(phone, "pass1234", TestBackend.newPhone());
        // A freshly made phone belongs to no user, so the backend refuses it as a referrer.
        TestBackend.waitFor(() -> "推荐人不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Screens.anyStarted(reg, RegisterCodeActivity.class));

        // a wrong SMS code registers nobody
        Intent toCode = new Intent().putExtra(IntentCode.REGISTER_PHONE, phone)
                .putExtra(IntentCode.REGISTER_PASS, "pass1234").putExtra(IntentCode.REGISTER_CODE, "");
        // Opens the code screen straight from the extras the first step would pass, with an empty
        // code extra.
        RegisterCodeActivity code = open(RegisterCodeActivity.class, toCode);
        String right = smsCode(phone);
        // Picks a code sure to differ from the real one: 000000, unless that is the real code, in
        // which case 111111.
        type(code, R.id.register_code_sms_et, right.equals("000000") ? "111111" : "000000");
        tap(code, R.id.register_code_submit_tv);
        TestBackend.waitFor(() -> "短信验证码不正确或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // No user is created for the phone after the wrong code.
        assertFalse(store.users.containsKey(phone));
    }

    @Test
    public void aPhoneAskingTooOftenMustTypeTheImageCode() {
        String phone = TestBackend.newPhone();
        Intent toCode = new Intent().putExtra(IntentCode.REGISTER_PHONE, phone)
                .putExtra(IntentCode.REGISTER_PASS, "pass1234").putExtra(IntentCode.REGISTER_CODE, "");
        // Opening the code screen asks for an SMS code. The first code is kept to show later that
        // the refused try sent no second one.
        open(RegisterCodeActivity.class, toCode);
        String first = smsCode(phone);
        Steps.closeAll();

        // the same phone asks again at once: the stand-in wants the image code and serves it
        RegisterCodeActivity code = open(RegisterCodeActivity.class, toCode);
        // Opening the screen again at once is a second request for the same phone. The backend
        // answers it by demanding the image code, which makes the image section visible.
        TestBackend.waitFor(() -> code.findViewById(R.id.register_code_image_ll).getVisibility() == View.VISIBLE);
        assertEquals(code.getString(R.string.register_code_send_notice),
                Steps.textOf(code, R.id.register_code_notice_tv));
        // Built the same way as the address the screen loads, device ID and phone included, so
        // imageLoaded looks up the right cache entry.
        String image = URLUtil.REGISTER_IMAGE_CODE + "?smobileidentificode=" + GeneralUtils.getDeviceId(code)
                + "&smobile=" + phone;
        // Prefix of the backend's log lines for image codes served to this phone. The number of
        // such lines tells how many images were fetched.
        String captchas = "captcha " + phone + " ";
        // Waits until exactly one image has been served and the loader holds it.
        TestBackend.waitFor(() -> Screens.count(captchas) == 1 && Screens.imageLoaded(image));

        String shown = Steps.logged(captchas);
        // Types a code sure to differ from the one served: 0000, unless that is the served code,
        // in which case 1111.
        type(code, R.id.register_code_image_et, shown.equals("0000") ? "1111" : "0000");
        tap(code, R.id.register_code_sms_send_tv);
        TestBackend.waitFor(() -> "图片验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The logged SMS value for the phone is still the first one, so the wrong image code sent
        // no SMS.
        assertEquals(first, Steps.logged("sms " + phone + " "));
        // the refused image is dropped and a fresh one fetched; tapping it fetches another
        TestBackend.waitFor(() -> Screens.count(captchas) == 2 && Screens.imageLoaded(image));
        code.findViewById(R.id.register_code_image_iv).performClick();
        // Tapping the image fetches a third one, and only the latest logged code is typed next.
        TestBackend.waitFor(() -> Screens.count(captchas) == 3 && Screens.imageLoaded(image));

        type(code, R.id.register_code_image_et, Steps.logged(captchas));
        tap(code, R.id.register_code_sms_send_tv);
        // Once the SMS is sent, the notice changes from the send notice to the sent text.
        TestBackend.waitFor(() -> code.getString(R.string.register_code_send)
                .equals(Steps.textOf(code, R.id.register_code_notice_tv)));
        String second = Steps.logged("sms " + phone + " ");
        type(code, R.id.register_code_sms_et, second);
        tap(code, R.id.register_code_submit_tv);
        // The second SMS code finishes the registration and creates the user.
        started(code, RegisterSuccessActivity.class);
        assertTrue(store.users.containsKey(phone));
    }
}
