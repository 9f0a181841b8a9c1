/*
 * Runs the security flows against TestBackend: changing the login password through AccountSafe and
 * PasswordManage, the pay-password path that checks the ID number and the bound card, and logout.
 * Assertions read the server's Store.User record and the request counts as well as the screens. A
 * change that only updated the UI would therefore fail these tests.
 */
package com.zenrario.frbao.person.info;

import static com.zenrario.frbao.Steps.follow;
import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.requests;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.textOf;
import static com.zenrario.frbao.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.server.BackendServer;
import com.zenrario.frbao.server.Store;
import com.zenrario.frbao.tools.NetLoadingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the login password, finding the pay password through the bound card, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @After
    public void tearDown() {
        Steps.end();
    }

    /**
     * The same fresh value goes into the new and the confirm fields, so only the old-password
     * check can refuse the attempt.
     */
    private static void changePassword(ModifyLoginPasswordActivity m, String old, String fresh) {
        type(m, R.id.person_old_password_cet, old);
        type(m, R.id.person_new_password_cet, fresh);
        type(m, R.id.person_confirm_password_cet, fresh);
        tap(m, R.id.person_save_bn);
    }

    @Test
    public void changesLoginPasswordOnlyWithTheOldOneThenLogsInWithTheNew() {
        Store.User u = Ui.loggedIn("old12345");
        AccountSafeActivity safe = open(AccountSafeActivity.class);
        tap(safe, R.id.person_reset_login_psd_ll);
        PasswordManageActivity manage = follow(safe, PasswordManageActivity.class);
        tap(manage, R.id.person_reset_login_psd_ll);
        ModifyLoginPasswordActivity m = follow(manage, ModifyLoginPasswordActivity.class);
        // The wrong old password must be refused, and the stored hash must still be
        // BackendServer.md5 of the old password.
        changePassword(m, "bad12345", "new12345");
        Ui.toast("原登录密码错误");
        assertEquals(BackendServer.md5("old12345"), u.password);

        // The second attempt reuses the same screen, whose fields are all retyped by
        // changePassword.
        changePassword(m, "old12345", "new12345");
        TestBackend.waitFor(m::isFinishing);
        assertEquals(BackendServer.md5("new12345"), u.password);
        // After a successful change the token is cleared and the manage screen finishes as well,
        // so the session ends. Login then has to succeed with the new password.
        assertEquals("", Global.getUserToken());
        assertTrue(manage.isFinishing());
        TestBackend.login(u, "new12345");
    }

    @Test
    public void findsThePayPasswordWayWithIdNumberAndBoundCard() {
        // This user is not logged in. Its idNo and a card entry with id C1 are seeded so that the
        // backend can compare them with what is typed.
        Store.User u = TestBackend.user(TestBackend.newPhone(), "abc12345");
        u.idNo = "110101199003071234";
        u.list("cards").add(Store.map("id", "C1", "bankname", "工商银行", "bankaccount", "6222020200112233445"));
        // The extras carry the card id, a masked account number and the bank name, in the keys
        // ChooseFindWayActivity reads.
        Intent card = new Intent().putExtra("id", "C1").putExtra("bankaccount", "6222****3445").putExtra("bankName", "工商银行");
        ChooseFindWayActivity choose = open(ChooseFindWayActivity.class, card);
        tap(choose, R.id.person_find_by_num_rl);
        FindWayActivity find = follow(choose, FindWayActivity.class);
        assertEquals("工商银行", textOf(find, R.id.person_bank_name_tv));

        int before = requests("api/v1/checkIdnoAndCard.do");
        type(find, R.id.person_user_id_cet, u.idNo);
        // The number shares the prefix of the bound card but has a different tail, so the mismatch
        // toast is expected.
        type(find, R.id.person_bank_num_cet, "6222020200199999999");
        tap(find, R.id.person_confirm_bn);
        Ui.toast("银行卡号与绑定的银行卡不一致");

        type(find, R.id.person_bank_num_cet, "6222020200112233445");
        // The toast count is taken here so that the success path can be shown to add no toast.
        int toasts = ShadowToast.shownToastCount();
        tap(find, R.id.person_confirm_bn);
        TestBackend.waitFor(() -> !NetLoadingDialog.getInstance().isShowing());
        // before + 2 means both attempts reached checkIdnoAndCard.do, so the mismatch on the first
        // one came from the server's answer, not from a local check.
        assertEquals(before + 2, requests("api/v1/checkIdnoAndCard.do"));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void logoutEndsTheSessionSoLaterCallsAskForLogin() {
        Ui.loggedIn("abc12345");
        SetUserInfoActivity set = open(SetUserInfoActivity.class);
        tap(set, R.id.person_exit_bn);
        TestBackend.waitFor(set::isFinishing);
        // After logout the token is empty, and a screen that needs a session then starts
        // LoginActivity.
        assertEquals("", Global.getUserToken());

        MessageCenterActivity messages = open(MessageCenterActivity.class);
        assertNotNull(Steps.started(messages, LoginActivity.class));
    }
}
