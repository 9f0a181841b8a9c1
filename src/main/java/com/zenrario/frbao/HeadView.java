/*
 * Builds a title bar by inflating head_view into a given container and exposes setters that switch
 * its left icon, title and right text or icon. The bar holds no reference to its page: clicks are
 * posted on the default EventBus as NoticeEvents tagged TAG_CLOSE_ACTIVITY or TAG_DO_RIGHT, so
 * every registered subscriber receives them and each page has to decide whether a notice concerns
 * it.
 */
package com.zenrario.frbao;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.constant.NotiTag;

import de.greenrobot.event.EventBus;

/**
 * 页面标题栏：放进页面的common_back布局里。点左边发出close_activity通知（页面自己关闭），
 * 点右边发出do_right通知。
 */
public class HeadView {

    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;

    public HeadView(ViewGroup parent) {
        // Inflating with attachToRoot false and then calling addView appends the bar as the last
        // child of parent, with layout params generated from parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_view, parent, false);
        parent.addView(view);
        ivLeft = (ImageView) view.findViewById(R.id.head_view_left_iv);
        tvTitle = (TextView) view.findViewById(R.id.head_view_title_tv);
        tvRight = (TextView) view.findViewById(R.id.head_view_right_tv);
        ivRight = (ImageView) view.findViewById(R.id.head_view_right_iv);

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NoticeEvent(NotiTag.TAG_CLOSE_ACTIVITY));
            }
        });
        // One listener serves both right views; after setRightText or setRightImage only one of
        // them is visible.
        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NoticeEvent(NotiTag.TAG_DO_RIGHT));
            }
        };
        tvRight.setOnClickListener(rightListener);
        ivRight.setOnClickListener(rightListener);
    }

    public void setLeftImage(int resId) {
        ivLeft.setImageResource(resId);
        ivLeft.setVisibility(View.VISIBLE);
    }

    public void setHiddenLeft() {
        // INVISIBLE, unlike the GONE used on the right side, keeps the icon's space in the layout.
        ivLeft.setVisibility(View.INVISIBLE);
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(View.VISIBLE);
        // Right text and right image exclude each other: showing one hides the other with GONE.
        ivRight.setVisibility(View.GONE);
    }

    public void setRightImage(int resId) {
        ivRight.setImageResource(resId);
        ivRight.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
    }

    public void setHiddenRight() {
        tvRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageView getRightView() {
        return ivRight;
    }
}
