package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 修改用户名返回结果
 */
public class EditUserNameResponse extends BaseResponse {
}
