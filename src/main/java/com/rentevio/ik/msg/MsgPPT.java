package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Slides on the PC: 0 stop, 1 go to slideIndex; from the PC 2 thumbnail urls, 3 closed, 4 slide shown.
 */
public class MsgPPT extends NetMessage {
    public int action;
    public String[] urls;
    public int slideIndex;
}
