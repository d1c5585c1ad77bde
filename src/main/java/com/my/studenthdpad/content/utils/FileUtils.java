package com.my.studenthdpad.content.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * 上传用的文件名：表单头里只能放 ASCII，非 ASCII 文件名按 UTF-8 做 URL 编码。
 */
public class FileUtils {

    public static String encodeFileName(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }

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
        String type = URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }
}
