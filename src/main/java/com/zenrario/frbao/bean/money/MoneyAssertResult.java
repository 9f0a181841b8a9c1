/*
 * Carries the list of MoneyAssertBean entries for MoneyAssertResponse; it also extends
 * BaseResponse, so it inherits whatever that class holds.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

import java.util.List;

public class MoneyAssertResult extends BaseResponse{
    /**
     * Reached only through get/setMoneyAssertBeanList, although the field itself is named
     * assetList.
     */
    private List<MoneyAssertBean> assetList;

    public List<MoneyAssertBean> getMoneyAssertBeanList() {
        return assetList;
    }

    public void setMoneyAssertBeanList(List<MoneyAssertBean> moneyAssertBeanList) {
        this.assetList = moneyAssertBeanList;
    }
}
