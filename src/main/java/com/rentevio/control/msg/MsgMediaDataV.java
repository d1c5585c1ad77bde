package com.rentevio.control.msg;

/**
 * 视频数据，载荷为编码后的帧（video-data）
 */
public class MsgMediaDataV extends Msg2 {
}
