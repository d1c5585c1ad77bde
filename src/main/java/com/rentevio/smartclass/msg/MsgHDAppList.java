package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 教师请求应用列表；学生端回复已安装应用的包名与名称
 */
public class MsgHDAppList extends NetMessage {
    public String[] packages;
    public String[] labels;
}
