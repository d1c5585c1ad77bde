package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Recording on the PC: 0 stop, 1 start, 2 pause, 3 resume, 4 end the session.
 */
public class MsgMediaRecord extends NetMessage {
    public int action;
    public boolean enableClientVoice;

    public MsgMediaRecord(int action) {
        this.action = action;
    }
}
