/*
 * Serializable holder for one home-page carousel slide, with the same image, title and link fields
 * as the splash advertisement but a text instruction in place of an event type. All fields are
 * null until a setter or deserializer fills them, and nothing here validates them.
 */
package com.zenrario.frbao.bean.home;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class IndexImageData implements Serializable {

    /**
     * 图片地址
     */
    private String imgUrl;

    /**
     * 标题
     */
    private String title;

    /**
     * 点击打开的页面地址
     */
    private String webUrl;

    /**
     * 页面说明
     */
    private String instruction;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }
}
