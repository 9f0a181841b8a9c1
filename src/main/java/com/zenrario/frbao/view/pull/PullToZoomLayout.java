/*
 * A vertical LinearLayout that takes a downward drag away from its children. onInterceptTouchEvent
 * claims the gesture once the finger has moved down past the touch slop. After that, onTouchEvent
 * stretches the first child by half the pull and reports the pull to IMove. On release or cancel,
 * and only if a pull was under way, the header returns to its wrapped height and IHandUp gets the
 * final distance. downY, distance and isPulling are shared between the two handlers.
 */
package com.zenrario.frbao.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉放大布局：在顶部下拉时第一个子控件（头部）随手指拉伸，松手后恢复；
 * 拉动距离通过IMove回调，松手通过IHandUp回调（调用方据此决定是否刷新）
 */
public class PullToZoomLayout extends LinearLayout {

    /**
     * 拉动中
     */
    public interface IMove {
        void moveDistance(boolean isDown, int distance);
    }

    /**
     * 松手
     */
    public interface IHandUp {
        void leaveHand(boolean isCancel, int distance);
    }

    private IMove iMove;
    private IHandUp iHandUp;
    private float downY;
    /**
     * Signed finger travel from downY in pixels, positive downward; it is reset to 0 after each
     * release.
     */
    private int distance;
    private boolean isPulling;
    /**
     * -1 until the first zoom, then the header height measured at that moment, used as the base
     * for every later stretch.
     */
    private int headerHeight = -1;
    /**
     * Minimum travel in pixels before a movement counts as a drag.
     */
    private final int touchSlop;

    public PullToZoomLayout(Context context) {
        this(context, null);
    }

    public PullToZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIMove(IMove iMove) {
        this.iMove = iMove;
    }

    public void setIIHandUp(IHandUp iHandUp) {
        this.iHandUp = iHandUp;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                isPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward travel is compared, so an upward drag is never intercepted and
                // stays with the children.
                if (event.getY() - downY > touchSlop) {
                    isPulling = true;
                    // Returning true sends the rest of the gesture to onTouchEvent, and the child
                    // that had it receives a cancel.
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
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Claiming ACTION_DOWN keeps the gesture here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                isPulling = true;
                // distance is measured from the original down point, including the slop already
                // passed; a finger 120 px below downY stretches the header by 60 px.
                distance = (int) (event.getY() - downY);
                zoomHeader(Math.max(distance, 0) / 2);
                if (iMove != null) {
                    // Direction and size are reported separately, so pulling back above the start
                    // gives isDown false with a positive distance.
                    iMove.moveDistance(distance > 0, Math.abs(distance));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isPulling) {
                    // An extra of 0 sets the height back to WRAP_CONTENT rather than to the stored
                    // height.
                    zoomHeader(0);
                    if (iHandUp != null) {
                        // isCancel lets the caller tell a cancelled gesture from a real release.
                        iHandUp.leaveHand(event.getAction() == MotionEvent.ACTION_CANCEL, Math.abs(distance));
                    }
                }
                isPulling = false;
                distance = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 头部在原高度上增加extra
     */
    private void zoomHeader(int extra) {
        // With no children there is nothing to stretch.
        if (getChildCount() == 0) {
            return;
        }
        View header = getChildAt(0);
        // The height is measured only once, so later stretches always start from that first value.
        if (headerHeight < 0) {
            headerHeight = header.getHeight();
        }
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.height = extra == 0 ? LayoutParams.WRAP_CONTENT : headerHeight + extra;
        header.setLayoutParams(params);
    }
}
