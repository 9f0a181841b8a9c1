/*
 * Backend stand-in endpoints of the account area: registration with its SMS code (and the captcha
 * image asked for when one phone wants codes too often), the forgotten login password, the
 * real-name check with its ID photo upload, and the pay password (set, change, reset through the
 * bank card and ID number), with the picture of the registration's success.
 */
package com.zenrario.frbao.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Mounts the account handlers on a BackendServer, all reading and changing the users of its Store
 * and one Codes object made per register call. Codes keeps the SMS codes it issued under
 * "phone/type", the times each phone asked for one, and one pending image code per phone. The
 * registration path is registerCheck, then sendSms with type 1, then register, which consumes the
 * code and adds the user with the MD5 of the typed password and a new member id. The
 * forgotten-password path is checkMobileIsExists, sendSms with type 4, checkLoginPassword (which
 * gives the member id), checkIdno and then modiyLoginPassword, which consumes the code. Real-name
 * and pay-password calls change fields of the requesting user, and the reset path proves identity
 * through the ID number and a bound card.
 */
public final class AccountEndpoints {

    /** Statuses as constant/ErrorCode and the account screens read them. */
    static final String REGISTER_IMAGE_CODE = "100004";
    static final String REGISTER_IMAGE_CODE_ERROR = "100005";
    static final String REGISTERED = "200001";
    static final String USER_UN_REGISTER = "200008";
    static final String UPLOAD_USER_ID_PIC = "200019";
    /** Statuses the screens show as the server's text. */
    static final String WRONG_SMS_CODE = "100003";
    static final String BAD_INPUT = "100006";
    static final String WRONG_ID = "100007";
    static final String WRONG_PAY_PASSWORD = "100008";

    /** Code types as the screens send them in checkcodetype. */
    static final String TYPE_REGISTER = "1";
    static final String TYPE_FORGET = "4";
    /** Codes a phone gets without the image code within WINDOW_MS. */
    static final int FREE_SMS = 1;
    static final long WINDOW_MS = 10 * 60 * 1000L;
    /**
     * How long an issued SMS code is accepted, checked in matches: a code issued at time t is
     * valid up to t + 600000 ms inclusive.
     */
    static final long SMS_VALID_MS = 10 * 60 * 1000L;

    /** user.data keys of this area. */
    static final String MEMBER_ID = "account.memberId";
    /**
     * Holds the list of photo byte arrays kept by submitIdnoPhoto.
     */
    static final String ID_PHOTOS = "account.idPhotos";
    /**
     * "1" when the name and ID were accepted directly, "2" when they came with uploaded photos.
     */
    static final String BISAUTHENTICATE = "account.bisauthenticate";
    static final String RECOMMENDER = "account.recommender";
    /** The pay area's bound cards (maps with id, bank name, full bank account). */
    static final String CARDS = "cards";

    private AccountEndpoints() {
    }

    /** One issued SMS code. */
    private static final class Sms {
        final String code;
        final long at;

        Sms(String code, long at) {
            this.code = code;
            this.at = at;
        }
    }

    /** The codes this server issued, by phone and type, and when each phone asked. */
    private static final class Codes {
        /**
         * Keyed by phone + "/" + type, e.g. "13800000000/1"; a new send for the same key replaces
         * the old entry, so only the latest code is live.
         */
        final Map<String, Sms> sms = new ConcurrentHashMap<>();
        final Map<String, List<Long>> asked = new ConcurrentHashMap<>();
        /**
         * At most one pending image code per phone; sendSms removes it on its first check whether
         * or not it matches, so a wrong guess needs a new image.
         */
        final Map<String, String> captcha = new ConcurrentHashMap<>();
        /**
         * Starts at 10000 and is read with incrementAndGet, so the first member id handed out is
         * "10001".
         */
        final AtomicInteger members = new AtomicInteger(10000);
        final Random random = new Random();

