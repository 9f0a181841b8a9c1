package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 修改支付密码返回结果
 */
public class UpdatePayPasswordResponse extends BaseResponse {
}
