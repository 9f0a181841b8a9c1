package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 读取信息
 */
public class ReadMessageResponse extends BaseResponse {
}
