/*
 * Application class that does its setup only in the main process. It reads the running process
 * name and, if that matches the package name, starts the helper singleton, storage paths, push,
 * crash reporting and the web engine. It tracks activity creation and destruction to keep a list
 * of live activities, which exit uses to finish them before killing the process. Terminate and
 * low-memory events go to the helper only when it was created.
 */
package com.my.studenthdpad.content.config.application;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.rentevio.smartclass.student.StudentApplication;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StorageUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

public class PadApplication extends StudentApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate before the process check, so getInstance2 returns it in any process once
     * onCreate has run.
     */
    private static PadApplication instance;
    /**
     * Activities created and not yet destroyed, in creation order; it is filled only after the
     * callbacks are registered, which happens in the main process alone.
     */
    private static List<Activity> activityStack = new LinkedList<>();
    private ApplicationHelper appDelegate;

    public static PadApplication getInstance2() {
        return instance;
    }

    private int processId;
    private String packageName;
    private String processName;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        processId = android.os.Process.myPid();
        packageName = getPackageName();
        processName = readProcessName(processId);
        // Any other process of the app stops here and skips all the setup below, including
        // activity tracking.
        if (!processName.equals(packageName)) {
            Log.d("PadApplication", "onCreate: " + processName + " is not main process,Application Init exit!");
            return;
        }
        // This must come before initBugly, which reads ApplicationHelper.context, and that field
        // is set by this call.
        appDelegate = ApplicationHelper.getInstance(getApplicationContext());
        appDelegate.init();
        // Storage paths are set up here only if write permission is already granted; without it,
        // AppPaths and StorageUtils are not initialised by this method.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            AppPaths.init();
            StorageUtils.init(AppPaths.rootPath);
        }
        // From here on, each created activity is added to activityStack and each destroyed one is
        // removed.
        registerActivityLifecycleCallbacks(this);
        //极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);     // 初始化 JPush
        JPushInterface.getAlias(this, 0);

        // Runs only on API levels above 27 (O_MR1), that is, Android 9 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            disableHiddenApiWarning();
        }

        StrictMode.VmPolicy.Builder builder=new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        initBugly();

        // Starts the X5 web engine setup; both callbacks are empty, so start-up neither waits for
        // nor reacts to the result.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {

            }
        });
    }

    private void initBugly() {
        // Builds the crash-report strategy and attaches the cached user name and id, skipping each
        // one that is empty.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        //设置设备ID
        strategy.setDeviceID("testDeviceId");
        SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
        String userName=(String) SharedPrefs.get("username","");
        if (!TextUtils.isEmpty(userName)){
            CrashReport.setUserId(this,userName);
        }
        String userId=(String) SharedPrefs.get("id","");
        if (!TextUtils.isEmpty(userId)){
            CrashReport.putUserData(this,"id",userId);
        }

        Bugly.init(this,getString(R.string.bugly_app_id),false,strategy);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex is installed in attachBaseContext, before onCreate, so classes in secondary dex
        // files can load during start-up.
        MultiDex.install(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (appDelegate != null) {
            appDelegate.onTerminate();
        }
    }

    /**
     * Gets the current ActivityThread through reflection and sets its mHiddenApiWarningShown flag
     * to true. Each reflective block catches and prints its own exception, so a failure in the
     * first does not stop the second.
     */
    private void disableHiddenApiWarning() {
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> cs = clazz.getDeclaredConstructor(String.class);
            cs.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> strictModeClass = Class.forName("android.app.ActivityThread");
            Method method = strictModeClass.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            Object activityThreadObject = method.invoke(null);
            Field mHiddenApiWarningShown = strictModeClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThreadObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (appDelegate != null) {
            appDelegate.onLowMemory();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.e("PadApplication", "onActivityCreated: " + activity.getClass().getSimpleName());
        activityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.e("PadApplication", "onActivityDestroyed: " + activity.getClass().getSimpleName());
        activityStack.remove(activity);
    }

    /**
     * 退出程序(关闭所有Activity)
     */
    public void exit() {
        // Exits only from the main process; a null or empty name, or any other process, only logs.
        if (!TextUtils.isEmpty(processName) && processName.equals(packageName)) {
            finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            Log.d("PadApplication", "onExit: " + processName + " is not main process,Application exit!");
        }
    }

    /**
     * 结束所有的Activity
     */
    public void finishAllActivities() {
        // This loop only calls finish; entries leave the list later through onActivityDestroyed,
        // not here.
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline, trimmed. It returns null if reading throws, and
     * returns a null or empty line as it is.
     */
    private static String readProcessName(int pid) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String ret = in.readLine();
            // trim removes leading and trailing characters up to U+0020, which includes the NUL
            // bytes that cmdline puts after the name, so "pkg\0" becomes "pkg".
            return TextUtils.isEmpty(ret) ? ret : ret.trim();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
