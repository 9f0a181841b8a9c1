/*
 * Shows, in a WebView, the URL passed in the launching Intent, with a header whose title and right
 * button depend on that URL and on the tag extra. onCreate reads the extras before the page is
 * loaded. After that, page progress, errors, titles and header actions arrive as EventBus
 * NoticeEvents in onEventMainThread, which toggles the loading dialog and error view, reloads,
 * shares, or opens further instances of this activity. The shared BaseApplication.currentActivity
 * and urlTag fields decide which stacked instance a close or VIP notice is meant for.
 * onActivityResult hands file-chooser results to CustomWebChromeClient's static callbacks and then
 * clears them.
 */
package com.zenrario.frbao.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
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
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.CustomWebChromeClient;
import com.zenrario.frbao.tools.DisplayUtil;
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
 * 该Activity为所有的web界面公用界面,要注意以下问题:
 * <p>
 * 1.当点击返回按钮的时候会调用webView.goBack();
 */
public class CommonWebViewActivity extends BaseActivity {

    private WebView webView;
    private String url;
    private String title;
    private HeadView headView;
    private String instruction;
    /**
     * True only when the Intent supplied an instruction. When it is false, a share=hd share swaps
     * the title and text for the home share strings.
     */
    private boolean flagInstruction = false;
    private String mTag;

