/*
 * Adds no behaviour to ClearEditText: each constructor only forwards its arguments, so the clear
 * icon and its focus and touch handling all come from the parent.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 银行卡号输入框(带清除按钮)，卡号的分组空格由页面的TextWatcher加入
 */
public class CardClearEditText extends ClearEditText {

	public CardClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CardClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardClearEditText(Context context) {
		super(context);
	}
}
