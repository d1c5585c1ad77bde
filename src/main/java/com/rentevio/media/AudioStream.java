/*
 * Captures the device's remote submix audio as PCM, encodes it to AAC through AudioEncoder and
 * hands the encoded frames to an AudioStreamListener. start builds the encoder before the capture
 * so PCM always has somewhere to go; onPcmData feeds the encoder, and the encoder's
 * onFormatChanged and onBuffer pass its output on. stop tears both down and reports onStopped once
 * for each encoder that was created.
 */
package com.rentevio.media;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * The device's own sound (remote submix, open to system apps only) encoded to AAC-LC.
 */
public final class AudioStream implements AudioCapture.PcmDataListener, AudioEncoder.EncoderListener {
    public interface AudioStreamListener {
        void onFormatChanged(AudioStream recorder, MediaFormat format);

        void onBuffer(AudioStream recorder, byte[] buffer, int offset, int size, long presentationTimeUs, int flags);

        void onStopped(AudioStream recorder);
    }

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 2;
    private static final int BITRATE = 128 * 1000;

    private final AudioStreamListener listener;
    private AudioCapture capture;
    private AudioEncoder encoder;
    private byte[] frame;

    public AudioStream(AudioStreamListener listener) {
        this.listener = listener;
    }

    public int getSampleRate() {
        return SAMPLE_RATE;
    }

    public int getChannelCount() {
        return CHANNELS;
    }

    public synchronized void start() {
        // Already started: a second start does nothing.
        if (encoder != null) {
            return;
        }
        try {
            encoder = new AudioEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, CHANNELS, BITRATE, this);
            encoder.start();
            capture = new AudioCapture(MediaRecorder.AudioSource.REMOTE_SUBMIX, SAMPLE_RATE, CHANNELS);
            capture.setOnReadPcmDataListener(this);
            capture.start();
        } catch (Exception e) {
            Log.e("AudioStream", "system audio not available: " + e);
            // Releases whatever was built; if the encoder was created, the listener also gets
            // onStopped.
            stop();
        }
    }

    public synchronized void stop() {
        if (capture != null) {
            capture.stop();
            capture = null;
        }
        if (encoder != null) {
            encoder.stop();
            encoder = null;
            listener.onStopped(this);
        }
    }

    /**
     * Writes the 7-byte ADTS header and the frame into dst; returns the packet length.
     */
    public int addAdtsHeader(byte[] src, int offset, int size, byte[] dst) {
        // dst needs room for size + 7 bytes. The 13-bit packet length is split over bytes 3 to 5:
        // for size 200, packetLen 207 gives byte 4 = 207 >> 3 = 25 and byte 5 = (7 << 5) + 0x1F =
        // 0xFF.
        int packetLen = size + 7;
        int profile = 2; // AAC LC
        int freqIdx = 4; // 44.1 kHz
        dst[0] = (byte) 0xFF;
        dst[1] = (byte) 0xF9;
        // With profile 2, index 4 and 2 channels this byte is 64 + 16 + 0 = 80; the low two bits
        // of the channel count go into byte 3.
        dst[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (CHANNELS >> 2));
        dst[3] = (byte) (((CHANNELS & 3) << 6) + (packetLen >> 11));
        dst[4] = (byte) ((packetLen & 0x7FF) >> 3);
        dst[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        dst[6] = (byte) 0xFC;
        System.arraycopy(src, offset, dst, 7, size);
        return packetLen;
    }

    @Override
    public void onPcmData(byte[] pcmData) {
        AudioEncoder e = encoder;
        if (e != null) {
            // Clones so the queued input is the encoder's own copy and cannot change if the caller
            // reuses pcmData.
            e.queueInput(pcmData.clone());
        }
    }

    @Override
    public void onFormatChanged(MediaFormat format) {
        listener.onFormatChanged(this, format);
    }

    @Override
    public void onBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // frame is reused across buffers and only grows, so the bytes passed to the listener are
        // valid only until the next onBuffer.
        if (frame == null || frame.length < info.size) {
            frame = new byte[info.size];
        }
        buffer.get(frame, 0, info.size);
        listener.onBuffer(this, frame, 0, info.size, info.presentationTimeUs, info.flags);
    }

    @Override
    public void onInput(byte[] input) {
    }
}
