package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 资产转让,债权转让申请
 */
public class TransferAssetDebtOrderResponse extends BaseResponse {

}
