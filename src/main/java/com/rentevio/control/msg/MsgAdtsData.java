package com.rentevio.control.msg;

/**
 * ADTS音频帧，载荷为帧数据（audio-frame-data）
 */
public class MsgAdtsData extends Msg2 {
}
