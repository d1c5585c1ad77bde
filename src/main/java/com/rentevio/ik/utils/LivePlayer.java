/*
 * Plays a live screen-mirror stream on a Surface. start registers for network messages, sends a
 * MsgLive request with a new session id and starts the decode thread. A MsgLiveOpen reply then
 * creates and starts an H.264 decoder with the sender's size, frame rate and bit rate. MsgLiveData
 * frames are queued from the first key frame on. The decode thread waits until the decoder exists,
 * then feeds the queued frames with timestamps it computes itself and releases decoded output. The
 * stopped flag, set by stopPlayback or by a decoder error, ends the thread, which then stops the
 * decoder; the flag is never reset, so a player plays only once.
 */
package com.rentevio.ik.utils;

import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.widget.Toast;

import com.rentevio.screencast.AppContext;
import com.rentevio.screencast.R;
import com.rentevio.ik.msg.MsgLive;
import com.rentevio.ik.msg.MsgLiveClose;
import com.rentevio.ik.msg.MsgLiveData;
import com.rentevio.ik.msg.MsgLiveOpen;
import com.rentevio.media.VideoDecoder;
import com.zenlatec.net.Client;
import com.zenlatec.net.NetClient;
import com.zenlatec.net.NetworkService;
import com.zenlatec.net.msg.NetMessage;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 在线屏幕镜像播放器
 */
public class LivePlayer implements NetworkService.OnReceiveMessageListener, Runnable {

    /**
     * One queued compressed frame. buffer is the MsgLiveData array itself and offset is set to 0;
     * pts is assigned when the frame is dequeued, and rendered becomes true once feedInput returns
     * a nonzero result.
     */
    private static class FrameSample {
        byte[] buffer;
        int offset;
        int sampleSize;
        long pts;                    //时间戳
        boolean rendered;            //是否已经送入解码器
    }

    private Client connection;
    private Surface surface;
    private Thread thread;
    /**
     * Set only after the decoder has been created and started, so the decode thread and the data
     * handler both wait for it.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);             //是否已经开始
    private final AtomicBoolean keyFrameSeen = new AtomicBoolean(false);        //等待关键帧到来
    /**
     * Set once, by stopPlayback or reportDecoderError, and never cleared.
     */
    private final AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Filled on the thread that delivers network messages and drained by the decode thread, hence
     * the synchronized list.
     */
    private final List<FrameSample> pendingFrames = Collections.synchronizedList(new LinkedList<>());
    private VideoDecoder decoder;
    /**
     * Uptime in milliseconds at start; the same value goes into both the start and the stop
     * MsgLive.
     */
    private volatile long sessionId;

    public LivePlayer(Surface surface) {
        this.surface = surface;
        this.connection = AppContext.getClient();
    }

