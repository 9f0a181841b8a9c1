/*
 * Tagged notice on the bus with three constructors; fields a constructor does not take keep their
 * defaults, so getText returns null and getPosition returns 0 unless the matching constructor set
 * them.
 */
package com.zenrario.frbao.bean;

/**
 * 页面之间的通知：tag区分通知，可带一段文字或一个位置。
 */
public class NoticeEvent extends BaseResponse {

    private String tag;

    private String text;

    private int position;

    public NoticeEvent(String tag) {
        this.tag = tag;
    }

    public NoticeEvent(String tag, String text) {
        this.tag = tag;
        this.text = text;
    }

    public NoticeEvent(String tag, int position) {
        this.tag = tag;
        this.position = position;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public int getPosition() {
        return position;
    }
}
