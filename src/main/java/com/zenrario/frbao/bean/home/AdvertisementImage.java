/*
 * Serializable holder for one splash-screen advertisement, so it can go into an Intent or be
 * saved; all four fields are strings, null until set, and the class has no behaviour.
 */
package com.zenrario.frbao.bean.home;

import java.io.Serializable;

/**
 * 启动页广告图
 */
public class AdvertisementImage implements Serializable {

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
     * 点击事件类型
     */
    private String eventType;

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

    /**
     * Kept as a raw string; this class does not check or map its value.
     */
    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
