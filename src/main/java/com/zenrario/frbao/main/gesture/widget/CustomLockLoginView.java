/*
 * Adds no behavior to CustomLockView; it gives layouts a separate type name, and both constructors
 * only delegate.
 */
package com.zenrario.frbao.main.gesture.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 启动解锁页使用的九宫格手势控件，行为与CustomLockView相同
 */
public class CustomLockLoginView extends CustomLockView {

    public CustomLockLoginView(Context context) {
        super(context);
    }

    public CustomLockLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
