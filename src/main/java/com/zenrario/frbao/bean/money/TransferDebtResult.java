/*
 * Serializable wrapper around a list of TransferDebtBean entries; getRecordBeans and
 * setRecordBeans read and write the myInvestBeansList field directly.
 */
package com.zenrario.frbao.bean.money;

import java.io.Serializable;
import java.util.List;

/**
 * 债权转让
 */

public class TransferDebtResult implements Serializable {
    private List<TransferDebtBean> myInvestBeansList;

    public List<TransferDebtBean> getRecordBeans() {
        return myInvestBeansList;
    }

    public void setRecordBeans(List<TransferDebtBean> recordBeans) {
        this.myInvestBeansList = recordBeans;
    }
}
