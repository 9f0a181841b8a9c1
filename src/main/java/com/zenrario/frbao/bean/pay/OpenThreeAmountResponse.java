package com.zenrario.frbao.bean.pay;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 开通资金托管,增加三乘三认证
 */

public class OpenThreeAmountResponse extends BaseResponse {
}
