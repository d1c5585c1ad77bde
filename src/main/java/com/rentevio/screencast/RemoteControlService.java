/*
 * Runs a foreground service that links this device to one remote host over TCP and keeps local
 * listeners in step with the host's tool state. A ServerConnection thread opens the socket and
 * waits for the host's MsgServerInfo. It then attaches the socket to the binder and sends
 * MsgClientInfo. Attaching starts message dispatch, file serving, the notification and the
 * floating window, and detaching tears all of them down. Commands go out through the binder's
 * sendMessage, and state reports come back in onUnhandleMessage, where they are applied on the UI
 * thread before listeners are told. Screen frames and AAC audio reach the host through listener
 * classes registered with shared recorder and encoder singletons.
 */
package com.rentevio.screencast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.rentevio.common.utils.AppUtils;
import com.rentevio.common.utils.StatusBarUtils;
import com.rentevio.ik.fm.TaskManager;
import com.rentevio.ik.msg.MsgAudioPlayData;
import com.rentevio.ik.msg.MsgAudioPlayStart;
import com.rentevio.ik.msg.MsgAudioPlayStop;
import com.rentevio.ik.msg.MsgBrush;
import com.rentevio.ik.msg.MsgBrushState;
import com.rentevio.ik.msg.MsgClientInfo;
import com.rentevio.ik.msg.MsgCommon;
import com.rentevio.ik.msg.MsgConfigChanged;
import com.rentevio.ik.msg.MsgCustomAppState;
import com.rentevio.ik.msg.MsgDrawingBoard;
import com.rentevio.ik.msg.MsgDrawingBoardState;
import com.rentevio.ik.msg.MsgEditText;
import com.rentevio.ik.msg.MsgForceStopAllMedia;
import com.rentevio.ik.msg.MsgGlass;
import com.rentevio.ik.msg.MsgGlassState;
import com.rentevio.ik.msg.MsgLiveClose;
import com.rentevio.ik.msg.MsgLiveData;
import com.rentevio.ik.msg.MsgLiveOpen;
import com.rentevio.ik.msg.MsgMediaPlay;
import com.rentevio.ik.msg.MsgMediaPlayInfo;
import com.rentevio.ik.msg.MsgMediaPlayState;
import com.rentevio.ik.msg.MsgMediaPlayer;
import com.rentevio.ik.msg.MsgMediaRecord;
import com.rentevio.ik.msg.MsgMediaRecordState;
import com.rentevio.ik.msg.MsgOpenURL;
import com.rentevio.ik.msg.MsgPCCamera;
import com.rentevio.ik.msg.MsgPPT;
import com.rentevio.ik.msg.MsgServerInfo;
import com.rentevio.ik.msg.MsgSpot;
import com.rentevio.ik.msg.MsgSpotState;
import com.rentevio.ik.msg.MsgVoiceData;
import com.rentevio.ik.msg.MsgVolume;
import com.rentevio.ik.server.FileServer;
import com.rentevio.ik.utils.KeyFrameScheduler;
import com.rentevio.ik.utils.MediaFileStreamer;
import com.rentevio.media.AacEncoder;
import com.rentevio.media.AudioStream;
import com.rentevio.media.ScreenRecorder;
import com.zenlatec.net.ConnectionListener;
import com.zenlatec.net.DataListener;
import com.zenlatec.net.Messager;
import com.zenlatec.net.NetUtils;
import com.zenlatec.net.NetworkService;
import com.zenlatec.net.msg.NetMessage;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RemoteControlService extends NetworkService {
    /**
     * Taken from the runtime class, so a subclass would log under its own simple name; the
     * binder's constructor and message callbacks log through this field.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Hands the base service a new RemoteControlBinder on each call; all connection, casting and
     * tool state lives in that binder rather than in the service.
     */
    @Override
    protected NetworkService.ServiceBinder onCreateBinder2(Context context) {
        Log.d(TAG, "onCreateBinder() called with: context = [" + context + "]");
        return new RemoteControlBinder(context);
    }

    /**
     * Owns one TCP link to one host: start() spawns a thread that performs the handshake in run(),
     * onReceiveData fills in the host description from MsgServerInfo, and stop() blocks until that
     * thread ends. An instance is single-use because started is never cleared, so switching hosts
     * means building a new instance.
     */
    private static class ServerConnection implements DataListener, Runnable {
        private com.zenlatec.net.TcpClient socketClient;
        private Thread thread;

        /**
         * Volatile because onReceiveData writes these on the socket's thread while the binder's
         * getters read them from other threads; MsgConfigChanged handling later overwrites the
         * screen size as well.
         */
        private volatile String ftpUrl;
        private volatile String httpUrl;
        private volatile String serverName;
        private volatile String platform;
        private volatile int screenWidth;
        private volatile int screenHeight;
        private volatile int maxClients;
        private volatile boolean supportsV5x;

        /**
         * Read once from this app's PackageInfo in the constructor; if the lookup throws, they
         * keep null and 0, and MsgClientInfo carries those values.
         */
        private String versionName;
        private int versionCode;

        /**
         * started limits each instance to one worker thread, stopping ends the wait loop in run(),
         * and serverInfoReceived is the handshake flag set after the host fields are written.
         */
        private AtomicBoolean started = new AtomicBoolean(false);
        private AtomicBoolean stopping = new AtomicBoolean(false);
        private AtomicBoolean serverInfoReceived = new AtomicBoolean(false);
        private RemoteControlBinder binder;
        private int port;
        private String ip;

        /**
         * platform starts as pc, so isMuted stays false until a MsgServerInfo names another
         * platform.
         */
        ServerConnection(RemoteControlBinder binder, String ip, int port) {
            this.binder = binder;
            this.ip = ip;
            this.port = port;
            platform = "pc";
            try {
                Context context = AppContext.getApplication();
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = pi.versionName;
                versionCode = pi.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only the first call starts the worker thread; later calls, including those after stop(),
         * do nothing because started stays true.
         */
        public void start() {
            if (!started.get()) {
                started.set(true);
                thread = new Thread(this);
                thread.start();
            }
        }

        /**
         * 注意，该方法调用时会阻塞，直到连接线程结束
         */
        public void stop() {
            // The order matters. The worker thread is joined first, so the socket run() makes is
            // there to stop. The socket is then stopped and its listeners cleared so no further
            // data or status callbacks arrive, and only then is the messager detached and the
            // binder reference dropped.
            if (started.get()) {
                stopping.set(true);
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (socketClient != null) {
                    socketClient.stop();
                    socketClient.setOnDataListener(null);
                    socketClient.setOnSocketStatuListener(null);
                    socketClient = null;
                }
                thread = null;
                binder.detachMessager();
                binder = null;
                // Only the handshake flag is reset; stopping stays set, which together with
                // started keeps this instance from running again.
                serverInfoReceived.set(false);
            }
        }

        /**
         * Decodes each received buffer; data that does not decode gives null and is ignored. This
         * listener acts only on MsgServerInfo and drops every other type.
         */
        @Override
        public void onReceiveData(String ip, byte[] buffer, int offset, int length) {
            NetMessage msg = NetMessage.fromBytes(buffer, offset, length);
            if (msg != null) {
                if (msg instanceof MsgServerInfo) {
                    MsgServerInfo info = (MsgServerInfo) msg;
                    this.ftpUrl = info.ftpUrl;
                    this.httpUrl = info.httpUrl;
                    this.serverName = info.name;
                    this.screenWidth = info.screenWidth;
                    this.screenHeight = info.screenHeight;
                    this.platform = info.platform;
                    this.maxClients = info.maxClients;
                    // Support needs both the host's 5.x flag and a positive client limit. For
                    // example, version5x true with maxClients 0 leaves it false. isMiracastBlocked
                    // reads this value.
                    this.supportsV5x = info.version5x && maxClients > 0;

                    // Set only after every host field above is written, so run(), which polls this
                    // flag, sees the complete description once it proceeds.
                    serverInfoReceived.set(true);

                    Log.d(getClass().getSimpleName(), msg.toString());
                }
            }
        }

        @Override
        public void run() {
            // The socket is created on the worker thread, with this object as data listener and
            // the binder as status listener, so connect errors and disconnects reach the binder's
            // ConnectionListener methods.
            socketClient = new com.zenlatec.net.TcpClient(this.ip, this.port);
            socketClient.prepare();
            socketClient.setOnDataListener(this);
            socketClient.setOnSocketStatuListener(binder);
            socketClient.start();
            //等待服务器信息
            while (!stopping.get() && !serverInfoReceived.get()) {
                try {
                    // Polls every 5 ms with no time limit, so the thread waits until the host
                    // answers or stop() sets stopping.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // If stop() raced the handshake, nothing is attached or sent, which leaves stop() free
            // to tear the socket down.
            if (!stopping.get()) {
                //初始化服务器连接
                binder.attachMessager(socketClient);
                //发送客户端信息
                MsgClientInfo clientInfo = new MsgClientInfo();
                // Identifies this device to the host by MAC address, platform, app version and
                // admin flag; the binder's sendMessage passes it through the dispatcher before
                // sending.
                clientInfo.mac = NetUtils.getMacAddress();
                clientInfo.platform = "android";
                clientInfo.versionCode = this.versionCode;
                clientInfo.versionName = this.versionName;
                clientInfo.admin = AppContext.isAdmin();
                binder.sendMessage(null, clientInfo);
            }
        }
    }

    /**
     * Streams system audio from AudioStream to the host as music. A format change sends a start
     * message with sample rate and channel count, each buffer becomes an ADTS-wrapped data
     * message, and the end sends a stop message.
     */
    private static final class SystemAudioListener implements AudioStream.AudioStreamListener {
        private final Messager connection;
        private AudioStream recorder;
        private byte[] audioBuffer;

        /**
         * The AudioStream is built around this listener at construction, so start() and stop()
         * only switch capture on and off.
         */
        SystemAudioListener(Messager connection) {
            this.connection = connection;
            recorder = new AudioStream(this);
        }

        public void start() {
            recorder.start();
        }

        public void stop() {
            recorder.stop();
        }

        @Override
        public void onFormatChanged(AudioStream recorder, MediaFormat format) {
            connection.sendMessage(null, new MsgAudioPlayStart(recorder.getSampleRate(), recorder.getChannelCount()));
        }

        @Override
        public void onBuffer(AudioStream recorder, byte[] buffer, int offset, int size, long presentationTimeUs, int flags) {
            // The scratch buffer grows only when the payload plus 7 bytes no longer fits. For
            // example, a 400-byte payload needs 407 bytes. A buffer that fits is reused for every
            // later message.
            int atsSize = size + 7;
            if (audioBuffer == null || audioBuffer.length < atsSize) {
                audioBuffer = new byte[atsSize];
            }
            NetMessage message = new MsgAudioPlayData();
            int newSize = recorder.addAdtsHeader(buffer, offset, size, audioBuffer);
            message.setBuffer(audioBuffer, 0, newSize);
            connection.sendMessage(null, message);
        }

        @Override
        public void onStopped(AudioStream recorder) {
            connection.sendMessage(null, new MsgAudioPlayStop());
        }
    }

    /**
     * Forwards frames from the shared AacEncoder singleton to the host in one of two roles. In
     * music mode it sends play start, data and stop messages. Otherwise each frame goes out as
     * MsgVoiceData stamped with its presentation time, and no start or stop is sent.
     */
    private static final class AdtsAudioListener implements AacEncoder.AacEncoderListener {
        private final Messager connection;
        private boolean paused;
        private String TAG = "ADTSStream";
        private byte[] audioBuffer;
        private final boolean musicMode;

        AdtsAudioListener(Messager connection, boolean musicMode) {
            this.connection = connection;
            this.musicMode = musicMode;
        }

        /**
         * The singleton encoder may serve other listeners, so this listener registers itself only
         * when it is not already present, and stop() removes only itself.
         */
        public void start() {
            if (!AacEncoder.getInstance().hasListener(this)) {
                AacEncoder.getInstance().start(this);
            }
        }

        public void stop() {
            if (AacEncoder.getInstance().hasListener(this)) {
                AacEncoder.getInstance().stop(this);
            }
        }

        /**
         * Pausing leaves the encoder running; onFrame simply drops frames while this is set, so
         * resuming needs no re-registration.
         */
        private void setPaused(boolean paused) {
            this.paused = paused;
        }

        @Override
        public void onFormat(AacEncoder aacEncoder, MediaFormat format) {
            Log.d(TAG, "onStreamStarted() called with: recorder = [" + aacEncoder + "], format = [" + format + "]");
            if (musicMode) {
                connection.sendMessage(null, new MsgAudioPlayStart(aacEncoder.getSampleRate(), aacEncoder.getChannelCount()));
            }
        }

        @Override
        public void onFrame(AacEncoder aacEncoder, byte[] buffer, int offset, int size, long presentationTimeUs, int flags) {
            if (!paused) {
                // Same sizing rule as the system audio path: the reusable buffer must hold the
                // payload plus the 7 bytes that writeAdtsFrame adds.
                int atsSize = size + 7;
                if (audioBuffer == null || audioBuffer.length < atsSize) {
                    audioBuffer = new byte[atsSize];
                }
                NetMessage message;
                if (musicMode) {
                    message = new MsgAudioPlayData();
                } else {
                    message = new MsgVoiceData(null, presentationTimeUs);
                }
                int newSize = aacEncoder.writeAdtsFrame(buffer, offset, size, audioBuffer);
                message.setBuffer(audioBuffer, 0, newSize);
                connection.sendMessage(null, message);
            }
        }

        @Override
        public void onStop(AacEncoder aacEncoder) {
            if (musicMode) {
                connection.sendMessage(null, new MsgAudioPlayStop());
            }
        }
    }

    /**
     * Connects the shared ScreenRecorder singleton to the host: onFormat announces the stream with
     * MsgLiveOpen, each encoded frame becomes MsgLiveData, and onStop sends MsgLiveClose.
     */
    private static final class ScreenStreamListener implements ScreenRecorder.RecorderCallback {
        private final Messager connection;
        private byte[] screenBuffer;
        private String TAG = "ScreenStream";

        ScreenStreamListener(Messager connection) {
            this.connection = connection;
        }

        /**
         * Does nothing if this listener is already registered. When AppContext.enabled is set, the
         * recorder is capped at MAX_720P before recording begins.
         */
        public void startStream(Context context, MediaProjection projection) {
            if (!ScreenRecorder.getInstance().hasListener(this)) {
                if (AppContext.enabled) {
                    ScreenRecorder.getInstance().setVideoSize(ScreenRecorder.VideoSize.MAX_720P);
                }
                ScreenRecorder.getInstance().startRecording(context, projection, this);
            }
        }

        /**
         * stopProjection is passed through to the recorder. The binder passes true only when it
         * holds no stored projection, so a stored one can be reused for the next capture.
         */
        public void stop(boolean stopProjection) {
            if (ScreenRecorder.getInstance().hasListener(this)) {
                ScreenRecorder.getInstance().removeListener(this, stopProjection);
            }
        }

        @Override
        public void onFormat(ScreenRecorder recorder, MediaFormat format) {
            Log.d(TAG, "onStreamStarted() called with: recorder = [" + recorder + "], format = [" + format + "]");
            // Carries the recorder's size, bitrate, frame rate and codec configuration, so the
            // host can set up its decoder before frames arrive; pixelFormat is sent as the
            // constant 1.
            MsgLiveOpen msg = new MsgLiveOpen();
            msg.width = recorder.getWidth();
            msg.height = recorder.getHeight();
            msg.bitrate = recorder.getBitrate();
            msg.frameRate = recorder.getFrameRate();
            msg.pixelFormat = 1;
            msg.setData(recorder.getCodecConfig());
            connection.sendMessage(null, msg);
        }

        @Override
        public void onFrame(ScreenRecorder recorder, byte[] buffer, int offset, int size, long presentationTimeUs, int flags) {
            Log.d(TAG, "onStreamData() called with: recorder = [" + recorder + "], buffer = [" + buffer + "], offset = [" + offset + "], size = [" + size + "], presentationTimeUs = [" + presentationTimeUs + "], flags = [" + flags + "]");
            // The key-frame bit is taken from the encoder flags, so the receiver can tell which
            // frames decode on their own.
            MsgLiveData msg = new MsgLiveData(null, ScreenRecorder.isKeyFrame(flags));
            // Allows 4096 bytes beyond the frame for what copyFrameWithHeader adds. For example, a
            // 20,000-byte frame needs a 24,096-byte buffer. The buffer is kept for later frames
            // unless one of them needs more.
            int screenSize = size + 4096;
            if (screenBuffer == null || screenBuffer.length < screenSize) {
                screenBuffer = new byte[screenSize];
            }
            int newSize = recorder.copyFrameWithHeader(buffer, offset, size, flags, screenBuffer);
            msg.setBuffer(screenBuffer, 0, newSize);
            connection.sendMessage(null, msg);
        }

        @Override
        public void onStop(ScreenRecorder recorder) {
            connection.sendMessage(null, new MsgLiveClose());
        }
    }

    /**
     * Holds the shared state. It is the Messager that sends commands, the ConnectionListener for
     * socket status, and the RemoteController the UI calls. Flags for recording, tools, playback
     * and slides change only when the host reports state in onUnhandleMessage, so UI calls send
     * requests and wait for those reports.
     */
    private class RemoteControlBinder extends NetworkService.ServiceBinder implements RemoteController, ConnectionListener, Messager {
        /**
         * Derived from the package name's hash, so the foreground notification and every later
         * notify() update replace the same entry.
         */
        private final int NOTIFICATION_ID;
        private final String homeAction;
        private final String toggleMediaRouteAction;

        /**
         * receiver watches screen on/off and shutdown for the binder's whole lifetime;
         * actionReceiver handles the notification's actions and exists only between attach and
         * detach.
         */
        private final BroadcastReceiver receiver;
        private BroadcastReceiver actionReceiver;

        /**
         * Registered as a receive listener at construction and given every outgoing message in
         * sendMessage; it is started on attach and stopped on detach.
         */
        private final KeyFrameScheduler messageDispatcher = new KeyFrameScheduler();

        /**
         * 服务器连接
         */
        private ServerConnection serverConnection;

        /**
         * The floating tool window is shown after attach, refreshed whenever casting starts or
         * stops, and hidden on detach.
         */
        private final GlobalToolsWindow floatingIndicator;
        /**
         * At most one local file streamer exists, because openLocalFile closes the previous one
         * first.
         */
        private MediaFileStreamer localMediaFile;
        private OperationModeListener operationModeListener;
        private ClientStateListener clientStateListener;
        private ClientStateListener clientStateListener2;
        private RemoteDeviceStateListener remoteDeviceStateListener;
        private PptThumbnailsListener pptThumbnailsListener;
        private PptStateListener pptStateListener;
        private MiracastStateListener miracastStateListener;
        private CustomAppStateListener customAppStateListener;
        private RecordStateListener recordStateListener;
        private BrushStateListener brushStateListener;
        private GlassStateListener glassStateListener;
        private SpotStateListener spotStateListener;
        private DrawingBoardStateListener drawingBoardStateListener;
        private PlayStateListener playStateListener;
        private ToolsStateListener toolsStateListener;
        private ForceStopMediaListener forceStopMediaListener;

        /**
         * 屏幕流监听器
         */
        private ScreenStreamListener screenStream;

        /**
         * 客户端麦克风流监听器
         */
        private AdtsAudioListener audioRecorder;

        /**
         * 服务端音乐流监听器
         */
        private AdtsAudioListener audioPlayer;

        /**
         * 系统声音流监听器
         */
        private SystemAudioListener systemAudioStream;

        /**
         * 文件服务器
         */
        private FileServer webServer;

        /**
         * When true, starting a capture sends the user to the home screen. It starts as the admin
         * flag, is cleared when casting is started from the notification, and is reset to the
         * admin flag after each stop.
         */
        private boolean autoStartScreen = AppContext.isAdmin();

        /**
         * 是否锁屏前录制中
         */
        private boolean resumeOnScreenOn;

        /**
         * 录屏权限
         */
        private MediaProjection mediaProjection;

        //录制

        private boolean recordClientVoice;
        /**
         * recordPosition holds the uptime milliseconds already recorded, and recordResumeTime is
         * the uptime of the last start or resume, or 0 while paused or stopped; getRecordDuration
         * adds the two.
         */
        private boolean recordStarted;
        private boolean recordPaused;
        private long recordPosition;
        private long recordResumeTime;

        /**
         * 画笔栏状态
         */
        private boolean brushOpened;
        /**
         * 聚光灯栏状态
         */
        private boolean spotOpened;
        /**
         * 磨砂板栏状态
         */
        private boolean glassOpened;
        /**
         * 油漆板栏状态
         */
        private boolean drawingBoardOpened;
        /**
         * 画笔颜色
         */
        private int brushColor;
        /**
         * 画笔宽度
         */
        private int brushSize;

        /**
         * 媒体播放状态
         */
        private boolean mediaPlaying;
        /**
         * 媒体播放是否暂停了
         */
        private boolean mediaPaused;
        /**
         * 媒体可以暂停
         */
        private boolean canPause;
        /**
         * 媒体可以快进
         */
        private boolean canSeek;
        /**
         * 播放进度
         */
        private long playPosition;
        /**
         * 播放时长
         */
        private long playDuration;

        /**
         * PPT缩略图地址
         */
        private String[] pptUrls;
        /**
         * PPT当前页码
         */
        private int pptSlideIndex;
        /**
         * 自定义应用是否打开
         */
        private boolean customAppEnabled;

        /**
         * closing is set on shutdown, reboot or destroy and makes setHost ignore new hosts.
         * attached guards the attach and detach hooks so each does its work once per connection.
         */
        private boolean closing;
        private boolean attached;
        private PowerManager.WakeLock wakeLock;
        /**
         * secondaryFlag and connectFailedFlag are reset on detach. connectMode is set by
         * connect(), and a value of 1 starts screen capture right after attach.
         */
        private boolean secondaryFlag;
        private boolean showToggleAction;
        private boolean connectFailedFlag;
        private int connectMode;

        RemoteControlBinder(Context context) {
            super(context);
            Log.d(RemoteControlService.this.TAG, "RemoteControlBinder() called with: context = [" + context + "]");

            // Brush settings persist in preferences, defaulting to red and 5, and are sent to the
            // host again on every attach.
            brushColor = AppContext.getPreferences().getInt("brush_color", Color.RED);
            brushSize = AppContext.getPreferences().getInt("brush_size", 5);

            {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SHUTDOWN);
                filter.addAction(Intent.ACTION_REBOOT);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_SCREEN_ON);
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        final String action = intent.getAction();
                        // On screen off, casting is stopped and the binder remembers whether it
                        // was running. On screen on, casting restarts only if it was running and
                        // the toggle action is shown. Shutdown or reboot, the remaining actions,
                        // mark the binder closing and drop the connection.
                        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                            resumeOnScreenOn = isCasting();
                            stopScreenCaptureAndNotify();
                        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                            if (resumeOnScreenOn && showToggleAction) {
                                startScreenCapture();
                            }
                            resumeOnScreenOn = false;
                        } else {
                            closing = true;
                            disconnect();
                        }
                    }
                };
                RemoteControlService.this.registerReceiver(receiver, filter);
            }

            final String packageName = RemoteControlService.this.getApplicationContext().getPackageName();
            // The two action strings carry the package name as a prefix, so the broadcasts built
            // for the notification match only this app's filter.
            NOTIFICATION_ID = packageName.hashCode();
            homeAction = packageName + ":action.app.home";
            toggleMediaRouteAction = packageName + ":action.toggle.media.route";
            showToggleAction = true;
            floatingIndicator = new GlobalToolsWindow();

            registerOnReceiveMessageListener(messageDispatcher);
        }

        /**
         * closing is set before disconnect so a concurrent setHost cannot open a new connection
         * during teardown. disconnect blocks until the connection thread ends, and then the
         * receivers, the wake lock and the foreground state are released.
         */
        @Override
        public void onDestroy(Context context) {
            closing = true;
            disconnect();
            unregisterOnReceiveMessageListener(messageDispatcher);
            RemoteControlService.this.unregisterReceiver(receiver);
            releaseWakeLock();
            RemoteControlService.this.stopForeground(true);
            super.onDestroy(context);
        }

        /**
         * Rebuilt from current state on each call. The ticker includes the server address, which
         * is empty when there is no connection, and action0's icon follows isCasting while the
         * toggle action is shown. The notification is marked ongoing and cannot be cleared.
         */
        private Notification buildNotification() {
            final Context context = RemoteControlService.this.getApplicationContext();
            final Notification.Builder builder = new Notification.Builder(context)
                    .setTicker(RemoteControlService.this.getString(R.string.notification_title) + getServerAddress())
                    .setContentTitle(RemoteControlService.this.getString(R.string.notification_title))
                    .setContentText(RemoteControlService.this.getString(R.string.notification_content))
                    .setSmallIcon(RemoteControlService.this.getApplicationInfo().icon).setWhen(System.currentTimeMillis());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(AppContext.getNotificationChannelId());
            }
            PendingIntent homeIntent = PendingIntent.getBroadcast(context, 0, new Intent(homeAction), 0);
            builder.setContentIntent(homeIntent);

            final RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_content);
            contentView.setImageViewResource(R.id.icon, RemoteControlService.this.getApplicationInfo().icon);
            contentView.setTextViewText(R.id.title, RemoteControlService.this.getString(R.string.notification_title));
            contentView.setTextViewText(R.id.text, RemoteControlService.this.getString(R.string.notification_content));

            // With the toggle action hidden, the image resource is set to 0. Only admins get a
            // click intent on action0; for everyone else it is cleared.
            if (showToggleAction) {
                contentView.setImageViewResource(R.id.action0, isCasting() ? R.mipmap.ic_media_route_activated : R.mipmap.ic_media_route_gray);
            } else {
                contentView.setImageViewResource(R.id.action0, 0);
            }
            if (AppContext.isAdmin()) {
                PendingIntent action0 = PendingIntent.getBroadcast(context, 0, new Intent(toggleMediaRouteAction), 0);
                contentView.setOnClickPendingIntent(R.id.action0, action0);
            } else {
                contentView.setOnClickPendingIntent(R.id.action0, null);
            }

            builder.setContent(contentView);

            final Notification notification = builder.build();
            notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            return notification;
        }

        /**
         * Starts a FileServer once. On an IOException the server is stopped and the field cleared,
         * so a later call tries again and openDocument sees no server in the meantime.
         */
        private void startWebServer() {
            if (webServer == null) {
                webServer = new FileServer();
                try {
                    webServer.start();
                } catch (IOException e) {
                    Log.e(getClass().getSimpleName(), "启动WebServer失败！");
                    e.printStackTrace();
                    stopWebServer();
                }
            }
        }

        private void stopWebServer() {
            if (webServer != null) {
                webServer.stop();
                webServer = null;
            }
        }

        /**
         * Runs on a new thread because disconnect blocks until the connection thread has ended.
         * Afterwards, if a local IP is known, FindServerActivity is opened on the UI thread with
         * auto_connect set.
         */
        private void reconnect() {
            new Thread() {
                @Override
                public void run() {
                    disconnect();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getLocalIp() != null) {
                                final Intent findIntent = new Intent(RemoteControlService.this.getApplicationContext(), FindServerActivity.class);
                                findIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                findIntent.putExtra("auto_connect", true);
                                RemoteControlService.this.startActivity(findIntent);
                            }
                        }
                    });
                }
            }.start();
        }

        /**
         * Throws if a microphone listener already exists. A voice-mode listener is created only
         * when recordClientVoice is set, so a recording can run without one.
         */
        private void startAudioRecorder() {
            if (audioRecorder != null) {
                throw new RuntimeException("重复打开录音机音频");
            }
            if (recordClientVoice) {
                Log.d(getClass().getSimpleName(), "开始录制声音");
                audioRecorder = new AdtsAudioListener(this, false);
                audioRecorder.start();
            }
        }

        private void stopAudioRecorder() {
            if (audioRecorder != null) {
                Log.d(getClass().getSimpleName(), "停止录制声音");
                audioRecorder.stop();
                audioRecorder = null;
            }
        }

        private void pauseAudioRecorder() {
            if (audioRecorder != null) {
                audioRecorder.setPaused(true);
            }
        }

        private void resumeAudioRecorder() {
            if (audioRecorder != null) {
                audioRecorder.setPaused(false);
            }
        }

        /**
         * Music-mode counterpart used by startMiracast; starting a second time without a stop
         * throws.
         */
        private void startAudioPlayer() {
            if (audioPlayer != null) {
                throw new RuntimeException("重复打开播放器音频");
            }
            Log.d(getClass().getSimpleName(), "开始播放声音");
            audioPlayer = new AdtsAudioListener(this, true);
            audioPlayer.start();
        }

        private void stopAudioPlayer() {
            if (audioPlayer != null) {
                Log.d(getClass().getSimpleName(), "停止播放声音");
                audioPlayer.stop();
                audioPlayer = null;
            }
        }

        /**
         * Adopts a recording the host already has running. The position and paused state come from
         * the message, and recordClientVoice is cleared first so no microphone listener is
         * created. For example, position 12,000 with paused false resumes timing at the current
         * uptime on top of 12,000.
         */
        private void startRecordingAt(long position, boolean paused) {
            Log.d("RemoteMediaRecorder", "Started");
            recordClientVoice = false;
            acquireWakeLock();
            //开启录音机
            startAudioRecorder();
            recordStarted = true;
            recordPaused = paused;
            recordPosition = position;
            recordResumeTime = paused ? 0L : SystemClock.uptimeMillis();
            if (recordStateListener != null) {
                recordStateListener.onStarted();
            }
        }

        /**
         * Starts timing from zero; the microphone listener is created only if setRecordAudio asked
         * for client voice.
         */
        private void startRecording2() {
            if (recordStarted) {
                Log.e("RemoteMediaRecorder", "Already started!");
                return;
            }
            Log.d("RemoteMediaRecorder", "Started");
            acquireWakeLock();
            //开启录音机
            startAudioRecorder();
            recordStarted = true;
            recordPosition = 0;
            recordResumeTime = SystemClock.uptimeMillis();
            if (recordStateListener != null) {
                recordStateListener.onStarted();
            }
        }

        private void pauseRecording() {
            if (!recordStarted) {
                Log.e("RemoteMediaRecorder", "Not started!");
                return;
            }
            if (recordPaused) {
                Log.e("RemoteMediaRecorder", "Already paused!");
                return;
            }
            Log.d("RemoteMediaRecorder", "Paused");
            recordPaused = true;
            // Adds the running span to recordPosition. For example, starting at uptime 10,000 and
            // pausing at 13,500 adds 3,500. Clearing recordResumeTime then freezes
            // getRecordDuration.
            recordPosition += (SystemClock.uptimeMillis() - recordResumeTime);
            recordResumeTime = 0L;
            //暂停录音机
            pauseAudioRecorder();
            if (recordStateListener != null) {
                recordStateListener.onPaused();
            }
        }

        private void resumeRecording() {
            if (!recordStarted) {
                Log.e("RemoteMediaRecorder", "Not started!");
                return;
            }
            if (!recordPaused) {
                Log.e("RemoteMediaRecorder", "Already resume!");
                return;
            }
            Log.d("RemoteMediaRecorder", "Resume");
            recordPaused = false;
            // Only the resume time moves, and recordPosition keeps the total so far. Resuming at
            // 20,000 and reading at 21,000 gives 3,500 + 1,000 = 4,500.
            recordResumeTime = SystemClock.uptimeMillis();
            //继续录音机
            resumeAudioRecorder();
            if (recordStateListener != null) {
                recordStateListener.onResume();
            }
        }

        private void stopRecording2() {
            if (!recordStarted) {
                Log.e("RemoteMediaRecorder", "Already stopped!");
                return;
            }
            Log.d("RemoteMediaRecorder", "Stopped");
            //关闭录音机
            stopAudioRecorder();
            recordStarted = false;
            recordPaused = false;
            recordPosition = 0L;
            recordResumeTime = 0L;
            if (recordStateListener != null) {
                recordStateListener.onStopped();
            }
            // The wake lock is shared with media playback, so it is released only when neither a
            // recording nor playback is running; recordStarted is already false at this point.
            if (!recordStarted && !mediaPlaying) {
                releaseWakeLock();
            }
        }

        /**
         * Same reset as stopRecording2 but without the started check, and it reports onError
         * instead of onStopped.
         */
        private void failRecording() {
            Log.d("RemoteMediaRecorder", "failed");
            //关闭录音机
            stopAudioRecorder();
            recordStarted = false;
            recordPaused = false;
            recordPosition = 0L;
            recordResumeTime = 0L;
            if (recordStateListener != null) {
                recordStateListener.onError();
            }
            if (!recordStarted && !mediaPlaying) {
                releaseWakeLock();
            }
        }

        /**
         * The four tool panels follow one pattern: the flag is updated from the host's report,
         * then the tool's own listener and the shared tools listener are told, in that order.
         */
        private void onBrushOpened() {
            Log.d("RemoteBrush", "opened");
            brushOpened = true;
            if (brushStateListener != null) {
                brushStateListener.onBrushStarted(this);
            }
            if (toolsStateListener != null) {
                toolsStateListener.onBrushStarted(this);
            }
        }

        private void onBrushClosed() {
            Log.d("RemoteBrush", "closed");
            brushOpened = false;
            if (brushStateListener != null) {
                brushStateListener.onBrushStopped(this);
            }
            if (toolsStateListener != null) {
                toolsStateListener.onBrushStopped(this);
            }
        }

        private void onSpotOpened() {
            Log.d("RemoteSpot", "opened");
            spotOpened = true;
            if (spotStateListener != null) {
                spotStateListener.onSpotStarted(this);
            }
            if (toolsStateListener != null) {
                toolsStateListener.onSpotStarted(this);
            }
        }

        private void onSpotClosed() {
            Log.d("RemoteSpot", "closed");
            spotOpened = false;
            if (spotStateListener != null) {
                spotStateListener.onSpotStopped(this);
            }
            if (toolsStateListener != null) {
                toolsStateListener.onSpotStopped(this);
            }
        }

        private void onGlassOpened() {
            Log.d("RemoteGlass", "opened");
            glassOpened = true;
            if (glassStateListener != null) {
                glassStateListener.onGlassStarted(this);
            }
            if (toolsStateListener != null) {
                toolsStateListener.onGlassStarted(this);
            }
        }

        private void onGlassClosed() {
            Log.d("RemoteGlass", "closed");
            glassOpened = false;
            if (glassStateListener != null) {
                glassStateListener.onGlassStopped(this);
            }
            if (toolsStateListener != null) {
                toolsStateListener.onGlassStopped(this);
            }
        }

        private void onDrawingBoardOpened() {
            Log.d("RemoteDrawingBoard", "opened");
            drawingBoardOpened = true;
            if (drawingBoardStateListener != null) {
                drawingBoardStateListener.onDrawingBoardStarted(this);
            }
            if (toolsStateListener != null) {
                toolsStateListener.onDrawingBoardStarted(this);
            }
        }

        private void onDrawingBoardClosed() {
            Log.d("RemoteDrawingBoard", "closed");
            drawingBoardOpened = false;
            if (drawingBoardStateListener != null) {
                drawingBoardStateListener.onDrawingBoardStopped(this);
            }
            if (toolsStateListener != null) {
                toolsStateListener.onDrawingBoardStopped(this);
            }
        }

        /**
         * Marks host playback as running and holds the wake lock; a repeated start report is
         * logged and ignored.
         */
        private void startMediaPlayer() {
            if (mediaPlaying) {
                Log.e("RemoteMediaPlayer", "Already started!");
                return;
            }
            Log.d("RemoteMediaPlayer", "Started");
            acquireWakeLock();
            mediaPlaying = true;
            if (playStateListener != null) {
                playStateListener.onStarted();
            }
        }

        private void pauseMediaPlayer() {
            if (!mediaPlaying) {
                Log.e("RemoteMediaPlayer", "Not started!");
                return;
            }
            if (mediaPaused) {
                Log.e("RemoteMediaPlayer", "Already paused!");
                return;
            }
            Log.d("RemoteMediaPlayer", "Paused");
            mediaPaused = true;
            if (playStateListener != null) {
                playStateListener.onPaused();
            }
        }

        private void resumeMediaPlayer() {
            if (!mediaPlaying) {
                Log.e("RemoteMediaPlayer", "Not started!");
                return;
            }
            if (!mediaPaused) {
                Log.e("RemoteMediaPlayer", "Already resume!");
                return;
            }
            Log.d("RemoteMediaPlayer", "Resume");
            mediaPaused = false;
            if (playStateListener != null) {
                playStateListener.onResume();
            }
        }

        private void stopMediaPlayer() {
            if (!mediaPlaying) {
                Log.e("RemoteMediaPlayer", "Already stopped!");
                return;
            }
            Log.d("RemoteMediaPlayer", "Stopped");
            mediaPlaying = false;
            mediaPaused = false;
            canSeek = canPause = false;
            // Seek and pause abilities and progress are cleared, so they stay empty until the next
            // MsgMediaPlayInfo after a new start.
            playDuration = playPosition = 0L;
            if (playStateListener != null) {
                playStateListener.onStopped();
            }
            if (!recordStarted && !mediaPlaying) {
                releaseWakeLock();
            }
        }

        /**
         * Stores the slide list and reports a started presentation to both listeners; the
         * thumbnail listener also gets the current slide index.
         */
        private void setPptUrls(String[] slides) {
            pptUrls = slides;
            if (pptStateListener != null) {
                pptStateListener.onPptStarted(this);
            }
            if (pptThumbnailsListener != null) {
                pptThumbnailsListener.onThumbnailsChanged(pptUrls, pptSlideIndex);
            }
        }

        private void setPptSlide(int slideIndex) {
            pptSlideIndex = slideIndex;
            if (pptStateListener != null) {
                pptStateListener.onSlideChanged(this, pptSlideIndex);
            }
            if (pptThumbnailsListener != null) {
                pptThumbnailsListener.onThumbnailsChanged(pptUrls, pptSlideIndex);
            }
        }

        /**
         * Clears the list and resets the index to 0, which makes isPptRunning false. Here the
         * thumbnail listener is called before the state listener, the reverse of setPptUrls.
         */
        private void clearPpt() {
            pptUrls = null;
            pptSlideIndex = 0;
            if (pptThumbnailsListener != null) {
                pptThumbnailsListener.onThumbnailsChanged(pptUrls, pptSlideIndex);
            }
            if (pptStateListener != null) {
                pptStateListener.onPptStopped(this);
            }
        }

        /**
         * customAppEnabled is the value isToolsVisible returns.
         */
        private void setCustomAppEnabled(boolean enabled) {
            customAppEnabled = enabled;
            if (customAppStateListener != null) {
                customAppStateListener.onCustomAppStateChanged(enabled);
            }
        }

        @Override
        public boolean isToolsVisible() {
            return customAppEnabled;
        }

        @Override
        public void setOnCustomAppStateChangedListener(CustomAppStateListener listener) {
            customAppStateListener = listener;
        }

        /**
         * Creates the partial wake lock once, then acquires it only when it is not already held.
         * WakeLock is reference-counted by default, so the isHeld check means a single release is
         * enough.
         */
        private void acquireWakeLock() {
            if (wakeLock == null) {
                PowerManager manager = (PowerManager) RemoteControlService.this.getSystemService(Context.POWER_SERVICE);
                wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "IK_Remote");
            }
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }

        private void releaseWakeLock() {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }

        /**
         * Handles inbound messages passed here by the base binder. Each state report is copied
         * into a final local and applied in a Runnable on the UI thread, so flags and listener
         * calls change there rather than on the thread that delivered the message.
         */
        @Override
        protected void onUnhandleMessage(Messager networkUtils, final String srcIp, NetMessage msg) {
            Log.e(RemoteControlService.this.TAG, "onUnhandleMessage() called with: networkUtils = [" + networkUtils + "], srcIp = [" + srcIp + "], msg = [" + msg + "]");
            if (msg instanceof MsgServerInfo) {

                Log.i(getClass().getSimpleName(), msg.toString());

            } else if (msg instanceof MsgMediaRecordState) {
                final MsgMediaRecordState recordState = (MsgMediaRecordState) msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Record states map as 0 stop, 1 start, 2 pause, 3 resume and 4 adopt at a
                        // given position; any other value is treated as a failure.
                        switch (recordState.state) {
                            case 0:
                                stopRecording2();
                                break;
                            case 1:
                                startRecording2();
                                break;
                            case 2:
                                pauseRecording();
                                break;
                            case 3:
                                resumeRecording();
                                break;
                            case 4:
                                startRecordingAt(recordState.position, recordState.paused);
                                break;
                            default:
                                failRecording();
                                break;
                        }
                    }
                });
            } else if (msg instanceof MsgBrushState) {
                final MsgBrushState brushState = (MsgBrushState) msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only state 1 opens a panel and every other value closes it; the spot,
                        // glass and drawing board reports below follow the same rule.
                        if (brushState.state != 1) {
                            onBrushClosed();
                        } else {
                            onBrushOpened();
                        }
                    }
                });
            } else if (msg instanceof MsgSpotState) {
                final MsgSpotState spotState = (MsgSpotState) msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (spotState.state != 1) {
                            onSpotClosed();
                        } else {
                            onSpotOpened();
                        }
                    }
                });
            } else if (msg instanceof MsgGlassState) {
                final MsgGlassState glassState = (MsgGlassState) msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (glassState.state != 1) {
                            onGlassClosed();
                        } else {
                            onGlassOpened();
                        }
                    }
                });
            } else if (msg instanceof MsgDrawingBoardState) {
                final MsgDrawingBoardState drawingState = (MsgDrawingBoardState) msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (drawingState.state != 1) {
                            onDrawingBoardClosed();
                        } else {
                            onDrawingBoardOpened();
                        }
                    }
                });
            } else if (msg instanceof MsgMediaPlayer) {
                final MsgMediaPlayer playerState = (MsgMediaPlayer) msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Action 1 passes the bytes field to readChunk on the local file streamer,
                        // and action 4 seeks it. Other actions are ignored, and so is everything
                        // when no local file is open.
                        switch (playerState.action) {
                            case 1:
                                setLocalVolume(playerState.bytes);
                                break;
                            case 4:
                                seekLocalMedia(playerState.offset);
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else if (msg instanceof MsgMediaPlayState) {
                final MsgMediaPlayState playState = (MsgMediaPlayState) msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // States 1 to 3 start, pause and resume playback; any other value stops
                        // it.
                        switch (playState.state) {
                            case 1:
                                startMediaPlayer();
                                break;
                            case 2:
                                pauseMediaPlayer();
                                break;
                            case 3:
                                resumeMediaPlayer();
                                break;
                            default:
                                stopMediaPlayer();
                                break;
                        }
                    }
                });
            } else if (msg instanceof MsgMediaPlayInfo) {
                final MsgMediaPlayInfo playInfo = (MsgMediaPlayInfo) msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Applied only while playback is running. Values are divided by 1000 with
                        // integer division, so a position of 90,500 is stored as 90, and seekTo
                        // multiplies by 1000 on the way out. Non-positive values keep the previous
                        // ones, and the seek and pause abilities change only together with a
                        // positive duration.
                        if (isPlaying()) {
                            if (playInfo.position > 0L) {
                                playPosition = playInfo.position / 1000;
                            }
                            if (playInfo.duration > 0L) {
                                playDuration = playInfo.duration / 1000;
                                canSeek = playInfo.canSeek;
                                canPause = playInfo.canPause;
                            }

                            if (playStateListener != null) {
                                playStateListener.onPlayProgress(
                                        playPosition,
                                        playDuration,
                                        canSeek,
                                        canPause
                                );
                            }
                        }
                    }
                });
            } else if (msg instanceof MsgEditText) {
                final MsgEditText editText = (MsgEditText) msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Intent intent = new Intent(RemoteControlService.this.getApplicationContext(), TextEditorActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("content", editText.content);
                        RemoteControlService.this.startActivity(intent);
                    }
                });
            } else if (msg instanceof MsgConfigChanged) {
                final MsgConfigChanged configChanged = (MsgConfigChanged) msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final int width = configChanged.screenWidth;
                        final int height = configChanged.screenHeight;
                        // Sizes of 0 or less are ignored. A valid change updates the connection's
                        // stored size and replays disconnect, connect and the new size to the
                        // device listener.
                        if (width > 0 && height > 0) {
                            final ServerConnection connection = serverConnection;
                            if (connection != null) {
                                connection.screenWidth = width;
                                connection.screenHeight = height;
                            }
                            if (remoteDeviceStateListener != null) {
                                remoteDeviceStateListener.onDeviceDisconnected(RemoteControlBinder.this);
                                remoteDeviceStateListener.onDeviceConnected(RemoteControlBinder.this);
                                remoteDeviceStateListener.onDeviceChanged(RemoteControlBinder.this, width, height);
                            }
                        }
                    }
                });
            } else if (msg instanceof MsgPPT) {
                final MsgPPT ppt = (MsgPPT) msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The host's slide index is one lower than the stored one: a wire index of
                        // 0 is stored as 1, and gotoSlide subtracts 1 when sending.
                        switch (ppt.action) {
                            case 2:
                                setPptUrls(ppt.urls);
                                break;
                            case 3:
                                clearPpt();
                                break;
                            case 4:
                                setPptSlide(ppt.slideIndex + 1);
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else if (msg instanceof MsgCommon) {
                final int action = ((MsgCommon) msg).action;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Action 0 from the host ends the connection; other common actions are
                        // ignored here.
                        if (action == 0) {
                            disconnect();
                        }
                    }
                });
            } else if (msg instanceof MsgForceStopAllMedia) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A force stop ends casting, asks the host to stop playback, and then
                        // tells the listener.
                        stopScreenCaptureAndNotify();
                        stopPlayback();
                        if (forceStopMediaListener != null) {
                            forceStopMediaListener.onForceStopMedia();
                        }
                    }
                });
            } else if (msg instanceof MsgCustomAppState) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The enabled flag is read from the captured message on the UI thread and
                        // becomes what isToolsVisible returns.
                        setCustomAppEnabled(((MsgCustomAppState) msg).enabled);
                    }
                });
            }
        }

        /**
         * Every outgoing message, including those from the stream listener classes, passes through
         * the dispatcher before the base binder sends it.
         */
        @Override
        public void sendMessage(List<String> dstList, NetMessage msg) {
            messageDispatcher.handleMessage(msg);
            super.sendMessage(dstList, msg);
        }

        /**
         * Sets up everything that lasts for one connection: dispatcher, brush sync, file server,
         * listener notifications, optional auto-capture, floating window, notification receiver,
         * pending login and foreground state. onDetachMessager undoes each of these.
         */
        @Override
        protected void onAttachMessager() {
            super.onAttachMessager();
            Log.e(RemoteControlService.this.TAG, "onAttachMessager() called");
            //在这里开启消息回调线程
            if (!attached) {
                // The attached flag makes this body run once per connection, even if the hook is
                // called again.
                attached = true;
                messageDispatcher.start();
                // Pushes the persisted brush settings so the host's brush matches the local
                // preferences from the start.
                sendBrushColor();
                sendBrushSize();
                if (AppContext.isAdmin()) {
                    // Only admins serve local files; openDocument and openVideo fall back to local
                    // streaming when no server is running.
                    startWebServer();
                }
                if (clientStateListener != null) {
                    clientStateListener.onClientConnected(this);
                }
                if (clientStateListener2 != null) {
                    clientStateListener2.onClientConnected(this);
                }
                if (remoteDeviceStateListener != null) {
                    remoteDeviceStateListener.onDeviceConnected(this);
                    // getState and getPort return the host's screen width and height; a size is
                    // reported only when both are positive.
                    int width = getState();
                    int height = getPort();
                    if (width > 0 && height > 0) {
                        remoteDeviceStateListener.onDeviceChanged(this, width, height);
                    }
                }
                // connectMode comes from connect(), and mode 1 starts screen capture as soon as
                // the link is attached.
                if (connectMode == 1) {
                    startScreenCapture();
                }
                // Failures to show the floating window are logged and do not stop the attach. The
                // attach runs on the connection thread, and a window is shown from the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            floatingIndicator.show();
                        } catch (Exception e) {
                            Log.e(getClass().getSimpleName(), "没有权限");
                            e.printStackTrace();
                        }
                    }
                });
                // Notification actions are handled only while attached, because this receiver is
                // unregistered in onDetachMessager.
                IntentFilter filter = new IntentFilter();
                filter.addAction(homeAction);
                filter.addAction(toggleMediaRouteAction);
                actionReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        final String action = intent.getAction();
                        if (toggleMediaRouteAction.equals(action)) {
                            if (isCasting()) {
                                stopScreenCaptureAndNotify();
                            } else {
                                // Casting started from the notification clears autoStartScreen, so
                                // setProjection does not send the user home.
                                autoStartScreen = false;
                                startScreenCapture();
                            }
                            StatusBarUtils.collapse(RemoteControlService.this.getApplicationContext());
                        } else if (homeAction.equals(action)) {
                            final Intent intent1 = RemoteControlService.this.getPackageManager().getLaunchIntentForPackage(RemoteControlService.this.getApplicationContext().getPackageName());
                            if (intent1 != null) {
                                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }
                    }
                };
                RemoteControlService.this.registerReceiver(actionReceiver, filter);
                // A pending auto-login message is sent once and then cleared, so a later attach
                // does not send it again.
                if (AppContext.autoLoginMessage != null) {
                    sendMessage(null, AppContext.autoLoginMessage);
                    AppContext.autoLoginMessage = null;
                }
                // Foreground state begins with attach and ends with detach or destroy.
                RemoteControlService.this.startForeground(NOTIFICATION_ID, buildNotification());
            }
        }

        /**
         * Undoes attach once per connection. Flags are cleared, the dispatcher and file server
         * stop, and audio, recording and playback end. Tool panels and slides are reset with their
         * listeners told, casting stops, the toggle action is shown again, and the notification
         * receiver is removed before the client and device listeners hear of the disconnect.
         */
        @Override
        protected void onDetachMessager() {
            Log.e(RemoteControlService.this.TAG, "onDetachMessager() called");
            super.onDetachMessager();
            //在这里关闭消息回调线程
            if (attached) {
                attached = false;
                connectMode = 0;
                connectFailedFlag = secondaryFlag = false;
                messageDispatcher.stop();
                stopWebServer();
                stopAudioPlayer();
                // stopRecording2 and stopMediaPlayer only log when nothing is running, so they can
                // be called whether or not anything is active.
                stopRecording2();
                stopMediaPlayer();
                onBrushClosed();
                onSpotClosed();
                onGlassClosed();
                onDrawingBoardClosed();
                clearPpt();
                stopScreenCaptureAndNotify();
                setAudioEnabled(true);
                setCustomAppEnabled(false);
                RemoteControlService.this.unregisterReceiver(actionReceiver);
                if (remoteDeviceStateListener != null) {
                    remoteDeviceStateListener.onDeviceDisconnected(this);
                }
                if (clientStateListener != null) {
                    clientStateListener.onClientDisconnected(this);
                }
                if (clientStateListener2 != null) {
                    clientStateListener2.onClientDisconnected(this);
                }
                floatingIndicator.hide();
                RemoteControlService.this.stopForeground(true);
            }
        }

        @Override
        public void onClientConnected(String ip) {
            Log.d(getClass().getSimpleName(), "onClientConnected()");
        }

        @Override
        public void onClientDisconnected(String ip, int reason) {
            Log.d(getClass().getSimpleName(), "onClientDisconnected()");
            // A reason of 0 does not lead to a reconnect; any other reason starts the reconnect
            // sequence.
            if (reason != 0) {
                reconnect();
            }
        }

        /**
         * The toast appears only when setDeviceName marked this host as the one being connected
         * to. In every case the connection is dropped on a new thread, because disconnect blocks.
         */
        @Override
        public void onConnectError() {
            if (connectFailedFlag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), R.string.connect_fail, Toast.LENGTH_LONG).show();
                    }
                });
            }
            new Thread() {
                @Override
                public void run() {
                    disconnect();
                }
            }.start();
        }

        /**
         * Handled the same way as onConnectError.
         */
        @Override
        public void onConnectFailed(String ip) {
            if (connectFailedFlag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), R.string.connect_fail, Toast.LENGTH_LONG).show();
                    }
                });
            }
            new Thread() {
                @Override
                public void run() {
                    disconnect();
                }
            }.start();
        }

        /**
         * Connected means a messager is attached, which happens only after the host's server info
         * has arrived.
         */
        @Override
        public boolean isConnected() {
            return attached;
        }

        /**
         * True when the host reported its platform as android; resolveUri then builds URLs from
         * the host's HTTP base.
         */
        @Override
        public boolean isMuted() {
            return serverConnection != null && "android".equals(serverConnection.platform);
        }

        /**
         * Gated on this app's version code being 220 or higher; below that it returns false.
         */
        @Override
        public boolean isMiracastBlocked() {
            if (Version.getCode(RemoteControlService.this.getApplicationContext()) >= 220) {
                return serverConnection != null && serverConnection.supportsV5x;
            }
            return false;
        }

        @Override
        public String getServerAddress() {
            return serverConnection != null ? serverConnection.ip : "";
        }

        @Override
        public String getServerName() {
            return serverConnection != null ? serverConnection.serverName : "";
        }

        /**
         * After setHost, connectFailedFlag is true when the current connection targets ip. It
         * stays false when closing made setHost return early.
         */
        @Override
        public void setDeviceName(String ip) {
            setHost(ip);
            final ServerConnection connection = serverConnection;
            connectFailedFlag = connection != null && connection.ip.equals(ip);
        }

        /**
         * Synchronized with disconnect, so only one thread swaps the connection at a time. The
         * same host keeps the running connection. A different host stops the old connection,
         * blocking until its thread ends, and starts a new one on AppContext.mediaPort.
         */
        @Override
        public synchronized void setHost(String host) {
            connectFailedFlag = false;
            if (closing) {
                return;
            }
            if (serverConnection == null || !serverConnection.ip.equals(host)) {
                if (serverConnection != null) {
                    serverConnection.stop();
                    serverConnection = null;
                }
                serverConnection = new ServerConnection(this, host, AppContext.mediaPort);
                serverConnection.start();
            }
        }

        @Override
        public void connect(String ip, int mode) {
            connectMode = mode;
            setHost(ip);
        }

        /**
         * Blocks until the connection thread ends, through ServerConnection.stop(), which also
         * calls detachMessager on this binder.
         */
        @Override
        public synchronized void disconnect() {
            if (serverConnection != null) {
                serverConnection.stop();
                serverConnection = null;
            }
        }

        /**
         * The new listener is told the current connection state right away.
         */
        @Override
        public void setOnClientStateListener(ClientStateListener listener) {
            clientStateListener = listener;
            if (clientStateListener != null) {
                if (attached) {
                    clientStateListener.onClientConnected(this);
                } else {
                    clientStateListener.onClientDisconnected(this);
                }
            }
        }

        /**
         * Unlike setOnClientStateListener, this second slot is not told the current state when it
         * is registered.
         */
        @Override
        public void setOnClientStateListener2(ClientStateListener clientStateListener2) {
            this.clientStateListener2 = clientStateListener2;
        }


        /**
         * Replays the current state to the new listener: connect plus size when attached and the
         * size is known, otherwise disconnect.
         */
        @Override
        public void setOnRemoteDeviceStateListener(RemoteDeviceStateListener listener) {
            remoteDeviceStateListener = listener;
            if (remoteDeviceStateListener != null) {
                if (attached) {
                    remoteDeviceStateListener.onDeviceConnected(this);
                    int width = getState();
                    int height = getPort();
                    if (width > 0 && height > 0) {
                        remoteDeviceStateListener.onDeviceChanged(this, width, height);
                    }
                } else {
                    remoteDeviceStateListener.onDeviceDisconnected(this);
                }
            }
        }

        /**
         * Returns the host's screen width, or 0 without a connection. The field is read into a
         * local once, so a concurrent disconnect cannot null it between the check and the read.
         */
        @Override
        public int getState() {
            final ServerConnection connection = serverConnection;
            return connection != null ? connection.screenWidth : 0;
        }

        /**
         * Returns the host's screen height, or 0 without a connection.
         */
        @Override
        public int getPort() {
            final ServerConnection connection = serverConnection;
            return connection != null ? connection.screenHeight : 0;
        }

        /**
         * Returns the FTP URL from the host's server info, or null.
         */
        @Override
        public String getDeviceId() {
            final ServerConnection connection = serverConnection;
            return connection != null ? connection.ftpUrl : null;
        }

        /**
         * Returns the HTTP URL from the host's server info, or null; resolveUri uses it as a base.
         */
        @Override
        public String getClientName() {
            final ServerConnection connection = serverConnection;
            return connection != null ? connection.httpUrl : null;
        }

        @Override
        public void setOnOperationModeChangedListener(OperationModeListener listener) {
            operationModeListener = listener;
        }

        /**
         * True while secondaryFlag is set or any of the four tool panels is open.
         */
        @Override
        public boolean isRecording() {
            return secondaryFlag || isSpotActive() || isDrawingEnabled()
                    || isPaused() || isGlassActive();
        }

        @Override
        public boolean isRecordingActive() {
            return recordStarted;
        }

        @Override
        public boolean isRecordingPaused() {
            return recordStarted && recordPaused;
        }

        @Override
        public long getRecordDuration() {
            long position = recordPosition;
            // For example, recordPosition 3,500 with a resume at uptime 20,000 gives 4,500 when
            // read at 21,000. While paused, recordResumeTime is 0 and the stored total is
            // returned.
            if (recordResumeTime > 0) {
                position += (SystemClock.uptimeMillis() - recordResumeTime);
            }
            return position;
        }

        /**
         * While paused, asks the host to resume with code 3. While stopped, it stores the voice
         * choice and asks the host to start with code 1. While recording and running, it sends
         * nothing. Local state changes only when the host answers.
         */
        @Override
        public void setRecordAudio(boolean enableClientVoice) {
            if (!attached) {
                return;
            }
            if (isRecordingPaused()) {
                sendMessage(null, new MsgMediaRecord(3));
            } else if (!isRecordingActive()) {
                recordClientVoice = enableClientVoice;
                MsgMediaRecord record = new MsgMediaRecord(1);
                record.enableClientVoice = enableClientVoice;
                sendMessage(null, record);
            }
        }

        /**
         * Code 2 is sent only while a recording is active.
         */
        @Override
        public void startRecordingSession() {
            if (!attached) {
                return;
            }
            if (isRecordingActive()) {
                sendMessage(null, new MsgMediaRecord(2));
            }
        }

        /**
         * Code 0 is sent only while a recording is active.
         */
        @Override
        public void resetRecording() {
            if (!attached) {
                return;
            }
            if (isRecordingActive()) {
                sendMessage(null, new MsgMediaRecord(0));
            }
        }

        /**
         * Code 4 is sent even when not attached.
         */
        @Override
        public void stopRecordingSession() {
            sendMessage(null, new MsgMediaRecord(4));
        }


        @Override
        public void setOnRecordStateListener(RecordStateListener listener) {
            recordStateListener = listener;
        }

        /**
         * Returns the brush panel flag as last reported by the host.
         */
        @Override
        public boolean isPaused() {
            return brushOpened;
        }

        @Override
        public void startRecording() {
            if (!attached) {
                return;
            }
            // Toggles the panel: code 0 when the brush panel is open, 1 when it is closed. The
            // flag changes only when the host's MsgBrushState arrives.
            if (brushOpened) {
                sendMessage(null, new MsgBrush(0));
            } else {
                sendMessage(null, new MsgBrush(1));
            }
        }

        @Override
        public void stopRecording() {
            sendMessage(null, new MsgBrush(2));
        }

        /**
         * Code 3 carries the color, and code 5 in sendBrushSize carries the width.
         */
        private void sendBrushColor() {
            MsgBrush msgBrush = new MsgBrush(3);
            msgBrush.color = brushColor;
            sendMessage(null, msgBrush);
        }

        @Override
        public void setBrushColor(int color) {
            brushColor = color;
            // Saved before sending, so the value survives reconnects and is sent again by
            // onAttachMessager.
            AppContext.getPreferences().edit().putInt("brush_color", color).apply();
            sendBrushColor();
        }

        @Override
        public int getBrushColor() {
            return brushColor;
        }

        private void sendBrushSize() {
            MsgBrush msg = new MsgBrush(5);
            msg.size = brushSize;
            sendMessage(null, msg);
        }

        @Override
        public void setBrushWidth(int width) {
            brushSize = width;
            AppContext.getPreferences().edit().putInt("brush_size", width).apply();
            sendBrushSize();
        }

        @Override
        public int getBrushWidth() {
            return brushSize;
        }

        @Override
        public void setOnBrushStateListener(BrushStateListener listener) {
            brushStateListener = listener;
        }

        /**
         * Returns the spot panel flag.
         */
        @Override
        public boolean isDrawingEnabled() {
            return spotOpened;
        }

        /**
         * Same toggle pattern as startRecording, using MsgSpot; stopDrawing sends code 3.
         */
        @Override
        public void startDrawing() {
            if (!attached) {
                return;
            }
            if (spotOpened) {
                sendMessage(null, new MsgSpot(0));
            } else {
                sendMessage(null, new MsgSpot(1));
            }
        }

        @Override
        public void stopDrawing() {
            sendMessage(null, new MsgSpot(3));
        }

        @Override
        public void setOnSpotStateListener(SpotStateListener listener) {
            spotStateListener = listener;
        }

        /**
         * Returns the glass panel flag.
         */
        @Override
        public boolean isGlassActive() {
            return glassOpened;
        }

        /**
         * Same toggle pattern, using MsgGlass.
         */
        @Override
        public void startGlass() {
            if (!attached) {
                return;
            }
            if (glassOpened) {
                sendMessage(null, new MsgGlass(0));
            } else {
                sendMessage(null, new MsgGlass(1));
            }
        }

        @Override
        public void setOnGlassStateListener(GlassStateListener listener) {
            glassStateListener = listener;
        }

        /**
         * Returns the drawing board flag.
         */
        @Override
        public boolean isSpotActive() {
            return drawingBoardOpened;
        }

        /**
         * Same toggle pattern, using MsgDrawingBoard.
         */
        @Override
        public void startSpot() {
            if (!attached) {
                return;
            }
            if (drawingBoardOpened) {
                sendMessage(null, new MsgDrawingBoard(0));
            } else {
                sendMessage(null, new MsgDrawingBoard(1));
            }
        }

        @Override
        public void setOnDrawingBoardStateListener(DrawingBoardStateListener listener) {
            drawingBoardStateListener = listener;
        }

        @Override
        public void openPCCamera() {
            sendMessage(null, new MsgPCCamera());
        }

        /**
         * A presentation counts as running while a slide list is held.
         */
        @Override
        public boolean isPptRunning() {
            return pptUrls != null;
        }

        @Override
        public String[] getSlideTitles() {
            return pptUrls;
        }

        /**
         * Returns the stored current slide index, which is one higher than the host's index.
         */
        @Override
        public int getSlideCount() {
            return pptSlideIndex;
        }

        @Override
        public void stopPpt() {
            MsgPPT msgPPT = new MsgPPT();
            msgPPT.action = 0;
            sendMessage(null, msgPPT);
        }

        @Override
        public void gotoSlide(int slideIndex) {
            MsgPPT msgPPT = new MsgPPT();
            msgPPT.action = 1;
            // Converts back to the host's numbering, so slide 3 is sent as 2. The state listener
            // is told at once, without waiting for the host.
            msgPPT.slideIndex = slideIndex - 1;
            sendMessage(null, msgPPT);
            if (pptStateListener != null) {
                pptStateListener.onSlideChanged(this, slideIndex);
            }
        }

        @Override
        public void setOnPPTStateListener(PptStateListener listener) {
            pptStateListener = listener;
        }


        @Override
        public void setOnPPTThumbnailsChangedListener(PptThumbnailsListener listener) {
            pptThumbnailsListener = listener;
        }

        /**
         * Volume is kept in preferences with a default of 70 and is sent to the host on each
         * change.
         */
        @Override
        public int getVolume() {
            return AppContext.getPreferences().getInt("volume", 70);
        }

        @Override
        public void setVolume(int volume) {
            AppContext.getPreferences().edit().putInt("volume", volume).apply();
            MsgVolume msgVolume = new MsgVolume();
            msgVolume.volume = volume;
            sendMessage(null, msgVolume);
        }

        /**
         * Casting is stopped before the host opens the URL; type 2 is used for documents and
         * video.
         */
        private void openUrlOnServer(String url) {
            if (isCasting()) {
                stopScreenCaptureAndNotify();
            }
            sendMessage(null, new MsgOpenURL(url, 2));
        }

        /**
         * Replaces any open streamer, then opens the new file through MediaFileStreamer with this
         * binder as its messager.
         */
        private void openLocalFile(File file) {
            closeLocalFile();
            localMediaFile = new MediaFileStreamer(this, file);
            localMediaFile.open();
        }

        private void seekLocalMedia(long offset) {
            if (localMediaFile != null) {
                localMediaFile.seekTo(offset);
            }
        }

        /**
         * Passes the value to readChunk on the streamer; nothing happens when no file is open.
         */
        private void setLocalVolume(int volume) {
            if (localMediaFile != null) {
                localMediaFile.readChunk(volume);
            }
        }

        private void closeLocalFile() {
            if (localMediaFile != null) {
                localMediaFile.close();
                localMediaFile = null;
            }
        }

        /**
         * Compares everything before the last dot of the local IPv4 address with the start of the
         * host's address, so a.b.c.d yields a.b.c. Returns false when either address is unknown.
         */
        private boolean isSameSubnet() {
            final String localIp = getLocalIp();
            final ServerConnection connection = serverConnection;
            if (connection != null && localIp != null) {
                final String localSubnet = localIp.substring(0, localIp.lastIndexOf("."));
                return connection.ip.startsWith(localSubnet);
            }
            return false;
        }

        /**
         * When isMuted and an HTTP base is known, the URI's path is appended to that base,
         * dropping the leading slash if the base already ends with one, so base/ plus /v.mp4 gives
         * base/v.mp4. Otherwise the URI is passed on as it is.
         */
        private String resolveUri(Uri uri) {
            if (isMuted()) {
                String url = getClientName();
                if (url != null) {
                    if (url.endsWith(File.separator)) {
                        url += uri.getPath().substring(1);
                    } else {
                        url += uri.getPath();
                    }
                    return url;
                }
            }
            return uri.toString();
        }

        @Override
        public void openDocument(Uri uri) {
            if ("file".equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                // The file is streamed locally unless the host is on the same subnet, a file
                // server is running and the file is smaller than 2^31 bytes (2 GiB). In that case
                // the host is sent a FileServer URL for the file instead.
                if (!isSameSubnet() || webServer == null || file.length() >= 2147483648L) {
                    openLocalFile(file);
                } else {
                    final String url = FileServer.getFileUrl(file);
                    openUrlOnServer(url);
                }
            } else {
                openUrlOnServer(resolveUri(uri));
            }
        }

        @Override
        public void openVideo(Uri uri) {
            if ("file".equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                // Same routing as openDocument.
                if (!isSameSubnet() || webServer == null || file.length() >= 2147483648L) {
                    openLocalFile(file);
                } else {
                    final String url = FileServer.getFileUrl(file);
                    openUrlOnServer(url);
                }
            } else {
                openUrlOnServer(resolveUri(uri));
            }
        }

        @Override
        public void openImage(Uri uri) {
            if ("file".equals(uri.getScheme())) {
                // Local image files go to TaskManager.clearFile instead of the host; other URIs
                // are sent with type 1.
                TaskManager.getInstance().clearFile(new File(uri.getPath()));
            } else {
                sendMessage(null, new MsgOpenURL(resolveUri(uri), 1));
            }
        }

        @Override
        public void openAudio(Uri uri) {
            if ("file".equals(uri.getScheme())) {
                // Local audio files go to TaskManager.clearFile; other URIs are sent with type 0.
                TaskManager.getInstance().clearFile(new File(uri.getPath()));
            } else {
                sendMessage(null, new MsgOpenURL(resolveUri(uri), 0));
            }
        }

        @Override
        public boolean isPlaying() {
            return mediaPlaying;
        }

        /**
         * True only while playback is running and paused; playNext depends on it.
         */
        @Override
        public boolean canSeekBackward() {
            return mediaPlaying && mediaPaused;
        }

        @Override
        public boolean canPause() {
            return canPause;
        }

        @Override
        public boolean canSeekForward() {
            return canSeek;
        }

        @Override
        public void seekTo(long position) {
            if (isPlaying()) {
                MsgMediaPlay msg = new MsgMediaPlay(4);
                // Multiplied back by 1000, the inverse of the division applied to
                // MsgMediaPlayInfo.
                msg.position = position * 1000L;
                sendMessage(null, msg);
            }
        }

        @Override
        public void playNext() {
            if (!attached) {
                return;
            }
            if (canSeekBackward()) {
                sendMessage(null, new MsgMediaPlay(3));
            }
        }

        @Override
        public void playPrevious() {
            if (!attached) {
                return;
            }
            if (isPlaying()) {
                sendMessage(null, new MsgMediaPlay(2));
            }
        }

        @Override
        public void stopPlayback() {
            if (!attached) {
                return;
            }
            if (isPlaying()) {
                sendMessage(null, new MsgMediaPlay(0));
            }
        }


        @Override
        public void setOnPlayStateListener(PlayStateListener listener) {
            playStateListener = listener;
        }

        @Override
        public void setOnForceStopMediaListener(ForceStopMediaListener listener) {
            forceStopMediaListener = listener;
        }

        /**
         * Kept for reuse: startScreenCapture prefers this projection, and stopScreenCapture leaves
         * it running while one is held.
         */
        @Override
        public void attachProjection(MediaProjection projection) {
            mediaProjection = projection;
        }

        /**
         * Casting means a screen stream listener exists.
         */
        @Override
        public boolean isCasting() {
            return screenStream != null;
        }

        /**
         * Does nothing unless attached. A held projection is used at once. Otherwise, Lollipop and
         * later start MediaProjectionActivity, a KitKat system-UID process records with no
         * projection, and any other case shows a toast.
         */
        void startScreenCapture() {
            if (attached) {
                if (mediaProjection != null) {
                    setProjection(mediaProjection);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent intent = new Intent(RemoteControlService.this.getApplicationContext(), MediaProjectionActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        RemoteControlService.this.startActivity(intent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AppContext.isSystemUid()) {
                        setProjection(null);
                    } else {
                        Toast.makeText(RemoteControlService.this.getApplicationContext(), R.string.screen_projection_not_available, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void setProjection(MediaProjection projection) {
            if (!attached) {
                return;
            }
            // Ignored when already casting. Starting refreshes the notification so the toggle icon
            // shows the active state.
            if (screenStream == null) {
                screenStream = new ScreenStreamListener(this);
                screenStream.startStream(RemoteControlService.this.getApplicationContext(), projection);

                NotificationManager notificationManager = (NotificationManager) RemoteControlService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.notify(NOTIFICATION_ID, buildNotification());
                }

                // Goes home only for a fresh start with autoStartScreen set, not when resuming
                // after the screen turns back on.
                if (!resumeOnScreenOn && autoStartScreen) {
                    AppUtils.goHome(RemoteControlService.this.getApplicationContext());
                }

                floatingIndicator.refreshState();

                // A system-UID process captures system audio itself. Otherwise a broadcast is sent
                // instead, and the stop path mirrors this choice.
                if (AppContext.isSystemUid()) {
                    systemAudioStream = new SystemAudioListener(this);
                    systemAudioStream.start();
                } else {
                    RemoteControlService.this.sendBroadcast(new Intent("com.rentevio.ik.SystemAudio.open"));
                }

                if (miracastStateListener != null) {
                    miracastStateListener.onMiracastStarted(this);
                }
                if (toolsStateListener != null) {
                    toolsStateListener.onMiracastStarted(this);
                }

                RemoteControlService.this.sendBroadcast(new Intent("com.rentevio.ik.Miracast.opened"));
            }
        }

        /**
         * Returns true only when a capture was running, so callers refresh the notification only
         * then. The projection is stopped only when none is stored, and autoStartScreen goes back
         * to the admin flag.
         */
        boolean stopScreenCapture() {
            if (screenStream != null) {
                screenStream.stop(mediaProjection == null);
                screenStream = null;
                autoStartScreen = AppContext.isAdmin();
                floatingIndicator.refreshState();
                DrawingOverlay.hide();

                // systemAudioStream is non-null only in a system-UID process, so this branch
                // matches how setProjection started system audio.
                if (systemAudioStream != null) {
                    systemAudioStream.stop();
                    systemAudioStream = null;
                } else {
                    RemoteControlService.this.sendBroadcast(new Intent("com.rentevio.ik.SystemAudio.close"));
                }

                if (miracastStateListener != null) {
                    miracastStateListener.onMiracastStopped(this);
                }
                if (toolsStateListener != null) {
                    toolsStateListener.onMiracastStopped(this);
                }

                RemoteControlService.this.sendBroadcast(new Intent("com.rentevio.ik.Miracast.closed"));

                return true;
            }
            return false;
        }

        /**
         * Rebuilds the notification only when a running capture was stopped.
         */
        void stopScreenCaptureAndNotify() {
            if (stopScreenCapture()) {
                NotificationManager notificationManager = (NotificationManager) RemoteControlService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(NOTIFICATION_ID, buildNotification());
            }
        }

        /**
         * Disabling stops casting and clears resumeOnScreenOn, so the next screen-on does not
         * restart it. The notification is rebuilt only when the toggle visibility actually
         * changes.
         */
        @Override
        public void setAudioEnabled(boolean enabled) {
            if (!enabled) {
                if (stopScreenCapture()) {
                    resumeOnScreenOn = false;
                }
            }
            if (showToggleAction != enabled) {
                showToggleAction = enabled;
                NotificationManager notificationManager = (NotificationManager) RemoteControlService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(NOTIFICATION_ID, buildNotification());
            }
        }

        @Override
        public void toggleCasting() {
            if (isCasting()) {
                stopScreenCaptureAndNotify();
            } else {
                startScreenCapture();
            }
        }

        @Override
        public void setOnMiracastStateListener(MiracastStateListener listener) {
            miracastStateListener = listener;
        }

        @Override
        public void setOnToolsStateListener(ToolsStateListener listener) {
            toolsStateListener = listener;
        }

        /**
         * startMiracast and stopMiracast drive the music-mode AAC listener, not screen capture; a
         * second start without a stop throws.
         */
        @Override
        public void startMiracast() {
            startAudioPlayer();
        }

        @Override
        public void stopMiracast() {
            stopAudioPlayer();
        }
    }
}
