package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 发送用户反馈的Bean
 */
public class FeedBackResponse extends BaseResponse {
}
