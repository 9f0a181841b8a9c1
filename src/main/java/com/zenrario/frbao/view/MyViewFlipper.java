/*
 * A ViewFlipper whose detach step survives an IllegalArgumentException raised inside the
 * framework.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 首页公告滚动条
 */
public class MyViewFlipper extends ViewFlipper {

    public MyViewFlipper(Context context) {
        super(context);
    }

    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 部分系统在离开窗口时注销接收器会抛异常，停止滚动即可
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // When super throws, auto-flipping is stopped so the view does not keep advancing
            // after leaving the window.
            stopFlipping();
        }
    }
}
