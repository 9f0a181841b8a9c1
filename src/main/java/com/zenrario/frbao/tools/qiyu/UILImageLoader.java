/*
 * Adapts Universal Image Loader to the UnicornImageLoader interface, so the customer-service SDK
 * loads images through the app's shared ImageLoader in both blocking and callback forms. A
 * requested size is passed on only when both dimensions are positive.
 */
package com.zenrario.frbao.tools.qiyu;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * 七鱼客服用Universal Image Loader加载图片
 */
public class UILImageLoader implements UnicornImageLoader {

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        // Blocks the calling thread until the bitmap is ready, so it must not be called from the
        // UI thread. Returns null when loading fails.
        return ImageLoader.getInstance().loadImageSync(uri, size(width, height));
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        ImageLoader.getInstance().loadImage(uri, size(width, height), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The listener may be null; the load still runs, but no one is told the result.
                if (listener != null) {
                    listener.onLoadComplete(loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    // getCause can be null, and it is passed on unchanged.
                    listener.onLoadFailed(failReason.getCause());
                }
            }
        });
    }

    private static ImageSize size(int width, int height) {
        // Zero or negative dimensions mean no target size. Null lets the loader use its configured
        // maximum size.
        return width > 0 && height > 0 ? new ImageSize(width, height) : null;
    }
}
