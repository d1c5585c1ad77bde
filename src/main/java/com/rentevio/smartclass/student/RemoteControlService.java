/*
 * Runs the student side of the classroom link as a foreground service. It either finds a teacher
 * server by discovery or uses an IP bound in SessionStore, and keeps one TCP connection to it.
 * RemoteControlBinder.connectTo replaces any ServerConnectTask whose address differs; that task's
 * thread waits for the socket, attaches it to the binder and sends a student register message. A
 * session-info reply takes the binder online: it starts every event handler, asks for screen
 * capture, holds a wake lock and switches the notification. Detaching reverses this, and failures
 * reschedule a reconnect. The binder also holds chat room state and moves chat files over FTP and
 * HTTP downloads.
 */
package com.rentevio.smartclass.student;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rentevio.common.utils.FileUtils;
import com.rentevio.common.utils.NetUtils;
import com.rentevio.drawing.DrawingView;
import com.rentevio.screencast.AppContext;
import com.rentevio.smartclass.msg.MsgChatMessage;
import com.rentevio.smartclass.msg.MsgChatRoom;
import com.rentevio.smartclass.msg.MsgCredit;
import com.rentevio.smartclass.msg.MsgHDHeartbeat;
import com.rentevio.smartclass.msg.MsgHDRegisterInfo;
import com.rentevio.smartclass.msg.MsgHDSessionInfo;
import com.rentevio.smartclass.msg.MsgHDStudentInfo;
import com.rentevio.smartclass.msg.MsgPraise;
import com.rentevio.smartclass.msg.MsgReview;
import com.rentevio.smartclass.msg.MsgSettings;
import com.rentevio.smartclass.msg.MsgUpdateServerInfo;
import com.rentevio.smartclass.student.chat.model.ChatMessage;
import com.rentevio.smartclass.student.chat.model.User;
import com.rentevio.smartclass.student.event.AppListEventHandler;
import com.rentevio.smartclass.student.event.CommonEventHandler;
import com.rentevio.smartclass.student.event.DesktopLiveEventHandler;
import com.rentevio.smartclass.student.event.EventHandler;
import com.rentevio.smartclass.student.event.FileEventHandler;
import com.rentevio.smartclass.student.event.LockEventHandler;
import com.rentevio.smartclass.student.event.MiracastEventHandler;
import com.rentevio.smartclass.student.event.QAEventHandler;
import com.rentevio.smartclass.student.event.RaceEventHandler;
import com.rentevio.smartclass.student.event.RemoteDisplayEventHandler;
import com.rentevio.smartclass.student.event.ScreenEventHandler;
import com.rentevio.smartclass.student.event.VoteEventHandler;
import com.rentevio.smartclass.student.utils.DownloadTask;
import com.rentevio.smartclass.student.utils.FileOpenHelper;
import com.rentevio.smartclass.student.utils.ServerDiscoveryTask;
import com.rentevio.smartclass.student.utils.SessionStore;
import com.rentevio.smartclass.student.utils.WebApi;
import com.rentevio.system.ipc.SystemControl;
import com.zenlatec.net.Connection;
import com.zenlatec.net.ConnectionListener;
import com.zenlatec.net.NetworkService;
import com.zenlatec.net.TcpClient;
import com.zenlatec.net.msg.NetMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;
import net.gotev.uploadservice.ftp.FTPUploadRequest;
import net.gotev.uploadservice.ftp.UnixPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 学生端远程命令控制服务
 */
public class RemoteControlService extends NetworkService {
    /**
     * Computed once when the class loads by truncating System.nanoTime() to an int. The same ID is
     * passed to startForeground and to updateNotification, so each update replaces the foreground
     * notification instead of adding a second one.
     */
    private final static int NOTIFICATION_ID = (int) System.nanoTime();

    // 网络服务连接哨兵
    private static class ServerConnectTask implements Runnable {
        /**
         * The binder receives the socket's data and status callbacks. stop() detaches it and drops
         * the reference, so a task serves one connection attempt and is not restarted.
         */
        private RemoteControlBinder binder;
        private String versionName;
        private int versionCode;

        /**
         * started makes start() launch at most one thread, and it is never cleared, so a stopped
         * task stays stopped. stopped is written by stop() on one thread and polled by run() on
         * another, hence the AtomicBoolean fields.
         */
        private Thread thread;
        private AtomicBoolean started = new AtomicBoolean(false);
        private AtomicBoolean stopped = new AtomicBoolean(false);
        private String serverIp;
        private int serverPort;
        private TcpClient socketClient;

