/*
 * Stateless file helpers. They URL-encode names for upload headers, guess MIME types from the
 * extension, delete files and create directories, and map a picker's Uri to a filesystem path.
 * Each returns a fallback value (the name as given, a generic MIME type, false or null) instead of
 * throwing.
 */
package com.my.studenthdpad.content.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * 文件与目录操作。
 * 上传用的文件名：表单头里只能放 ASCII，非 ASCII 文件名按 UTF-8 做 URL 编码。
 */
public class FileUtils {

    public static String encodeFileName(String name) {
        try {
            // This is form encoding: a space becomes "+", so "my file.png" becomes "my+file.png".
            // ASCII letters and digits stay as they are, and each non-ASCII character becomes %XX
            // escapes of its UTF-8 bytes.
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }

    /**
     * This and the three methods below all return exactly what encodeFileName returns.
     */
    public static String toUploadFileName(String name) {
        return encodeFileName(name);
    }

    public static String safeFileName(String name) {
        return encodeFileName(name);
    }

    public static String formatFileName(String name) {
        return encodeFileName(name);
    }

    public static String getUploadFileName(String name) {
        return encodeFileName(name);
    }

    /**
     * 按扩展名猜 MIME 类型，猜不出为 application/octet-stream。
     */
    public static String getMimeType(String name) {
        // Only the extension is looked at, so "a.png" maps to image/png, and names with no known
        // extension get the fallback.
        String type = URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }

    public static boolean deleteFile(File file) {
        // Short-circuits: a null or missing file returns false without calling delete.
        return file != null && file.exists() && file.delete();
    }

    public static boolean makeDirs(String path) {
        File dir = new File(path);
        // Returns true whenever the path exists, even when it is a regular file rather than a
        // directory.
        return dir.exists() || dir.mkdirs();
    }

    public static boolean ensureDirectory(String path) {
        return makeDirs(path);
    }

    /**
     * 把选择器返回的 Uri 转为本地路径：file:// 取路径，content:// 查 _data 列，查不到返回 null。
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks only for the _data column; a provider that leaves it empty makes getString
            // return null.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on every path, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
