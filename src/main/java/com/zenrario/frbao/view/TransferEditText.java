/*
 * An EditText that raises one callback for two signals: the keyboard's Done or Next action and the
 * loss of focus both go through imputComplete, which calls the single registered listener if one
 * is set.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 转让折价输入框：输入完成(软键盘完成键或失去焦点)时通知OnImputCompleteListener
 */
public class TransferEditText extends EditText {

	/**
	 * 输入完成监听
	 */
	public interface OnImputCompleteListener {
		void onImputComplete();
	}

	private OnImputCompleteListener onImputCompleteListener;

	public TransferEditText(Context context) {
		super(context);
		init();
	}

	public TransferEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TransferEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					imputComplete();
				}
				// Returning false leaves the action unconsumed, so the default handling still
				// runs: Next still moves focus and Done still closes the keyboard.
				return false;
			}
		});
	}

	public void setOnImputCompleteListener(OnImputCompleteListener listener) {
		this.onImputCompleteListener = listener;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// super runs first so the framework's focus handling stays intact; only losing focus
		// counts as completion, and gaining it does nothing.
		if (!focused) {
			imputComplete();
		}
	}

	private void imputComplete() {
		// With no listener set, completion is ignored; a new listener replaces the previous one.
		if (onImputCompleteListener != null) {
			onImputCompleteListener.onImputComplete();
		}
	}
}
