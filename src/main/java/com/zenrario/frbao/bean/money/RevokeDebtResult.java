/*
 * Holds the id of a revoked debt as a single String field with plain get and set.
 */
package com.zenrario.frbao.bean.money;

import java.io.Serializable;

public class RevokeDebtResult implements Serializable{
    public String getDebtid() {
        return debtid;
    }

    public void setDebtid(String debtid) {
        this.debtid = debtid;
    }

    private String debtid;
}
