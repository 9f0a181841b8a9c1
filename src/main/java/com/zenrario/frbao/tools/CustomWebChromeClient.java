/*
 * Handles a WebView's chrome callbacks for one Activity. Page titles go out on EventBus. File
 * requests from either Android entry point are stored in a static field and then routed to
 * startChooser, which launches a GET_CONTENT chooser through that activity.
 */
package com.zenrario.frbao.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenrario.frbao.bean.NoticeEvent;

import de.greenrobot.event.EventBus;

/**
 * 网页的WebChromeClient：
 * 页面标题到达时发出 "TAG_WEBVIEW_TITLE" 通知(文字为标题)，由网页界面决定是否替换标题；
 * 网页选文件时保存回调(4.x用mFilePathCallback4，5.0起用mFilePathCallback5)，
 * 以请求码 1 打开系统选图，结果由网页界面的onActivityResult交回回调并清空。
 */
public class CustomWebChromeClient extends WebChromeClient {

    /**
     * 选文件的请求码
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 1;

    public static ValueCallback<Uri> mFilePathCallback4;
    public static ValueCallback<Uri[]> mFilePathCallback5;

    private final Activity activity;

    public CustomWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Posted for every title change, so the receiving screen sees the title of each new page.
        EventBus.getDefault().post(new NoticeEvent("TAG_WEBVIEW_TITLE", title));
    }

    /**
     * Android 4.1 - 4.4 的选文件入口(系统隐藏方法，按名字回调)
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mFilePathCallback4 = uploadMsg;
        startChooser(acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // 上一次未答复的回调先答复为空，否则网页不能再次选文件
        if (mFilePathCallback5 != null) {
            mFilePathCallback5.onReceiveValue(null);
        }
        mFilePathCallback5 = filePathCallback;
        String[] types = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
        startChooser(types != null && types.length > 0 ? types[0] : null);
        // Returning true tells the WebView that the app has taken the request and will answer
        // filePathCallback.
        return true;
    }

    private void startChooser(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.trim().length() == 0 ? "image/*" : acceptType);
        // A null title lets the system use its default chooser title.
        activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST_CODE);
    }
}
