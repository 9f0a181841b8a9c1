/*
 * A PopupWindow tied to an Activity, whose inflater builds the content from a layout id. Touches
 * outside the window dismiss it.
 */
package com.zenrario.frbao.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 页面右上角的弹出菜单：setContentView(布局id)加载菜单布局，findViewById在其中查找控件；
 * 点击外部消失。
 */
public class MyPopWindow extends PopupWindow {

    private final Activity activity;

    public MyPopWindow(Activity activity, int width, int height, boolean focusable) {
        super(width, height);
        this.activity = activity;
        setFocusable(focusable);
        setOutsideTouchable(true);
        // 需要背景，点击外部和返回键才能让弹窗消失
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setContentView(int layoutId) {
        // Inflated with a null parent, so the root's layout_ attributes are ignored and the size
        // passed to the constructor sizes the window.
        setContentView(LayoutInflater.from(activity).inflate(layoutId, null));
    }

    public View findViewById(int id) {
        // Returns null until a content view has been set, instead of failing.
        return getContentView() == null ? null : getContentView().findViewById(id);
    }
}
