package com.rentevio.control.msg;

/**
 * 终端注册（register）
 */
public class MsgEndpointRegister extends Msg2 {
}
