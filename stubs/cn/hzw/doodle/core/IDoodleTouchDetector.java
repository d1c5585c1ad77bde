// Stand-in for Doodle's IDoodleTouchDetector (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle.core;

import android.view.MotionEvent;

/** Receives the board's touch events. */
public interface IDoodleTouchDetector {
    boolean onTouchEvent(MotionEvent event);
}
