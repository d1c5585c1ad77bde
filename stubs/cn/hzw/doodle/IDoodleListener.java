// Stand-in for Doodle's IDoodleListener (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

/** Told when the board is ready (laid out) and when a save produced its bitmap. */
public interface IDoodleListener {
    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);

    void onReady(IDoodle doodle);
}
