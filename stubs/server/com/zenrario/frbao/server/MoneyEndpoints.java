/*
 * Backend stand-in endpoints of the money area (stands in for the platform's wealth, experience-gold,
 * custody-account and debt-transfer services): the user's assets and earnings, fund flows, the
 * investments by type and state with their details, HuoLiBao redemption, experience gold, opening
 * the custody account, and transferring a held debt.
 *
 * State it reads and writes:
 *   User.balance                  usable money; rises on a redemption and when a listed debt is bought.
 *   User.data "investments"       the records InvestEndpoints writes (see there). This file adds to a record:
 *                                 fredeemed (HuoLiBao principal redeemed), ftransferred (principal sold by
 *                                 transfer), flisted (principal on sale now).
 *   User.data "fundFlows"         list of maps: isourcereceipttype (MoneyUtil: 1 recharge, 2 withdrawal,
 *                                 3 returned money, 4 coupon, 5 fee, 6 investment, 7 bonus, 8 other),
 *                                 ddate, freceivefamount, fpayfamount, state ("" or e.g. 处理中 for a
 *                                 withdrawal not yet paid out). Investments are listed from "investments".
 *   User.data "experienceGold"    list of maps, one per experience-gold grant (the registration grant is
 *                                 made on first look from seed "experience").
 *   User.data "myDebts"           the debts the user listed for sale (the same objects as in seed "debts").
 *   seed.json "debts"             a listed debt is added here, so that InvestEndpoints sells it; it keeps
 *                                 sellerPhone, fpoundage (fee), fsettled (principal already paid to the seller).
 *   seed.json "experience"        the experience-gold project and the registration grant.
 */
