package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * The PC's screen size changed.
 */
public class MsgConfigChanged extends NetMessage {
    public int screenWidth;
    public int screenHeight;
}
