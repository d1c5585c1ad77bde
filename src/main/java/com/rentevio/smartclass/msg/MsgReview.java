package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 教师的点评：category 0 为表扬，其他为批评
 */
public class MsgReview extends NetMessage {
    public int category;
    public String optionTag;
}
