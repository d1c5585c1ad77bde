/*
 * Captures PCM audio from an AudioRecord on its own thread and hands it to a listener one
 * fixed-size frame at a time. The constructor picks a frame of 1024 samples, scaled down for rates
 * under 44.1 kHz, and a recorder buffer of at least two frames; start opens the recorder and
 * launches run, and stop ends the loop and waits for the thread. When gating is on, each frame
 * passes through NoiseGate, which fades the signal to zero after sustained quiet and back up when
 * sound returns. The listener receives the same reused byte array every time, so it must consume
 * the data before returning.
 */
package com.rentevio.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class AudioCapture implements Runnable {

    /**
     * A frame counts as silent once 40 consecutive frames peak below threshold; gain then falls
     * one step in 20 per silent frame and rises one per loud frame, so full muting takes 20 more
     * silent frames and full recovery 20 loud ones. With adaptive thresholds on, threshold follows
     * the most common quiet peak level.
     */
    private final static class NoiseGate {
        private boolean enabled;
        private int gain;
        private int counter;
        private int threshold;
        private int[] thresholds;
        private int[] histogram;
        private boolean silent;

        private NoiseGate() {
            this.gain = 20;
            this.threshold = 300;
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
            initThresholds();
        }

        private void initThresholds() {
            // thresholds[i] is (i + 1) * 100 + 200, giving 300 to 1500 across 13 buckets;
            // histogram counts restart at zero.
            thresholds = new int[13];
            histogram = new int[13];
            for (int i = 0, len = thresholds.length; i < len; i++) {
                thresholds[i] = (i + 1) * 100 + 200;
                histogram[i] = 0;
            }
        }

        private boolean detectSilence(short[] data) {
            int peak = peakAmplitude(data);
            if (enabled) {
                // Peaks up to 1200 land in buckets of width 100 (index 0 to 12), and threshold
                // becomes the value of the fullest bucket: if most quiet frames peak near 450,
                // bucket 4 wins and threshold is 700.
                if (peak <= 1200) {
                    int index = peak / 100;
                    histogram[index]++;
                    int maxIndex = 0;
                    int maxValue = 0;
                    for (int i = 0; i < thresholds.length; i++) {
                        if (maxValue < histogram[i]) {
                            maxValue = histogram[i];
                            maxIndex = i;
                        }
                    }
                    threshold = thresholds[maxIndex];
                }
            }
            if (peak < threshold) {
                counter++;
                if (counter >= 40) {
                    if (!silent) {
                        silent = true;
                        // Entering silence restarts the histogram so the threshold relearns from
                        // the audio that follows.
                        initThresholds();
                    }
                    return true;
                }
            } else {
                // Any frame at or above the threshold restarts the 40-frame count.
                counter = 0;
                silent = false;
            }
            return false;
        }

        private int peakAmplitude(short[] data) {
            int peak = 0;
            for (short item : data) {
                peak = Math.max(peak, Math.abs(item));
            }
            return peak;
        }

        // zero fill
        private short[] zeroFill(short[] data) {
            for (int i = 0; i < data.length; i++) {
                data[i] = 0;
            }
            return data;
        }

        short[] process(short[] data) {
            boolean isSilent = detectSilence(data);
            if (isSilent) {
                if (gain > 0) {
                    gain--;
                }
                if (gain < 0) {
                    gain = 0;
                }
            } else {
                if (gain < 20) {
                    gain++;
                }
                if (gain > 20) {
                    gain = 20;
                }
            }
            if (gain == 0) {
                return zeroFill(data);
            }
            // Samples are scaled by gain / 20 in place: at gain 10 a sample of 1000 becomes 500.
            if (gain < 20) {
                for (int i = 0; i < data.length; i++) {
                    data[i] = (short) (gain * data[i] / 20);
                }
            }
            return data;
        }
    }

    public interface PcmDataListener {
        void onPcmData(byte[] pcmData);
    }

    private NoiseGate noiseGate = new NoiseGate();

    private int audioSource;                // 音源
    private int sampleRate;          // 采样率
    private int channelConfig;
    private int audioFormat;
    private volatile AudioRecord audioRecord; // an AudioRecord object, for recording audio.
    private int minBufferSize; // minimum buffer size reported by AudioRecord
    private byte[] pcmBuffer; // PCM data buffer
    private int bufferSize;             // 缓冲区大小
    private Thread thread;
    private boolean gate;
    private int timeIntervalOfFrame; // 每一帧数据的时长
    private int bufferElementsToRec; // 每一帧数据的样本值数量
    private PcmDataListener pcmListener;

    /**
     * E.g. 1024 samples, 2 channels and 16 bits give 4096 bytes.
     */
    private static int bytesPerFrame(int samples, int channelCount, int bitPerSample) {
        return samples * channelCount * bitPerSample / 8;
    }

    private AudioCapture(int audioSource, int sampleRate, int channelCount, int bitPerSample) {
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        // Any channel count other than 1 selects stereo and any depth other than 8 selects 16-bit,
        // which getChannelCount and getBitsPerSample mirror.
        this.channelConfig = channelCount == 1
                ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        this.audioFormat = bitPerSample == 8
                ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;

        minBufferSize = AudioRecord.getMinBufferSize(this.sampleRate, channelConfig, audioFormat); // 获取“最小的”缓冲区大小
        // 检查是否支持此模式
        if (minBufferSize < 0) {
            Log.e(getClass().getSimpleName(), "Unsupport config or error params");
            return;
        }
        Log.d(getClass().getSimpleName(), "audio record min buffer size = " + minBufferSize);

        // 默认一帧为1024个采样
        int samples = 1024;
        // Rates at or below 44.1 kHz scale the frame down in proportion, e.g. 22050 Hz gives 512
        // samples; higher rates keep 1024.
        if (sampleRate <= 44100) {
            samples = 1024 * sampleRate / 44100;
        }
        configureFrame(samples);
    }

    public AudioCapture(int sampleRate, int channelCount) {
        this(MediaRecorder.AudioSource.MIC, sampleRate, channelCount);
    }

    public AudioCapture(int audioSource, int sampleRate, int channelCount) {
        this(audioSource, sampleRate, channelCount, 16);
    }

    private void configureFrame(int samples) {
        // Clears only the bit of value 4: 32000 Hz gives 743 samples, which becomes 739, while
        // 1024 and 512 pass unchanged.
        samples = samples & (~0x00000004);

        // 一帧数据的样本值个数
        bufferElementsToRec = samples;

        // 每一帧数据的长度（字节数）
        int bufferSizeOfBytes = bytesPerFrame(bufferElementsToRec, getChannelCount(), getBitsPerSample());
        Log.d(getClass().getSimpleName(), "bufferSizeOfBytes = " + bufferSizeOfBytes);

        // E.g. a 4096-byte stereo frame asks for at least 8192 bytes, or the device minimum if
        // that is larger.
        bufferSize = Math.max(minBufferSize, bufferSizeOfBytes * 2);  // 每次读取到缓冲区大小
        Log.d(getClass().getSimpleName(), "Audio record current buffer size = " + bufferSize);
        // 每一帧数据的时长（单位毫秒）
        timeIntervalOfFrame = bufferElementsToRec * 1000 / sampleRate;
        Log.d(getClass().getSimpleName(), String.format("timeIntervalOfFrame = %d ms", timeIntervalOfFrame));
    }

    /**
     * 设置是否开启噪音门
     * @param gate true表示开启，false表示关闭
     */
    public void setGateEnabled(boolean gate) {
        this.gate = gate;
    }

    /**
     * 设置噪音门是否自动调整阈值
     * @param enabled true表示开启，false表示关闭
     */
    public void setNoiseGateEnabled(boolean enabled) {
        noiseGate.setEnabled(enabled);
    }

    /**
     * 获取每帧字节数
     * @return 每帧字节数
     */
    public int getFrameBytes() {
        return bytesPerFrame(bufferElementsToRec, getChannelCount(), getBitsPerSample());
    }

    /**
     * 获取采样率
     * @return 采样率
     */
    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * 获取音频输入通道数
     * @return 通道数
     */
    public int getChannelCount() {
        return (AudioFormat.CHANNEL_IN_MONO == channelConfig ? 1 : 2);
    }

    /**
     * 获取样本位深
     * @return 样本位深
     */
    public int getBitsPerSample() {
        return (AudioFormat.ENCODING_PCM_8BIT == audioFormat ? 8 : 16);
    }

    /**
     * Does nothing while already running; if AudioRecord fails to initialize it is released and
     * start throws, leaving the object ready for another attempt. The frame buffer is allocated
     * before the thread starts because run reads it at once.
     */
    public synchronized void start() throws Exception {
        if (audioRecord != null) {
            Log.e(getClass().getSimpleName(), "AudioRecorder already is runing");
            return;
        }
        audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig,
                audioFormat, bufferSize); // 创建AudioRecorder对象
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            throw new RuntimeException("AudioRecord initialization failed");
        }
        audioRecord.startRecording();

        pcmBuffer = new byte[getFrameBytes()]; // 数据的临时缓冲区

        thread = new Thread(this); // 创建线程
        thread.start(); // 开启线程
        Log.i(getClass().getSimpleName(), "start() successful!");
    }

    public boolean isRecording() {
        // Reading the volatile field once into a local keeps stop's concurrent nulling from
        // causing a null dereference between the two checks.
        AudioRecord audioRecord = this.audioRecord;
        return audioRecord != null
                && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
    }

    /**
     * Releasing the recorder first makes isRecording false, so run's loop ends and join can
     * return.
     */
    public synchronized void stop() {
        if (audioRecord != null) {
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            thread = null;
        }
        Log.i(getClass().getSimpleName(), "stop() successful!");
    }

    public void setOnReadPcmDataListener(PcmDataListener listener) {
        this.pcmListener = listener;
    }

    @Override
    public void run() {
        ShortBuffer sbuf = null;
        ShortBuffer rbuf = null;
        int offset = 0;
        // Partial reads accumulate in pcmBuffer, and a frame is delivered on the pass after it
        // fills, when the read asks for 0 bytes. E.g. with 4096-byte frames, reads of 2048 and
        // 2048 bring offset to 4096, and the next pass delivers and restarts at 0.
        while (isRecording()) {
            try {
                int len = audioRecord.read(pcmBuffer, offset, pcmBuffer.length - offset);
                // 一帧数据读满后交给监听器，然后重新开始读下一帧
                if (offset == pcmBuffer.length) {
                    if (pcmListener != null) {
                        if (gate) {
                            // The native-order short view over pcmBuffer and its working copy are
                            // created once, on the first gated frame.
                            if (sbuf == null) {
                                sbuf = ShortBuffer.allocate(pcmBuffer.length / 2);
                                ByteBuffer bbuf = ByteBuffer.wrap(pcmBuffer);
                                bbuf.order(ByteOrder.nativeOrder());
                                rbuf = bbuf.asShortBuffer();
                            }
                            // Clearing both resets positions so the whole frame is copied into
                            // sbuf's array, processed in place, then written back through rbuf
                            // into pcmBuffer.
                            sbuf.clear();
                            rbuf.clear();
                            sbuf.put(rbuf); // 将PCM数据复制到ShortBuffer
                            rbuf.clear();
                            rbuf.put(noiseGate.process(sbuf.array())); // 噪音门处理
                        }
                        pcmListener.onPcmData(pcmBuffer);
                    }
                    offset = 0;
                    continue;
                }
                if (len > 0) {
                    offset += len;
                }
            } catch (Exception e) {
                // Errors are logged and the loop keeps going while still recording.
                e.printStackTrace();
            }
        }
    }
}
