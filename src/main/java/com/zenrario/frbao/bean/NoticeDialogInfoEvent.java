/*
 * Lets a dialog hand its outcome to a page: the first constructor carries typed text, the second
 * the province and city wheels with the confirm and cancel views. Only the fields of the
 * constructor used are set and the rest stay null, so a receiver must check the tag before using
 * the getters.
 */
package com.zenrario.frbao.bean;

import android.app.Dialog;
import android.widget.TextView;

import com.zenrario.frbao.view.wheel.WheelView;

/**
 * 弹框发出的通知：带上弹框本身（由收到的页面关闭）、输入的内容，选择城市的弹框还带上省市滚轮和按钮。
 */
public class NoticeDialogInfoEvent extends BaseResponse {

    private String tag;

    private String text;

    /**
     * The dialog itself travels with the event so the receiving page can dismiss it once the event
     * is handled.
     */
    private Dialog mDialog;

    private WheelView mViewProvince;

    private WheelView mViewCity;

    private TextView tvComfirm;

    private TextView tvCancel;

    public NoticeDialogInfoEvent(String tag, String text, Dialog mDialog) {
        this.tag = tag;
        this.text = text;
        this.mDialog = mDialog;
    }

    /**
     * Leaves text null; the receiver reads the selection from the two wheels instead.
     */
    public NoticeDialogInfoEvent(String tag, Dialog mDialog, WheelView mViewProvince, WheelView mViewCity,
            TextView tvComfirm, TextView tvCancel) {
        this.tag = tag;
        this.mDialog = mDialog;
        this.mViewProvince = mViewProvince;
        this.mViewCity = mViewCity;
        this.tvComfirm = tvComfirm;
        this.tvCancel = tvCancel;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public Dialog getmDialog() {
        return mDialog;
    }

    public WheelView getmViewProvince() {
        return mViewProvince;
    }

    public WheelView getmViewCity() {
        return mViewCity;
    }

    public TextView getTvComfirm() {
        return tvComfirm;
    }

    public TextView getTvCancel() {
        return tvCancel;
    }
}
