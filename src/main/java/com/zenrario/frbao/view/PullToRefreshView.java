/*
 * Builds a vertical layout whose header row is inserted above the inflated children with a
 * negative top margin equal to its own height, and whose footer row is appended after them, so
 * both start outside the visible area. A drag is intercepted once it passes the touch slop and the
 * content (an AdapterView, else a ScrollView, else nothing) is already at its top or bottom edge,
 * and isRefreshViewScroll records the direction in mPullState. Every move then changes only the
 * header's top margin, which shifts the whole column: pulling down raises the margin toward 0, and
 * pulling up drives it below minus the header height to expose the footer. On release the margin
 * decides between refreshing and snapping back. While mHeaderState or mFooterState is REFRESHING
 * no new pull starts until the matching complete method is called.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrario.frbao.R;

/**
 * 下拉刷新、上拉加载容器。头部(下拉刷新)放在第一个子View之上，尾部(上拉加载)放在最后；
 * 内容View(AdapterView或ScrollView)滑到顶部后继续下拉出现头部，松开超过头部高度即刷新，
 * 回调 OnHeaderRefreshListener，刷新完成后由页面调用 onHeaderRefreshComplete 收起头部。
 * 尾部只在设置了 OnFooterRefreshListener 时可以拉出。
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * Values for mHeaderState and mFooterState; both fields start at 0, which matches none of
     * them, so the first partial pull still takes the pull-label branch.
     */
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;
    /**
     * Values for mPullState, which is set only by isRefreshViewScroll when a pull is accepted and
     * reset to PULL_NONE on every down and every release.
     */
    private static final int PULL_NONE = -1;
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;

    /**
     * Raw screen Y of the last handled event; raw coordinates are used because changing the header
     * margin moves the content under the finger, which would skew view-relative Y.
     */
    private int mLastMotionY;
    private View mHeaderView;
    private View mFooterView;
    private AdapterView<?> mAdapterView;
    private ScrollView mScrollView;
    /**
     * Natural heights from measureView, fixed once the rows are built; every margin threshold
     * below is derived from them.
     */
    private int mHeaderViewHeight;
    private int mFooterViewHeight;
    private ImageView mHeaderImageView;
    private ImageView mFooterImageView;
    private TextView mHeaderTextView;
    private TextView mFooterTextView;
    private TextView mHeaderUpdateTextView;
    private ProgressBar mHeaderProgressBar;
    private ProgressBar mFooterProgressBar;
    private int mHeaderState;
    private int mFooterState;
    private int mPullState = PULL_NONE;
    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;
    private OnFooterRefreshListener mOnFooterRefreshListener;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    /**
     * Read once per instance; a move must exceed it before a pull is accepted.
     */
    private final int mTouchSlop;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init();
    }

    public PullToRefreshView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Arrow flip used when a pull crosses its release threshold: it turns for 250 ms about the
        // icon's centre, and fill-after keeps the arrow turned until the reverse flip or
        // clearAnimation.
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(250);
        mFlipAnimation.setFillAfter(true);
        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(250);
        mReverseFlipAnimation.setFillAfter(true);
        // The header is added here, before any XML children exist, so it becomes child 0; the
        // footer waits for onFinishInflate so that it lands after them.
        addHeaderView();
    }

    /**
     * 头部和尾部由同样的控件组成：箭头、进度圈、提示文字(头部另有上次更新时间)
     */
    private LinearLayout buildRefreshView(boolean header) {
        Context context = getContext();
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        // 10 dp converted to pixels, e.g. 20 px at density 2, used as vertical padding and again
        // as the gap left of the text column.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.mipmap.arrow_under);
        // Hidden until the matching refreshing method shows it in place of the arrow.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(padding, 0, 0, 0);
        TextView text = new TextView(context);
        texts.addView(text);
        view.addView(arrow);
        view.addView(progressBar);
        view.addView(texts);
        // Only the header gets the second, initially hidden line that setLastUpdated fills; the
        // footer replaces the arrow image with the other one.
        if (header) {
            mHeaderImageView = arrow;
            mHeaderProgressBar = progressBar;
            mHeaderTextView = text;
            text.setText(R.string.pull_to_refresh_pull_label);
            mHeaderUpdateTextView = new TextView(context);
            mHeaderUpdateTextView.setVisibility(GONE);
            texts.addView(mHeaderUpdateTextView);
        } else {
            arrow.setImageResource(R.mipmap.arrow_on);
            mFooterImageView = arrow;
            mFooterProgressBar = progressBar;
            mFooterTextView = text;
            text.setText(R.string.pull_to_refresh_footer_pull_label);
        }
        return view;
    }

    private void addHeaderView() {
        mHeaderView = buildRefreshView(true);
        // Measured before any layout pass because the height is needed now to set the negative
        // margin.
        measureView(mHeaderView);
        mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
        // 头部在屏幕之上，负的上边距把整体内容往上拉
        params.topMargin = -(mHeaderViewHeight);
        addView(mHeaderView, params);
    }

    private void addFooterView() {
        mFooterView = buildRefreshView(false);
        measureView(mFooterView);
        mFooterViewHeight = mFooterView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight);
        // 尾部在最后，内容占满时它在屏幕之外
        addView(mFooterView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are added, so the footer ends up as the last child and the
        // scan below sees every inflated view.
        addFooterView();
        initContentAdapterView();
    }

    /**
     * 找到可滚动的内容View(AdapterView或ScrollView)
     */
    private void initContentAdapterView() {
        // If several children match, the last AdapterView and the last ScrollView are kept;
        // isRefreshViewScroll checks the AdapterView first, so the ScrollView is used only when
        // there is none.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                mAdapterView = (AdapterView<?>) view;
            }
            if (view instanceof ScrollView) {
                mScrollView = (ScrollView) view;
            }
        }
    }

    private void measureView(View child) {
        // UNSPECIFIED in both directions yields the row's natural size regardless of the parent's
        // size, which is all the height calculation needs.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // mLastMotionY is not advanced on moves here, so the first delta handled in onTouchEvent
        // covers the whole distance since the down, slop included.
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mPullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastMotionY;
                // isRefreshViewScroll also sets mPullState, so accepting the drag and fixing its
                // direction happen in the same call.
                if (Math.abs(deltaY) > mTouchSlop && isRefreshViewScroll(deltaY)) {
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
        // While either side is refreshing every event is consumed and ignored; isRefreshViewScroll
        // also refuses then, so no new pull can start.
        if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
            return true;
        }
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mPullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastMotionY;
                // 内容没有接住按下事件时，移动直接到这里，先判断是否开始拉动
                if (mPullState == PULL_NONE && !(Math.abs(deltaY) > mTouchSlop && isRefreshViewScroll(deltaY))) {
                    break;
                }
                // Before a pull is accepted mLastMotionY stays at the down position, so the slop
                // check above measures total travel rather than one step.
                if (mPullState == PULL_DOWN_STATE) {
                    headerPrepareToRefresh(deltaY);
                } else if (mPullState == PULL_UP_STATE) {
                    footerPrepareToRefresh(deltaY);
                }
                // Advanced only after a handled move, so each later delta is the step since the
                // previous event.
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // One margin drives both directions: with a 60 px header and a 50 px footer, a
                // pull-down refreshes at margin 0 or more and a pull-up loads at margin -110 or
                // less.
                int topMargin = getHeaderTopMargin();
                if (mPullState == PULL_DOWN_STATE) {
                    if (topMargin >= 0) {
                        // 拉过头部高度，开始刷新
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderViewHeight);
                    }
                } else if (mPullState == PULL_UP_STATE) {
                    if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderViewHeight);
                    }
                }
                // Cleared so the next gesture must pass the slop and edge checks again.
                mPullState = PULL_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 是否由本控件接管滑动：下拉时内容已在顶部，上拉时内容已在底部(且有尾部监听)
     */
    private boolean isRefreshViewScroll(int deltaY) {
        // Refusing here leaves the content scrolling normally during a refresh.
        if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
            return false;
        }
        if (mAdapterView != null) {
            if (deltaY > 0) {
                // A direction without a listener is never taken over, so the footer can be pulled
                // out only after setOnFooterRefreshListener.
                if (mOnHeaderRefreshListener == null) {
                    return false;
                }
                View child = mAdapterView.getChildAt(0);
                // No child rows means an empty list, which counts as being at the top.
                if (child == null) {
                    mPullState = PULL_DOWN_STATE;
                    return true;
                }
                // At the top means the first adapter item is showing and its top edge has not
                // moved above the list's top padding.
                if (mAdapterView.getFirstVisiblePosition() == 0 && child.getTop() >= mAdapterView.getPaddingTop()) {
                    mPullState = PULL_DOWN_STATE;
                    return true;
                }
            } else if (deltaY < 0) {
                if (mOnFooterRefreshListener == null) {
                    return false;
                }
                // The last child is the last visible row; when there are no rows the pull-up is
                // refused.
                View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
                if (lastChild == null) {
                    return false;
                }
                // The last row's bottom is compared with this layout's height, and the last
                // visible position must be the adapter's final item.
                if (lastChild.getBottom() <= getHeight()
                        && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1) {
                    mPullState = PULL_UP_STATE;
                    return true;
                }
            }
        } else if (mScrollView != null) {
            // The ScrollView is at the top when scrollY is 0, and at the bottom when its first
            // child's measured height fits within this layout's height plus scrollY, e.g. child
            // 1500 px, height 1000 px, scrollY 500.
            View child = mScrollView.getChildAt(0);
            if (deltaY > 0 && mScrollView.getScrollY() == 0 && mOnHeaderRefreshListener != null) {
                mPullState = PULL_DOWN_STATE;
                return true;
            } else if (deltaY < 0 && child != null && mOnFooterRefreshListener != null
                    && child.getMeasuredHeight() <= getHeight() + mScrollView.getScrollY()) {
                mPullState = PULL_UP_STATE;
                return true;
            }
        } else if (deltaY > 0 && mOnHeaderRefreshListener != null) {
            // 没有可滚动的内容时整块下拉即可刷新
            mPullState = PULL_DOWN_STATE;
            return true;
        }
        return false;
    }

    private void headerPrepareToRefresh(int deltaY) {
        // The margin moves first; the label and arrow change only on crossing a threshold, and the
        // state checks keep the flip from restarting on every move.
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // Margin 0 or more means the header is fully shown, so a release here would refresh.
        if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
            mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
            mHeaderImageView.clearAnimation();
            mHeaderImageView.startAnimation(mFlipAnimation);
            mHeaderState = RELEASE_TO_REFRESH;
        } else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight && mHeaderState != PULL_TO_REFRESH) {
            mHeaderImageView.clearAnimation();
            // The reverse flip runs only when coming back from the release state; from the initial
            // or completed state the arrow carries no rotation.
            if (mHeaderState == RELEASE_TO_REFRESH) {
                mHeaderImageView.startAnimation(mReverseFlipAnimation);
            }
            mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
            mHeaderState = PULL_TO_REFRESH;
        }
    }

    private void footerPrepareToRefresh(int deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // The footer threshold uses the magnitude of the header margin: the header's height plus
        // the footer's height must be above the top, e.g. 60 + 50 = 110 px.
        if (Math.abs(newTopMargin) >= (mHeaderViewHeight + mFooterViewHeight) && mFooterState != RELEASE_TO_REFRESH) {
            mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
            mFooterImageView.clearAnimation();
            mFooterImageView.startAnimation(mFlipAnimation);
            mFooterState = RELEASE_TO_REFRESH;
        } else if (Math.abs(newTopMargin) < (mHeaderViewHeight + mFooterViewHeight) && mFooterState != PULL_TO_REFRESH) {
            mFooterImageView.clearAnimation();
            if (mFooterState == RELEASE_TO_REFRESH) {
                mFooterImageView.startAnimation(mReverseFlipAnimation);
            }
            mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
            mFooterState = PULL_TO_REFRESH;
        }
    }

    /**
     * 手指移动的距离按0.3的阻尼改变头部的上边距
     */
    private int changingHeaderViewTopMargin(int deltaY) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        // Damping example: a 100 px move changes the margin by 30 px; the float is truncated
        // toward zero when stored, and because mLastMotionY is reset each move the dropped
        // fraction is not carried over.
        float newTopMargin = params.topMargin + deltaY * 0.3f;
        // 上拉时不能把头部拉回到屏幕内，下拉时不能把尾部拉进屏幕
        if (deltaY > 0 && mPullState == PULL_UP_STATE && Math.abs(params.topMargin) <= mHeaderViewHeight) {
            return params.topMargin;
        }
        // During a pull-down, an upward move is ignored once the margin's magnitude reaches the
        // header height.
        if (deltaY < 0 && mPullState == PULL_DOWN_STATE && Math.abs(params.topMargin) >= mHeaderViewHeight) {
            return params.topMargin;
        }
        params.topMargin = (int) newTopMargin;
        mHeaderView.setLayoutParams(params);
        invalidate();
        return params.topMargin;
    }

    /**
     * 进入头部刷新状态并回调监听(也可由页面直接调用)
     */
    public void headerRefreshing() {
        // The state is set before the listener runs, so touch handling and new pulls stay blocked
        // until onHeaderRefreshComplete.
        mHeaderState = REFRESHING;
        // Margin 0 holds the whole header in view for the duration of the refresh.
        setHeaderTopMargin(0);
        mHeaderImageView.setVisibility(View.GONE);
        mHeaderImageView.clearAnimation();
        // The drawable is removed here, which is why onHeaderRefreshComplete sets the arrow image
        // again.
        mHeaderImageView.setImageDrawable(null);
        mHeaderProgressBar.setVisibility(View.VISIBLE);
        mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
        if (mOnHeaderRefreshListener != null) {
            // The callback runs synchronously; when started by a drag it runs inside ACTION_UP
            // handling.
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    /**
     * 进入尾部加载状态并回调监听
     */
    private void footerRefreshing() {
        mFooterState = REFRESHING;
        // Shifting the column up by header plus footer height keeps the footer in view while
        // loading, the same value as the release threshold.
        int top = mHeaderViewHeight + mFooterViewHeight;
        setHeaderTopMargin(-top);
        mFooterImageView.setVisibility(View.GONE);
        mFooterImageView.clearAnimation();
        mFooterImageView.setImageDrawable(null);
        mFooterProgressBar.setVisibility(View.VISIBLE);
        mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        // Setting the params again requests the layout that moves the column; the header is the
        // only child whose margin changes.
        mHeaderView.setLayoutParams(params);
        invalidate();
    }

    /**
     * 头部刷新完成，收起头部
     */
    public void onHeaderRefreshComplete() {
        // Returns the header to its hidden position and restores what headerRefreshing removed:
        // the arrow's image and visibility and the pull label.
        setHeaderTopMargin(-mHeaderViewHeight);
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.mipmap.arrow_under);
        mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
        mHeaderProgressBar.setVisibility(View.GONE);
        // Back to PULL_TO_REFRESH, so the next partial pull neither resets the label nor plays the
        // reverse flip.
        mHeaderState = PULL_TO_REFRESH;
    }

    /**
     * 头部刷新完成，并显示上次更新时间
     */
    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        // The time line is updated before collapsing so that it is ready the next time the header
        // shows.
        setLastUpdated(lastUpdated);
        onHeaderRefreshComplete();
    }

    /**
     * 尾部加载完成，收起尾部
     */
    public void onFooterRefreshComplete() {
        // Undoes the footer shift by returning the header margin to its hidden value.
        setHeaderTopMargin(-mHeaderViewHeight);
        mFooterImageView.setVisibility(View.VISIBLE);
        mFooterImageView.setImageResource(R.mipmap.arrow_on);
        mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
        mFooterProgressBar.setVisibility(View.GONE);
        mFooterState = PULL_TO_REFRESH;
    }

    /**
     * 设置头部的上次更新时间，为空时隐藏
     */
    public void setLastUpdated(CharSequence lastUpdated) {
        // Null and empty text both hide the line; otherwise the value is inserted into the
        // formatted resource string.
        if (lastUpdated != null && lastUpdated.length() > 0) {
            mHeaderUpdateTextView.setVisibility(View.VISIBLE);
            mHeaderUpdateTextView.setText(getResources().getString(R.string.pull_to_refresh_updated_at, lastUpdated));
        } else {
            mHeaderUpdateTextView.setVisibility(View.GONE);
        }
    }

    private int getHeaderTopMargin() {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        return params.topMargin;
    }

    /**
     * Without a header listener isRefreshViewScroll never accepts a pull-down.
     */
    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    /**
     * 上拉加载的监听
     */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * 下拉刷新的监听
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }
}
