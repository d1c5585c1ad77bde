/*
 * Full-screen player for a live H.264 desktop stream from the host and port in the intent, under a
 * transparent DrawingFragment in mark mode. start, called from onResume and surfaceCreated, builds
 * a LiveStreamer only once both a Surface and a host exist; onPause and surfaceDestroyed stop it.
 * LiveStreamer runs one thread that connects a TcpClient, waits for the connection and then feeds
 * queued frames to a VideoDecoder. The socket callback creates the decoder from the first open
 * message and queues data frames only from the first key frame on. A disconnect stops the streamer
 * on a new thread and starts it again once the activity is active.
 */
package com.rentevio.smartclass.student;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.rentevio.ik.msg.MsgLiveData;
import com.rentevio.ik.msg.MsgLiveOpen;
import com.rentevio.media.VideoDecoder;
import com.zenlatec.net.ConnectionListener;
import com.zenlatec.net.DataListener;
import com.zenlatec.net.TcpClient;
import com.zenlatec.net.msg.NetMessage;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DesktopLiveActivity extends BaseActivity implements SurfaceHolder.Callback {

    private String host;
    private int port;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; start needs it non-null.
     */
    private Surface surface;
    /**
     * Read and replaced only inside synchronized(this) in start and stopPlayback.
     */
    private LiveStreamer streamer;
    /**
     * Package-visible so DesktopLiveScreenshotListener can toggle drawing on it.
     */
    DrawingFragment drawingFragment;

    private static class LiveStreamer implements DataListener, Runnable {

        /**
         * One encoded sample. pts stays -1 until the streaming thread takes it off the queue;
         * submitted marks that feedInput accepted it.
         */
        private static class Frame {
            byte[] buffer;
            int offset, sampleSize;
            long pts;
            boolean submitted;
        }

        private Surface surface;
        private ConnectionListener socketListener;
        private TcpClient socketClient;
        private String TAG = this.getClass().getSimpleName();
        private VideoDecoder decoder;
        /**
         * Set on the socket callback thread after the decoder starts, read by the streaming
         * thread.
         */
        private final AtomicBoolean decoderReady = new AtomicBoolean(false);
        /**
         * Once true it stays true for this streamer, so later non-key frames are queued too.
         */
        private final AtomicBoolean keyFrameReceived = new AtomicBoolean(false);
        /**
         * Raised by stop or by a decode error; ends both loops and blocks new decoders and frames.
         */
        private final AtomicBoolean stopped = new AtomicBoolean(false);
        /**
         * The socket callback appends at the tail and the streaming thread removes from the head;
         * the synchronized wrapper covers both threads.
         */
        private final List<Frame> frameQueue = Collections.synchronizedList(new LinkedList<Frame>());
        private Thread thread;
        private String ip;
        private int port;

        LiveStreamer(Surface surface, ConnectionListener socketListener) {
            this.surface = surface;
            this.socketListener = socketListener;
        }

        /**
         * 开始连接
         */
        void startStreaming(String ip, int port) {
            Log.d(TAG, "startstart() called with: ip = [" + ip + "], port = [" + port + "]");
            // Only the first call starts a thread; later calls are ignored and keep the first ip
            // and port.
            if (thread == null) {
                this.ip = ip;
                this.port = port;
                thread = new Thread(this);
                thread.start();
            }
        }

        /**
         * 停止并等待线程退出
         */
        void stop() {
            // stopped is raised first so both loops end. join then blocks the caller until the
            // decoder has been stopped on the streaming thread, and the socket run() made is
            // stopped so no more frames arrive.
            if (thread != null) {
                stopped.set(true);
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
            }
        }

        private void showDecodeError() {
            // The check lets only the first error post a toast; setting stopped ends the streaming
            // loop, which then stops the decoder.
            if (!stopped.get()) {
                stopped.set(true);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(StudentApplication.getInstance(), R.string.media_decoder_occur_errors, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @Override
        public void run() {
            // Created on the streaming thread itself.
            socketClient = new TcpClient(ip, port);
            socketClient.setOnSocketStatuListener(socketListener);
            socketClient.setOnDataListener(this);
            socketClient.start();
            // Polls every 5 ms until the client reports connected or the streamer is stopped.
            while (!stopped.get()) {
                try {
                    Thread.sleep(5L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // stop() may clear the field from another thread
                TcpClient client = socketClient;
                if (client != null && client.isConnected()) {
                    break;
                }
            }
            // Counts frames fed to the decoder; each frame's timestamp in microseconds is derived
            // from it.
            long outputPts = 0;
            while (!stopped.get()) {
                if (!decoderReady.get()) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (frameQueue.size() > 0) {
                        Frame frame = frameQueue.remove(0);
                        // Example: at 25 fps the third frame (outputPts 2) gets 2 * 1000000 / 25 =
                        // 80000. The rate is rounded first, so 29.97 divides by 30.
                        frame.pts = outputPts++ * 1000000L / Math.round(decoder.getFrameRate());
                        try {
                            // A result of 0 leaves the frame unsubmitted and it is offered again;
                            // -1 or any other value ends the retry. Each try also releases one
                            // ready output buffer.
                            while (!frame.submitted) {
                                switch (decoder.feedInput(frame.buffer, frame.offset, frame.sampleSize, frame.pts)) {
                                    case -1:
                                        frame.submitted = true;
                                        break;
                                    case 0:
                                        break;
                                    default:
                                        frame.submitted = true;
                                        break;
                                }
                                int index = decoder.drainOutput();
                                if (index >= 0) {
                                    decoder.releaseOutput(index);
                                }
                            }
                        } catch (IllegalStateException e) {
                            Log.e("jiema", "onReceive22222222222222: " + e.getMessage());
                            e.printStackTrace();
                            showDecodeError();
                        }
                    } else {
                        // With nothing queued, ready output buffers are still taken and released.
                        try {
                            int index = decoder.drainOutput();
                            if (index >= 0) {
                                decoder.releaseOutput(index);
                            }
                        } catch (IllegalStateException e) {
                            Log.e("jiema", "onReceive33333333333: " + e.getMessage());
                            e.printStackTrace();
                            showDecodeError();
                        }
                    }
                }
            }
            // The decoder is stopped on this thread after both loops end, which stop() waits for
            // through join.
            if (decoder != null) {
                try {
                    decoder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                decoder = null;
            }
        }

        @Override
        public void onReceiveData(String srcIp, byte[] buffer, int offset, int length) {
            Log.d("onReceiveonReceive", "onReceive() called with: srcIp = [" + srcIp + "], buffer = [" + buffer + "], offset = [" + offset + "], length = [" + length + "]");
            // Messages that do not parse to a NetMessage are dropped.
            NetMessage netMessage = NetMessage.fromBytes(buffer, offset, length);
            if (netMessage != null) {
                if (netMessage instanceof MsgLiveOpen) {
                    MsgLiveOpen msgLiveOpen = (MsgLiveOpen) netMessage;
                    // Only the first open message seen while running creates a decoder; later ones
                    // are ignored once decoderReady is set.
                    if (!stopped.get() && !decoderReady.get()) {
                        MediaFormat format = MediaFormat.createVideoFormat(
                                MediaFormat.MIMETYPE_VIDEO_AVC, msgLiveOpen.width,
                                msgLiveOpen.height);
                        format.setInteger(MediaFormat.KEY_FRAME_RATE, msgLiveOpen.frameRate);
                        // Example for the input size below: 1920x1080 at 30 fps gives max(1048576,
                        // 2073600) = 2073600 bytes, while at 10 fps or less it is 1048576.
                        format.setInteger(MediaFormat.KEY_BIT_RATE, msgLiveOpen.bitrate);
                        // 根据帧率，设置缓冲区
                        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE,
                                msgLiveOpen.frameRate > 10 ? Math.max(1024 * 1024, msgLiveOpen.width * msgLiveOpen.height) : 1024 * 1024);
                        try {
                            decoder = new VideoDecoder(format, surface);
                            decoder.start();
                            decoderReady.set(true);
                        } catch (Exception e) {
                            Log.e("jiema", "onReceive11111111: " + e.getMessage());
                            e.printStackTrace();
                            showDecodeError();
                        }
                    }
                } else if (netMessage instanceof MsgLiveData) {
                    MsgLiveData msgLiveData = (MsgLiveData) netMessage;
                    if (!stopped.get()) {
                        // Data arriving before the decoder is ready is dropped.
                        if (decoderReady.get()) {
                            Frame frame = new Frame();
                            frame.buffer = msgLiveData.data;
                            frame.offset = 0;
                            frame.sampleSize = msgLiveData.dataLength;
                            frame.pts = -1L;
                            // Until the first key frame, non-key frames are discarded so decoding
                            // begins at a frame the decoder can start from.
                            if (keyFrameReceived.get()) {
                                frameQueue.add(frame);
                                Log.v("jiema", "get------------------ ");
                            } else {
                                if (msgLiveData.keyFrame) {
                                    frameQueue.add(frame);
                                    keyFrameReceived.set(true);
                                    Log.e("jiema", "keyFrame------------------ ");
                                } else {
                                    Log.e("jiema", "LOSTTTTTTTT------------------ ");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private final ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void onClientDisconnected(String ip, int reason) {
            // A separate thread, so the blocking join in stopPlayback does not run on the thread
            // delivering this callback.
            new Thread() {
                @Override
                public void run() {
                    restart();
                }
            }.start();
        }

        @Override
        public void onConnectError() {
        }

        @Override
        public void onClientConnected(String ip) {
        }

        @Override
        public void onConnectFailed(String ip) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.student_activity_desktop_live);

        final Intent intent = getIntent();
        host = intent.getStringExtra("host");
        // Port defaults to 0 when missing; a null host keeps start from creating a streamer.
        port = intent.getIntExtra("port", 0);
        SurfaceView surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);
        drawingFragment = (DrawingFragment) getSupportFragmentManager().findFragmentById(R.id.drawingFragment);
        drawingFragment.setBackgroundResource(android.R.color.transparent);
        drawingFragment.setMarkMode();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new address is used only by the next start; a running streamer keeps the old one.
        host = intent.getStringExtra("host");
        port = intent.getIntExtra("port", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also called from surfaceCreated; whichever call comes when both surface and host are set
        // creates the streamer.
        start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Blocks the main thread until the streaming thread has ended.
        stopPlayback();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder.getSurface();
        start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPlayback();
        // Cleared after stopping so a later start cannot hand the destroyed surface to a new
        // streamer.
        surface = null;
    }

    private void start() {
        synchronized (this) {
            // The null check keeps onResume and surfaceCreated from creating two streamers.
            if (streamer == null && surface != null && host != null) {
                streamer = new LiveStreamer(surface, connectionListener);
                streamer.startStreaming(host, port);
            }
        }
    }

    private void stopPlayback() {
        synchronized (this) {
            if (streamer != null) {
                streamer.stop();
                streamer = null;
            }
        }
    }

    private void restart() {
        // Runs on the disconnect thread and waits for the old streamer to end. start is then run
        // now if the activity is active, otherwise at its next onPostResume.
        stopPlayback();
        runWhenActive(new Runnable() {
            @Override
            public void run() {
                start();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // disable
    }
}
