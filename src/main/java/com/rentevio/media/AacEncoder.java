/*
 * Shares one MicrophoneAacEncoder, fixed at 44.1 kHz stereo and 128 kbit/s, among any number of
 * listeners through a lazily created instance. The first start(listener) creates and starts the
 * encoder, and stopping the last listener stops it; encoder callbacks fan out to every subscriber
 * under lock. A subscriber joining after the format is known gets that format just before its
 * first frame, and only subscribers that received a format are sent onStop. writeAdtsFrame wraps a
 * raw AAC frame in a 7-byte ADTS header.
 */
package com.rentevio.media;

import android.media.MediaFormat;

import java.util.ArrayList;
import java.util.List;

public final class AacEncoder implements MicrophoneAacEncoder.EncodeListener {

    /**
     * started records whether this listener has been sent onFormat and is therefore due an onStop.
     */
    private final static class EncoderSubscription {
        private AacEncoderListener listener;
        private boolean started;

        EncoderSubscription(AacEncoderListener listener) {
            this.listener = listener;
        }
    }

    private static AacEncoder instance;

    public static AacEncoder getInstance() {
        if (instance == null) {
            synchronized (AacEncoder.class) {
                if (instance == null) {
                    instance = new AacEncoder();
                }
            }
        }
        return instance;
    }

    private final int sampleRate = 44100;
    private final int channels = 2;
    private final int bitrate = 128 * 1000;
    private final List<EncoderSubscription> subscribers = new ArrayList<>(4);
    /**
     * Guards subscribers and outputFormat against the encoder thread's callbacks; start(listener)
     * and stop(listener) also synchronize on the instance.
     */
    private final Object lock = new Object();
    private MicrophoneAacEncoder encoder;
    private MediaFormat outputFormat;

    private AacEncoder() {

    }

    /**
     * Creates an encoder only when none exists, so repeated calls keep the running one.
     */
    private void start() {
        if (encoder == null) {
            encoder = new MicrophoneAacEncoder(sampleRate, channels, bitrate);
            encoder.setListener(this);
            encoder.start();
        }
    }

    private void stop() {
        if (encoder != null) {
            encoder.stop();
            encoder.setListener(null);
            encoder = null;
        }
    }

    public synchronized void start(AacEncoderListener callback) {
        synchronized (lock) {
            for (EncoderSubscription encoderSubscription : subscribers) {
                // Listeners are matched by reference; adding one already present does nothing.
                if (encoderSubscription.listener == callback) {
                    return;
                }
            }
            subscribers.add(new EncoderSubscription(callback));
        }
        start();
    }

    public synchronized void stop(AacEncoderListener callback) {
        synchronized (lock) {
            for (EncoderSubscription encoderSubscription : subscribers) {
                if (encoderSubscription.listener == callback) {
                    subscribers.remove(encoderSubscription);
                    // A listener that never received a format gets no onStop.
                    if (encoderSubscription.started) {
                        encoderSubscription.listener.onStop(this);
                        encoderSubscription.started = false;
                    }
                    break;
                }
            }
        }
        // The encoder stops only after the last subscriber is removed. start and stop hold the
        // instance, so no subscriber is added between this check and stop(); stop() itself stays
        // outside lock, as it waits for the encoding thread, which takes lock in onBuffer.
        if (subscribers.size() == 0) {
            stop();
        }
    }

    public boolean hasListener(AacEncoderListener callback) {
        synchronized (lock) {
            boolean has = false;
            for (EncoderSubscription encoderSubscription : subscribers) {
                if (encoderSubscription.listener == callback) {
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
            this.outputFormat = format;
            for (EncoderSubscription subscription : subscribers) {
                subscription.listener.onFormat(this, outputFormat);
                subscription.started = true;
            }
        }
    }

    @Override
    public void onBuffer(byte[] buffer, int offset, int length, long presentationTimeUs, int flags) {
        synchronized (lock) {
            for (EncoderSubscription subscription : subscribers) {
                // A subscriber added after onFormatChanged first gets the stored format, then this
                // frame.
                if (!subscription.started) {
                    subscription.listener.onFormat(this, outputFormat);
                    subscription.listener.onFrame(this, buffer, offset, length, presentationTimeUs, flags);
                    subscription.started = true;
                    continue;
                }
                subscription.listener.onFrame(this, buffer, offset, length, presentationTimeUs, flags);
            }
        }
    }

    @Override
    public void onStopped() {
        synchronized (lock) {
            // Clearing the format means the next encoder's onFormatChanged supplies a fresh one.
            outputFormat = null;
            for (EncoderSubscription subscription : subscribers) {
                if (subscription.started) {
                    subscription.listener.onStop(this);
                    subscription.started = false;
                }
            }
        }
    }

    // 写adts头，为7字节
    public int writeAdtsFrame(byte[] src, int offset, int dataLen, byte[] dst) {
        // dst must hold 7 + dataLen bytes; the return value is that total, e.g. a 200-byte frame
        // gives 207.
        int fullLen = 7 + dataLen;
        // fill in ADTS data
        writeAdtsHeader(dst, fullLen);
        System.arraycopy(src, offset, dst, 7, dataLen);
        return fullLen;
    }

    /**
     * Builds a standard ADTS header: bytes 0 and 1 hold the sync bits, MPEG-2 id and no CRC, byte
     * 2 the profile minus one, frequency index and the channel count's high bit, and the 13-bit
     * frame length, header included, spans bytes 3 to 5, so packetLen must not exceed 8191. For
     * packetLen 207 and 2 channels, bytes 2 to 6 are 0x50, 0x80, 0x19, 0xFF, 0xFC.
     */
    private void writeAdtsHeader(byte[] packet, int packetLen) {
        int profile = 2; //AAC LC
        int channels = getChannelCount(); //CPE
        int freqIdx = 4; //44.1KHz
        // fill in ADTS data
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (channels >> 2));
        packet[3] = (byte) (((channels & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    public int getChannelCount() {
        return channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public static interface AacEncoderListener {
        void onStop(AacEncoder aacEncoder);
        void onFormat(AacEncoder aacEncoder, MediaFormat format);
        void onFrame(AacEncoder aacEncoder, byte[] data, int offset, int length, long pts, int flags);
    }
}
