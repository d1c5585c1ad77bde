package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * The PC's magnifier: state 1 open, else closed.
 */
public class MsgGlassState extends NetMessage {
    public int state;
}
