/*
 * Turns a two-finger touch sequence into begin, rotate and end callbacks on an OnRotateListener.
 * The base class routes each event by isInProgress: a second finger going down stores a starting
 * event and starts the gesture unless a finger is near the screen edge, and while that stays true
 * each later move can start it. Once the gesture is in progress, each move reports a new angle
 * against prevEvent, and a finger lift or a cancel ends the gesture and resets the state. The
 * angle comes from the finger vectors that TwoFingerGestureDetector fills in.
 */
package com.rentevio.common.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 旋转手势识别器
 *
 */
public class RotateGestureDetector extends TwoFingerGestureDetector {
    private final OnRotateListener listener;
    /**
     * True while the last edge check found a finger within the edge slop; while true, no begin or
     * end callback is sent.
     */
    private boolean inEdge;

    @SuppressWarnings("WeakerAccess")
    public RotateGestureDetector(final Context context, final OnRotateListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onTouchNotInProgress(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_POINTER_DOWN:
                resetState();

                // prevEvent must be set before updateEvents, because the base method reads its
                // time and pressure and the parent class reads its two pointers.
                prevEvent = MotionEvent.obtain(event);
                timeDelta = 0;

                updateEvents(event);
                inEdge = isTouchInEdge(event);

                if (!inEdge) {
                    // The listener's answer decides whether later events go to onTouchInProgress;
                    // returning false keeps the detector idle.
                    isInProgress = listener.onRotateBegin(this);
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (inEdge) {
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture that began at the edge is checked again on each move and begins once
                // both fingers have left the edge band.
                if (inEdge) {
                    inEdge = isTouchInEdge(event);
                    if (!inEdge) {
                        isInProgress = listener.onRotateBegin(this);
                    }
                }
                break;
        }
    }

    @Override
    protected void onTouchInProgress(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_POINTER_UP:
                updateEvents(event);
                if (!inEdge) {
                    listener.onRotateEnd(this);
                }
                resetState();
                break;

            case MotionEvent.ACTION_CANCEL:
                // Unlike the finger-lift case, updateEvents is not called here, so the last angle
                // still reflects the previous move.
                if (!inEdge) {
                    listener.onRotateEnd(this);
                }
                resetState();
                break;

            case MotionEvent.ACTION_MOVE:
                updateEvents(event);

                // prevEvent moves forward only when the pressure has not dropped below 0.67 of the
                // previous pressure and the listener accepts the step. Otherwise the next move is
                // measured against the older event, so the angle keeps adding up from the last
                // accepted event.
                if (currPressure / prevPressure > 0.67F && listener.onRotate(this)) {
                    prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(event);
                }
                break;
        }
    }

    @Override
    protected void resetState() {
        super.resetState();
        // Clears the edge flag with the base state so that the next gesture starts a fresh edge
        // check.
        inEdge = false;
    }

    /**
     * @return 旋转角度
     */
    public float getRotationDegrees() {
        // Signed angle of the finger-0-to-finger-1 vector, from prevEvent and then from the
        // current event. For example, a previous vector of (100, 0) gives 0 rad and a current one
        // of (0, 100) gives π/2, so the result is (0 − π/2)·180/π = −90.
        double prevAngle = Math.atan2(prevDeltaY, prevDeltaX);
        double angle = Math.atan2(deltaY, deltaX);
        double degrees = (prevAngle - angle) * 180.0 / Math.PI;
        return (float) degrees;
    }

    /**
     * 旋转手势监听接口
     */
    @SuppressWarnings("unused")
    public interface OnRotateListener {
        /**
         * Called when a gesture has been processed
         *
         * @param detector instance of detector
         * @return {@code true} if the gesture should be continued; {@code false}
         * otherwise
         */
        boolean onRotate(RotateGestureDetector detector);

        /**
         * Called when a rotate gesture is beginning
         *
         * @param detector instance of detector
         * @return {@code true} if the gesture should be continued; {@code false}
         * otherwise
         */
        boolean onRotateBegin(RotateGestureDetector detector);

        /**
         * Called when a rotate gesture is ending
         *
         * @param detector instance of detector
         */
        void onRotateEnd(RotateGestureDetector detector);
    }
}
