/*
 * Checks where the Yue investing screen's submit button sends users who cannot invest yet. A user
 * without a real-name check goes to the ID check screen, and a user without a pay password goes to
 * the pay-password screen. The second user then goes to login once the session cookie is cleared.
 * Neither user ends up with any recorded investment.
 */
package com.zenrario.frbao.main.investment;

import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.started;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.type;
import static org.junit.Assert.assertEquals;

import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.main.investment.immediate.YueImmediateActivity;
import com.zenrario.frbao.person.CheckIdActivity;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.person.SetPayPasswordActivity;
import com.zenrario.frbao.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user who may not invest yet is sent to the screen that fixes it. */
@RunWith(RobolectricTestRunner.class)
public class InvestStateTest {

    @After
    public void tearDown() {
        Steps.end();
    }

    @Test
    public void sendsToRealNameToSetPayPasswordAndToLogin() {
        Store.User notReal = InvestSteps.user(false, false, "10000");
        YueImmediateActivity a = open(YueImmediateActivity.class, InvestTest.fromDetail("1", "P1001", "1000"));
        tap(a, R.id.yue_immediate_submit_bt);
        started(a, CheckIdActivity.class);
        // The first user's screens are closed before the second user logs in, so the next flow
        // starts with no screen left open.
        Steps.closeAll();

        Store.User noPay = InvestSteps.user(true, false, "10000");
        YueImmediateActivity b = open(YueImmediateActivity.class, InvestTest.fromDetail("1", "P1001", "1000"));
        tap(b, R.id.yue_immediate_submit_bt);
        started(b, SetPayPasswordActivity.class);

        // the session gone (its cookie dropped): the stand-in asks for login and the screen goes there
        BaseApplication.cookieStore.clear();
        type(b, R.id.yue_immediate_money_et, "1000");
        tap(b, R.id.yue_immediate_submit_bt);
        started(b, LoginActivity.class);
        // Both lists being empty shows that none of the three refused submits got as far as
        // recording an investment.
        assertEquals(0, noPay.list("investments").size() + notReal.list("investments").size());
    }
}
