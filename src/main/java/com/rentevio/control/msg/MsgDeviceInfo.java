package com.rentevio.control.msg;

/**
 * 设备信息（dev-info）
 */
public class MsgDeviceInfo extends Msg2 {
}
