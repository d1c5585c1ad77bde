/*
 * Message with a single integer volume field and nothing else.
 */
package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * The PC's volume, 0-100.
 */
public class MsgVolume extends NetMessage {
    public int volume;
}
