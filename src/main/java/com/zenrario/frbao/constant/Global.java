/*
 * Wraps SharePref with typed getters and setters for the signed-in user's data, and runs the
 * login, logout and app-exit steps. saveLoginData copies a LoginResult into preferences, saves
 * cookies, sets the push alias, then either opens the account-opening screen or toasts success.
 * loginOut blanks part of that data, clears the alias and replaces BaseApplication's static cookie
 * store. Gesture password, notice, error-count and hide-money settings use keys built from
 * getUserName(), so they follow whichever user name was saved last and must be read after it is
 * set.
 */
package com.zenrario.frbao.constant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.person.LoginResult;
import com.zenrario.frbao.main.money.ForceOpenCunGuanActivity;
import com.zenrario.frbao.tools.CMLog;
import com.zenrario.frbao.tools.CookieUtils;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.SharePref;
import com.zenrario.frbao.tools.ToastUtil;

import java.util.Set;

public class Global {

    public static final String USER_OPEN_BANK_TYPE = "USER_OPEN_BANK_TYPE";
    public static final String USER_AMOUNT_TYPE = "USER_AMOUNT_TYPE";
    public static final String USER_ACCOUNT = "user_account";
    public static final String REAL_NAME = "real_name";
    public static final String REAL_ID_CARD = "real_id_card";
    public static final String IF_DO_PAY_PASSWORD = "if_do_pay_password";
    public static final String IF_REAL_NAME = "if_real_name";
    public static final String HOME_SPORT_IMAGE_PATH = "home_sport_image_path";
    private static final String IS_NEW_USER = "is_new_user";
    private static final String USER_TOKEN = "user_token";
    /**
     * 标识用户vip
     */
    private static final String USER_VIP = "user_vip";

    private static final String OPEN_APP = "open_app";
    public static final String PERSONAL_ADVERTISEMENT = "personal_advertisement";
    /**
     * 缓存用户名
     */
    private static final String LOGIN_USERNAME = "login_username";
    /**
     * 缓存昵称
     */
    private static final String LOGIN_NICK_NAME = "login_nick_name";
    public static final String NEW_PEOPLE = "new_people";
    public static final String COUPON_NUMBER = "coupon_number";
    public static final String APK_UPDATE_NAME = "akk_update_name";
    public static final String SHARE_APP_URL = "SHARE_APP_URL";

    /**
     * Returns -1 when the key has never been saved.
     */
    public static int getUserGuide() {
        return SharePref.getInt(IS_NEW_USER, -1);
    }

    public static void saveUserGuide(int is) {
        SharePref.saveInt(IS_NEW_USER, is);
    }

    /**
     * Defaults differ by getter. VIP, account, real-name flag, pay-password flag, amount type and
     * open-bank type fall back to "0", new-person falls back to "1", and the other string getters
     * fall back to an empty string.
     */
    public static String getUserToken() {
        return SharePref.getString(USER_TOKEN, "");
    }

    public static void saveUserToken(String token) {
        SharePref.saveString(USER_TOKEN, token);
    }

    public static String getUserVip() {
        return SharePref.getString(USER_VIP, "0");
    }

    public static void saveUserVip(String token) {
        SharePref.saveString(USER_VIP, token);
    }

    public static String getAdvertisement() {
        return SharePref.getString(PERSONAL_ADVERTISEMENT, "");
    }

    public static void saveAdvertisement(String token) {
        SharePref.saveString(PERSONAL_ADVERTISEMENT, token);
    }

    public static String getUserName() {
        return SharePref.getString(LOGIN_USERNAME, "");
    }

    public static void saveUserName(String token) {
        SharePref.saveString(LOGIN_USERNAME, token);
    }

    public static String getNickName() {
        return SharePref.getString(LOGIN_NICK_NAME, "");
    }

    public static void saveNickName(String token) {
        SharePref.saveString(LOGIN_NICK_NAME, token);
    }

