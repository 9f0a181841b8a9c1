/*
 * Reads screen measurements in pixels from the given Context's resources; each call queries the
 * resources again and nothing is cached.
 */
package com.zenrario.frbao.tools;

import android.content.Context;

/**
 * 屏幕尺寸相关
 */
public class DisplayUtil {

    /**
     * 状态栏高度(px)，取系统的 status_bar_height
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform defines no such dimen, so the check below
        // returns 0 instead of reading an invalid resource id.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕宽度像素数，用于区分小屏手机(如 720 及以下)
     */
    public static int getScreenpx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
