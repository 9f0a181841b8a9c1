/*
 * A sign-in result dialog kept as one shared instance per Context. getInstance builds it for a
 * context, and callers then chain withEffect and setCustomView to pick the entrance animation and
 * fill the icon, title and message. Showing the dialog triggers onShow, which plays the effect on
 * the main layout. The OK text only dismisses, so later calls with the same context get back this
 * same dialog with its last content.
 */
package com.zenrario.frbao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrario.frbao.R;

/**
 * 首页签到结果对话框：带出现动画。
 * setCustomView的tag: 0 签到成功（显示获得的积分），1 签到失败，2 今日已签到。
 */
public class NiftyDialogBuilder extends Dialog implements DialogInterface.OnShowListener {

    /**
     * Static, so it outlives any one screen; it is replaced whenever getInstance receives a
     * different Context.
     */
    private static NiftyDialogBuilder instance;

    /**
     * The Context the current instance was built with, compared by reference to decide whether to
     * reuse it.
     */
    private static Context tmpContext;

    /**
     * Null until withEffect is called; while it is null the dialog appears with no animation.
     */
    private Effectstype type;

    private LinearLayout llMain;

    private ImageView ivIcon;

    private TextView tvTitle;

    private TextView tvMessage;

    public NiftyDialogBuilder(Context context) {
        // requestWindowFeature must come before setContentView, because the platform rejects
        // window feature requests once content has been added.
        super(context, R.style.home_sign_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign_in);
        llMain = (LinearLayout) findViewById(R.id.nifty_dialog_main_ll);
        ivIcon = (ImageView) findViewById(R.id.nifty_dialog_icon_iv);
        tvTitle = (TextView) findViewById(R.id.nifty_dialog_title_tv);
        tvMessage = (TextView) findViewById(R.id.nifty_dialog_message_tv);
        TextView tvOk = (TextView) findViewById(R.id.nifty_dialog_ok_tv);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The dialog listens to its own show event so the animation starts only once the window is
        // displayed.
        setOnShowListener(this);
    }

    /**
     * 同一页面共用一个对话框
     */
    public static NiftyDialogBuilder getInstance(Context context) {
        // The comparison is by reference: the same Activity gets the same dialog back, and any
        // other Context gets a fresh one in place of the old.
        if (instance == null || tmpContext != context) {
            instance = new NiftyDialogBuilder(context);
            tmpContext = context;
        }
        return instance;
    }

    public NiftyDialogBuilder withEffect(Effectstype type) {
        this.type = type;
        return this;
    }

    /**
     * @param score 获得的积分
     * @param tag   0 签到成功，1 签到失败，2 已签到
     */
    public NiftyDialogBuilder setCustomView(Context context, String score, int tag) {
        switch (tag) {
            case 0:
                ivIcon.setImageResource(R.mipmap.sign_dialog_success);
                tvTitle.setText(context.getResources().getString(R.string.sign_dialog_success_title));
                // The score string is passed as a format argument into the success message
                // resource.
                tvMessage.setText(context.getResources().getString(R.string.sign_dialog_success_message, score));
                break;
            // Tag 2 reuses the success icon with the already-signed texts; every tag other than 0
            // and 2, not only 1, falls to the fail branch.
            case 2:
                ivIcon.setImageResource(R.mipmap.sign_dialog_success);
                tvTitle.setText(context.getResources().getString(R.string.sign_dialog_signed_title));
                tvMessage.setText(context.getResources().getString(R.string.sign_dialog_signed_message));
                break;
            default:
                ivIcon.setImageResource(R.mipmap.sign_dialog_fail);
                tvTitle.setText(context.getResources().getString(R.string.sign_dialog_fail_title));
                tvMessage.setText(context.getResources().getString(R.string.sign_dialog_fail_message));
                break;
        }
        return this;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // With no effect chosen, the dialog simply appears.
        if (type != null) {
            type.start(llMain);
        }
    }
}
