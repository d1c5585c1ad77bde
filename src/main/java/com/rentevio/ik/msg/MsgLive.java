package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Asks the PC to start (action 1) or stop (action 0) mirroring its screen to the tablet.
 */
public class MsgLive extends NetMessage {
    public long sessionId;
    public int action;
}
