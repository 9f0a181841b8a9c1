/*
 * String-only notice; with the two-argument constructor getExtraText returns null. Every
 * registered page receives it, so receivers match on the tag before reading text.
 */
package com.zenrario.frbao.bean;

/**
 * 带内容的通知：tag区分通知，text为内容（如选中的位置、密码、地址），extraText为附加内容。
 */
public class NoticeInfoEvent extends BaseResponse {

    private String tag;

    private String text;

    private String extraText;

    public NoticeInfoEvent(String tag, String text) {
        this.tag = tag;
        this.text = text;
    }

    public NoticeInfoEvent(String tag, String text, String extraText) {
        this.tag = tag;
        this.text = text;
        this.extraText = extraText;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getExtraText() {
        return extraText;
    }
}
