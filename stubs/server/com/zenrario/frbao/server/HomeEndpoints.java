/*
 * Backend stand-in endpoints of the home area: the home page (banners, quick entries, the
 * recommended projects), its extension (notices, bottom entries), the daily sign-in and the start
 * advert, plus the pictures they name (plain GETs under static/home/, served for the other areas too).
 *
 * Shared state it reads and writes:
 *   seed.json "banners"            [{imgUrl, webUrl, title, instruction}], imgUrl relative to the server
 *   seed.json "quickstarts"        the four quick entries under the banner [{sguid, sentertitle, ientertype,
 *                                  siconpath, iappevent, slinkurl}]; iappevent "4" is the sign-in entry
 *   seed.json "indexProjects"      sguids of seed.json "projects" (shared with the invest area) shown on the
 *                                  home page, in order; progress, status and countdown follow the amount raised
 *   seed.json "projectTag"         the project tags, separated by spaces
 *   seed.json "noticeUrl"          the page of the notice bar
 *   seed.json "notices"            [{notice, sresourceurl}], after them one notice per recent investment
 *   seed.json "extendQuickstarts"  the bottom entries [{sguid, sentertitle, sremark, color, ientertype,
 *                                  iappevent, slinkurl, siconpath, iordernum}]
 *   seed.json "advertisements"     start adverts [{title, imgUrl, webUrl, eventType}]: slot 0 for visitors,
 *                                  1 for new investors, 2 for the others
 *   User.data "signDays"           list of the days (yyyy-MM-dd) the user signed in
 *   User.data "credits"            the user's credits (Integer)
 *   User.data "coupons"            (invest area) unused ones are counted on the home page
 *   User.data "investments"        (invest area) read for the notices
 */
