package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * The PC asks the tablet to edit a text.
 */
public class MsgEditText extends NetMessage {
    public String content;
}
