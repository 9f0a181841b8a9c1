/*
 * Hosts a web page for points (tag "SCORE") or sign-in (any other tag) with a layout-specific top
 * bar, filling in a default title and URL when the intent omits them. Page-load progress arrives
 * as NoticeEvent tags on the main thread and drives the loading dialog, the error view and history
 * clearing. A retry tap or a refresh request syncs cookies and reloads the starting URL. A reply
 * carrying the share URL saves it and opens a share dialog. Back goes through web history first,
 * and onActivityResult hands a chosen file to the pending web file-chooser callback.
 */
package com.zenrario.frbao.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.ShareAppUrlResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.constant.URLUtil;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.tools.CustomWebChromeClient;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ImageLoaderUtil;
import com.zenrario.frbao.tools.MediaUtility;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ShareDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.tools.WebViewUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 描述：积分、签到WebView
 *
 */
public class ScoreWebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private View viewError;
    private TextView tvTitle;
    /**
     * Set by a refresh or retry. The next page-finish clears the web history once, so back does
     * not return to the page that was replaced.
     */
    private boolean clear;
    private String url, title, instruction, mTag;
    /**
     * showError is set by a load error and reset at page finish, so the finish that follows an
     * error leaves the error view visible.
     */
    private boolean showError, flagInstruction;

    public ScoreWebViewActivity() {
        flagInstruction = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_URL_TAG);
        // The tag picks the layout here and the top-bar container in initTitle; both must use the
        // same test or findViewById returns a view from the wrong layout.
        if ("SCORE".equals(mTag))
            setContentView(R.layout.common_web_score);
        else
            setContentView(R.layout.common_web_sign);
        initTitle();
        init();
        initError();
    }

    private void initTitle() {
        title = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_TITLE);
        url = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_URL);
        instruction = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_URL_INSTRUCTION);

        // Missing title, URL or instruction fall back to defaults, so later code never sees null
        // for them.
        if (GeneralUtils.isNullOrZeroLenght(title))
            title = getResources().getString(R.string.app_name);
        if (GeneralUtils.isNullOrZeroLenght(url))
            url = "https://www.finance.example/";
        if (GeneralUtils.isNullOrZeroLenght(instruction)) {
            flagInstruction = false;
            instruction = getResources().getString(R.string.app_instruction);
        } else
            flagInstruction = true;

        View view;
        if ("SCORE".equals(mTag))
            view = findViewById(R.id.layout_top_score);
        else
            view = findViewById(R.id.layout_top_sign);

        LinearLayout llBack = (LinearLayout) view.findViewById(R.id.top_view_back_ll);
        LinearLayout llClose = (LinearLayout) view.findViewById(R.id.top_view_close_ll);
        tvTitle = (TextView) view.findViewById(R.id.top_view_title_tv);
        ImageView ivPerson = (ImageView) view.findViewById(R.id.top_view_center_iv);
        ImageView ivSearch = (ImageView) view.findViewById(R.id.top_view_search_iv);


        llBack.setOnClickListener(this);
        llClose.setOnClickListener(this);
        ivPerson.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        tvTitle.setText(title);

        setImmerseLayout(view);
        // From API 19 the bar is padded by the status-bar height to sit below it.
        if (Build.VERSION.SDK_INT >= 19)//19：andorid4.4
            view.setPadding(0, BaseApplication.statusBarHeight, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen's URL globally on each resume. The VIP notice acts only when this
        // matches, so a screen whose URL equals the last resumed one responds.
        BaseApplication.urlTag = url;
    }

    private void init() {
        // The dialog shown here is closed by the start, finish and error notices below.
        NetLoadingDialog.getInstance().loading(this);
        webView = (WebView) findViewById(R.id.common_web_view);
        WebViewUtil.initWebView(this, this, webView, url);
    }

    //处理web_view_error错误返回
    private void initError() {
        viewError = findViewById(R.id.error_view);
        viewError.setVisibility(View.GONE);

        TextView tvClick = (TextView) viewError.findViewById(R.id.error_view_click_tv);

        tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through the event bus and comes back as TAG_ERROR_VIEW in
                // onEventMainThread, which reloads the page.
                EventBus.getDefault().post(new NoticeEvent("TAG_ERROR_VIEW"));
            }
        });
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            //保存网页图片
            if ("TAG_SAVE_WEB_IMAGE".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                String saveImageUrl = ((NoticeEvent) event).getText();// Image Url
                ImageLoaderUtil.saveImgToSD(this, saveImageUrl);
            }

            //网页标题
            if ("TAG_WEBVIEW_TITLE".equals(tag)) {
                String webViewTitle = ((NoticeEvent) event).getText();
                // The page's title is adopted only while the title still equals the app-name
                // default. An explicit title from the intent is kept.
                if (GeneralUtils.isNotNullOrZeroLenght(webViewTitle) && getResources().getString(R.string.app_name).equals(title)) {
                    title = webViewTitle;
                    tvTitle.setText(title);
                }
            }
            //客户端与内嵌网页之间，自行CALL BACK
            if ("web_view_error".equals(tag)) {
                showError = true;
                viewError.setVisibility(View.VISIBLE);
                NetLoadingDialog.getInstance().dismissDialog();
            }
            if ("web_view_start".equals(tag)) {
                // Dismissing first ends any dialog from an earlier start before a new one is
                // shown.
                NetLoadingDialog.getInstance().dismissDialog();
                NetLoadingDialog.getInstance().loading(this);
            }
            if ("web_view_finish".equals(tag)) {
                // After an error, the error view stays visible for that finish; the flag is then
                // reset for the next load.
                if (!showError)
                    viewError.setVisibility(View.GONE);
                showError = false;
                NetLoadingDialog.getInstance().dismissDialog();
                if (clear) {
                    webView.clearHistory();
                    clear = false;
                }
            }
            // On refresh or retry, history is marked for clearing and the app cookie store is
            // copied into the web view when one exists. After 500 ms the history is cleared and
            // the starting url is loaded, not the page currently shown.
            if ("web_view_refresh".equals(tag) || "TAG_ERROR_VIEW".equals(tag)) {
                clear = true;
                if (BaseApplication.cookieStore != null)
                    WebViewUtil.synCookies(this, url);
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                        webView.loadUrl(url);

                    }
                }, 500);
            }
            if (NotiTag.equalsTags(this, "TAG_BEEN_VIP", tag)) {
                if (BaseApplication.urlTag.equals(url)) {
                    Intent intentNotice = new Intent(this, ScoreWebViewActivity.class);
                    intentNotice.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.investment_detail_vip_been));
                    intentNotice.putExtra(IntentCode.COMMON_WEB_VIEW_URL, URLUtil.BEEN_VIP_URL);
                    startActivity(intentNotice);
                }
            }
        }
        if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) (event)).getTag();
            String result = ((NetResponseEvent) (event)).getResult();
            // Any network reply closes the loading dialog, whatever its tag.
            NetLoadingDialog.getInstance().dismissDialog();
            //推荐地址
            if (tag.equals(ShareAppUrlResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    ShareAppUrlResponse mShareAppUrlResponse = GsonHelper.toType(result, ShareAppUrlResponse.class);
                    // Status "0" means success. The URL is saved before sharing because
                    // shareAppToFriend reads it back from Global.
                    if ("0".equals(mShareAppUrlResponse.getStatus())) {
                        Global.saveShareAppUrl(mShareAppUrlResponse.getResult().getSrecommendUrl());
                        shareAppToFriend();
                    } else {
                        ErrorCode.doCode(mContext, mShareAppUrlResponse.getStatus(), mShareAppUrlResponse.getErrorInfo());
                    }
                } else
                    ToastUtil.showError(mContext);
            }
        }
    }

    private void shareAppToFriend() {
        // This overwrites title, which no longer equals the app name, so later page titles no
        // longer replace the top-bar text.
        title = getResources().getString(R.string.home_only_share_title);
        instruction = getResources().getString(R.string.home_only_share_content);
        ShareDialog.shareDialog(this, title, instruction, Global.getShareAppUrl(), null);
    }

    @Override
    public void onBackPressed() {// 按下手机返回键
        // With web history, back steps the page back after 500 ms; otherwise the activity closes
        // normally.
        if (webView.canGoBack())
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.goBack();
                }
            }, 500);
        else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result is forwarded to the share SDK first, so share callbacks work whatever the
        // request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        if (requestCode == CustomWebChromeClient.FILE_CHOOSER_REQUEST_CODE) {
            // mFilePathCallback4 takes a single Uri and mFilePathCallback5 takes an array. A
            // cancelled pick or missing data still answers null, so the page's chooser is
            // released.
            if (CustomWebChromeClient.mFilePathCallback4 != null) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (result != null) {
                    String path = MediaUtility.getPath(this, result);
                    Uri uri = Uri.fromFile(new File(path));
                    CustomWebChromeClient.mFilePathCallback4.onReceiveValue(uri);
                } else {
                    CustomWebChromeClient.mFilePathCallback4.onReceiveValue(null);
                }
            }
            if (CustomWebChromeClient.mFilePathCallback5 != null) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (result != null) {
                    String path = MediaUtility.getPath(this, result);
                    Uri uri = Uri.fromFile(new File(path));
                    CustomWebChromeClient.mFilePathCallback5.onReceiveValue(new Uri[]{uri});
                } else {
                    CustomWebChromeClient.mFilePathCallback5.onReceiveValue(null);
                }
            }
            // Both callbacks are cleared after answering, so the next chooser request starts with
            // none pending.
            CustomWebChromeClient.mFilePathCallback4 = null;
            CustomWebChromeClient.mFilePathCallback5 = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_close_ll:
                finish();
                break;
            case R.id.top_view_back_ll:
                if (webView.canGoBack())
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.goBack();
                        }
                    }, 500);
                else
                    finish();
                break;
            case R.id.top_view_center_iv:
                // The rule and detail pages exist only for the points screen.
                if ("SCORE".equals(mTag)) {
                    Intent intentRule = new Intent(this, CommonWebViewActivity.class);
                    intentRule.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, "");
                    intentRule.putExtra(IntentCode.COMMON_WEB_VIEW_URL, URLUtil.SCORE_RULE);
                    startActivity(intentRule);
                }
                break;
            case R.id.top_view_search_iv:
                if ("SCORE".equals(mTag)) {
                    Intent intentRule = new Intent(this, CommonWebViewActivity.class);
                    intentRule.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, "");
                    intentRule.putExtra(IntentCode.COMMON_WEB_VIEW_URL, URLUtil.SCORE_DETAIL);
                    startActivity(intentRule);
                }else {
                    Intent intentScore = new Intent(this, ScoreWebViewActivity.class);
                    intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, "");
                    intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_URL, URLUtil.BASE_SCORE);
                    intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_URL_TAG, "SCORE");
                    startActivity(intentScore);
                }
                break;
        }
    }
}
