package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Whether the PC's custom tool window is open.
 */
public class MsgCustomAppState extends NetMessage {
    public boolean enabled;
}
