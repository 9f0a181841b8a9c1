/*
 * Dialog entrance animations, where start builds an AnimatorSet for the chosen constant and runs
 * it on the given view.
 */
package com.zenrario.frbao.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 对话框出现的动画效果
 */
public enum Effectstype {

    /** 从大到小落下 */
    Fall;

    /** 动画时长 */
    private static final long DURATION = 500L;

    /**
     * 在对话框的内容上播放动画
     */
    public void start(View view) {
        AnimatorSet set = new AnimatorSet();
        switch (this) {
            case Fall:
            // Fall shares its branch with default, so any constant without its own case plays this
            // same animation.
            default:
                // Both scales go from 2 through 1.5 to 1 while alpha goes from 0 to 1, all over
                // the same 500 ms, so the view shrinks into place as it fades in.
                set.playTogether(
                        ObjectAnimator.ofFloat(view, "scaleX", 2f, 1.5f, 1f),
                        ObjectAnimator.ofFloat(view, "scaleY", 2f, 1.5f, 1f),
                        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
                break;
        }
        set.setDuration(DURATION);
        set.start();
    }
}
