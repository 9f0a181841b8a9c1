package com.zenrario.frbao.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zenrario.frbao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载（Universal Image Loader）
 */
public class ImageLoaderUtil {

    /**
     * Created eagerly. The class has no fields, so callers share nothing but the underlying
     * ImageLoader.
     */
    private static final ImageLoaderUtil INSTANCE = new ImageLoaderUtil();

    public static ImageLoaderUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 加载网络图片
     * @param defaultImage 加载中和加载失败时显示的图片名（drawable或mipmap），空字符串为不显示
     */
    public void initImage(Context context, String url, ImageView imageView, String defaultImage) {
        // RGB_565 stores two bytes per pixel instead of four for ARGB_8888, which halves bitmap
        // memory but drops alpha.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        // A result of 0 means no placeholder: defaultImage was null or empty, or no drawable or
        // mipmap has that name. No loading, empty-URI or failure image is then set.
        int resId = imageId(context, defaultImage);
        if (resId != 0) {
            builder.showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId);
        }
        // A null or empty url takes the loader's empty-URI branch, which shows resId when one was
        // found.
        ImageLoader.getInstance().displayImage(url, imageView, builder.build());
    }

    /**
     * 清除图片的缓存（如图片验证码，下次重新下载）
     */
    public void removeImage(String url) {
        // Both caches are cleared. Removing only the memory entry would let the next display read
        // the old file back from disk.
        MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
    }

    /**
     * 显示本地图片
     */
    public void displayFromSDCard(String path, ImageView imageView) {
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
    }

    /**
     * 下载图片保存到图片目录
     */
    public static void saveImgToSD(final Context context, String url) {
        // Bound to the main looper, so the result toast runs on the UI thread whatever thread
        // delivers onLoadingComplete.
        final Handler handler = new Handler(Looper.getMainLooper());
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Returns null when external storage is unavailable. Nothing is written then, and
                // the failure toast is shown.
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                boolean saved = false;
                if (dir != null && (dir.exists() || dir.mkdirs())) {
                    // Each save creates a new file named after the current time in milliseconds.
                    File file = new File(dir, System.currentTimeMillis() + ".jpg");
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        // The boolean from compress decides which toast appears, not just the
                        // absence of an exception. Quality 100 is the maximum JPEG quality.
                        saved = loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (IOException e) {
                        CMLog.e("ImageLoaderUtil", "save image failed:" + e.getMessage());
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                CMLog.e("ImageLoaderUtil", e.getMessage());
                            }
                        }
                    }
                }
                // Copied into a final local so the anonymous Runnable can capture it.
                final boolean result = saved;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.makeText(context, context.getString(result ? R.string.save_image_success
                                : R.string.save_image_fail));
                    }
                });
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed download touches no file and shows the failure message directly.
                ToastUtil.makeText(context, context.getString(R.string.save_image_fail));
            }
        });
    }

    /**
     * Returns 0 for a null or empty name, and also when neither lookup finds it, since
     * getIdentifier reports a missing resource as 0.
     */
    private static int imageId(Context context, String name) {
        if (GeneralUtils.isNullOrZeroLenght(name)) {
            return 0;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        return id;
    }
}
