package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * The PC's answer to a search or a new session: its name, platform, screen and file URLs.
 */
public class MsgServerInfo extends NetMessage {
    public String name;
    public String platform;
    public String ftpUrl;
    public String httpUrl;
    public int screenWidth;
    public int screenHeight;
    public int maxClients;
    public boolean version5x;
    public boolean useable;

    @Override
    public String toString() {
        return "MsgServerInfo{name=" + name + ", platform=" + platform + ", ftpUrl=" + ftpUrl + ", httpUrl=" + httpUrl
                + ", screen=" + screenWidth + "x" + screenHeight + ", useable=" + useable + "}";
    }
}
