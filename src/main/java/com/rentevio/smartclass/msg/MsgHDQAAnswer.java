package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 学生的答案：keyCodes为答题卡选项，或以载荷发送作答图片
 */
public class MsgHDQAAnswer extends NetMessage {
    public long id;
    public String[] keyCodes;
}
