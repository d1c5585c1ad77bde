package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Playback on the PC: 0 stop, 2 pause, 3 resume, 4 seek to position.
 */
public class MsgMediaPlay extends NetMessage {
    public int action;
    public long position;

    public MsgMediaPlay(int action) {
        this.action = action;
    }
}
