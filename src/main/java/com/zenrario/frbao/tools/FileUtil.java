/*
 * Two static checks: whether external storage is mounted, and whether a File exists on disk, with
 * a null File counted as absent.
 */
package com.zenrario.frbao.tools;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 是否有可写的SD卡
     */
    public static boolean hasSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 文件是否存在
     */
    public static boolean isFileExit(File file) {
        return file != null && file.exists();
    }
}
