package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 连接后学生端的注册信息
 */
public class MsgHDRegisterInfo extends NetMessage {
    public static final int USER_TYPE_TEACHER = 0;
    public static final int USER_TYPE_STUDENT = 1;

    public int userType;
    public String uniqueId;
}
