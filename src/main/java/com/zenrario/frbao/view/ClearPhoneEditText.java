/*
 * Adds only an isRun flag, starting false, with a getter and setter to ClearEditText; the
 * constructors pass straight to the parent, and the class itself never acts on the flag.
 */
package com.zenrario.frbao.view;

import android.content.Context;
import android.util.AttributeSet;

public class ClearPhoneEditText extends ClearEditText {
	
	private boolean isRun=false;

	public ClearPhoneEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ClearPhoneEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClearPhoneEditText(Context context) {
		super(context);
	}

	public boolean isRun() {
		return isRun;
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}
	

}
