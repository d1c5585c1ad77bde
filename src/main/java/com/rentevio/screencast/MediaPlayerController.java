/*
 * Media control exposed by the remote controller: capability checks, playing state, seeking, next
 * and previous, stopping, and a play-state listener.
 */
package com.rentevio.screencast;

public interface MediaPlayerController {

    boolean canPause();

    boolean canSeekForward();

    boolean canSeekBackward();

    boolean isPlaying();

    void seekTo(long position);

    /**
     * 播放下一首
     */
    void playNext();

    /**
     * 播放上一首
     */
    void playPrevious();

    /**
     * 停止音视频播放
     */
    void stopPlayback();

    void setOnPlayStateListener(PlayStateListener listener);
}
