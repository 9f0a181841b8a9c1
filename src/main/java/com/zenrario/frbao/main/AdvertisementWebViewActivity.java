/*
 * Shows the ad's web page under a custom top bar with a title, a back button and a skip button.
 * The title and URL come from Intent extras: a missing title falls back to the app name, and a
 * missing URL leaves the web view blank. Back first walks the web history and, only when none is
 * left, goes to MainActivity the same way skip does, in a fresh task that closes every activity in
 * the old one.
 */
package com.zenrario.frbao.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.tools.GeneralUtils;

/**
 * 启动页广告：点击启动页上的广告进入，显示广告的标题和网页；离开时进入首页（启动页已不再跳转）。
 */
public class AdvertisementWebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement_web_view);

        String title = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_TITLE);
        String url = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_URL);
        if (GeneralUtils.isNullOrZeroLenght(title)) {
            title = getResources().getString(R.string.app_name);
        }

        View top = findViewById(R.id.advertisement_top_ll);
        // Relies on BaseApplication.statusBarHeight stored by an earlier setImmerseLayout call;
        // this page does not measure it, so the padding is 0 if none was stored.
        if (Build.VERSION.SDK_INT >= 19) {
            top.setPadding(0, BaseApplication.statusBarHeight, 0, 0);
        }
        TextView tvTitle = (TextView) findViewById(R.id.advertisement_title_tv);
        tvTitle.setText(title);
        findViewById(R.id.advertisement_back_tv).setOnClickListener(this);
        findViewById(R.id.advertisement_skip_tv).setOnClickListener(this);

        webView = (WebView) findViewById(R.id.advertisement_web_view);
        // JavaScript is enabled for ad pages; the plain WebViewClient keeps link navigation inside
        // this web view instead of handing it to an external browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (GeneralUtils.isNotNullOrZeroLenght(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advertisement_back_tv:
                onBackPressed();
                break;
            case R.id.advertisement_skip_tv:
                toMain();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through the web history first; only from its first page does back leave the
        // ad.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            toMain();
        }
    }

    /**
     * 进入首页，并关闭下面等待中的启动页
     */
    private void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the current task, including the
        // splash page below, so back from MainActivity cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Left empty because this page handles no bus events, including title bar notices.
     */
    @Override
    public void onEventMainThread(BaseResponse event) {
    }
}
