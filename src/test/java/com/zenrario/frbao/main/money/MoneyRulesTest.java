/*
 * Covers the limits and failure paths behind the money jobs. The test instance registers with the
 * default EventBus and keeps the latest NetResponseEvent in reply. This lets call send a tagged
 * UserServiceImpl request and read back the JSON of the matching reply. Tests either drive screens
 * and check toasts and isFinishing, or call the service directly and check the status field
 * together with the stored user's balance and lists.
 */
package com.zenrario.frbao.main.money;

import static com.zenrario.frbao.Steps.closeAll;
import static com.zenrario.frbao.Steps.end;
import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.payPassword;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.text;
import static com.zenrario.frbao.Steps.textOf;
import static com.zenrario.frbao.Steps.type;
import static com.zenrario.frbao.main.money.MoneySteps.holding;
import static com.zenrario.frbao.main.money.MoneySteps.rows;
import static com.zenrario.frbao.main.money.MoneySteps.wrapped;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.money.experience.ExperienceListActivity;
import com.zenrario.frbao.main.money.moneyinvest.MyInvestActivity;
import com.zenrario.frbao.main.money.redemptionofhuolibao.RedemptionActivity;
import com.zenrario.frbao.main.money.transferdebt.CanTransferDebtActivity;
import com.zenrario.frbao.main.money.transferdebt.WantToTransferActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.server.Store;
import com.zenrario.frbao.tools.SecurityUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.Map;

/** The rules and error paths the money jobs rest on: amounts, pay password, account data, transfer terms, filters. */
@RunWith(RobolectricTestRunner.class)
public class MoneyRulesTest {

    /**
     * Latest network reply. It is set by onEventMainThread and read in call's wait condition.
     */
    private NetResponseEvent reply;

    /**
     * EventBus 2 finds this handler by its onEventMainThread name once the instance is registered.
     * Every NetResponseEvent overwrites reply, which is why call also filters by tag.
     */
    public void onEventMainThread(NetResponseEvent event) {
        reply = event;
    }

    @Before
    public void setUp() {
        // Registered per test, since JUnit creates a new instance for each test method.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps the default bus from holding on to this finished instance and
        // calling it later.
        EventBus.getDefault().unregister(this);
        end();
    }

    /** Sends the call and returns the stand-in's reply to it. */
    private JSONObject call(String tag, Runnable request) throws Exception {
        // Cleared first so a reply left from an earlier call cannot satisfy the wait. The tag
        // check then skips replies to other requests.
        reply = null;
        request.run();
        TestBackend.waitFor(() -> reply != null && tag.equals(reply.getTag()));
        return new JSONObject(reply.getResult());
    }

    /** The list results declare themselves serializable, and are so with their rows. */
    @Test
    public void theListResultsSerializeWithTheirRows() throws Exception {
        // Each pair is a result class in bean.money and the name of its list field.
        String[][] lists = {{"MyInvestResult", "investRecordList"}, {"TransferDebtResult", "myInvestBeansList"},
                {"MoneyRecordResult", "fundSerialList"}, {"DebtonResult", "debtonlist"}, {"DebtedResult", "debtedlist"},
                {"DebtcanResult", "debtcanlist"}, {"RecentTransferDebtResult", "debtlist"}};
        for (String[] list : lists) {
            // Each result is built from JSON with one row, sguid R1, under its list field.
            Object result = GsonHelper.toType("{" + list[1] + ":[{sguid:'R1'}]}",
                    Class.forName("com.zenrario.frbao.bean.money." + list[0]));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // writeObject throws NotSerializableException if the result or its row type is not
            // Serializable, which fails the test.
            new ObjectOutputStream(bytes).writeObject(result);
            // ISO-8859-1 maps each byte to one char, so the stream can be searched as text; a
            // class name containing Bean in it shows the row was written along with the result.
            assertTrue(list[0], bytes.toString("ISO-8859-1").contains("Bean"));
        }
    }

    @Test
    public void aRedemptionWithAWrongPayPasswordOrLeavingLessThanTheMinimumMovesNothing() throws Exception {
        Store.User u = MoneySteps.user("100");
        // HuoLiBao holding of 1000 next to a balance of 100. The intent gives 1000.00 as
        // redeemable and 100 as the minimum.
        Map<String, Object> huo = holding(u, "P2001", "活力宝", "2", "1000", "0.06", 10, 20);
        String id = (String) huo.get("sguid");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedemptionActivity.class)
                .putExtra("recordId", id).putExtra("redeemAbleAmount", "1000.00").putExtra("fmininvestamount", "100");
        RedemptionActivity redeem = open(RedemptionActivity.class, intent);
        type(redeem, R.id.money_withdrawAmount_cet, "200");
        tap(redeem, R.id.money_comfirmRedemption_bn);
        // Earlier toasts are cleared so the wait sees only the one raised by the wrong pay
        // password.
        ShadowToast.reset();
        payPassword("000000");
        TestBackend.waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(redeem.isFinishing());

