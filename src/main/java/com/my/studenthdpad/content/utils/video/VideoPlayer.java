/*
 * Adds nothing to the player package's VideoPlayer. The constructor passes the view, event
 * listener and URL straight through, so either class name can be used.
 */
package com.my.studenthdpad.content.utils.video;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * utils.player.VideoPlayer 在 video 包下的名字。
 */
public class VideoPlayer extends com.my.studenthdpad.content.utils.player.VideoPlayer {

    public VideoPlayer(PlayerView playerView, Player.EventListener eventListener, String url) {
        super(playerView, eventListener, url);
    }
}