package com.zenrario.frbao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class HomeEndpoints {

    /** Status of a second sign-in the same day, as constant/ErrorCode.EXPRESSION_PASS reads it. */
    static final String EXPRESSION_PASS = "200021";
    /** Credits of a first day; each further day in a row adds one, up to SIGN_MAX. */
    static final int SIGN_BASE = 5;
    static final int SIGN_MAX = 10;
    /** Notices made from the latest investments. */
    static final int INVEST_NOTICES = 3;

    private static final long DAY = 24L * 3600 * 1000;

    private HomeEndpoints() {
    }

    static void register(BackendServer s) {
        s.on("api/v1/index.do", r -> index(s, r));
        s.on("api/v1/index/extend.do", r -> extend(s));
        s.on("api/v1/hy/credit/signInGiveCredit.do", r -> signIn(s, r.user));
        s.on("api/v1/common/specialAdvertising.do", r -> BackendServer.ok("result",
                Store.map("imgList", withBase(s, s.store.seed.getAsJsonArray("advertisements"), "imgUrl"))));
        for (String name : new String[] {"banner1", "banner2", "banner3", "quick1", "quick2", "quick3", "quick4",
                "signed", "extend1", "extend2", "extend3", "advert1", "advert2", "advert3", "coupon"}) {
            servePicture(s, "static/home/" + name + ".png");
        }
    }

    // ---------------------------------------------------------------- home page

    private static Object index(BackendServer s, Req r) {
        Store.User u = r.user;
        JsonObject seed = s.store.seed;
        boolean signed = u != null && u.list("signDays").contains(today());
        JsonArray quick = withBase(s, seed.getAsJsonArray("quickstarts"), "siconpath");
        for (JsonElement e : quick) {
            JsonObject q = e.getAsJsonObject();
            if (signed && "4".equals(str(q, "iappevent"))) {
                q.addProperty("iappevent", "5");
                q.addProperty("sentertitle", "已签到");
                q.addProperty("siconpath", s.base() + "static/home/signed.png");
            }
        }
        Map<String, Object> result = Store.map(
                "banners", withBase(s, seed.getAsJsonArray("banners"), "imgUrl"),
                "quickstarts", quick,
                "projects", indexProjects(s.store),
                "projecttag", str(seed, "projectTag"),
                "sresourceurl", str(seed, "noticeUrl"),
                "notice", str(seed, "noticeText"),
                "couponCount", String.valueOf(unusedCoupons(u)),
                "couponImage", s.base() + "static/home/coupon.png",
                "bigAdvertis", "",
                "bigAdvertisUrl", "",
                "bigAdvertisTitle", "");
        return BackendServer.ok("result", result);
    }

    /** The home page's projects: the seed's, with what follows from the amount raised. */
    private static List<JsonObject> indexProjects(Store store) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            JsonArray ids = store.seed.getAsJsonArray("indexProjects");
            JsonArray projects = store.seed.getAsJsonArray("projects");
            if (ids == null || projects == null) {
                return list;
            }
            for (JsonElement id : ids) {
                for (JsonElement e : projects) {
                    JsonObject p = e.getAsJsonObject();
                    if (!id.getAsString().equals(str(p, "sguid"))) {
                        continue;
                    }
                    // the investment list's view of the project, with the status under the name the home bean reads
                    JsonObject v = InvestEndpoints.projectView(p);
                    v.addProperty("istatus", v.get("status").getAsString());
                    list.add(v);
                }
            }
        }
        return list;
    }

    private static int unusedCoupons(Store.User u) {
        if (u == null) {
            return 0;
        }
        int n = 0;
        for (Object c : u.list("coupons")) {
            if (c instanceof Map && !"1".equals(String.valueOf(((Map<?, ?>) c).get("used")))) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- notices and bottom entries

    private static Object extend(BackendServer s) {
        JsonObject seed = s.store.seed;
        List<Object> notices = new ArrayList<>();
        JsonArray fixed = seed.getAsJsonArray("notices");
        if (fixed != null) {
            for (JsonElement e : fixed) {
                notices.add(e);
            }
        }
        notices.addAll(investNotices(s.store));
        return BackendServer.ok("result", Store.map(
                "notices", notices,
                "extendquickstarts", withBase(s, seed.getAsJsonArray("extendQuickstarts"), "siconpath")));
    }

    /** "恭喜138****0001成功投资…": one notice for each of the latest investments of all users. */
    private static List<Map<String, Object>> investNotices(Store store) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            for (Object o : u.list("investments")) {
                if (!(o instanceof Map)) {
                    continue;
                }
                Map<?, ?> inv = (Map<?, ?>) o;
                all.add(Store.map(
                        "time", String.valueOf(inv.get("dapplyinvesttime")),
                        "notice", "恭喜" + masked(u.phone) + "成功投资" + inv.get("sprojectname") + " "
                                + inv.get("finvestamount") + "元",
                        "sresourceurl", ""));
            }
        }
        all.sort((a, b) -> String.valueOf(b.get("time")).compareTo(String.valueOf(a.get("time"))));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : all.subList(0, Math.min(INVEST_NOTICES, all.size()))) {
            n.remove("time");
            list.add(n);
        }
        return list;
    }

    // ---------------------------------------------------------------- daily sign-in

    /** One sign-in a day; the credits grow with the days signed in a row. */
    private static Object signIn(BackendServer s, Store.User u) {
        synchronized (u) {
            List<String> days = u.list("signDays");
            String today = today();
            if (days.contains(today)) {
                return BackendServer.fail(EXPRESSION_PASS, "今天已经签过到了");
            }
            int inRow = 1;
            long day = System.currentTimeMillis() - DAY;
            while (days.contains(date(day))) {
                inRow++;
                day -= DAY;
            }
            int give = Math.min(SIGN_BASE + inRow - 1, SIGN_MAX);
            days.add(today);
            u.data.put("credits", (Integer) u.data.getOrDefault("credits", 0) + give);
            s.store.log("sign-in " + u.phone + " +" + give + " credits, " + inRow + " day(s) in a row");
            return BackendServer.ok("result", Store.map(
                    "giveCount", String.valueOf(give),
                    "signedIcon", s.base() + "static/home/signed.png",
                    "signedText", "已签到"));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** A copy of the seed list with the named field turned from a path into a full address. */
    private static JsonArray withBase(BackendServer s, JsonArray list, String field) {
        JsonArray out = new JsonArray();
        if (list == null) {
            return out;
        }
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String path = str(o, field);
            if (!path.isEmpty() && !path.startsWith("http")) {
                o.addProperty(field, s.base() + path);
            }
            out.add(o);
        }
        return out;
    }

    /** Answers plain GETs of the path with a plain picture. */
    static void servePicture(BackendServer s, String path) {
        s.on(path, r -> {
            r.replyType("image/png");
            return picture(path);
        });
    }

    /** A plain picture for the seed's images, its colour from the name (the path it is served at). */
    private static byte[] picture(String name) throws Exception {
        BufferedImage img = new BufferedImage(72, 31, BufferedImage.TYPE_INT_RGB);
        int rgb = 0xFF5A3C ^ (name.hashCode() & 0x3F3F3F);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String masked(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static String today() {
        return date(System.currentTimeMillis());
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
