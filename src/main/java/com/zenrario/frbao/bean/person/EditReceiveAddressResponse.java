package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 修改收货地址
 */
public class EditReceiveAddressResponse extends BaseResponse {
}
