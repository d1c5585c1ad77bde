package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Opens an H.264 stream; the payload holds the codec config (SPS/PPS).
 */
public class MsgLiveOpen extends NetMessage {
    public int width;
    public int height;
    public int bitrate;
    public int frameRate;
    public int pixelFormat;
}
