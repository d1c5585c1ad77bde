package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 教师桌面直播：open时连接host:port观看，否则关闭
 */
public class MsgHDDesktopLive extends NetMessage {
    public boolean open;
    public String host;
    public int port;
}
