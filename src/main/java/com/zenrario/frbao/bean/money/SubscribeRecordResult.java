/*
 * One page of subscription records plus the total count; both are null until set, and count is a
 * string that this class does not tie to the size of the list.
 */
package com.zenrario.frbao.bean.money;

import java.util.List;

/**
 * 认购记录
 */
public class SubscribeRecordResult {

    /**
     * 记录列表
     */
    private List<SubscribeRecordBean> records;

    /**
     * 记录总数
     */
    private String count;

    public List<SubscribeRecordBean> getRecords() {
        return records;
    }

    public void setRecords(List<SubscribeRecordBean> records) {
        this.records = records;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
