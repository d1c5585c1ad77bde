package com.rentevio.control.msg;

/**
 * 屏幕缩略图，载荷为图片（thumbnail）
 */
public class MsgThumbnail extends Msg2 {
}
