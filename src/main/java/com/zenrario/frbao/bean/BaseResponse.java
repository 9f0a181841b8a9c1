/*
 * Common fields of every server reply, parsed into subclasses; because all bus events extend it
 * too, handlers receive one type and branch on the concrete class. Both fields stay null until
 * set.
 */
package com.zenrario.frbao.bean;

/**
 * 接口返回的公共部分：status为"0"表示成功，其余见ErrorCode，errorInfo为错误说明。
 * 也是EventBus上所有事件的父类，页面统一在onEventMainThread(BaseResponse)里接收。
 */
public class BaseResponse {

    /**
     * 状态码，"0"为成功
     */
    private String status;

    /**
     * 错误信息
     */
    private String errorInfo;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
