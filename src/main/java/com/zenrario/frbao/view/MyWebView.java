/*
 * A WebView that, on every touch event, tells its parent whether the parent may intercept, using
 * the static pageView shared with the activity.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 项目详情下页（VerticalViewPager 第 1 页）的 WebView：未滑到顶时自己处理滑动，
 * 在顶部时交给外层的 VerticalViewPager 翻回详情页。pageView 由 YueDetailActivity 在翻页时写入。
 */
public class MyWebView extends WebView {

    /** VerticalViewPager 当前页 */
    public static int pageView = 0;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            // Blocks interception only on page 1 while the page is scrolled down. At scroll 0, the
            // parent can take a downward drag and go back to the first page.
            getParent().requestDisallowInterceptTouchEvent(pageView == 1 && getScrollY() > 0);
        }
        return super.onTouchEvent(ev);
    }
}
