// Stand-in for the video encoder of the Grafika-based live camera: plain, no codec.
package com.android.grafika;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Plain stand-in for the H.264 encoder: it offers an input surface for the frames, and, with no
 * codec behind it, produces no data; shutdown() tells the callback the stream closed.
 */
public class VideoEncoder {
    /** Told the stream's format, each encoded buffer, and the end of the stream. */
    public interface Callback {
        void onCodecConfig(MediaFormat format);

        void onCodecData(ByteBuffer buffer, MediaCodec.BufferInfo info);

        void onCodecClose();
    }

    private final Callback callback;
    private final SurfaceTexture inputTexture;
    private final Surface inputSurface;

    public VideoEncoder(int width, int height, int bitRate, int frameRate, Callback callback) {
        this.callback = callback;
        inputTexture = new SurfaceTexture(0);
        inputTexture.setDefaultBufferSize(width, height);
        inputSurface = new Surface(inputTexture);
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    /** Collects the encoded output of the frames drawn so far (none without a codec). */
    public void frameAvailableSoon() {
    }

    public void shutdown() {
        inputSurface.release();
        inputTexture.release();
        callback.onCodecClose();
    }
}
