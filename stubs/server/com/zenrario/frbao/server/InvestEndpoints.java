/*
 * Backend stand-in endpoints of the invest area: project types, project and debt lists, project and
 * debt details, the user's coupons, and the investments (projects and debts) with their checks.
 *
 * Shared state it reads and writes:
 *   seed.json "projectTypes"  [{type, label}] in tab order (type 0 all, 1 悦月盈, 2 活力宝, 3 定期宝, 4 转让, 5 安稳计划)
 *   seed.json "projects"      the projects (shared with the home page); this file adds their dates on start
 *                             (from opensInSeconds / darriveInDays / returnInDays) and moves "ffactraiseamount"
 *                             (amount raised) on each investment; fsurplusamount, fprogress, status and
 *                             countdown are computed from it. status: 0 not open yet, 1 open, 2 full.
 *   seed.json "debts"         the debts on sale; "fboughtamount" (principal bought) moves on each purchase,
 *                             ftranstotal (principal left), fprogress and istatus (1 on sale, 2 sold) follow.
 *   User.balance              goes down by what the user pays.
 *   User.data "coupons"       list of maps the user holds: sguid, ffcamount (face value), fexchangerate
 *                             (share of the invested amount it covers), dexpirydate, used ("0"/"1").
 *                             An investment using one sets used = "1" and usedFor = the record's sguid.
 *   User.data "investments"   list of maps, one per investment, all values strings:
 *                             sguid (record id), sinvestprojectid (project id, or the debt's sguid),
 *                             sprojectname, iprojecttype (1/2/3/5, 4 for a debt), ioriginalprojecttype (debts),
 *                             finvestamount (principal), fpayamount (paid from the balance), fcouponamount,
 *                             yhqid (coupon used, "" when none), frate (yearly rate), fexpectincome (expected
 *                             interest), dapplyinvesttime, deffdate (interest from), dplanenddate (repaid on),
 *                             istatus ("1" holding).
 */
