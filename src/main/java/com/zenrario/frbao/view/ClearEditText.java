/*
 * An EditText that shows a clear icon in its right compound-drawable slot and empties the text
 * when that icon is tapped. init picks the icon, hides it, and registers the view as its own focus
 * listener and text watcher. onFocusChange and onTextChanged then keep the icon visible only while
 * the field is focused and non-empty. A static helper builds a horizontal shake animation.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.zenrario.frbao.R;

/**
 * 带删除按钮的输入框：有焦点且有内容时右侧显示删除图标，点击图标清空内容
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFoucs;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.error_text);
        }
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the bounds already on
        // the drawable, so they must be set here or the icon draws with empty bounds.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // The view is its own focus listener, so a later setOnFocusChangeListener from a page
        // would replace it and the icon would stop following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 抬起的位置落在右侧图标区域内时视为点击了删除图标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checks the right slot rather than mClearDrawable, so taps do nothing while the icon is
        // hidden. The hit area spans from the left edge of the right drawable zone (total right
        // padding includes the icon) to where the plain right padding begins. The event still goes
        // to super, so normal cursor handling continues.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 焦点变化时根据内容长度显示或隐藏删除图标
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Remembered so that onTextChanged shows the icon only while focused; text set on an
        // unfocused field leaves it hidden.
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // The other three compound drawables are read back and passed through, so only the right
        // slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        // Moves up to 10 px to the right. The CycleInterpolator turns the 1000 ms run into counts
        // sine cycles, so shakeAnimation(5) shakes there and back five times in one second.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
