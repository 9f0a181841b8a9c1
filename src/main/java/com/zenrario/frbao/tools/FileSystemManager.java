/*
 * Builds directory paths under the app's external storage when it is mounted and under internal
 * storage otherwise, creating each subfolder on demand. Both public getters share getDir and
 * differ only in the subfolder name.
 */
package com.zenrario.frbao.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用的文件目录。返回的路径以"/"结尾，调用方直接拼文件名；目录不存在时先创建。
 */
public class FileSystemManager {

    private static String getDir(Context context, String name) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can still return null, so the check below also falls back to
            // internal storage.
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 拍照、裁剪等临时文件的目录
     */
    public static String getTemporaryPath(Context context) {
        return getDir(context, "temp");
    }

    /**
     * 保存图片的目录
     */
    public static String getCacheImgFilePath(Context context) {
        return getDir(context, "images");
    }
}
