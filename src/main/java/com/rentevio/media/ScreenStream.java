/*
 * Mirrors the screen into an H.264 encoder and streams its output. start configures a
 * surface-input encoder, points a virtual display at its input surface and launches a thread
 * running run, which drains encoded frames to the listener. The output size comes from the real
 * display metrics, optionally shrunk by updateOutputSize, and start is the only reader of size and
 * bitrate. stop clears running, joins the thread, then releases the display, codec and surface in
 * that order; SPS and PPS are kept in codecConfig instead of being sent as frames.
 */
package com.rentevio.media;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.nio.ByteBuffer;

/**
 * The screen (a virtual display of the MediaProjection) encoded to H.264.
 */
public final class ScreenStream implements Runnable {
    public interface ScreenStreamListener {
        void onFormatChanged(MediaFormat format);

        void onBuffer(byte[] buffer, int offset, int length, long presentationTimeUs, int flags);

        void onStopped();
    }

    private final Context context;
    private final MediaProjection projection;
    private final int frameRate;
    private final ScreenStreamListener listener;
    private int bitrate;
    private int width;
    private int height;
    private final int dpi;
    private byte[] codecConfig;
    private MediaCodec codec;
    private Surface surface;
    private VirtualDisplay display;
    private Thread thread;
    /**
     * Checked on each drain loop; volatile so stop's write reaches the encoder thread.
     */
    private volatile boolean running;

    public ScreenStream(Context context, MediaProjection projection, int frameRate, int bitrate, ScreenStreamListener listener) {
        this.context = context;
        this.projection = projection;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.listener = listener;
        // Real metrics include the system bars, so the output covers the whole physical screen.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        dpi = metrics.densityDpi;
    }

    /**
     * Shrinks the output to fit maxWidth x maxHeight (taken along the screen's own orientation),
     * keeping the aspect; sizes stay even.
     */
    public void updateOutputSize(int maxWidth, int maxHeight) {
        // Bounds are matched to the screen's orientation: for a 1080 x 2340 portrait screen and
        // bounds 1280 x 720, scale = min(720 / 1080, 1280 / 2340) ≈ 0.547, giving 590 x 1280 after
        // rounding and clearing the low bit. A scale of 1 or more leaves the size alone, so the
        // output is never enlarged, and each call starts from the current, possibly already
        // shrunk, size.
        int longSide = Math.max(maxWidth, maxHeight);
        int shortSide = Math.min(maxWidth, maxHeight);
        float scale = width >= height
                ? Math.min((float) longSide / width, (float) shortSide / height)
                : Math.min((float) shortSide / width, (float) longSide / height);
        if (scale < 1f) {
            width = Math.round(width * scale) & ~1;
            height = Math.round(height * scale) & ~1;
        }
    }

    public void setBitrate(int bitrate) {
        // Takes effect at the next start.
        this.bitrate = bitrate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public byte[] getCodecConfig() {
        return codecConfig;
    }

    public synchronized void start() {
        // Already running: the call is ignored.
        if (thread != null) {
            return;
        }
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            // Requests a key frame every 2 seconds.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface must be created after configure and before start; the virtual
            // display renders straight into it, so no input buffers are queued by hand.
            surface = codec.createInputSurface();
            codec.start();
            if (projection != null) {
                display = projection.createVirtualDisplay("ScreenStream", width, height, dpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
            } else {
                DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                display = dm.createVirtualDisplay("ScreenStream", width, height, dpi, surface,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR);
            }
        } catch (Exception e) {
            Log.e("ScreenStream", "screen encoder not available: " + e);
            // A failed start frees whatever was built and starts no thread, so a later stop sends
            // no onStopped.
            release();
            return;
        }
        // Set before the thread starts so that run does not exit at once.
        running = true;
        thread = new Thread(this, "ScreenStream");
        thread.start();
    }

    /**
     * @param force also ends the MediaProjection
     */
    public synchronized void stop(boolean force) {
        // run polls with a 10 ms timeout, so it sees the cleared flag within about one wait and
        // join returns.
        running = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            thread = null;
            // Reported only when a drain thread was running.
            listener.onStopped();
        }
        // Release comes after the join so the codec is not freed while run is still dequeuing from
        // it.
        release();
        if (force && projection != null) {
            projection.stop();
        }
    }

    private void release() {
        // The display goes first so nothing renders into the surface after the codec and surface
        // are gone.
        if (display != null) {
            display.release();
            display = null;
        }
        if (codec != null) {
            try {
                // An exception from stop is swallowed so that release still runs.
                codec.stop();
            } catch (Exception ignored) {
            }
            codec.release();
            codec = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void run() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        byte[] frame = null;
        while (running) {
            int index;
            try {
                // Waits up to 10000 µs; other negative results, such as a timeout, just loop
                // again, and an exception from the codec ends the loop.
                index = codec.dequeueOutputBuffer(info, 10000);
            } catch (Exception e) {
                Log.e("ScreenStream", "encoder failed: " + e);
                break;
            }
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = codec.getOutputFormat();
                // csd-0 and csd-1 hold the SPS and PPS, and duplicate reads them without moving
                // the format's own buffer positions. With a 20-byte SPS and an 8-byte PPS,
                // codecConfig is 28 bytes with the PPS starting at 20.
                ByteBuffer sps = format.getByteBuffer("csd-0");
                ByteBuffer pps = format.getByteBuffer("csd-1");
                if (sps != null && pps != null) {
                    codecConfig = new byte[sps.remaining() + pps.remaining()];
                    sps.duplicate().get(codecConfig, 0, sps.remaining());
                    pps.duplicate().get(codecConfig, codecConfig.length - pps.remaining(), pps.remaining());
                }
                listener.onFormatChanged(format);
            } else if (index >= 0) {
                ByteBuffer buffer = codec.getOutputBuffer(index);
                if (buffer != null && info.size > 0) {
                    if (frame == null || frame.length < info.size) {
                        frame = new byte[info.size];
                    }
                    // Positions at info.offset before copying info.size bytes; frame is reused and
                    // only grows, so the bytes passed to the listener are valid only until the
                    // next onBuffer.
                    buffer.position(info.offset);
                    buffer.get(frame, 0, info.size);
                    // A codec-config buffer is stored as codecConfig once, if the format change
                    // did not already fill it, and is never sent as a frame.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        if (codecConfig == null) {
                            codecConfig = new byte[info.size];
                            System.arraycopy(frame, 0, codecConfig, 0, info.size);
                        }
                    } else {
                        listener.onBuffer(frame, 0, info.size, info.presentationTimeUs, info.flags);
                    }
                }
                // Every dequeued buffer is handed back, including empty ones; false because the
                // encoder has no output surface to render to.
                codec.releaseOutputBuffer(index, false);
            }
        }
    }
}
