/*
 * Serializable delivery address so it can pass between pages in an Intent. Province, city and
 * county are stored as separate strings, with the street part in address. All fields are plain
 * strings, null until set; nothing here checks the phone format or joins the parts into one line
 * for display.
 */
package com.zenrario.frbao.bean.person;

import java.io.Serializable;

/**
 * 收件地址
 */
public class ReceiveAddressBean implements Serializable {

    /**
     * 地址id
     */
    private String sguid;

    /**
     * 省
     */
    private String province;

    /**
     * 市
     */
    private String city;

    /**
     * 区县
     */
    private String county;

    /**
     * 详细地址
     */
    private String address;

    /**
     * 收件人
     */
    private String receiveman;

    /**
     * 收件人电话
     */
    private String phone;

    /**
     * Server id of the address, which tells one stored address from another; null until set.
     */
    public String getSguid() {
        return sguid;
    }

    public void setSguid(String sguid) {
        this.sguid = sguid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReceiveman() {
        return receiveman;
    }

    public void setReceiveman(String receiveman) {
        this.receiveman = receiveman;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