    /**
     * 开始播放
     */
    public synchronized void start() {
        // A second start is ignored while a thread exists, and nothing happens when AppContext has
        // no client.
        if (thread == null && connection != null) {
            sessionId = SystemClock.uptimeMillis();
            // Registering before sending the request means an early MsgLiveOpen reply reaches this
            // listener.
            connection.registerOnReceiveMessageListener(this);
            // 发送开始镜像指令
            MsgLive msgLive = new MsgLive();
            msgLive.sessionId = sessionId;
            msgLive.action = 1;
            connection.sendMessage(null, msgLive);

            // 启动内部播放线程
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * 停止播放
     */
    public synchronized void stopPlayback() {
        if (thread != null) {
            // stopped is set before joining so the decode loop exits; the join then waits for that
            // thread to stop the decoder.
            stopped.set(true);
            if (connection != null) {
                connection.unregisterOnReceiveMessageListener(this);
                {//发送停止屏幕镜像指令
                    MsgLive msgLive = new MsgLive();
                    msgLive.sessionId = sessionId;
                    msgLive.action = 0;
                    connection.sendMessage(null, msgLive);
                }
            }

            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Clearing thread makes a later stopPlayback return at once; a later start would
            // launch a thread that exits immediately because stopped stays true.
            thread = null;
        }
    }

    /**
     * 报告播放异常
     */
    private void reportDecoderError() {
        // Only the first error shows a toast, and it also ends the decode loop. Toasts must be
        // shown from the main thread, hence the Handler on the main looper.
        if (!stopped.get()) {
            stopped.set(true);
            // 显示toast，提示解码异常
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.getApplication(), R.string.decoder_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void run() {
        // 解码循环
        long sampleIndex = 0;

        while (!stopped.get()) {
            // 等待初始化完成
            if (!started.get()) {
                try {
                    // Checks every 100 ms until onReceiveMessage has started the decoder.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            if (pendingFrames.size() > 0) {
                FrameSample frame = pendingFrames.remove(0);
                // Timestamps come from the frame count, not from arrival time: at 30 fps frame 3
                // gets 3 * 1000000 / 30 = 100000 microseconds. The product is computed in long
                // because sampleIndex is long.
                long pts = sampleIndex++ * 1000000 / Math.round(decoder.getFrameRate());
                frame.pts = pts;
                try {
                    // The same frame is retried until feedInput returns nonzero, and after each
                    // attempt one decoded output buffer, if ready, is released.
                    while (!frame.rendered) {// 一个帧多次送入输入缓存区，直到送入成功
                        switch (decoder.feedInput(frame.buffer, frame.offset, frame.sampleSize, frame.pts)) {
                            // -1 also ends the retries, so this frame is not offered again.
                            case -1:
                                frame.rendered = true;
                                break;
                            // 0 leaves rendered false, so the same frame is fed again.
                            case 0:
                                break;
                            default:// 送入成功，清除帧缓存
                                frame.rendered = true;
                                break;
                        }
                        int idx = decoder.drainOutput();
                        if (idx >= 0) {
                            decoder.releaseOutput(idx);
                        }
                    }
                } catch (IllegalStateException e) {
                    // An IllegalStateException abandons this frame and stops playback through
                    // reportDecoderError.
                    e.printStackTrace();
                    reportDecoderError();
                }
                continue;
            }

            try {
                // 没有帧需要展示，尝试读取已经解码的视频帧
                int idx = decoder.drainOutput();
                if (idx >= 0) {
                    decoder.releaseOutput(idx);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                reportDecoderError();
            }
        }

        // Runs on the decode thread once the loop ends; an error while stopping is only logged.
        if (decoder != null) {
            //关闭解码器
            try {
                decoder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            decoder = null;
        }
    }

    @Override
    public boolean onReceiveMessage(NetClient client, String sourceGUID, NetMessage message) {
        if (message instanceof MsgLiveOpen) {
            MsgLiveOpen liveOpenMsg = (MsgLiveOpen) message;
            // 创建解码器
            if (!stopped.get() && !started.get()) {
                MediaFormat format = MediaFormat.createVideoFormat("video/avc", liveOpenMsg.width, liveOpenMsg.height);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, liveOpenMsg.frameRate);// 帧率
                format.setInteger(MediaFormat.KEY_BIT_RATE, liveOpenMsg.bitrate);    // bitrate
                // The input size limit is 1 MiB, or width * height bytes when the frame rate is
                // above 10 and that is larger; 1920x1080 at 30 fps gives 2073600.
                int maxInputSize = 1024 * 1024;// 1mb
                if (liveOpenMsg.frameRate > 10) {// 帧率大于10
                    maxInputSize = Math.max(maxInputSize, liveOpenMsg.width * liveOpenMsg.height);
                }
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);// 帧最大值

                try {
                    decoder = new VideoDecoder(format, surface);
                    decoder.start();
                    started.set(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure started stays false and reportDecoderError sets stopped, so the
                    // decode thread exits.
                    reportDecoderError();
                }
            }
            return true;
        }

        if (message instanceof MsgLiveData) {
            MsgLiveData liveData = (MsgLiveData) message;
            // Frames with no array, or a length outside 0..data.length, are dropped.
            if (liveData.data == null || liveData.dataLength < 0 || liveData.dataLength > liveData.data.length) {
                return true;
            }
            // Frames that arrive before the decoder is started, or after stopping, are discarded.
            if (!stopped.get() && started.get()) {// 创建一个帧
                FrameSample frameSample = new FrameSample();
                frameSample.buffer = liveData.data;
                frameSample.offset = 0;
                frameSample.sampleSize = liveData.dataLength;
                frameSample.pts = -1;
                // Frames are dropped until the first key frame so decoding begins from one; after
                // that every frame is queued.
                if (keyFrameSeen.get()) {// 关键帧已到来
                    pendingFrames.add(frameSample);
                } else if (liveData.keyFrame) {
                    pendingFrames.add(frameSample);
                    keyFrameSeen.set(true);
                }
            }
            return true;
        }

        // MsgLiveClose is recognised here but does not stop playback.
        if (message instanceof MsgLiveClose) {// 停止播放
            return true;
        }

        return false;
    }
}
