/*
 * Base for a bound service that owns one ServiceBinder created through onCreateBinder2 and tracks
 * the device's Wi-Fi IPv4 address, calling onNetworkChanged once after startup and again whenever
 * a connectivity broadcast yields a different address. The binder carries traffic for one attached
 * Messager at a time: outgoing messages are serialized on the caller's thread and written on one
 * background thread, and incoming frames are decoded and offered to registered handlers in
 * registration order until one claims them.
 */
package com.zenlatec.net;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenlatec.net.msg.NetMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络服务基类：持有一个ServiceBinder，跟踪本机网络地址的变化
 */
public abstract class NetworkService extends Service {

    private static final String TAG = "NetworkService";

    /**
     * 消息处理者。返回true表示消息已处理，不再交给后面的处理者。
     */
    public interface OnReceiveMessageListener {
        boolean onReceiveMessage(NetClient client, String from, NetMessage msg);
    }

    private ServiceBinder serviceBinder;
    /**
     * Volatile because the receiver writes it on the main thread while getLocalIp may be called
     * from any thread.
     */
    private volatile String localIp;
    private BroadcastReceiver networkReceiver;

    protected abstract ServiceBinder onCreateBinder2(Context context);

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder must exist before the post below, which uses its handler.
        serviceBinder = onCreateBinder2(this);
        localIp = NetUtils.getIpAddress(this);
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String ip = NetUtils.getIpAddress(context);
                // TextUtils.equals treats two nulls as equal, so staying offline across broadcasts
                // triggers no callback.
                if (!TextUtils.equals(ip, localIp)) {
                    localIp = ip;
                    onNetworkChanged(ip);
                }
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // 启动时按当前网络状态处理一次
        serviceBinder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (serviceBinder != null) {
                    onNetworkChanged(localIp);
                }
            }
        });
    }

    /**
     * 本机地址变化（启动时也调用一次），ip为null表示无网络
     */
    public void onNetworkChanged(String ip) {
        Log.i(TAG, "local ip: " + ip);
    }

    public String getLocalIp() {
        return localIp;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client that binds gets the same binder instance.
        return serviceBinder;
    }

    @Override
    public void onDestroy() {
        // The receiver goes first, so no address change reaches a binder that is being torn down.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (serviceBinder != null) {
            serviceBinder.onDestroy(this);
            serviceBinder = null;
        }
        super.onDestroy();
    }

    /**
     * 服务的Binder：当前连接（Messager）上的收发、消息分派
     */
    public abstract static class ServiceBinder extends Binder implements Connection, Client, DataListener {
        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Copy-on-write lets the network thread iterate while other threads register or
         * unregister, including a handler removing itself during dispatch.
         */
        private final List<OnReceiveMessageListener> listeners = new CopyOnWriteArrayList<>();
        /**
         * A single thread keeps writes in the order sendMessage was called and off the caller's
         * thread.
         */
        private final ExecutorService sender = Executors.newSingleThreadExecutor();
        /**
         * Counts sends that are queued or running; each is added before queueing and removed when
         * its task ends.
         */
        private final AtomicInteger pending = new AtomicInteger();
        private volatile Messager messager;

        public ServiceBinder(Context context) {
            this.context = context;
        }

        @Override
        public Context getContext() {
            return context;
        }

        public Handler getHandler() {
            return handler;
        }

        @Override
        public void runOnUiThread(Runnable r) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            } else {
                handler.post(r);
            }
        }

        /**
         * 使用新的连接收发消息
         */
        public void attachMessager(Messager m) {
            messager = m;
            // From here on, frames this sender receives arrive in onReceiveData.
            if (m instanceof BaseSender) {
                ((BaseSender) m).setOnDataListener(this);
            }
            runOnUiThread(this::onAttachMessager);
        }

        /**
         * 放弃当前连接（不关闭它）
         */
        public void detachMessager() {
            // The callback fires only when something was attached, so repeated detaches notify
            // once.
            if (messager != null) {
                messager = null;
                runOnUiThread(this::onDetachMessager);
            }
        }

        protected void onAttachMessager() {
        }

        protected void onDetachMessager() {
        }

        @Override
        public boolean isConnected() {
            return messager != null;
        }

        @Override
        public String getLocalAddress() {
            return NetUtils.getIpAddress(context);
        }

        @Override
        public void sendMessage(final List<String> receivers, final NetMessage msg) {
            // Taking a local copy means a concurrent detach cannot null the connection between
            // this check and the queued write.
            final Messager m = messager;
            if (m == null || msg == null) {
                return;
            }
            // 在调用线程上序列化，调用者之后可以重用消息的数据缓冲区
            final byte[] bytes = m instanceof BaseSender ? msg.toBytes() : null;
            // A message that cannot be serialized is dropped before it is counted.
            if (m instanceof BaseSender && bytes == null) {
                return;
            }
            pending.incrementAndGet();
            try {
                sender.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null array here means the Messager is not a BaseSender, so it
                            // receives the message object itself.
                            if (bytes == null) {
                                m.sendMessage(receivers, msg);
                            } else if (receivers == null) {
                                ((BaseSender) m).writeData(bytes, 0, bytes.length, null);
                            } else {
                                ((BaseSender) m).writeDataWithLists(bytes, 0, bytes.length, null, receivers);
                            }
                        } finally {
                            pending.decrementAndGet();
                        }
                    }
                });
            } catch (Exception e) {
                // execute throws once the executor is shut down, so the count taken above is given
                // back.
                pending.decrementAndGet();
            }
        }

        @Override
        public int getPendingMessageCount() {
            return pending.get();
        }

        @Override
        public void registerOnReceiveMessageListener(OnReceiveMessageListener l) {
            // Null and duplicate handlers are ignored, and registration order is the order of
            // dispatch.
            if (l != null && !listeners.contains(l)) {
                listeners.add(l);
            }
        }

        @Override
        public void unregisterOnReceiveMessageListener(OnReceiveMessageListener l) {
            listeners.remove(l);
        }

        @Override
        public void onReceiveData(String ip, byte[] buffer, int offset, int length) {
            // Frames that do not decode into a message are dropped silently.
            NetMessage msg = NetMessage.fromBytes(buffer, offset, length);
            if (msg != null) {
                onReceiveMessage(this, ip, msg);
            }
        }

        /**
         * 收到消息（网络线程）：依次交给已注册的处理者，都不处理时调用onUnhandleMessage
         */
        protected void onReceiveMessage(Connection connection, String from, NetMessage msg) {
            for (OnReceiveMessageListener l : listeners) {
                if (l.onReceiveMessage(connection, from, msg)) {
                    return;
                }
            }
            // The current messager may be null here if it was detached while the message was in
            // flight.
            onUnhandleMessage(messager, from, msg);
        }

        protected void onUnhandleMessage(Messager messager, String from, NetMessage msg) {
            Log.w(TAG, "unhandled message " + msg.getClass().getName());
        }

        public void onDestroy(Context context) {
            // Clearing the handlers stops dispatch; the shutdown lets queued writes finish while
            // later sends are refused; removing the callbacks drops pending attach and detach
            // notices and the startup network post.
            listeners.clear();
            sender.shutdown();
            handler.removeCallbacksAndMessages(null);
        }
    }
}
