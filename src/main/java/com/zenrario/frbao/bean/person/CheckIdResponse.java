package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 绑卡时第一步--校验身份证
 */
public class CheckIdResponse extends BaseResponse {
}
