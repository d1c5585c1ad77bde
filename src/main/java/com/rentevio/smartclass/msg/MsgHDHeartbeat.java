package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 课堂心跳（教师端 → 学生端）
 */
public class MsgHDHeartbeat extends NetMessage {
}
