/*
 * initWebView first applies the settings. It then installs a client that keeps in-site links
 * inside the view and hands other links to the system, adds a chrome client and a long-press
 * handler, and copies the login cookies before loading the first page. The page host captured at
 * setup, together with hosts under URLUtil.DEFAULT_WEB_COOKIE, decides which later links count as
 * in-site. Callers learn about page progress only through EventBus posts.
 */
package com.zenrario.frbao.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.constant.URLUtil;

import org.apache.http.cookie.Cookie;

import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * 网页的统一设置：
 * 开启JS和本地存储，注册页面可调用的 JavaScriptinterface(名字 {@link #JS_NAME})，
 * 把登录的cookie同步给网页，加载过程发出 "web_view_start"/"web_view_finish"(文字为地址)/"web_view_error" 通知，
 * 长按图片发出 "TAG_SAVE_WEB_IMAGE" 通知(文字为图片地址)。
 */
public class WebViewUtil {

    /**
     * 页面里调用本地方法用的对象名，如 window.android.showregist()
     */
    public static final String JS_NAME = "android";

    /**
     * 网页界面用：context 加载页面，activity 接收选文件结果并作为JS接口打开页面的起点
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public static void initWebView(Context context, Activity activity, final WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Together these render a page at its declared viewport width and zoom it out to fit the
        // screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, mixed content is blocked by default. Compatibility mode lets an
            // HTTPS page load some HTTP resources, such as images.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Registered before the first load, so page scripts find window.android from the start.
        webView.addJavascriptInterface(new JavaScriptinterface(activity), JS_NAME);
        // Captured once, so later navigation never changes what counts as the page's own host. A
        // null url leaves pageHost null, and equalsIgnoreCase(null) is false.
        final String pageHost = url == null ? null : Uri.parse(url).getHost();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The leading dot on both sides matches the domain and its subdomains but not
                // look-alikes. If DEFAULT_WEB_COOKIE were example.com, then bbs.example.com and
                // example.com would match, while myexample.com gives .myexample.com and would not.
                String host = Uri.parse(url).getHost();
                // 本页主机和本站域名下的主机(如论坛、积分商城)都在本网页里打开
                if (host != null && (host.equalsIgnoreCase(pageHost)
                        || ("." + host.toLowerCase(Locale.ROOT)).endsWith("." + URLUtil.DEFAULT_WEB_COOKIE))) {
                    // Loading the URL here and returning true keeps the navigation inside this
                    // view.
                    view.loadUrl(url);
                    return true;
                }
                // 本站以外的地址交给系统打开，不在带JS接口的网页里加载
                try {
                    // Also reached by URLs without a host, such as tel: or mailto:. When no app
                    // can handle the URL, the exception is only printed and nothing loads.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Posted for every page start, including loads issued from
                // shouldOverrideUrlLoading.
                EventBus.getDefault().post(new NoticeEvent("web_view_start"));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 文字为完成加载的地址，社区页以第一次完成的地址作为首页
                EventBus.getDefault().post(new NoticeEvent("web_view_finish", url));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The description string becomes the notice text.
                EventBus.getDefault().post(new NoticeEvent("web_view_error", description));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // 只有页面本身加载失败才显示错误页，页面里的图片等资源失败不算
                if (request.isForMainFrame()) {
                    // getDescription returns a CharSequence. String.valueOf turns it into text and
                    // gives "null" rather than throwing.
                    EventBus.getDefault().post(new NoticeEvent("web_view_error", String.valueOf(error.getDescription())));
                }
            }
        });
        webView.setWebChromeClient(new CustomWebChromeClient(activity));
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Read at long-press time, so it reflects the element just pressed. For both image
                // types, getExtra holds the image URL.
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    EventBus.getDefault().post(new NoticeEvent("TAG_SAVE_WEB_IMAGE", result.getExtra()));
                    // Consuming the long press stops the default menu or text selection. Other
                    // elements return false and keep default behaviour.
                    return true;
                }
                return false;
            }
        });
        // Cookies are written before loadUrl so the very first request already carries the
        // session.
        synCookies(context, url);
        webView.loadUrl(url);
    }

    /**
     * 页面内嵌的网页(如项目详情的记录页)
     */
    public static void initWebView(Activity activity, WebView webView, String url) {
        // The same activity is both the loading context and the activity for the JS interface and
        // the chooser.
        initWebView(activity, activity, webView, url);
    }

    /**
     * 把登录后保存的cookie写给网页，网页请求带上同一个会话
     */
    public static void synCookies(Context context, String url) {
        if (url == null) {
            return;
        }
        // createInstance must run before CookieSyncManager.getInstance() below can be used.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // A null store means there are no login cookies yet; cookies are still accepted.
        if (BaseApplication.cookieStore != null) {
            List<Cookie> cookies = BaseApplication.cookieStore.getCookies();
            // Only name and value are copied. Domain, expiry and flags are dropped, so each
            // becomes a session cookie for this url's host with path /.
            for (Cookie cookie : cookies) {
                // 不带domain：写给网页的主机，论坛等其他主机的页面也带上会话
                cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + "; path=/");
            }
        }
        CookieSyncManager.getInstance().sync();
    }
}
