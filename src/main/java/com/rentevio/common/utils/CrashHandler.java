/*
 * A process-wide uncaught-exception handler. After init installs it, it shows a toast, gathers app
 * version and Build fields, writes them with the stack trace to a properties file named
 * crash-<millis>.cr, and then tries to clear old .cr reports. init must run before any crash,
 * because it sets the context and the crash directory that the handler later uses. The earlier
 * default handler is kept so it can be used when this handler does not finish the work itself.
 */
package com.rentevio.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static CrashHandler getInstance() {
        // Lazy singleton that is created on first call.
        if (instance == null) instance = new CrashHandler();
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // The crash directory defaults to the cache directory; calling setCrashDir after init
        // changes it.
        crashDir = mContext.getCacheDir();
        // The previous handler is stored before this one replaces it, so it can still be reached.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setCrashDir(File crashDir) {
        this.crashDir = crashDir;
    }


    private static CrashHandler instance;

    private Context mContext;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private File crashDir;

    private CrashHandler() {

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true on each path that returns, so after a crash the process
        // waits and is then killed.
        if (handleException(ex) || defaultHandler == null) {
            try {
                // The 3-second sleep keeps the process alive long enough for the toast to appear.
                Thread.sleep(3000);// 给提示留出显示时间
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "Error : ", e);
            }

            // Kills the process first; System.exit is also called after it, with status 10.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } else {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return true;
        }
        final String localMessage = ex.getLocalizedMessage();
        // A Toast needs a thread with a Looper, so a new thread prepares one and then blocks in
        // loop until the process is killed.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(mContext, "程序出错啦:" + localMessage, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();

        // Device info is collected before the report is saved, because saveCrashReport writes out
        // whatever reportProperties holds.
        collectDeviceInfo(mContext);

        saveCrashReport(ex);

        deleteOldReports(mContext);

        return true;
    }

    /**
     * 要收集的内容
     */
    private Properties reportProperties = new Properties();

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // Version name and version code are added only when package info is found; a missing
            // version name is stored as "not set".
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                reportProperties.put("versionName", pi.versionName == null ? "not set" : pi.versionName);
                reportProperties.put("versionCode", "" + pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "Error while collect package info", e);
        }

        // Copies every static field of Build by reflection, stored under the field's own name; a
        // field that cannot be read is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                reportProperties.put(field.getName(), String.valueOf(field.get(null)));
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "Error while collect crash info", e);
            }
        }
    }

    /**
     * 保存奔溃报告到文件中
     *
     * @param ex {@link Throwable}
     */
    private String saveCrashReport(Throwable ex) {
        StringWriter info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Walks the cause chain and prints each cause's trace after the main one.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        String result = info.toString();
        printWriter.close();

        reportProperties.put("STACK_TRACE", result);

        // The directory is created if needed, but the result of mkdirs is not checked; a failed
        // write is caught and logged below.
        if (!crashDir.exists()) {
            crashDir.mkdirs();
        }
        try {
            long timestamp = System.currentTimeMillis();
            // The millisecond timestamp makes each name distinct and makes names of equal length
            // sort by time.
            String fileName = "crash-" + timestamp + ".cr";
            // 保存文件
            FileOutputStream trace = new FileOutputStream(new File(crashDir, fileName));
            // Properties.store writes an escaped key=value line for each entry, after a comment
            // line.
            reportProperties.store(trace, "");
            trace.flush();
            trace.close();
            return fileName;
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing report file...", e);
        }
        return null;
    }

    /**
     * 处理 Files 目录中的错误报告文件
     *
     * @param ctx {@link Context}
     */
    private void deleteOldReports(Context ctx) {
        // 获取 Files 目录中所有错误报告文件名
        String[] reportFiles = listCrashFiles(ctx);
        if (reportFiles != null && reportFiles.length > 0) {
            // The TreeSet walks the file names in lexical order.
            TreeSet<String> sortedFiles = new TreeSet<>();
            sortedFiles.addAll(Arrays.asList(reportFiles));

            for (String fileName : sortedFiles) {
                // Files are looked up in getFilesDir(), which is separate from the cache directory
                // that init sets as crashDir. Reports land here only if setCrashDir points at the
                // files directory.
                File cr = new File(ctx.getFilesDir(), fileName);
                handleReportFile(cr);
                cr.delete();
            }
        }
    }

    /**
     * 获取错误报告文件名
     *
     * @param ctx {@link Context}
     * @return 错误文件名数组
     */
    private String[] listCrashFiles(final Context ctx) {
        File filesDir = ctx.getFilesDir();
        return filesDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Any name ending in ".cr" is matched.
                return name.endsWith(".cr");
            }
        });
    }

    private void handleReportFile(File reportFile) {
        // TODO .cr报告文件的处理
    }
}
