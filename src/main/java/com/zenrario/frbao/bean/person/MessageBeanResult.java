/*
 * Holds the message list and returns the stored list itself, so a caller's changes show up here;
 * it is null until set.
 */
package com.zenrario.frbao.bean.person;

import java.util.List;

/**
 * 我的消息
 */
public class MessageBeanResult {
    /**
     * 信息
     */
    private List<MessageBean> messages;

    public List<MessageBean> getMessageBeans() {
        return messages;
    }

    public void setMessageBeans(List<MessageBean> messages) {
        this.messages = messages;
    }
}
