package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 设置支付密码
 */
public class SetPayPasswordResponse extends BaseResponse {
}
