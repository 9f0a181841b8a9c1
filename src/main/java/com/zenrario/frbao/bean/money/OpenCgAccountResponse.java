package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 开通华资接口返回的数据
 */
public class OpenCgAccountResponse extends BaseResponse {

}
