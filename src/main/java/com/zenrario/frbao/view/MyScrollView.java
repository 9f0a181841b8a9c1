/*
 * A ScrollView that, on each touch event, tells its parent whether the parent may take the
 * gesture, using the static page shared with the activity.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 项目详情上页（VerticalViewPager 第 0 页）的 ScrollView：未滑到底时自己处理滑动，
 * 到底后交给外层的 VerticalViewPager 翻到记录页。page 由 YueDetailActivity 在翻页时写入。
 */
public class MyScrollView extends ScrollView {

    /** VerticalViewPager 当前页 */
    public static int page = 0;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            // Interception is blocked only on page 0 while more content remains below. Once at the
            // bottom, or on another page, the parent may take the drag and change pages.
            getParent().requestDisallowInterceptTouchEvent(page == 0 && canScrollVertically(1));
        }
        return super.onTouchEvent(ev);
    }
}
