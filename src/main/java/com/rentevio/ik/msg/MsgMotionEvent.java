package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * A touch in PC screen pixels, with a MotionEvent action.
 */
public class MsgMotionEvent extends NetMessage {
    public int action;
    public float x;
    public float y;
    /** The coordinates are remote screen pixels rather than a relative move. */
    public boolean absolute;

    public MsgMotionEvent(int action, float x, float y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }
}
