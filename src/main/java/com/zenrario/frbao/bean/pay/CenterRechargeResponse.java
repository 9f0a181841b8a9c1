package com.zenrario.frbao.bean.pay;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 中金补单充值
 */

public class CenterRechargeResponse extends BaseResponse {
}
