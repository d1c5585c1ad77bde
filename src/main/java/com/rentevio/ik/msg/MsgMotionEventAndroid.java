/*
 * Snapshot of an Android touch event as parallel per-pointer arrays, ready to send to a remote
 * device.
 */
package com.rentevio.ik.msg;

import android.view.MotionEvent;

import com.zenlatec.net.msg.NetMessage;

/**
 * A whole touch event (every pointer) in the remote device's screen pixels.
 */
public class MsgMotionEventAndroid extends NetMessage {
    public int action;
    public int actionIndex;
    public long eventTime;
    public int[] pointerIds;
    public float[] xs;
    public float[] ys;

    /**
     * The arrays are indexed by pointer index, not pointer id. Each coordinate is multiplied by
     * its scale; e.g. x 200 with scaleX 1.5 becomes 300.
     */
    public MsgMotionEventAndroid(MotionEvent event, float scaleX, float scaleY) {
        action = event.getActionMasked();
        actionIndex = event.getActionIndex();
        eventTime = event.getEventTime();
        int count = event.getPointerCount();
        pointerIds = new int[count];
        xs = new float[count];
        ys = new float[count];
        for (int i = 0; i < count; i++) {
            pointerIds[i] = event.getPointerId(i);
            xs[i] = event.getX(i) * scaleX;
            ys[i] = event.getY(i) * scaleY;
        }
    }
}
