package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 注册通过后教师端下发的课堂会话（班级、教师、文件服务地址）
 */
public class MsgHDSessionInfo extends NetMessage {
    public String classId;
    public String className;
    public String teacherName;
    /** ftp://user:password@host:port/ */
    public String ftpUrl;
    /** 与ftpUrl同一目录的HTTP地址 */
    public String httpUrl;

    @Override
    public String toString() {
        return "MsgHDSessionInfo{classId=" + classId + ", className=" + className + ", teacherName=" + teacherName + ", ftpUrl=" + ftpUrl + ", httpUrl=" + httpUrl + "}";
    }
}
