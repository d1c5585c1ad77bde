/*
 * Application class that holds process-wide helpers and the single connection to
 * RemoteControlService. Static getters forward to AppContext, and getStudentDeviceId reads,
 * validates and caches a UUID kept in a file. The static RemoteServiceConnection stores the
 * StudentClient when the service binds; getRemoteClient returns it or null, and getRemoteControl
 * and setOnRemoteControlListener register callbacks that fire on each connection. onCreate runs
 * its setup only in the main process, and exit disconnects the client, then unbinds and kills the
 * process after a delay.
 */
package com.rentevio.smartclass.student;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

import com.rentevio.common.utils.CrashHandler;
import com.rentevio.common.utils.FileUtils;
import com.rentevio.screencast.AppContext;
import com.rentevio.smartclass.student.utils.FileOpenHelper;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.okhttp.OkHttpStack;

public class StudentApplication extends Application {
    /**
     * Created on the first showFloatingWindow call and reused afterwards.
     */
    private FloatingAvatarWindow floatingWindow;
    /**
     * Cached after the first getStudentDeviceId call, so the file is read at most once per
     * process.
     */
    private static String deviceId;

    /**
     * Shared by all static helpers; its client field is the only record of whether the service is
     * bound.
     */
    private static final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();

    public static StudentApplication getInstance() {
        return (StudentApplication) AppContext.getApplication();
    }

    public static File getAppDirectory() {
        return AppContext.getStorageDirectory();
    }

    public static Handler getHandler() {
        return AppContext.getHandler();
    }

    public static SharedPreferences getPreferences() {
        return AppContext.getPreferences();
    }

    /**
     * Delegates to AppContext.isSystemUid, so the result reflects the process uid rather than the
     * build type.
     */
    public static boolean isDebugBuild() {
        return AppContext.isSystemUid();
    }

    /**
     * Reads the stored text and parses it as a UUID. A missing, empty or malformed file makes
     * fromString throw, so a random UUID is generated and written back, and later runs read that
     * same value.
     */
    public static String getStudentDeviceId() {
        if (deviceId == null) {
            String text = FileUtils.readText(FileOpenHelper.uuidDir);
            try {
                // 尝试解析
                UUID uuid = UUID.fromString(text);
                deviceId = uuid.toString();
            } catch (Exception e) {
                e.printStackTrace();
                deviceId = UUID.randomUUID().toString();
                FileUtils.writeBytes(FileOpenHelper.uuidDir, deviceId.getBytes());
            }
        }
        return deviceId;
    }

    /**
     * Writes the cached id only if one has been loaded or generated; otherwise does nothing.
     */
    public static void saveDeviceId() {
        if (deviceId != null) {
            FileUtils.writeBytes(FileOpenHelper.uuidDir, deviceId.getBytes());
        }
    }

    public static StudentClient getRemoteClient() {
        return serviceConnection.client;
    }

    /**
     * Skips binding once a client exists; calls made before the first connection completes each
     * call bindService again.
     */
    public static void bindRemoteControlService() {
        if (getRemoteClient() == null) {
            Context context = getInstance();
            context.bindService(new Intent(context, RemoteControlService.class), serviceConnection, BIND_AUTO_CREATE);
        }
    }

    private static void unbindRemoteControlService() {
        if (getRemoteClient() != null) {
            getInstance().unbindService(serviceConnection);
        }
    }

    /**
     * Disconnects right away, then waits 1500 ms before unbinding and killing the process, leaving
     * the handler's queue time to run.
     */
    static void exit() {
        StudentClient remoteClient = getRemoteClient();
        if (remoteClient != null) {
            remoteClient.disconnect();
        }
        Log.w("3秒后程序退出", getInstance().getPackageName());
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                unbindRemoteControlService();
                Process.killProcess(Process.myPid());
            }
        }, 1500);
    }

    /**
     * Holds two listener slots, both fired on every connection, so a service reconnect notifies
     * them again. The binder is cast directly to StudentClient, so the service must return a
     * binder that implements it.
     */
    private static class RemoteServiceConnection implements ServiceConnection {
        private RemoteControlListener pendingListener;
        private RemoteControlListener readyListener;

        private StudentClient client;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            client = (StudentClient) service;
            if (readyListener != null) {
                readyListener.onReady(client);
            }
            if (pendingListener != null) {
                pendingListener.onReady(client);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the client makes getRemoteClient return null and lets
            // bindRemoteControlService bind again.
            client = null;
        }
    }


    /**
     * Replaces any earlier ready listener; only one is kept.
     */
    public static void setOnRemoteControlListener(RemoteControlListener remoteControlListener) {
        serviceConnection.readyListener = remoteControlListener;
    }

    /**
     * Overwrites the pending slot. If a client already exists, the listener is called
     * synchronously and also stays stored for later reconnects; otherwise binding starts and the
     * listener runs in onServiceConnected.
     */
    static void getRemoteControl(RemoteControlListener remoteControlListener) {
        serviceConnection.pendingListener = remoteControlListener;
        StudentClient remoteClient = getRemoteClient();
        if (remoteClient != null) {
            remoteControlListener.onReady(remoteClient);
        } else {
            bindRemoteControlService();
        }
    }

    interface RemoteControlListener {
        void onReady(StudentClient client);
    }

    /**
     * Creates the window with the application context on the first call; show() itself ignores
     * repeat calls.
     */
    public void showFloatingWindow() {
        if (floatingWindow == null) {
            floatingWindow = new FloatingAvatarWindow(this);
        }
        floatingWindow.show();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("apppppp", "onCreate() called");
        // Secondary processes have names such as "package:worker", so only the main process, whose
        // name equals the package name, runs this setup.
        if (readProcessName(Process.myPid()).equals(getPackageName())) {
            AppContext.init2(this, "Student", false);

            // Fixed control and media ports given to AppContext.
            AppContext.controlPort = 37372;
            AppContext.mediaPort = 37373;

            // Sets AppContext.enabled only on devices whose model string is G13C.
            if ("G13C".equals(Build.MODEL)) {
                AppContext.enabled = true;
            }

            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(this);
            // Crash logs go to a Logs folder under the app storage directory.
            crashHandler.setCrashDir(new File(getAppDirectory(), "Logs"));

            UploadService.NAMESPACE = this.getPackageName();
            UploadService.HTTP_STACK = new OkHttpStack();

            // 尝试连接系统服务
            Intent intent = new Intent();
            intent.setClassName("com.rentevio.core.system", "com.rentevio.core.system.SystemControlService");
            // The connection releases itself in onServiceConnected and never uses the binder, so
            // the binding lasts only until the service first connects.
            bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    unbindService(this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Called without checking for a client; unbindService rejects a connection that is not
        // bound.
        unbindService(serviceConnection);
    }

    /**
     * /proc/<pid>/cmdline holds the process name followed by NUL bytes. trim removes characters up
     * to the space, NUL included, so "com.example.app\0" becomes "com.example.app". Any read
     * failure returns null.
     */
    private static String readProcessName(int pid) {
        BufferedReader cmdlineReader = null;
        try {
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
