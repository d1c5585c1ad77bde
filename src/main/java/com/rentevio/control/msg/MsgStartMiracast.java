package com.rentevio.control.msg;

/**
 * 请求桌面直播（request-desktop-live）
 */
public class MsgStartMiracast extends Msg2 {
}
