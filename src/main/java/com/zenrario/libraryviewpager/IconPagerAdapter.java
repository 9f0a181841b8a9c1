package com.zenrario.libraryviewpager;

/**
 * 指示器适配器：每页一个图标。
 */
public interface IconPagerAdapter {

    /**
     * 第index页的图标资源
     */
    int getIconResId(int index);

    /**
     * 页数
     */
    int getCount();
}
