/*
 * One VisibilityListener added in the constructor turns the control's visibility into a boolean
 * and forwards it to whichever of the two listener slots are set. Both slots can be filled at the
 * same time, and both are then notified. setUrl loads media into the player attached with
 * setPlayer and prepares it.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerControlView;

/**
 * 题目音视频的播放控制条：setUrl 把地址载入控制条上的播放器；控制条显示 / 隐藏时通知 setShowHide
 * 给出的监听（ShowHideListener 或 showHideListener 两种写法）。
 */
public class NewPlaybackControlView extends PlayerControlView {
    private ShowHideListener showHideListener;
    private showHideListener onShowHideListener;

    public interface ShowHideListener {
        void showHideView2(boolean show);
    }

    public interface showHideListener {
        void onShowHide(boolean isVisible);
    }

    public NewPlaybackControlView(Context context) {
        this(context, null);
    }

    public NewPlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addVisibilityListener(new VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                // Only VISIBLE counts as shown; both GONE and INVISIBLE report false.
                boolean shown = visibility == VISIBLE;
                if (showHideListener != null) {
                    showHideListener.showHideView2(shown);
                }
                if (onShowHideListener != null) {
                    onShowHideListener.onShowHide(shown);
                }
            }
        });
    }

    /**
     * Because both interfaces take a single boolean, a bare lambda matches both overloads and will
     * not compile. Cast it, or pass an instance of one of the interface types.
     */
    public void setShowHide(ShowHideListener listener) {
        this.showHideListener = listener;
    }

    public void setShowHide(showHideListener listener) {
        this.onShowHideListener = listener;
    }

    public void setUrl(String url) {
        Player player = getPlayer();
        // With no player attached, or with a null or empty URL, the call does nothing.
        if (player == null || url == null || url.isEmpty()) {
            return;
        }
        // Replaces the current media item. prepare starts loading, but playback begins only if the
        // player's playWhenReady is set.
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
    }
}
