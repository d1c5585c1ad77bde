/*
 * Helpers for classifying files by extension and acting on them: formatting sizes, summing
 * directory sizes, asking the media scanner to index files, and opening a file in another app.
 * getExtension feeds getMimeType and getIcon, which test a few specific extensions first and then
 * the shared extension arrays through containsExtension, falling back to a generic type or icon.
 * openUri builds a view intent from getMimeType and wraps file URIs for sharing on newer Android
 * versions; openFile and openPath only turn their argument into a URI for it.
 */
package com.rentevio.ik.fm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.rentevio.screencast.R;

import java.io.File;
import java.util.Locale;

public final class FileUtils {

    /**
     * 支持的图片文件扩展名
     */
    public static final String[] imageExtensions = new String[]{"jpg", "png", "bmp", "gif"};

    /**
     * 支持的音频文件扩展名
     */
    public static final String[] audioExtensions = new String[]{"aac", "m4a", "mp3", "wav", "flac", "amr", "ogg", "wma", "ape"};

    /**
     * 支持的视频文件扩展名
     */
    public static final String[] videoExtensions = new String[]{"mp4", "avi", "mkv", "mov", "rmvb", "flv", "wmv", "mpg", "vob", "3gp"};

    /**
     * 支持的文档文件扩展名
     */
    public static final String[] documentExtensions = new String[]{"txt", "html", "pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "rtf", "xps"};

    /**
     * Locale.US fixes the decimal point whatever the device settings; e.g. 2048 gives 2048 / 1024
     * = 2.0 → "2.0 KB", sizes up to 1024 print as bytes, and 0 or negatives give "0 B".
     */
    public static String formatSize(long size) {
        if (size > 1048676L) {
            return String.format(Locale.US, "%.2f MB", size / 1024f / 1024f);
        } else if (size > 1024) {
            return String.format(Locale.US, "%.1f KB", size / 1024f);
        } else if (size > 0) {
            return String.format(Locale.US, "%d B", (int) size);
        } else {
            return "0 B";
        }
    }

    public static String describeFile(File file) {
        return com.rentevio.common.utils.FileUtils.describeFile(file);
    }

    /**
     * Recurses through subdirectories; a missing path gives 0, and a directory whose listing fails
     * (listFiles returns null) adds nothing.
     */
    public static long getTotalSize(File file) {
        long s = 0;
        if (file.isFile()) {
            s += file.length();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        s += files[i].length();
                    } else if (files[i].isDirectory()) {
                        s += getTotalSize(files[i]);
                    }
                }
            }
        }
        return s;
    }

    public static void scanMedia(Context context, File file) {
        // Sends one scan broadcast per regular file while descending into directories; directories
        // themselves are never broadcast.
        if (file.isFile()) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    scanMedia(context, files[i]);
                }
            }
        }
    }

    /**
     * Returns the text after the last dot, lowercased, e.g. "Clip.MP4" → "mp4"; null or a name
     * without a dot gives an empty string, which matches no known extension.
     */
    public static String getExtension(String filename) {
        if (filename != null) {
            int i = filename.lastIndexOf('.');
            if (i != -1) {
                return filename.substring(i + 1).toLowerCase();
            }
        }
        return "";
    }

    /**
     * Exact, case-sensitive comparison, so callers must pass lowercased extensions; a null ext
     * returns false.
     */
    public static boolean containsExtension(String[] extensions, String ext) {
        for (String extension : extensions) {
            if (extension.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public static String getMimeType(String filename) {
        String extension = getExtension(filename);
        if (extension.equals("apk")) {
            return "application/vnd.android.package-archive";
        } else if (extension.equals("zip")) {
            return "application/zip";
        } else if (extension.equals("rar")) {
            return "application/x-rar-compressed";
        } else if (extension.equals("pdf")) {
            return "application/pdf";
        } else if (extension.equals("xps")) {
            return "application/vnd.ms-xpsdocument";
        } else if (extension.equals("doc") || extension.equals("docx")) {
            return "application/msword";
        } else if (extension.equals("ppt") || extension.equals("pptx")) {
            return "application/mspowerpoint";
        } else if (extension.equals("xls") || extension.equals("xlsx")) {
            return "application/vnd.ms-excel";
        } else if (extension.equals("txt") || extension.equals("html")) {
            return "text/plain";
        } else if (extension.equals("rtf")) {
            return "text/rtf";
        } else if (extension.equals("swf")) {
            return "application/x-shockwave-flash";
        } else if (containsExtension(videoExtensions, extension)) {
            return "video/*";
        } else if (containsExtension(audioExtensions, extension)) {
            return "audio/*";
        } else if (containsExtension(imageExtensions, extension)) {
            return "image/*";
        } else {
            return "*/*";
        }
    }

    public static int getIcon(FileItem item) {
        // Directories are decided before any extension check. Order matters: mp3 and mp4 get their
        // own icons before the audio and video arrays are consulted, startsWith lets "pptx" and
        // "docx" share the ppt and doc icons, and FileListAdapter treats the image, video and mp4
        // icons as a cue to load thumbnails.
        if (item.isDirectory()) {
            return R.mipmap.icon_folder;
        } else {
            // A URI with no path makes getExtension return "", which yields the default icon.
            String extension = getExtension(item.getUri().getPath());
            if (extension.equals("apk")) {
                return R.mipmap.icon_apk;
            } else if (extension.startsWith("ppt")) {
                return R.mipmap.icon_ppt;
            } else if (extension.startsWith("doc")) {
                return R.mipmap.icon_doc;
            } else if (extension.equals("pdf")) {
                return R.mipmap.icon_pdf;
            } else if (extension.equals("txt")) {
                return R.mipmap.icon_txt;
            } else if (extension.equals("mp3")) {
                return R.mipmap.icon_mp3;
            } else if (extension.equals("mp4")) {
                return R.mipmap.icon_mp4;
            } else if (containsExtension(videoExtensions, extension)) {
                return R.mipmap.icon_video;
            } else if (containsExtension(audioExtensions, extension)) {
                return R.mipmap.icon_audio;
            } else if (containsExtension(imageExtensions, extension)) {
                return R.mipmap.icon_image;
            } else if (containsExtension(documentExtensions, extension)) {
                return R.mipmap.icon_document;
            } else {
                return R.mipmap.icon_default;
            }
        }
    }

    /**
     * Same order as getIcon but for a bare extension, which must be non-null and lowercase; "MP4"
     * would fall through to the default icon.
     */
    public static int getIconForExtension(String extension) {
        if (extension.equals("apk")) {
            return R.mipmap.icon_apk;
        } else if (extension.startsWith("ppt")) {
            return R.mipmap.icon_ppt;
        } else if (extension.startsWith("doc")) {
            return R.mipmap.icon_doc;
        } else if (extension.equals("pdf")) {
            return R.mipmap.icon_pdf;
        } else if (extension.equals("txt")) {
            return R.mipmap.icon_txt;
        } else if (extension.equals("mp3")) {
            return R.mipmap.icon_mp3;
        } else if (extension.equals("mp4")) {
            return R.mipmap.icon_mp4;
        } else if (containsExtension(videoExtensions, extension)) {
            return R.mipmap.icon_video;
        } else if (containsExtension(audioExtensions, extension)) {
            return R.mipmap.icon_audio;
        } else if (containsExtension(imageExtensions, extension)) {
            return R.mipmap.icon_image;
        } else if (containsExtension(documentExtensions, extension)) {
            return R.mipmap.icon_document;
        } else {
            return R.mipmap.icon_default;
        }
    }

    public static void openUri(Context context, Uri uri) {
        String mimeType = getMimeType(uri.getLastPathSegment());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(uri, mimeType);
        // Above Android 6.0 (API 23), file URIs are swapped for a FileProvider content URI with a
        // read grant, because handing a raw file URI to another app can fail from Android 7.0 on;
        // the authority is the package name plus ".fileprovider" and must match the provider
        // declared in the manifest.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            String scheme = uri.getScheme();
            if ("file".equals(scheme)) {
                Uri fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(uri.getPath()));
                intent.setDataAndType(fileUri, mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.toast_cannot_open, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openFile(Context context, File file) {
        openUri(context, Uri.fromFile(file));
    }

    public static void openPath(Context context, String path) {
        openFile(context, new File(path));
    }
}
