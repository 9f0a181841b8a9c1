/*
 * Carries the account state returned after a successful login: investment eligibility, customer
 * type, VIP and novice flags, masked identity data, balance, coupon count and the token for later
 * calls. Every value, amounts and counts included, is a String. The class only stores and returns
 * what it is given, so callers do all parsing and code checks. A field the reply never filled
 * reads back as null.
 */
package com.zenrario.frbao.bean.person;

/**
 * 登录成功后
 */
public class LoginResult {
    /**
     * 是否已拥有了投资资格 N-不能 Y-可以
     */
    private String isOpenAccount;

    /**
     * 客户类型 1-出借人 2-借款人
     */
    private String customerType;

    /**
     * Y-开了V+ N-没开V+ 1-开了v，0-没开v
     */
    private String isVipUser;

    /**
     * 手机号
     */
    private String smobile;

    /**
     * Y-是新手 1-是新手 0-不是新手
     */
    private String isNovice;

    /**
     * 身份证号
     */
    private String sidno;

    /**
     * 是否有交易密码 0-没有 1-有
     */
    private String hasTradePW;

    /**
     * 真实姓名
     */
    private String sname;

    /**
     * 是否实名认证 1-是，0-否
     * S-处理中 F-失败
     */
    private String bisauthenticate;

    /**
     * 登录用户名，已掩码
     */
    private String userName;

    /**
     * 可用余额
     */
    private String usableAmount;

    /**
     * 优惠券个数
     */
    private String couponCount;

    /**
     * 令牌（调用其它接口时需要传的令牌）
     */
    private String token;


    public String getIsOpenAccount() {
        return isOpenAccount;
    }

    public void setIsOpenAccount(String isOpenAccount) {
        this.isOpenAccount = isOpenAccount;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    /**
     * Two encodings are documented for this flag, Y/N and 1/0, so a check that tests only one of
     * them misses the other.
     */
    public String getIsVipUser() {
        return isVipUser;
    }

    public void setIsVipUser(String isVipUser) {
        this.isVipUser = isVipUser;
    }

    public String getSmobile() {
        return smobile;
    }

    public void setSmobile(String smobile) {
        this.smobile = smobile;
    }

    /**
     * Both Y and 1 are documented as meaning novice, so a check that tests only one form misses
     * the other.
     */
    public String getIsNovice() {
        return isNovice;
    }

    public void setIsNovice(String isNovice) {
        this.isNovice = isNovice;
    }

    public String getSidno() {
        return sidno;
    }

    public void setSidno(String sidno) {
        this.sidno = sidno;
    }

    public String getHasTradePW() {
        return hasTradePW;
    }

    public void setHasTradePW(String hasTradePW) {
        this.hasTradePW = hasTradePW;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    /**
     * Besides 1 and 0, this can hold S or F, so code that treats anything other than 1 as "not
     * verified" also catches pending and failed states.
     */
    public String getBisauthenticate() {
        return bisauthenticate;
    }

    public void setBisauthenticate(String bisauthenticate) {
        this.bisauthenticate = bisauthenticate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The balance is kept as text, so it must be parsed before arithmetic, and parsing a null
     * value throws.
     */
    public String getUsableAmount() {
        return usableAmount;
    }

    public void setUsableAmount(String usableAmount) {
        this.usableAmount = usableAmount;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    /**
     * The token is stored as received and passed unchanged to other requests.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
