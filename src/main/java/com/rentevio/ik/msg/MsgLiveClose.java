package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Closes the stream opened by MsgLiveOpen.
 */
public class MsgLiveClose extends NetMessage {
}
