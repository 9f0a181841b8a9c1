/*
 * Holds the single YueDetailProject of a detail reply. projectDetail is null until set and is
 * returned exactly as stored.
 */
package com.zenrario.frbao.bean.investment;

/**
 * 散标详情返回的数据
 */

public class YueDetailResult {
    private YueDetailProject projectDetail;

    public YueDetailProject getProjectDetail() {
        return projectDetail;
    }

    public void setProjectDetail(YueDetailProject projectDetail) {
        this.projectDetail = projectDetail;
    }
}
