/*
 * Fixed-value model for one shortcut on the community page: all three strings are set once in the
 * constructor and there are no setters, so a changed item means a new object.
 */
package com.zenrario.frbao.bean.money;

/**
 * 社区顶部快捷入口的一项(appapi.php 返回的 nav 中的一条)：跳转地址、图标地址、名称
 */
public class CommunityDataBean {

    private String goUrl;
    private String imgUrl;
    private String name;

    public CommunityDataBean(String goUrl, String imgUrl, String name) {
        this.goUrl = goUrl;
        this.imgUrl = imgUrl;
        this.name = name;
    }

    public String getGoUrl() {
        return goUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }
}
