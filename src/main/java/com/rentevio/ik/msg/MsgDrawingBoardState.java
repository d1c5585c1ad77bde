package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * The PC's drawing board: state 1 open, else closed.
 */
public class MsgDrawingBoardState extends NetMessage {
    public int state;
}
