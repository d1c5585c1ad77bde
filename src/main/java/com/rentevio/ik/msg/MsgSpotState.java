package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * The PC's spotlight: state 1 open, else closed.
 */
public class MsgSpotState extends NetMessage {
    public int state;
}
