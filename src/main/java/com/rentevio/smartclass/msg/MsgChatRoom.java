package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 学生所在的聊天室；roomId为null表示不在任何聊天室
 */
public class MsgChatRoom extends NetMessage {
    public String roomId;
    public String roomName;
    public Member[] members;

    public static class Member {
        public String id;
        public String name;
        public String photo;
    }
}
