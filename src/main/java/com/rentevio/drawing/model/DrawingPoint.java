/*
 * Immutable point value; the two-argument constructor stamps it with the current uptime, while the
 * three-argument one keeps a given time, as when points are restored.
 */
package com.rentevio.drawing.model;

import android.os.SystemClock;

/**
 * 笔划上的一个点；timestamp为记录时的SystemClock.uptimeMillis()
 */
public class DrawingPoint {
    public final float x;
    public final float y;
    public final long timestamp;

    public DrawingPoint(float x, float y, long timestamp) {
        this.x = x;
        this.y = y;
        this.timestamp = timestamp;
    }

    public DrawingPoint(float x, float y) {
        this(x, y, SystemClock.uptimeMillis());
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ") @" + timestamp;
    }
}