    public static String getAccount() {
        return SharePref.getString(USER_ACCOUNT, "0");
    }

    public static void saveAccount(String token) {
        SharePref.saveString(USER_ACCOUNT, token);
    }

    /**
     * The "0" default equals Constants.IF_REAL_NAME_FALSE, so with nothing saved the user reads as
     * not verified.
     */
    public static String getIfRealName() {
        return SharePref.getString(IF_REAL_NAME, "0");
    }

    public static void saveIfRealName(String token) {
        SharePref.saveString(IF_REAL_NAME, token);
    }

    /**
     * The "0" default equals Constants.IF_SET_PAY_PASSWORD_FALSE.
     */
    public static String getIfsetPayPassword() {
        return SharePref.getString(IF_DO_PAY_PASSWORD, "0");
    }

    public static void saveIfsetPayPassword(String token) {
        SharePref.saveString(IF_DO_PAY_PASSWORD, token);
    }

    public static String getRealName() {
        return SharePref.getString(REAL_NAME, "");
    }

    public static void saveRealName(String token) {
        SharePref.saveString(REAL_NAME, token);
    }

    /**
     * With nothing saved this returns "0", the value of Constants.USER_AMOUNT_TYPE_NO.
     */
    public static String getUserAmountType() {
        return SharePref.getString(USER_AMOUNT_TYPE, "0");
    }

    public static void saveUserAmountType(String token) {
        SharePref.saveString(USER_AMOUNT_TYPE, token);
    }

    public static String getUserOpenBankType() {
        return SharePref.getString(USER_OPEN_BANK_TYPE, "0");
    }

    public static void saveUserOpenBankType(String token) {
        SharePref.saveString(USER_OPEN_BANK_TYPE, token);
    }

    public static boolean getOpenApp() {
        return SharePref.getBoolean(OPEN_APP, false);
    }

    public static void saveOpenApp(boolean token) {
        SharePref.saveBoolean(OPEN_APP, token);
    }

    /**
     * Masks the stored real name, keeping only its last character. A trimmed length above 2 gives
     * two stars ("ABC" becomes "**C"), and a length of 1 or 2 gives one star ("AB" becomes "*B").
     * A name that fails GeneralUtils.isNotNullOrZeroLenght, or is blank after trimming, gives an
     * empty string.
     */
    public static String getHideRealName() {
        String name = getRealName();
        if (GeneralUtils.isNotNullOrZeroLenght(name)) {
            if (name.trim().length() > 2) {
                name = "**" + name.charAt(name.length() - 1);
            } else {
                if (name.trim().equals("")) {
                    name = "";
                } else {
                    name = "*" + name.charAt(name.length() - 1);
                }
            }
        } else {
            name = "";
        }
        return name;
    }

    public static String getRealIdCard() {
        return SharePref.getString(REAL_ID_CARD, "");
    }

    public static void saveRealIdCard(String token) {
        SharePref.saveString(REAL_ID_CARD, token);
    }

    public static String getCouponNumber() {
        return SharePref.getString(COUPON_NUMBER, "");
    }

    public static void saveCouponNumber(String token) {
        SharePref.saveString(COUPON_NUMBER, token);
    }

    /**
     * The "1" default equals Constants.IS_NEW_PERSON, so with nothing saved the user counts as
     * new.
     */
    public static String getNewPerson() {
        return SharePref.getString(NEW_PEOPLE, "1");
    }

    public static void saveNewPerson(String token) {
        SharePref.saveString(NEW_PEOPLE, token);
    }

    public static String getHomeSportPath() {
        return SharePref.getString(HOME_SPORT_IMAGE_PATH, "");
    }

    public static void saveHomeSportPath(String token) {
        SharePref.saveString(HOME_SPORT_IMAGE_PATH, token);
    }

    public static String getShareAppUrl() {
        return SharePref.getString(SHARE_APP_URL, "");
    }

    public static void saveShareAppUrl(String token) {
        SharePref.saveString(SHARE_APP_URL, token);
    }

