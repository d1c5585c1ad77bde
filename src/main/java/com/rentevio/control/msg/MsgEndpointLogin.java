package com.rentevio.control.msg;

/**
 * 终端登录（endpoint-login）
 */
public class MsgEndpointLogin extends Msg2 {
}
