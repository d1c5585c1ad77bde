package com.rentevio.control.msg;

/**
 * 停止传输音视频（media-stop）
 */
public class MsgMediaStop extends Msg2 {
}
