/*
 * Drives the profile screens (user name, login password, receive address, mail) and checks that
 * input a screen refuses gives the expected toast and sends nothing. Each test takes
 * requests(path) for the matching endpoint before typing and compares it afterwards, so an
 * unchanged count means the refusal happened before any call. Where the screen needs a session,
 * Ui.loggedIn first creates a fresh user and logs it in. Steps.end runs after every test.
 */
package com.zenrario.frbao.person.info;

import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.requests;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.textOf;
import static com.zenrario.frbao.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.bean.person.MyInfoSaveBean;
import com.zenrario.frbao.tools.SharePref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the profile and password screens check before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    @After
    public void tearDown() {
        Steps.end();
    }

    @Test
    public void userNameNeedsSixToSixteenCharactersWithALetterAndChangesOnce() {
        Ui.loggedIn("abc12345");
        // ISMODIFY is written before the screen opens, so the first visit starts from that stored
        // value rather than from whatever an earlier test left.
        SharePref.saveString(MyInfoSaveBean.ISMODIFY, "1");
        ModifyUserNameActivity name = open(ModifyUserNameActivity.class);
        // The header's right text is tapped before the count is taken, so any request that tap
        // makes is outside the comparison below.
        tap(name, R.id.head_view_right_tv);
        int sent = requests("api/v1/hy/modifyusername.do");
        // "ab12" has 4 characters, under the minimum of six, so the length tip is expected.
        type(name, R.id.person_email_cet, "ab12");
        tap(name, R.id.person_comfirm_bn);
        Ui.toast(name.getString(R.string.person_change_user_name_tip2));
        // "20160512" has 8 characters, which is long enough, but no letter, so the second rule's
        // tip appears instead.
        type(name, R.id.person_email_cet, "20160512");
        tap(name, R.id.person_comfirm_bn);
        Ui.toast(name.getString(R.string.person_change_user_name_need_character));
        // Neither refused name may have reached modifyusername.do.
        assertEquals(sent, requests("api/v1/hy/modifyusername.do"));

        // "li2016abc" has 9 characters and contains letters, so it passes both rules; the screen
        // finishing is the sign that the save went through.
        type(name, R.id.person_email_cet, "li2016abc");
        tap(name, R.id.person_comfirm_bn);
        TestBackend.waitFor(name::isFinishing);
        // A new visit after a successful change must be read-only: the tip changes, the confirm
        // button is gone and the field takes no focus, so the name can be changed only once.
        ModifyUserNameActivity again = open(ModifyUserNameActivity.class);
        assertEquals(again.getString(R.string.person_set_user_name_tip), textOf(again, R.id.person_has_name_tip_tv));
        assertEquals(View.GONE, again.findViewById(R.id.person_comfirm_bn).getVisibility());
        assertFalse(again.findViewById(R.id.person_email_cet).isFocusable());
    }

    @Test
    public void newLoginPasswordMustDifferAndBeConfirmed() {
        Ui.loggedIn("old12345");
        ModifyLoginPasswordActivity m = open(ModifyLoginPasswordActivity.class);
        int sent = requests("api/v1/hy/modifyloginPasswd.do");
        // The old-password field keeps this value for the second attempt, because only the new and
        // confirm fields are retyped there.
        type(m, R.id.person_old_password_cet, "old12345");
        type(m, R.id.person_new_password_cet, "old12345");
        type(m, R.id.person_confirm_password_cet, "old12345");
        tap(m, R.id.person_save_bn);
        // A new password equal to the old one is refused, even though the confirmation matches it.
        Ui.toast(m.getString(R.string.person_reset_same_login_password));
        type(m, R.id.person_new_password_cet, "new12345");
        // "new12345" and "new54321" differ, so the confirmation check fails.
        type(m, R.id.person_confirm_password_cet, "new54321");
        tap(m, R.id.person_save_bn);
        Ui.toast(m.getString(R.string.person_reset_login_password_confirm_fail));
        assertEquals(sent, requests("api/v1/hy/modifyloginPasswd.do"));
    }

    @Test
    public void aCancelledAddressPickIsNotSent() {
        Ui.loggedIn("abc12345");
        // Name, phone and detail are all filled in, so the province pick is the only thing missing
        // when confirm is tapped.
        LocationSetActivity location = open(LocationSetActivity.class);
        int sent = requests("api/v1/hy/modifyreciveaddress.do");
        type(location, R.id.person_receive_name_cet, "李四");
        type(location, R.id.person_receive_phone_cet, "13911112222");
        type(location, R.id.person_location_detail_et, "朝阳路88号");
        tap(location, R.id.person_location_rl);
        // The latest dialog is the picker that the row tap opened; cancelling it leaves no
        // province chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.location_cancel_tv).performClick();
        tap(location, R.id.money_confirm_bn);
        // The latest toast is read right after the tap without waiting, so the refusal must be
        // shown synchronously.
        assertEquals(location.getString(R.string.person_no_receive_province), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, requests("api/v1/hy/modifyreciveaddress.do"));
    }

    @Test
    public void mailAddressFormat() {
        // No login is needed, because isEmail is called directly on the activity.
        MailSetActivity mail = open(MailSetActivity.class);
        // Dots and a hyphen in the local part and a domain with several levels are accepted.
        assertTrue(mail.isEmail("li.si-2016@mail.example.cn"));
        // Refused cases in order: a domain without a dot, an empty local part, a space, and a
        // one-letter top-level domain.
        assertFalse(mail.isEmail("lisi@mail"));
        assertFalse(mail.isEmail("@mail.com"));
        assertFalse(mail.isEmail("li si@mail.com"));
        assertFalse(mail.isEmail("lisi@mail.c"));
    }
}