package com.zenrario.frbao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class InvestEndpoints {

    /** Statuses as constant/ErrorCode reads them; the others fall to a toast of errorInfo. */
    static final String PROJECT_IS_FIALED = "200025";
    static final String NO_PAY_PASSWORD = "200010";
    static final String NOT_OPEN = "200040";
    static final String OVER_REMAINING = "200041";
    static final String BALANCE_LOW = "200042";
    static final String NOT_REAL_NAMED = "200043";
    static final String WRONG_PAY_PASSWORD = "200044";
    static final String BAD_COUPON = "200045";
    static final String BAD_AMOUNT = "200046";

    private static final long DAY = 24L * 3600 * 1000;

    private InvestEndpoints() {
    }

    static void register(BackendServer s) {
        datesOnStart(s.store);
        s.on("api/v1/projectTypeList.do", r -> BackendServer.ok("result",
                Store.map("projectTypeList", s.store.seed.getAsJsonArray("projectTypes"))));
        s.on("api/v1/projectList.do", r -> projectList(s.store, r));
        s.on("api/v1/debtList.do", r -> debtList(s.store, r));
        s.on("api/v1/yybProjectDetail.do", r -> projectDetail(s.store, r.param("projectId"), "1"));
        s.on("api/v1/dqbProjectDetail.do", r -> projectDetail(s.store, r.param("projectId"), "3"));
        s.on("api/v1/packageDetail.do", r -> projectDetail(s.store, r.param("projectId"), "5"));
        s.on("api/v1/hlbProjectDetail.do", r -> energyDetail(s.store));
        s.on("api/v1/debtDetail.do", r -> debtDetail(s.store, r.param("recordId")));
        s.on("api/v1/hy/invest/couponList.do", r -> couponList(r.user));
        s.on("api/v1/hy/invest/saveYybInvestRecord.do", r -> investProject(s.store, r, "1"));
        s.on("api/v1/hy/invest/saveDqbInvestRecord.do", r -> investProject(s.store, r, "3"));
        s.on("api/v1/hy/invest/saveHlbInvestRecord.do", r -> investProject(s.store, r, "2"));
        s.on("api/v1/hy/invest/saveZcbInvestRecord.do", r -> investProject(s.store, r, "5"));
        s.on("api/v1/hy/invest/saveDebtInvestRecord.do", r -> investDebt(s.store, r, false));
        s.on("api/v1/hy/invest/saveZcbDebtInvestRecord.do", r -> investDebt(s.store, r, true));
    }

    // ---------------------------------------------------------------- projects

    /** Turns the seed's relative times into dates once per server. */
    private static void datesOnStart(Store store) {
        synchronized (store) {
            long now = System.currentTimeMillis();
            for (JsonObject p : all(store, "projects")) {
                if (p.has("opensInSeconds") && !p.has("deploydate")) {
                    long open = now + 1000L * p.get("opensInSeconds").getAsLong();
                    p.addProperty("deploydate", time(open));
                    p.addProperty("dbeginvest", time(open));
                    p.addProperty("darrivedate", time(now + DAY * num(p, "darriveInDays").longValue()));
                    p.addProperty("dreturnmoney", time(now + DAY * num(p, "returnInDays").longValue()));
                }
            }
            for (JsonObject d : all(store, "debts")) {
                if (d.has("beganDaysAgo") && !d.has("dbegindate")) {
                    d.addProperty("dbegindate", time(now - DAY * num(d, "beganDaysAgo").longValue()));
                    d.addProperty("dbeginvest", str(d, "dbegindate"));
                    d.addProperty("darrivedate", time(now));
                    d.addProperty("dpaydate", time(now + DAY * num(d, "surplusDays").longValue()));
                }
            }
        }
    }

    private static Object projectList(Store store, Req r) {
        String type = r.param("type");
        String borrow = r.param("iborrowtype");
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject p : all(store, "projects")) {
                if ((type == null || "0".equals(type) || type.equals(str(p, "iprojecttype")))
                        && (borrow == null || borrow.isEmpty() || borrow.equals(str(p, "iborrowtype")))) {
                    list.add(projectView(p));
                }
            }
        }
        String orderBy = r.param("orderBy");
        if ("1".equals(orderBy)) {
            sort(list, "imonthcount", r.param("order"));
        } else if ("2".equals(orderBy)) {
            sort(list, "fyearincomerate", r.param("order"));
        }
        return BackendServer.ok("result", Store.map("projects", page(list, r)));
    }

    private static Object projectDetail(Store store, String id, String type) {
        synchronized (store) {
            JsonObject p = find(store, "projects", id);
            if (p == null || !type.equals(str(p, "iprojecttype"))) {
                return BackendServer.fail(PROJECT_IS_FIALED, "该项目不存在或已下架");
            }
            return BackendServer.ok("result", Store.map("projectDetail", projectView(p)));
        }
    }

    /** 活力宝 has one project; its detail also counts the investments made in it. */
    private static Object energyDetail(Store store) {
        synchronized (store) {
            for (JsonObject p : all(store, "projects")) {
                if ("2".equals(str(p, "iprojecttype"))) {
                    JsonObject v = projectView(p);
                    v.addProperty("iraisecount", String.valueOf(investmentsIn(store, str(p, "sguid"))));
                    return BackendServer.ok("result", Store.map("projectDetail", v));
                }
            }
        }
        return BackendServer.fail(PROJECT_IS_FIALED, "该项目不存在或已下架");
    }

    /** The project as the app reads it: the seed's fields plus what follows from the amount raised. */
    static JsonObject projectView(JsonObject p) {
        JsonObject v = p.deepCopy();
        BigDecimal total = num(p, "fpregrossamount");
        BigDecimal raised = num(p, "ffactraiseamount");
        BigDecimal left = total.subtract(raised).max(BigDecimal.ZERO);
        v.addProperty("fsurplusamount", left.toPlainString());
        v.addProperty("fprogress", total.signum() == 0 ? "1"
                : raised.divide(total, 4, RoundingMode.DOWN).stripTrailingZeros().toPlainString());
        long now = System.currentTimeMillis();
        long open = parse(str(p, "deploydate"));
        String status = open > now ? "0" : left.signum() > 0 ? "1" : "2";
        v.addProperty("status", status);
        v.addProperty("countdown", "0".equals(status) ? String.valueOf((open - now) / 1000) : "0");
        v.addProperty("servertime", time(now));
        return v;
    }

    // ---------------------------------------------------------------- debts

    private static Object debtList(Store store, Req r) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject d : all(store, "debts")) {
                list.add(debtView(d));
            }
        }
        String orderBy = r.param("orderBy");
        if ("1".equals(orderBy)) {
            sort(list, "isyssurplusdays", r.param("order"));
        } else if ("2".equals(orderBy)) {
            sort(list, "frate", r.param("order"));
        } else if ("3".equals(orderBy)) {
            sort(list, "fzrbj", r.param("order"));
        }
        return BackendServer.ok("result", Store.map("debtList", page(list, r)));
    }

    private static Object debtDetail(Store store, String id) {
        synchronized (store) {
            JsonObject d = find(store, "debts", id);
            if (d == null) {
                return BackendServer.fail(PROJECT_IS_FIALED, "该债权不存在或已撤销");
            }
            return BackendServer.ok("result", Store.map("debtDetail", debtView(d)));
        }
    }

    private static JsonObject debtView(JsonObject d) {
        JsonObject v = d.deepCopy();
        BigDecimal total = num(d, "fzrbj");
        BigDecimal left = total.subtract(num(d, "fboughtamount")).max(BigDecimal.ZERO);
        v.addProperty("ftranstotal", left.toPlainString());
        v.addProperty("fprogress", total.signum() == 0 ? "1"
                : total.subtract(left).divide(total, 4, RoundingMode.DOWN).stripTrailingZeros().toPlainString());
        v.addProperty("istatus", left.signum() > 0 ? "1" : "2");
        return v;
    }

    // ---------------------------------------------------------------- coupons

    private static Object couponList(Store.User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (u.list("coupons")) {
            for (Map<String, Object> c : u.<Map<String, Object>>list("coupons")) {
                if (!"1".equals(c.get("used"))) {
                    list.add(Store.map("sguid", c.get("sguid"), "ffcamount", c.get("ffcamount"),
                            "dexpirydate", c.get("dexpirydate"), "fexchangerate", c.get("fexchangerate")));
                }
            }
        }
        return BackendServer.ok("result", Store.map("couponList", list));
    }

    /** What a coupon takes off an amount: its share of the amount, at most its face value. */
    static BigDecimal couponCut(Map<String, Object> c, BigDecimal amount) {
        BigDecimal face = new BigDecimal(String.valueOf(c.get("ffcamount")));
        BigDecimal share = amount.multiply(new BigDecimal(String.valueOf(c.get("fexchangerate"))));
        return share.min(face).setScale(2, RoundingMode.DOWN);
    }

    // ---------------------------------------------------------------- investing

    private static Object investProject(Store store, Req r, String type) {
        Store.User u = r.user;
        synchronized (store) {
            JsonObject p = find(store, "projects", r.param("projectId"));
            if (p == null || !type.equals(str(p, "iprojecttype"))) {
                return BackendServer.fail(PROJECT_IS_FIALED, "该项目不存在或已下架");
            }
            JsonObject v = projectView(p);
            if ("0".equals(str(v, "status"))) {
                return BackendServer.fail(NOT_OPEN, "项目尚未开始募集");
            }
            if ("2".equals(str(v, "status"))) {
                return BackendServer.fail(PROJECT_IS_FIALED, "项目已满标");
            }
            Object refused = userChecks(u, r.param("stransactionpassword"));
            if (refused != null) {
                return refused;
            }
            BigDecimal amount = amount(r.param("finvestamount"));
            if (amount == null) {
                return BackendServer.fail(BAD_AMOUNT, "请输入正确的投资金额");
            }
            if (amount.compareTo(num(v, "fsurplusamount")) > 0) {
                return BackendServer.fail(OVER_REMAINING, "投资金额超过项目剩余可投金额" + str(v, "fsurplusamount") + "元");
            }
            Map<String, Object> coupon = null;
            String yhqid = r.param("yhqid");
            if (yhqid != null && !yhqid.isEmpty() && !"null".equals(yhqid)) {
                coupon = heldCoupon(u, yhqid);
                if (coupon == null) {
                    return BackendServer.fail(BAD_COUPON, "该优惠券不可用");
                }
            }
            BigDecimal cut = coupon == null ? BigDecimal.ZERO : couponCut(coupon, amount);
            BigDecimal pay = amount.subtract(cut);
            if (pay.compareTo(u.balance) > 0) {
                return BackendServer.fail(BALANCE_LOW, "账户可用余额不足");
            }
            // 定期宝: settleType "2" is settled at the one-time rate, "1" at the yearly rate
            BigDecimal rate = "3".equals(type) && "2".equals(r.param("settleType"))
                    ? num(p, "fonesettlerate") : num(p, "fyearincomerate");
            BigDecimal term = num(p, "imonthcount");
            BigDecimal income = "1".equals(type)
                    ? amount.multiply(rate).multiply(term).divide(new BigDecimal(12), 2, RoundingMode.DOWN)
                    : amount.multiply(rate).multiply(term).divide(new BigDecimal(365), 2, RoundingMode.DOWN);
            u.balance = u.balance.subtract(pay);
            p.addProperty("ffactraiseamount", num(p, "ffactraiseamount").add(amount).toPlainString());
            Map<String, Object> record = record(u, str(p, "sguid"), str(p, "sprojectname"), type, "",
                    amount, pay, cut, yhqid, rate, income, str(p, "darrivedate"), str(p, "dreturnmoney"));
            if (coupon != null) {
                coupon.put("used", "1");
                coupon.put("usedFor", record.get("sguid"));
            }
            return BackendServer.ok("result", payResult(u, record));
        }
    }

    private static Object investDebt(Store store, Req r, boolean fund) {
        Store.User u = r.user;
        synchronized (store) {
            JsonObject d = find(store, "debts", r.param("debtId"));
            if (d == null || fund != "5".equals(str(d, "ioriginalprojecttype"))) {
                return BackendServer.fail(PROJECT_IS_FIALED, "该债权不存在或已撤销");
            }
            JsonObject v = debtView(d);
            if ("2".equals(str(v, "istatus"))) {
                return BackendServer.fail(PROJECT_IS_FIALED, "该债权已转让完毕");
            }
            Object refused = userChecks(u, r.param("stransactionpassword"));
            if (refused != null) {
                return refused;
            }
            BigDecimal amount = amount(r.param("finvestamount"));
            if (amount == null) {
                return BackendServer.fail(BAD_AMOUNT, "请输入正确的投资金额");
            }
            if (amount.compareTo(num(v, "ftranstotal")) > 0) {
                return BackendServer.fail(OVER_REMAINING, "投资金额超过可购买金额" + str(v, "ftranstotal") + "元");
            }
            // the premium (type 2) or discount (type 3) of the whole debt, in proportion to the part bought
            BigDecimal diff = num(d, "ftransmoney").multiply(amount)
                    .divide(num(d, "fzrbj"), 2, RoundingMode.HALF_UP);
            String transfer = str(d, "itransfertype");
            BigDecimal pay = "2".equals(transfer) ? amount.add(diff) : "3".equals(transfer) ? amount.subtract(diff) : amount;
            if (pay.compareTo(u.balance) > 0) {
                return BackendServer.fail(BALANCE_LOW, "账户可用余额不足");
            }
            BigDecimal rate = num(d, "fsourcerate");
            // a package debt earns by the day over the days left, a loan debt by the month over the settlements left
            BigDecimal income = fund
                    ? amount.multiply(rate).multiply(num(d, "isyssurplusdays")).divide(new BigDecimal(365), 2, RoundingMode.DOWN)
                    : amount.multiply(rate).multiply(num(d, "inotsettlecount")).divide(new BigDecimal(12), 2, RoundingMode.DOWN);
            u.balance = u.balance.subtract(pay);
            d.addProperty("fboughtamount", num(d, "fboughtamount").add(amount).toPlainString());
            Map<String, Object> record = record(u, str(d, "sguid"), str(d, "sprojectname"), "4",
                    str(d, "ioriginalprojecttype"), amount, pay, BigDecimal.ZERO, "", rate, income,
                    time(System.currentTimeMillis()), str(d, "dpaydate"));
            return BackendServer.ok("result", payResult(u, record));
        }
    }

    /** Real-named and the pay password right; null when the user may invest. */
    private static Object userChecks(Store.User u, String sentPayPassword) {
        if (!u.realNamed) {
            return BackendServer.fail(NOT_REAL_NAMED, "请先完成实名认证");
        }
        if (u.payPassword.isEmpty()) {
            return BackendServer.fail(NO_PAY_PASSWORD, "请先设置交易密码");
        }
        // the app sends the MD5 of what the user typed, and set the password in plain
        if (sentPayPassword == null || !(sentPayPassword.equalsIgnoreCase(BackendServer.md5(u.payPassword))
                || sentPayPassword.equalsIgnoreCase(u.payPassword))) {
            return BackendServer.fail(WRONG_PAY_PASSWORD, "交易密码错误");
        }
        return null;
    }

    private static Map<String, Object> heldCoupon(Store.User u, String id) {
        synchronized (u.list("coupons")) {
            for (Map<String, Object> c : u.<Map<String, Object>>list("coupons")) {
                if (id.equals(c.get("sguid")) && !"1".equals(c.get("used"))) {
                    return c;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> record(Store.User u, String projectId, String name, String type,
                                              String originalType, BigDecimal amount, BigDecimal pay,
                                              BigDecimal cut, String yhqid, BigDecimal rate, BigDecimal income,
                                              String from, String to) {
        List<Map<String, Object>> investments = u.list("investments");
        Map<String, Object> record = Store.map(
                "sguid", "R" + u.phone.substring(Math.max(0, u.phone.length() - 4)) + (investments.size() + 1),
                "sinvestprojectid", projectId,
                "sprojectname", name,
                "iprojecttype", type,
                "ioriginalprojecttype", originalType,
                "finvestamount", amount.toPlainString(),
                "fpayamount", pay.toPlainString(),
                "fcouponamount", cut.toPlainString(),
                "yhqid", yhqid == null ? "" : yhqid,
                "frate", rate.toPlainString(),
                "fexpectincome", income.toPlainString(),
                "dapplyinvesttime", time(System.currentTimeMillis()),
                "deffdate", from,
                "dplanenddate", to,
                "istatus", "1");
        investments.add(record);
        return record;
    }

    /** The YuePayResult bean's fields. */
    private static Map<String, Object> payResult(Store.User u, Map<String, Object> record) {
        return Store.map(
                "usableAmount", u.balance.toPlainString(),
                "frepayrate", record.get("frate"),
                "deffdate", record.get("deffdate"),
                "sguid", record.get("sguid"),
                "forigininvest", record.get("finvestamount"),
                "fnotamount", record.get("fexpectincome"),
                "dapplyinvesttime", record.get("dapplyinvesttime"),
                "dplanenddate", record.get("dplanenddate"));
    }

    private static int investmentsIn(Store store, String projectId) {
        int n = 0;
        for (Store.User u : store.users.values()) {
            synchronized (u.list("investments")) {
                for (Map<String, Object> i : u.<Map<String, Object>>list("investments")) {
                    if (projectId.equals(i.get("sinvestprojectid"))) {
                        n++;
                    }
                }
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- helpers

    private static List<JsonObject> all(Store store, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray a = store.seed.getAsJsonArray(key);
        if (a != null) {
            for (JsonElement e : a) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject find(Store store, String key, String id) {
        for (JsonObject o : all(store, key)) {
            if (str(o, "sguid").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> page(List<JsonObject> list, Req r) {
        int no = intOr(r.param("pageNo"), 1);
        int size = intOr(r.param("pageSize"), 10);
        int from = Math.min(list.size(), Math.max(0, (no - 1) * size));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static void sort(List<JsonObject> list, String field, String order) {
        Comparator<JsonObject> c = Comparator.comparing(o -> num(o, field));
        list.sort("2".equals(order) ? c.reversed() : c);
    }

    /** A positive amount with at most two decimals, or null. */
    private static BigDecimal amount(String s) {
        try {
            BigDecimal a = new BigDecimal(s);
            return a.signum() > 0 && a.stripTrailingZeros().scale() <= 2 ? a : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static BigDecimal num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static int intOr(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static long parse(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
