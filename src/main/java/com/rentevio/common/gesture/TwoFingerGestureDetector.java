/*
 * Adds two-finger geometry to the base detector. On each updateEvents call it stores the vector
 * from pointer 0 to pointer 1, in view coordinates, for prevEvent and for the current event, so
 * subclasses can compare the two. It also gives subclasses a screen-edge test that uses raw screen
 * coordinates and the system's scaled edge slop. Every event passed to updateEvents, along with
 * prevEvent, must hold at least two pointers.
 */
package com.rentevio.common.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoFingerGestureDetector extends BaseGestureDetector {
    /**
     * Width of the border band, in pixels, read once from ViewConfiguration; touches inside this
     * band count as edge touches.
     */
    private final float edgeSlop;
    private float maxX;
    private float maxY;

    protected float prevDeltaX;
    protected float prevDeltaY;
    protected float deltaX;
    protected float deltaY;
    private float pivotX;
    private float pivotY;

    public TwoFingerGestureDetector(Context context) {
        super(context);
        ViewConfiguration config = ViewConfiguration.get(mContext);
        edgeSlop = config.getScaledEdgeSlop();
    }

    @Override
    protected abstract void onTouchNotInProgress(int actionCode, MotionEvent event);

    @Override
    protected abstract void onTouchInProgress(int actionCode, MotionEvent event);

    @Override
    protected void updateEvents(MotionEvent event) {
        super.updateEvents(event);
        MotionEvent prev = prevEvent;
        // Pivot values are reset to −1 on each update and nothing shown here sets them again.
        pivotX = -1;
        pivotY = -1;

        // Previous
        final float px0 = prev.getX(0);
        final float py0 = prev.getY(0);
        final float px1 = prev.getX(1);
        final float py1 = prev.getY(1);

        // Subtraction order gives the vector pointing from finger 0 to finger 1; the rotation
        // angle depends on this order.
        prevDeltaX = px1 - px0;
        prevDeltaY = py1 - py0;

        // Current
        final float cx0 = event.getX(0);
        final float cy0 = event.getY(0);
        final float cx1 = event.getX(1);
        final float cy1 = event.getY(1);

        deltaX = cx1 - cx0;
        deltaY = cy1 - cy0;
    }

    protected boolean isTouchInEdge(MotionEvent event) {
        // Get the dimension of the screen.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // maxX and maxY are worked out on each call, so a change in screen size is picked up. For
        // example, a width of 1080 with a slop of 24 gives maxX = 1056.
        maxX = metrics.widthPixels - edgeSlop;
        maxY = metrics.heightPixels - edgeSlop;

        float dy = edgeSlop;
        float mx = maxX;
        float my = maxY;
        float x0 = event.getRawX();
        float y0 = event.getRawY();

        // Screen coordinates of the second finger.
        final float x1 = getPointerX(event, 1);
        final float y1 = getPointerY(event, 1);

        // A finger counts as an edge touch if it lies within the slop of any of the four screen
        // borders.
        boolean touchEdge0 = x0 < dy || y0 < dy || x0 > mx || y0 > my;
        boolean touchEdge1 = x1 < dy || y1 < dy || x1 > mx || y1 > my;

        // Check if we have a touch edge
        if (touchEdge0 && touchEdge1) {
            return true;
        } else return touchEdge0 || touchEdge1;
    }

    protected static float getPointerX(MotionEvent event, int pointerIndex) {
        float x = event.getX();
        float rawX = event.getRawX();
        // The gap between pointer 0's raw and view coordinates is applied to the requested pointer
        // to estimate its screen position.
        float offset = rawX - x;
        if (pointerIndex < event.getPointerCount()) {
            return event.getX(pointerIndex) + offset;
        }
        // A pointer index past the pointer count yields 0, which lies below any positive edge
        // slop, so a missing second finger counts as an edge touch.
        return 0f;
    }

    protected static float getPointerY(MotionEvent event, int pointerIndex) {
        float y = event.getY();
        float rawY = event.getRawY();
        float offset = rawY - y;
        if (pointerIndex < event.getPointerCount()) {
            return event.getY(pointerIndex) + offset;
        }
        return 0f;
    }

}
