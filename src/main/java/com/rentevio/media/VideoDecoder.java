/*
 * Decodes a compressed video track onto a Surface with MediaCodec, with the caller driving each
 * step. The constructor reads the size, optional duration and frame rate from the track format and
 * configures a decoder for its MIME type. After start(), the caller alternates feedInput and
 * drainOutput, and passes each non-negative index to releaseOutput, which renders that frame to
 * the surface. stop() stops and releases the codec.
 */
package com.rentevio.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

@SuppressWarnings("deprecation")
public class VideoDecoder {

    private MediaCodec codec;

    private MediaCodec.BufferInfo bufferInfo;
    private ByteBuffer[] inputBuffers;

    private MediaFormat format;

    private int width, height;
    private long currentPositionUs, durationUs;
    private float frameRate;

    /**
     * Falls back to the platform's default decoder for the MIME type when CodecUtils finds none.
     */
    public VideoDecoder(MediaFormat format, Surface surface) throws Exception {
        this.format = format;
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);
        if (format.containsKey(MediaFormat.KEY_DURATION)) {
            durationUs = format.getLong(MediaFormat.KEY_DURATION);
        }
        // Frame rate may be stored as an int or a float. getFloat on an int entry throws, so the
        // integer is read instead. It stays 0 when the key is absent.
        if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            try {
                frameRate = format.getFloat(MediaFormat.KEY_FRAME_RATE);
            } catch (Exception e) {
                frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
            }
        } else {
            frameRate = 0;
        }

        final String mime = this.format.getString(MediaFormat.KEY_MIME);
        MediaCodecInfo info = CodecUtils.findDecoder(mime);
        if (info != null) {
            codec = MediaCodec.createByCodecName(info.getName());
            codec.configure(this.format, surface, null, 0);
            Log.i(this.getClass().getSimpleName(), "Using codec : " + info.getName());
        } else {
            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(this.format, surface, null, 0);
        }
    }

    public float getFrameRate() {
        return frameRate;
    }

    /**
     * Must run before feedInput or drainOutput, which use the input buffer array and BufferInfo
     * created here.
     */
    public void start() {
        codec.start();
        inputBuffers = codec.getInputBuffers();
        bufferInfo = new MediaCodec.BufferInfo();
    }

    /**
     * 输入数据
     *
     * @param data   数据
     * @param offset 偏移量
     * @param size   数据大小，小于0表示输入结束
     * @param ptsUs  显示时间
     * @return 成功为输入的字节数，无可用缓冲区为0，输入结束为-1
     */

    public int feedInput(byte[] data, int offset, int size, long ptsUs) {
        // Does not block. It returns 0 at once when no input buffer is free, so the caller can
        // drain output and retry with the same data.
        int bufferIndex = codec.dequeueInputBuffer(0);
        if (bufferIndex >= 0) {
            if (size < 0) {
                // 输入结束，传入EndOfStream
                codec.queueInputBuffer(bufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                return -1;
            } else {
                // 送入数据到输入缓冲区中
                ByteBuffer buff = inputBuffers[bufferIndex];
                buff.clear();
                buff.put(data, offset, size);
                buff.flip();
                codec.queueInputBuffer(bufferIndex, 0, size, ptsUs, 0);
                // Records the timestamp of the last sample fed.
                currentPositionUs = ptsUs;
                return size;
            }
        }
        return 0;
    }

    public int drainOutput() {
        // Waits up to 10 ms. Buffer-change and format-change codes are only logged and then
        // returned, so only non-negative results are buffers to release.
        int index = codec.dequeueOutputBuffer(bufferInfo, 10000);
        switch (index) {
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                Log.d(this.getClass().getSimpleName(), "INFO_OUTPUT_BUFFERS_CHANGED");
                codec.getOutputBuffers();
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                Log.d(this.getClass().getSimpleName(), "Format changed, new format " + codec.getOutputFormat());
                break;
            default:
                break;
        }

        // The end-of-stream flag takes precedence over the index. -1000 lies outside the codec's
        // own negative status codes.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            Log.d(this.getClass().getSimpleName(), "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
            return -1000;
        }
        return index;
    }

    public void releaseOutput(int outBuffId) {
        // Passing true renders the frame to the configured surface as it is released.
        codec.releaseOutputBuffer(outBuffId, true);
    }

    /**
     * The codec is released, so this decoder cannot be started again.
     */
    public void stop() {
        codec.stop();
        codec.release();

        width = 0;
        height = 0;
        currentPositionUs = 0;
        durationUs = 0;
    }
}
