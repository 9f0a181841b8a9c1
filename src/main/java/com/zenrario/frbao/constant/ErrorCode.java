/*
 * Turns server error codes into app reactions: signing out and opening login, showing a dialog,
 * launching an activity, or toasting the server's message. The code strings are static fields.
 * doCode compares the incoming code against them in a fixed if/else chain, the first match wins,
 * and any unlisted code falls through to a toast of msg. Sign-out goes through Global.loginOut,
 * and other screens are told through EventBus NoticeEvent tags. The four-argument doCode handles
 * fewer codes and can also finish the calling activity after opening login.
 */
package com.zenrario.frbao.constant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.main.money.ForceOpenCunGuanActivity;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 访问接口错误码
 */
public class ErrorCode {

    /**
     * 登录错误码：100010=你没有登录或者系统错误
     */
    public static String NEED_LOGIN = "100010";
    /**
     * 登录错误码：100011=你的帐号在其他地点登录
     */
    public static String USER_OTHER_LOGIN = "100011";

    /**
     * 需要图片验证
     */
    public static final String REGISTER_IMAGE_CODE = "100004";
    public static final String REGISTER_NOW = "200001";

    /**
     * 错误码（图片验证码）：验证码不正确
     */
    public static final String REGISTER_IMAGE_CODE_ERROR = "100005";

    /**
     * 请先认证个人开立存管
     */
    public static String USER_LOGIN_MORE_AMOUNT = "200007";

    /**
     * 登陆错误次数太多
     */
    public static String USER_LOGIN_SOCK = "200009";

    /**
     * 未设置交易密码
     */
    public static String NO_PAY_PASSWORD = "200010";

    /**
     *交易密码已锁死
     */
    public static String PAY_PASSWORD_LOCKED = "200011";

    /**
     * 帐号已停止使用
     */
    public static String ACCOUNT_STOP_USE = "200020";

    /**
     * 用户证件照未上传
     */
    public static String UPLOAD_USER_ID_PIC = "200019";

    /**
     * This String code is unrelated to the int Constants.EXPRESSION_PASS despite the shared name.
     */
    public static String EXPRESSION_PASS = "200021";

    /**
     * 本次修改手机号操作已超时，请重新发起操作申请
     */
    public static String SUBMIT_OVERTIME = "200023";

    /**
     * 用户有在使用银行卡
     */
    public static String NO_USE_BANK_CARD = "200024";

    /**
     * 项目已满标
     */
    public static String PROJECT_IS_FIALED = "200025";

    /**
     * 新用户
     */
    public static String USER_UN_REGISTER = "200008";

    /**
     * 强制跳转恒丰开户
     */
    public static String FORCE_HENG_FENG = "310001";
    /**
     * Both this code and FORCE_HENG_FENG sit in the 300000 range, separate from the 100000 and
     * 200000 codes above.
     */
    public static String TRANFER_FUND_OVER_ALLOWED = "300001";

