/*
 * Wraps the message-list result in the shared base response; the result stays null until set.
 */
package com.zenrario.frbao.bean.person;

import com.zenrario.frbao.bean.BaseResponse;

/**
 * 我的消息
 */
public class MessageBeanResponse extends BaseResponse {
    private MessageBeanResult result;

    public MessageBeanResult getResult() {
        return result;
    }

    public void setResult(MessageBeanResult result) {
        this.result = result;
    }
}
