/*
 * Holds the app's file locations and decides how files are opened. The static directories all sit
 * under StudentApplication.getAppDirectory and are fixed when the class first loads. openFile and
 * openUri guess a MIME type from the name's extension. Images then go to PhotoWallActivity, videos
 * to PlayerActivity, APKs to a system installer activity with a generic fallback, and everything
 * else to an ACTION_VIEW intent. Each launch adds FLAG_ACTIVITY_NEW_TASK when the context is not
 * an Activity, because starting an activity from a non-Activity context requires that flag.
 */
package com.rentevio.smartclass.student.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.rentevio.smartclass.student.ExternalControlService;
import com.rentevio.smartclass.student.PhotoWallActivity;
import com.rentevio.smartclass.student.R;
import com.rentevio.smartclass.student.StudentApplication;
import com.rentevio.smartclass.student.player.PlayerActivity;

import java.io.File;

public final class FileOpenHelper {
    /**
     * These values are taken once, when the class loads. With a null app directory, each one
     * becomes a relative path of just the child name, because java.io.File ignores a null parent.
     */
    public static final File drawingsDir = new File(StudentApplication.getAppDirectory(), "Drawings");
    public static final File downloadDir = new File(StudentApplication.getAppDirectory(), "Download");
    public static final File cropDir = new File(StudentApplication.getAppDirectory(), "Crop");
    public static final File avatarDir = new File(StudentApplication.getAppDirectory(), ".avatar");
    public static final File tempDir = new File(StudentApplication.getAppDirectory(), ".temp");
    public static final File uuidDir = new File(StudentApplication.getAppDirectory(), ".uuid");
    private static final String[] imageExtensions = new String[]{"jpg", "png", "bmp", "gif"};
    private static final String[] audioExtensions = new String[]{"aac", "m4a", "mp3", "wav", "flac", "amr", "ogg", "wma", "ape"};
    private static final String[] videoExtensions = new String[]{"mp4", "avi", "mkv", "mov", "rmvb", "flv", "wmv", "mpg", "vob", "3gp"};
    private static final String[] documentExtensions = new String[]{"txt", "html", "pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "rtf", "xps"};

    /**
     * Returns the lower-cased text after the last dot, or an empty string for null or a name with
     * no dot; "Report.PDF" gives "pdf" and "archive.tar.gz" gives "gz".
     */
    public static String getFileExtension(String name) {
        if(name != null) {
            int dotPos = name.lastIndexOf('.');
            if(dotPos != -1) {
                return name.substring(dotPos + 1).toLowerCase();
            }
        }

        return "";
    }

    private static boolean containsString(String[] arr, String str) {
        for(String item : arr) {
            if(item.equals(str)) {
                return true;
            }
        }

        return false;
    }

    public static String getMimeType(String extension) {
        return extension.equals("apk")?"application/vnd.android.package-archive":(extension.equals("zip")?"application/zip":(extension.equals("rar")?"application/x-rar-compressed":(extension.equals("pdf")?"application/pdf":(extension.equals("xps")?"application/vnd.ms-xpsdocument":(!extension.equals("doc") && !extension.equals("docx")?(!extension.equals("ppt") && !extension.equals("pptx")?(!extension.equals("xls") && !extension.equals("xlsx")?(!extension.equals("txt") && !extension.equals("html")?(extension.equals("rtf")?"text/rtf":(extension.equals("swf")?"application/x-shockwave-flash":(containsString(videoExtensions, extension)?"video/*":(containsString(audioExtensions, extension)?"audio/*":(containsString(imageExtensions, extension)?"image/*":"*/*"))))):"text/plain"):"application/vnd.ms-excel"):"application/mspowerpoint"):"application/msword")))));
    }

    public static void showPhotoWall(Context context, String[] urls, int currentIndex) {
        Intent intent = new Intent(context, PhotoWallActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("index", currentIndex);
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void playVideo(Context context, Uri uri) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.setAction("com.google.android.exoplayer.demo.action.VIEW");
        intent.setDataAndType(uri, "video/*");
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void openUri(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        String extension = getFileExtension(name);
        String mimeType = getMimeType(extension);
        // kind stays -1 unless the MIME type is exactly the image, video or APK type; the hash
        // switch only narrows the candidates, and the equals check confirms the exact string.
        int kind = -1;
        switch (mimeType.hashCode()) {
            case 1911932022:
                if(mimeType.equals("image/*")) {
                    kind = 0;
                }
                break;
            case 81142075:
                if(mimeType.equals("application/vnd.android.package-archive")) {
                    kind = 2;
                }
                break;
            case 452781974:
                if(mimeType.equals("video/*")) {
                    kind = 1;
                }
        }

        switch (kind) {
            case 0:
                FileOpenHelper.showPhotoWall(context, new String[]{uri.toString()}, 0);
                break;
            case 1:
                FileOpenHelper.playVideo(context, uri);
                break;
            case 2:
                // The installer is addressed explicitly by package and component. On a device
                // without that activity, startActivity throws ActivityNotFoundException and the
                // file falls back to a plain ACTION_VIEW.
                Intent installIntent = new Intent();
                installIntent.setPackage("com.rentevio.core.system");
                installIntent.setComponent(new ComponentName("com.rentevio.core.system", "com.rentevio.core.system.PackageInstallerActivity"));
                installIntent.setDataAndType(uri, mimeType);
                installIntent.putExtra("source", context.getApplicationContext().getPackageName());
                if(!(context instanceof Activity)) {
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                try {
                    context.startActivity(installIntent);
                } catch (ActivityNotFoundException e) {
                    FileOpenHelper.openWithViewIntent(context, uri, mimeType);
                }

                // The proxy is given the file path even when the fallback view was used instead of
                // the installer.
                ExternalControlService.proxy.onInstallApk(uri.getPath());
                break;
            default:
                FileOpenHelper.openWithViewIntent(context, uri, mimeType);
        }

    }

    public static void openFile(Context context, File file) {
        openUri(context, Uri.fromFile(file));
    }

    private static void openWithViewIntent(Context context, Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(uri, mimeType);
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M && "file".equals(uri.getScheme())) {
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(uri.getPath())), mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the type, the user sees a short toast and the exception is not
            // passed up.
            Toast.makeText(context, R.string.file_is_not_supported, Toast.LENGTH_SHORT).show();
        }

    }
}
