/*
 * Keeps at most one loading dialog on screen by holding it in a singleton. loading always
 * dismisses the previous dialog before building a new one. dismissDialog drops the reference, so
 * neither the dialog nor its Activity stays held.
 */
package com.zenrario.frbao.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.zenrario.frbao.R;

/**
 * 网络请求时的加载框，同一时间只显示一个
 */
public class NetLoadingDialog {

    private static final NetLoadingDialog INSTANCE = new NetLoadingDialog();

    private Dialog dialog;

    public static NetLoadingDialog getInstance() {
        return INSTANCE;
    }

    /**
     * 显示加载框（页面已关闭时不显示）
     */
    public void loading(Context context) {
        // Dismissing first keeps the one-dialog rule even when loading is called twice without a
        // dismiss.
        dismissDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A Dialog needs a window token, so context should be an Activity; a finishing Activity is
        // turned away above.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.net_loading_dialog);
        // Back may cancel the dialog but a touch outside may not. A dialog cancelled with back
        // stays referenced until the next loading or dismissDialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 关闭加载框
     */
    public void dismissDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // 页面已销毁
                CMLog.e("NetLoadingDialog", e.getMessage());
            }
            // Cleared even when dismiss threw, so a dialog whose window is gone is never tried
            // again.
            dialog = null;
        }
    }

    /**
     * 加载框是否正在显示
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
