/*
 * Builds the starting state for the investment tests and reads the project data they check
 * against. It creates a backend user with a chosen real-name state, pay-password state and
 * balance, logs that user in, and closes the login screens. It also builds the intent a list row
 * uses to open a project's detail screen. Projects and debts are read straight from the backend's
 * seed JSON while holding the store's lock, so tests compare screen values with the exact rows
 * served.
 */
package com.zenrario.frbao.main.investment;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.investment.detail.YueDetailActivity;
import com.zenrario.frbao.server.Store;

import org.robolectric.RuntimeEnvironment;

/** The users and projects the investment tests start from, and their steps besides those of {@link Steps}. */
final class InvestSteps {

    static final String PASSWORD = "abc12345";
    static final String PAY_PASSWORD = "246810";

    private InvestSteps() {
    }

    /** A user with the given state and balance, logged in through the login screen. */
    static Store.User user(boolean realNamed, boolean payPassword, String balance) {
        // Called first so the backend exists before a user is added to it. The return value is not
        // needed here.
        TestBackend.server();
        Store.User u = TestBackend.user(TestBackend.newPhone(), PASSWORD);
        u.realNamed = realNamed;
        if (realNamed) {
            u.realName = "林晓";
            u.idNo = "110101199001011237";
        }
        if (payPassword) {
            u.payPassword = PAY_PASSWORD;
        }
        u.balance = new java.math.BigDecimal(balance);
        // The user's state is set before logging in. closeAll afterwards leaves no screen from the
        // login flow open for the caller.
        TestBackend.login(u, PASSWORD);
        Steps.closeAll();
        return u;
    }

    /** The detail screen of a project as a list row opens it. */
    static YueDetailActivity detail(String type, String uid, String debtOriginalType) {
        return Steps.open(YueDetailActivity.class, detailIntent(type, uid, debtOriginalType));
    }

    /** The intent a list row opens a project's detail screen with. */
    static Intent detailIntent(String type, String uid, String debtOriginalType) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), YueDetailActivity.class);
        i.putExtra(IntentCode.PROJECT_UID, uid);
        i.putExtra(IntentCode.PROJECT_TYPE, type);
        // When a debt type is given it goes under PROJECT_START_FUND. Otherwise the start money is
        // the project's own fmininvestamount from the seed. In that case uid must be a seeded
        // project, because project returns null and str then throws on it.
        if (debtOriginalType != null) {
            i.putExtra(IntentCode.PROJECT_START_FUND, debtOriginalType);
        } else {
            i.putExtra(IntentCode.PROJECT_START_MONEY, str(project(uid), "fmininvestamount"));
        }
        return i;
    }

    static JsonObject project(String id) {
        return find("projects", id);
    }

    static JsonObject debt(String id) {
        return find("debts", id);
    }

    private static JsonObject find(String key, String id) {
        // The lock is the same one the tests take when they change the seed, so the array is not
        // walked while it is being changed.
        synchronized (TestBackend.server().store) {
            for (JsonElement e : TestBackend.server().store.seed.getAsJsonArray(key)) {
                if (id.equals(str(e.getAsJsonObject(), "sguid"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        // Returns null when no row's sguid matches.
        return null;
    }

    /**
     * Gson's get returns null for a missing key, so a missing key throws here instead of yielding
     * a value.
     */
    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }
}
