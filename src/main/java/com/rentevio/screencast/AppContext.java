package com.rentevio.screencast;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.zenlatec.net.Client;
import com.zenlatec.net.msg.NetMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Process-wide state of the screencast part: the application, its folder and preferences, the
 * ports of the PC host and the binding to {@link RemoteControlService}.
 */
public final class AppContext {
    /** UDP port the "hello" of the server search goes to. */
    public static int controlPort = 37372;
    /** TCP port of the session with the PC. */
    public static int mediaPort = 37373;
    /** Caps the cast screen at 720p. */
    public static boolean enabled;
    /** Sent once to the PC right after the next connection. */
    public static NetMessage autoLoginMessage;
    /** String resource of the ebook entry of the file viewer; 0 hides it. */
    public static int counter;

    private static Application application;
    private static String appName = "ScreenCast";
    private static boolean admin;
    private static Handler handler;
    private static RemoteController remoteService;
    private static Client client;
    private static RemoteControlListener remoteControlListener;
    private static boolean binding;

    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binding = false;
            remoteService = (RemoteController) service;
            client = (Client) service;
            RemoteControlListener l = remoteControlListener;
            remoteControlListener = null;
            if (l != null) {
                l.onRemoteReady(remoteService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteService = null;
            client = null;
        }
    };

    public interface RemoteControlListener {
        void onRemoteReady(RemoteController remote);
    }

    private AppContext() {
    }

    /**
     * @param app   the application
     * @param name  the name of the app's folder on the storage
     * @param admin whether this device controls the PC (starts its file server and screen at once)
     */
    public static void init2(Application app, String name, boolean admin) {
        application = app;
        appName = name;
        AppContext.admin = admin;
        handler = new Handler(Looper.getMainLooper());
    }

    public static Application getApplication() {
        return application;
    }

    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static SharedPreferences getPreferences() {
        return application.getSharedPreferences(application.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static File getStorageDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), appName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean isAdmin() {
        return admin;
    }

    public static boolean isSystemUid() {
        return Process.myUid() == Process.SYSTEM_UID;
    }

    public static String getNotificationChannelId() {
        String id = appName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm.getNotificationChannel(id) == null) {
                nm.createNotificationChannel(new NotificationChannel(id, appName, NotificationManager.IMPORTANCE_LOW));
            }
        }
        return id;
    }

    public static RemoteController getRemoteService() {
        return remoteService;
    }

    public static Client getClient() {
        return client;
    }

    /**
     * The listener is called once, when the service is bound; null drops a pending one.
     */
    public static void setOnRemoteControlListener(RemoteControlListener listener) {
        remoteControlListener = listener;
    }

    public static void bindRemoteService() {
        if (remoteService == null && !binding && application != null) {
            binding = application.bindService(new Intent(application, RemoteControlService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Copies the PDF files that ship in the app's assets to the storage's .temp folder, where the
     * file viewer lists them.
     */
    public static void copyTempPdf() {
        File dir = new File(getStorageDirectory(), ".temp");
        try {
            String[] names = application.getAssets().list("");
            if (names == null) {
                return;
            }
            for (String name : names) {
                File target = new File(dir, name);
                if (!name.toLowerCase().endsWith(".pdf") || target.exists()) {
                    continue;
                }
                dir.mkdirs();
                InputStream in = application.getAssets().open(name);
                OutputStream out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
