package com.rentevio.common.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 手势识别基类
 *
 */
public abstract class BaseGestureDetector {
    protected final Context mContext;
    protected boolean isInProgress;
    protected MotionEvent prevEvent;
    protected MotionEvent currEvent;
    protected float currPressure;
    protected float prevPressure;
    protected long timeDelta;

    public BaseGestureDetector(Context context) {
        mContext = context;
    }

    /**
     * Called when a touch event has occurred.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // whichever finger caused them.
        final int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
        if (!isInProgress) {
            onTouchNotInProgress(actionCode, event);
        } else {
            onTouchInProgress(actionCode, event);
        }
        // The event is always reported as consumed, whether or not a gesture is running.
        return true;
    }

    protected abstract void onTouchNotInProgress(int actionCode, MotionEvent event);

    protected abstract void onTouchInProgress(int actionCode, MotionEvent event);

    /**
     * Called when a new event occurred.
     * This should be called so we can store the previous values used for
     * calculation.
     *
     * @param event {@link MotionEvent}
     */
    protected void updateEvents(MotionEvent event) {
        // prevEvent must already be set by the caller, because its time, action index and pressure
        // are read below.
        final MotionEvent prevEvent = this.prevEvent;

        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }

        // A copy is kept because the passed event belongs to the dispatcher. The older copy is
        // recycled first so it goes back to the MotionEvent pool.
        currEvent = MotionEvent.obtain(event);

        timeDelta = event.getEventTime() - prevEvent.getEventTime();

        int index = event.getActionIndex();
        // Pressure is read at the pointer that caused the action. For ACTION_MOVE that index is 0.
        currPressure = event.getPressure(index);

        index = prevEvent.getActionIndex();
        prevPressure = prevEvent.getPressure(index);
    }

    /**
     * Called when gesture recognition should be reset to the starting state
     */
    protected void resetState() {
        // Both copies are recycled and nulled, so a second reset does nothing.
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }

        isInProgress = false;
    }
}
