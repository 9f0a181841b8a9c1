/*
 * A vertical LinearLayout that builds two TextViews in code: the content, capped at two lines, and
 * a right-aligned toggle label below it. Clicking either view flips isExpand, which lifts or
 * restores the line cap and swaps the label text. setContent always returns the view to the
 * collapsed state.
 */
package com.zenrario.frbao.view.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrario.frbao.R;

/**
 * 可展开的说明文字：收起时只显示前几行，点击"展开"显示全文，再点"收起"恢复
 */
public class ExpandTextView extends LinearLayout implements View.OnClickListener {

	/**
	 * 收起时显示的行数
	 */
	private static final int COLLAPSED_LINES = 2;

	private TextView tvContent;
	private TextView tvExpand;
	/**
	 * True while the full text is shown; it must stay in step with the content's max lines and the
	 * label text.
	 */
	private boolean isExpand = false;

	public ExpandTextView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		tvContent = new TextView(context);
		tvContent.setTextColor(getResources().getColor(R.color.register_text));
		tvContent.setMaxLines(COLLAPSED_LINES);
		addView(tvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tvExpand = new TextView(context);
		tvExpand.setGravity(Gravity.RIGHT);
		tvExpand.setTextColor(getResources().getColor(R.color.register_success_redText));
		tvExpand.setText(R.string.money_expand_open);
		addView(tvExpand, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Both views toggle, so tapping the text itself also expands or collapses it.
		tvContent.setOnClickListener(this);
		tvExpand.setOnClickListener(this);
	}

	/**
	 * 设置显示的内容，初始为收起状态
	 */
	public void setContent(String content) {
		tvContent.setText(content);
		// Resetting here means new content always starts collapsed, even if the previous content
		// was expanded.
		isExpand = false;
		tvContent.setMaxLines(COLLAPSED_LINES);
		tvExpand.setText(R.string.money_expand_open);
	}

	@Override
	public void onClick(View v) {
		isExpand = !isExpand;
		// Integer.MAX_VALUE removes the line limit; the label is shown whatever the text length,
		// since nothing checks the line count.
		tvContent.setMaxLines(isExpand ? Integer.MAX_VALUE : COLLAPSED_LINES);
		tvExpand.setText(isExpand ? R.string.money_expand_close : R.string.money_expand_open);
	}
}
