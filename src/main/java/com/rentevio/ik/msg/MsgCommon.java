package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * A plain command of the PC: action 0 ends the session.
 */
public class MsgCommon extends NetMessage {
    public int action;
}
