/*
 * Backend stand-in endpoints of the pay area: the bank list, the user's bank cards, binding a card
 * through the SMS code of the bank (sent to the phone the bank holds), recharges (the bank's fast
 * pay and the custodian's fast pay, each confirmed with its SMS code; the payment SDK route only
 * gets a signed order, which the payment stand-in never pays), withdrawals and opening the
 * third-party fund account.
 *
 * Shared state it reads and writes:
 *   seed.json "banks"          the banks a card can be bound at: bankid, bankname, banknum (code),
 *                              url (icon), cerchannel ("1" bound with the bank's SMS code, "2" through
 *                              the payment SDK), singlelimit, singledaylimit.
 *   User.balance               goes up by a confirmed recharge, down by a withdrawal.
 *   User.data "cards"          the user's bound cards (shared with the account area), maps in the
 *                              fields of bean/pay/MyBankList: id, bankname, bankaccount, banknum,
 *                              url, status ("0" usable), bindstate ("1" fast pay), singlelimit,
 *                              singledaylimit, applyno, cerchannel, smobile.
 *   User.data "pay.orders"     the SMS orders issued (binding and recharges), maps: no, kind, code,
 *                              amount, card fields; an order is used once.
 *   User.data "pay.withdrawals" the withdrawals: amount, bankaccount, applyDate.
 *   User.data "pay.customerType" "1" once the third-party fund account is opened.
 * SMS codes issued go to the store's log as "sms <phone> <code>".
 */
