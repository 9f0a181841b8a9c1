package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 用户登出返回结果
 */
public class UserLogoutResponse extends BaseResponse {
}
