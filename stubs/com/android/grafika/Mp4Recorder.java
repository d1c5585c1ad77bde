// Stand-in for the MP4 recorder of the Grafika-based live camera, writing with MediaMuxer.
package com.android.grafika;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the encoder's video samples into an MP4 file: addVideoTrack(format) adds the video track,
 * start() begins, writeSampleData(buffer, info) writes one sample, stop() finishes the file,
 * getRecordedTimeMs() is the time recorded (ms).
 */
public class Mp4Recorder {
    private final MediaMuxer muxer;
    private int track = -1;
    private boolean started;
    private long startTime;

    public Mp4Recorder(File file) throws IOException {
        muxer = new MediaMuxer(file.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public void addVideoTrack(MediaFormat format) {
        if (format != null && !started) {
            track = muxer.addTrack(format);
        }
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        if (track >= 0) {
            muxer.start();
            started = true;
        }
    }

    public synchronized void writeSampleData(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (!started || info.size == 0 || (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            return;
        }
        ByteBuffer sample = buffer.duplicate();
        sample.position(info.offset);
        sample.limit(info.offset + info.size);
        muxer.writeSampleData(track, sample, info);
    }

    public synchronized void stop() {
        try {
            if (started) {
                muxer.stop();
            }
        } finally {
            started = false;
            muxer.release();
        }
    }

    public long getRecordedTimeMs() {
        return SystemClock.elapsedRealtime() - startTime;
    }
}
