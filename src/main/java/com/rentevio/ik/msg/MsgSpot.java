package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Spotlight on the PC: 0 close, 1 open, 3 stop.
 */
public class MsgSpot extends NetMessage {
    public int action;

    public MsgSpot(int action) {
        this.action = action;
    }
}
