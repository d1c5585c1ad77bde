package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * One H.264 frame of the stream opened by MsgLiveOpen, in the payload.
 */
public class MsgLiveData extends NetMessage {
    public boolean keyFrame;

    public MsgLiveData(byte[] data, boolean keyFrame) {
        super(data);
        this.keyFrame = keyFrame;
    }
}
