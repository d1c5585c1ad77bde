package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 教师让学生端打开页面：WEB（url）、PHOTO_WALL（urls, index）、WHITEBOARD（url为底图，可为null）
 */
public class MsgHDOpen extends NetMessage {
    public static final int WEB = 0;
    public static final int PHOTO_WALL = 1;
    public static final int WHITEBOARD = 2;
    public static final int CLOSE = 3;

    public int target;
    public String url;
    public String[] urls;
    public int index;
}
