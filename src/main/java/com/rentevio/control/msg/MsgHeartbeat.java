package com.rentevio.control.msg;

/**
 * 心跳（heartbeat）
 */
public class MsgHeartbeat extends Msg2 {
}
