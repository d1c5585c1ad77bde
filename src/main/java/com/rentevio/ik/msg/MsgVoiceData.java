package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * One ADTS frame of the microphone, for the PC's recording.
 */
public class MsgVoiceData extends NetMessage {
    public long presentationTimeUs;

    public MsgVoiceData(byte[] data, long presentationTimeUs) {
        super(data);
        this.presentationTimeUs = presentationTimeUs;
    }
}
