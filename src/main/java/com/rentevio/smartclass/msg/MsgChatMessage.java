package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 聊天消息：text、image、file三者取一；toMember为null表示群聊
 */
public class MsgChatMessage extends NetMessage {
    public long timestamp;
    public String id;
    public String fromRoom;
    public String fromMember;
    public String toMember;
    public String text;
    public String image;
    public String file;
    public long fileSize;
}
