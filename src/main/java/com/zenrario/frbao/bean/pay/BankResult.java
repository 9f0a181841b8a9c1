/*
 * Holds a list of BankList entries; the getter returns the same list reference the setter stored.
 */
package com.zenrario.frbao.bean.pay;

import java.util.List;

public class BankResult {
    private List<BankList> banklist;

    public List<BankList> getBanklist() {
        return banklist;
    }

    public void setBanklist(List<BankList> banklist) {
        this.banklist = banklist;
    }
}
