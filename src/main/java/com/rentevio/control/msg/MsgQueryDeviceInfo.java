package com.rentevio.control.msg;

/**
 * 查询设备信息（query-dev-info）
 */
public class MsgQueryDeviceInfo extends Msg2 {
}
