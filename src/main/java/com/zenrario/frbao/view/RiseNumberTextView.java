/*
 * Animates the shown text from 0 to the value given to withNumber over the set duration,
 * formatting each frame to a fixed number of decimal places. start runs one ValueAnimator at a
 * time; when it ends, the exact target is written, the running flag is cleared and the EndListener
 * is called.
 */
package com.zenrario.frbao.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 数字从0滚动到目标值的TextView：withNumber设目标，setDuration设时长，start开始，
 * 结束时回调EndListener。小数位数默认1位，可用setDecimal修改。
 */
public class RiseNumberTextView extends TextView {

    private float number;
    private long duration = 1000L;
    /**
     * Scale passed to BigDecimal.setScale in format; the default of 1 shows one decimal place.
     */
    private int decimal = 1;
    private boolean running = false;
    private EndListener mEndListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        return this;
    }

    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * 显示的小数位数
     */
    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public boolean isRunning() {
        return running;
    }

    public void setOnEnd(EndListener listener) {
        this.mEndListener = listener;
    }

    private String format(float value) {
        // Going through Float.toString keeps the float's short decimal form before rounding half
        // up, e.g. 2.25f with decimal 1 gives "2.3" and 12.345f gives "12.3".
        return new BigDecimal(Float.toString(value)).setScale(decimal, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public void start() {
        // A call while running is ignored; number and duration are read when the animator is
        // built.
        if (running) {
            return;
        }
        running = true;
        // Each frame's value is formatted with the current decimal setting, so the text always has
        // the same number of places.
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(format((Float) animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 最后一帧定格在目标值
                setText(format(number));
                // Cleared before the callback so the listener can call start again; the final text
                // reads number at the end, so a withNumber call during a run changes only that
                // last value.
                running = false;
                if (mEndListener != null) {
                    mEndListener.onEndFinish();
                }
            }
        });
        animator.start();
    }

    /**
     * 滚动结束的监听
     */
    public interface EndListener {
        void onEndFinish();
    }
}