    public static String getApkUpdate() {
        return SharePref.getString(APK_UPDATE_NAME, "");
    }

    public static void saveApkUpdate(String token) {
        SharePref.saveString(APK_UPDATE_NAME, token);
    }

    /**
     * 保存用户登录数据
     */
    public static void saveLoginData(Context context, LoginResult result, String username) {
        Global.saveUserToken(result.getToken());
        Global.saveUserName(username);
        Global.saveAccount(result.getUsableAmount());
        Global.saveNickName(result.getUserName());
        Global.saveIfRealName(result.getBisauthenticate());
        Global.saveIfsetPayPassword(result.getHasTradePW());
        Global.saveRealName(result.getSname());
        Global.saveRealIdCard(result.getSidno());
        Global.saveCouponNumber(result.getCouponCount());
        Global.saveNewPerson(result.getIsNovice());
        // These two calls run after the real name and ID card were saved above, so both stored
        // values end up empty whatever the result held.
        Global.saveRealName("");
        Global.saveRealIdCard("");

        // The VIP flag and customer type are written only when the result has a value, so a
        // missing field keeps the previously stored value instead of clearing it.
        if (GeneralUtils.isNotNullOrZeroLenght(result.getIsVipUser())) {
            Global.saveUserVip(result.getIsVipUser());
        }
        if (GeneralUtils.isNotNullOrZeroLenght(result.getCustomerType())) {
            //0无，1三方，2直联
            Global.saveUserAmountType(result.getCustomerType());
        }

        // Persists BaseApplication's static cookie store through CookieUtils.
        CookieUtils.getInstance(context)
                .saveCookies(BaseApplication.cookieStore);
        //设置极光别名
        Global.setAliasApp(context, result.getSmobile());

        String isOpenAccount = result.getIsOpenAccount();
        // Only an explicit "0" opens the forced account-opening screen; a missing or any other
        // value shows the login-success toast.
        if (GeneralUtils.isNotNullOrZeroLenght(isOpenAccount) && "0".equals(isOpenAccount)) {
            context.startActivity(new Intent(context, ForceOpenCunGuanActivity.class));
        } else {
            ToastUtil.makeText(context
                    , context.getResources().getString(R.string.login_success));
        }
    }

    /**
     * 清除重要登录数据
     */
    public static void loginOut(Context context) {
        // Only the token, account, nickname and share URL are blanked. The user name stays, so
        // per-user keys built from it (gesture, notice, hide-money) still resolve after logout.
        saveUserToken("");
        saveAccount("");
        saveNickName("");
        saveShareAppUrl("");
        setAliasApp(context, "");
        // The in-memory store is cleared, the saved cookies are wiped, and the static field is
        // then reassigned from CookieUtils, so later readers of BaseApplication.cookieStore get
        // the new object.
        if(BaseApplication.cookieStore != null) {
            BaseApplication.cookieStore.clear();
        }
        CookieUtils.getInstance(context).clearCookies();
        BaseApplication.cookieStore = CookieUtils.getInstance(context).getCookies();
    }

    /**
     * 程序注销
     */
    public static void logoutApplication() {
        saveOpenApp(false);
        // The open-app flag is written before the loop. System.exit(0) sits in finally, so the
        // process ends even if finishing an activity throws.
        try {
            // 遍历程序栈 清理程序的Activity，再 注销
            for (Activity activity : BaseApplication.activitys) {
                activity.finish();
            }
        } catch (Exception e) {
            CMLog.e("", "finish activity exception:" + e.getMessage());
        } finally {
            // 退出应用
            System.exit(0);
        }
    }

    /**
     * 设置极光推送唯一别名
     */
    public static void setAliasApp(Context context, String alias) {
        // The callback only logs the outcome: code 0 is logged as success and any other code as
        // failure. Callers are not told the result.
        JPushInterface.setAlias(context, alias, new TagAliasCallback() {

            @Override
            public void gotResult(int arg0, String arg1, Set<String> arg2) {
                if (arg0 == 0) {
                    CMLog.i("info", "别名设置成功");
                } else {
                    CMLog.i("info", "别名设置失败");
                }
            }
        });

    }


