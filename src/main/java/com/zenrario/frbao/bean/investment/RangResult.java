/*
 * Holds the RangDebtList entries as a List reference, returned as is and null if never set.
 */
package com.zenrario.frbao.bean.investment;

import java.util.List;

public class RangResult {
    private List<RangDebtList> debtList;

    public List<RangDebtList> getDebtList() {
        return debtList;
    }

    public void setDebtList(List<RangDebtList> debtList) {
        this.debtList = debtList;
    }
}