        /**
         * Each character is an independent digit 0-9, so leading zeros are kept and "0427" is a
         * possible 4-digit code.
         */
        String digits(int n) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n; i++) {
                sb.append(random.nextInt(10));
            }
            return sb.toString();
        }

        /** Whether the code is the live one issued to the phone for this type. */
        boolean matches(String phone, String type, String code) {
            // The sent code is trimmed but the stored one is not; a matching code older than
            // SMS_VALID_MS is refused. Nothing is removed here, so callers remove the entry
            // themselves after use.
            Sms s = sms.get(phone + "/" + type);
            return s != null && code != null && s.code.equals(code.trim())
                    && System.currentTimeMillis() - s.at <= SMS_VALID_MS;
        }

        /** Counts this request and returns how many the phone made within the window before it. */
        synchronized int askedRecently(String phone) {
            // Only drops the entries older than WINDOW_MS and returns how many remain; the request
            // itself is recorded by markAsked. With FREE_SMS 1, a first send at 0 sees 0, a second
            // at 2 minutes sees 1 and needs the image code, and one after 10 minutes sees 0 again.
            long now = System.currentTimeMillis();
            List<Long> times = asked.computeIfAbsent(phone, k -> new ArrayList<>());
            for (Iterator<Long> it = times.iterator(); it.hasNext(); ) {
                if (now - it.next() > WINDOW_MS) {
                    it.remove();
                }
            }
            return times.size();
        }

        synchronized void markAsked(String phone) {
            // Synchronized on the same Codes as askedRecently, since both change the per-phone
            // ArrayList.
            asked.computeIfAbsent(phone, k -> new ArrayList<>()).add(System.currentTimeMillis());
        }
    }

    /**
     * Each call makes its own Codes, so issued codes, captchas and the member counter live only in
     * that registration's memory.
     */
    static void register(BackendServer s) {
        Store store = s.store;
        Codes codes = new Codes();

        // The same path registerResult returns as successImg.
        HomeEndpoints.servePicture(s, "static/account/registered.png");
        // Validates the registration form without an SMS code; checks run in this order, so an
        // invalid phone is reported before a taken phone or a bad password.
        s.on("api/v1/registerCheck.do", r -> {
            String phone = r.param("smobile");
            if (!isPhone(phone)) {
                return BackendServer.fail(BAD_INPUT, "请输入正确的手机号");
            }
            if (store.users.containsKey(phone)) {
                return BackendServer.fail(REGISTERED, "该手机号已注册");
            }
            if (!isPassword(r.param("sloginpassword"))) {
                return BackendServer.fail(BAD_INPUT, "密码须为6-16位字母和数字组合");
            }
            if (!recommenderKnown(store, r.param("srecommendcode"))) {
                return BackendServer.fail(BAD_INPUT, "推荐人不存在");
            }
            return BackendServer.ok();
        });

        // The type-specific phone checks come before the type check: a type such as "2" passes
        // both and then fails with BAD_INPUT.
        s.on("api/v1/sendSms.do", r -> {
            String phone = r.param("smobile");
            String type = r.param("checkcodetype");
            if (!isPhone(phone)) {
                return BackendServer.fail(BAD_INPUT, "请输入正确的手机号");
            }
            if (TYPE_REGISTER.equals(type) && store.users.containsKey(phone)) {
                return BackendServer.fail(REGISTERED, "该手机号已注册");
            }
            if (TYPE_FORGET.equals(type) && !store.users.containsKey(phone)) {
                return BackendServer.fail(USER_UN_REGISTER, "该手机号尚未注册");
            }
            if (!TYPE_REGISTER.equals(type) && !TYPE_FORGET.equals(type)) {
                return BackendServer.fail(BAD_INPUT, "验证码类型不正确");
            }
            // Once a phone has any code issued within the window, every further send needs the
            // image code from hy/jcaptcha.xjpg.
            if (codes.askedRecently(phone) >= FREE_SMS) {
                String captcha = r.param("captcha");
                if (captcha == null || captcha.isEmpty()) {
                    return BackendServer.fail(REGISTER_IMAGE_CODE, "请输入图片验证码");
                }
                String issued = codes.captcha.remove(phone);
                if (issued == null || !issued.equalsIgnoreCase(captcha.trim())) {
                    return BackendServer.fail(REGISTER_IMAGE_CODE_ERROR, "图片验证码不正确");
                }
            }
            // Only a send that passed every check is counted toward the window, and the new code
            // replaces any earlier one for this phone and type.
            codes.markAsked(phone);
            String code = codes.digits(6);
            codes.sms.put(phone + "/" + type, new Sms(code, System.currentTimeMillis()));
            // Nothing in this handler sends a message; the issued code is only written to the
            // store log.
            store.log("sms " + phone + " " + code);
            return BackendServer.ok();
        });

        s.on("hy/jcaptcha.xjpg", r -> {
            // String.valueOf turns a missing smobile into "null", so such a captcha is stored
            // under the key "null"; each request replaces the phone's previous image code.
            String phone = String.valueOf(r.param("smobile"));
            String code = codes.digits(4);
            codes.captcha.put(phone, code);
            store.log("captcha " + phone + " " + code);
            r.replyType("image/png");
            return captchaImage(code);
        });

        // The stateless checks run before the lock; the taken-phone and code checks run inside
        // synchronized(store), so two register calls for one phone serialize and the second sees
        // the first one's user.
        s.on("api/v1/register.do", r -> {
            String phone = r.param("smobile");
            if (!isPhone(phone)) {
                return BackendServer.fail(BAD_INPUT, "请输入正确的手机号");
            }
            if (!isPassword(r.param("sloginpassword"))) {
                return BackendServer.fail(BAD_INPUT, "密码须为6-16位字母和数字组合");
            }
            String recommend = r.param("srecommendcode");
            if (!recommenderKnown(store, recommend)) {
                return BackendServer.fail(BAD_INPUT, "推荐人不存在");
            }
            synchronized (store) {
                if (store.users.containsKey(phone)) {
                    return BackendServer.fail(REGISTERED, "该手机号已注册");
                }
                if (!codes.matches(phone, TYPE_REGISTER, r.param("mobilecode"))) {
                    return BackendServer.fail(WRONG_SMS_CODE, "短信验证码不正确或已过期");
                }
                // The code is consumed before the user is added, so one code registers only once.
                codes.sms.remove(phone + "/" + TYPE_REGISTER);
                // Stored as the login call sends it: the MD5 of what the user typed.
                Store.User u = store.addUser(phone, BackendServer.md5(r.param("sloginpassword")));
                u.data.put(MEMBER_ID, String.valueOf(codes.members.incrementAndGet()));
                if (recommend != null && !recommend.trim().isEmpty()) {
                    u.data.put(RECOMMENDER, recommend.trim());
                }
                return BackendServer.ok("result", registerResult(store, s.base()));
            }
        });

        s.on("api/v1/checkMobileIsExists.do", r -> {
            String phone = r.param("smobile");
            if (!isPhone(phone)) {
                return BackendServer.fail(BAD_INPUT, "请输入正确的手机号");
            }
            if (!store.users.containsKey(phone)) {
                return BackendServer.fail(USER_UN_REGISTER, "该手机号尚未注册");
            }
            return BackendServer.ok();
        });

        s.on("api/v1/checkLoginPassword.do", r -> {
            // The SMS code is checked but not removed here, so the same code is still accepted by
            // modiyLoginPassword afterwards.
            Store.User u = store.users.get(String.valueOf(r.param("smobile")));
            if (u == null) {
                return BackendServer.fail(USER_UN_REGISTER, "该手机号尚未注册");
            }
            if (!codes.matches(u.phone, TYPE_FORGET, r.param("mobilecode"))) {
                return BackendServer.fail(WRONG_SMS_CODE, "短信验证码不正确或已过期");
            }
            return BackendServer.ok("result", Store.map(
                    "memberId", memberId(u, codes),
                    "bisauthenticate", u.realNamed ? "1" : "0",
                    "sname", u.realName));
        });

        s.on("api/v1/checkIdno.do", r -> {
            // A user who is not real-named always gets WRONG_ID, whatever ID number is sent.
            Store.User u = byMemberId(store, r.param("memberId"));
            if (u == null) {
                return BackendServer.fail(USER_UN_REGISTER, "用户不存在");
            }
            if (!u.realNamed || !u.idNo.equalsIgnoreCase(String.valueOf(r.param("sidno")).trim())) {
                return BackendServer.fail(WRONG_ID, "身份证号与账户信息不符");
            }
            return BackendServer.ok();
        });

        s.on("api/v1/modiyLoginPassword.do", r -> {
            Store.User u = store.users.get(String.valueOf(r.param("smobile")));
            if (u == null) {
                return BackendServer.fail(USER_UN_REGISTER, "该手机号尚未注册");
            }
            if (!codes.matches(u.phone, TYPE_FORGET, r.param("mobilecode"))) {
                return BackendServer.fail(WRONG_SMS_CODE, "短信验证码不正确或已过期");
            }
            // The ID number is asked only of real-named users; others reset with the phone and the
            // SMS code alone.
            if (u.realNamed && !u.idNo.equalsIgnoreCase(String.valueOf(r.param("sidno")).trim())) {
                return BackendServer.fail(WRONG_ID, "身份证号与账户信息不符");
            }
            if (!isPassword(r.param("snewpassword"))) {
                return BackendServer.fail(BAD_INPUT, "密码须为6-16位字母和数字组合");
            }
            // The code is consumed only once every check passed, and the loginFailures count kept
            // in user.data is reset to 0.
            codes.sms.remove(u.phone + "/" + TYPE_FORGET);
            u.password = BackendServer.md5(r.param("snewpassword"));
            u.data.put("loginFailures", 0);
            return BackendServer.ok();
        });

        s.on("api/v1/hy/docardcerapply.do", r -> {
            Store.User u = r.user;
            String name = String.valueOf(r.param("realname")).trim();
            // Upper-cased so a trailing lowercase x passes isIdNo, which accepts only an
            // upper-case X.
            String idNo = String.valueOf(r.param("sidno")).trim().toUpperCase();
            if (u.realNamed) {
                return BackendServer.fail(BAD_INPUT, "您已完成实名认证");
            }
            if (!isName(name)) {
                return BackendServer.fail(BAD_INPUT, "请输入正确的真实姓名");
            }
            if (!isIdNo(idNo)) {
                return BackendServer.fail(BAD_INPUT, "身份证号码不正确");
            }
            if (idTakenByOther(store, u, idNo)) {
                // Cannot be verified on its own: the ID photos go to a manual review.
                return BackendServer.fail(UPLOAD_USER_ID_PIC, "该身份证号已被其他账户认证，请上传身份证照片进行人工审核");
            }
            // State "1" marks a direct check without photos.
            realName(u, name, idNo, "1");
            return BackendServer.ok();
        });

        // Unlike docardcerapply this handler does not look at realNamed or at other users with the
        // same ID, so it sets the name and ID in every case that passes the checks below.
        s.on("api/v1/hy/submitIdnoPhoto.do", r -> {
            Store.User u = r.user;
            String name = String.valueOf(r.param("realname")).trim();
            String idNo = String.valueOf(r.param("sidno")).trim().toUpperCase();
            if (!isName(name)) {
                return BackendServer.fail(BAD_INPUT, "请输入正确的真实姓名");
            }
            if (!isIdNo(idNo)) {
                return BackendServer.fail(BAD_INPUT, "身份证号码不正确");
            }
            List<byte[]> photos = new ArrayList<>();
            // Only upload parts whose name starts with "photos#" and that are not empty count, in
            // the map's iteration order; fewer than two are refused and all of them are kept.
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                if (f.getKey().startsWith("photos#") && f.getValue().length > 0) {
                    photos.add(f.getValue());
                }
            }
            if (photos.size() < 2) {
                return BackendServer.fail(BAD_INPUT, "请上传身份证正反面照片");
            }
            u.data.put(ID_PHOTOS, photos);
            realName(u, name, idNo, "2");
            return BackendServer.ok();
        });

        s.on("api/v1/hy/settranspasswd.do", r -> {
            Store.User u = r.user;
            if (!u.payPassword.isEmpty()) {
                return BackendServer.fail(BAD_INPUT, "您已设置过交易密码");
            }
            if (!isPayPassword(r.param("newTradePW"))) {
                return BackendServer.fail(BAD_INPUT, "交易密码须为6位数字");
            }
            // Stored as the MD5 of the six digits, not the digits themselves.
            u.payPassword = payPasswordAsUsed(r.param("newTradePW"));
            return BackendServer.ok();
        });

        s.on("api/v1/hy/modifypasswd.do", r -> {
            Store.User u = r.user;
            if (u.payPassword.isEmpty()) {
                return BackendServer.fail(BAD_INPUT, "您尚未设置交易密码");
            }
            // The old password is compared through payPasswordMatches, so it must arrive already
            // hashed, while newTradePW arrives as plain digits and is checked by isPayPassword
            // before hashing.
            if (!payPasswordMatches(u, r.param("tradePassword"))) {
                return BackendServer.fail(WRONG_PAY_PASSWORD, "原交易密码不正确");
            }
            if (!isPayPassword(r.param("newTradePW"))) {
                return BackendServer.fail(BAD_INPUT, "交易密码须为6位数字");
            }
            u.payPassword = payPasswordAsUsed(r.param("newTradePW"));
            return BackendServer.ok();
        });

        s.on("api/v1/hy/payment/checkIsOneCard.do", r -> {
            // Only the first bound card is described; isOneCard is "1" exactly when one card is
            // bound.
            List<Map<String, Object>> cards = r.user.list(CARDS);
            if (cards.isEmpty()) {
                return BackendServer.fail(BAD_INPUT, "您尚未绑定银行卡");
            }
            Map<String, Object> card = cards.get(0);
            String account = cardField(card, "bankaccount");
            return BackendServer.ok("result", Store.map(
                    "isOneCard", cards.size() == 1 ? "1" : "0",
                    "id", cardField(card, "id"),
                    "bankName", cardField(card, "bankName", "bankname"),
                    "bankaccount", masked(account)));
        });

        s.on("api/v1/hy/payment/checkIdnoAndCard.do", r -> {
            Object error = checkIdAndCard(r.user, r.param("id"), r.param("sidno"), r.param("bankaccount"));
            return error != null ? error : BackendServer.ok();
        });

        // No current pay password is needed: the ID number and a bound card prove identity, so
        // this also sets a password when none was set.
        s.on("api/v1/hy/resettranspasswd.do", r -> {
            Store.User u = r.user;
            Object error = checkIdAndCard(u, r.param("id"), r.param("sidno"), r.param("bankaccount"));
            if (error != null) {
                return error;
            }
            if (!isPayPassword(r.param("newTradePW"))) {
                return BackendServer.fail(BAD_INPUT, "交易密码须为6位数字");
            }
            u.payPassword = payPasswordAsUsed(r.param("newTradePW"));
            return BackendServer.ok();
        });
    }

    /** The pay password is kept as the paying calls send it: the MD5 of the six digits. */
    static String payPasswordAsUsed(String typed) {
        return BackendServer.md5(typed);
    }

    /** Whether what a paying call sent (the MD5 of the digits, either case) is the user's pay password. */
    public static boolean payPasswordMatches(Store.User u, String sent) {
        // An empty stored password never matches; a missing parameter becomes "null", which no
        // hash equals; case is ignored so upper- or lower-case hex both pass.
        return !u.payPassword.isEmpty() && u.payPassword.equalsIgnoreCase(String.valueOf(sent).trim());
    }

    /**
     * Returns null when both match, else the failure reply. The ID is checked first; then the card
     * with the sent id must carry the sent account with spaces removed, e.g. "6222 0202 0011 2233
     * 445" matches a stored "6222020200112233445". A matching id with another account breaks out
     * to the same card error.
     */
    private static Object checkIdAndCard(Store.User u, String id, String idNo, String account) {
        if (!u.realNamed || !u.idNo.equalsIgnoreCase(String.valueOf(idNo).trim())) {
            return BackendServer.fail(WRONG_ID, "身份证号与账户信息不符");
        }
        for (Map<String, Object> card : u.<Map<String, Object>>list(CARDS)) {
            if (cardField(card, "id").equals(String.valueOf(id))) {
                if (cardField(card, "bankaccount").equals(String.valueOf(account).replace(" ", ""))) {
                    return null;
                }
                break;
            }
        }
        return BackendServer.fail(WRONG_ID, "银行卡号与绑定的银行卡不符");
    }

    private static void realName(Store.User u, String name, String idNo, String state) {
        u.realName = name;
        u.idNo = idNo;
        u.realNamed = true;
        u.data.put(BISAUTHENTICATE, state);
    }

    /**
     * Compares user objects, not phones, so the requesting user's own ID never counts as taken.
     */
    private static boolean idTakenByOther(Store store, Store.User me, String idNo) {
        for (Store.User other : store.users.values()) {
            if (other != me && other.realNamed && other.idNo.equalsIgnoreCase(idNo)) {
                return true;
            }
        }
        return false;
    }

    private static String memberId(Store.User u, Codes codes) {
        // Assigns the next counter value on first need to users that have no member id yet and
        // stores it, so later calls return the same id.
        return (String) u.data.computeIfAbsent(MEMBER_ID, k -> String.valueOf(codes.members.incrementAndGet()));
    }

    private static Store.User byMemberId(Store store, String memberId) {
        for (Store.User u : store.users.values()) {
            // A null memberId matches nobody; the scan returns the first user whose stored id is
            // equal.
            if (memberId != null && memberId.equals(u.data.get(MEMBER_ID))) {
                return u;
            }
        }
        return null;
    }

    private static boolean recommenderKnown(Store store, String recommend) {
        // No or blank code means no recommender; otherwise the trimmed code must be the phone of a
        // registered user.
        return recommend == null || recommend.trim().isEmpty() || store.users.containsKey(recommend.trim());
    }

    /** The RegisterResult bean: the seed's first novice project is recommended, else its first project. */
    private static Map<String, Object> registerResult(Store store, String base) {
        Map<String, Object> project = null;
        if (store.seed.has("projects")) {
            for (JsonElement e : store.seed.getAsJsonArray("projects")) {
                JsonObject p = e.getAsJsonObject();
                // The first project is always taken, and a later one replaces it only if it is a
                // novice project, after which the loop stops. For projects A (not novice), B
                // (novice), C (novice) the result is B; with no novice project it is A; with no
                // projects key it stays null.
                if (project == null || "1".equals(str(p, "noviceProject"))) {
                    project = Store.map(
                            "sguid", str(p, "sguid"),
                            "sprojectname", str(p, "sprojectname"),
                            "iprojecttype", str(p, "iprojecttype"),
                            "noviceProject", str(p, "noviceProject"),
                            "fyearincomerate", str(p, "fyearincomerate"),
                            "fincreaserate", str(p, "fincreaserate"),
                            "imonthcount", str(p, "imonthcount"),
                            "fpregrossamount", str(p, "fpregrossamount"),
                            "fmininvestamount", str(p, "fmininvestamount"));
                    if ("1".equals(str(p, "noviceProject"))) {
                        break;
                    }
                }
            }
        }
        return Store.map(
                "successImg", base + "static/account/registered.png",
                "successMsg", "恭喜您注册成功",
                "coupon", "",
                "couponPrompt", "",
                "recommendProject", project);
    }

    private static String str(JsonObject o, String key) {
        // A missing key or JSON null gives "".
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /**
     * Returns the first key with a non-null value, so both "bankName" and "bankname" spellings are
     * read; "" when none is set.
     */
    private static String cardField(Map<String, Object> card, String... keys) {
        for (String k : keys) {
            Object v = card.get(k);
            if (v != null) {
                return String.valueOf(v);
            }
        }
        return "";
    }

    private static String masked(String account) {
        // Accounts over 8 characters keep the first and last four, e.g. "6222020200112233445"
        // becomes "6222 **** **** 3445"; shorter ones are returned unchanged.
        return account.length() > 8
                ? account.substring(0, 4) + " **** **** " + account.substring(account.length() - 4) : account;
    }

    static boolean isPhone(String s) {
        // matches tests the whole string: 11 digits starting with 1.
        return s != null && s.matches("1\\d{10}");
    }

    static boolean isPassword(String s) {
        // Only the length 6-16 is tested; any characters are accepted.
        return s != null && s.length() >= 6 && s.length() <= 16;
    }

    static boolean isPayPassword(String s) {
        return s != null && s.matches("\\d{6}");
    }

    static boolean isName(String s) {
        // 2 to 15 characters, each a CJK ideograph in that range or the middle dot.
        return s != null && s.matches("[\\u4e00-\\u9fa5·]{2,15}");
    }

    /** A resident ID number: 18 digits with the check character (GB 11643), or an old 15-digit one. */
    static boolean isIdNo(String s) {
        // A 15-digit number is accepted with no check character test.
        if (s != null && s.matches("\\d{15}")) {
            return true;
        }
        if (s == null || !s.matches("\\d{17}[\\dX]")) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its weight and summed; the sum modulo 11
        // indexes the check character. For "00000000000000001X" the sum is 1 * 2 = 2, index 2 is
        // 'X', so it passes.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == s.charAt(17);
    }

    private static byte[] captchaImage(String code) throws Exception {
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        // Seeding the noise from the code's hash makes one code always draw the same image.
        long seed = code.hashCode();
        Random rnd = new Random(seed);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, 0xE0E0E0 + rnd.nextInt(0x1F1F1F));
            }
        }
        Graphics2D g = img.createGraphics();
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
        // Drawn at x 12 with baseline y 23 in the 80 by 30 image; the PNG bytes are returned, and
        // the handler has already set the reply type to image/png.
        g.drawString(code, 12, 23);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
