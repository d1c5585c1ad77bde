package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Closes the stream opened by MsgAudioPlayStart.
 */
public class MsgAudioPlayStop extends NetMessage {
}
