package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 答题过程中教师更新题目图片
 */
public class MsgHDQAUpdate extends NetMessage {
    public String imageUrl;
}
