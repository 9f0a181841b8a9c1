/*
 * Payload of IndexResponse, holding three lists (projects, banners and quickstarts) and single
 * strings. The strings cover the notice, project tag, coupon count and image, resource url, and
 * the big advertisement's image, link and title. Every field starts null, and the list getters
 * return the stored lists themselves, so changes a caller makes to one show up here.
 */
package com.zenrario.frbao.bean.home;

import java.util.List;

public class IndexResult {

    /**
     * Null until setProjects is called, so check before iterating.
     */
    private List<IndexProjects> projects;
    private List<IndexImageData> banners;
    private List<IndexQuickStarts> quickstarts;
    /**
     * notice and sresourceurl have separate setters, and nothing ties one to the other.
     */
    private String notice;
    private String projecttag;
    /**
     * The coupon count is kept as a String, so parse it before arithmetic or a zero test: "0" is
     * not an empty string.
     */
    private String couponCount;
    private String couponImage;
    private String sresourceurl;
    /**
     * The three big advertisement fields are set independently, and nothing here keeps the image,
     * link and title consistent.
     */
    private String bigAdvertis;// 首页大广告位
    private String bigAdvertisUrl;// 首页大广告位链接
    private String bigAdvertisTitle;//首页大广告位标题

    public String getBigAdvertisTitle() {
        return bigAdvertisTitle;
    }

    public void setBigAdvertisTitle(String bigAdvertisTitle) {
        this.bigAdvertisTitle = bigAdvertisTitle;
    }

    public String getBigAdvertisUrl() {
        return bigAdvertisUrl;
    }

    public void setBigAdvertisUrl(String bigAdvertisUrl) {
        this.bigAdvertisUrl = bigAdvertisUrl;
    }

    public String getBigAdvertis() {
        return bigAdvertis;
    }

    public void setBigAdvertis(String bigAdvertis) {
        this.bigAdvertis = bigAdvertis;
    }

    public String getSresourceurl() {
        return sresourceurl;
    }

    public void setSresourceurl(String sresourceurl) {
        this.sresourceurl = sresourceurl;
    }

    public String getCouponImage() {
        return couponImage;
    }

    public void setCouponImage(String couponImage) {
        this.couponImage = couponImage;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public String getProjecttag() {
        return projecttag;
    }

    public void setProjecttag(String projecttag) {
        this.projecttag = projecttag;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public List<IndexQuickStarts> getQuickstarts() {
        return quickstarts;
    }

    public void setQuickstarts(List<IndexQuickStarts> quickstarts) {
        this.quickstarts = quickstarts;
    }

    public List<IndexImageData> getBanners() {
        return banners;
    }

    public void setBanners(List<IndexImageData> banners) {
        this.banners = banners;
    }

    public List<IndexProjects> getProjects() {
        return projects;
    }

    public void setProjects(List<IndexProjects> projects) {
        this.projects = projects;
    }
}
