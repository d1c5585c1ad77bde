package com.rentevio.control.msg;

/**
 * 停止通知（stop-notice）
 */
public class MsgStopNotice extends Msg2 {
}
