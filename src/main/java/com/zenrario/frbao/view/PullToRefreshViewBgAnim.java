/*
 * Inserts a fixed 60 dp header at index 0 with a negative top margin. On inflate it finds the
 * ScrollView child and posts each of its scroll changes on the default EventBus as a NoticeEvent
 * tagged "TAG_HOME_TOP". A downward drag past the touch slop while the ScrollView is at the top is
 * intercepted; onTouchEvent then moves the header margin by half the finger movement, clamped to
 * plus or minus the header height, and setHeaderTopMargin fades the background image in as the
 * header emerges. Releasing at margin 0 or more starts a refresh with a blinking background that
 * lasts until the page calls onHeaderRefreshComplete.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.NoticeEvent;

import de.greenrobot.event.EventBus;

/**
 * 首页下拉刷新：内容是一个ScrollView，下拉时顶部背景渐显，松手超过头部高度即刷新；
 * 内容上下滚动时以"TAG_HOME_TOP"通知滚动位置（首页据此显示标题栏）。
 */
public class PullToRefreshViewBgAnim extends LinearLayout {

    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;

    /** 头部高度 dp */
    private static final int HEADER_HEIGHT_DP = 60;

    private View mHeaderView;
    private ImageView mHeaderBg;
    private TextView mHeaderText;
    private int mHeaderViewHeight;
    private ScrollView mScrollView;
    /**
     * REFRESHING blocks both interception and touch handling until onHeaderRefreshComplete.
     */
    private int mHeaderState = PULL_TO_REFRESH;
    private int mLastMotionY;
    private int mTouchSlop;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;

    public PullToRefreshViewBgAnim(Context context) {
        super(context);
        init();
    }

    public PullToRefreshViewBgAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Pixel height, e.g. 180 px at density 3; every margin limit and the alpha ratio are based
        // on it.
        mHeaderViewHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        mHeaderBg = new ImageView(getContext());
        mHeaderBg.setImageResource(R.mipmap.home_refresh_bg);
        // Alpha starts at 0 to match the hidden header; weight 1 with zero height gives the image
        // whatever header height the label leaves.
        mHeaderBg.setAlpha(0f);
        header.addView(mHeaderBg, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));
        mHeaderText = new TextView(getContext());
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setText(R.string.home_pull_to_refresh_pull_label);
        header.addView(mHeaderText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderView = header;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight);
        params.topMargin = -mHeaderViewHeight;
        // Index 0 puts the header before any inflated children.
        addView(mHeaderView, 0, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ScrollView) {
                mScrollView = (ScrollView) child;
            }
        }
        if (mScrollView != null) {
            mScrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Posted on every scroll change, not only during a pull, carrying the current
                    // scrollY.
                    EventBus.getDefault().post(new NoticeEvent("TAG_HOME_TOP", scrollY));
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y is used because changing the margin moves this layout's content under the
                // finger.
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastMotionY;
                // Only downward drags are taken over; with no ScrollView the content counts as at
                // the top.
                if (mHeaderState != REFRESHING && deltaY > mTouchSlop && isContentAtTop()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events during a refresh are consumed and ignored.
        if (mHeaderState == REFRESHING) {
            return true;
        }
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastMotionY;
                // 阻力：手指移动的一半
                int topMargin = changeHeaderTopMargin(deltaY / 2f);
                mLastMotionY = y;
                // Label and state change only when the margin crosses 0, not on every move.
                if (topMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
                    mHeaderText.setText(R.string.home_pull_to_refresh_release_label);
                    mHeaderState = RELEASE_TO_REFRESH;
                } else if (topMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
                    mHeaderText.setText(R.string.home_pull_to_refresh_pull_label);
                    mHeaderState = PULL_TO_REFRESH;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release short of margin 0 snaps straight back to hidden with no animation,
                // which also resets the background alpha to 0.
                if (getHeaderTopMargin() >= 0) {
                    headerRefreshing();
                } else {
                    setHeaderTopMargin(-mHeaderViewHeight);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean isContentAtTop() {
        return mScrollView == null || mScrollView.getScrollY() <= 0;
    }

    private int changeHeaderTopMargin(float deltaY) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        float newTopMargin = params.topMargin + deltaY;
        // 最多拉出头部高度的一倍
        newTopMargin = Math.max(-mHeaderViewHeight, Math.min(mHeaderViewHeight, newTopMargin));
        setHeaderTopMargin((int) newTopMargin);
        // Returns the margin just stored by setHeaderTopMargin on the same params object.
        return params.topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        mHeaderView.setLayoutParams(params);
        // 背景随下拉渐显
        float ratio = (topMargin + mHeaderViewHeight) / (float) mHeaderViewHeight;
        mHeaderBg.setAlpha(Math.max(0f, Math.min(1f, ratio)));
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    /**
     * 开始刷新：显示头部并通知监听者
     */
    public void headerRefreshing() {
        mHeaderState = REFRESHING;
        setHeaderTopMargin(0);
        mHeaderText.setText(R.string.home_pull_to_refresh_refreshing_label);
        // Blinks between full and 30% opacity, 600 ms each way, repeating in reverse without end
        // until clearAnimation in onHeaderRefreshComplete.
        AlphaAnimation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(600);
        blink.setRepeatCount(Animation.INFINITE);
        blink.setRepeatMode(Animation.REVERSE);
        mHeaderBg.startAnimation(blink);
        if (mOnHeaderRefreshListener != null) {
            // Called after the state is REFRESHING, so isRefreshing already returns true inside
            // the listener.
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    /**
     * 刷新结束，收起头部
     */
    public void onHeaderRefreshComplete() {
        // Stops the blink first, then hides the header, which brings the background alpha back to
        // 0.
        mHeaderBg.clearAnimation();
        setHeaderTopMargin(-mHeaderViewHeight);
        mHeaderText.setText(R.string.home_pull_to_refresh_pull_label);
        mHeaderState = PULL_TO_REFRESH;
    }

    /**
     * True from headerRefreshing until onHeaderRefreshComplete.
     */
    public boolean isRefreshing() {
        return mHeaderState == REFRESHING;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    /**
     * 下拉刷新监听
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshViewBgAnim view);
    }
}
