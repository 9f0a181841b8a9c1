/*
 * Listens to every global layout pass of the activity's content child. When the visible window
 * frame ends more than a quarter of the root height above the bottom, it sets the child's height
 * to that visible bottom so inputs stay above the soft keyboard; otherwise it restores
 * MATCH_PARENT. assistActivity should run once, after setContentView has added the child.
 */
package com.zenrario.frbao.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出时把页面内容的高度缩到键盘以上，使输入框不被键盘挡住(全屏/沉浸式状态栏下adjustResize不起作用)
 */
public class KeyBoardToUiUp {

	private View mChildOfContent;
	/**
	 * Visible bottom at the last resize. It starts at 0, so the first layout pass is always
	 * evaluated.
	 */
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;

	public static void assistActivity(Activity activity) {
		new KeyBoardToUiUp(activity);
	}

	private KeyBoardToUiUp(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
	}

	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {
			// Root height includes the area behind the keyboard. Example: root 1920 and visible
			// bottom 1100 give a difference of 820, above 480, so the height becomes 1100. A
			// bottom of 1850 gives 70, which counts as no keyboard.
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				// 键盘弹出
				frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
			} else {
				// 键盘收起
				frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
			}
			mChildOfContent.requestLayout();
			// Remembering the bottom stops the relayout triggered above from resizing again.
			usableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		return r.bottom;
	}
}
