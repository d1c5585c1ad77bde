package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 学生的课堂积分
 */
public class MsgCredit extends NetMessage {
    public int score;
}
