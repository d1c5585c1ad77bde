/*
 * Lazily builds one shared ExoPlayer on the application context and loads addresses into it
 * paused. release frees and forgets the player, so the next getPlayer builds a fresh one. Anything
 * still holding the old instance, such as a control bar, keeps the released player.
 */
package com.my.studenthdpad.content.utils.media;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.my.studenthdpad.content.config.application.ApplicationHelper;

/**
 * 题目音视频共用的一个播放器，交给播放控制条显示。setAudioUrl / setPlayUrl 载入新地址（不自动播放）。
 */
public class AudioPlayerManager {
    private static AudioPlayerManager instance;
    private SimpleExoPlayer player;

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public SimpleExoPlayer getPlayer() {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(ApplicationHelper.context.getApplicationContext()).build();
        }
        return player;
    }

    public void setAudioUrl(String url) {
        SimpleExoPlayer p = getPlayer();
        // Replaces whatever was loaded. prepare starts buffering, but playWhenReady false keeps
        // the player paused until a control starts it.
        p.setMediaItem(MediaItem.fromUri(url));
        p.prepare();
        p.setPlayWhenReady(false);
    }

    public void setPlayUrl(String url) {
        setAudioUrl(url);
    }

    public void stop() {
        if (player != null) {
            // stop keeps the player object for reuse, unlike release.
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
