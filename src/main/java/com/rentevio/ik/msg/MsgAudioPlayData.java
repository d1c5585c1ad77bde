package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * One ADTS frame of the stream opened by MsgAudioPlayStart, in the payload.
 */
public class MsgAudioPlayData extends NetMessage {
}
