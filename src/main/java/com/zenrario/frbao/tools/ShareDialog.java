/*
 * Builds and shows a bottom-anchored share sheet whose rows each send the same title, text,
 * bundled icon and target URL through the Umeng ShareAction API to one platform, or copy the URL
 * to the clipboard. shareDialog gets the sheet from initDialog, picks a share callback, shows the
 * dialog and then attaches one click listener per row. Every listener closes over the same dialog,
 * callback, image and arguments. The WEIXIN, WEIXIN_CIRCLE, QQ and QZONE rows check for an
 * installed client first, the ALIPAY row instead catches exceptions, and the SINA row shares with
 * no check.
 */
package com.zenrario.frbao.tools;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zenrario.frbao.R;

public class ShareDialog {
    public static void shareDialog(final Activity activity, final String title, final String text, final String url, UMShareListener mmUMShareListener) {
        final UMShareAPI mShareAPI = UMShareAPI.get(activity);
        // The share image is always the bundled share_icon resource; no caller-supplied image is
        // used.
        final UMImage image = new UMImage(activity, R.mipmap.share_icon);
        // The row lookups below need dialog_share to define these ids, because each result is used
        // without a null check.
        final Dialog dialog = initDialog(activity, R.layout.dialog_share);
        LinearLayout friend_circle_ll = (LinearLayout) dialog.findViewById(R.id.friend_circle_ll);
        LinearLayout wechat_ll = (LinearLayout) dialog.findViewById(R.id.wechat_ll);
        LinearLayout sina_ll = (LinearLayout) dialog.findViewById(R.id.sina_ll);
        LinearLayout qq_ll = (LinearLayout) dialog.findViewById(R.id.qq_ll);
        LinearLayout qq_zone_ll = (LinearLayout) dialog.findViewById(R.id.qq_zone_ll);
        LinearLayout zfb_ll = (LinearLayout) dialog.findViewById(R.id.zfb_ll);
        LinearLayout copy_ll = (LinearLayout) dialog.findViewById(R.id.copy_ll);
        TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);

        final UMShareListener mUMShareListener;
        // The default callback dismisses the sheet on success or cancel; its onError is empty, so
        // after a failed share the sheet stays open for another try.
        if (mmUMShareListener == null) {
            mUMShareListener = new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    dialog.dismiss();
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    dialog.dismiss();
                }
            };
        } else {
            // A caller-supplied listener replaces the default entirely, so the sheet then stays
            // open after sharing unless that listener dismisses it or the user taps cancel, copy
            // or back.
            mUMShareListener = mmUMShareListener;
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        // Taps outside the sheet do not close it, but the dialog stays cancelable, so the back key
        // still does.
        dialog.setCanceledOnTouchOutside(false);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        copy_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only the URL, not the title or text; the confirmation goes through
                // ToastUtil, so it appears only when this activity is the one recorded as current.
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(url);
                ToastUtil.makeText(activity, activity.getString(R.string.person_copy_success));
                dialog.dismiss();
            }
        });

        friend_circle_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the client is missing, only a toast is shown and the sheet stays open.
                if (mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(mUMShareListener).withTitle(title)
                            .withText(text).withMedia(image).withTargetUrl(url).share();
                } else {
                    ToastUtil.makeText(activity, "未安装微信");
                }
            }
        });

        wechat_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(mUMShareListener).withTitle(title)
                            .withText(text).withMedia(image).withTargetUrl(url).share();
                } else {
                    ToastUtil.makeText(activity, "未安装微信");
                }
            }
        });

        sina_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No install check here, so the Umeng SDK's own handling decides what happens when
                // the client is absent.
                new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(mUMShareListener).withTitle(title)
                        .withText(text).withMedia(image).withTargetUrl(url).share();
            }
        });

        qq_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the WEIXIN rows; the QZONE row below shows the same
                // missing-client toast as this one.
                if (mShareAPI.isInstall(activity, SHARE_MEDIA.QQ)) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(mUMShareListener).withTitle(title)
                            .withText(text).withMedia(image).withTargetUrl(url).share();
                } else {
                    ToastUtil.makeText(activity, "未安装QQ");
                }
            }
        });

        qq_zone_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareAPI.isInstall(activity, SHARE_MEDIA.QZONE)) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(mUMShareListener).withTitle(title)
                            .withText(text).withMedia(image).withTargetUrl(url).share();
                } else {
                    ToastUtil.makeText(activity, "未安装QQ");
                }
            }
        });


        zfb_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown while building or sending this share is reported as a
                // missing client, whatever its real cause.
                try {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.ALIPAY).setCallback(mUMShareListener).withTitle(title)
                            .withText(text).withMedia(image).withTargetUrl(url).share();
                } catch (Exception e) {
                    ToastUtil.makeText(activity, "未安装支付宝");
                }
            }
        });
    }

    /**
     * 底部弹出窗口
     */
    private static Dialog initDialog(Context context, int layout) {
        // Uses the from_bottom_dialog theme, then writes width, height and gravity straight into
        // the window's attribute object to get a full-width, content-height sheet pinned to the
        // bottom, with dialog_style as its show and hide animation.
        final Dialog oneButtonDialog = new Dialog(context, R.style.from_bottom_dialog);

        oneButtonDialog.setContentView(layout);
        oneButtonDialog.getWindow().getAttributes().width = ActionBar.LayoutParams.MATCH_PARENT;
        oneButtonDialog.getWindow().getAttributes().height = ActionBar.LayoutParams.WRAP_CONTENT;
        oneButtonDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        oneButtonDialog.getWindow().setWindowAnimations(R.style.dialog_style); //设置dialog弹出时的动画效果
        return oneButtonDialog;
    }
}
