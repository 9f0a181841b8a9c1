/*
 * Takes over a downward drag once it passes the touch slop and no visible child can scroll up,
 * then shifts every child down by half the drag distance and reports the full distance through
 * IMove. On release or cancel the children jump back to offset 0 and IHandUp is told whether a
 * pull happened. Y values are relative to this layout, which itself never moves; only its children
 * are translated, so the coordinates stay stable during the drag.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉显示更多的刷新布局：内容已在顶部时向下拉，内容随手指下移，
 * 通过IMove报告拉动距离，松手时通过IHandUp通知并回弹。
 */
public class PullToShowMoreRefreshView extends LinearLayout {

	/**
	 * 拉动距离监听
	 */
	public interface IMove {
		/**
		 * @param isDown   是否向下拉
		 * @param distance 下拉的距离(像素)
		 */
		void moveDistance(boolean isDown, int distance);
	}

	/**
	 * 松手监听
	 */
	public interface IHandUp {
		/**
		 * @param isCancel 没有拉动或手势被取消时为true
		 */
		void leaveHand(boolean isCancel);
	}

	private IMove iMove;
	private IHandUp iHandUp;
	private int touchSlop;
	private float downY;
	private float lastY;
	private boolean isPulling = false;
	/**
	 * Distance below the down point in pixels, never negative.
	 */
	private int pullDistance = 0;

	public PullToShowMoreRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToShowMoreRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setIMove(IMove iMove) {
		this.iMove = iMove;
	}

	public void setIIHandUp(IHandUp iHandUp) {
		this.iHandUp = iHandUp;
	}

	/**
	 * 内容是否已滚动到顶部
	 */
	private boolean isContentOnTop() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// canScrollVertically(-1) is true while a child can still scroll toward its top;
			// hidden children are skipped, and no children counts as at the top.
			if (child.getVisibility() == View.VISIBLE && child.canScrollVertically(-1)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				lastY = downY;
				isPulling = false;
				pullDistance = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// Measured from the down point, so the slop applies to total travel; upward drags
				// are never intercepted.
				if (ev.getY() - downY > touchSlop && isContentOnTop()) {
					isPulling = true;
					lastY = ev.getY();
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				lastY = downY;
				// Returning true on down keeps the rest of the gesture coming here when no child
				// handles the touch.
				return true;
			case MotionEvent.ACTION_MOVE:
				float y = ev.getY();
				// Direction compares with the previous move only, while the distance is from the
				// down point; e.g. a drag to 120 px and then back to 100 px reports (false, 100)
				// and shifts the children by 50.
				boolean isDown = y >= lastY;
				lastY = y;
				pullDistance = (int) Math.max(0, y - downY);
				isPulling = pullDistance > 0;
				// 内容跟随手指移动一半的距离
				moveContent(pullDistance / 2);
				if (iMove != null) {
					iMove.moveDistance(isDown, pullDistance);
				}
				return true;
			case MotionEvent.ACTION_UP:
				// A release with no net downward travel reports isCancel as true.
				handUp(!isPulling);
				return true;
			case MotionEvent.ACTION_CANCEL:
				handUp(true);
				return true;
		}
		return super.onTouchEvent(ev);
	}

	private void handUp(boolean isCancel) {
		// The offset returns to 0 at once, with no animation.
		moveContent(0);
		isPulling = false;
		pullDistance = 0;
		if (iHandUp != null) {
			iHandUp.leaveHand(isCancel);
		}
	}

	private void moveContent(int offset) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationY(offset);
		}
	}
}
