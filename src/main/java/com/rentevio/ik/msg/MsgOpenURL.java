package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Opens a URL on the PC: type 0 audio, 1 image, 2 document or video.
 */
public class MsgOpenURL extends NetMessage {
    public String url;
    public int type;

    public MsgOpenURL(String url, int type) {
        this.url = url;
        this.type = type;
    }
}
