package com.zenlatec.net;

import com.zenlatec.net.msg.NetMessage;

import java.util.List;

/**
 * 一条可以发送网络消息的连接（TcpClient等）
 */
public interface Messager {
    /**
     * @param receivers 接收方，null表示连接的对端
     */
    void sendMessage(List<String> receivers, NetMessage msg);
}
