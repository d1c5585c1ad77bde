package com.rentevio.control.msg;

/**
 * 停止桌面直播（stop-desktop-live）
 */
public class MsgStopMiracast extends Msg2 {
}
