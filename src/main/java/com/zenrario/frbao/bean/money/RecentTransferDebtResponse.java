/*
 * Pairs BaseResponse with one RecentTransferDebtResult, which holds the transfer terms and the
 * recent debt list; the result stays null until setResult runs.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 转让页面点击 债权
 */
public class RecentTransferDebtResponse extends BaseResponse {

    private RecentTransferDebtResult result;

    public RecentTransferDebtResult getResult() {
        return result;
    }

    public void setResult(RecentTransferDebtResult result) {
        this.result = result;
    }
}
