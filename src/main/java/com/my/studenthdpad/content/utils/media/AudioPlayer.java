/*
 * Wraps one MediaRecorder and one MediaPlayer, each created on demand and released on replacement
 * or failure, so a null field means that side is inactive. Recording and playback are independent.
 * Starting a recording first stops the previous one, and loading a source first frees the previous
 * player.
 */
package com.my.studenthdpad.content.utils.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

/**
 * 录音与放音。录音：startRecord / startRecording / setDataSource 开始录到给定文件（AAC），
 * stopRecord / stopRecording 结束。放音：setSource 载入文件或网址，play / pause / stop，
 * getDuration、getCurrentPosition 以毫秒计；放完后 getCurrentPosition 返回 1（播放窗据此复位），
 * 直到重新载入或再次播放。release / destory 释放两者。
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private final Context context;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private String source;
    /**
     * Set by the completion listener and cleared by setSource and play; while it is set,
     * getCurrentPosition reports 1.
     */
    private boolean completed;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void startRecord(String path) {
        // Stops any running recording, so its file is finished before the next one starts.
        stopRecord();
        try {
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // start. The audio is AAC in an MPEG-4 container.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "record failed: " + path, e);
            // On failure the recorder is released and left null, so a later stopRecord does
            // nothing.
            releaseRecorder();
        }
    }

    public void startRecording(String path) {
        startRecord(path);
    }

    public void setDataSource(String path) {
        // Despite its name, this starts a recording into path; it does not load anything for
        // playback.
        startRecord(path);
    }

    public void stopRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // MediaRecorder.stop throws when called right after start with no data captured;
                // the recorder is released either way.
                Log.e(TAG, "stop record failed", e);
            }
            releaseRecorder();
        }
    }

    public void stopRecording() {
        stopRecord();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /** 载入要播放的文件路径或网址 */
    public void setSource(String source) {
        this.source = source;
        releasePlayer();
        player = new MediaPlayer();
        completed = false;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
            }
        });
        try {
            player.setDataSource(source);
            // prepare is synchronous, so a network address blocks the calling thread until it is
            // ready or fails. On failure the player is freed but source is kept, so play tries to
            // load it again.
            player.prepare();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot load " + source, e);
            releasePlayer();
        }
    }

    public void play() {
        // Rebuilds the player from the remembered source after a failed load or a release.
        if (player == null && source != null) {
            setSource(source);
        }
        if (player != null) {
            completed = false;
            player.start();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /** 停止并回到开头 */
    public void stop() {
        if (player != null) {
            player.pause();
            // The player stays prepared, so play resumes from the start; completed is not cleared
            // here.
            player.seekTo(0);
        }
    }

    public int getDuration() {
        // Returns 0 while nothing is loaded.
        return player == null ? 0 : player.getDuration();
    }

    public int getCurrentPosition() {
        if (completed) {
            return 1;
        }
        return player == null ? 0 : player.getCurrentPosition();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void release() {
        stopRecord();
        releasePlayer();
    }

    public void destory() {
        release();
    }
}
