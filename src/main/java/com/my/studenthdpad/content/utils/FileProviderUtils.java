/*
 * Builds Uris for sharing files with other apps and checks whether this app is in the foreground.
 * init stores the application context, which stands in when a caller passes a null context.
 */
package com.my.studenthdpad.content.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * 把文件交给其它应用（相机、裁剪、安装器）用的 Uri；7.0 起经 FileProvider（authority 为 包名.fileprovider）。
 */
public class FileProviderUtils {
    private static Context appContext;

    public static void init(Context context) {
        // Keeping the application context avoids holding on to an Activity beyond its life.
        appContext = context.getApplicationContext();
    }

    public static Uri getUriFromFile(Context context, File file) {
        // A null context works only after init has run; otherwise ctx is null and the next call
        // fails.
        Context ctx = context != null ? context : appContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 本应用是否有进程处于前台
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly like the package counts, so a secondary process such
            // as "pkg:sub" in the foreground returns false.
            if (info.processName.equals(context.getPackageName())
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
