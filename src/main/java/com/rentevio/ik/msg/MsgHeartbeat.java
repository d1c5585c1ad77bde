package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Keeps the session alive; never parsed on receipt.
 */
public class MsgHeartbeat extends NetMessage {
}
