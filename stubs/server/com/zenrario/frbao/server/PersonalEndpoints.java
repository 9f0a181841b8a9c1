/*
 * Backend stand-in endpoints of the personal area: my info and its edits (user name once, e-mail,
 * home province/city, receiving address), changing the login password, checking an ID number with
 * a bound card, the in-site messages, feedback and the version check.
 *
 * Shared state it reads and writes:
 *   User.data "personal.username"   the user name (the masked phone until changed; "personal.nameChanged" once changed)
 *   User.data "personal.email", "personal.province", "personal.city", "personal.address"
 *   User.data "personal.receive"    the receiving address, a map in the fields of bean/person/ReceiveAddressBean
 *   User.data "messages"            the user's messages, maps in the fields of bean/person/MessageBean
 *                                   (sguid, bisread "0"/"1", dsenddatetime, stitle, scontext)
 *   User.data "personal.feedback"   the feedback texts sent
 *   User.data "cards", "account.bisauthenticate" (read only)
 *   seed.json "version"             the newest app version, in the fields of bean/home/UpdateApkVersion;
 *                                   its sapkurl, when a path, is served here (stand-in bytes)
 */
package com.zenrario.frbao.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PersonalEndpoints {

    /** Statuses as constant/ErrorCode reads them; the others fall to a toast of errorInfo. */
    static final String WRONG_PASSWORD = "100002";
    static final String BAD_INPUT = "100006";
    static final String WRONG_ID = "100007";

    static final String USERNAME = "personal.username";
    static final String NAME_CHANGED = "personal.nameChanged";
    static final String EMAIL = "personal.email";
    static final String PROVINCE = "personal.province";
    static final String CITY = "personal.city";
    static final String ADDRESS = "personal.address";
    static final String RECEIVE = "personal.receive";
    static final String MESSAGES = "messages";
    static final String FEEDBACK = "personal.feedback";

    /** The app package the version check offers (seed "version.sapkurl"): stand-in bytes, no real package. */
    static final String PACKAGE_PATH = "download/frbao.apk";
    static final byte[] PACKAGE = new byte[256 * 1024];

    private PersonalEndpoints() {
    }

    static void register(BackendServer s) {
        s.on("api/v1/hy/myInfo.do", r -> BackendServer.ok("result", myInfo(r.user)));
        s.on("api/v1/hy/modifyusername.do", r -> modifyUserName(s.store, r));
        s.on("api/v1/hy/modifyemail.do", r -> {
            String email = r.param("newemail");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}")) {
                return BackendServer.fail(BAD_INPUT, "请输入正确的邮箱地址");
            }
            r.user.data.put(EMAIL, email);
            return BackendServer.ok();
        });
        s.on("api/v1/hy/modifyaddress.do", r -> {
            if (blank(r.param("newprovince"))) {
                return BackendServer.fail(BAD_INPUT, "请选择常住地");
            }
            r.user.data.put(PROVINCE, r.param("newprovince"));
            r.user.data.put(CITY, nz(r.param("newcity")));
            return BackendServer.ok();
        });
        s.on("api/v1/hy/modifyreciveaddress.do", r -> {
            if (blank(r.param("sreceiveman")) || blank(r.param("sphone")) || blank(r.param("newaddress"))
                    || blank(r.param("newprovince"))) {
                return BackendServer.fail(BAD_INPUT, "请填写完整的收货信息");
            }
            Map<String, Object> old = receiveOf(r.user);
            r.user.data.put(RECEIVE, Store.map(
                    "sguid", blank((String) old.get("sguid")) ? "RA" + r.user.phone : old.get("sguid"),
                    "province", r.param("newprovince"),
                    "city", nz(r.param("newcity")),
                    "county", "",
                    "address", r.param("newaddress"),
                    "receiveman", r.param("sreceiveman"),
                    "phone", r.param("sphone")));
            return BackendServer.ok();
        });
        s.on("api/v1/hy/modifyloginPasswd.do", r -> {
            if (!r.user.password.equalsIgnoreCase(nz(r.param("loginPassword")))) {
                return BackendServer.fail(WRONG_PASSWORD, "原登录密码错误");
            }
            String newPassword = r.param("newLoginPW");
            if (!AccountEndpoints.isPassword(newPassword)) {
                return BackendServer.fail(BAD_INPUT, "密码须为6-16位字母和数字组合");
            }
            // Kept as the login call sends it: the MD5 of what the user typed.
            r.user.password = BackendServer.md5(newPassword);
            return BackendServer.ok();
        });
        s.on("api/v1/checkIdnoAndCard.do", r -> checkIdnoAndCard(s.store, r));
        s.on("api/v1/hy/messageList.do", r -> {
            String bisread = nz(r.param("bisread"));
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (r.user.list(MESSAGES)) {
                for (Map<String, Object> m : r.user.<Map<String, Object>>list(MESSAGES)) {
                    if ("-1".equals(bisread) || bisread.equals(m.get("bisread"))) {
                        list.add(0, m);
                    }
                }
            }
            return BackendServer.ok("result", Store.map("messages", list));
        });
        s.on("api/v1/hy/readmessage.do", r -> {
            synchronized (r.user.list(MESSAGES)) {
                for (Map<String, Object> m : r.user.<Map<String, Object>>list(MESSAGES)) {
                    if (String.valueOf(m.get("sguid")).equals(r.param("messageid"))) {
                        m.put("bisread", "1");
                        return BackendServer.ok();
                    }
                }
            }
            return BackendServer.fail(BAD_INPUT, "消息不存在");
        });
        s.on("api/v1/hy/feedback.do", r -> {
            if (blank(r.param("content"))) {
                return BackendServer.fail(BAD_INPUT, "反馈内容不能为空");
            }
            r.user.list(FEEDBACK).add(r.param("content"));
            return BackendServer.ok();
        });
        s.on("api/v1/common/checkVersion.do", r -> {
            // A package path of the seed is served by the stand-in itself (below).
            com.google.gson.JsonObject version = s.store.seed.getAsJsonObject("version").deepCopy();
            String url = version.has("sapkurl") ? version.get("sapkurl").getAsString() : "";
            if (!url.isEmpty() && !url.startsWith("http")) {
                version.addProperty("sapkurl", s.base() + url);
            }
            return BackendServer.ok("result", Store.map("version", version));
        });
        s.on(PACKAGE_PATH, r -> {
            r.replyType("application/vnd.android.package-archive");
            return PACKAGE;
        });
    }

    /** The MyInfoResult bean's fields for the user. */
    static Map<String, Object> myInfo(Store.User u) {
        int unread = 0;
        synchronized (u.list(MESSAGES)) {
            for (Map<String, Object> m : u.<Map<String, Object>>list(MESSAGES)) {
                if ("0".equals(m.get("bisread"))) {
                    unread++;
                }
            }
        }
        Object bis = u.data.get(AccountEndpoints.BISAUTHENTICATE);
        return Store.map(
                "smobile", u.phone,
                "bisauthenticate", bis != null ? bis : (u.realNamed ? "1" : "0"),
                "sname", u.realName,
                "bankcard", String.valueOf(u.list(PayEndpoints.CARDS).size()),
                "newMsgCount", String.valueOf(unread),
                "hasTradePW", u.payPassword.isEmpty() ? "0" : "1",
                "username", userNameOf(u),
                "email", u.data.getOrDefault(EMAIL, ""),
                "isModify", u.data.containsKey(NAME_CHANGED) ? "0" : "1",
                "province", u.data.getOrDefault(PROVINCE, ""),
                "city", u.data.getOrDefault(CITY, ""),
                "address", u.data.getOrDefault(ADDRESS, ""),
                "reciveAddress", receiveOf(u));
    }

    private static Object modifyUserName(Store store, Req r) {
        String name = nz(r.param("newusername")).trim();
        if (r.user.data.containsKey(NAME_CHANGED)) {
            return BackendServer.fail(BAD_INPUT, "用户名只能修改一次");
        }
        if (name.length() < 6 || name.length() > 16 || !name.matches(".*[a-zA-Z].*")) {
            return BackendServer.fail(BAD_INPUT, "用户名须为6-16位并包含字母");
        }
        for (Store.User other : store.users.values()) {
            if (other != r.user && name.equals(userNameOf(other))) {
                return BackendServer.fail(BAD_INPUT, "该用户名已被使用");
            }
        }
        r.user.data.put(USERNAME, name);
        r.user.data.put(NAME_CHANGED, "1");
        return BackendServer.ok();
    }

    private static Object checkIdnoAndCard(Store store, Req r) {
        String idNo = nz(r.param("sidno"));
        for (Store.User u : store.users.values()) {
            if (!idNo.isEmpty() && idNo.equalsIgnoreCase(u.idNo)) {
                synchronized (u.list(PayEndpoints.CARDS)) {
                    for (Map<String, Object> card : u.<Map<String, Object>>list(PayEndpoints.CARDS)) {
                        if (String.valueOf(card.get("id")).equals(r.param("id"))
                                && String.valueOf(card.get("bankaccount")).equals(r.param("bankaccount"))) {
                            return BackendServer.ok();
                        }
                    }
                }
                return BackendServer.fail(BAD_INPUT, "银行卡号与绑定的银行卡不一致");
            }
        }
        return BackendServer.fail(WRONG_ID, "身份证号不正确");
    }

    static String userNameOf(Store.User u) {
        Object name = u.data.get(USERNAME);
        if (name != null) {
            return (String) name;
        }
        return u.phone.length() == 11 ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.phone;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> receiveOf(Store.User u) {
        Object m = u.data.get(RECEIVE);
        return m != null ? (Map<String, Object>) m : Store.map("sguid", "", "province", "", "city", "",
                "county", "", "address", "", "receiveman", "", "phone", "");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
