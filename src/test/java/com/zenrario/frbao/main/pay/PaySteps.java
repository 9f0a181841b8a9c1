/*
 * Builds the starting state shared by the pay tests and a few screen helpers. user() stores a new
 * user in the test backend with real-name data and a hashed pay password, logs it in and closes
 * whatever screens are open, so each test begins from its own screen. card() puts a bound card
 * straight into that user's card list, where the recharge and withdraw screens later load it.
 * pick() drives a list dialog by row text.
 */
package com.zenrario.frbao.main.pay;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.server.BackendServer;
import com.zenrario.frbao.server.Store;

import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/** The users the pay tests start from, and their steps besides those of {@link Steps}. */
final class PaySteps {

    /**
     * Login password passed both to TestBackend.user and to TestBackend.login, so the two must
     * stay the same value.
     */
    static final String PASSWORD = "abc12345";
    /**
     * Plain pay password that tests type into the password dialog; user() stores only its MD5.
     */
    static final String PAY_PASSWORD = "135790";

    private PaySteps() {
    }

    /** A logged-in, real-named user with a pay password and no card. */
    static Store.User user() {
        // Called for its effect only, before any user is stored; the return value is dropped.
        TestBackend.server();
        Store.User u = TestBackend.user(TestBackend.newPhone(), PASSWORD);
        u.realNamed = true;
        u.realName = "陈静";
        u.idNo = "110101199003071233";
        // The store keeps the hash, so a test that types PAY_PASSWORD matches it and any other six
        // digits do not.
        u.payPassword = BackendServer.md5(PAY_PASSWORD);
        TestBackend.login(u, PASSWORD);
        // Runs after login so the test starts with no screen open from the login.
        Steps.closeAll();
        return u;
    }

    /** A card as binding leaves it in the store, at a bank of the seed ("ICBC" binds by SMS, "CMB" through the payment SDK). */
    static Map<String, Object> card(Store.User u, String banknum, String account) {
        // Any banknum other than "ICBC" gets the second bank name and channel "2"; id and applyno
        // are built from the account, so account "6214830100223344" gives id "c6214830100223344"
        // and applyno "AP6214830100223344".
        Map<String, Object> card = Store.map("id", "c" + account, "bankname", "ICBC".equals(banknum) ? "中国工商银行" : "招商银行",
                "bankaccount", account, "banknum", banknum, "url", "", "status", "0", "bindstate", "1",
                "singlelimit", "50000", "singledaylimit", "200000", "applyno", "AP" + account,
                "cerchannel", "ICBC".equals(banknum) ? "1" : "2", "smobile", u.phone);
        // Added to the user's stored "cards" list, so it is only seen by screens that load cards
        // after this call.
        u.list("cards").add(card);
        return card;
    }

    static boolean enabled(Activity a, int id) {
        // Throws NullPointerException if the activity has no view with this id, failing the test.
        return a.findViewById(id).isEnabled();
    }

    /** Picks the row with the text from the list dialog showing now. */
    static void pick(Dialog d, String rowText) {
        // The list is searched for under the dialog window's decor view, so the dialog must
        // already be showing.
        ListView list = Steps.find(d.getWindow().getDecorView(), ListView.class);
        assertNotNull(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, without a recycled view, only to read its
            // text.
            View row = list.getAdapter().getView(i, null, list);
            if (Steps.texts(row).contains(rowText)) {
                // Clicks the first matching row, passing its position as both position and id.
                list.performItemClick(row, i, i);
                // Runs the click's posted work on the main looper before returning, so the caller
                // sees its effect.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no row holds the text, so the failure names the missing row.
        throw new AssertionError("no row " + rowText);
    }
}
