package com.rentevio.control.msg;

/**
 * 转发给管理端的数据（forward-data-to-manager）
 */
public class MsgForwardToManager extends Msg2 {
}
