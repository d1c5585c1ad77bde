/*
 * Same recorder and player as media.AudioPlayer, reachable under the audio package.
 */
package com.my.studenthdpad.content.utils.audio;

import android.content.Context;

/**
 * utils.media.AudioPlayer 在 audio 包下的名字。
 */
public class AudioPlayer extends com.my.studenthdpad.content.utils.media.AudioPlayer {

    public AudioPlayer(Context context) {
        super(context);
    }
}
