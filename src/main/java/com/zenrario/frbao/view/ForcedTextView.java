/*
 * A single-line marquee TextView that always reports itself as focused, which a marquee needs in
 * order to scroll. The text therefore keeps scrolling without the view taking real focus, and the
 * repeat limit of -1 repeats it forever.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终获得焦点的跑马灯TextView，用于滚动显示公告
 */
public class ForcedTextView extends TextView {

	public ForcedTextView(Context context) {
		super(context);
		init();
	}

	public ForcedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ForcedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
