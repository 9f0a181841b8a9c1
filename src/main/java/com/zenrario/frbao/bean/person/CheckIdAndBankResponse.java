package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 绑卡时第一步-校验身份证和银行卡号
 */
public class CheckIdAndBankResponse extends BaseResponse {

}
