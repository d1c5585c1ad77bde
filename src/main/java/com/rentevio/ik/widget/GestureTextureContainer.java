/*
 * Forwards the touches the container itself receives to its first visible GestureTextureView
 * child, shifting the coordinates into that child; with no such child it falls back to the default
 * layout handling.
 */
package com.rentevio.ik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The layer around the remote screen: touches that start in its margins go to the
 * GestureTextureView inside, in that view's coordinates.
 */
public class GestureTextureContainer extends RelativeLayout {

    public GestureTextureContainer(Context context) {
        super(context);
    }

    public GestureTextureContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof GestureTextureView && child.getVisibility() == VISIBLE) {
                MotionEvent e = MotionEvent.obtain(event);
                // Converts to the child's coordinates: with no scroll and a child left edge of 40,
                // container x 50 becomes 10.
                e.offsetLocation(getScrollX() - child.getLeft(), getScrollY() - child.getTop());
                boolean handled = child.dispatchTouchEvent(e);
                // The copy came from obtain, so it is recycled once the child has handled it.
                e.recycle();
                return handled;
            }
        }
        return super.onTouchEvent(event);
    }
}
