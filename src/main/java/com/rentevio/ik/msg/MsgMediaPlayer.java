package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * A tablet file played on the PC: 0 open, 2 chunk (payload), 3 end of file, 4 seeked; from the PC 1 asks for bytes, 4 seeks to offset.
 */
public class MsgMediaPlayer extends NetMessage {
    public int action;
    public String fileName;
    public long fileSize;
    public int bytes;
    public long offset;
}
