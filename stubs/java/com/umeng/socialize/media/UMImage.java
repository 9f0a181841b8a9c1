/*
 * Stand-in for the Umeng share SDK's image media (com.umeng.socialize.media.UMImage): holds the
 * image resource to share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
