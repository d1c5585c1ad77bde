package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 开始答题：type为QAType的序号
 */
public class MsgHDQAStart extends NetMessage {
    public long id;
    public int type;
    public int optionCount;
    public int questionCount;
    public String contentUrl;
}
