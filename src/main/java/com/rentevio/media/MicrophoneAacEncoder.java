/*
 * Captures PCM with AudioCapture, encodes it to AAC with AudioEncoder and passes format changes
 * and encoded frames to an optional EncodeListener. The listener can be swapped or cleared at any
 * time. Every callback reads it once into a local, so a concurrent setListener(null) cannot null
 * it between the check and the call.
 */
package com.rentevio.media;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * The microphone (AudioCapture) encoded to AAC-LC (AudioEncoder).
 */
public final class MicrophoneAacEncoder implements AudioCapture.PcmDataListener, AudioEncoder.EncoderListener {
    public interface EncodeListener {
        void onFormatChanged(MediaFormat format);

        void onBuffer(byte[] buffer, int offset, int length, long presentationTimeUs, int flags);

        void onStopped();
    }

    private final int sampleRate;
    private final int channels;
    private final int bitrate;
    private AudioCapture capture;
    private AudioEncoder encoder;
    private volatile EncodeListener listener;
    private byte[] frame;

    public MicrophoneAacEncoder(int sampleRate, int channels, int bitrate) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitrate = bitrate;
    }

    public void setListener(EncodeListener listener) {
        this.listener = listener;
    }

    /**
     * The encoder starts before the capture, so the first PCM already has a target; any failure
     * undoes both through stop.
     */
    public void start() {
        try {
            encoder = new AudioEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels, bitrate, this);
            encoder.start();
            capture = new AudioCapture(sampleRate, channels);
            capture.setOnReadPcmDataListener(this);
            capture.start();
        } catch (Exception e) {
            Log.e("MicrophoneAacEncoder", "no microphone or AAC encoder: " + e);
            stop();
        }
    }

    public void stop() {
        if (capture != null) {
            capture.stop();
            capture = null;
        }
        if (encoder != null) {
            encoder.stop();
            encoder = null;
        }
        // onStopped is sent on every stop, even when nothing was running.
        EncodeListener l = listener;
        if (l != null) {
            l.onStopped();
        }
    }

    @Override
    public void onPcmData(byte[] pcmData) {
        AudioEncoder e = encoder;
        if (e != null) {
            // Clones so the queued input is the encoder's own copy, unaffected if the caller
            // reuses pcmData.
            e.queueInput(pcmData.clone());
        }
    }

    @Override
    public void onFormatChanged(MediaFormat format) {
        EncodeListener l = listener;
        if (l != null) {
            l.onFormatChanged(format);
        }
    }

    @Override
    public void onBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // frame is reused and only grows, so the bytes passed to the listener are valid only until
        // the next onBuffer.
        if (frame == null || frame.length < info.size) {
            frame = new byte[info.size];
        }
        buffer.get(frame, 0, info.size);
        EncodeListener l = listener;
        if (l != null) {
            l.onBuffer(frame, 0, info.size, info.presentationTimeUs, info.flags);
        }
    }

    @Override
    public void onInput(byte[] input) {
    }
}
