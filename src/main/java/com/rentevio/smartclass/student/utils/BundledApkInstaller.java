/*
 * Makes sure a content package bundled in the app's assets is installed. checkAndInstall compares
 * the installed version of that package with 14 on the calling thread, and only when it is missing
 * or older does it start a worker thread. The worker copies the bundled APK from assets into the
 * temp directory, or reuses a copy already there. It then posts to the main looper, where
 * FileOpenHelper.openFile hands the file to the install flow. The remaining static helpers only
 * query assets and the package manager and never start the worker.
 */
package com.rentevio.smartclass.student.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.rentevio.smartclass.student.StudentApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A Thread subclass, so each check runs on its own worker; instances are created only through
 * checkAndInstall.
 */
public class BundledApkInstaller extends Thread {
    private final Context context;

    private BundledApkInstaller(Context context) {
        this.context = context;
    }

    public void run() {
        // Locking on the class object serialises workers, so two overlapping checkAndInstall calls
        // never write the same APK file at the same time.
        synchronized (BundledApkInstaller.class) {
            this.extractApk();
        }
    }

    // True when the content package is missing or older than the bundled version 14
    private boolean isInstalledVersionOld() {
        // Starts at 0 so that a missing package, reported as NameNotFoundException, counts as
        // older than 14 and leads to an install.
        int versionCode = 0;
        try {
            PackageInfo info = this.context.getPackageManager().getPackageInfo("com.my.student_for_androidhd.content", 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 14 > versionCode;
    }

    private void extractApk() {
        File appDirectory = StudentApplication.getAppDirectory();
        // Nothing happens when the app directory is unavailable and cannot be created.
        if(appDirectory != null && (appDirectory.isDirectory() || appDirectory.mkdirs())) {
            File apkFile = new File(FileOpenHelper.tempDir, "com.my.student_for_androidhd.content_14.apk");
            InputStream input = null;
            // An existing copy is reused without checking its contents; a fresh copy is handed to
            // the installer only if the whole stream was copied.
            if(!apkFile.exists()) {
                try {
                    input = this.context.getAssets().open("com.my.student_for_androidhd.content_14.apk");
                    if(copyStreamToFile(input, apkFile)) {
                        this.installApk(apkFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The asset stream is closed whether the copy succeeded or failed.
                    if(input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            } else {
                this.installApk(apkFile);
            }
        }

    }

    private void installApk(final File apkFile) {
        // Opening the installer starts an activity, so the call moves from this worker thread to
        // the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                FileOpenHelper.openFile(BundledApkInstaller.this.context, apkFile);
            }
        });
    }

    /**
     * Copies in 1 KB chunks until end of stream and returns true only when every chunk was
     * written. A directory path or a parent that cannot be created returns false without writing.
     * The caller keeps ownership of input and closes it.
     */
    private static boolean copyStreamToFile(InputStream input, File file) {
        if(file.isDirectory()) {
            return false;
        } else {
            File parentFile = file.getParentFile();
            if(!parentFile.exists() && !parentFile.mkdirs()) {
                return false;
            } else {
                FileOutputStream output = null;

                try {
                    output = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];

                    while(true) {
                        int length = input.read(buffer);
                        if(length == -1) {
                            break;
                        }

                        output.write(buffer, 0, length);
                    }

                    output.flush();
                    output.close();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    if(output != null) {
                        try {
                            output.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }
                    }

                    // A partial file is deleted so that the exists check in extractApk does not
                    // later treat it as a complete copy.
                    if(file.exists()) {
                        file.delete();
                    }

                    return false;
                }
            }
        }
    }

    /**
     * Any exception, not just NameNotFoundException, is reported as not installed.
     */
    public static boolean isContentInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.my.student_for_androidhd.content", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void checkAndInstall(Context context) {
        BundledApkInstaller worker = new BundledApkInstaller(context);
        if(worker.isInstalledVersionOld()) {
            worker.start();
        }

    }

    public static boolean hasBundledApk(Context context) {
        return hasAsset(context, "com.my.student_for_androidhd.content_14.apk");
    }

    public static boolean hasSparklehomeAsset(Context context) {
        return hasAsset(context, "sparklehome");
    }

    /**
     * Only the top level of assets is listed, so the name must match a top-level entry exactly; an
     * I/O error or an empty listing yields false.
     */
    private static boolean hasAsset(Context context, String assetName) {
        try {
            String[] assets = context.getAssets().list("");
            if(assets != null && assets.length > 0) {
                for(String asset : assets) {
                    if(assetName.equals(asset)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }
}