    private View viewError;
    /**
     * Set by web_view_error so that the web_view_finish that follows leaves the error view
     * visible; that finish then resets it.
     */
    private boolean showError;
    /**
     * Set by a refresh or retry so that the next web_view_finish clears history once, making the
     * reloaded page the first history entry.
     */
    private boolean clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_view);
        // initTitle must run first, because init passes url to WebViewUtil.initWebView and url is
        // only filled in here.
        initTitle();
        init();
        initError();
    }

    private void initTitle() {
        title = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_TITLE);
        url = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_URL);
        instruction = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_URL_INSTRUCTION);
        mTag = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_URL_TAG);
        if (GeneralUtils.isNullOrZeroLenght(this.title)) {
            // An empty title falls back to the app name; a page title can later replace it (see
            // TAG_WEBVIEW_TITLE).
            title = getResources().getString(R.string.app_name);
        }
        if (GeneralUtils.isNullOrZeroLenght(this.url)) {
            url = "https://www.webapp.example/";
        }
        if (GeneralUtils.isNullOrZeroLenght(instruction)) {
            flagInstruction = false;
            instruction = getResources().getString(R.string.app_instruction);
        } else {
            flagInstruction = true;
        }

        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above, the header is padded down by the status bar height.
            view.setPadding(0, BaseApplication.statusBarHeight,
                    0, 0);
        }
        headView = new HeadView((ViewGroup) view);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(title);
        // The header's right button matches the do_right branches below. A share=hd or
        // recommend-friends URL gets the share icon; otherwise the SCORE tag gets the detail icon;
        // any other page hides the button.
        if (url.contains("share=hd") || url.contains(URLUtil.RECOMMAND_FRIENDS)) {
            headView.setRightImage(R.drawable.header_view_share);
        } else if ("SCORE".equals(mTag)) {
            headView.setRightImage(R.drawable.investment_detail_selector);
        } else {
            headView.setHiddenRight();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this instance's URL as current, so notices that compare urlTag with url reach only
        // the foreground page.
        BaseApplication.urlTag = url;
    }

    private void init() {
        // The dialog shown here stays up until a web_view_start, finish or error notice dismisses
        // it.
        NetLoadingDialog.getInstance().loading(this);
        RelativeLayout rlBody = (RelativeLayout) findViewById(R.id.top_view_body_rl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            int topHeight = DisplayUtil.getStatusBarHeight(this);
            // A negative top margin equal to the status bar height pulls the body up under the
            // status bar.
            lp.topMargin = -topHeight;
            rlBody.setLayoutParams(lp);
        }
        webView = (WebView) findViewById(R.id.common_web_view);
        WebViewUtil.initWebView(this, this, webView, url);
    }

    private void initError() {
        viewError = findViewById(R.id.error_view);
        viewError.setVisibility(View.GONE);
        TextView tvClick = (TextView) viewError.findViewById(R.id.error_view_click_tv);
        tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry posts TAG_ERROR_VIEW, which onEventMainThread handles the same way as
                // web_view_refresh.
                EventBus.getDefault().post(new NoticeEvent("TAG_ERROR_VIEW"));
            }
        });
    }

    @Override
    public void onEventMainThread(BaseResponse event) {

        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
			/*
             * 收到关闭通知时,能后退则后退,否则关闭当前界面
			 */
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(this.getClass().getName()) && BaseApplication.urlTag.equals(url)) {
                if (webView.canGoBack()) {
                    webView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            webView.goBack();
                        }
                    }, 500L);
                } else {
                    this.finish();
                }
            }
            // The notice's text is the image URL to save. Only the foreground activity of this
            // class acts on it.
            if ("TAG_SAVE_WEB_IMAGE".equals(tag) && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                String saveImageUrl = ((NoticeEvent) event).getText();
                ImageLoaderUtil.saveImgToSD(this, saveImageUrl);
            }
            if (NotiTag.equalsTags(this, tag, "do_right")) {

                if (url.contains("share=hd")) {
                    // A caller-supplied instruction is kept; without one, both title and text
                    // become the home share strings.
                    if (GeneralUtils.isNullOrZeroLenght(title)||!flagInstruction) {
                        title = getResources().getString(R.string.home_share_title);
                        instruction = getResources().getString(R.string.home_share_content);
                    }
                    // The shared link is the page URL plus "&from=wap". For example,
                    // ".../a?share=hd" becomes ".../a?share=hd&from=wap".
                    ShareDialog.shareDialog(this, title, instruction, url + "&from=wap", null);
                } else if (url.contains(URLUtil.RECOMMAND_FRIENDS)) {
                    // With no cached share URL, a request is sent instead. Its reply comes back as
                    // a NetResponseEvent tagged with ShareAppUrlResponse's class name, which
                    // caches the URL and then shares.
                    if (GeneralUtils.isNullOrZeroLenght(Global.getShareAppUrl())) {
                        NetLoadingDialog.getInstance().loading(mContext);
                        UserServiceImpl.instance().getShareUrl(ShareAppUrlResponse.class.getName());
                    } else {
                        shareAppToFriend();
                    }
                } else if ("SCORE".equals(mTag)) {
                    // goThrough rule
                    Intent intentRule = new Intent(this, CommonWebViewActivity.class);
                    intentRule.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, this.getResources().getString(R.string.money_main_goThrough_rule));
                    intentRule.putExtra(IntentCode.COMMON_WEB_VIEW_URL, URLUtil.USER_SCORE_RULE);
                    startActivity(intentRule);
                }
            }
            /*
             * 标题为默认应用名时,使用H5页面的title
             */
            if ("TAG_WEBVIEW_TITLE".equals(tag)) {
                String webViewTitle = ((NoticeEvent) event).getText();
                // Only a title still equal to the default app name is replaced. An explicit title
                // from the Intent is kept.
                if (GeneralUtils.isNotNullOrZeroLenght(webViewTitle) && this.getResources().getString(R.string.app_name).equals(title)) {
                    title = webViewTitle;
                    headView.setTitleText(title);
                }

            }
            /*设置错误显示界面*/
            if ("web_view_error".equals(tag)) {
                showError = true;
                viewError.setVisibility(View.VISIBLE);
                NetLoadingDialog.getInstance().dismissDialog();
            }
            /*webView開始刷新界面*/
            if ("web_view_start".equals(tag)) {
                // The dialog is dismissed and then shown again for the new page load.
                NetLoadingDialog.getInstance().dismissDialog();
                NetLoadingDialog.getInstance().loading(this);
            }
            /*webView完成刷新界面*/
            if ("web_view_finish".equals(tag)) {
                // The error view is hidden only if no error came during this load. The flag is
                // then reset for the next load.
                if (!showError) {
                    viewError.setVisibility(View.GONE);
                }
                showError = false;
                NetLoadingDialog.getInstance().dismissDialog();
                if (clear) {
                    webView.clearHistory();
                    clear = false;
                }
            }
            /*刷新界面和點擊重新加载*/
            if ("web_view_refresh".equals(tag) || "TAG_ERROR_VIEW".equals(tag)) {
                // Marks history to be cleared again once the reload finishes, because the
                // clearHistory in the delayed task runs before the new page is added.
                clear = true;
                // Cookies are synced for url only when a cookie store exists.
                if (BaseApplication.cookieStore != null)
                    WebViewUtil.synCookies(this, url);
                // The reload runs after 500 ms and clears history first, so back cannot return to
                // the failed or stale entries.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                        webView.loadUrl(url);
                    }
                }, 500L);
            }
            /*成为VIP*/
            if (NotiTag.equalsTags(this,  "TAG_BEEN_VIP",tag)&&BaseApplication.urlTag.equals(url)) {
                Intent intentNotice = new Intent(this, CommonWebViewActivity.class);
                intentNotice.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, this.getResources().getString(R.string.investment_detail_vip_been));
                intentNotice.putExtra(IntentCode.COMMON_WEB_VIEW_URL, URLUtil.BEEN_VIP_URL);
                startActivity(intentNotice);
            }
        }
        if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();

            // The loading dialog is dismissed for every network reply, before its tag is checked.
            NetLoadingDialog.getInstance().dismissDialog();
            if (tag.equals(ShareAppUrlResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    ShareAppUrlResponse mShareAppUrlResponse = GsonHelper.toType(result, ShareAppUrlResponse.class);
                    // Status "0" means success. Any other status goes to ErrorCode.doCode along
                    // with the server's error info, and an empty body shows a generic error toast.
                    if ("0".equals(mShareAppUrlResponse.getStatus())) {
                        Global.saveShareAppUrl(mShareAppUrlResponse.getResult().getSrecommendUrl());
                        shareAppToFriend();
                    } else {
                        ErrorCode.doCode(mContext, mShareAppUrlResponse.getStatus(), mShareAppUrlResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(mContext);
                }
            }
        }
    }

    private void shareAppToFriend() {
        // This overwrites the title and instruction fields themselves, not only the dialog text.
        title = getResources().getString(R.string.home_only_share_title);
        instruction = getResources().getString(R.string.home_only_share_content);
        ShareDialog.shareDialog(this, title, instruction, Global.getShareAppUrl(), null);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through WebView history, after 500 ms. Only when there is no history
        // does the default back behaviour run.
        if (webView.canGoBack()) {
            webView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    webView.goBack();
                }
            }, 500L);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK always receives the result, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == CustomWebChromeClient.FILE_CHOOSER_REQUEST_CODE) {
            // The single-Uri callback and the Uri-array callback are each answered if pending. A
            // cancel or missing data sends null, which still completes the page's request.
            if (CustomWebChromeClient.mFilePathCallback4 != null) {
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                if (result != null) {
                    String path = MediaUtility.getPath(this, result);
                    // The content Uri is resolved to a file path, then wrapped as a file Uri.
                    Uri uri = Uri.fromFile(new File(path));
                    CustomWebChromeClient.mFilePathCallback4.onReceiveValue(uri);
                } else {
                    CustomWebChromeClient.mFilePathCallback4.onReceiveValue(null);
                }
            }
            if (CustomWebChromeClient.mFilePathCallback5 != null) {
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                if (result != null) {
                    String path = MediaUtility.getPath(this, result);
                    Uri uri = Uri.fromFile(new File(path));
                    CustomWebChromeClient.mFilePathCallback5.onReceiveValue(new Uri[]{uri});
                } else {
                    CustomWebChromeClient.mFilePathCallback5.onReceiveValue(null);
                }
            }
            // Both callbacks are cleared after every chooser result, so a later result cannot
            // reach a finished request.
            CustomWebChromeClient.mFilePathCallback4 = null;
            CustomWebChromeClient.mFilePathCallback5 = null;
        }
    }
}
