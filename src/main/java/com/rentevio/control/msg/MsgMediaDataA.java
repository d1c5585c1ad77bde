package com.rentevio.control.msg;

/**
 * 音频数据，载荷为编码后的帧（audio-data）
 */
public class MsgMediaDataA extends Msg2 {
}
