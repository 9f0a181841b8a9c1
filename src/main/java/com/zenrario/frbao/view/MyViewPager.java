/*
 * A banner ViewPager whose touch handling depends on the page count set through
 * getMaxSelectoinPager. With one page or none, it neither intercepts nor consumes touches, so they
 * go to the parent. With more, it claims the gesture from the parent on ACTION_DOWN and hands it
 * back once a move turns out more vertical than horizontal.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页轮播条：知道一共有几页，多于一页时横向滑动不让外层下拉刷新抢走。
 */
public class MyViewPager extends ViewPager {

    /** 可选的页数 */
    private int maxPager;

    private float downX;
    private float downY;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置最多可选的页数
     */
    public void getMaxSelectoinPager(int max) {
        this.maxPager = max;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // maxPager starts at 0, so until a count above 1 is set the pager ignores touches
        // entirely.
        if (maxPager <= 1) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 纵向滑动交给外层
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (maxPager <= 1) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
