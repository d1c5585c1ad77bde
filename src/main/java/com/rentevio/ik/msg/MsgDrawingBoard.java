package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Drawing board on the PC: 0 close, 1 open.
 */
public class MsgDrawingBoard extends NetMessage {
    public int action;

    public MsgDrawingBoard(int action) {
        this.action = action;
    }
}
