package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 教师请求学生截屏；学生端回复同一消息，载荷为JPEG，track为白板的轨迹（DrawingView.getCompactTrackData()的JSON，没有白板时为null）
 */
public class MsgHDScreenshot extends NetMessage {
    public int quality;
    public String track;
}
