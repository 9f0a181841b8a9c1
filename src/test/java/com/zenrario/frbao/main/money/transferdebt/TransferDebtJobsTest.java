/*
 * Drives the debt-transfer screens against a shared Robolectric backend. A user is made with
 * holdings, screens are opened or followed from one another, and results are checked both on
 * screen and in the user's store lists. list and buy go through the app's network service directly
 * to reach a given state quickly, then wait until the backend's list grows; tapRow and header
 * reach views inside list rows. Since loading is asynchronous, each test waits with
 * TestBackend.waitFor before reading a list, and tearDown calls Steps.end after every test.
 */
package com.zenrario.frbao.main.money.transferdebt;

import static com.zenrario.frbao.Steps.closeAll;
import static com.zenrario.frbao.Steps.end;
import static com.zenrario.frbao.Steps.follow;
import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.payPassword;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.textOf;
import static com.zenrario.frbao.Steps.type;
import static com.zenrario.frbao.main.money.MoneySteps.holding;
import static com.zenrario.frbao.main.money.MoneySteps.rows;
import static com.zenrario.frbao.main.money.MoneySteps.wrapped;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.bean.money.DebtcanBean;
import com.zenrario.frbao.bean.money.DebtonBean;
import com.zenrario.frbao.main.money.MoneySteps;
import com.zenrario.frbao.main.money.moneyinvest.fund.MyInvestAssetDetailActicity;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.server.Store;
import com.zenrario.frbao.tools.SecurityUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** The jobs of the debt transfer, each from the screen the user starts it on. */
@RunWith(RobolectricTestRunner.class)
public class TransferDebtJobsTest {

    @After
    public void tearDown() {
        // Runs after each test, a failing one too.
        end();
    }

    /** Taps, in the list row showing the first bean the condition holds for, the view with that id. */
    private static void tapRow(ListView lv, int clickId, Predicate<Object> which) {
        // The adapter is taken as given, headers included, so positions match the rows as they are
        // shown.
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object item = a.getItem(i);
            // Header rows can report a null item, so nulls are skipped before the condition sees
            // them; only the first matching row is tapped.
            if (item != null && which.test(item)) {
                // The row is built fresh by getView and the click goes to its child with clickId;
                // a row without that child throws NullPointerException.
                a.getView(i, null, lv).findViewById(clickId).performClick();
                // Lets the click's posted work, such as starting the next screen, run before the
                // caller follows it.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached when no row matches, so a wrong condition fails the test here rather than at a
        // later step.
        throw new AssertionError("no such row");
    }

    /** The view with that id in one of the list's header rows. */
    private static View header(ListView lv, int id) {
        ListAdapter a = lv.getAdapter();
        // Every position is scanned, data rows too; the first row that holds a view with that id
        // wins.
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, lv).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no such header view");
    }

    /** A 月月利 holding of 10000 at 9%, in interest for 40 days (one term settled), repaid in 143 days. */
    private static Map<String, Object> yue(Store.User u) {
        // The last test shows the same holding with only 10 days of interest being blocked from
        // transfer.
        return holding(u, "P1001", "悦月盈-企业经营贷1201", "1", "10000", "0.09", 40, 143);
    }

    /** Lists part of the holding for sale through the app's call, as the want-to-transfer screen sends it. */
    private static JsonObject list(Store.User u, Map<String, Object> record, String total, String type, String money) {
        // Counted before the call, so the wait below knows when exactly one new debt has arrived.
        int before = u.list("myDebts").size();
        // The pay password is sent as its 32-character MD5, to match the hash that user stored.
        UserServiceImpl.instance().comfirmTransferDebt((String) record.get("sguid"), total, type, money,
                SecurityUtils.get32MD5Str(MoneySteps.PAY_PASSWORD), "tag-list");
        TestBackend.waitFor(() -> u.list("myDebts").size() == before + 1);
        // Debts are appended, so the new one sits at the old size; this holds only if nothing else
        // lists a debt in the meantime.
        return u.<JsonObject>list("myDebts").get(before);
    }

