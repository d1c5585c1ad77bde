package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 教师端下发的设置
 */
public class MsgSettings extends NetMessage {
    public String platformUrl;
}
