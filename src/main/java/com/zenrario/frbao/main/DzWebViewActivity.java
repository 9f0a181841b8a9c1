/*
 * Shows one web page in a WebView under a custom header, taking the title and address from the
 * launching Intent with defaults for both. onCreate builds the header, starts the load behind a
 * loading dialog, then wires a hidden error view. Page progress arrives as NoticeEvent tags in
 * onEventMainThread. That method retitles the header, toggles the error view, reloads the page and
 * saves images, with showError and clear carrying state between events. Back walks web history
 * before closing, and onActivityResult returns file-chooser picks to the page.
 */
package com.zenrario.frbao.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.URLUtil;
import com.zenrario.frbao.tools.CustomWebChromeClient;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ImageLoaderUtil;
import com.zenrario.frbao.tools.MediaUtility;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.WebViewUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

public class DzWebViewActivity extends BaseActivity implements View.OnClickListener{
    private WebView webView;
    private String url;
    private String title;
    private String instruction;
    private String mTag;
    private View viewError;
    /**
     * Set by a web_view_error event and consumed by the next web_view_finish, so an error during a
     * load keeps the error view visible after that load ends.
     */
    private boolean showError;
    /**
     * Set when a reload is requested; the next web_view_finish clears WebView history once and
     * resets it, so back navigation cannot return to pages from before the reload.
     */
    private boolean clear;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dz_web_view);
        initTitle();
        init();
        initError();
    }

    private void initTitle() {
        title = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_TITLE);
        url = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_URL);
        instruction = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_URL_INSTRUCTION);
        mTag = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_URL_TAG);

        // Each missing or empty extra gets a default; with no title extra the header shows the app
        // name, which also lets the page title replace it later.
        if(GeneralUtils.isNullOrZeroLenght(title)) {
            title = getResources().getString(R.string.app_name);
        }
        if(GeneralUtils.isNullOrZeroLenght(url)) {
            url = "https://www.portal.example/";
        }
        if (GeneralUtils.isNullOrZeroLenght(instruction)) {
            instruction = getResources().getString(R.string.app_instruction);
        }

        View view = findViewById(R.id.common_back_dz);
        setImmerseLayout(view);
        if (Build.VERSION.SDK_INT >= 19) {
            view.setPadding(0, BaseApplication.statusBarHeight, 0, 0);
        }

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

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishes this page's address in shared application state each time the activity comes
        // to the front, so the most recently resumed instance's address is the one held.
        BaseApplication.urlTag = url;
    }

    private void init() {
        // The dialog shown here is dismissed only by a web_view_error or web_view_finish event.
        NetLoadingDialog.getInstance().loading(this);
        webView = (WebView) findViewById(R.id.common_web_view);
        WebViewUtil.initWebView(DzWebViewActivity.this, this, webView, url);
    }

    private void initError() {
        viewError = findViewById(R.id.error_view);
        viewError.setVisibility(View.GONE);
        TextView tvClick = (TextView) viewError.findViewById(R.id.error_view_click_tv);
        tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts TAG_ERROR_VIEW rather than reloading directly; onEventMainThread handles
                // that tag the same way as web_view_refresh.
                EventBus.getDefault().post(new NoticeEvent("TAG_ERROR_VIEW"));
            }
        });
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        if(event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if ("TAG_WEBVIEW_TITLE".equals(tag)) {
                String webViewTitle = ((NoticeEvent) event).getText();
                // Only a default title is replaced: launched without a title extra, the header
                // shows the app name until a non-empty page title arrives; launched with a title,
                // page titles are ignored.
                if (GeneralUtils.isNotNullOrZeroLenght(webViewTitle) && getResources().getString(R.string.app_name).equals(title)) {
                    title = webViewTitle;
                    tvTitle.setText(title);
                }
            }
            if("web_view_error".equals(tag)) {
                showError = true;
                viewError.setVisibility(View.VISIBLE);
                NetLoadingDialog.getInstance().dismissDialog();
            }
            if("web_view_start".equals(tag)) {
            }
            if("web_view_finish".equals(tag)) {
                // If web_view_error fired during this load, the error view stays up; either way
                // the flag is reset so the next load starts clean.
                if(!showError) {
                    viewError.setVisibility(View.GONE);
                }
                showError = false;
                NetLoadingDialog.getInstance().dismissDialog();
                if (clear) {
                    webView.clearHistory();
                    clear = false;
                }
            }
            if("web_view_refresh".equals(tag) || "TAG_ERROR_VIEW".equals(tag)) {
                clear = true;
                if(null != BaseApplication.cookieStore) {
                    WebViewUtil.synCookies(this, url);
                }
                // The reload runs after 500 ms and clears history first; clear makes the following
                // finish event clear it again once the new page is in place.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                        webView.loadUrl(url);
                    }
                }, 500);
            }
            if("TAG_SAVE_WEB_IMAGE".equals(tag)) {
                // Acts only when this class is the one BaseApplication records as current; the
                // check compares class names, so it does not tell two instances of this activity
                // apart.
                if (BaseApplication.currentActivity.equals(this.getClass().getName())) {
                    String saveImageUrl = ((NoticeEvent) event).getText();
                    ImageLoaderUtil.saveImgToSD(this, saveImageUrl);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back steps through web history first and leaves the activity only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_close_ll:
                finish();
                break;
            case R.id.top_view_back_ll:
                if(webView.canGoBack())
                    webView.goBack();
                else
                    finish();
                break;
            case R.id.top_view_center_iv:
                //点击用户中心后跳转到的页面
                Intent intentPerson = new Intent(this, DzWebViewActivity.class);
                // Person and search each stack a new instance of this activity with its own title
                // and address; the current instance stays underneath.
                intentPerson.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.app_title_person));
                intentPerson.putExtra(IntentCode.COMMON_WEB_VIEW_URL, URLUtil.DZ_PERSON);
                startActivity(intentPerson);
                break;
            case R.id.top_view_search_iv:
                Intent intentSearch = new Intent(this, DzWebViewActivity.class);
                intentSearch.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.app_title_search));
                intentSearch.putExtra(IntentCode.COMMON_WEB_VIEW_URL, URLUtil.DZ_SEARCH);
                startActivity(intentSearch);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each static callback that is set gets the result: mFilePathCallback4 takes a single Uri,
        // mFilePathCallback5 an array of one, both built from the content Uri resolved to a file
        // path through MediaUtility.
        if(requestCode == CustomWebChromeClient.FILE_CHOOSER_REQUEST_CODE) {
            if(CustomWebChromeClient.mFilePathCallback4 != null) {
                Uri results = null;
                // A cancelled pick or missing data leaves results null, and null is still passed
                // on so the page's pending chooser request is answered.
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    results = intent.getData();
                }
                if(results != null){
                    String filePath = MediaUtility.getPath(this, results);
                    Uri uri = Uri.fromFile(new File(filePath));
                    CustomWebChromeClient.mFilePathCallback4.onReceiveValue(uri);
                }else{
                    CustomWebChromeClient.mFilePathCallback4.onReceiveValue(null);
                }
            }
            if(CustomWebChromeClient.mFilePathCallback5 != null) {
                Uri rs = null;
                if (null != intent && resultCode == Activity.RESULT_OK) {
                    rs = intent.getData();
                }
                if(rs != null) {
                    String filePath = MediaUtility.getPath(this, rs);
                    Uri uri = Uri.fromFile(new File(filePath));
                    CustomWebChromeClient.mFilePathCallback5.onReceiveValue(new Uri[]{uri});
                } else {
                    CustomWebChromeClient.mFilePathCallback5.onReceiveValue(null);
                }
            }
            // Both callbacks are cleared after any chooser result, so a later result cannot answer
            // a request twice.
            CustomWebChromeClient.mFilePathCallback4 = null;
            CustomWebChromeClient.mFilePathCallback5 = null;
        }
    }
}