    /** Another user buys part of the debt through the app's call, then the seller logs in again. */
    private static Store.User buy(Store.User seller, String debtId, String amount) {
        // MoneySteps.user logs the new user in, so the buy call below runs as the buyer, with 5000
        // to pay from.
        Store.User buyer = MoneySteps.user("5000");
        UserServiceImpl.instance().debtPayProject(amount, debtId, SecurityUtils.get32MD5Str(MoneySteps.PAY_PASSWORD), "tag-buy");
        // A fresh buyer has no investments, so a count of exactly one means the purchase is
        // recorded.
        TestBackend.waitFor(() -> buyer.list("investments").size() == 1);
        // The seller logs back in, so the screens the test opens next show the seller's debts.
        TestBackend.login(seller, MoneySteps.PASSWORD);
        closeAll();
        return buyer;
    }

    @Test
    public void aDebtIsListedAtADiscountShowsAsTransferringAndOnceBoughtAsTransferred() {
        Store.User u = MoneySteps.user("100");
        Map<String, Object> record = yue(u);

        TransferDebtActivity transfers = open(TransferDebtActivity.class);
        ListView onSale = transfers.findViewById(R.id.money_transfer_lv);
        // The header that counts transferable debts must show 1 before the header is used.
        TestBackend.waitFor(() -> String.valueOf(((android.widget.TextView) header(onSale, R.id.money_canTransferNum_tv)).getText()).contains("1"));
        // This header view leads to the transferable list, as the follow below checks.
        header(onSale, R.id.money_transfered_ll).performClick();
        CanTransferDebtActivity can = follow(transfers, CanTransferDebtActivity.class);
        ListView canList = can.findViewById(R.id.money_canTransfer_lv);
        // Counts the wrapped adapter, so headers are left out and 1 means the one holding.
        TestBackend.waitFor(() -> wrapped(canList).getCount() == 1);
        tapRow(canList, R.id.money_cantransfer_rl, o -> o instanceof DebtcanBean);
        WantToTransferActivity want = follow(can, WantToTransferActivity.class);
        // The whole principal of 10000.0 can be transferred.
        TestBackend.waitFor(() -> "10000.0".equals(textOf(want, R.id.money_canTranferNum_tv)));

        type(want, R.id.transfer_transferNum_tv, "1000");
        tap(want, R.id.money_transferType_tv);
        Dialog price = ShadowDialog.getLatestDialog();
        // Picks the discounted price in the dialog; the listed debt then records itransfertype 3.
        price.findViewById(R.id.dlg_zhejia).performClick();
        type(want, R.id.transfer_zhejia_rt, "5");
        // Lets delayed main-thread work run for 200 ms before the agreement box is ticked.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ((CheckBox) want.findViewById(R.id.transfer_checkbox)).setChecked(true);
        tap(want, R.id.transfer_comfirm_bn);
        payPassword(MoneySteps.PAY_PASSWORD);
        PublicTransferSuccessActivity success = follow(want, PublicTransferSuccessActivity.class);
        assertEquals(Steps.text(R.string.money_main_publicTransferTip1), textOf(success, R.id.money_transfer_okTip1_tv));

        JsonObject debt = u.<JsonObject>list("myDebts").get(0);
        // Only the 1000 typed is listed, shown with two decimals.
        assertEquals("1000.00", debt.get("fzrbj").getAsString());
        assertEquals("3", debt.get("itransfertype").getAsString());
        TransferDebtActivity transferring = open(TransferDebtActivity.class);
        ListView list = transferring.findViewById(R.id.money_transfer_lv);
        TestBackend.waitFor(() -> wrapped(list).getCount() == 1);
        assertTrue(rows(list), rows(list).contains("悦月盈-企业经营贷1201"));

        // Buying 500 of the 1000 listed leaves the seller's debt partly sold.
        buy(u, debt.get("sguid").getAsString(), "500");
        TransferedDebtActivity sold = open(TransferedDebtActivity.class);
        ListView soldList = sold.findViewById(R.id.money_transfered_lv);
        TestBackend.waitFor(() -> wrapped(soldList).getCount() == 1);
        // 500 bought less 2.50 of the discount and a fee of 0.3% (1.50)
        assertTrue(rows(soldList), rows(soldList).contains("496.0"));
        // The starting balance of 100 plus the 496 the sale paid out gives 596.00.
        // BigDecimal.equals also compares scale, so 596.0 would fail here.
        assertEquals(new BigDecimal("596.00"), u.balance);
        // ftransferred counts only what was bought: 10000 less 500 is 9500, not 10000 less the
        // 1000 listed. compareTo ignores scale.
        assertEquals(0, new BigDecimal("9500").compareTo(new BigDecimal((String) record.get("finvestamount"))
                .subtract(new BigDecimal((String) record.get("ftransferred")))));
    }

