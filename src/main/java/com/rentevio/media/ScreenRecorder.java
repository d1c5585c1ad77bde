/*
 * Shares one ScreenStream encoder, fed by a MediaProjection at 15 frames per second, among any
 * number of RecorderCallback listeners through a lazily created instance. The first startRecording
 * builds and starts the encoder with the current VideoSize cap, and removing the last listener
 * stops it and resets the cap to ORIGINAL. Encoder callbacks fan out to subscribers under lock; a
 * listener joining mid-stream waits for the next key frame, then receives the stored format
 * followed by that frame. copyFrameWithHeader prepends the codec config to key frames.
 */
package com.rentevio.media;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;

import java.util.ArrayList;
import java.util.List;

public final class ScreenRecorder implements ScreenStream.ScreenStreamListener {
    private static ScreenRecorder instance;

    public static ScreenRecorder getInstance() {
        if (instance == null) {
            synchronized (ScreenRecorder.class) {
                if (instance == null) {
                    instance = new ScreenRecorder();
                }
            }
        }
        return instance;
    }

    private final int frameRate = 15;
    private final List<RecorderSubscription> subscribers = new ArrayList<>(4);
    private final Object lock = new Object();
    private MediaFormat videoFormat;
    private ScreenStream encoder;
    /**
     * Applied only when startEncoder creates the encoder, so setVideoSize must precede the first
     * startRecording of a session.
     */
    private VideoSize videoSize = VideoSize.ORIGINAL;

    private ScreenRecorder() {

    }

    public void setVideoSize(VideoSize videoSize) {
        this.videoSize = videoSize;
    }

    private void startEncoder(Context context, MediaProjection mediaProjection) {
        if (encoder == null) {
            encoder = new ScreenStream(
                    context, mediaProjection, frameRate, 128000, this);
            // Each cap passes a width and height to updateOutputSize; ORIGINAL passes none.
            if (videoSize == VideoSize.MAX_1080P) {
                encoder.updateOutputSize(1920, 1080);
            } else if (videoSize == VideoSize.MAX_720P) {
                encoder.updateOutputSize(1280, 720);
            } else if (videoSize == VideoSize.MAX_480P) {
                encoder.updateOutputSize(854, 480);
            }
            // Bitrate is twice the shorter reported side times 1024, e.g. 1280x720 gives 720 * 2 *
            // 1024 = 1,474,560.
            int minSide = Math.min(getWidth(), getHeight());
            encoder.setBitrate(minSide * 2 * 1024);
            encoder.start();
        }
    }

    private void stop(boolean force) {
        if (encoder != null) {
            encoder.stop(force);
            encoder = null;
            // Resetting the size means a later session starts at ORIGINAL unless set again.
            videoSize = VideoSize.ORIGINAL;
        }
    }

    public synchronized void startRecording(Context context, MediaProjection mediaProjection, RecorderCallback callback) {
        synchronized (lock) {
            for (RecorderSubscription recorderSubscription : subscribers) {
                // Listeners are matched by reference; a repeat registration returns without
                // touching the encoder.
                if (recorderSubscription.listener == callback) {
                    return;
                }
            }
            subscribers.add(new RecorderSubscription(callback));
        }
        startEncoder(context, mediaProjection);
    }

    /**
     * Sends onStop only to a callback that had started, and once no subscribers remain stops the
     * encoder with stopEncoder as its force argument.
     */
    public synchronized void removeListener(RecorderCallback callback, boolean stopEncoder) {
        synchronized (lock) {
            for (RecorderSubscription recorderSubscription : subscribers) {
                if (recorderSubscription.listener == callback) {
                    subscribers.remove(recorderSubscription);
                    if (recorderSubscription.started) {
                        recorderSubscription.listener.onStop(this);
                        recorderSubscription.started = false;
                    }
                    break;
                }
            }
        }
        if (subscribers.size() == 0) {
            stop(stopEncoder);
        }
    }

    /**
     * Same as removeListener with force set.
     */
    public void stop(RecorderCallback callback) {
        removeListener(callback, true);
    }

    public boolean hasListener(RecorderCallback callback) {
        synchronized (lock) {
            boolean has = false;
            for (RecorderSubscription recorderSubscription : subscribers) {
                if (recorderSubscription.listener == callback) {
                    has = true;
                    break;
                }
            }
            return has;
        }
    }

    @Override
    public void onFormatChanged(MediaFormat format) {
        synchronized (lock) {
            this.videoFormat = format;
            for (RecorderSubscription subscription : subscribers) {
                subscription.listener.onFormat(this, format);
                subscription.started = true;
            }
        }
    }

    @Override
    public void onBuffer(byte[] buffer, int offset, int length, long presentationTimeUs, int flags) {
        synchronized (lock) {
            for (RecorderSubscription subscription : subscribers) {
                if (subscription.started) {
                    subscription.listener.onFrame(this, buffer, offset, length, presentationTimeUs, flags);
                    continue;
                }
                // A late subscriber skips frames until a key frame, where decoding can begin, then
                // gets the stored format and that frame.
                if (isKeyFrame(flags)) {
                    subscription.listener.onFormat(this, videoFormat);
                    subscription.listener.onFrame(this, buffer, offset, length, presentationTimeUs, flags);
                    subscription.started = true;
                }
            }
        }
    }

    @Override
    public void onStopped() {
        synchronized (lock) {
            // Clearing the format lets the next encoder's onFormatChanged supply a fresh one.
            videoFormat = null;
            for (RecorderSubscription subscription : subscribers) {
                if (subscription.started) {
                    subscription.listener.onStop(this);
                    subscription.started = false;
                }
            }
        }
    }

    /**
     * For a key frame with codec config available, dst receives the config then the frame and must
     * hold both; other frames are copied alone.
     */
    public int copyFrameWithHeader(byte[] src, int offset, int dataLen, int flags, byte[] dst) {
        byte[] codecConfig = getCodecConfig();
        if (codecConfig != null && isKeyFrame(flags)) {
            System.arraycopy(codecConfig, 0, dst, 0, codecConfig.length);
            System.arraycopy(src, offset, dst, codecConfig.length, dataLen);
            return codecConfig.length + dataLen;
        } else {
            System.arraycopy(src, offset, dst, 0, dataLen);
            return dataLen;
        }
    }

    /**
     * This and the size and bitrate getters read the current encoder, which exists only from the
     * first startRecording until the last listener is removed.
     */
    public byte[] getCodecConfig() {
        return encoder.getCodecConfig();
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getWidth() {
        return encoder.getWidth();
    }

    public int getHeight() {
        return encoder.getHeight();
    }

    public int getBitrate() {
        return encoder.getBitrate();
    }

    /**
     * True when the key-frame bit is set, whatever other flags accompany it.
     */
    public static boolean isKeyFrame(int flags) {
        return (flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == MediaCodec.BUFFER_FLAG_KEY_FRAME;
    }

    /**
     * started marks a callback that has received onFormat and is therefore due an onStop.
     */
    private static class RecorderSubscription {
        private RecorderCallback listener;
        private boolean started;

        RecorderSubscription(RecorderCallback listener) {
            this.listener = listener;
        }
    }

    public interface RecorderCallback {
        void onStop(ScreenRecorder recorder);
        void onFormat(ScreenRecorder recorder, MediaFormat format);
        void onFrame(ScreenRecorder recorder, byte[] data, int offset, int length, long pts, int flags);
    }

    /**
     * Output size caps applied by startEncoder; ORIGINAL leaves the size unchanged.
     */
    public enum VideoSize {
        ORIGINAL,
        MAX_1080P,
        MAX_720P,
        MAX_480P,
    }
}
