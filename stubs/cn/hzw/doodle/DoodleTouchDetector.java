// Stand-in for Doodle's DoodleTouchDetector (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.hzw.doodle.core.IDoodleTouchDetector;

/** Turns the board's touch events into the gesture listener's down, move, up and pinch calls. */
public class DoodleTouchDetector implements IDoodleTouchDetector {
    private final DoodleOnTouchGestureListener listener;
    private final ScaleGestureDetector scaleDetector;

    public DoodleTouchDetector(Context context, final DoodleOnTouchGestureListener listener) {
        this.listener = listener;
        // Only pinches are detected here; the library's detector also reports taps and scrolls to
        // the gesture listener.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                listener.onScale(detector.getScaleFactor());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            return scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onDown(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                listener.onMove(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                listener.onUp(event.getX(), event.getY());
                return true;
            default:
                return true;
        }
    }
}
