/*
 * Message holding the playback position and length, plus whether seeking and pausing are offered.
 */
package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * The PC's playback progress.
 */
public class MsgMediaPlayInfo extends NetMessage {
    public long position;
    public long duration;
    public boolean canSeek;
    public boolean canPause;
}
