package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 注册时第二步验证通过返回的result
 */
public class RegisterNextResponse extends BaseResponse {
}
