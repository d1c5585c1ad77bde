/*
 * Encodes raw PCM audio into a compressed stream with MediaCodec on its own worker thread. The
 * constructor finds an encoder for the MIME type and configures it as AAC-LC at the given bitrate.
 * start() launches the worker, queueInput() hands it byte arrays through a synchronized queue, and
 * stop() signals end of stream, joins the worker and releases the codec. The worker copies each
 * array into a codec input buffer, then drains the ready output, reporting a format before the
 * first encoded data. The volatile endOfStream flag serves both as the start handshake and as the
 * stop signal.
 */
package com.rentevio.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AudioEncoder implements Runnable {

    private MediaCodec codec;
    private MediaFormat format;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    private EncoderListener listener;
    /**
     * Arrays waiting to be encoded. Callers of queueInput fill it from any thread and the worker
     * removes them one at a time, so it is wrapped as a synchronized list.
     */
    private List<byte[]> pendingInput = Collections.synchronizedList(new LinkedList<byte[]>());
    private Thread thread;
    /**
     * Starts true so start() can spin until run() clears it, which shows the worker is live.
     * stop() sets it back to true to make the worker send end of stream and exit.
     */
    private volatile boolean endOfStream = true;
    /**
     * Set by the worker when encoding throws. After that, queueInput drops data until the next
     * start().
     */
    private volatile boolean failed = false;

    /**
     * Callbacks run on the encoding thread: the output format before encoded data, each encoded
     * buffer with its info, and each input array after it has been handed to the codec.
     */
    public interface EncoderListener {
        void onFormatChanged(MediaFormat format);

        void onBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info);

        void onInput(byte[] input);
    }

    /**
     * Throws if no encoder matches mime or if the codec cannot be created. The codec is configured
     * here but not started.
     */
    public AudioEncoder(String mime, int sampleRate, int channelCount, int bitrate, EncoderListener listener) throws Exception {
        this.listener = listener;
        MediaCodecInfo codecInfo = CodecUtils.findEncoder(mime);
        if (codecInfo == null) throw new RuntimeException("no encoder for " + mime);
        Log.i(this.getClass().getSimpleName(), "Using codec : " + codecInfo.getName() + " supporting " + mime);
        CodecUtils.logProfileLevels(codecInfo, mime);

        format = MediaFormat.createAudioFormat(mime, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // Input buffers hold up to 16 frames, 1024 * 16 = 16384 bytes. A larger queued array makes
        // put throw on the worker, which then takes the failure path.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, getFrameSize() * 16);
        Log.i(this.getClass().getSimpleName(), "frame size = " + getFrameSize());

        codec = MediaCodec.createByCodecName(codecInfo.getName());
        if (codec != null) {
            Log.d(this.getClass().getSimpleName(), "Configuring encoder with output format : " + format);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } else {
            throw new RuntimeException("init encoder error!");
        }
    }

    /**
     * Does nothing while a worker exists. Stale queued data and any earlier failure are discarded
     * before the codec starts.
     */
    public void start() {
        if (thread == null) {
            failed = false;
            pendingInput.clear();
            codec.start();
            // These arrays are read only below Lollipop, where buffers are fetched by index.
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
            thread = new Thread(this);
            thread.start();

            // wait until the encoding thread has started
            while (endOfStream)
                try {
                    // Busy-waits in 2 ms steps. Interruptions are ignored, so the wait ends only
                    // once run() clears endOfStream.
                    Thread.sleep(2);
                } catch (Exception e) {
                }
        }
    }

    /**
     * After a failure, data is dropped without notice. The array itself is queued, not a copy, so
     * the caller should not reuse it before onInput reports it.
     */
    public void queueInput(byte[] data) {
        if (failed) return;
        pendingInput.add(data);
    }

    /**
     * The codec is released and nulled here, so a new AudioEncoder is needed to encode again.
     */
    public void stop() {
        if (thread != null) {
            // On its next pass the worker marks end of stream, queues an end-of-stream buffer if
            // it holds an array, drains whatever output is ready and exits.
            endOfStream = true;
            try {
                thread.join();
            } catch (InterruptedException ignored) {
            }
            thread = null;

            if (codec != null) {
                try {
                    // stop can throw when the codec is in an error state. The exception is only
                    // logged, so release still runs.
                    codec.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                codec.release();
                codec = null;
            }
        }
    }

    @Override
    public void run() {
        // Clearing the flag here releases start() from its wait.
        endOfStream = false;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Used to turn byte counts into timestamps.
        final int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        final int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        boolean isEOF = false;
        byte[] buff = null;
        // counts the samples per channel queued so far
        long presentationTimeUs = 0;
        boolean formatSent = false;
        MediaFormat outFormat = null;
        while (true) {
            try {
                if (endOfStream) {
                    Log.i(this.getClass().getSimpleName(), "saw input EOS.");
                    isEOF = true;
                }

                EncoderListener listener = this.listener;

                // Holds at most one array. If no input buffer is free, the same array is retried
                // on the next pass.
                if (buff == null && pendingInput.size() > 0) {
                    buff = pendingInput.remove(0);
                }

                if (buff != null) {
                    // Waits up to 5 ms for a free input buffer.
                    int inIndex = codec.dequeueInputBuffer(5000);
                    if (inIndex >= 0) {
                        ByteBuffer buffer;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            buffer = inputBuffers[inIndex];
                        } else {
                            buffer = codec.getInputBuffer(inIndex);
                        }

                        int size = 0;
                        long pts = 0;
                        // At end of stream the held array is not copied; an empty buffer flagged
                        // END_OF_STREAM is queued instead.
                        if (isEOF) {
                            buffer.clear();
                        } else {
                            buffer.clear();
                            buffer.put(buff);
                            buffer.flip();
                            // The timestamp comes from the samples per channel queued so far, not
                            // from the clock. For example, with stereo at 44100 Hz a 4096-byte
                            // array adds 4096 / 2 / 2 = 1024 samples, so the next buffer gets 1024
                            // * 1000000 / 44100 = 23219 us.
                            pts = (presentationTimeUs * 1000000L) / sampleRate;
                            size = buff.length;
                            // Each sample is counted as two bytes.
                            presentationTimeUs += (size / channelCount / 2);
                        }
                        codec.queueInputBuffer(inIndex, buffer.position(), size, pts, isEOF ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        if (listener != null) listener.onInput(buff);
                        buff = null;
                    }
                }

                int indexStatus;
                do {
                    // A timeout of 0 drains without blocking until the codec has nothing ready.
                    indexStatus = codec.dequeueOutputBuffer(info, 0);
                    if (indexStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        break;
                    } else if (indexStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        // Only the pre-Lollipop path reads this array.
                        outputBuffers = codec.getOutputBuffers();
                        Log.d(this.getClass().getSimpleName(), "encoder output buffers have changed.");
                    } else if (indexStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        outFormat = codec.getOutputFormat();
                        Log.d(this.getClass().getSimpleName(), "encoder output format has changed to " + outFormat);
                    } else if (indexStatus < 0) {
                        Log.w(this.getClass().getSimpleName(), "unexpected result from encoder.dequeueOutputBuffer: " + indexStatus);
                    } else { // indexStatus >= 0
                        ByteBuffer buffer;

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            buffer = outputBuffers[indexStatus];
                        } else {
                            buffer = codec.getOutputBuffer(indexStatus);
                        }

                        // Limits the buffer to the valid encoded bytes before it is read or handed
                        // on.
                        buffer.position(info.offset);
                        buffer.limit(info.offset + info.size);

                        // Codec config data is turned into the format report rather than passed to
                        // onBuffer. If the codec has not reported an output format, one is built
                        // from the input settings, with these bytes as csd-0.
                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            Log.i(this.getClass().getSimpleName(), "BUFFER_FLAG_CODEC_CONFIG");
                            if (listener != null) {
                                if (outFormat == null) {
                                    MediaFormat audioFormat = MediaFormat.createAudioFormat(format.getString(MediaFormat.KEY_MIME), sampleRate, channelCount);
                                    audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, format.getInteger(MediaFormat.KEY_BIT_RATE));
                                    byte[] csd0arr = new byte[info.size];
                                    buffer.get(csd0arr);
                                    audioFormat.setByteBuffer("csd-0", ByteBuffer.wrap(csd0arr));
                                    listener.onFormatChanged(audioFormat);
                                } else {
                                    listener.onFormatChanged(outFormat);
                                }
                            }
                            formatSent = true;
                        } else {
                            // Makes sure a format is reported before the first onBuffer even when
                            // no config buffer arrived. It uses the reported output format, or one
                            // built from the input settings without csd.
                            if (!formatSent) {
                                if (listener != null) {
                                    if (outFormat == null) {
                                        MediaFormat audioFormat = MediaFormat.createAudioFormat(format.getString(MediaFormat.KEY_MIME), sampleRate, channelCount);
                                        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, format.getInteger(MediaFormat.KEY_BIT_RATE));
                                        listener.onFormatChanged(audioFormat);
                                    } else {
                                        listener.onFormatChanged(outFormat);
                                    }
                                }
                                formatSent = true;
                            }
                            // The listener must finish with the buffer before returning, because
                            // it goes back to the codec on the next line.
                            if (listener != null) listener.onBuffer(buffer, info);
                        }

                        codec.releaseOutputBuffer(indexStatus, false);

                        // Stops draining once the codec emits its end-of-stream buffer.
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            Log.w(this.getClass().getSimpleName(), "reached end of stream unexpectedly");
                            break;
                        }
                    }
                } while (indexStatus != MediaCodec.INFO_TRY_AGAIN_LATER);

                // Exits after the drain pass that follows end-of-stream detection.
                if (isEOF) break;
            } catch (Exception e) {
                // Any exception ends the worker. Queued input is dropped, and failed makes later
                // queueInput calls ignore data.
                Log.e(this.getClass().getSimpleName(), "encoding thread stopped on error", e);
                failed = true;
                pendingInput.clear();
                break;
            }
        }
    }

    /**
     * Bytes per frame, used only to size the codec's maximum input.
     */
    public int getFrameSize() {
        return 1024;
    }
}
