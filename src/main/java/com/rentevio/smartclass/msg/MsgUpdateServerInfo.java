package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 教师名称或班级名称变化（为null的字段不变）
 */
public class MsgUpdateServerInfo extends NetMessage {
    public String teacherName;
    public String className;
}