package com.zenrario.frbao.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PayEndpoints {

    /** Statuses as constant/ErrorCode reads them; the others fall to a toast of errorInfo. */
    static final String NO_PAY_PASSWORD = "200010";
    static final String NO_USE_BANK_CARD = "200024";
    static final String WRONG_SMS_CODE = "100003";
    static final String BAD_INPUT = "100006";
    static final String WRONG_PAY_PASSWORD = "100008";
    static final String NOT_REAL_NAMED = "200043";
    static final String BALANCE_LOW = "200042";
    static final String CARD_BOUND = "200050";

    static final String CARDS = "cards";
    static final String ORDERS = "pay.orders";
    static final String WITHDRAWALS = "pay.withdrawals";
    static final String CUSTOMER_TYPE = "pay.customerType";

    /** The withdrawal fee (outFeeMin .. outFeeMax at outFeeScale of the amount), shown by the app. */
    static final String OUT_FEE_MIN = "2";
    static final String OUT_FEE_MAX = "20";
    static final String OUT_FEE_SCALE = "0.001";
    /** The merchant number the signed payment orders carry. */
    static final String PARTNER = "201601010001";

    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 1000000);
    private static final Random RANDOM = new Random();

    private PayEndpoints() {
    }

    static void register(BackendServer s) {
        s.on("api/v1/hy/payment/banklist.do", r -> BackendServer.ok("result",
                Store.map("banklist", s.store.seed.getAsJsonArray("banks"))));
        s.on("api/v1/hy/payment/mycardlist.do", r -> myCardList(r.user));
        s.on("api/v1/hy/charge/sendZJBindSms.do", r -> sendBindSms(s.store, r));
        s.on("api/v1/hy/charge/zjBinding.do", r -> bind(s.store, r));
        s.on("api/v1/hy/charge/llCheckCard.do", r -> checkLianCard(s.store, r));
        s.on("api/v1/hy/charge/prepositPay.do", r -> prepositPay(s, r));
        s.on("api/v1/hy/charge/sendHFFastPaySms.do", r -> sendRechargeSms(s.store, r, "hf", r.param("txnAmt")));
        s.on("api/v1/hy/charge/doHFFastPay.do", r -> recharge(r, "hf", r.param("validateSeq"),
                r.param("txnAmt"), r.param("mobileCode")));
        s.on("api/v1/hy/charge/sendZJFastPaySms.do", r -> sendRechargeSms(s.store, r, "zj", r.param("amount")));
        s.on("api/v1/hy/charge/doFastPay.do", r -> recharge(r, "zj", r.param("orderNo"),
                r.param("amount"), r.param("smsValidationCode")));
        s.on("api/v1/hy/charge/outApply.do", r -> withdraw(r));
        s.on("api/v1/hy/account/addUserAccountByOther.do", r -> {
            r.user.data.put(CUSTOMER_TYPE, "1");
            return BackendServer.ok();
        });
    }

    // ---------------------------------------------------------------- cards

    private static Object myCardList(Store.User u) {
        List<Object> cards = new ArrayList<>();
        synchronized (u.list(CARDS)) {
            for (Map<String, Object> card : u.<Map<String, Object>>list(CARDS)) {
                cards.add(new LinkedHashMap<>(card));
            }
        }
        return BackendServer.ok("result", Store.map(
                "sname", u.realName,
                "sidno", u.idNo,
                "bisauthenticate", u.realNamed ? "1" : "0",
                "outFeeMin", OUT_FEE_MIN,
                "outFeeMax", OUT_FEE_MAX,
                "outFeeScale", OUT_FEE_SCALE,
                "noFeeTotal", "0",
                "usableAmount", u.balance.toPlainString(),
                "outTips", "每笔提现手续费" + OUT_FEE_MIN + "元",
                "cerchannel", u.custodyOpened ? "3" : "1",
                "hasTradePW", u.payPassword.isEmpty() ? "0" : "1",
                "cardlist", cards));
    }

    private static JsonObject bank(Store store, String banknum) {
        for (JsonElement e : store.seed.getAsJsonArray("banks")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("banknum").getAsString().equals(banknum)) {
                return b;
            }
        }
        return null;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replace(" ", "");
    }

    private static boolean isCardNumber(String account) {
        return account.matches("\\d{14,19}");
    }

    private static Map<String, Object> cardOf(Store.User u, String key, String value) {
        synchronized (u.list(CARDS)) {
            for (Map<String, Object> card : u.<Map<String, Object>>list(CARDS)) {
                if (value != null && value.equals(String.valueOf(card.get(key)))) {
                    return card;
                }
            }
        }
        return null;
    }

    /** Why a card cannot be bound (null when it can). */
    private static Object cannotBind(Store store, Store.User u, String account, JsonObject bank) {
        if (!u.realNamed) {
            return BackendServer.fail(NOT_REAL_NAMED, "请先完成实名认证");
        }
        if (bank == null) {
            return BackendServer.fail(BAD_INPUT, "暂不支持该银行");
        }
        if (!isCardNumber(account)) {
            return BackendServer.fail(BAD_INPUT, "银行卡号有误");
        }
        for (Store.User other : store.users.values()) {
            if (cardOf(other, "bankaccount", account) != null) {
                return BackendServer.fail(CARD_BOUND, "该银行卡已被绑定");
            }
        }
        return null;
    }

    private static Object sendBindSms(Store store, Req r) {
        Store.User u = r.user;
        String account = digits(r.param("bankaccount"));
        JsonObject bank = bank(store, r.param("banknum"));
        Object refused = cannotBind(store, u, account, bank);
        if (refused != null) {
            return refused;
        }
        String phone = digits(r.param("smobile"));
        if (!phone.matches("1\\d{10}")) {
            return BackendServer.fail(BAD_INPUT, "请输入正确的银行预留手机号");
        }
        Map<String, Object> order = newOrder(store, u, "bind", phone, null);
        order.put("bankaccount", account);
        order.put("banknum", r.param("banknum"));
        return BackendServer.ok("result", Store.map("orderNoid", order.get("no")));
    }

    private static Object bind(Store store, Req r) {
        Store.User u = r.user;
        Map<String, Object> order = takeOrder(u, "bind", r.param("orderNoid"), r.param("code"));
        if (order == null) {
            return BackendServer.fail(WRONG_SMS_CODE, "短信验证码错误或已失效");
        }
        String account = digits(r.param("bankaccount"));
        if (!account.equals(order.get("bankaccount")) || !String.valueOf(r.param("banknum")).equals(order.get("banknum"))) {
            return BackendServer.fail(BAD_INPUT, "银行卡信息与验证码不符");
        }
        return addCard(store, u, (String) order.get("banknum"), account, (String) order.get("phone"), "1", (String) order.get("no"));
    }

    private static Object addCard(Store store, Store.User u, String banknum, String account, String phone, String channel, String serial) {
        JsonObject bank = bank(store, banknum);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", String.valueOf(SEQ.incrementAndGet()));
        card.put("bankname", bank.get("bankname").getAsString());
        card.put("bankaccount", account);
        card.put("banknum", banknum);
        card.put("url", bank.get("url").getAsString());
        card.put("status", "0");
        card.put("bindstate", "1");
        card.put("singlelimit", bank.get("singlelimit").getAsString());
        card.put("singledaylimit", bank.get("singledaylimit").getAsString());
        card.put("applyno", "AP" + SEQ.incrementAndGet());
        card.put("cerchannel", channel);
        card.put("smobile", phone);
        u.<Map<String, Object>>list(CARDS).add(card);
        return BackendServer.ok("result", Store.map("txSNBinding", serial));
    }

    private static Object checkLianCard(Store store, Req r) {
        String account = digits(r.param("bankaccount"));
        JsonObject bank = bank(store, r.param("banknum"));
        Object refused = cannotBind(store, r.user, account, bank);
        if (refused != null) {
            return refused;
        }
        if (!"2".equals(bank.get("cerchannel").getAsString())) {
            return BackendServer.fail(BAD_INPUT, "该银行请使用短信验证绑卡");
        }
        return BackendServer.ok();
    }

    // ---------------------------------------------------------------- recharge

    /** The amount in yuan when it is a positive amount with at most two decimals, else null. */
    static BigDecimal amountOf(String text) {
        try {
            BigDecimal a = new BigDecimal(String.valueOf(text).trim());
            return a.signum() > 0 && a.scale() <= 2 ? a : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Why a recharge of the amount onto the card cannot go (null when it can). */
    private static Object cannotRecharge(Store.User u, Map<String, Object> card, BigDecimal amount) {
        if (card == null || !"0".equals(card.get("status"))) {
            return BackendServer.fail(NO_USE_BANK_CARD, "没有可用的银行卡，请先绑卡");
        }
        if (amount == null) {
            return BackendServer.fail(BAD_INPUT, "充值金额有误");
        }
        if (amount.compareTo(new BigDecimal(String.valueOf(card.get("singlelimit")))) > 0) {
            return BackendServer.fail(BAD_INPUT, "超出银行卡单笔限额");
        }
        return null;
    }

    private static Object sendRechargeSms(Store store, Req r, String kind, String amountText) {
        Store.User u = r.user;
        Map<String, Object> card = cardOf(u, "applyno", r.param("sCerApplyNo"));
        BigDecimal amount = amountOf(amountText);
        Object refused = cannotRecharge(u, card, amount);
        if (refused != null) {
            return refused;
        }
        Map<String, Object> order = newOrder(store, u, kind, String.valueOf(card.get("smobile")), amount);
        order.put("applyno", card.get("applyno"));
        if ("hf".equals(kind)) {
            return BackendServer.ok("result", Store.map("validateSeq", order.get("no"),
                    "transFlowId", "TF" + order.get("no")));
        }
        order.put("paymentNo", "PN" + order.get("no"));
        return BackendServer.ok("result", Store.map("orderNoid", order.get("no"), "paymentNo", order.get("paymentNo")));
    }

    private static Object recharge(Req r, String kind, String orderNo, String amountText, String code) {
        Store.User u = r.user;
        Map<String, Object> card = cardOf(u, "applyno", r.param("sCerApplyNo"));
        BigDecimal amount = amountOf(amountText);
        Object refused = cannotRecharge(u, card, amount);
        if (refused != null) {
            return refused;
        }
        Map<String, Object> order = takeOrder(u, kind, orderNo, code);
        if (order == null) {
            return BackendServer.fail(WRONG_SMS_CODE, "短信验证码错误或已失效");
        }
        if (amount.compareTo((BigDecimal) order.get("amount")) != 0 || !card.get("applyno").equals(order.get("applyno"))) {
            return BackendServer.fail(BAD_INPUT, "充值信息与验证码不符");
        }
        synchronized (u) {
            u.balance = u.balance.add(amount);
        }
        // the records screen lists it among the fund flows (MoneyEndpoints reads "fundFlows")
        u.list("fundFlows").add(Store.map("isourcereceipttype", "1", "ddate", MoneyEndpoints.time(System.currentTimeMillis()),
                "freceivefamount", amount.toPlainString(), "fpayfamount", "0", "state", ""));
        return BackendServer.ok();
    }

    /** The order the payment SDK is handed, signed here; the payment stand-in never pays it. */
    private static Object prepositPay(BackendServer s, Req r) {
        Store.User u = r.user;
        if (!u.realNamed) {
            return BackendServer.fail(NOT_REAL_NAMED, "请先完成实名认证");
        }
        BigDecimal amount = amountOf(r.param("amount"));
        if (amount == null) {
            return BackendServer.fail(BAD_INPUT, "充值金额有误");
        }
        String account = digits(r.param("bankaccount"));
        Map<String, Object> card = cardOf(u, "id", r.param("id"));
        if (card == null) {
            // binding with a first payment: the card is new
            Object refused = cannotBind(s.store, u, account, bank(s.store, r.param("banknum")));
            if (refused != null) {
                return refused;
            }
        } else if (!account.equals(card.get("bankaccount"))) {
            return BackendServer.fail(NO_USE_BANK_CARD, "银行卡信息有误");
        }
        String no = "LL" + SEQ.incrementAndGet();
        Map<String, String> info = new TreeMap<>();
        info.put("busi_partner", "101001");
        info.put("no_order", no);
        info.put("dt_order", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        info.put("name_goods", "账户充值");
        info.put("notify_url", s.base() + "api/v1/charge/lianNotify.do");
        info.put("sign_type", "MD5");
        info.put("valid_order", "30");
        info.put("user_id", u.phone);
        info.put("id_no", u.idNo);
        info.put("acct_name", u.realName);
        info.put("money_order", amount.toPlainString());
        info.put("card_no", account);
        info.put("no_agree", card == null ? "" : String.valueOf(card.get("applyno")));
        info.put("risk_item", "{\"user_info_bind_phone\":\"" + u.phone + "\"}");
        info.put("oid_partner", PARTNER);
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : info.entrySet()) {
            if (!e.getValue().isEmpty()) {
                signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        info.put("sign", BackendServer.md5(signed + "&key=" + PARTNER));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("no", no);
        order.put("kind", "lian");
        order.put("amount", amount);
        order.put("paid", false);
        u.<Map<String, Object>>list(ORDERS).add(order);
        return BackendServer.ok("result", Store.map("paymentInfo", info));
    }

    // ---------------------------------------------------------------- withdraw

    private static Object withdraw(Req r) {
        Store.User u = r.user;
        if (u.payPassword.isEmpty()) {
            return BackendServer.fail(NO_PAY_PASSWORD, "请先设置交易密码");
        }
        Map<String, Object> card = cardOf(u, "id", r.param("id"));
        if (card == null || !"0".equals(card.get("status"))
                || !card.get("bankaccount").equals(digits(r.param("bankaccount")))) {
            return BackendServer.fail(NO_USE_BANK_CARD, "没有可用的银行卡，请先绑卡");
        }
        if (!AccountEndpoints.payPasswordMatches(u, r.param("stransactionpassword"))) {
            return BackendServer.fail(WRONG_PAY_PASSWORD, "交易密码错误");
        }
        BigDecimal amount = amountOf(r.param("amount"));
        if (amount == null) {
            return BackendServer.fail(BAD_INPUT, "提现金额有误");
        }
        String applyDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        synchronized (u) {
            if (amount.compareTo(u.balance) > 0) {
                return BackendServer.fail(BALANCE_LOW, "可用余额不足");
            }
            u.balance = u.balance.subtract(amount);
        }
        u.<Map<String, Object>>list(WITHDRAWALS).add(Store.map("amount", amount.toPlainString(),
                "bankaccount", card.get("bankaccount"), "applyDate", applyDate));
        u.list("fundFlows").add(Store.map("isourcereceipttype", "2", "ddate", applyDate,
                "freceivefamount", "0", "fpayfamount", amount.toPlainString(), "state", "处理中"));
        return BackendServer.ok("result", Store.map("applyDate", applyDate));
    }

    // ---------------------------------------------------------------- SMS orders

    private static Map<String, Object> newOrder(Store store, Store.User u, String kind, String phone, BigDecimal amount) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("no", kind.toUpperCase() + SEQ.incrementAndGet());
        order.put("kind", kind);
        order.put("code", code);
        order.put("phone", phone);
        if (amount != null) {
            order.put("amount", amount);
        }
        u.<Map<String, Object>>list(ORDERS).add(order);
        store.log("sms " + phone + " " + code);
        return order;
    }

    /** Removes and returns the order of that kind and number when the code is its code, else null. */
    private static Map<String, Object> takeOrder(Store.User u, String kind, String no, String code) {
        List<Map<String, Object>> orders = u.list(ORDERS);
        synchronized (orders) {
            for (Iterator<Map<String, Object>> it = orders.iterator(); it.hasNext(); ) {
                Map<String, Object> o = it.next();
                if (kind.equals(o.get("kind")) && String.valueOf(no).equals(o.get("no"))) {
                    if (!String.valueOf(code).trim().equals(o.get("code"))) {
                        return null;
                    }
                    it.remove();
                    return o;
                }
            }
        }
        return null;
    }
}
