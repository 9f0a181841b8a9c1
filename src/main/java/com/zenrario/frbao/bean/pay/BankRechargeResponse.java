package com.zenrario.frbao.bean.pay;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 补单充值
 */

public class BankRechargeResponse extends BaseResponse {
}
