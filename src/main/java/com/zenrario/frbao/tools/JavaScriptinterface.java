/*
 * Bridges calls from web pages loaded in a WebView to native screens and actions. Each
 * @JavascriptInterface method handles one call. Most build an Intent, add any extras, and start an
 * activity. Others show a dialog, copy text, or post NoticeEvent messages on the default EventBus.
 * The only shared state is the context passed to the constructor. It must be an Activity, because
 * the same object starts activities and, for sharing, runs work on the UI thread.
 */
package com.zenrario.frbao.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.webkit.JavascriptInterface;

import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.URLUtil;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.DzWebViewActivity;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.ScoreWebViewActivity;
import com.zenrario.frbao.main.investment.detail.YueDetailActivity;
import com.zenrario.frbao.main.money.experience.ExperienceProjectActy;
import com.zenrario.frbao.main.pay.RechargeActivity;
import com.zenrario.frbao.person.CheckIdActivity;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.person.RegisterActivity;
import com.zenrario.frbao.person.info.LocationSetActivity;

import de.greenrobot.event.EventBus;

public class JavaScriptinterface {

    private Context   mContext;
    /**
     * Same object as mContext, held as an Activity so runOnUiThread can be called on it.
     */
    private Activity activity;

    public JavaScriptinterface(Context context) {
        mContext = context;
        // The cast throws ClassCastException for a non-Activity context, so this bridge can only
        // be built with an Activity.
        activity = (Activity) context;
    }

    /**
     * 注册页面
     */
    @JavascriptInterface
    public void showregist() {
        // Starting from an Activity context means no FLAG_ACTIVITY_NEW_TASK is needed on any
        // intent here.
        Intent intentRegister = new Intent(mContext, RegisterActivity.class);
        mContext.startActivity(intentRegister);
    }

    /**
     * js回首页
     */
    @JavascriptInterface
    public void showIndex() {
        Intent intentInvestment = new Intent(mContext, MainActivity.class);
        // showIndex, showlist and showMoneylist all open MainActivity and differ only in the
        // "YUE_DETAIL_POP" value: HOME, INVESTMENT or MONEY.
        intentInvestment.putExtra("YUE_DETAIL_POP",
                "YUE_DETAIL_POP_HOME");
        mContext.startActivity(intentInvestment);
    }

    /**
     * js投资列表页面跳转
     */
    @JavascriptInterface
    public void showlist() {
        Intent intentInvestment = new Intent(mContext, MainActivity.class);
        intentInvestment.putExtra("YUE_DETAIL_POP",
                "YUE_DETAIL_POP_INVESTMENT");
        mContext.startActivity(intentInvestment);
    }

    /**
     * js挣钱页面跳转
     */
    @JavascriptInterface
    public void showMoneylist() {
        Intent intentMoney = new Intent(mContext, MainActivity.class);
        intentMoney.putExtra("YUE_DETAIL_POP",
                "YUE_DETAIL_POP_MONEY");
        // startActivity only queues the launch, and EventBus.post delivers at once. So the
        // following event reaches subscribers already registered at this moment, not one created
        // by this launch.
        mContext.startActivity(intentMoney);
        // 通知切换到赚钱页面
        EventBus.getDefault().post(
                new NoticeEvent("TAG_MONEY_CHANGE"));
    }

