/*
 * Contract the network service offers its users: sending messages, registering handlers that are
 * asked in turn about each incoming message, and reading connection state, local address, context
 * and a way onto the UI thread.
 */
package com.zenlatec.net;

import android.content.Context;

import com.zenlatec.net.msg.NetMessage;

import java.util.List;

/**
 * 网络服务对外提供的客户端接口（由NetworkService.ServiceBinder实现）
 */
public interface NetClient {
    void sendMessage(List<String> receivers, NetMessage msg);

    void registerOnReceiveMessageListener(NetworkService.OnReceiveMessageListener l);

    void unregisterOnReceiveMessageListener(NetworkService.OnReceiveMessageListener l);

    /**
     * 尚未写出的消息数
     */
    int getPendingMessageCount();

    /**
     * 本机IPv4地址，无网络时为null
     */
    String getLocalAddress();

    /**
     * In ServiceBinder this is true while a Messager is attached.
     */
    boolean isConnected();

    Context getContext();

    void runOnUiThread(Runnable r);
}
