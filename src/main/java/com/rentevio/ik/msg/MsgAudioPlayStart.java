package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Opens an AAC stream (ADTS frames follow in MsgAudioPlayData).
 */
public class MsgAudioPlayStart extends NetMessage {
    public int sampleRate;
    public int channelCount;

    public MsgAudioPlayStart(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }
}
