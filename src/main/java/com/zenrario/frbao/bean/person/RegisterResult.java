/*
 * Holds what the registration success reply returns: an image link, a message, coupon text and
 * prompt, and a recommended project. It is Serializable, so a whole result, nested project
 * included, can be written out. toString chains into the project's own toString.
 */
package com.zenrario.frbao.bean.person;

import java.io.Serializable;

/**
 * 注册成功返回
 */
public class RegisterResult implements Serializable{

    /**
     * 注册成功后的图片链接
     */
    private String successImg;
    /**
     * 注册成功后的提示信息
     */
    private String successMsg;

    /**
     * 优惠券
     */
    private String coupon;
    /**
     * 优惠券提示消息
     */
    private String couponPrompt;

    /**
     * 推荐的项目
     */
    private RegisterProject recommendProject;

    public String getSuccessImg() {
        return successImg;
    }

    public void setSuccessImg(String successImg) {
        this.successImg = successImg;
    }

    public String getSuccessMsg() {
        return successMsg;
    }

    public void setSuccessMsg(String successMsg) {
        this.successMsg = successMsg;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCouponPrompt() {
        return couponPrompt;
    }

    public void setCouponPrompt(String couponPrompt) {
        this.couponPrompt = couponPrompt;
    }

    /**
     * The recommended project may be null when none was returned, so callers must check before
     * reading its fields.
     */
    public RegisterProject getRecommendProject() {
        return recommendProject;
    }

    public void setRecommendProject(RegisterProject recommendProject) {
        this.recommendProject = recommendProject;
    }

    /**
     * The project is appended through its own toString without quotes, so a missing project prints
     * as recommendProject=null.
     */
    @Override
    public String toString() {
        return "RegisterResult{" +
                "successImg='" + successImg + '\'' +
                ", successMsg='" + successMsg + '\'' +
                ", coupon='" + coupon + '\'' +
                ", couponPrompt='" + couponPrompt + '\'' +
                ", recommendProject=" + recommendProject +
                '}';
    }
}