        // 950 would leave 50, under the minimum of 100, and 1000.01 exceeds the holding. Neither
        // reply has status 0, and the balance stays at 100 after all three refused attempts.
        JSONObject left = call("t-left", () -> UserServiceImpl.instance().redeemString(id, "950",
                SecurityUtils.get32MD5Str(MoneySteps.PAY_PASSWORD), "t-left"));
        assertFalse("0".equals(left.getString("status")));
        JSONObject over = call("t-over", () -> UserServiceImpl.instance().redeemString(id, "1000.01",
                SecurityUtils.get32MD5Str(MoneySteps.PAY_PASSWORD), "t-over"));
        assertFalse("0".equals(over.getString("status")));
        assertEquals(0, new BigDecimal("100").compareTo(u.balance));

        // Redeeming the whole 1000 is allowed though it leaves nothing. It brings the redeemable
        // amount to 0.00 and the balance to 100 + 1000 = 1100.
        JSONObject all = call("t-all", () -> UserServiceImpl.instance().redeemString(id, "1000",
                SecurityUtils.get32MD5Str(MoneySteps.PAY_PASSWORD), "t-all"));
        assertEquals("0", all.getString("status"));
        assertEquals("0.00", all.getJSONObject("result").getString("redeemAbleAmount"));
        assertEquals(0, new BigDecimal("1100").compareTo(u.balance));
    }

    @Test
    public void theCustodyAccountRefusesAWrongIdNumberAndAnOpenedUser() {
        TestBackend.server();
        Store.User u = TestBackend.user(TestBackend.newPhone(), MoneySteps.PASSWORD);
        // The user logs in and the screens from that are closed, so OpenCunGuanActivity is opened
        // on its own.
        TestBackend.login(u, MoneySteps.PASSWORD);
        closeAll();

        OpenCunGuanActivity open = open(OpenCunGuanActivity.class);
        type(open, R.id.real_name_et, "陈静");
        // This id number is refused with a toast and neither flag on the user changes. The one
        // typed next, differing only in its last digit, is accepted and the screen finishes.
        type(open, R.id.id_num_et, "110101199003071234");
        type(open, R.id.bank_et, "6222020200112233445");
        type(open, R.id.phone_et, u.phone);
        MoneySteps.chooseFirstBank(open);
        ShadowToast.reset();
        tap(open, R.id.login_submit_bt);
        TestBackend.waitFor(() -> "请输入正确的身份证号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(u.custodyOpened);
        assertFalse(u.realNamed);

        type(open, R.id.id_num_et, "110101199003071233");
        tap(open, R.id.login_submit_bt);
        TestBackend.waitFor(() -> u.custodyOpened && open.isFinishing());

        // A second attempt with the same accepted data is refused as already opened, and this
        // screen stays open.
        OpenCunGuanActivity again = open(OpenCunGuanActivity.class);
        type(again, R.id.real_name_et, "陈静");
        type(again, R.id.id_num_et, "110101199003071233");
        type(again, R.id.bank_et, "6222020200112233445");
        type(again, R.id.phone_et, u.phone);
        MoneySteps.chooseFirstBank(again);
        ShadowToast.reset();
        tap(again, R.id.login_submit_bt);
        TestBackend.waitFor(() -> "您已开通存管账户".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void aTransferNeedsASettledTermAStepOfTheAmountAndAPriceWithinTheRange() throws Exception {
        Store.User u = MoneySteps.user("100");
        // P1002 has been held 10 days and P1001 40 days. The can-transfer list shows both, and one
        // carries reason1 as why it cannot be transferred.
        holding(u, "P1002", "悦月盈-个人消费贷1202", "1", "3000", "0.08", 10, 80);
        Map<String, Object> old = holding(u, "P1001", "悦月盈-企业经营贷1201", "1", "10000", "0.09", 40, 143);

        CanTransferDebtActivity can = open(CanTransferDebtActivity.class);
        ListView list = can.findViewById(R.id.money_canTransfer_lv);
        TestBackend.waitFor(() -> wrapped(list).getCount() == 2);
        String rows = rows(list);
        assertTrue(rows, rows.contains(text(R.string.money_cant_transfer_reason1)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WantToTransferActivity.class)
                .putExtra("sinvestrecordno", (String) old.get("sguid")).putExtra("TRANSFER_RECORD_TYPE", "1");
        WantToTransferActivity want = open(WantToTransferActivity.class, intent);
        // The amount available to transfer shows the whole 10000.0 once loaded.
        TestBackend.waitFor(() -> "10000.0".equals(textOf(want, R.id.money_canTranferNum_tv)));
        // 1050 is not a whole step of the amount, so the confirm tap is refused with the
        // percentage toast naming 100.0.
        type(want, R.id.transfer_transferNum_tv, "1050");
        type(want, R.id.transfer_zhejia_rt, "0");
        // Runs the main looper for 200 ms so work posted after typing has run before the checkbox
        // is ticked and confirm is tapped.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        ((android.widget.CheckBox) want.findViewById(R.id.transfer_checkbox)).setChecked(true);
        tap(want, R.id.transfer_comfirm_bn);
        assertEquals(text(R.string.yue_immediate_percent_age, "100.0"), ShadowToast.getTextOfLatestToast());

        String id = (String) old.get("sguid");
        String pay = SecurityUtils.get32MD5Str(MoneySteps.PAY_PASSWORD);
        // the discount may not pass the interest earned on the part sold: 1000 × 9% × 40 / 365 = 9.86
        JSONObject cheap = call("t-cheap", () -> UserServiceImpl.instance().comfirmTransferDebt(id, "1000", "3", "9.87", pay, "t-cheap"));
        assertFalse("0".equals(cheap.getString("status")));
        // The service also refuses 1050 when called directly, not just the screen.
        JSONObject odd = call("t-odd", () -> UserServiceImpl.instance().comfirmTransferDebt(id, "1050", "1", "0", pay, "t-odd"));
        assertFalse("0".equals(odd.getString("status")));
        // The first stored investment is P1002, held 10 days, and it is refused. None of the
        // failed attempts may leave an entry in myDebts.
        JSONObject young = call("t-young", () -> UserServiceImpl.instance().comfirmTransferDebt(
                (String) u.<Map<String, Object>>list("investments").get(0).get("sguid"), "1000", "1", "0", pay, "t-young"));
        assertFalse("0".equals(young.getString("status")));
        assertTrue(u.list("myDebts").isEmpty());
        // 9.86 equals the interest earned on the 1000 sold, and is accepted.
        JSONObject ok = call("t-ok", () -> UserServiceImpl.instance().comfirmTransferDebt(id, "1000", "3", "9.86", pay, "t-ok"));
        assertEquals("0", ok.getString("status"));
    }

    @Test
    public void theRecordFilterListsOnlyThatTypeAndTheMoneyTabHidesItsFigures() {
        Store.User u = MoneySteps.user("500");
        // One deposit of 800.00 and two withdrawals of 200.00 and 100.00.
        MoneySteps.flow(u, "1", 3, "800.00", "0", "");
        MoneySteps.flow(u, "2", 2, "0", "200.00", "处理中");
        MoneySteps.flow(u, "2", 1, "0", "100.00", "");

        RecordActivity records = open(RecordActivity.class);
        ListView lv = records.findViewById(R.id.money_record_lv);
        TestBackend.waitFor(() -> wrapped(lv).getCount() == 3);
        // The title is found by its text inside the common_back view. Tapping it opens the filter
        // popup, fetched as the application's latest popup window.
        android.widget.TextView title = titleOf(records.findViewById(R.id.common_back), text(R.string.money_record_title));
        title.performClick();
        android.widget.PopupWindow filters = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filters.getContentView().findViewById(R.id.withdraw_tv).performClick();
        // Choosing withdrawals keeps the two negative rows and drops the +800.0 deposit.
        TestBackend.waitFor(() -> wrapped(lv).getCount() == 2);
        String rows = rows(lv);
        assertTrue(rows, rows.contains("-200.0") && rows.contains("-100.0") && !rows.contains("+800.0"));
        closeAll();

        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_MONEY"));
        MoneyFragment tab = null;
        // Same search as moneyTab in the jobs test. If no MoneyFragment is attached, tab stays
        // null and getView below throws.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoneyFragment) {
                tab = (MoneyFragment) f;
            }
        }
        View v = tab.getView();
        TestBackend.waitFor(() -> "500.0".equals(Steps.textOf(v, R.id.money_moneyCanUse_tv)));
        // Tapping the title hides the figures behind money_hide_string, and a second tap shows
        // 500.0 again.
        v.findViewById(R.id.money_title_tv).performClick();
        assertEquals(text(R.string.money_hide_string), Steps.textOf(v, R.id.money_moneyCanUse_tv));
        assertEquals(text(R.string.money_hide_string), Steps.textOf(v, R.id.money_totalAssets_tv));
        v.findViewById(R.id.money_title_tv).performClick();
        assertEquals("500.0", Steps.textOf(v, R.id.money_moneyCanUse_tv));
    }

    @Test
    public void anEndedSessionSendsMyInvestmentsAndExperienceGoldToTheLoginScreen() {
        MoneySteps.user("100");
        // Closes the server session named by the app's session cookie, so the app keeps sending a
        // cookie the server no longer accepts.
        for (org.apache.http.cookie.Cookie c : com.zenrario.frbao.BaseApplication.cookieStore.getCookies()) {
            if (com.zenrario.frbao.server.BackendServer.SESSION_COOKIE.equals(c.getName())) {
                TestBackend.server().store.closeSession(c.getValue());
            }
        }
        // With the session gone, both screens have to send the user to LoginActivity.
        MyInvestActivity invest = open(MyInvestActivity.class);
        Steps.started(invest, LoginActivity.class);
        ExperienceListActivity gold = open(ExperienceListActivity.class);
        Steps.started(gold, LoginActivity.class);
    }

    /**
     * Depth-first search for the first TextView whose text equals title, returning null if none
     * matches. String.valueOf turns null text into "null", so equals never gets a null argument.
     */
    private static android.widget.TextView titleOf(View root, String title) {
        if (root instanceof android.widget.TextView && title.equals(String.valueOf(((android.widget.TextView) root).getText()))) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.TextView t = titleOf(((android.view.ViewGroup) root).getChildAt(i), title);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
