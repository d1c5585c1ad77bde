package com.rentevio.control.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 消息包装类
 */
public class MsgWrapper extends NetMessage {
    /**
     * Gson writes these field names as the JSON keys, so they must stay "cmd" and "msg" to match
     * what fromBytes reads.
     */
    private String cmd;
    private Msg2 msg;

    MsgWrapper(Msg2 msg) {
        this.cmd = msg.getCmd();
        this.msg = msg;
    }

    public Msg2 getMsg() {
        return msg;
    }
}
