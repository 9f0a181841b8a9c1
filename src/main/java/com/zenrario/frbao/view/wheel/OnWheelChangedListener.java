package com.zenrario.frbao.view.wheel;

/**
 * 滚轮选中项改变监听
 */
public interface OnWheelChangedListener {
    /**
     * 选中项改变时回调
     *
     * @param wheel    发生改变的滚轮
     * @param oldValue 原选中项
     * @param newValue 新选中项
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
