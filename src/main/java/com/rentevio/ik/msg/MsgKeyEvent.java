package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * A key press on the PC (Windows virtual key code).
 */
public class MsgKeyEvent extends NetMessage {
    public int keyCode;

    public MsgKeyEvent(int keyCode) {
        this.keyCode = keyCode;
    }
}
