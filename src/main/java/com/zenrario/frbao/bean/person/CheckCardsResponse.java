package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 绑卡第一步成功后返回结果通用bean
 */
public class CheckCardsResponse extends BaseResponse {
}
