/*
 * Tab descriptor for the investment list; type is kept as a string, so callers compare it as text,
 * not as a number.
 */
package com.zenrario.frbao.bean.investment;

/**
 * 投资列表的项目类型（标签页）
 */
public class TypeListProject {

    /**
     * 类型名称
     */
    private String label;

    /**
     * 类型：2-能量宝 4-债权，其余为普通项目
     */
    private String type;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
