/*
 * Adds no behavior of its own: the three constructors only pass their arguments to ImageView, so
 * it measures and draws exactly like a plain ImageView.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 注册页横幅图片（优惠券图片），由ImageLoaderUtil加载
 */
public class RegisterBannerImageView extends ImageView {

    public RegisterBannerImageView(Context context) {
        super(context);
    }

    public RegisterBannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterBannerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