    /**
     * js 登录
     */
    @JavascriptInterface
    public void doJsLogin() {
        Intent intentLogin = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intentLogin);
    }

    /**
     * js 充值
     */
    @JavascriptInterface
    public void doJsRecharge() {
        // Plain launch with no extras, like the login, register, authentication and address calls.
        Intent intentRecharge = new Intent(mContext, RechargeActivity.class);
        mContext.startActivity(intentRecharge);
    }

    /**
     * js 刷新验证码，不做处理
     */
    @JavascriptInterface
    public void doJsChangeCode(String code) {

    }

    /**
     * js 实名认证
     */
    @JavascriptInterface
    public void doAuthent() {
        Intent intentInvestment = new Intent(mContext, CheckIdActivity.class);
        mContext.startActivity(intentInvestment);
    }

    /**
     * js 投资详情
     */
    @JavascriptInterface
    public void showInvestmentDetail(String uid, String iprojecttype, String startMoney) {

        Intent intentYueDetail = new Intent(mContext, YueDetailActivity.class);
        // All three values arrive from the page as strings and are passed through unchecked. A
        // missing JavaScript argument becomes a null extra.
        intentYueDetail.putExtra(IntentCode.PROJECT_UID, uid);
        intentYueDetail.putExtra(IntentCode.PROJECT_TYPE, iprojecttype);

        intentYueDetail.putExtra(IntentCode.PROJECT_START_MONEY, startMoney);
        mContext.startActivity(intentYueDetail);
    }

    /**
     * js 显示体验金项目详情
     */
    @JavascriptInterface
    public void showTyjDetail(String projectId) {
        Intent intentInvestment = new Intent(mContext, ExperienceProjectActy.class);
        intentInvestment.putExtra("EXPERIENCE_PROJECT_ID",
                projectId);
        // The invest flag is always the fixed string "0" for this entry point.
        intentInvestment.putExtra(
                "EXPERIENCE_PROJECT_INVEST",
                "0");
        mContext.startActivity(intentInvestment);
    }

    @JavascriptInterface
    public void showVipWindow() {
        // Uses three string resources and the tag "TAG_BEEN_VIP", all handed to
        // DialogUtil.showDialogOneButton.
        DialogUtil.showDialogOneButton(
                mContext,
                mContext.getString(R.string.investment_detail_vip_title),
                mContext.getString(R.string.investment_detail_vip_shop),
                mContext.getString(R.string.investment_detail_vip_been),
                "TAG_BEEN_VIP");
    }

    /**
     * 本地打开论坛
     */
    @JavascriptInterface
    public void showForum() {
        // Both title and URL are fixed here, from app_title_dz and URLUtil.DZ_MAIN. In contrast,
        // tag "1" of showCommonWebview takes both from the page.
        Intent intentForum = new Intent(mContext, DzWebViewActivity.class);
        intentForum.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, mContext
                .getResources().getString(R.string.app_title_dz));
        intentForum
                .putExtra(
                        IntentCode.COMMON_WEB_VIEW_URL,
                        URLUtil.DZ_MAIN);

        mContext.startActivity(intentForum);
    }

    /**
     * 本地打开 普通H5页面
     */
    @JavascriptInterface
    public void showCommonWeb(String title, String webUrl) {
        Intent intentCommonWeb = new Intent(mContext,
                CommonWebViewActivity.class);
        intentCommonWeb.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, title);
        // Title and URL are forwarded exactly as the page supplied them.
        intentCommonWeb.putExtra(IntentCode.COMMON_WEB_VIEW_URL, webUrl);
        mContext.startActivity(intentCommonWeb);
    }

    /**
     * 地址信息 跳到本地页面
     */
    @JavascriptInterface
    public void showAddress() {
        Intent intent = new Intent(mContext, LocationSetActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * js接口：打开普通H5页面
     */
    @JavascriptInterface
    public void showCommonWebview(String title, String url, String tag) {
        // The constant is compared first, so a null or unknown tag reaches the else branch. For
        // example, tag "2" opens ScoreWebViewActivity with URL_TAG "SCORE", "3" opens it with
        // "SIGN", and "7" opens CommonWebViewActivity.
        if ("1".equals(tag)) {// 打开论坛
            Intent intentForum = new Intent(mContext, DzWebViewActivity.class);
            intentForum
                    .putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, title);
            intentForum.putExtra(IntentCode.COMMON_WEB_VIEW_URL, url);
            mContext.startActivity(intentForum);
        } else if ("2".equals(tag)) {// 跳转积分商城
            Intent intentScore = new Intent(mContext,
                    ScoreWebViewActivity.class);
            // Score and sign pages ignore the page's title and always get an empty one.
            intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, "");
            intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_URL, url);
            intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_URL_TAG, "SCORE");
            mContext.startActivity(intentScore);
        } else if ("3".equals(tag)) {// 跳转签到
            Intent intentScore = new Intent(mContext,
                    ScoreWebViewActivity.class);
            intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, "");
            intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_URL, url);
            intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_URL_TAG, "SIGN");
            mContext.startActivity(intentScore);
        } else {
            Intent intentCommon = new Intent(mContext,
                    CommonWebViewActivity.class);
            intentCommon.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, title);
            intentCommon.putExtra(IntentCode.COMMON_WEB_VIEW_URL, url);
            mContext.startActivity(intentCommon);
        }
    }

    /**
     * 本地 分享
     */
    @JavascriptInterface
    public void showSharePage(final String title, final String instruction, final String url) {
        // 网页调用在JS桥线程上，分享框要在主线程上建
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fifth argument to ShareDialog.shareDialog is always null from this bridge.
                ShareDialog.shareDialog(activity, title, instruction, url, null);
            }
        });
    }

    /**
     * 复制
     */
    @JavascriptInterface
    public void copyToClipboard(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses android.text.ClipboardManager, whose setText stores plain text. The success toast
        // follows unconditionally.
        cmb.setText(content);
        ToastUtil.makeText(mContext, mContext.getResources().getString(R.string.person_copy_success));
    }

    /**
     * js 通知刷新数据
     */
    @JavascriptInterface
    public void noticeCommon(String tag) {
        // 通知web页面预备刷新
        EventBus.getDefault().post(
                new NoticeEvent("web_view_refresh"));
        // "web_view_refresh" has already been posted for every tag. Only "0" adds
        // "TAG_FLASH_HOME", and the constant-first equals keeps a null tag from throwing.
        if ("0".equals(tag)) {
            EventBus.getDefault().post(
                    new NoticeEvent("TAG_FLASH_HOME"));
        }
    }
}