        /**
         * The version fields are read from the package manager. If that lookup throws, the error
         * is only printed and the fields keep their defaults (null and 0).
         */
        ServerConnectTask(RemoteControlBinder binder, String serverIp, int serverPort) {
            this.binder = binder;
            this.serverIp = serverIp;
            this.serverPort = serverPort;
            try {
                Context context = StudentApplication.getInstance();
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                this.versionName = info.versionName;
                this.versionCode = info.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Later calls after the first do nothing, because started stays true even after stop().
         */
        void start() {
            if (!started.get()) {
                started.set(true);
                thread = new Thread(this);
                thread.start();
            }
        }

        /**
         * Does nothing if start() was never called. Otherwise it sets stopped and then waits for
         * run() to finish. This means run() has either left its polling loop or finished attaching
         * and registering before the socket is stopped and its listeners are removed.
         */
        void stop() {
            if (started.get()) {
                stopped.set(true);
                try {
                    // The polling loop checks stopped every 5 ms, so the join normally returns
                    // shortly after stopped is set, unless run() is still inside the attach and
                    // register calls.
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The data and status listeners are set to null after stopping, so the old socket
                // can no longer call back into a binder that has moved on to another task.
                if (socketClient != null) {
                    socketClient.stop();
                    socketClient.setOnDataListener(null);
                    socketClient.setOnSocketStatuListener(null);
                    socketClient = null;
                }
                thread = null;
                // This undoes the attachMessager call that run() made once connected. After this
                // line the task holds no binder and cannot be reused.
                binder.detachMessager();
                binder = null;
            }
        }

        @Override
        public void run() {
            // The socket is created on the task's own thread, and the binder is registered as both
            // its data and status listener before start(). Connection results therefore reach the
            // binder's ConnectionListener callbacks.
            socketClient = new TcpClient(serverIp, serverPort);

            socketClient.setOnDataListener(binder);
            socketClient.setOnSocketStatuListener(binder);
            socketClient.start();

            // This loop has no timeout. It ends only when the socket reports connected or stop()
            // sets stopped. When a failure callback reschedules, scheduleReconnect calls
            // disconnect(), which calls stop(), and that ends the wait.
            while (!stopped.get()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // stop() 可能同时将其置空，先取本地引用
                TcpClient client = socketClient;
                if (client != null && client.isConnected()) {
                    break;
                }
            }

            // Re-checks stopped so that a stop() that arrived while polling does not attach or
            // register a socket that is being torn down.
            if (!stopped.get()) {
                binder.attachMessager(socketClient);
                // Identifies this device to the server as a student, keyed by the WebApi user id
                // as a string. The server's MsgHDSessionInfo reply is what takes the binder
                // online.
                final MsgHDRegisterInfo msgRegisterInfo = new MsgHDRegisterInfo();
                msgRegisterInfo.userType = MsgHDRegisterInfo.USER_TYPE_STUDENT;
                msgRegisterInfo.uniqueId = String.valueOf(WebApi.getInstance().getUserId());
                binder.sendMessage(null, msgRegisterInfo);
            }
        }
    }

    /**
     * Non-null exactly while discovery runs: startServerSearch creates it and stopServerSearch
     * clears it.
     */
    private ServerDiscoveryTask serverSearcher;
    private RemoteControlBinder binder;

    /**
     * Tapping the notification relaunches MainActivity as a launcher intent with NEW_TASK and
     * SINGLE_TOP. The only variable part is the online or offline text chosen by teacherOnline.
     */
    private Notification buildNotification(boolean teacherOnline) {
        Context context = getApplicationContext();
        Intent activityIntent = new Intent(Intent.ACTION_MAIN);
        activityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        activityIntent.setComponent(new ComponentName(StudentApplication.getInstance().getPackageName(), MainActivity.class.getName()));
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, activityIntent, 0);
        String msg = getString(teacherOnline ? R.string.student_notification_online : R.string.student_notification_offline);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getString(getApplicationInfo().labelRes))
                .setContentText(msg)
                .setTicker(msg)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis());
        // On Android 8.0 and later a notification without a channel is not shown, so the app's
        // channel id is attached there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0通知渠道
            builder.setChannelId(AppContext.getNotificationChannelId());
        }
        Notification n = builder.build();
        // Assigning flags directly replaces whatever the builder set. NO_CLEAR plus ONGOING_EVENT
        // keeps the notification from being swiped away.
        n.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        return n;
    }

    /**
     * Re-posts under NOTIFICATION_ID, replacing the foreground notification from onCreate. If the
     * NotificationManager is unavailable, it does nothing.
     */
    private void updateNotification(boolean teacherOnline) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, buildNotification(teacherOnline));
        }
    }

    /**
     * getUserId returns the bound server IP. While an IP is bound, discovery is skipped entirely
     * and only that address is used.
     */
    private void startServerSearch() {
        String bindUserId = binder.getUserId();
        if (bindUserId != null) {
            Log.w(getClass().getSimpleName(), "本机已绑定PC端IP地址（" + bindUserId + "），停用自动搜索服务");
            return;
        }

        // The null check keeps a single searcher running. A second call while one is active does
        // nothing.
        if (serverSearcher == null) {
            serverSearcher = new ServerDiscoveryTask();
            serverSearcher.setListener(new ServerDiscoveryTask.ServerFoundListener() {
                @Override
                public void onServerFound(final String ip) {
                    // 已在线时不连接
                    final StudentClient remoteClient = StudentApplication.getRemoteClient();
                    // Discovery results are ignored while the teacher is online, so a found server
                    // never replaces a live session. The connect runs on the main thread: stopping
                    // discovery waits for this thread while holding the client's lock.
                    if (remoteClient != null && !remoteClient.isTeacherOnline()) {
                        StudentApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // setToken connects with connectMode 0, because this path only
                                // runs when no IP is bound.
                                remoteClient.setToken(ip);
                            }
                        });
                    }
                }
            });
            serverSearcher.start();
            Log.i(getClass().getSimpleName(), "自动搜索服务...");
        }
    }

    /**
     * Safe to call when discovery is not running. The listener is removed before the reference is
     * dropped.
     */
    private void stopServerSearch() {
        if (serverSearcher != null) {
            serverSearcher.stop();
            serverSearcher.setListener(null);
            serverSearcher = null;
            Log.i(getClass().getSimpleName(), "搜索服务结束");
        }
    }

    /**
     * Always stops discovery first, then restarts it only if the device currently has a local IP.
     * With a bound IP, startServerSearch returns early anyway.
     */
    private void resetServerSearch() {
        stopServerSearch();
        // 本机有网络地址时才自动搜索服务器
        String serverAddress = getLocalIp();
        if (!TextUtils.isEmpty(serverAddress)) {
            startServerSearch();
        }
    }

    /**
     * The created binder is also kept in the field, so startServerSearch, onNetworkChanged and the
     * static upload helper's state can reach it.
     */
    @Override
    protected NetworkService.ServiceBinder onCreateBinder2(Context context) {
        return binder = new RemoteControlBinder(context);
    }

    /**
     * Goes to the foreground straight after super.onCreate, showing the offline text until a
     * session arrives.
     */
    @Override
    public void onCreate() {
        Log.d(getClass().getSimpleName(), "学生端控制服务已连接！");
        super.onCreate();
        startForeground(NOTIFICATION_ID, buildNotification(false));
    }

    /**
     * A new network means a new local IP. Discovery is restarted for it, and scheduleReconnect
     * drops the current connection and later retries the bound IP, if one exists.
     */
    @Override
    public void onNetworkChanged(String ip) {
        super.onNetworkChanged(ip);
        resetServerSearch();
        binder.scheduleReconnect();
    }

    /**
     * Discovery is stopped before super.onDestroy so that no found-server callback tries to
     * connect while the service is shutting down.
     */
    @Override
    public void onDestroy() {
        stopServerSearch();
        stopForeground(true);
        super.onDestroy();
        Log.d(getClass().getSimpleName(), "学生端控制服务断开！");
    }

    /** The chat uploads' delegates until their upload ends: UploadService holds a delegate only weakly. */
    private static final List<UploadStatusDelegate> uploadDelegates = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Returns its argument so it can wrap a delegate inline in setDelegate. Each terminal callback
     * (error, completed, cancelled) removes its own entry.
     */
    private static UploadStatusDelegate keep(UploadStatusDelegate delegate) {
        uploadDelegates.add(delegate);
        return delegate;
    }

    /**
     * Uploads one chat file to the session's FTP server and builds the chat notice that points at
     * the same path on the session's HTTP server. It returns the upload id from startUpload, or
     * null when there is no client, no session, or the file is missing. The notice is sent only
     * from onCompleted. The casts inside assume the client from StudentApplication is this
     * service's RemoteControlBinder.
     */
    private static String uploadChatFile(final String fromRoom, final File file, final ChatMessage message) {
        final StudentClient client = StudentApplication.getRemoteClient();
        if (client != null) {

            // 上传
            final Context context = client.getContext();
            final String ftpServer = client.getSessionKey();
            final String httpServer = client.getSchoolName();
            // getSessionKey and getSchoolName return the session's ftpUrl and httpUrl. Both are
            // null while offline, so no upload starts without a session.
            if (ftpServer != null && httpServer != null) {
                final Uri uri = Uri.parse(ftpServer);
                // The FTP URL carries credentials as user:password. Limiting the split to 2 keeps
                // any later colons in the password; for example, user info "stu:a:b" splits into
                // "stu" and "a:b".
                final String[] uiLogin = uri.getUserInfo().split(":", 2);
                // The remote path combines the sender id and the file name. Sender id "42" with
                // file "img.jpg" gives ".temp/chat/42/img.jpg", and the HTTP link is that path
                // appended to httpUrl.
                final String path = ".temp/chat/" + message.getSender().getId() + "/" + file.getName();
                final MsgChatMessage msg = new MsgChatMessage();
                msg.timestamp = message.getCreatedAt().getTime();
                msg.id = message.getId();
                msg.fromRoom = fromRoom;
                msg.fromMember = message.getSender().getId();
                msg.toMember = message.getRecipient() != null ? message.getRecipient().getId() : null;
                // The message kind decides the field. A document sets file plus fileSize; an image
                // sets only image. If the message is neither, the notice is sent with no link.
                if (message.getDocument() != null) {
                    msg.file = Uri.withAppendedPath(Uri.parse(httpServer), path).toString();
                    msg.fileSize = file.length();
                } else if (message.getImageUrl() != null) {
                    msg.image = Uri.withAppendedPath(Uri.parse(httpServer), path).toString();
                }
                // Each upload retries up to 3 times, with 5000 ms connect and socket timeouts.
                // Directories it creates on the server get 777 permissions.
                FTPUploadRequest ftpUploadRequest =
                        new FTPUploadRequest(context, uri.getHost(), uri.getPort())
                                .setMaxRetries(3)
                                .setUsernameAndPassword(uiLogin[0], uiLogin[1])
                                .setCreatedDirectoriesPermissions(new UnixPermissions("777"))
                                .setSocketTimeout(5000)
                                .setConnectTimeout(5000)
                                .setDelegate(keep(new UploadStatusDelegate() {
                                    @Override
                                    public void onProgress(Context context, UploadInfo uploadInfo) {
                                        // Progress goes onto the ChatMessage and is pushed to the
                                        // chat listener on the UI thread by postChatUpdate.
                                        message.setProgress(uploadInfo.getProgressPercent());
                                        ((RemoteControlBinder) client).postChatUpdate(message);
                                    }

                                    @Override
                                    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                                        // A progress of -1 marks a failed upload. Cancellation
                                        // below uses the same value.
                                        uploadDelegates.remove(this);
                                        message.setProgress(-1);
                                        ((RemoteControlBinder) client).postChatUpdate(message);
                                    }

                                    @Override
                                    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                                        uploadDelegates.remove(this);
                                        message.setProgress(uploadInfo.getProgressPercent());
                                        ((RemoteControlBinder) client).postChatUpdate(message);
                                        // Looks up the client again at completion time and sends
                                        // the notice only if one exists then. Peers are told about
                                        // the file only after it is fully on the server.
                                        StudentClient client = StudentApplication.getRemoteClient();
                                        if (client != null) {
                                            client.sendMessage(null, msg);
                                        }
                                    }

                                    @Override
                                    public void onCancelled(Context context, UploadInfo uploadInfo) {
                                        uploadDelegates.remove(this);
                                        message.setProgress(-1);
                                        ((RemoteControlBinder) client).postChatUpdate(message);
                                    }
                                }));
                // A file that vanished before the upload was queued returns null. Callers treat
                // null as a failure and set progress -1.
                try {
                    ftpUploadRequest.addFileToUpload(file.getAbsolutePath(), path);
                    return ftpUploadRequest.startUpload();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 远程控制Binder
     */
    private class RemoteControlBinder extends NetworkService.ServiceBinder implements StudentClient, ConnectionListener {
        /**
         * connectTask is the single live connection attempt. It is only replaced or cleared inside
         * the synchronized connectTo, disconnect and scheduleReconnect.
         */
        private ServerConnectTask connectTask;
        private MediaProjection mediaProjection;
        private List<ClientStateListener> clientStateListeners = new ArrayList<>(4);
        private MediaProjectionCallback projectionRequest;
        private ExternalActionListener externalActionListener;
        /**
         * Set to 0 by setToken when no IP is bound, 2 when one is bound or via setTeacherName, and
         * 1 via setUserName. handleOnline passes it to the external action listener.
         */
        private int connectMode;
        /**
         * Holds the current room's incoming and outgoing messages. A message counts as unread
         * while isActive() is true. Outgoing messages are cancel()ed as soon as they are added, so
         * they never count as unread.
         */
        private List<ChatMessage> chatMessages = new ArrayList<>();
        private PowerManager.WakeLock wakeLock;
        private MediaProjection.Callback projectionCallback;
        private ChatUnreadListener unreadListener;
        private MsgHDSessionInfo sessionInfo;
        private ChatListener chatListener;
        /**
         * Set by onDestroy or by the shutdown/reboot receiver. Once true, connectTo refuses to
         * connect and onDetachMessager no longer restarts discovery.
         */
        private boolean destroyed;
        private boolean online;
        private String currentClassId;
        /**
         * Time of the last new connect attempt. scheduleReconnect waits until 5000 ms after it.
         */
        private long lastConnectTime;
        private int score = 0;
        private String roomId, roomName;
        private User[] roomMembers;
        /**
         * Formatted with the local IP first and the server IP second.
         */
        private final String connectFailFormat = getString(R.string.format_connect_fail);
        private final CommonEventHandler commonEventHandler;
        private final ScreenEventHandler screenshotHandler; // 截屏功能
        private final FileEventHandler fileEventHandler; // 文件下载
        private final List<EventHandler> eventHandlers = new ArrayList<>(16);
        private final BroadcastReceiver receiver;
        /**
         * Retries only a bound IP, and only while the device has a local IP. With no IP bound it
         * does nothing, and reconnection depends on discovery finding a server.
         */
        private final Runnable reconnectRunnable = new Runnable() {
            @Override
            public void run() {
                String userId = getUserId();
                if (!TextUtils.isEmpty(getLocalIp()) && !TextUtils.isEmpty(userId)) {
                    setToken(userId);
                }
            }
        };

        /**
         * All handlers are registered as message listeners and kept in one list, which
         * handleOnline and handleOffline walk to start and stop them. Three handlers are also kept
         * in fields because methods below call them directly.
         */
        RemoteControlBinder(Context context) {
            super(context);
            eventHandlers.add(new LockEventHandler());
            eventHandlers.add(new QAEventHandler());
            eventHandlers.add(new RaceEventHandler());
            eventHandlers.add(new VoteEventHandler());
            eventHandlers.add(new DesktopLiveEventHandler());
            eventHandlers.add(new RemoteDisplayEventHandler());
            eventHandlers.add(new MiracastEventHandler());
            eventHandlers.add(new AppListEventHandler());
            eventHandlers.add(commonEventHandler = new CommonEventHandler());
            eventHandlers.add(screenshotHandler = new ScreenEventHandler());
            eventHandlers.add(fileEventHandler = new FileEventHandler(context));
            // Listeners are registered in list order, starting with LockEventHandler and ending
            // with FileEventHandler.
            for (EventHandler h : eventHandlers) {
                registerOnReceiveMessageListener(h);
            }

            // A shutdown or reboot marks the binder destroyed before disconnecting, so the detach
            // does not restart discovery and no new connection can start.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SHUTDOWN);
            filter.addAction(Intent.ACTION_REBOOT);

            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    RemoteControlBinder.this.destroyed = true;
                    RemoteControlBinder.this.disconnect();
                }
            };

            registerReceiver(receiver, filter);
        }

        /**
         * destroyed is set before disconnect(), so a detach during it skips restarting discovery.
         * The receiver is unregistered and the wake lock released before the base class cleans up.
         */
        @Override
        public void onDestroy(Context context) {
            destroyed = true;

            fileEventHandler.release();
            clientStateListeners.clear();
            chatMessages.clear();
            eventHandlers.clear();

            disconnect();
            unregisterReceiver(receiver);
            releaseWakeLock();

            super.onDestroy(context);
        }

        /**
         * The wake lock is created once, then acquired only if not already held, so the default
         * reference counting never needs more than one release. It keeps the screen bright, turns
         * it on when acquired, and has no timeout. It lasts until handleOffline or onDestroy
         * releases it.
         */
        private void acquireWakeLock() {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (pm != null) {
                    wakeLock = pm.newWakeLock(
                            PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                            "smart_class_student");
                }
            }
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }

        /**
         * Checking isHeld avoids releasing a lock that was never acquired or was already released.
         */
        private void releaseWakeLock() {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }

        /**
         * Values are taken from each message on the connection's thread. Then a Runnable applies
         * them on the UI thread, so binder state such as sessionInfo, score and the chat lists is
         * only changed there. Heartbeats are dropped; types not listed here go to the base class.
         */
        @Override
        protected void onReceiveMessage(Connection socketChannel, final String action, final NetMessage msg) {
            if (msg instanceof MsgHDHeartbeat) {
                // 心跳消息
            } else if (msg instanceof MsgHDSessionInfo) {
                Log.d("RemoteControlBinder", "验证用户通过");
                final MsgHDSessionInfo session = (MsgHDSessionInfo) msg;
                socketChannel.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every session message replaces sessionInfo and resends the student info,
                        // but handleOnline acts only on the first one after being offline.
                        sessionInfo = session;
                        Log.i("session", sessionInfo.toString());
                        WebApi.getInstance().setClass(sessionInfo.classId, sessionInfo.className);
                        // A different class id clears the chat room and its messages. An unchanged
                        // class id keeps them, for example across a reconnect.
                        if (!sessionInfo.classId.equals(currentClassId)) {
                            currentClassId = sessionInfo.classId; // 记录当前的班级ID
                            roomId = null; // 切换班级时清除
                            roomName = null;
                            roomMembers = null;
                            chatMessages.clear(); // 班级变化时，清除聊天消息
                        }
                        // Student info goes out before handleOnline starts the handlers, so the
                        // server has the name and avatar first.
                        sendStudentInfo();
                        handleOnline();
                    }
                });
            } else if (msg instanceof MsgUpdateServerInfo) {
                final MsgUpdateServerInfo session = (MsgUpdateServerInfo) msg;
                socketChannel.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only fields the server sent (non-null) overwrite the session. This
                        // requires sessionInfo to have been set by an earlier MsgHDSessionInfo.
                        if (session.teacherName != null) {
                            sessionInfo.teacherName = session.teacherName;
                            Log.i("更新老师名称", "name=" + sessionInfo.teacherName);
                        }
                        if (session.className != null) {
                            sessionInfo.className = session.className;
                            Log.i("更新班级名称", "name=" + sessionInfo.className);
                        }

                        // Listeners get the refreshed class and teacher names along with the
                        // unchanged user name and avatar.
                        for (ClientStateListener listener : clientStateListeners) {
                            listener.onUserAvatarChanged(getClassName(), getTeacherName(), getUserName(), getAvatarUrl());
                        }
                    }
                });
            } else if (msg instanceof MsgCredit) {
                // The new credit score replaces the old one and is reported to every listener
                // through onConnectionStateChanged.
                MsgCredit msgCredit = (MsgCredit) msg;
                final int creditScore = msgCredit.score;
                socketChannel.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        score = creditScore;
                        for (ClientStateListener listener : clientStateListeners) {
                            listener.onConnectionStateChanged(score);
                        }
                    }
                });
            } else if (msg instanceof MsgSettings) {
                final MsgSettings settingsMsg = (MsgSettings) msg;
                socketChannel.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (settingsMsg.platformUrl != null) {
                            PlatformPrefs.setPlatformUrl(settingsMsg.platformUrl);
                        }
                    }
                });
            } else if (msg instanceof MsgReview) {
                final MsgReview msgReview = (MsgReview) msg;
                socketChannel.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast receives the option tag and a flag that is true when category
                        // is 0.
                        new FeedbackToast(getApplicationContext(), msgReview.optionTag, msgReview.category == 0).show();
                    }
                });
            } else if (msg instanceof MsgChatRoom) {
                final MsgChatRoom m = (MsgChatRoom) msg;
                socketChannel.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleChatRoom(m);
                    }
                });
            } else if (msg instanceof MsgChatMessage) {
                final MsgChatMessage m = (MsgChatMessage) msg;
                socketChannel.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleChatMessage(m);
                    }
                });
            } else {
                super.onReceiveMessage(socketChannel, action, msg);
            }
        }

        /**
         * Guarded by online, so repeated session messages run this block once per connection. The
         * order is: external listener, state listeners, event handlers, then the activity, screen
         * capture, wake lock and notification.
         */
        private void handleOnline() {
            if (!online) {
                online = true;

                // The external listener gets the server IP and the mode recorded by the last
                // connect call.
                if (externalActionListener != null) {
                    externalActionListener.onExternalAppClosed(getServerIp(), connectMode);
                }

                for (ClientStateListener listener : clientStateListeners) {
                    listener.onClientOnline(this);
                }

                final Context context = getApplicationContext();
                for (EventHandler h : eventHandlers) {
                    h.start2(context);
                }
                // MainActivity is brought forward only when the system service check passes.
                if (commonEventHandler.isSystemServiceInstalled(getContext())) {
                    // 启动MainActivity
                    Intent i = new Intent(context, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }

                // Asks for a MediaProjection if none is held. The projection later arrives through
                // setMediaProjection.
                launchScreenCapture();
                acquireWakeLock();
                updateNotification(true);
            }
        }

        /**
         * Undoes handleOnline only if it ran. Clearing sessionInfo makes getSessionKey and
         * getSchoolName return null, which stops new chat uploads, and the score goes back to 0.
         */
        private void handleOffline() {
            if (online) {
                online = false;
                // getTeacherName falls back to "" and getClassName to the WebApi value once the
                // session is gone.
                sessionInfo = null;
                score = 0;

                if (externalActionListener != null) {
                    externalActionListener.onDisconnected();
                }

                for (ClientStateListener listener : clientStateListeners) {
                    listener.onClientOffline(this);
                }

                Context context = getApplicationContext();
                for (EventHandler h : eventHandlers) {
                    h.stop2(context);
                }
                releaseMediaProjection();
                releaseWakeLock();
                updateNotification(false);
            }
        }

        /**
         * Discovery stops once a socket is attached and is restarted by onDetachMessager.
         */
        @Override
        protected void onAttachMessager() {
            super.onAttachMessager();

            // Discovery stops once a server is connected. onDetachMessager() restarts it.
            stopServerSearch();
        }

        /**
         * Losing the socket always takes the binder offline. Discovery resumes only while the
         * binder is not destroyed.
         */
        @Override
        protected void onDetachMessager() {
            super.onDetachMessager();

            handleOffline();
            if (!destroyed) {
                resetServerSearch();
            }
        }

        /**
         * Failure dialogs appear only when no IP is bound. With a bound IP, failures are silent
         * and the reconnect path keeps retrying.
         */
        private void showDialogMessage(String message) {
            String bindAddress = getUserId();
            if (bindAddress == null) {
                // 只有未绑定PC端时，才显示对话框
                Context context = getApplicationContext();
                Intent i = new Intent(context, ToastDialog.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("content", message);
                context.startActivity(i);
            }
        }

        /**
         * Unlike showDialogMessage, this shows even with a bound IP, and it passes the server
         * address as the server_ip extra.
         */
        private void showReconnectToast(String message, String address) {
            Context context = getApplicationContext();
            Intent i = new Intent(context, ToastDialog.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("content", message);
            i.putExtra("server_ip", address);
            context.startActivity(i);
        }

        @Override
        public void onClientConnected(String address) {
            Log.d(getClass().getSimpleName(), "onClientConnected()");
        }

        /**
         * Error code 0 is treated as a normal close: nothing is shown and nothing is retried. Code
         * 1 also shows the reconnect prompt. Any non-zero code schedules a reconnect.
         */
        @Override
        public void onClientDisconnected(final String address, int errorCode) {
            Log.d(getClass().getSimpleName(), "onClientDisconnected()");
            // The prompt text is read here and the dialog is started on the UI thread.
            if (1 == errorCode) {
                final String reconnect = getString(R.string.format_reconnect);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showReconnectToast(reconnect, address);
                    }
                });
            }

            // scheduleReconnect runs on a fresh thread because it calls disconnect(), which joins
            // the connect thread while holding the binder's lock. That wait stays off the thread
            // delivering this callback.
            if (errorCode != 0) {
                // 重连
                new Thread() {
                    @Override
                    public void run() {
                        scheduleReconnect();
                    }
                }.start();
            }
        }

        /**
         * Shows the failure dialog and schedules a reconnect, in the same way as onConnectFailed
         * but without notifying the external listener.
         */
        @Override
        public void onConnectError() {
            // String.valueOf turns a null IP into the text "null", so the format always gets two
            // strings.
            final String ip = String.valueOf(getLocalIp());
            final String address = String.valueOf(getServerIp());
            final String message = String.format(connectFailFormat, ip, address);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialogMessage(message);
                }
            });

            new Thread() {
                @Override
                public void run() {
                    scheduleReconnect();
                }
            }.start();
        }

        /**
         * Besides the dialog and reconnect, the external listener is told about the failed
         * address.
         */
        @Override
        public void onConnectFailed(String address) {
            String ip = String.valueOf(getLocalIp());
            final String message = String.format(connectFailFormat, ip, String.valueOf(getServerIp()));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialogMessage(message);
                }
            });

            new Thread() {
                @Override
                public void run() {
                    scheduleReconnect();
                }
            }.start();

            if (externalActionListener != null) {
                // The second argument is 1 when the device has no local IP and 0 otherwise.
                externalActionListener.onExternalAppStarted(address, TextUtils.isEmpty(getLocalIp()) ? 1 : 0);
            }
        }

        @Override
        public boolean isTeacherOnline() {
            return online;
        }

        /**
         * connectTask is read once into a local because disconnect() may clear the field from
         * another thread.
         */
        private String getServerIp() {
            ServerConnectTask task = connectTask;
            return task != null ? task.serverIp : null;
        }

        /**
         * Synchronized with disconnect and scheduleReconnect, so only one thread swaps connectTask
         * at a time. A connect to the address already in use does nothing; a new address stops the
         * old task (waiting for its thread), cancels any pending reconnect and starts a new one.
         */
        private synchronized void connectTo(final String address) {
            if (destroyed) {
                return;
            }

            String bindAddress = getUserId();
            Log.d(getClass().getSimpleName(), String.format("尝试连接%s，本机已绑定%s", address, String.valueOf(bindAddress)));
            // A logged-out user never connects, whether the address came from discovery, a bound
            // IP or a reconnect.
            if (!WebApi.getInstance().isLogin2()) {
                // 未登录时禁止连接
                Log.e(getClass().getSimpleName(), "用户未登录，禁止连接");
                return;
            }

            // Compared by server IP only. Repeated discovery hits for the current server do not
            // reset lastConnectTime or restart the socket.
            if (connectTask == null || !connectTask.serverIp.equals(address)) {
                if (connectTask != null) {
                    connectTask.stop();
                    connectTask = null;
                }

                getHandler().removeCallbacks(reconnectRunnable);

                // The server port is fixed at 39128 for every connection.
                connectTask = new ServerConnectTask(this, address, 39128);
                connectTask.start();

                lastConnectTime = System.currentTimeMillis();
            }
        }

        /**
         * Treats the token as the server address. The mode records whether an IP is bound, and the
         * address is also forwarded to ExternalControlService.
         */
        @Override
        public void setToken(String token) {
            connectMode = (getUserId() == null) ? 0 : 2;
            connectTo(token);
            ExternalControlService.proxy.updateServerIp(token);
        }

        /**
         * Connects to the given string as a server address with connectMode 2, then forwards it to
         * ExternalControlService.
         */
        @Override
        public void setTeacherName(String teacherName) {
            connectMode = 2;
            connectTo(teacherName);
            ExternalControlService.proxy.updateServerIp(teacherName);
        }

        /**
         * Connects to the given string as a server address with connectMode 1, then forwards it to
         * ExternalControlService.
         */
        @Override
        public void setUserName(String userName) {
            connectMode = 1;
            connectTo(userName);
            ExternalControlService.proxy.updateServerIp(userName);
        }

        /**
         * Stopping the task waits for its thread. Afterwards connectTo will start a fresh task
         * even for the same address.
         */
        @Override
        public synchronized void disconnect() {
            if (connectTask != null) {
                connectTask.stop();
                connectTask = null;
            }
        }

        /**
         * Keeps at most one pending retry, drops the current connection, and waits until 5000 ms
         * after the last connect. For example, a connect at t=10000 and a call at t=12000 waits
         * 3000 ms; a call at t=16000 gives a negative value, clamped to 0.
         */
        private synchronized void scheduleReconnect() {
            getHandler().removeCallbacks(reconnectRunnable);

            disconnect();

            // Runs reconnectRunnable on the binder's handler once the delay passes.
            getHandler().postDelayed(reconnectRunnable,
                    Math.max(0, lastConnectTime + 5000L - System.currentTimeMillis()));
        }

        /**
         * Returns the server IP stored in SessionStore. A null value means no IP is bound and
         * discovery is allowed.
         */
        @Override
        public String getUserId() {
            return SessionStore.getInstance().getServerIp();
        }

        /**
         * A valid IP is saved as the bound server, discovery stops, and the binder connects to it.
         * Any other value clears the binding, restarts discovery (if there is a local IP) and
         * drops the current connection.
         */
        @Override
        public void setAvatarUrl(String bindAddress) {
            if (NetUtils.isValidIp(bindAddress)) {
                // 绑定
                SessionStore.getInstance().setServerIp(bindAddress).save();
                stopServerSearch();
                setToken(bindAddress);
            } else {
                // 解绑
                SessionStore.getInstance().setServerIp(null).save();
                resetServerSearch();
                disconnect();
            }
        }

        /**
         * Duplicates are ignored. A newly added listener immediately receives onClientOnline or
         * onClientOffline to match the current state.
         */
        @Override
        public void addOnClientStateListener(ClientStateListener listener) {
            if (!clientStateListeners.contains(listener)) {
                clientStateListeners.add(listener);
                if (online) {
                    listener.onClientOnline(this);
                } else {
                    listener.onClientOffline(this);
                }
            }
        }

        @Override
        public void removeOnClientStateListener(ClientStateListener listener) {
            clientStateListeners.remove(listener);
        }

        /**
         * Returns the session's FTP URL, which uploadChatFile parses for host, port and
         * credentials. It is null while offline.
         */
        @Override
        public String getSessionKey() {
            return sessionInfo != null ? sessionInfo.ftpUrl : null;
        }

        /**
         * Returns the session's HTTP base URL, which chat notices use as the prefix for uploaded
         * files. It is null while offline.
         */
        @Override
        public String getSchoolName() {
            return sessionInfo != null ? sessionInfo.httpUrl : null;
        }

        /**
         * Sent on each session and after any name or photo change. The class comes from WebApi and
         * the name from getUserName.
         */
        private void sendStudentInfo() {
            MsgHDStudentInfo info = new MsgHDStudentInfo();
            info.classId = WebApi.getInstance().getClassId();
            info.className = WebApi.getInstance().getClassName();
            info.name = getUserName();
            info.avatar = getAvatarUrl();
            if (info.avatar != null && info.avatar.startsWith("file://")) {
                info.setData(FileUtils.readBytes(new File(Uri.parse(info.avatar).getPath())));
                info.avatar = null;
            }
            sendMessage(null, info);
        }

        /**
         * Returns "" rather than null when there is no session.
         */
        @Override
        public String getTeacherName() {
            return sessionInfo != null ? sessionInfo.teacherName : "";
        }

        /**
         * Uses the session's class name while online; otherwise it falls back to WebApi's class
         * name, or "" if that is null.
         */
        @Override
        public String getClassName() {
            if (sessionInfo != null) {
                return sessionInfo.className;
            } else {
                String className = WebApi.getInstance().getClassName();
                return className == null ? "" : className;
            }
        }

        /**
         * Uses the alias when set, otherwise the account as text.
         */
        @Override
        public String getUserName() {
            String name = WebApi.getInstance().getAlias();
            return name == null ? String.valueOf(WebApi.getInstance().getAccount()) : name;
        }

        /**
         * Null or empty values are ignored. Otherwise the value is saved as the WebApi alias,
         * resent to the server and pushed to listeners.
         */
        @Override
        public void setServerAddress(String serverAddress) {
            if (!TextUtils.isEmpty(serverAddress)) {
                WebApi.getInstance().setAlias(serverAddress).save();
                sendStudentInfo();

                for (ClientStateListener listener : clientStateListeners) {
                    listener.onUserAvatarChanged(getClassName(), getTeacherName(), getUserName(), getAvatarUrl());
                }
            }
        }

        @Override
        public String getAvatarUrl() {
            return WebApi.getInstance().getPhoto();
        }

        /**
         * Stores the file's URI as the photo, then updates listeners and the server.
         */
        @Override
        public void uploadFile(File file) {
            // The time query makes the stored URI different on every call, even for the same file
            // path.
            String uri = Uri.fromFile(file).toString() + "?time=" + System.currentTimeMillis();
            WebApi.getInstance().setPhoto(uri).save();

            for (ClientStateListener listener : clientStateListeners) {
                listener.onUserAvatarChanged(getClassName(), getTeacherName(), getUserName(), getAvatarUrl());
            }
            sendStudentInfo();
        }

        /**
         * Changes no state. It only re-notifies listeners and resends the student info.
         */
        @Override
        public void resetSession() {
            for (ClientStateListener listener : clientStateListeners) {
                listener.onUserAvatarChanged(getClassName(), getTeacherName(), getUserName(), getAvatarUrl());
            }

            sendStudentInfo();
        }

        @Override
        public int getScore() {
            return score;
        }

        /**
         * EmptyActivity is started only when the system service check passes. On Android 5.0 and
         * later, with no projection held, ScreenshotActivity follows one second later in a cleared
         * task.
         */
        private void launchScreenCapture() {
            if (commonEventHandler.isSystemServiceInstalled(getContext())) {
                Context context = getApplicationContext();
                Intent i = new Intent(context, EmptyActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
            // The null check stops a second capture prompt once a projection is held.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mediaProjection == null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Context context = getApplicationContext();
                        Intent i = new Intent(context, ScreenshotActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(i);
                    }
                }, 1000);
            }
        }

        /**
         * With a projection already held, the callback is answered at once. Otherwise it is stored
         * and answered by setMediaProjection once capture is granted.
         */
        @Override
        public void requestMediaProjection(MediaProjectionCallback callback) {
            projectionRequest = callback;
            if (mediaProjection == null) {
                Log.i("RemoteControlBinder", "请求打开MediaProjection");
                launchScreenCapture();
            } else {
                Log.i("RemoteControlBinder", "获取MediaProjection");
                if (projectionRequest != null) {
                    projectionRequest.onProjectionGranted(mediaProjection);
                }
            }
        }

        /**
         * Any earlier projection is released first, so only one is ever held. The new one must be
         * non-null. A waiting request is answered and then cleared.
         */
        @Override
        public void setMediaProjection(MediaProjection projection) {
            releaseMediaProjection();
            Log.i("RemoteControlBinder", "已打开MediaProjection");
            mediaProjection = projection;
            // onStop fires on the binder's handler when the projection ends. That shows a toast
            // and releases the projection so the next request asks again.
            mediaProjection.registerCallback(projectionCallback = new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    Log.e("RemoteControlBinder", "MediaProjection被外部程序占用");
                    Toast.makeText(getApplicationContext(), R.string.toast_miracast_error, Toast.LENGTH_LONG).show();
                    releaseMediaProjection();
                }
            }, getHandler());

            if (projectionRequest != null) {
                projectionRequest.onProjectionGranted(projection);
                projectionRequest = null;
            }
        }

        @Override
        public MediaProjection getMediaProjection() {
            return mediaProjection;
        }

        /**
         * Unregistering before stop() keeps this binder's own stop from firing the onStop toast.
         */
        private void releaseMediaProjection() {
            if (mediaProjection != null) {
                // The field is cleared so requestMediaProjection and launchScreenCapture see that
                // none is held.
                mediaProjection.unregisterCallback(projectionCallback);
                mediaProjection.stop();
                mediaProjection = null;
                Log.i("RemoteControlBinder", "已关闭MediaProjection");
            }
        }

        /**
         * Delegates the capture to the screen handler, passing 0 as its second argument.
         */
        @Override
        public void screenshot(ScreenEventHandler.ScreenshotListener listener) {
            screenshotHandler.captureScreenshot(getApplicationContext(), 0, listener);
        }

        @Override
        public void setDrawingView(DrawingView drawingView) {
            screenshotHandler.setDrawingView(drawingView);
        }

        /**
         * Returns the file handler's download tasks.
         */
        @Override
        public Collection<DownloadTask> getOnlineMembers() {
            return fileEventHandler.getTasks();
        }

        /**
         * Passes the given string to the file handler as the download argument.
         */
        @Override
        public void setDeviceId(String mac) {
            fileEventHandler.downloadFile(getApplicationContext(), mac);
        }

        /**
         * Sends a praise message carrying sid only while online. It returns whether the binder was
         * online.
         */
        @Override
        public boolean hasSession(String sid) {
            if (online) {
                MsgPraise msgPraise = new MsgPraise();
                msgPraise.uniqueId = sid;
                sendMessage(null, msgPraise);
            }
            return online;
        }

        /**
         * Returns the system control object held by the common event handler.
         */
        @Override
        public SystemControl getWhiteboard() {
            return commonEventHandler.getRemoteService();
        }

        @Override
        public void setOnExternalActionListener(ExternalActionListener listener) {
            this.externalActionListener = listener;
        }

        /**
         * Matches by User.equals and returns false when no room is set.
         */
        private boolean isRoomMember(User user) {
            if (roomMembers != null) {
                for (User u : roomMembers) {
                    if (u.equals(user)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * A null room id leaves the room and clears every message without telling the chat
         * listener. For the same room, members are rebuilt and messages involving people who left
         * are dropped. A different room clears all messages.
         */
        private void handleChatRoom(MsgChatRoom msg) {
            // Leaving the room also makes sendTextMessage and the file senders refuse with the
            // chat-disabled toast.
            if (msg.roomId == null) {
                roomId = null;
                roomName = null;
                roomMembers = null;
                chatMessages.clear();
            } else {
                // Compared before roomId is overwritten, so it says whether this message switches
                // rooms.
                boolean cleared = !msg.roomId.equals(roomId);
                roomId = msg.roomId;
                roomName = msg.roomName;
                roomMembers = new User[msg.members.length];
                for (int i = 0; i < roomMembers.length; i++) {
                    MsgChatRoom.Member member = msg.members[i];
                    roomMembers[i] = new User(member.id, member.name, member.photo, true);
                }

                // Example: members were A, B and C and now are A and B. A message from C is
                // dropped, a private message from A to C is dropped, and a group message from A is
                // kept.
                if (cleared) {
                    // 切换聊天室时清除消息
                    chatMessages.clear();
                } else {
                    // 保留当前聊天室成员的消息，其它消息删除
                    List<ChatMessage> removed = new ArrayList<>();
                    // Removals are collected first and applied after the loop, because removing
                    // inside a for-each would throw ConcurrentModificationException.
                    for (ChatMessage m : chatMessages) {
                        if ((m.getRecipient() == null || isRoomMember(m.getRecipient())) && isRoomMember(m.getSender())) {
                            continue;
                        }
                        removed.add(m);
                    }
                    chatMessages.removeAll(removed);
                }

                if (chatListener != null) {
                    chatListener.onChatUsersUpdated(roomId, roomName, roomMembers);
                }
            }
        }

        /**
         * Matches by id and returns null for an unknown id or when there is no room.
         */
        private User findRoomMember(String memberId) {
            if (roomMembers != null) {
                for (User u : roomMembers) {
                    if (u.getId().equals(memberId)) {
                        return u;
                    }
                }
            }
            return null;
        }

        /**
         * Messages from senders outside the current room are dropped. The timestamp is the local
         * receive time, not msg.timestamp.
         */
        private void handleChatMessage(MsgChatMessage msg) {
            User sender = findRoomMember(msg.fromMember);
            // A non-member sender ends the call: nothing is stored or counted.
            if (sender == null) {
                return;
            }

            // Built with a null third argument, so text, image or document is set below.
            ChatMessage message = new ChatMessage(
                    msg.id,
                    sender,
                    null,
                    Calendar.getInstance().getTime()
            );
            // A toMember that is not in the room finds no user, so the recipient stays null and
            // the message is treated as a group message.
            if (msg.toMember != null) {
                message.setRecipient(findRoomMember(msg.toMember));
            }
            // Only one payload is kept, checked in this order: text, then image, then file.
            if (msg.text != null) {
                message.setText(msg.text);
            } else if (msg.image != null) {
                message.setImage(new ChatMessage.ImageSource(msg.image));
            } else if (msg.file != null) {
                message.setDocument(new ChatMessage.DocumentInfo(msg.file, msg.fileSize));
            }
            chatMessages.add(message);

            // If the chat screen consumes the message (onBeforeSend returns true), it is marked
            // read and no unread update is sent.
            if (chatListener != null && chatListener.onBeforeSend(message)) {
                message.cancel();
            } else {
                notifyUnreadChanged();
            }
        }

        /**
         * The first count covers every unread message; the second covers only group messages (no
         * recipient).
         */
        private void notifyUnreadChanged() {
            if (unreadListener != null) {
                int privateCount = countUnreadMessages();
                int generalCount = getUnreadCount();
                unreadListener.onUnreadChanged(this, privateCount, generalCount);
            }
        }

        /**
         * The new listener immediately receives the current room, which may be all nulls.
         */
        @Override
        public void setOnChatListener(ChatListener l) {
            chatListener = l;
            if (chatListener != null) {
                chatListener.onChatUsersUpdated(roomId, roomName, roomMembers);
            }
        }

        /**
         * The new listener immediately receives the current counts.
         */
        @Override
        public void setOnChatUnreadMessageListener(ChatUnreadListener l) {
            unreadListener = l;
            notifyUnreadChanged();
        }

        /**
         * Marks every stored chat message as read.
         */
        @Override
        public void stopMediaProjection() {
            markAsRead(chatMessages);
        }

        /**
         * Notifies only when at least one message actually changed from unread to read.
         */
        @Override
        public void markAsRead(List<ChatMessage> messages) {
            boolean modified = false;
            for (ChatMessage m : messages) {
                if (m.isActive()) {
                    m.cancel();
                    modified = true;
                }
            }
            if (modified) {
                notifyUnreadChanged();
            }
        }

        /**
         * Marks read only the private messages from this user; their group messages stay unread.
         */
        @Override
        public void openChat(User user) {
            boolean modified = false;
            for (ChatMessage m : chatMessages) {
                if (m.isActive() && m.getSender().equals(user) && m.getRecipient() != null) {
                    m.cancel();
                    modified = true;
                }
            }
            if (modified) {
                notifyUnreadChanged();
            }
        }

        /**
         * Counts every unread message, group and private alike.
         */
        private int countUnreadMessages() {
            int unreadCount = 0;
            for (ChatMessage msg : chatMessages) {
                if (msg.isActive()) {
                    unreadCount++;
                }
            }
            return unreadCount;
        }

        /**
         * Counts unread group messages, those with no recipient.
         */
        @Override
        public int getUnreadCount() {
            int unreadCount = 0;
            for (ChatMessage msg : chatMessages) {
                if (msg.isActive() && msg.getRecipient() == null) {
                    unreadCount++;
                }
            }
            return unreadCount;
        }

        /**
         * Counts unread private messages sent by this user.
         */
        @Override
        public int getUnreadCountFor(User user) {
            int unreadCount = 0;
            for (ChatMessage msg : chatMessages) {
                if (msg.isActive() && msg.getSender().equals(user) && msg.getRecipient() != null) {
                    unreadCount++;
                }
            }
            return unreadCount;
        }

        /**
         * With a user, returns the private messages between that user and this device's user in
         * either direction. With null, returns the group messages. The order follows chatMessages.
         */
        private List<ChatMessage> getConversation(User user) {
            List<ChatMessage> messages = new ArrayList<>();
            if (user != null) {
                for (ChatMessage msg : chatMessages) {
                    // currentUser() builds a new User on each call, so matching relies on
                    // User.equals. && binds tighter than ||, giving the two directions.
                    if (user.equals(msg.getSender()) && currentUser().equals(msg.getRecipient())
                            || user.equals(msg.getRecipient()) && currentUser().equals(msg.getSender())) {
                        messages.add(msg);
                    }
                }
            } else {
                for (ChatMessage msg : chatMessages) {
                    if (msg.getRecipient() == null) {
                        messages.add(msg);
                    }
                }
            }
            return messages;
        }

        /**
         * Returns the unread tail after the last read message. For [read, read, unread, unread]
         * the scan stops at index 1, so the result holds indexes 2 and 3. If all are unread, the
         * whole list is returned; if the last one is read, the result is empty.
         */
        @Override
        public List<ChatMessage> getMessagesWith(User user) {
            List<ChatMessage> messages = getConversation(user);
            if (messages.size() > 0) {
                // 从末尾向前找到最后一条已读消息，返回其后的未读消息
                int startIndex = messages.size() - 1;
                // Walks backwards from the newest message. The first read message found moves the
                // index one past itself.
                while (startIndex >= 0) {
                    final ChatMessage message = messages.get(startIndex);
                    if (!message.isActive()) {
                        startIndex++;
                        break;
                    }
                    startIndex--;
                }
                // With no read message the index ends at -1 and is clamped to 0. The result is a
                // view of the freshly built list.
                return messages.subList(startIndex < 0 ? 0 : startIndex, messages.size());
            } else {
                return messages;
            }
        }

        /**
         * Returns up to limit messages older than beforeDate. For times [1,2,3,4,5], beforeDate 4
         * and limit 2, the first index reaching 4 is 3, so the result is the messages at times 2
         * and 3.
         */
        @Override
        public List<ChatMessage> loadChatHistory(User user, Date beforeDate, int limit) {
            List<ChatMessage> messages = getConversation(user);
            if (messages.size() > 0) {
                int endIndex = messages.size();
                // A null beforeDate uses the newest message's time. That message, and any with the
                // same time, are excluded.
                if (beforeDate == null) {
                    beforeDate = messages.get(messages.size() - 1).getCreatedAt();
                }
                long timestamp = beforeDate.getTime();
                // If no message reaches beforeDate, endIndex stays at the list size and the newest
                // limit messages are returned.
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getCreatedAt().getTime() >= timestamp) {
                        endIndex = i;
                        break;
                    }
                }
                // A limit larger than the number of earlier messages starts from the beginning.
                int startIndex = Math.max(0, endIndex - limit);
                return messages.subList(startIndex, endIndex);
            } else {
                return messages;
            }
        }

        /**
         * Uses the low 64 bits of a random UUID written in decimal, which can be negative.
         */
        private String generateMessageId() {
            return Long.toString(UUID.randomUUID().getLeastSignificantBits());
        }

        /**
         * Built fresh from WebApi on each call, with online as the last argument.
         */
        private User currentUser() {
            WebApi api = WebApi.getInstance();
            return new User(api.getUserId(), api.getAlias(), api.getPhoto(), online);
        }

        /**
         * Requires being online and in a room; otherwise it shows a toast and returns null. The
         * message is sent first, then stored and marked read.
         */
        @Override
        public ChatMessage sendTextMessage(User recipient, String text) {
            if (!online) {
                Toast.makeText(getContext(), R.string.chat_offline, Toast.LENGTH_SHORT).show();
                return null;
            }

            if (roomId == null) {
                Toast.makeText(getContext(), R.string.chat_disable, Toast.LENGTH_SHORT).show();
                return null;
            }

            User sender = currentUser();
            ChatMessage message = new ChatMessage(
                    generateMessageId(),
                    sender,
                    text
            );
            message.setRecipient(recipient);

            MsgChatMessage msg = new MsgChatMessage();
            msg.timestamp = message.getCreatedAt().getTime();
            msg.id = message.getId();
            msg.fromRoom = roomId;
            msg.fromMember = sender.getId();
            msg.toMember = recipient != null ? recipient.getId() : null;
            msg.text = text;
            // Text is sent directly over the connection. Only files go through FTP.
            sendMessage(null, msg);
            chatMessages.add(message);
            // Marked read so this device's own message never counts as unread.
            message.cancel();
            return message;
        }

        /**
         * Puts a local image in the message, compresses it asynchronously, and uploads the
         * compressed copy. The message is returned before the upload starts. Its progress stays
         * unset until compression ends, then becomes 0 on upload start or -1 on failure.
         */
        @Override
        public ChatMessage sendFileMessage(final User recipient, File file) {
            if (!online) {
                Toast.makeText(getContext(), R.string.chat_offline, Toast.LENGTH_SHORT).show();
                return null;
            }

            if (roomId == null) {
                Toast.makeText(getContext(), R.string.chat_disable, Toast.LENGTH_SHORT).show();
                return null;
            }

            final ChatMessage message = new ChatMessage(
                    generateMessageId(),
                    currentUser(),
                    null
            );
            message.setRecipient(recipient);
            // The image source points at the original local file. The copy that gets uploaded is
            // the one Luban writes to the temp directory.
            message.setImage(new ChatMessage.ImageSource("file://" + file.getAbsolutePath()));

            // 压缩图片
            File tempDir = FileOpenHelper.tempDir;
            // A failed mkdirs is only logged, and compression still runs.
            if (!tempDir.exists() && !tempDir.mkdirs()) {
                Log.w(getClass().getSimpleName(), "创建目录失败，请检查权限");
            }
            // With the Luban library, files under 100 KB are not compressed; they are passed
            // through to onSuccess.
            Luban.with(getApplicationContext()).load(file)
                    .ignoreBy(100)
                    .setTargetDir(tempDir.getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            // roomId is read when compression finishes, not when the message was
                            // created.
                            String upload = uploadChatFile(roomId, file, message);
                            if (upload != null) {
                                message.setUploadId(upload);
                                message.setProgress(0); // 设置初始进度
                                postChatUpdate(message);
                            } else {
                                message.setUploadId(null);
                                message.setProgress(-1);
                                postChatUpdate(message);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            message.setUploadId(null);
                            message.setProgress(-1);
                            postChatUpdate(message);
                        }

                        @Override
                        public void onStart() {
                        }
                    }).launch();
            // The message is stored and marked read right after compression is launched, without
            // waiting for it.
            message.cancel();
            chatMessages.add(message);
            return message;
        }

        /**
         * Sends the file as a document, so the chat notice carries a file link and size. Files
         * over 20 MiB (20971520 bytes) are refused before the online and room checks. The message
         * is stored either way; a failed start is marked by a null upload id and progress -1.
         */
        @Override
        public ChatMessage sendPhotoMessage(User user, File file) {
            // 20 * 1024 * 1024 = 20971520 bytes.
            if (file.length() > 20 * 1024 * 1024) {
                Toast.makeText(getContext(), R.string.file_size_limit, Toast.LENGTH_SHORT).show();
                return null;
            }

            if (!online) {
                Toast.makeText(getContext(), R.string.chat_offline, Toast.LENGTH_SHORT).show();
                return null;
            }

            if (roomId == null) {
                Toast.makeText(getContext(), R.string.chat_disable, Toast.LENGTH_SHORT).show();
                return null;
            }

            final ChatMessage message = new ChatMessage(
                    generateMessageId(),
                    currentUser(),
                    null
            );
            message.setRecipient(user);
            // Setting a document makes uploadChatFile fill the notice's file and fileSize fields.
            message.setDocument(new ChatMessage.DocumentInfo("file://" + file.getAbsolutePath(), file.length()));

            // Unlike sendFileMessage, the upload starts synchronously with the original file.
            String upload = uploadChatFile(roomId, file, message);
            if (upload != null) {
                message.setUploadId(upload);
                message.setProgress(0); // 设置初始进度
                message.cancel();
                chatMessages.add(message);
                return message;
            } else {
                message.setUploadId(null); // 表示上传错误
                message.setProgress(-1); // 表示错误状态
                message.cancel();
                chatMessages.add(message);
                return message;
            }
        }

        /**
         * Starts downloading a received document into a subdirectory named after the sender.
         * Messages without a document, or with a download already running (non-null local path),
         * are left alone.
         */
        @Override
        public void recordMessage(final ChatMessage message) {
            final ChatMessage.DocumentInfo document = message.getDocument();
            if (document != null) {
                // The local path is non-null only while a download is in progress. Both completion
                // callbacks set it back to null.
                if (message.getLocalPath() == null) {
                    String subDir = "chat/" + message.getSender().getName();
                    String filePath = fileEventHandler.enqueueDownload(document.getUrl(), subDir, new DownloadTask.DownloadListener() {
                        @Override
                        public void onDownloadProgress(int progress) {
                            message.setProgress(progress);
                            postChatUpdate(message);
                        }

                        @Override
                        public void onDownloadComplete(File file) {
                            message.getDocument().setFile(file);
                            // Completion puts the downloaded file on the document, clears the
                            // in-progress path and reports 100.
                            message.setLocalPath(null);
                            message.setProgress(100);
                            postChatUpdate(message);
                        }

                        @Override
                        public void onDownloadFailed() {
                            message.setLocalPath(null);
                            message.setProgress(-1);
                            postChatUpdate(message);
                        }
                    });
                    // A null path from enqueueDownload means the download was not queued, so
                    // progress is set to -1 at once.
                    message.setLocalPath(filePath);
                    message.setProgress(filePath != null ? 0 : -1);
                    postChatUpdate(message);
                }
            }
        }

        /**
         * All chat progress changes, incoming or outgoing, reach the UI through onMessageSent on
         * the UI thread. The listener is read when the Runnable runs, so one cleared in the
         * meantime receives nothing.
         */
        private void postChatUpdate(final ChatMessage message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (chatListener != null) {
                        chatListener.onMessageSent(message);
                    }
                }
            });
        }
    }
}
