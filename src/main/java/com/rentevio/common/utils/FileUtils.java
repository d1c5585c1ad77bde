/*
 * File helpers and media-library notification. readText builds on readBytes. writeBytes and
 * copyFile create missing parent folders and then overwrite the target, and describeFile streams a
 * file through MD5. On I/O failure they print the stack trace and return null or false instead of
 * throwing. The scan methods either ask MediaScannerConnection to scan a path or broadcast a scan
 * request for URIs that are not file URIs.
 */
package com.rentevio.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 文件读写与媒体库工具
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 读取整个文件，失败时返回null
     */
    public static byte[] readBytes(File file) {
        // A null file, a missing path or a directory gives null without opening anything.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Presizing the buffer to the file length avoids regrowing it while the loop reads to
            // the end of the stream.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public static byte[] read(File file) {
        return readBytes(file);
    }

    /**
     * 以UTF-8读取文本，失败时返回null
     */
    public static String readText(File file) {
        byte[] data = readBytes(file);
        if (data == null) {
            return null;
        }
        try {
            // Leading and trailing whitespace, including a final newline, is trimmed from the
            // decoded text.
            return new String(data, "UTF-8").trim();
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeBytes(File file, byte[] data) {
        File dir = file.getParentFile();
        // The mkdirs result is not checked. If the folder still cannot be made, opening the stream
        // throws and false is returned.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so its old contents are replaced, not
            // appended to.
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public static boolean copyFile(File src, File dst) {
        File dir = dst.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed even when opening dst fails after src was opened.
            // closeQuietly skips the one that is still null.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * 文件内容的MD5（32位小写十六进制），读取失败时返回null
     */
    public static String describeFile(File file) {
        InputStream in = null;
        try {
            // Any failure, including a missing algorithm or a null file, is caught as Exception
            // and becomes null.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md5.digest()) {
                // %02x pads each byte to two lowercase hex digits and prints negative bytes
                // unsigned, so -1 prints as ff. The 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * 通知媒体库扫描文件
     */
    public static void scanFile(Context context, File file) {
        if (context != null && file != null) {
            // The application context is used so that the scan connection does not hold on to an
            // Activity. No completion callback is registered.
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
        }
    }

    public static void scanMedia(Context context, File file) {
        scanFile(context, file);
    }

    public static void scanMedia(Context context, Uri uri) {
        // file: URIs become a path and are scanned directly. Other schemes go through the scan
        // broadcast, and a null uri does nothing.
        if (uri != null && "file".equals(uri.getScheme())) {
            scanFile(context, new File(uri.getPath()));
        } else if (context != null && uri != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }

    public static void addToMediaStore(Context context, Uri uri) {
        scanMedia(context, uri);
    }

    /**
     * 把拍摄的视频加入图库
     */
    public static void addToGallery(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        // The row records this existing path with MIME type video/mp4.
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        try {
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            // If the insert throws, the file is handed to the media scanner instead.
            scanFile(context, file);
        }
    }
}
