/*
 * Carries the list of MoneyRecordBean entries for MoneyRecordResponse, and is Serializable like
 * its entries.
 */
package com.zenrario.frbao.bean.money;

import java.io.Serializable;
import java.util.List;

public class MoneyRecordResult implements Serializable {
    /**
     * Reached only through get/setRecordBeans, although the field itself is named fundSerialList.
     */
    private List<MoneyRecordBean> fundSerialList;

    public List<MoneyRecordBean> getRecordBeans() {
        return fundSerialList;
    }

    public void setRecordBeans(List<MoneyRecordBean> recordBeans) {
        this.fundSerialList = recordBeans;
    }
}
