/*
 * Backend stand-in endpoints of the core: login, logout and the user-state check.
 */
package com.zenrario.frbao.server;

import java.util.Map;

/**
 * Handles login, logout and checkUserStatus against Store users. Login counts wrong passwords in
 * the user's data and locks at LOGIN_TRIES: with 4 failures, a fifth wrong password leaves 0 tries
 * and answers USER_LOGIN_SOCK. A right password resets the count and sets a session cookie.
 */
public final class CoreEndpoints {

    /** Statuses as constant/ErrorCode reads them. */
    static final String USER_UN_REGISTER = "200008";
    static final String USER_LOGIN_SOCK = "200009";
    static final String USER_LOGIN_MORE_AMOUNT = "200007";
    static final int LOGIN_TRIES = 5;

    private CoreEndpoints() {
    }

    static void register(BackendServer s) {
        s.on("hy/login", r -> login(s, r));
        s.on("hy/logout", r -> {
            s.store.closeSession(r.cookie(BackendServer.SESSION_COOKIE));
            return BackendServer.ok();
        });
        s.on("api/v1/hy/invest/checkUserStatus.do", r -> BackendServer.ok("result", Store.map(
                "usableAmount", r.user.balance.toPlainString(),
                "customerType", customerTypeOf(r.user),
                "accountType", r.user.custodyOpened ? "1" : "0",
                "isNovice", noviceOf(r.user),
                "bisauthenticate", r.user.realNamed ? "1" : "0",
                "hasTradePW", r.user.payPassword.isEmpty() ? "0" : "1")));
    }

    private static Object login(BackendServer s, Req r) {
        Store.User u = s.store.users.get(String.valueOf(r.param("username")));
        if (u == null) {
            return BackendServer.fail(USER_UN_REGISTER, "该手机号尚未注册");
        }
        int failed = (Integer) u.data.getOrDefault("loginFailures", 0);
        if (failed >= LOGIN_TRIES) {
            return BackendServer.fail(USER_LOGIN_SOCK, "账户已锁定，请稍后再试");
        }
        if (!u.password.equalsIgnoreCase(String.valueOf(r.param("password")))) {
            u.data.put("loginFailures", failed + 1);
            int left = LOGIN_TRIES - failed - 1;
            return left == 0 ? BackendServer.fail(USER_LOGIN_SOCK, "账户已锁定，请稍后再试")
                    : BackendServer.fail(USER_LOGIN_MORE_AMOUNT, "密码错误，还可以输入" + left + "次");
        }
        u.data.put("loginFailures", 0);
        r.setCookie(BackendServer.SESSION_COOKIE, s.store.openSession(u));
        return BackendServer.ok("result", loginResult(u));
    }

    /** The LoginResult bean's fields for the user. */
    static Map<String, Object> loginResult(Store.User u) {
        return Store.map(
                "isOpenAccount", u.custodyOpened ? "1" : "0",
                "customerType", customerTypeOf(u),
                "isVipUser", "0",
                "smobile", u.phone,
                "isNovice", noviceOf(u),
                "sidno", u.idNo,
                "hasTradePW", u.payPassword.isEmpty() ? "0" : "1",
                "sname", u.realName,
                "bisauthenticate", u.realNamed ? "1" : "0",
                "userName", u.phone.length() == 11 ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.phone,
                "usableAmount", u.balance.toPlainString(),
                "couponCount", String.valueOf(u.list("coupons").size()),
                "token", u.token);
    }

    /** As Global keeps it: 1 the third-party payment account every user has here, 2 the bank custody account. */
    static String customerTypeOf(Store.User u) {
        return u.custodyOpened ? "2" : "1";
    }

    /** A user who has invested nothing yet is a novice. */
    static String noviceOf(Store.User u) {
        return u.list("investments").isEmpty() ? "1" : "0";
    }
}
