/*
 * A bound service hands a host app an ExternalController binder that drives the student client.
 * Through it the host reads connection state, saves or clears the session profile in WebApi,
 * toggles the login flag, disconnects, and opens a permission-request screen. The binder is built
 * on the first bind and hooks an ActionListenerBridge into the StudentClient once the client is
 * ready, so client events reach the host's IConnectionStateListener. The static proxy keeps the
 * host's ISystemActionListener so other code can query the host, and onUnbind clears both links.
 * Destroying the service ends the whole application.
 */
package com.rentevio.smartclass.student;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.rentevio.common.utils.AppUtils;
import com.rentevio.control.ExternalController;
import com.rentevio.control.IConnectionStateListener;
import com.rentevio.control.ISystemActionListener;
import com.rentevio.smartclass.student.utils.WebApi;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ExternalControlService extends Service {

    /**
     * 远程控制代理对象
     */
    public static final RemoteControlProxy proxy = new RemoteControlProxy();

    private String TAG = getClass().getSimpleName();

    /**
     * There is one binder per binding cycle. It is null between onUnbind and the next onBind.
     */
    private ControlBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        // Later binds reuse the existing binder until onUnbind releases it. Building a new one
        // registers the client listener again.
        if (binder == null) binder = new ControlBinder();
        Log.e(TAG, "onBind() called with: intent = [" + intent + "]");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (binder != null) {
            // The binder is released before it is dropped, so the next bind starts with an empty
            // proxy and an empty bridge callback.
            binder.release();
            binder = null;
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StudentApplication.exit();
    }

    private class ControlBinder extends ExternalController.Stub {

        private final Handler handler;

        private final ActionListenerBridge listener;

        /**
         * The bridge is created before registerListener hands it to the client, so the client
         * never receives a null listener from this binder.
         */
        ControlBinder() {
            this.handler = StudentApplication.getHandler();
            this.listener = new ActionListenerBridge();
            // 需要立即设置远程事件监听
            registerListener();
        }

        /**
         * getRemoteControl calls onReady once the client exists, which may be later than this
         * call. isLocked calls this method again to re-attach the bridge.
         */
        void registerListener() {
            StudentApplication.getRemoteControl(new StudentApplication.RemoteControlListener() {
                @Override
                public void onReady(StudentClient client) {
                    client.setOnExternalActionListener(listener);
                }
            });
        }

        /**
         * This unhooks the host in three places: the static proxy, the bridge callback and the
         * client's listener.
         */
        void release() {
            proxy.reset();
            listener.reset();
            StudentClient client = StudentApplication.getRemoteClient();
            if (client != null) {
                client.setOnExternalActionListener(null);
            }
        }

        @Override
        public void setControllerListener(IConnectionStateListener connectionListener) {
            // Only the latest host listener is kept. The bridge forwards client events to
            // whichever one is set.
            listener.callback = connectionListener;
        }

        @Override
        public boolean isConnected() {
            StudentClient client = StudentApplication.getRemoteClient();
            return client != null && client.isTeacherOnline();
        }

        @Override
        public void sendUrl(String code) {
            StudentClient client = StudentApplication.getRemoteClient();
            if (client != null) client.setTeacherName(code);
        }

        @Override
        public void disconnect() {
            StudentClient client = StudentApplication.getRemoteClient();
            if (client != null) client.disconnect();
        }

        @Override
        public String getStatus() {
            String userId = null;
            StudentClient client = StudentApplication.getRemoteClient();
            if (client != null) {
                userId = client.getUserId();
            }
            return userId;
        }

        @Override
        public void sendText(String text) {
            StudentClient client = StudentApplication.getRemoteClient();
            if (client != null) {
                client.setAvatarUrl(text);
            }
        }

        @Override
        public void start() {
            // Posted to the application handler, so the permission check and the activity launch
            // run there instead of on the binder thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    checkPermissions();
                }
            });
        }

        private void checkPermissions() {

            Context context = getApplicationContext();
            // The screen opens if any one of the three permissions is missing. NEW_TASK is needed
            // because a service is not an activity context, and SINGLE_TOP reuses an instance
            // already on top.
            if (ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(getApplicationContext(), ExternalRequestPermissions.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }

        @Override
        public boolean isAuthorized() {
            WebApi webApi = WebApi.getInstance();
            String userId = webApi.getUserId();
            // Authorized here means only that WebApi holds a user id.
            return userId != null;
        }

        @Override
        public void configureSession(final String userId, final String classId, final String userName, final String serverHost, final String serverPort) {
            WebApi web = WebApi.getInstance();
            // The old id is read before saveProfile overwrites it, so the posted check compares
            // old against new. For example, old null and new "a" disconnects; old "a" and new "a"
            // keeps the connection.
            final String currentUserId = web.getUserId();
            web.saveProfile(userId, classId, userName, serverHost, serverPort);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (currentUserId == null || !currentUserId.equals(userId)) {
                        // userId 发生了变化
                        StudentClient client = StudentApplication.getRemoteClient();
                        if (client != null) client.disconnect();
                    }
                }
            });
        }

        @Override
        public void sendNotice(final String alias) {
            // The alias is saved only when a user id is stored. The session is reset only when the
            // teacher is online.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WebApi web = WebApi.getInstance();
                    String currentUserId = web.getUserId();
                    if (currentUserId != null) {
                        // 已经登录了
                        web.setAlias(alias).save();
                        StudentClient client = StudentApplication.getRemoteClient();
                        if (client != null && client.isTeacherOnline()) {
                            client.resetSession();
                        }
                    }
                }
            });
        }

        @Override
        public void sendCommand(final String photo) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WebApi web = WebApi.getInstance();
                    String currentUserId = web.getUserId();
                    // Unlike sendNotice, only the save depends on a user id. The session reset
                    // below runs whenever the teacher is online.
                    if (currentUserId != null) {
                        // 已经登录了
                        web.setPhoto(photo).save();
                    }
                    StudentClient client = StudentApplication.getRemoteClient();
                    if (client != null && client.isTeacherOnline()) {
                        client.resetSession();
                    }
                }
            });
        }

        @Override
        public void stop() {
            // The whole stored profile is cleared first, then the client disconnects.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WebApi webApi = WebApi.getInstance();
                    webApi.clear();
                    StudentClient client = StudentApplication.getRemoteClient();
                    if (client != null) client.disconnect();
                }
            });
        }

        @Override
        public boolean isLoggedIn() {
            WebApi webApi = WebApi.getInstance();
            return webApi.isLogin2();
        }

        @Override
        public boolean isLocked() {
            // Returns true at once, before the posted work runs. That work sets the login flag,
            // re-attaches the bridge, and passes the client's user id (or null) through sendText
            // to setAvatarUrl.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WebApi webApi = WebApi.getInstance();
                    webApi.setLogin(true).save();
                    registerListener();
                    sendText(getStatus());
                }
            });
            return true;
        }

        @Override
        public boolean isSharing() {
            // At once, not posted: a profile the host sends right after it (configureSession, isLocked()) joins
            // again, also when this disconnect's offline event has the host call it a second time.
            WebApi webApi = WebApi.getInstance();
            webApi.setLogin(false).save();
            StudentClient client = StudentApplication.getRemoteClient();
            if (client != null) {
                client.disconnect();
            }
            // Returns true whether or not a client existed to disconnect.
            return true;
        }

        @Override
        public String getTeacherName() {
            StudentClient client = StudentApplication.getRemoteClient();
            if (client != null) {
                // Returns null when no client exists.
                return client.getTeacherName();
            }
            return null;
        }

        @Override
        public void setSystemActionListener(ISystemActionListener listener) {
            // Stored on the static proxy. release() clears it when the host unbinds.
            ExternalControlService.proxy.remoteService = listener;
        }
    }

    /**
     * Relays client events to the host callback. A RemoteException from the host is logged and
     * swallowed, so the client's event path is not interrupted.
     */
    private static class ActionListenerBridge implements ExternalActionListener {

        private IConnectionStateListener callback;
        /**
         * Holds the host from the most recent onExternalAppClosed and reports it in
         * onDisconnected. It is null if no close event has been seen.
         */
        private String connectedHost;

        private void reset() {
            callback = null;
        }

        @Override
        public void onExternalAppStarted(String host, int state) {
            if (callback != null) {
                try {
                    callback.onStateChanged(host, state);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onExternalAppClosed(String host, int state) {
            // Recorded before the callback check, so the host is remembered even while no host
            // listener is set.
            connectedHost = host;
            if (callback != null) {
                try {
                    callback.onDeviceStateChanged(host, state);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onDisconnected() {
            if (callback != null) {
                try {
                    callback.onDisconnected(connectedHost);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each query method returns false when no host listener is set or the remote call throws.
     * showToast does not involve the host.
     */
    public static class RemoteControlProxy {

        private ISystemActionListener remoteService;

        private void reset() {
            remoteService = null;
        }

        public boolean isConnected2() {
            try {
                return remoteService != null && remoteService.isHomePressed();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }

        public boolean isRunning() {
            try {
                return remoteService != null && remoteService.isBackPressed();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }

        public boolean setMuted(boolean muted) {
            try {
                return remoteService != null && remoteService.setScreenOn(muted);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }

        public boolean setDisplayFlags(boolean f1, boolean f2, boolean f3) {
            try {
                return remoteService != null && remoteService.dispatchAction(f1, f2, f3);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }

        public boolean openUrl(String url) {
            try {
                return remoteService != null && remoteService.checkUrlAllowed(url);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }

        public boolean sendText(String url) {
            try {
                return remoteService != null && remoteService.checkPackageBlocked(url);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }

        public boolean sendMessage(String url) {
            try {
                return remoteService != null && remoteService.checkAppAllowed(url);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * 请求宿主把课堂服务器加入网络访问白名单
         */
        public boolean updateServerIp(String ip) {
            // Goes through playMedia, so it returns the host's checkFileAllowed answer, or false
            // without a host.
            return playMedia(ip);
        }

        /**
         * 请求宿主允许刚安装的应用
         */
        public boolean onInstallApk(String path) {
            // Goes through sendMessage, so it returns the host's checkAppAllowed answer.
            return sendMessage(path);
        }

        public boolean showToast(String message) {
            // Runs locally with the application context and always reports success.
            AppUtils.showToast(StudentApplication.getInstance(), message);
            return true;
        }

        public boolean playMedia(String jsonRay) {
            try {
                return remoteService != null && remoteService.checkFileAllowed(jsonRay);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
