package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 教师发送文件：学生端下载url并打开
 */
public class MsgHDFile extends NetMessage {
    public String url;
    public boolean open;
}
