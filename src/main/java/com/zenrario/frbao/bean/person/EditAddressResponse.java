package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 修改联系地址
 */
public class EditAddressResponse extends BaseResponse {
}
