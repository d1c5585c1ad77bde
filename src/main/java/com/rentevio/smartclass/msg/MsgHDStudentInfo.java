package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 学生信息；头像为本地文件时以载荷发送图片
 */
public class MsgHDStudentInfo extends NetMessage {
    public String classId;
    public String className;
    public String name;
    public String avatar;
}
