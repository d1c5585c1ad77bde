package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 锁屏/解锁
 */
public class MsgHDLock extends NetMessage {
    public boolean lock;
}
