/*
 * Wraps Toast.makeText so a short toast shows only when the given context's class name equals
 * BaseApplication.currentActivity; showError shows the net_error string through that same gate.
 */
package com.zenrario.frbao.tools;

import android.content.Context;
import android.widget.Toast;

import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.R;

public final class ToastUtil {

    public static void makeText(Context context, String string) {
        if(BaseApplication.currentActivity.equals(context.getClass().getName()))
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context) {
        makeText(context, context.getString(R.string.net_error));
    }
}