    /**
     * 根据错误码处理接口错误：需要登录时退出登录并打开登录界面，其余弹框或提示
     */
    public static void doCode(Context context, String errorCode, String msg) {
        // errorCode must be non-null, because equals is called on it; a null throws
        // NullPointerException at this first test.
        if (errorCode.equals(ErrorCode.NEED_LOGIN)) {
            // Login data is cleared before the event is posted and the login screen opens, so
            // anything reacting to the event already sees the signed-out state.
            Global.loginOut(context);
            EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE_EXIT"));
            Intent intentLogin = new Intent(context, LoginActivity.class);
            context.startActivity(intentLogin);
        } else if (errorCode.equals(ErrorCode.USER_OTHER_LOGIN)) {
            // This branch differs from NEED_LOGIN in two ways: it also posts TAG_LOGIN_OUT, and it
            // shows a one-button dialog instead of opening LoginActivity.
            Global.loginOut(context);
            EventBus.getDefault().post(new NoticeEvent("TAG_LOGIN_OUT"));
            EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE_EXIT"));
            DialogUtil.showDialogOtherPhone(context
                    , context.getResources().getString(R.string.login_more_amount_title)
                    , context.getResources().getString(R.string.login_more_amount_other_phone)
                    , context.getResources().getString(R.string.login_submit));
        } else if (errorCode.equals(ErrorCode.USER_UN_REGISTER)) {
            DialogUtil.showDialogOneButton(context, context.getResources().getString(R.string.login_new_user_title),
                    context.getResources().getString(R.string.login_new_user_content),
                    context.getResources().getString(R.string.login_new_user_submit), "user_un_register");
        } else if (errorCode.equals(ErrorCode.USER_LOGIN_MORE_AMOUNT)) {
            // The content string is formatted with the static LoginActivity.userName as it stands
            // at this call.
            DialogUtil.showDialogOneButton(context
                    , context.getResources().getString(R.string.login_more_amount_title)
                    , context.getResources().getString(R.string.login_more_amount_content, LoginActivity.userName)
                    , context.getResources().getString(R.string.login_more_amount_submit), "user_more_amount");
        } else if (errorCode.equals(ErrorCode.USER_LOGIN_SOCK)) {
            DialogUtil.showDialogOneButton(context
                    , context.getResources().getString(R.string.login_lock_title)
                    , context.getResources().getString(R.string.login_lock_content_now)
                    , context.getResources().getString(R.string.login_lock_submit), "user_lock");
        } else if (errorCode.equals(ErrorCode.NO_PAY_PASSWORD)) {
            // 未设置交易密码时不做处理
        } else if (errorCode.equals(ErrorCode.PAY_PASSWORD_LOCKED)) {
            DialogUtil.showDialogOneButton(context
                    , context.getResources().getString(R.string.pay_password_locked_title)
                    , context.getResources().getString(R.string.pay_password_locked_content)
                    , context.getResources().getString(R.string.login_lock_submit), "TAG_SURE_PAY_PASSWORD_LOCKED");
        } else if (errorCode.equals(ErrorCode.ACCOUNT_STOP_USE)) {
            DialogUtil.showDialogOneButton(context
                    , context.getResources().getString(R.string.login_account_abnormal)
                    , context.getResources().getString(R.string.login_account_abnormal_content)
                    , context.getResources().getString(R.string.login_lock_submit), "TAG_LOGIN_ACCOUNT_LOCKED");
        } else if (errorCode.equals(UPLOAD_USER_ID_PIC)) {
            // This is the only branch that shows both a dialog and a toast of the server message.
            DialogUtil.showUpLoadPicsComfirmDialog(context, "TAG_MONEY_COMFIRM_CHECK_CARD");
            ToastUtil.makeText(context, msg);
        } else if (errorCode.equals(SUBMIT_OVERTIME)) {
            // Here the server's msg becomes the dialog body rather than a toast.
            DialogUtil.showTwoBnttonDialog(context, context.getString(R.string.submit_over_time)
                    , msg
                    , context.getString(R.string.cg_i_know), context.getString(R.string.person_common_problems)
                    , "TAG_CONTACT_US_DIALOG_CANCEL", "TAG_CONTACT_US_DIALOG_SURE");
        } else if (errorCode.equals(TRANFER_FUND_OVER_ALLOWED)) {
            DialogUtil.showTwoBnttonDialog(context, context.getString(R.string.money_public_asset)
                    , context.getString(R.string.money_asset_transfer_error)
                    , context.getString(R.string.money_asset_explanation), context.getString(R.string.app_title_close)
                    , "TAG_DIALOG_EXPLAIN", "TAG_CONTACT_US_DIALOG_CANCEL");
        } else if (errorCode.equals(FORCE_HENG_FENG)) {
            context.startActivity(new Intent(context, ForceOpenCunGuanActivity.class));
        } else {
            // Any code not matched above is toasted. NO_PAY_PASSWORD is the one listed code that
            // shows nothing.
            ToastUtil.makeText(context, msg);
        }

    }

    /**
     * @param closeCurrent 登录关闭当前，如果是跳转登录界面
     */
    public static void doCode(Context context, String errorCode, String msg, boolean closeCurrent) {
        // Both login codes get the same handling here. The three-argument version instead answers
        // USER_OTHER_LOGIN with a dialog and an extra TAG_LOGIN_OUT event.
        if (errorCode.equals(ErrorCode.NEED_LOGIN) || errorCode.equals(ErrorCode.USER_OTHER_LOGIN)) {
            Global.loginOut(context);
            EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE_EXIT"));

            Intent intentLogin = new Intent(context, LoginActivity.class);
            context.startActivity(intentLogin);
            // Finishing casts context to Activity, so passing closeCurrent true with any other
            // Context throws ClassCastException. LoginActivity is started before the current
            // screen is finished.
            if (closeCurrent){
                ((Activity)context).finish();
            }
        } else if (errorCode.equals(ErrorCode.USER_LOGIN_MORE_AMOUNT)) {
            // This branch uses different texts and the tag user_lock_forget, where the
            // three-argument version uses user_more_amount.
            DialogUtil.showDialogOneButton(context
                    , context.getResources().getString(R.string.forget_password_title)
                    , context.getResources().getString(R.string.login_more_amount_content_forget)
                    , context.getResources().getString(R.string.login_lock_submit), "user_lock_forget");
        } else if (errorCode.equals(ErrorCode.FORCE_HENG_FENG)) {
            context.startActivity(new Intent(context, ForceOpenCunGuanActivity.class));
        } else {
            // Every other code only toasts msg here, including codes the three-argument version
            // answers with dialogs.
            ToastUtil.makeText(context, msg);
        }
    }
}
