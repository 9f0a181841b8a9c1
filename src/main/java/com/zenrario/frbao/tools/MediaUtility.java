/*
 * Turns a Uri from a web page's file chooser into a filesystem path. file URIs give their path
 * directly. content URIs first try the media store's DATA column; otherwise their bytes are copied
 * into the app's temporary directory and the new file's path is returned. The result is null for a
 * null Uri, or when the query finds nothing and the copy fails.
 */
package com.zenrario.frbao.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把网页选文件返回的Uri转成本地文件路径
 */
public class MediaUtility {

    /**
     * file:// 直接取路径；content:// 先查媒体库的DATA列，查不到时把内容复制到临时目录再返回其路径
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(context, uri);
            if (path != null) {
                return path;
            }
            return copyToTemporary(context, uri);
        }
        // Any other scheme, or none, falls back to the Uri's path part, which can itself be null.
        return uri.getPath();
    }

    /**
     * Never throws. A missing row, a provider without the DATA column (index -1) or any query
     * exception all return null, which leads to the copy fallback.
     */
    private static String getDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            CMLog.e("MediaUtility", "query " + uri + " failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToTemporary(Context context, Uri uri) {
        // The name is appended directly, so the temporary path must end with a separator. The
        // millisecond suffix keeps successive uploads apart.
        File file = new File(FileSystemManager.getTemporaryPath(context) + "upload_" + System.currentTimeMillis());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null when the provider has nothing to give.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1. Only the n bytes actually read are
            // written.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            CMLog.e("MediaUtility", "copy " + uri + " failed: " + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
