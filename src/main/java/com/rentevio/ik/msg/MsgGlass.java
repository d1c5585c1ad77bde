package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Magnifier on the PC: 0 close, 1 open.
 */
public class MsgGlass extends NetMessage {
    public int action;

    public MsgGlass(int action) {
        this.action = action;
    }
}
