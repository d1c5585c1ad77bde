package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * A key press on the PC with modifiers: flag 1 shift, 2 ctrl, 4 alt.
 */
public class MsgKeyEventEx extends NetMessage {
    public int keyCode;
    public int flags;

    public MsgKeyEventEx(int keyCode) {
        this.keyCode = keyCode;
    }

    public void setShiftFlag() {
        flags |= 1;
    }

    public void setCtrlFlag() {
        flags |= 2;
    }

    public void setAltFlag() {
        flags |= 4;
    }
}
