package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Sent by the tablet once the server info is in.
 */
public class MsgClientInfo extends NetMessage {
    public String mac;
    public String platform;
    public int versionCode;
    public String versionName;
    public boolean admin;
}