    @Test
    public void revokingADebtAndAPackageDebtReturnsThemToTheTransferableList() {
        Store.User u = MoneySteps.user("100");
        Map<String, Object> record = yue(u);
        holding(u, "P5001", "安稳计划", "5", "5000", "0.08", 30, 60);
        // Lists 2000 of the type 1 holding directly, with type "1" and money "0".
        list(u, record, "2000", "1", "0");

        CanTransferDebtActivity can = open(CanTransferDebtActivity.class);
        ListView canList = can.findViewById(R.id.money_canTransfer_lv);
        // Both holdings stay transferable: the type 1 one, with 2000 of it listed, and the type 5
        // package.
        TestBackend.waitFor(() -> wrapped(canList).getCount() == 2);
        tapRow(canList, R.id.money_cantransfer_rl, o -> o instanceof DebtcanBean && "5".equals(((DebtcanBean) o).getProjecttype()));
        MyInvestAssetDetailActicity pkg = follow(can, MyInvestAssetDetailActicity.class);
        // The dialog's negative button goes on to the pay password here, as the next steps show.
        tap(pkg, R.id.money_transfer_bn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        payPassword(MoneySteps.PAY_PASSWORD);
        // The package becomes a second debt beside the one listed directly.
        TestBackend.waitFor(() -> u.list("myDebts").size() == 2);
        closeAll();

        TransferDebtActivity transfers = open(TransferDebtActivity.class);
        ListView onSale = transfers.findViewById(R.id.money_transfer_lv);
        TestBackend.waitFor(() -> wrapped(onSale).getCount() == 2);
        // A revoke is a row tap plus the dialog's negative button; the list then shrinks by one.
        tapRow(onSale, R.id.money_transfer_rl, o -> o instanceof DebtonBean && "1".equals(((DebtonBean) o).getProjecttype()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestBackend.waitFor(() -> wrapped(onSale).getCount() == 1);
        tapRow(onSale, R.id.money_transfer_rl, o -> o instanceof DebtonBean && "5".equals(((DebtonBean) o).getProjecttype()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // With both revoked, nothing is left on sale.
        TestBackend.waitFor(() -> wrapped(onSale).getCount() == 0);

        CanTransferDebtActivity again = open(CanTransferDebtActivity.class);
        ListView againList = again.findViewById(R.id.money_canTransfer_lv);
        TestBackend.waitFor(() -> wrapped(againList).getCount() == 2);
        String rows = rows(againList);
        // Both holdings come back whole, at 10000.0 and 5000.0.
        assertTrue(rows, rows.contains("10000.0") && rows.contains("5000.0"));
    }

    @Test
    public void theDebtDetailLeadsToTheTransferAndTheSubscriptionRecordsListTheBuyers() {
        Store.User u = MoneySteps.user("100");
        Map<String, Object> record = yue(u);

        CanTransferDebtActivity can = open(CanTransferDebtActivity.class);
        ListView canList = can.findViewById(R.id.money_canTransfer_lv);
        TestBackend.waitFor(() -> wrapped(canList).getCount() == 1);
        // The row item itself is tapped here, not its money_cantransfer_rl child, and this leads
        // to the detail screen instead of the transfer form.
        tapRow(canList, R.id.money_cantransfer_item, o -> o instanceof DebtcanBean);
        TransferDebtDetailActivity detail = follow(can, TransferDebtDetailActivity.class);
        // The back button is enabled once the detail has loaded, so the texts below are read only
        // after that.
        TestBackend.waitFor(() -> detail.findViewById(R.id.money_investgetback_tv).isEnabled());
        assertTrue(textOf(detail, R.id.money_investName_tv).contains("悦月盈-企业经营贷1201"));
        assertEquals("10000.0", textOf(detail, R.id.money_investMoney_tv));
        tap(detail, R.id.money_investgetback_tv);
        follow(detail, WantToTransferActivity.class);
        closeAll();

        // Lists 1000 and sells 300 of it, so exactly one buyer record exists.
        JsonObject debt = list(u, record, "1000", "1", "0");
        Store.User buyer = buy(u, debt.get("sguid").getAsString(), "300");
        TransferDebtActivity transfers = open(TransferDebtActivity.class);
        ListView onSale = transfers.findViewById(R.id.money_transfer_lv);
        TestBackend.waitFor(() -> wrapped(onSale).getCount() == 1);
        tapRow(onSale, R.id.money_transferdebtitem_ll, o -> o instanceof DebtonBean);
        DebtSubscribeActyvity subscribers = follow(transfers, DebtSubscribeActyvity.class);
        ListView records = subscribers.findViewById(R.id.money_record_lv);
        TestBackend.waitFor(() -> wrapped(records).getCount() == 1);
        String rows = rows(records);
        // The row shows the amount as 300.00元 and the buyer's phone, of which only the first two
        // characters are checked.
        assertTrue(rows, rows.contains("300.00元") && rows.contains(buyer.phone.substring(0, 2)));
        // The count line is the string resource filled in with 1.
        assertEquals(String.format(Steps.text(R.string.money_subscribe_record_num), "1"),
                textOf(subscribers, R.id.money_subscribe_num_tv));
    }

    @Test
    public void aPackageRowDrawnInTheViewOfABlockedDebtRowCanStillBeTransferred() {
        Store.User u = MoneySteps.user("100");
        // in interest for 10 days: no term settled yet, so this debt can't be transferred
        holding(u, "P1001", "悦月盈-企业经营贷1201", "1", "10000", "0.09", 10, 143);
        // The package, 30 days into interest, is the row that must stay tappable.
        holding(u, "P5001", "安稳计划", "5", "5000", "0.08", 30, 60);

        CanTransferDebtActivity can = open(CanTransferDebtActivity.class);
        ListView canList = can.findViewById(R.id.money_canTransfer_lv);
        TestBackend.waitFor(() -> wrapped(canList).getCount() == 2);
        ListAdapter rows = wrapped(canList);
        // Built with no view to reuse, the blocked debt's row comes back disabled.
        View blocked = rows.getView(0, null, canList);
        assertFalse(blocked.findViewById(R.id.money_cantransfer_rl).isEnabled());
        // scrolling, the list hands the debt row's view on to the package row
        View pkg = rows.getView(1, blocked, canList);
        // Passes only if getView sets the enabled state of a reused view both ways, not only by
        // disabling it.
        assertTrue(pkg.findViewById(R.id.money_cantransfer_rl).isEnabled());
    }

    @Test
    public void afterAPullDownTheSubscriptionRecordsLoadPageTwoOnceThoughTheScrollStopsTwice() {
        // A debt id of its own, built from a new phone, so no other test's records join these.
        String debtId = "T" + TestBackend.newPhone();
        // Eleven buyers, each with one holding of 100 under that id, make eleven records: ten on
        // page one and one on page two, as the counts below assume.
        for (int i = 0; i < 11; i++) {
            Store.User buyer = TestBackend.user(TestBackend.newPhone(), MoneySteps.PASSWORD);
            holding(buyer, debtId, "悦月盈-企业经营贷1201", "4", "100", "0.09", 1, 100);
        }
        String path = "api/v1/debtInvestRecordList.do";

        DebtSubscribeActyvity subscribers = open(DebtSubscribeActyvity.class, new Intent()
                .putExtra("sinvestprojectid", debtId).putExtra("INVEST_ASSET_PROJECT", "0"));
        ListView records = subscribers.findViewById(R.id.money_record_lv);
        // The first page holds ten records.
        TestBackend.waitFor(() -> wrapped(records).getCount() == 10);
        // Kept by reference: a reload yields new item objects, so the != check below spots it even
        // when the data are the same.
        Object shown = wrapped(records).getItem(0);
        // Calls the pull-down handler directly with a null view; the wait below ends once page one
        // has been reloaded.
        subscribers.onHeaderRefresh(null);
        TestBackend.waitFor(() -> wrapped(records).getItem(0) != shown);
        Object refreshed = wrapped(records).getItem(0);
        // Requests to the record path so far, so only those made from here on are counted.
        int sent = Steps.requests(path);

        // Reports the last visible item as the last row, so the list is at its end.
        subscribers.onScroll(records, 0, records.getCount(), records.getCount());
        // Two idle stops in a row; the second must not fetch page two again.
        subscribers.onScrollStateChanged(records, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        subscribers.onScrollStateChanged(records, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Ends on any change of count or first item, so a reload of page one would also end the
        // wait.
        TestBackend.waitFor(() -> wrapped(records).getCount() != 10 || wrapped(records).getItem(0) != refreshed);
        // Eleven rows, as page two appended its one record.
        assertEquals(11, wrapped(records).getCount());
        // Exactly one request after the refresh serves both stops.
        assertEquals(sent + 1, Steps.requests(path));
    }
}
