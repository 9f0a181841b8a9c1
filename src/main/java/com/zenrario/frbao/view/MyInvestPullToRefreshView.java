/*
 * Adds nothing to PullToShowMoreRefreshView: both constructors only forward, so all pull and
 * release behaviour is the parent's.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 我的投资、体验金列表的下拉刷新布局，拉动与松手的监听(IMove、IHandUp)同PullToShowMoreRefreshView。
 */
public class MyInvestPullToRefreshView extends PullToShowMoreRefreshView {

	public MyInvestPullToRefreshView(Context context) {
		super(context);
	}

	public MyInvestPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