    /**
     * 获取用户手势密码
     */
    public static int[] getLocalUserPsd(String username) {
        // Parses the comma-joined string that saveLocalUserPsd stores under the user name as key.
        // "1,5,9," splits into three parts, because split drops the trailing empty string, giving
        // {1,5,9}. A split with one part, including the empty default or "5,", yields a length-1
        // array holding 0, since parsing only runs for two or more parts. A non-numeric part
        // throws NumberFormatException.
        int[] mIndexs;
        String mIndex = SharePref.getString(username, "");
        if (mIndex != null) {
            String[] abc = mIndex.split(",");
            mIndexs = new int[abc.length];
            if (abc.length > 1) {
                for (int m = 0; m < abc.length; m++) {
                    mIndexs[m] = Integer.valueOf(abc[m]);
                }
            }
        } else {
            mIndexs = new int[0];
        }
        return mIndexs;
    }

    /**
     * 保存用户手势密码
     */
    public static void saveLocalUserPsd(int[] mIndexs) {
        String mIndex = "";
        // Each index is followed by a comma, so {1,5,9} is saved as "1,5,9," and an empty array as
        // an empty string, under the current user name.
        for (int i : mIndexs) {
            mIndex = mIndex + i + ",";
        }
        SharePref.saveString(Global.getUserName(), mIndex);
    }


    /**
     * 保存用户手势密码状态
     */
    public static void saveLocalUserPsdState(boolean state) {
        // The flag lives under the user name plus "state". Turning it off also overwrites the
        // stored pattern with an empty one.
        if (state) {
            SharePref.saveString(Global.getUserName() + "state", "1");
        } else {
            SharePref.saveString(Global.getUserName() + "state", "0");
            //保存空手势密码
            saveLocalUserPsd(new int[]{});
        }
    }

    /**
     * 获取用户手势密码状态
     */
    public static boolean getLocalUserPsdState() {
        String mStatus = SharePref.getString(Global.getUserName() + "state", "0");
        int psdLength = getLocalUserPsd(Global.getUserName()).toString().length();
        //用户开启密码状态以及密码不为空
        return mStatus.trim().equals("1") && psdLength > 0;
    }

    /**
     * 获取通知状态
     */
    public static boolean getNoticeShow() {
        // Notices default to shown: with nothing stored the value is 1, and any positive int
        // counts as on.
        return SharePref.getInt(Global.getUserName() + "notice"
                , 1) > 0;
    }

    /**
     * 保存通知状态
     */
    public static void saveNoticeShow(int state) {
        SharePref.saveInt(Global.getUserName() + "notice"
                , state);
    }

    /**
     * 获取锁屏错误次数
     */
    public static int getLocalUserPsdErrorTimes(int states) {
        // The caller supplies the value returned when no error count is stored for this user.
        return SharePref.getInt(Global.getUserName() + "errorTimes", states);
    }

    /**
     * 保存锁屏错误次数
     */
    public static void saveLocalUserPsdErrorTimes(int statesTotal) {
        SharePref.saveInt(Global.getUserName() + "errorTimes"
                , statesTotal);
    }

    /**
     * 是否隐藏真实金额
     */
    public static boolean getHideMoneyData() {
        // Keyed by the user name plus Constants.MONEY_SHOW_USER_INFO_OR_HIDE, so each account
        // keeps its own choice; the default is false.
        return SharePref.getBoolean(
                Global.getUserName() + Constants.MONEY_SHOW_USER_INFO_OR_HIDE, false);
    }

    /**
     * 保存是否隐藏真实金额
     */
    public static void saveHideMoneyData(boolean states) {
        SharePref.saveBoolean(Global.getUserName() +
                Constants.MONEY_SHOW_USER_INFO_OR_HIDE, states);
    }

}
