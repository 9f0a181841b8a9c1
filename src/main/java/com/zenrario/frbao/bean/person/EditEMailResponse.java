package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 修改邮箱返回结果
 */
public class EditEMailResponse extends BaseResponse {
}
