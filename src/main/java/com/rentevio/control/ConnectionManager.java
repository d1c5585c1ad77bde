/*
 * Keeps one binding to a remote control service and wraps its calls in plain methods. The query
 * methods answer false or null while unbound or when a remote call throws. connect() keeps the
 * application context and callback behind soft references, registers a single broadcast receiver,
 * then either reports an existing binding or launches the start activity. A broadcast with the
 * reply action binds the service, and an install or update of PadApplication's package relaunches
 * the start activity. onServiceConnected then hands two forwarder stubs to the remote, notifies
 * the callback and calls start() on it.
 */
package com.rentevio.control;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.rentevio.smartclass.student.ExternalControlService;
import com.rentevio.smartclass.student.ExternalStartActivity;
import com.my.studenthdpad.content.config.application.PadApplication;

import java.lang.ref.SoftReference;

public class ConnectionManager implements ServiceConnection {
  /**
   * 广播接收器
   */
   private BroadcastReceiver mReceiver;

    /**
     * Either reference may be cleared under memory pressure, so checkServiceConnection,
     * onServiceConnected and the reconnect path test the referent for null before using it.
     */
    private SoftReference<Context> contextRef;
    private SoftReference<ConnectionCallback> callbackRef;

    /**
     * Created lazily by getInstance(), with a second null check inside the class lock so that
     * concurrent first calls build only one instance.
     */
    private static ConnectionManager instance;
    /**
     * Null until onServiceConnected succeeds and again after onServiceDisconnected; each public
     * method that calls the remote tests it first.
     */
    private ExternalController connection;
    /**
     * Each forwarder is created once and handed to the remote on every connection. Its listener
     * field is read only when an event is dispatched, so a listener set before or after binding is
     * picked up either way.
     */
    private final ConnectionStateForwarder connectionStateForwarder = new ConnectionStateForwarder();
    private final SystemActionForwarder systemActionForwarder = new SystemActionForwarder();

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager();
                }
            }
        }
        return instance;
    }

    private Context getContext(){
        return contextRef!=null?contextRef.get():null;
    }

    /**
     * With a live binding, this only reports success to the callback again. Otherwise it needs the
     * stored context to launch the start activity, and when that soft reference has been cleared
     * it just logs a warning.
     */
    private void checkServiceConnection() {
        if (connection != null) {
            ConnectionCallback callback = callbackRef != null ? callbackRef.get() : null;
            if (callback != null) {
                callback.onConnected(this);
                Log.d("【Rentevio Student】", "初始化成功");
            } else {
                Log.d("【Rentevio Student】", "初始化成功, 外部没用监听该事件");
            }
        } else {
            Context context = getContext();
            if (context != null) startCoreLibrary(context);
            else Log.w("【Rentevio Student】", "checkServiceConnection失败，context为null");
        }
    }

    /**
     * 启动核心库
     */
    private void startCoreLibrary(Context context) {
        Log.d("【Rentevio Student】", "startCoreLibrary() called with: context = [" + context + "]");
        // The extra carries the same action string the receiver in connect() filters for, and a
        // broadcast with that action is what triggers bindCoreService.
        Intent intent = new Intent(context,ExternalStartActivity.class);
        //指定回调的广播。
        intent.putExtra("reply_to", "com.rentevio.core.handler");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. connect()
        // always stores the application context, so calls from checkServiceConnection take this
        // branch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // A missing activity is only logged; connection stays null, so a later package broadcast
        // can try again.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定核心服务。
     */
    private void bindCoreService(Context context) {
        Intent intent = new Intent(context, ExternalControlService.class);
        // The boolean only tells whether binding began; the binder itself arrives later in
        // onServiceConnected.
        boolean b = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        Log.d("【Rentevio Student】", "bindService() called with: context = [" + b + "]");
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("【Rentevio Student】", "已连接到远程服务！");
        connection = ExternalController.Stub.asInterface(service);
        ConnectionCallback callback=null;
        if (callbackRef!=null){
            callback = callbackRef.get();
        }
        if (connection != null) {
            try {
                // Both forwarders are registered before the callback is notified, so a caller
                // reacting in onConnected already has event routing in place. A null controller or
                // a failed registration is reported through onDisconnected2 instead.
                connection.setControllerListener(connectionStateForwarder);
                connection.setSystemActionListener(systemActionForwarder);
                if (callback!=null) {
                    callback.onConnected(this);
                    Log.d("【Rentevio Student】", "初始化成功");
                } else {
                    Log.d("【Rentevio Student】", "初始化成功, 外部没用监听该事件");
                }
            } catch (RemoteException e) {
                Log.e("【Rentevio Student】", "初始化失败, 抛异常");
                e.printStackTrace();
                if (callback!=null) callback.onDisconnected2(this);
            }
        } else {
            Log.e("【Rentevio Student】", "初始化失败, controller为null");
            if (callback!=null) callback.onDisconnected2(this);
        }
        // Runs on every path, including after a failure, because sendInitialization itself skips
        // the call when the controller is null.
        sendInitialization();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connection = null;
        Log.e("【Rentevio Student】", "远程服务异常断开！");
        Context context = getContext();
        // Reconnects only when the context is still held and PadApplication's package is
        // installed. Otherwise the manager stays unbound until connect() runs again or a package
        // broadcast arrives.
        if (context!=null&&PackageUtils.isPackageInstalled(context, PadApplication.getInstance().getPackageName())) {
            Log.d("【Rentevio Student】", "正在尝试重新连接服务...");
            checkServiceConnection();
        }
    }

    /**
     * 初始化
     */
    public synchronized void connect( Context context, ConnectionCallback callback) {
        // Only the application context is kept, so the receiver and the binding do not hold on to
        // the activity that was passed in.
        Context context2 = context.getApplicationContext();
        contextRef = new SoftReference<>(context2);
        if (callback != null){
            callbackRef = new SoftReference<>(callback);
        }else{
            callbackRef = null;
        }

        //创建广播接收器
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) {
                    // String.valueOf turns a null action into the text "null", so equals cannot
                    // throw.
                    if (String.valueOf(intent.getAction()).equals("com.rentevio.core.handler")) {
                        Log.e("【Rentevio Student】", String.valueOf(intent.getStringExtra("message")));
                        // Binding is posted to the main looper, and connection is checked again
                        // there, so a reply that arrives after a successful bind does not bind a
                        // second time.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                Context con = getContext();
                                if (con != null) { if (connection == null) bindCoreService(con); }
                            }
                        });
                    } else {
                        // Package added or replaced broadcasts carry the package name as the
                        // scheme-specific part of a package: URI. Only a match with
                        // PadApplication's package relaunches the start activity, and only while
                        // unbound.
                        if (intent.getData() != null) {
                            String scheme = intent.getData().getSchemeSpecificPart();
                            if (PadApplication.getInstance().getPackageName().equals(scheme)) {
                                if (connection == null) startCoreLibrary(context);
                            }
                        }
                    }

                }
            };


            //创建过滤器，并指定action，使之用于接收同action的广播
            IntentFilter filter = new IntentFilter();
            //安装程序广播。
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            //更新程序广播。
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            //核心库向广播的action.
            filter.addAction("com.rentevio.core.handler");
            //接收Intent中的Data字段的Schema，这里只有package类型。
            filter.addDataScheme("package");
            context2.registerReceiver(mReceiver, filter);
        }
        // Runs on every connect(), so a caller connecting while already bound gets onConnected at
        // once.
        checkServiceConnection();
    }

    /**
     * 离开课堂（断开会话，再次sendUserInfo()并startMainFunction()之前不再加入）；与课堂服务的绑定保留
     */
    public synchronized void release() {
        if (connection != null) {
            try {
                connection.isSharing();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setConnectionStateLisener(ConnectionStateListener listener) {
        // A null listener makes the forwarder drop events without error.
        connectionStateForwarder.listener = listener;
    }

    /**
     * 获取连接状态
     */
    public boolean isConnected() {
        // Reports the remote's own connection state, not merely whether a binding exists; a
        // failing remote call yields false.
        if (connection != null) {
            try {
                return connection.isConnected();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 获取连接教室的老师
     */
    public String getTeacherName() {
        if (connection != null) {
            try {
                return connection.getTeacherName();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private void sendInitialization() {
        if (this.connection != null) {
            try {
                this.connection.start();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检测是否已设置过头像姓名
     */
    public boolean hasUserInfo() {
        if (this.connection != null) {
            try {
                return this.connection.isAuthorized();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 发送头像姓名
     */
    public void sendUserInfo(String name, String cuid, String uid, String avatar, String oid){
        if (this.connection != null) {
            try {
                this.connection.configureSession(name, cuid, uid, avatar, oid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否已登录教室
     */
    public boolean isLoggedIn(){
        if (this.connection != null) {
            try {
                return this.connection.isLoggedIn();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 开启主功能 （判断条件：用户信息）
     */
    public boolean startMainFunction() {
        if (this.connection != null) {
            // hasUserInfo makes its own remote call first. Without user info, a long toast is
            // shown using the stored context and false is returned.
            if (!hasUserInfo()) {
                Toast.makeText(getContext(), "请先设置用户信息", Toast.LENGTH_LONG).show();
                return false;
            }
            try {
                return connection.isLocked();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 判断用户是否有权限
     */
    public boolean hasPermission(){
        if (this.connection != null) {
            try {
                return connection.isSharing();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }


    public void openQrScanner(Activity activity){
        // The scanner opens only when the remote reports a logged-in session. The activity is
        // addressed by explicit class name inside PadApplication's package, and a missing activity
        // is only logged.
        if(isLoggedIn()){
            Intent loacatExeIntent = new Intent();
            loacatExeIntent.setClassName(PadApplication.getInstance().getPackageName(), "com.rentevio.smartclass.student.ExternalScanQRCode");
            try {
                activity.startActivity(loacatExeIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(activity, "请先登入", Toast.LENGTH_LONG).show();
        }
    }
    public void openFileBrowser(Activity activity){
        Intent loacatExeIntent = new Intent();
        loacatExeIntent.setClassName(PadApplication.getInstance().getPackageName(),"com.rentevio.smartclass.student.FileBrowser");
        try {
            activity.startActivity(loacatExeIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    public void setSystemActionListener(SystemActionListener listener) {
        systemActionForwarder.listener = listener;
    }

    /**
     * Remote calls arrive on binder threads. The methods that post to the main handler return true
     * at once, before the listener has run, and the app, URL and package checks return fixed
     * answers without asking the listener.
     */
    private static class SystemActionForwarder extends ISystemActionListener.Stub {
        private SystemActionListener listener;
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public boolean isBackPressed() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onRefresh();
                }
            });
            return true;
        }

        /**
         * Returns false and posts nothing, so home presses never reach the listener.
         */
        @Override
        public boolean isHomePressed() { return false; }
        @Override
        public boolean setScreenOn(final boolean on) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onToggle(on);
                }
            });
            return true;
        }

        @Override
        public boolean dispatchAction(final boolean datiMode, final boolean classMode, final boolean faceMode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onModesChanged(datiMode, classMode, faceMode);
                }
            });
            return true;
        }

        @Override
        public boolean checkFileAllowed(String s) {
            // 直接在调用线程回调，不切换到主线程
            if (listener != null) {
                // Since this runs on a binder thread, onAction must post to the main thread itself
                // before touching views.
                listener.onAction(s);
            }
            return true;
        }

        @Override
        public boolean checkAppAllowed(String s) { return true; }
        @Override
        public boolean checkUrlAllowed(String s) { return true; }
        @Override
        public boolean checkPackageBlocked(String s) { return true; }
    }

    public interface SystemActionListener {
        void onRefresh();
        void onToggle(boolean lock);
        /**
         * 模式变化
         */
        void onModesChanged(boolean datiMode, boolean classMode, boolean faceMode);
        void onAction(String filename);
    }
    /**
     * Reposts each remote event to the main thread and delivers it with the instance from
     * getInstance(). onStateChanged arrives as onDeviceEvent, onDeviceStateChanged as
     * onStateEventWithCode, and onDisconnected as onStateEvent.
     */
    private static class ConnectionStateForwarder extends IConnectionStateListener.Stub {
        private ConnectionStateListener listener;
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void onStateChanged(final String s, final int code) {
            handler.post(new Runnable() {
                public void run() {
                    if (listener != null) listener.onDeviceEvent(getInstance(), s, code);
                }
            });
        }
        public void onDeviceStateChanged(final String s, final int code) {
            handler.post(new Runnable() {
                public void run() {
                    if (listener != null) listener.onStateEventWithCode(getInstance(), s, code);
                }
            });
        }
        public void onDisconnected(final String s) {
            handler.post(new Runnable() {
                public void run() {
                    if (listener != null) listener.onStateEvent(getInstance(), s);
                }
            });
        }
    }
    public static interface ConnectionStateListener {
        void onDeviceEvent(ConnectionManager connectionManager, String deviceId, int code);
        void onStateEventWithCode(ConnectionManager connectionManager, String deviceId, int code);
        void onStateEvent(ConnectionManager connectionManager, String deviceId);
    }

    /**
     * onDisconnected2 reports only a failed setup in onServiceConnected. An unexpected service
     * disconnect leads to a reconnect attempt instead of this callback.
     */
    public static interface ConnectionCallback {
        void onConnected(ConnectionManager connectionManager);
        void onDisconnected2(ConnectionManager connectionManager);
    }
}
