/*
 * Returns the text after the last dot of a file name in lower case, e.g. "photo.Backup.JPG" gives
 * "jpg"; null, no dot or a trailing dot give "".
 */
package com.zenrario.frbao.tools;

/**
 * 文件扩展名
 */
public class FileExtensionUtil {

    /**
     * 文件名的扩展名（不含点，小写），没有扩展名时为空字符串
     */
    public static String getFileExtensionFromName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase();
    }
}