package com.zenrario.frbao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MoneyEndpoints {

    /** Statuses as constant/ErrorCode reads them; the others fall to a toast of errorInfo. */
    static final String NO_PAY_PASSWORD = InvestEndpoints.NO_PAY_PASSWORD;
    static final String WRONG_PAY_PASSWORD = InvestEndpoints.WRONG_PAY_PASSWORD;
    static final String BAD_AMOUNT = InvestEndpoints.BAD_AMOUNT;
    static final String NOT_FOUND = "200050";
    static final String CANT_TRANSFER = "200051";
    static final String BAD_ACCOUNT_DATA = "200052";
    static final String ALREADY_OPENED = "200053";
    static final String GOLD_USED = "200054";

    /** Share of the principal sold that a transfer costs the seller. */
    static final BigDecimal CHARGE_RATIO = new BigDecimal("0.003");
    static final BigDecimal MIN_TRANSFER = new BigDecimal("100");
    static final BigDecimal TRANSFER_STEP = new BigDecimal("100");
    /** Days a debt stays on sale. */
    static final int LIST_DAYS = 3;
    /** A HuoLiBao holding left after a redemption is at least this, unless it is all redeemed. */
    static final BigDecimal MIN_HOLDING = new BigDecimal("100");

    private static final long DAY = 24L * 3600 * 1000;

    private MoneyEndpoints() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("api/v1/hy/wealth/index.do", r -> index(st, r.user));
        s.on("api/v1/hy/wealth/assetList.do", r -> assetList(st, r.user));
        s.on("api/v1/hy/wealth/fundSerialList.do", r -> fundSerialList(st, r));
        s.on("api/v1/hy/wealth/investRecord.do", r -> investList(st, r, "1"));
        s.on("api/v1/hy/wealth/queryinvestRecordByType.do", r -> investList(st, r, r.param("projectType")));
        s.on("api/v1/hy/wealth/investRecordDetail.do", r -> investDetail(st, r.user, r.param("recordId"), false));
        s.on("api/v1/hy/wealth/dhbInvestRecordDetail.do", r -> investDetail(st, r.user, r.param("recordId"), true));
        s.on("api/v1/hy/wealth/redeem.do", r -> redeem(st, r));
        s.on("api/v1/hy/wealth/investdetail.do", r -> debtInfo(st, r.user, r.param("sinvestrecordno")));
        s.on("api/v1/hy/wealth/mydebtList.do", r -> myDebtList(st, r));
        s.on("api/v1/hy/wealth/transfer.do", r -> transferInfo(st, r.user, r.param("sinvestrecordno")));
        s.on("api/v1/hy/wealth/dotransfer.do", r -> doTransfer(st, r));
        s.on("api/v1/hy/wealth/doZcbTransfer.do", r -> doPackageTransfer(st, r));
        s.on("api/v1/hy/wealth/revokedebt.do", r -> revoke(st, r.user, r.param("debtid"), false));
        s.on("api/v1/hy/wealth/revokeZcbdebt.do", r -> revoke(st, r.user, r.param("debtid"), true));
        s.on("api/v1/debtInvestRecordList.do", r -> debtInvestRecords(st, r));
        s.on("api/v1/hy/tyj/myExperienceGold.do", r -> experienceList(st, r.user));
        s.on("api/v1/EGProjectDetail.do", r -> experienceProject(st, r.user, r.param("egid")));
        s.on("api/v1/hy/tyj/tyjInvestRecordDetail.do", r -> experienceRecord(st, r.user, r.param("egid")));
        s.on("api/v1/hy/invest/experienceGoldInvest.do", r -> experienceInvest(st, r));
        s.on("api/v1/hy/account/addUserAccountByhfBank.do", r -> openAccount(r));
        s.on("api/v1/hy/account/addHfAccountByThirdUser.do", r -> openAccount(r));
    }

    // ---------------------------------------------------------------- my assets

    private static Object index(Store st, Store.User u) {
        synchronized (st) {
            settle(st, u);
            Totals t = totals(u, null);
            BigDecimal checking = BigDecimal.ZERO;
            for (Map<String, Object> f : u.<Map<String, Object>>list("fundFlows")) {
                if ("2".equals(f.get("isourcereceipttype")) && !"".equals(String.valueOf(f.getOrDefault("state", "")))) {
                    checking = checking.add(dec(f.get("fpayfamount")));
                }
            }
            BigDecimal gold = BigDecimal.ZERO;
            for (Map<String, Object> g : gold(st, u)) {
                if ("1".equals(g.get("tyjStatus"))) {
                    gold = gold.add(dec(g.get("fegamount")));
                }
            }
            Map<String, Object> wealth = Store.map(
                    "fincome", money(t.earned),
                    "profit", money(t.expected),
                    "total", money(u.balance.add(t.principal).add(checking)),
                    "usable", money(u.balance),
                    "frozen", "0.00",
                    "investingMoney", money(t.principal),
                    "checkingMoney", money(checking),
                    "experienceGoldInfo", gold.signum() > 0 ? money(gold) + "元" : "");
            int debts = 0;
            for (JsonObject d : myDebts(st, u)) {
                if (onSale(st, d)) {
                    debts++;
                }
            }
            return BackendServer.ok("result", Store.map(
                    "wealth", wealth,
                    "InvestingCount", String.valueOf(t.count),
                    "debtCount", String.valueOf(debts),
                    "couponCount", String.valueOf(u.list("coupons").size()),
                    "userImg", "",
                    "wealthTipName", "",
                    "wealthTipUrl", ""));
        }
    }

    /** Asset rows by the screen's project types: 1 月月利, 2 定期宝, 3 转让, 4 活利宝, 5 安稳计划. */
    private static Object assetList(Store st, Store.User u) {
        synchronized (st) {
            settle(st, u);
            String[][] rows = {{"1", "1"}, {"2", "3"}, {"3", "4"}, {"4", "2"}, {"5", "5"}};
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] row : rows) {
                Totals t = totals(u, row[1]);
                list.add(Store.map("projectType", row[0], "investingMoney", money(t.principal),
                        "profit", money(t.expected), "fincome", money(t.earned), "usable", money(u.balance),
                        "frozen", "0.00", "checkingMoney", "0.00"));
            }
            return BackendServer.ok("result", Store.map("assetList", list));
        }
    }

    private static Object fundSerialList(Store st, Req r) {
        Store.User u = r.user;
        String type = r.param("type");
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (st) {
            settle(st, u);
            for (Map<String, Object> f : u.<Map<String, Object>>list("fundFlows")) {
                all.add(new LinkedHashMap<>(f));
            }
            for (Map<String, Object> i : u.<Map<String, Object>>list("investments")) {
                all.add(flow("6", str(i.get("dapplyinvesttime")), "0", str(i.get("fpayamount")), ""));
            }
        }
        all.sort((a, b) -> str(b.get("ddate")).compareTo(str(a.get("ddate"))));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : all) {
            if (type == null || type.isEmpty() || "-1".equals(type) || type.equals(f.get("isourcereceipttype"))) {
                list.add(f);
            }
        }
        return BackendServer.ok("result", Store.map("fundSerialList", page(list, r)));
    }

    // ---------------------------------------------------------------- my investments

    /** projectType is the screen's filter: 1 all, 2 月月利, 5 活利宝, 3 定期宝, 4 债权, 6 安稳计划; status 1 holding, 2 settled. */
    private static Object investList(Store st, Req r, String filter) {
        Store.User u = r.user;
        boolean settled = "2".equals(r.param("status"));
        String type = typeOfFilter(filter);
        List<Map<String, Object>> list = new ArrayList<>();
        BigDecimal principal = BigDecimal.ZERO;
        BigDecimal profit = BigDecimal.ZERO;
        synchronized (st) {
            settle(st, u);
            for (Map<String, Object> i : u.<Map<String, Object>>list("investments")) {
                if (type != null && !type.equals(i.get("iprojecttype")) || isSettled(i) != settled) {
                    continue;
                }
                Map<String, Object> v = recordView(st, i);
                list.add(v);
                principal = principal.add(dec(v.get("finvestamount")));
                profit = profit.add(dec(settled ? v.get("famount") : v.get("fnotamount")));
            }
        }
        java.util.Collections.reverse(list);
        return BackendServer.ok("result", Store.map("investingMoney", money(principal), "profit", money(profit),
                "investRecordList", page(list, r)));
    }

    private static String typeOfFilter(String filter) {
        if ("2".equals(filter)) {
            return "1";
        } else if ("5".equals(filter)) {
            return "2";
        } else if ("3".equals(filter)) {
            return "3";
        } else if ("4".equals(filter)) {
            return "4";
        } else if ("6".equals(filter)) {
            return "5";
        }
        return null;
    }

    private static Object investDetail(Store st, Store.User u, String recordId, boolean huo) {
        synchronized (st) {
            settle(st, u);
            Map<String, Object> i = record(u, recordId);
            if (i == null || huo != "2".equals(i.get("iprojecttype"))) {
                return BackendServer.fail(NOT_FOUND, "该投资记录不存在");
            }
            Map<String, Object> v = recordView(st, i);
            List<Map<String, Object>> interest = new ArrayList<>();
            if (huo) {
                for (Map<String, Object> f : u.<Map<String, Object>>list("fundFlows")) {
                    if (recordId.equals(f.get("recordId"))) {
                        interest.add(Store.map("sguid", f.get("sguid"), "famount", f.get("freceivefamount"),
                                "dsettlestartdate", v.get("deffdate"), "dsettleenddate", f.get("ddate"),
                                "dsettledate", f.get("ddate"), "fcurrentinvest", v.get("finvestamount"),
                                "breinvest", "0", "type", "3"));
                    }
                }
            } else {
                interest = schedule(i);
            }
            return BackendServer.ok("result", Store.map("investRecord", v, "interestList", interest));
        }
    }

    /** The record as MyInvestBean / InvestRecordBean read it (all strings). */
    private static Map<String, Object> recordView(Store st, Map<String, Object> i) {
        long now = System.currentTimeMillis();
        String type = str(i.get("iprojecttype"));
        BigDecimal principal = principal(i);
        BigDecimal rate = dec(i.get("frate"));
        long from = parse(str(i.get("deffdate")));
        long to = parse(str(i.get("dplanenddate")));
        JsonObject p = project(st, str(i.get("sinvestprojectid")));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("sguid", i.get("sguid"));
        v.put("sinvestrecordno", i.get("sguid"));
        v.put("sprojectno", p == null ? "" : str(p, "sprojectno"));
        v.put("sprojectname", i.get("sprojectname"));
        v.put("smemberid", "");
        v.put("sinvestprojectid", i.get("sinvestprojectid"));
        v.put("finvestamount", money(isSettled(i) ? dec(i.get("finvestamount")) : principal));
        v.put("forigininvest", money(dec(i.get("finvestamount"))));
        v.put("fbackinvest", money(dec(i.get("finvestamount")).subtract(principal)));
        v.put("famount", money(earned(i, now)));
        v.put("fnotamount", money(expected(i, now)));
        v.put("frepayrate", str(i.get("frate")));
        v.put("irepaymethod", "0");
        v.put("dapplyinvesttime", i.get("dapplyinvesttime"));
        v.put("deffdate", i.get("deffdate"));
        v.put("dplanenddate", i.get("dplanenddate"));
        v.put("dreturnmoney", i.get("dplanenddate"));
        v.put("dfactpaydate", isSettled(i) ? i.get("dplanenddate") : "");
        v.put("istatus", isSettled(i) ? "2" : "1");
        v.put("projectstatus", "2");
        v.put("iprojecttype", type);
        v.put("ioriginalprojecttype", str(i.get("ioriginalprojecttype")));
        v.put("iborrowtype", p == null ? "1" : str(p, "iborrowtype"));
        v.put("ipackagetype", p == null ? "" : str(p, "ipackagetype"));
        boolean locked = "5".equals(type) && to > now;
        v.put("ipackagestatus", "5".equals(type) ? (isSettled(i) ? "12" : locked ? "10" : "11") : "");
        v.put("iholddays", String.valueOf(Math.max(0, (now - from) / DAY)));
        v.put("dunlockdate", "5".equals(type) ? str(i.get("dplanenddate")) : "");
        v.put("fprogress", "1");
        v.put("ffcexchangeamount", str(i.get("fcouponamount")));
        v.put("wasteamount", "0");
        v.put("ftransmoney", "0");
        v.put("fmininvestamount", p == null ? "100" : str(p, "fmininvestamount"));
        v.put("idaycount", "0");
        v.put("redeemAbleAmount", "2".equals(type) ? money(principal) : "0");
        return v;
    }

    /** Monthly interest terms, the principal with the last (type 3: one term at the end). */
    private static List<Map<String, Object>> schedule(Map<String, Object> i) {
        List<Map<String, Object>> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        long from = parse(str(i.get("deffdate")));
        long to = parse(str(i.get("dplanenddate")));
        BigDecimal principal = principal(i);
        BigDecimal rate = dec(i.get("frate"));
        int terms = "3".equals(i.get("iprojecttype")) ? 1 : (int) Math.max(1, Math.round((to - from) / (30.0 * DAY)));
        long step = Math.max(DAY, (to - from) / terms);
        for (int n = 1; n <= terms; n++) {
            long pay = n == terms ? to : from + step * n;
            long start = from + step * (n - 1);
            BigDecimal interest = principal.multiply(rate).multiply(BigDecimal.valueOf((pay - start) / DAY))
                    .divide(new BigDecimal(365), 2, RoundingMode.DOWN);
            list.add(Store.map("paydate", time(pay), "itermcount", String.valueOf(n), "famount", money(interest),
                    "dpayistatus", pay <= now ? "1" : "0", "itype", "0"));
        }
        list.add(Store.map("paydate", time(to), "itermcount", "", "famount", money(principal),
                "dpayistatus", to <= now ? "1" : "0", "itype", "1"));
        return list;
    }

    // ---------------------------------------------------------------- redemption

    private static Object redeem(Store st, Req r) {
        Store.User u = r.user;
        synchronized (st) {
            Map<String, Object> i = record(u, r.param("recordId"));
            if (i == null || !"2".equals(i.get("iprojecttype")) || isSettled(i)) {
                return BackendServer.fail(NOT_FOUND, "该投资记录不存在");
            }
            Object refused = payPasswordChecks(u, r.param("stransactionpassword"));
            if (refused != null) {
                return refused;
            }
            BigDecimal amount = amount(r.param("fredeemamount"));
            BigDecimal held = principal(i);
            if (amount == null || amount.compareTo(held) > 0) {
                return BackendServer.fail(BAD_AMOUNT, "请输入正确的赎回金额");
            }
            BigDecimal left = held.subtract(amount);
            if (left.signum() > 0 && left.compareTo(MIN_HOLDING) < 0) {
                return BackendServer.fail(BAD_AMOUNT, "赎回后剩余金额不能低于" + money(MIN_HOLDING) + "元");
            }
            i.put("fredeemed", money(dec(i.get("fredeemed")).add(amount)));
            u.balance = u.balance.add(amount);
            String now = time(System.currentTimeMillis());
            Map<String, Object> f = flow("3", now, money(amount), "0", "");
            f.put("recordId", i.get("sguid"));
            f.put("sguid", "RD" + u.list("fundFlows").size());
            u.list("fundFlows").add(f);
            return BackendServer.ok("result", Store.map("sguid", f.get("sguid"), "fredeemamount", money(amount),
                    "redeemAbleAmount", money(left), "dredeemapplydate", now, "dpendingdate", now));
        }
    }

    // ---------------------------------------------------------------- debt transfer

    /** type 1 transferable, 2 transferring, 3 transferred. */
    private static Object myDebtList(Store st, Req r) {
        Store.User u = r.user;
        String type = r.param("type");
        long now = System.currentTimeMillis();
        synchronized (st) {
            settle(st, u);
            if ("1".equals(type)) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> i : u.<Map<String, Object>>list("investments")) {
                    String t = transferType(i);
                    BigDecimal free = principal(i).subtract(dec(i.get("flisted")));
                    if (isSettled(i) || free.signum() <= 0 || t == null) {
                        continue;
                    }
                    Terms k = terms(i, now);
                    Map<String, Object> v = recordView(st, i);
                    list.add(Store.map(
                            "sinvestrecordno", i.get("sguid"), "sinvestrecordid", i.get("sguid"),
                            "sprojectid", i.get("sinvestprojectid"), "sprojectno", v.get("sprojectno"),
                            "sprojectname", i.get("sprojectname"), "projecttype", t,
                            "ioriginalprojecttype", v.get("ioriginalprojecttype"), "ipackagetype", v.get("ipackagetype"),
                            "ipackagestatus", v.get("ipackagestatus"), "iholddays", v.get("iholddays"),
                            "dunlockdate", v.get("dunlockdate"),
                            "sinvestamount", money(free), "snotinterest", v.get("fnotamount"),
                            "sreceivefamount", v.get("famount"), "seffdate", i.get("deffdate"),
                            "splanenddate", i.get("dplanenddate"), "spaydate", i.get("dplanenddate"),
                            "srepaymethod", "0", "surplusdays", String.valueOf(k.left),
                            "ssettleterm", String.valueOf(k.settledTerms),
                            "surplussettledays", String.valueOf(k.toNextSettle),
                            "snotsettleterm", String.valueOf(k.termsLeft),
                            "snotsettledays", String.valueOf(k.left),
                            "smaxenddate", i.get("dplanenddate"), "slistdays", String.valueOf(LIST_DAYS)));
                }
                return BackendServer.ok("result", Store.map("debtcanlist", page(list, r),
                        "debtcancount", String.valueOf(list.size())));
            }
            List<Map<String, Object>> on = new ArrayList<>();
            List<Map<String, Object>> done = new ArrayList<>();
            for (JsonObject d : myDebts(st, u)) {
                BigDecimal total = num(d, "fzrbj");
                BigDecimal bought = num(d, "fboughtamount");
                String t = str(d, "ioriginalprojecttype");
                if (onSale(st, d)) {
                    long end = parse(str(d, "dlistdate")) + LIST_DAYS * DAY;
                    on.add(Store.map("sguid", str(d, "sguid"), "sinvestrecordno", str(d, "sinvestrecordid"),
                            "sprojectno", str(d, "sprojectno"), "sprojectname", str(d, "sprojectname"),
                            "projecttype", t, "ipackagetype", str(d, "ipackagetype"),
                            "seffdate", str(d, "dlistdate"), "stranstotal", money(total),
                            "stransamoney", bought.stripTrailingZeros().toPlainString(),
                            "snottransamoney", money(total.subtract(bought)),
                            "sremaintime", String.valueOf(Math.max(0, (end - now) / DAY)),
                            "surplusdays", str(d, "isyssurplusdays")));
                }
                if (bought.signum() > 0) {
                    BigDecimal diff = num(d, "ftransmoney").multiply(bought).divide(total, 2, RoundingMode.HALF_UP);
                    done.add(Store.map("sguid", str(d, "sguid"), "sinvestrecordno", str(d, "sinvestrecordid"),
                            "sprojectno", str(d, "sprojectno"), "sprojectname", str(d, "sprojectname"),
                            "projecttype", t, "ipackagetype", str(d, "ipackagetype"),
                            "seffdate", str(d, "dlistdate"), "dlastbuydate", str(d, "dlastbuydate"),
                            "stranstotal", money(total), "stransamoney", money(bought), "stransmoney", money(diff),
                            "stransfertype", str(d, "itransfertype"),
                            "sdebtrelease", money(bought), "spoundage", money(fee(bought))));
                }
            }
            if ("2".equals(type)) {
                return BackendServer.ok("result", Store.map("debtonlist", page(on, r),
                        "debtcancount", String.valueOf(transferableCount(st, u, now))));
            }
            return BackendServer.ok("result", Store.map("debtedlist", page(done, r),
                    "debtcancount", String.valueOf(done.size())));
        }
    }

    /**
     * The type a held record is transferred as: 1 月月利, 4 a bought debt, 5 a package, 6 a bought
     * package debt; null when it can't be transferred.
     */
    private static String transferType(Map<String, Object> i) {
        String t = str(i.get("iprojecttype"));
        if ("4".equals(t)) {
            return "5".equals(i.get("ioriginalprojecttype")) ? "6" : "4";
        }
        return "1".equals(t) || "5".equals(t) ? t : null;
    }

    /** The records the transferable list lets the user transfer: packages, and debts that pass the term checks. */
    private static int transferableCount(Store st, Store.User u, long now) {
        int n = 0;
        for (Map<String, Object> i : u.<Map<String, Object>>list("investments")) {
            String t = transferType(i);
            if (!isSettled(i) && principal(i).subtract(dec(i.get("flisted"))).signum() > 0 && t != null
                    && ("5".equals(t) || "6".equals(t) || terms(i, now).open())) {
                n++;
            }
        }
        return n;
    }

    /** What the want-to-transfer screen needs about a held record (RecentTransferDebtResult). */
    private static Object transferInfo(Store st, Store.User u, String recordId) {
        long now = System.currentTimeMillis();
        synchronized (st) {
            settle(st, u);
            Map<String, Object> i = record(u, recordId);
            if (i == null || isSettled(i)) {
                return BackendServer.fail(NOT_FOUND, "该投资记录不存在");
            }
            Terms k = terms(i, now);
            BigDecimal free = principal(i).subtract(dec(i.get("flisted")));
            List<Map<String, Object>> recent = new ArrayList<>();
            for (JsonObject d : debts(st)) {
                if (onSale(st, d)) {
                    recent.add(Store.map("sprojectno", str(d, "sprojectno"), "sprojectname", str(d, "sprojectname"),
                            "stransmoney", money(num(d, "fzrbj").subtract(num(d, "fboughtamount"))),
                            "surplusdays", str(d, "isyssurplusdays"), "srepayrate", str(d, "frate")));
                }
            }
            return BackendServer.ok("result", Store.map(
                    "debtamount", money(free), "chargeratio", CHARGE_RATIO.toPlainString(),
                    "sinvestrecordno", i.get("sguid"), "sinvestrecordid", i.get("sguid"),
                    "sinvestprojectid", i.get("sinvestprojectid"),
                    "receiveinterest", money(earned(i, now)), "notinterest", money(expected(i, now)),
                    "isurplusdays", String.valueOf(k.left), "iinvestterm", String.valueOf(k.term),
                    "iinvesteddays", String.valueOf(k.held), "ilistdays", String.valueOf(k.left),
                    "frepayrate", str(i.get("frate")), "foriginrepayrate", str(i.get("frate")),
                    "fmintransferamount", money(MIN_TRANSFER), "debtaddmoney", money(TRANSFER_STEP),
                    "debtmultiple", "1", "debtlist", recent));
        }
    }

    /** Lists part of a held debt for sale: transtotal principal, transfertype 1 par / 2 premium / 3 discount of transmoney. */
    private static Object doTransfer(Store st, Req r) {
        Store.User u = r.user;
        long now = System.currentTimeMillis();
        synchronized (st) {
            settle(st, u);
            Map<String, Object> i = record(u, r.param("sinvestrecordno"));
            String t = i == null ? null : transferType(i);
            if (i == null || isSettled(i) || !("1".equals(t) || "4".equals(t))) {
                return BackendServer.fail(NOT_FOUND, "该投资记录不存在");
            }
            Terms k = terms(i, now);
            if (!k.open()) {
                return BackendServer.fail(CANT_TRANSFER, "该笔投资暂不可转让");
            }
            Object refused = payPasswordChecks(u, r.param("stransactionpassword"));
            if (refused != null) {
                return refused;
            }
            BigDecimal total = amount(r.param("transtotal"));
            BigDecimal free = principal(i).subtract(dec(i.get("flisted")));
            if (total == null || total.compareTo(MIN_TRANSFER) < 0 || total.compareTo(free) > 0
                    || total.remainder(TRANSFER_STEP).signum() != 0) {
                return BackendServer.fail(BAD_AMOUNT, "转让金额须为" + money(TRANSFER_STEP) + "元的整数倍，且不超过可转让金额");
            }
            String type = r.param("transfertype");
            BigDecimal diff = "1".equals(type) ? BigDecimal.ZERO : amountOrZero(r.param("transmoney"));
            BigDecimal share = total.divide(free, 8, RoundingMode.HALF_UP);
            BigDecimal cap = "2".equals(type) ? expected(i, now).multiply(share)
                    : "3".equals(type) ? total.multiply(dec(i.get("frate"))).multiply(BigDecimal.valueOf(k.held))
                    .divide(new BigDecimal(365), 2, RoundingMode.DOWN) : BigDecimal.ZERO;
            if (!("1".equals(type) || "2".equals(type) || "3".equals(type)) || diff == null
                    || diff.compareTo(cap.setScale(2, RoundingMode.DOWN)) > 0) {
                return BackendServer.fail(BAD_AMOUNT, "溢价或折价金额超出可选范围");
            }
            JsonObject d = listDebt(st, u, i, total, diff, type, k);
            return BackendServer.ok("result", Store.map("debtid", str(d, "sguid")));
        }
    }

    /** A package (安稳计划) is transferred whole, at par. */
    private static Object doPackageTransfer(Store st, Req r) {
        Store.User u = r.user;
        long now = System.currentTimeMillis();
        synchronized (st) {
            Map<String, Object> i = record(u, r.param("sinvestrecordno"));
            String t = i == null ? null : transferType(i);
            if (i == null || isSettled(i) || !("5".equals(t) || "6".equals(t))) {
                return BackendServer.fail(NOT_FOUND, "该投资记录不存在");
            }
            BigDecimal free = principal(i).subtract(dec(i.get("flisted")));
            if (free.signum() <= 0) {
                return BackendServer.fail(CANT_TRANSFER, "该计划已在转让中");
            }
            Object refused = payPasswordChecks(u, r.param("stransactionpassword"));
            if (refused != null) {
                return refused;
            }
            listDebt(st, u, i, free, BigDecimal.ZERO, "1", terms(i, now));
            return BackendServer.ok();
        }
    }

    private static JsonObject listDebt(Store st, Store.User u, Map<String, Object> i, BigDecimal total,
                                       BigDecimal diff, String type, Terms k) {
        JsonObject p = project(st, str(i.get("sinvestprojectid")));
        JsonArray all = st.seed.getAsJsonArray("debts");
        if (all == null) {
            all = new JsonArray();
            st.seed.add("debts", all);
        }
        String now = time(System.currentTimeMillis());
        JsonObject d = new JsonObject();
        d.addProperty("sguid", "T" + u.phone.substring(Math.max(0, u.phone.length() - 4)) + (myDebts(st, u).size() + 1));
        d.addProperty("sdebtlistno", "ZR" + str(i.get("sguid")));
        d.addProperty("sprojectname", str(i.get("sprojectname")) + ("4".equals(i.get("iprojecttype")) ? "" : "(转让)"));
        d.addProperty("sprojectno", p == null ? "" : str(p, "sprojectno"));
        d.addProperty("sinvestprojectid", str(i.get("sinvestprojectid")));
        d.addProperty("sinvestrecordid", str(i.get("sguid")));
        d.addProperty("ioriginalprojecttype", "4".equals(i.get("iprojecttype")) ? str(i.get("ioriginalprojecttype")) : str(i.get("iprojecttype")));
        d.addProperty("ipackagetype", p == null ? "" : str(p, "ipackagetype"));
        d.addProperty("iborrowtype", p == null ? "1" : str(p, "iborrowtype"));
        BigDecimal rate = dec(i.get("frate"));
        BigDecimal signed = "3".equals(type) ? diff.negate() : diff;
        // the buyer's yearly rate: the interest left, less the premium (plus the discount), over the price
        BigDecimal rest = total.multiply(rate).multiply(BigDecimal.valueOf(k.left)).divide(new BigDecimal(365), 8, RoundingMode.DOWN);
        BigDecimal buyerRate = k.left <= 0 ? rate : rest.subtract(signed).multiply(new BigDecimal(365))
                .divide(total.add(signed).multiply(BigDecimal.valueOf(k.left)), 4, RoundingMode.DOWN);
        d.addProperty("frate", buyerRate.toPlainString());
        d.addProperty("fsourcerate", rate.toPlainString());
        d.addProperty("fzrbj", money(total));
        d.addProperty("fboughtamount", "0");
        d.addProperty("ftransmoney", money(diff));
        d.addProperty("itransfertype", type);
        d.addProperty("fmininvestamount", money(MIN_TRANSFER));
        d.addProperty("faddinvestamount", money(TRANSFER_STEP));
        d.addProperty("isyssurplusdays", String.valueOf(k.left));
        d.addProperty("imonthcount", String.valueOf(Math.max(1, k.term / 30)));
        d.addProperty("inothours", String.valueOf(LIST_DAYS * 24));
        d.addProperty("inotsettlecount", String.valueOf(k.termsLeft));
        d.addProperty("iqishu", String.valueOf(k.settledTerms + k.termsLeft));
        d.addProperty("dbegindate", now);
        d.addProperty("dbeginvest", now);
        d.addProperty("darrivedate", now);
        d.addProperty("dpaydate", str(i.get("dplanenddate")));
        d.addProperty("srepaymethod", p == null ? "" : str(p, "srepaymethod"));
        d.addProperty("sexitmethod", p == null ? "" : str(p, "sexitmethod"));
        d.addProperty("sensuremethod", p == null ? "" : str(p, "sensuremethod"));
        d.addProperty("sellerPhone", u.phone);
        d.addProperty("dlistdate", now);
        d.addProperty("fsettled", "0");
        all.add(d);
        u.<JsonObject>list("myDebts").add(d);
        i.put("flisted", money(dec(i.get("flisted")).add(total)));
        return d;
    }

    private static Object revoke(Store st, Store.User u, String debtId, boolean pkg) {
        synchronized (st) {
            settle(st, u);
            for (JsonObject d : myDebts(st, u)) {
                if (str(d, "sguid").equals(debtId) && onSale(st, d) && pkg == "5".equals(str(d, "ioriginalprojecttype"))) {
                    remove(st, d);
                    Map<String, Object> i = record(u, str(d, "sinvestrecordid"));
                    if (i != null) {
                        BigDecimal unsold = num(d, "fzrbj").subtract(num(d, "fboughtamount"));
                        i.put("flisted", money(dec(i.get("flisted")).subtract(unsold).max(BigDecimal.ZERO)));
                    }
                    d.addProperty("revoked", "1");
                    return BackendServer.ok("result", Store.map("debtid", debtId));
                }
            }
            return BackendServer.fail(NOT_FOUND, "该债权不在转让中");
        }
    }

    /** A debt of the user, listed or held (TransferDebtDetailResult / AssetTransferDebtDetail). */
    private static Object debtInfo(Store st, Store.User u, String recordId) {
        synchronized (st) {
            settle(st, u);
            Map<String, Object> i = record(u, recordId);
            if (i == null) {
                return BackendServer.fail(NOT_FOUND, "该投资记录不存在");
            }
            Map<String, Object> v = recordView(st, i);
            Map<String, Object> m = Store.map(
                    "sinvestrecordid", i.get("sguid"), "sinvestrecordno", i.get("sguid"),
                    "sinvestprojectid", i.get("sinvestprojectid"), "sprojectname", i.get("sprojectname"),
                    "sprojectno", v.get("sprojectno"), "iprojecttype", v.get("iprojecttype"),
                    "ioriginalprojecttype", v.get("iprojecttype"), "irepaymethod", "0",
                    "ipackagetype", v.get("ipackagetype"), "ipackagestatus", v.get("ipackagestatus"),
                    "iholddays", v.get("iholddays"), "dunlockdate", v.get("dunlockdate"),
                    "finvestamount", v.get("finvestamount"), "origininvest", v.get("forigininvest"),
                    "amount", v.get("famount"), "notamount", v.get("fnotamount"),
                    "repayrate", v.get("frepayrate"), "fcexchangeamount", v.get("ffcexchangeamount"),
                    "wasteamount", "0", "applyinvestdate", v.get("dapplyinvesttime"),
                    "effdate", v.get("deffdate"), "planenddate", v.get("dplanenddate"),
                    "returnmoneydate", v.get("dplanenddate"), "interestList", schedule(i));
            return BackendServer.ok("result", m);
        }
    }

    /** Who bought a debt (SubscribeRecordResult): the buyers' investment records with this debt id. */
    private static Object debtInvestRecords(Store st, Req r) {
        String debtId = r.param("debtid");
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (st) {
            for (Store.User b : st.users.values()) {
                for (Map<String, Object> i : b.<Map<String, Object>>list("investments")) {
                    if ("4".equals(i.get("iprojecttype")) && String.valueOf(debtId).equals(i.get("sinvestprojectid"))) {
                        list.add(Store.map("sinvestrecordno", i.get("sguid"), "investamount", money(dec(i.get("finvestamount"))),
                                "seffdate", i.get("deffdate"), "susername", b.phone, "dinvesttime", i.get("dapplyinvesttime")));
                    }
                }
            }
        }
        list.sort((a, b) -> str(b.get("dinvesttime")).compareTo(str(a.get("dinvesttime"))));
        return BackendServer.ok("result", Store.map("records", page(list, r), "count", String.valueOf(list.size())));
    }

    /**
     * Pays the seller what buyers have bought of the user's listed debts since last time (the buyer's
     * side is InvestEndpoints'): the part bought, plus the premium or less the discount in proportion,
     * less the fee; the record's principal goes down by the part.
     */
    static void settle(Store st, Store.User u) {
        for (JsonObject d : myDebts(st, u)) {
            BigDecimal bought = num(d, "fboughtamount");
            BigDecimal part = bought.subtract(num(d, "fsettled"));
            if (part.signum() <= 0) {
                continue;
            }
            BigDecimal diff = num(d, "ftransmoney").multiply(part).divide(num(d, "fzrbj"), 2, RoundingMode.HALF_UP);
            BigDecimal price = "2".equals(str(d, "itransfertype")) ? part.add(diff)
                    : "3".equals(str(d, "itransfertype")) ? part.subtract(diff) : part;
            BigDecimal fee = fee(part);
            u.balance = u.balance.add(price).subtract(fee);
            String now = time(System.currentTimeMillis());
            u.list("fundFlows").add(flow("3", now, money(price), "0", ""));
            u.list("fundFlows").add(flow("5", now, "0", money(fee), ""));
            Map<String, Object> i = record(u, str(d, "sinvestrecordid"));
            if (i != null) {
                i.put("ftransferred", money(dec(i.get("ftransferred")).add(part)));
                i.put("flisted", money(dec(i.get("flisted")).subtract(part).max(BigDecimal.ZERO)));
            }
            d.addProperty("fsettled", bought.toPlainString());
            d.addProperty("dlastbuydate", now);
            if (bought.compareTo(num(d, "fzrbj")) >= 0) {
                remove(st, d);
            }
        }
    }

    // ---------------------------------------------------------------- experience gold

    /** The user's grants, an unused one past its expiry marked expired; the registration grant is made the first time they are looked at. */
    private static List<Map<String, Object>> gold(Store st, Store.User u) {
        List<Map<String, Object>> list = u.list("experienceGold");
        JsonObject e = st.seed.getAsJsonObject("experience");
        long now = System.currentTimeMillis();
        if (list.isEmpty() && e != null && !u.data.containsKey("experienceGranted")) {
            u.data.put("experienceGranted", "1");
            list.add(new LinkedHashMap<>(Store.map(
                    "sguid", "EG" + u.phone.substring(Math.max(0, u.phone.length() - 4)) + "1",
                    "fegamount", str(e, "registerTyjAmount"), "sgivereasonname", str(e, "registerReason"),
                    "dgivedate", time(now), "deffectivedate", time(now),
                    "dexpirydate", time(now + DAY * num(e, "validDays").longValue()),
                    "sinvestrecordid", "", "sprojectid", "", "finvestamount", "0", "irecordstatus", "0",
                    "frepayrate", "", "dplanenddate", "", "dfactsettledate", "", "finterest", "0",
                    "bispay", "0", "deffdate", "", "tyjStatus", "1", "ssettleid", "")));
        }
        for (Map<String, Object> g : list) {
            if ("1".equals(g.get("tyjStatus")) && parse(str(g.get("dexpirydate"))) <= now) {
                g.put("tyjStatus", "0");
            }
        }
        return list;
    }

    private static Object experienceList(Store st, Store.User u) {
        synchronized (st) {
            long now = System.currentTimeMillis();
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal settled = BigDecimal.ZERO;
            BigDecimal yesterday = BigDecimal.ZERO;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : gold(st, u)) {
                if ("2".equals(g.get("tyjStatus")) && parse(str(g.get("dplanenddate"))) <= now) {
                    g.put("tyjStatus", "3");
                    g.put("bispay", "1");
                    u.balance = u.balance.add(dec(g.get("finterest")));
                    u.list("fundFlows").add(flow("7", time(now), str(g.get("finterest")), "0", ""));
                }
                if ("2".equals(g.get("tyjStatus"))) {
                    long from = parse(str(g.get("deffdate")));
                    if (from <= now - DAY) {
                        yesterday = yesterday.add(daily(g));
                    }
                    total = total.add(daily(g).multiply(BigDecimal.valueOf(Math.max(0, (now - from) / DAY))));
                } else if ("3".equals(g.get("tyjStatus"))) {
                    total = total.add(dec(g.get("finterest")));
                    settled = settled.add(dec(g.get("finterest")));
                }
                list.add(new LinkedHashMap<>(g));
            }
            JsonObject e = st.seed.getAsJsonObject("experience");
            return BackendServer.ok("result", Store.map("yesterdayIncome", money(yesterday),
                    "tyjIncomeRecoveryDays", e == null ? "0" : str(e, "incomeRecoveryDays"),
                    "settledIncome", money(settled), "totalIncome", money(total), "experienceGoldInfo", list));
        }
    }

    private static BigDecimal daily(Map<String, Object> g) {
        return dec(g.get("fegamount")).multiply(dec(g.get("frepayrate")))
                .divide(new BigDecimal(365), 2, RoundingMode.DOWN);
    }

    /** The experience project, with what the caller (logged in or not) may invest in it. */
    private static Object experienceProject(Store st, Store.User u, String egid) {
        JsonObject e = st.seed.getAsJsonObject("experience");
        if (e == null) {
            return BackendServer.fail(NOT_FOUND, "暂无体验金项目");
        }
        synchronized (st) {
            String usable = "";
            String usableId = "";
            if (u != null) {
                for (Map<String, Object> g : gold(st, u)) {
                    if ("1".equals(g.get("tyjStatus")) && (egid == null || egid.isEmpty() || egid.equals(g.get("sguid")) || usableId.isEmpty())) {
                        usable = money(dec(g.get("fegamount")));
                        usableId = str(g.get("sguid"));
                        if (egid != null && egid.equals(g.get("sguid"))) {
                            break;
                        }
                    }
                }
            }
            return BackendServer.ok("result", Store.map("isLogin", u == null ? "0" : "1",
                    "isInvested", u != null && usableId.isEmpty() ? "1" : "0",
                    "tyjProjectDetail", experienceDetail(e, "1", null),
                    "registerTyjAmount", str(e, "registerTyjAmount"),
                    "useAbleAmount", usable, "useAbleEgid", usableId));
        }
    }

    private static Object experienceRecord(Store st, Store.User u, String egid) {
        JsonObject e = st.seed.getAsJsonObject("experience");
        synchronized (st) {
            for (Map<String, Object> g : gold(st, u)) {
                if (str(g.get("sguid")).equals(egid) && e != null && !str(g.get("sinvestrecordid")).isEmpty()) {
                    String status = "3".equals(g.get("tyjStatus")) ? "2" : "1";
                    return BackendServer.ok("result", Store.map("isLogin", "1", "isInvested", "1",
                            "tyjProjectDetail", experienceDetail(e, status, g),
                            "registerTyjAmount", str(e, "registerTyjAmount"), "useAbleAmount", "", "useAbleEgid", ""));
                }
            }
        }
        return BackendServer.fail(NOT_FOUND, "该体验金记录不存在");
    }

    /** ExperienceDetailBean: the project, or with g given, the user's investment of it. */
    private static Map<String, Object> experienceDetail(JsonObject e, String status, Map<String, Object> g) {
        long now = System.currentTimeMillis();
        long days = num(e, "iinvestcycle").longValue();
        return Store.map("sguid", str(e, "sguid"), "sprojectname", str(e, "sprojectname"),
                "sprojectno", str(e, "sprojectno"), "ffactraiseamount", g == null ? str(e, "ffactraiseamount") : str(g.get("fegamount")),
                "fyearincomerate", str(e, "fyearincomerate"), "iinvestcycle", str(e, "iinvestcycle"),
                "repaymethod", str(e, "repaymethod"), "riskLevek", str(e, "riskLevek"), "fee", str(e, "fee"),
                "status", status,
                "dbeginvest", g == null ? time(now) : str(g.get("deffdate")),
                "darrivedate", g == null ? time(now + DAY * days) : str(g.get("dplanenddate")),
                "dreturnmoney", g == null ? time(now + DAY * days) : str(g.get("dfactsettledate")),
                "sarrivedate", days + "天后到期");
    }

    /** Invests a grant (egid) in the experience project (projectId): no money moves, its interest comes at the end. */
    private static Object experienceInvest(Store st, Req r) {
        Store.User u = r.user;
        JsonObject e = st.seed.getAsJsonObject("experience");
        synchronized (st) {
            if (e == null || !str(e, "sguid").equals(r.param("projectId"))) {
                return BackendServer.fail(NOT_FOUND, "暂无体验金项目");
            }
            for (Map<String, Object> g : gold(st, u)) {
                if (str(g.get("sguid")).equals(r.param("egid"))) {
                    if (!"1".equals(g.get("tyjStatus"))) {
                        return BackendServer.fail(GOLD_USED, "该体验金已使用或已失效");
                    }
                    long now = System.currentTimeMillis();
                    long end = now + DAY * num(e, "iinvestcycle").longValue();
                    BigDecimal amount = dec(g.get("fegamount"));
                    BigDecimal rate = num(e, "fyearincomerate");
                    BigDecimal interest = amount.multiply(rate).multiply(num(e, "iinvestcycle"))
                            .divide(new BigDecimal(365), 2, RoundingMode.DOWN);
                    g.put("sinvestrecordid", "TR" + str(g.get("sguid")));
                    g.put("sprojectid", str(e, "sguid"));
                    g.put("finvestamount", money(amount));
                    g.put("frepayrate", rate.toPlainString());
                    g.put("deffdate", time(now));
                    g.put("dplanenddate", time(end));
                    g.put("dfactsettledate", time(end));
                    g.put("finterest", money(interest));
                    g.put("irecordstatus", "1");
                    g.put("tyjStatus", "2");
                    return BackendServer.ok("result", Store.map("sguid", g.get("sinvestrecordid"),
                            "frepayrate", rate.toPlainString(), "dplanenddate", time(end),
                            "dapplyinvesttime", time(now), "forigininvest", money(amount), "fnotamount", money(interest),
                            "dreturnmoney", time(end), "deffdate", time(now),
                            "successImg", "", "successTitle", "", "successUrl", ""));
                }
            }
            return BackendServer.fail(NOT_FOUND, "该体验金不存在");
        }
    }

    // ---------------------------------------------------------------- custody account

    /**
     * Opens the custody account: name, ID number (18 characters, check digit), card number (16 to 19
     * digits) and phone (11 digits from 1) are checked. Screens that pre-fill the real-name data on
     * record send the name and ID masked; when they fit that data, it is used.
     */
    private static Object openAccount(Req r) {
        Store.User u = r.user;
        synchronized (u) {
            if (u.custodyOpened) {
                return BackendServer.fail(ALREADY_OPENED, "您已开通存管账户");
            }
            String name = String.valueOf(r.param("name")).trim();
            String idno = String.valueOf(r.param("idno")).trim();
            if (u.realNamed && masks(name, u.realName) && masks(idno, u.idNo)) {
                name = u.realName;
                idno = u.idNo;
            }
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
                return BackendServer.fail(BAD_ACCOUNT_DATA, "请输入正确的姓名");
            }
            if (!idValid(idno)) {
                return BackendServer.fail(BAD_ACCOUNT_DATA, "请输入正确的身份证号");
            }
            String card = String.valueOf(r.param("bankNo")).replace(" ", "");
            if (!card.matches("\\d{16,19}")) {
                return BackendServer.fail(BAD_ACCOUNT_DATA, "请输入正确的银行卡号");
            }
            if (!String.valueOf(r.param("mobile")).replace(" ", "").matches("1\\d{10}")) {
                return BackendServer.fail(BAD_ACCOUNT_DATA, "请输入正确的手机号");
            }
            if (u.realNamed && !(u.realName.equals(name) && u.idNo.equalsIgnoreCase(idno))) {
                return BackendServer.fail(BAD_ACCOUNT_DATA, "姓名或身份证号与实名信息不符");
            }
            u.realName = name;
            u.idNo = idno;
            u.realNamed = true;
            u.custodyOpened = true;
            u.data.put("custodyCard", Store.map("bankNo", card, "bankName", String.valueOf(r.param("bankName")),
                    "bankID", String.valueOf(r.param("bankID")), "mobile", String.valueOf(r.param("mobile"))));
            return BackendServer.ok();
        }
    }

    /** Whether a value masked as the account screens mask it ("**静", "110 **** **** **** 233") is of this value. */
    private static boolean masks(String masked, String value) {
        String[] ends = masked.replace(" ", "").split("\\*+", -1);
        return ends.length == 2 && !value.isEmpty() && value.startsWith(ends[0]) && value.endsWith(ends[1]);
    }

    /** 18 characters: 17 digits and the ISO 7064 check character. */
    static boolean idValid(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int n = 0; n < 17; n++) {
            sum += (id.charAt(n) - '0') * w[n];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // ---------------------------------------------------------------- helpers

    private static final class Totals {
        BigDecimal principal = BigDecimal.ZERO;
        BigDecimal expected = BigDecimal.ZERO;
        BigDecimal earned = BigDecimal.ZERO;
        int count;
    }

    /** Sums over the held records of a type (all when null); earned counts settled records too. */
    private static Totals totals(Store.User u, String type) {
        Totals t = new Totals();
        long now = System.currentTimeMillis();
        for (Map<String, Object> i : u.<Map<String, Object>>list("investments")) {
            if (type != null && !type.equals(i.get("iprojecttype"))) {
                continue;
            }
            t.earned = t.earned.add(earned(i, now));
            if (!isSettled(i)) {
                t.principal = t.principal.add(principal(i));
                t.expected = t.expected.add(expected(i, now));
                t.count++;
            }
        }
        return t;
    }

    private static final class Terms {
        long held;
        long left;
        long term;
        long settledTerms;
        long termsLeft;
        long toNextSettle;

        /** A settled term, more than 3 days to the next settlement and a term left, as the transferable list checks. */
        boolean open() {
            return settledTerms >= 1 && toNextSettle > 3 && termsLeft >= 1;
        }
    }

    /** Days held and left, and the monthly (30-day) settle terms of a record. */
    private static Terms terms(Map<String, Object> i, long now) {
        Terms k = new Terms();
        long from = parse(str(i.get("deffdate")));
        long to = parse(str(i.get("dplanenddate")));
        k.held = Math.max(0, (now - from) / DAY);
        k.left = Math.max(0, (to - now) / DAY);
        k.term = Math.max(0, (to - from) / DAY);
        k.settledTerms = k.held / 30;
        k.termsLeft = (k.left + 29) / 30;
        k.toNextSettle = 30 - k.held % 30;
        return k;
    }

    static BigDecimal principal(Map<String, Object> i) {
        return dec(i.get("finvestamount")).subtract(dec(i.get("fredeemed"))).subtract(dec(i.get("ftransferred")));
    }

    /** Interest earned so far on the principal held (all of it once the record is settled). */
    private static BigDecimal earned(Map<String, Object> i, long now) {
        long from = parse(str(i.get("deffdate")));
        long to = parse(str(i.get("dplanenddate")));
        long days = Math.max(0, (Math.min(now, to) - from) / DAY);
        return principal(i).multiply(dec(i.get("frate"))).multiply(BigDecimal.valueOf(days))
                .divide(new BigDecimal(365), 2, RoundingMode.DOWN);
    }

    /** Interest still to come on the principal held. */
    private static BigDecimal expected(Map<String, Object> i, long now) {
        if (isSettled(i)) {
            return BigDecimal.ZERO;
        }
        long from = parse(str(i.get("deffdate")));
        long to = parse(str(i.get("dplanenddate")));
        long days = Math.max(0, (to - Math.max(now, from)) / DAY);
        return principal(i).multiply(dec(i.get("frate"))).multiply(BigDecimal.valueOf(days))
                .divide(new BigDecimal(365), 2, RoundingMode.DOWN);
    }

    /** Repaid (past its end), or nothing left of it (all redeemed or sold). */
    private static boolean isSettled(Map<String, Object> i) {
        long to = parse(str(i.get("dplanenddate")));
        return (to > 0 && to <= System.currentTimeMillis() && !"2".equals(i.get("iprojecttype")))
                || principal(i).signum() <= 0;
    }

    private static BigDecimal fee(BigDecimal part) {
        return part.multiply(CHARGE_RATIO).setScale(2, RoundingMode.HALF_UP);
    }

    private static Map<String, Object> record(Store.User u, String id) {
        for (Map<String, Object> i : u.<Map<String, Object>>list("investments")) {
            if (i.get("sguid").equals(id)) {
                return i;
            }
        }
        return null;
    }

    private static List<JsonObject> myDebts(Store st, Store.User u) {
        return new ArrayList<>(u.<JsonObject>list("myDebts"));
    }

    private static List<JsonObject> debts(Store st) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray a = st.seed.getAsJsonArray("debts");
        if (a != null) {
            for (JsonElement e : a) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static boolean onSale(Store st, JsonObject d) {
        JsonArray a = st.seed.getAsJsonArray("debts");
        return a != null && a.contains(d) && num(d, "fboughtamount").compareTo(num(d, "fzrbj")) < 0;
    }

    private static void remove(Store st, JsonObject d) {
        JsonArray a = st.seed.getAsJsonArray("debts");
        if (a != null) {
            a.remove(d);
        }
    }

    private static JsonObject project(Store st, String id) {
        JsonArray a = st.seed.getAsJsonArray("projects");
        if (a != null) {
            for (JsonElement e : a) {
                if (str(e.getAsJsonObject(), "sguid").equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static Object payPasswordChecks(Store.User u, String sent) {
        if (u.payPassword.isEmpty()) {
            return BackendServer.fail(NO_PAY_PASSWORD, "请先设置交易密码");
        }
        // the app sends the MD5 of what the user typed
        if (sent == null || !(sent.equalsIgnoreCase(BackendServer.md5(u.payPassword)) || sent.equalsIgnoreCase(u.payPassword))) {
            return BackendServer.fail(WRONG_PAY_PASSWORD, "交易密码错误");
        }
        return null;
    }

    private static Map<String, Object> flow(String type, String date, String receive, String pay, String state) {
        return new LinkedHashMap<>(Store.map("isourcereceipttype", type, "ddate", date,
                "freceivefamount", receive, "fpayfamount", pay, "state", state));
    }

    private static <T> List<T> page(List<T> list, Req r) {
        int no = intOr(r.param("pageNo"), 1);
        int size = intOr(r.param("pageSize"), 10);
        int from = Math.min(list.size(), Math.max(0, (no - 1) * size));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** A positive amount with at most two decimals, or null. */
    private static BigDecimal amount(String s) {
        try {
            BigDecimal a = new BigDecimal(s.trim());
            return a.signum() > 0 && a.stripTrailingZeros().scale() <= 2 ? a : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Zero or a positive amount with at most two decimals; null otherwise. */
    private static BigDecimal amountOrZero(String s) {
        try {
            BigDecimal a = new BigDecimal(s.trim());
            return a.signum() >= 0 && a.stripTrailingZeros().scale() <= 2 ? a : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal dec(Object o) {
        String s = o == null ? "" : String.valueOf(o).trim();
        try {
            return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static BigDecimal num(JsonObject o, String key) {
        return dec(str(o, key));
    }

    private static int intOr(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static long parse(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
