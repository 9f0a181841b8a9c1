package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 忘记密码--重置密码
 */
public class ResetResponse extends BaseResponse {
}
