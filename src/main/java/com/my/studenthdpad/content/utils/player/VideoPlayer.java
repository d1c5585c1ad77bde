/*
 * Owns at most one ExoPlayer bound to the given PlayerView, built lazily by preparePlayer and torn
 * down by release. onStart and onResume both go through preparePlayer, which also sets
 * playWhenReady, so both start playback and a repeat call only resumes. Play-state changes reach
 * PlayStateListener through a listener added when the player is built, alongside the optional
 * caller listener.
 */
package com.my.studenthdpad.content.utils.player;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * 微课视频播放：在给定的 PlayerView 上建播放器并播放 url。onStart / onResume 建好播放器，
 * onPause 只暂停，onStop / releaseIfNeeded / release 释放；setUrl 换片并开始播放。
 */
public class VideoPlayer {
    private final PlayerView playerView;
    private final Player.EventListener eventListener;
    private String url;
    private SimpleExoPlayer player;
    private PlayStateListener playStateListener;

    public interface PlayStateListener {
        void onStateChanged();
    }

    /**
     * @param eventListener 另外要收播放器事件的监听，可为 null
     */
    public VideoPlayer(PlayerView playerView, Player.EventListener eventListener, String url) {
        this.playerView = playerView;
        this.eventListener = eventListener;
        this.url = url;
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public void preparePlayer() {
        // The player is built only once per release cycle, and url is read at build time, so a new
        // url needs a rebuild, as setUrl does.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(playerView.getContext()).build();
            player.addListener(new Player.EventListener() {
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    if (playStateListener != null) {
                        // The listener field is read on each event, so it can be set or replaced
                        // after the player exists.
                        playStateListener.onStateChanged();
                    }
                }
            });
            if (eventListener != null) {
                player.addListener(eventListener);
            }
            playerView.setPlayer(player);
            // With a null or empty url, the player is bound to the view but has nothing to play.
            if (url != null && !url.isEmpty()) {
                player.setMediaItem(MediaItem.fromUri(url));
                player.prepare();
            }
        }
        player.setPlayWhenReady(true);
    }

    public void setUrl(String url) {
        this.url = url;
        // Releasing first forces preparePlayer to build a new player with the new url, which then
        // starts playing.
        release();
        preparePlayer();
    }

    public boolean isPlaying() {
        // Also true while buffering, since only playWhenReady and the ended state are checked.
        // After the end it is false even though playWhenReady stays true.
        return player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_ENDED;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    public void onStart() {
        preparePlayer();
    }

    public void onResume() {
        preparePlayer();
    }

    public void onPause() {
        // Only pauses, keeping the player and its position for onResume.
        setPlayWhenReady(false);
    }

    public void onStop() {
        release();
    }

    public void releaseIfNeeded() {
        release();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
            // Detaching the view stops it from showing a released player.
            playerView.setPlayer(null);
        }
    }
}
