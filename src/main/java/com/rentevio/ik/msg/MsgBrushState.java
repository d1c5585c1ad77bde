package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * The PC's brush bar: state 1 open, else closed.
 */
public class MsgBrushState extends NetMessage {
    public int state;
}
