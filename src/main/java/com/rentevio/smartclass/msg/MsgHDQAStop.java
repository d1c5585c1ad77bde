package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 结束答题（未提交的答案自动提交）
 */
public class MsgHDQAStop extends NetMessage {
    public long id;
}
