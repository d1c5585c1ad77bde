package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 学生给uniqueId点赞
 */
public class MsgPraise extends NetMessage {
    public String uniqueId;
}
