package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 教师请求学生截屏；学生端回复同一消息，载荷为JPEG
 */
public class MsgHDScreenshot extends NetMessage {
    public int quality;
}
