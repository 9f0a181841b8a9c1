package com.zenrario.frbao.bean.pay;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 连连查询卡是否绑卡
 */

public class CheckLianCardResponse extends BaseResponse {
}
