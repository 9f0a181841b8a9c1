package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 绑卡第二步提交图片返回的信息
 */
public class SubmitIdnoPhotoResponse extends BaseResponse {
}
