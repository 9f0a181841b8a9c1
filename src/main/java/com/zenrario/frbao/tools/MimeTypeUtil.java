/*
 * Maps a fixed set of lowercase file extensions to MIME types for uploads, using one lookup table
 * built once in the private constructor and only read afterwards.
 */
package com.zenrario.frbao.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 按扩展名取上传文件的MIME类型
 */
public class MimeTypeUtil {

    private static final MimeTypeUtil SINGLETON = new MimeTypeUtil();

    private final Map<String, String> types = new HashMap<String, String>();

    /**
     * Keys are stored lowercase and lookups lowercase their input, so "JPG" and "jpg" both give
     * image/jpeg.
     */
    private MimeTypeUtil() {
        types.put("png", "image/png");
        types.put("jpg", "image/jpeg");
        types.put("jpeg", "image/jpeg");
        types.put("gif", "image/gif");
        types.put("bmp", "image/bmp");
        types.put("webp", "image/webp");
        types.put("txt", "text/plain");
        types.put("log", "text/plain");
        types.put("zip", "application/zip");
    }

    public static MimeTypeUtil getSingleton() {
        return SINGLETON;
    }

    /**
     * 未知的扩展名返回null
     */
    public String getMimeTypeFromExtension(String extension) {
        if (extension == null) {
            return null;
        }
        // The extension is expected without a dot. ".png" finds no entry and returns null.
        return types.get(extension.toLowerCase());
    }
}
