/*
 * Holds the values returned by the pre-investment check. Each is kept as a String with no parsing
 * or validation, and each field is null until set.
 */
package com.zenrario.frbao.bean.investment.immediate;

/**
 * 立即投资检测结果
 *
 */

public class CheckStateResult {
    /**
     * usableAmount is text, so comparing it with an investment amount needs parsing first.
     * YuePayResult has a field with the same name.
     */
    private String usableAmount;
    private String customerType;
    private String accountType;
    /**
     * isNovice, bisauthenticate and hasTradePW are Strings rather than booleans. Callers compare
     * their text and should treat null as never set.
     */
    private String isNovice;
    private String bisauthenticate;
    private String hasTradePW;


    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getIsNovice() {
        return isNovice;
    }

    public void setIsNovice(String isNovice) {
        this.isNovice = isNovice;
    }

    public String getBisauthenticate() {
        return bisauthenticate;
    }

    public void setBisauthenticate(String bisauthenticate) {
        this.bisauthenticate = bisauthenticate;
    }

    public String getHasTradePW() {
        return hasTradePW;
    }

    public void setHasTradePW(String hasTradePW) {
        this.hasTradePW = hasTradePW;
    }

    public String getUsableAmount() {
        return usableAmount;
    }

    public void setUsableAmount(String usableAmount) {
        this.usableAmount = usableAmount;
    }

}
