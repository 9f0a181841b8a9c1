/*
 * Holds the personal-center profile: contact and identity data, bank card, unread count,
 * trade-password and edit flags, home address and a nested delivery address.
 * MyInfoSaveBean.saveInvestResultBean copies each string field to its own stored key and hands the
 * nested address to saveReceiveAddressBean. A field added here is therefore not persisted until
 * matching key code is added there.
 */
package com.zenrario.frbao.bean.person;

/**
 * 个人中心返回结果
 */
public class MyInfoResult {
    /**
     * 电话号
     */
    private String smobile;
    /**
     * 实名认证状态 1-是，0-否
     */
    private String bisauthenticate;
    /**
     * 真实姓名
     */
    private String sname;
    /**
     * 绑定的银行卡
     */
    private String bankcard;
    /**
     * 未读信息数
     */
    private String newMsgCount;
    /**
     * 0-没有交易密码 1-有交易密码
     */
    private String hasTradePW;
    /**
     * 用户名
     */
    private String username;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 是否可修改 Y-可修改 N-不可修改
     */
    private String isModify;
    /**
     * 常住地-省
     */
    private String province;
    /**
     * 常住地-市
     */
    private String city;
    /**
     * 详细地址
     */
    private String address;

    /**
     * 收货地址
     */
    private ReceiveAddressBean reciveAddress;

    public String getSmobile() {
        return smobile;
    }

    public void setSmobile(String smobile) {
        this.smobile = smobile;
    }

    /**
     * Only 1 and 0 are documented here, while the login reply documents S and F as well, so code
     * shared between the two must handle all four.
     */
    public String getBisauthenticate() {
        return bisauthenticate;
    }

    public void setBisauthenticate(String bisauthenticate) {
        this.bisauthenticate = bisauthenticate;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    /**
     * The unread count is a string, so it must be parsed before comparing it with zero; a null
     * value cannot be parsed.
     */
    public String getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(String newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    /**
     * 0 means no trade password and 1 means one exists, matching the login reply's hasTradePW
     * codes.
     */
    public String getHasTradePW() {
        return hasTradePW;
    }

    public void setHasTradePW(String hasTradePW) {
        this.hasTradePW = hasTradePW;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Y allows editing and N forbids it; callers decide what any other value means.
     */
    public String getIsModify() {
        return isModify;
    }

    public void setIsModify(String isModify) {
        this.isModify = isModify;
    }

    /**
     * Province, city and address are the home address and are saved under keys separate from the
     * delivery address fields.
     */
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Null when the reply has no receive address; saveInvestResultBean then stores empty address
     * keys.
     */
    public ReceiveAddressBean getReciveAddress() {
        return reciveAddress;
    }

    /**
     * Passing null is allowed and leads the save step to clear the stored delivery address instead
     * of failing.
     */
    public void setReciveAddress(ReceiveAddressBean reciveAddress) {
        this.reciveAddress = reciveAddress;
    }


}
