package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * The PC's recorder: 0 stopped, 1 started, 2 paused, 3 resumed, 4 running at position, other failed.
 */
public class MsgMediaRecordState extends NetMessage {
    public int state;
    public long position;
    public boolean paused;
}
