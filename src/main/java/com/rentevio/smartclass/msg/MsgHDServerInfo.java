package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 教师端在组播 225.25.5.1:39127 上发布的课堂信息
 */
public class MsgHDServerInfo extends NetMessage {
    public String classId;
    public String className;
    public String teacherName;
    public String webUrl;

    @Override
    public String toString() {
        return "MsgHDServerInfo{classId=" + classId + ", className=" + className + ", teacherName=" + teacherName + ", webUrl=" + webUrl + "}";
    }
}
