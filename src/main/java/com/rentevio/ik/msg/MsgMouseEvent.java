package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * A mouse event in PC screen pixels: 1 down, 2 move, 3 up, 5 wheel (y).
 */
public class MsgMouseEvent extends NetMessage {
    public int action;
    public float x;
    public float y;
    /** The coordinates are remote screen pixels rather than a relative move. */
    public boolean absolute;

    public MsgMouseEvent(int action, float x, float y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }
}
