package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * The PC's player: 1 started, 2 paused, 3 resumed, other stopped.
 */
public class MsgMediaPlayState extends NetMessage {
    public int state;
}
