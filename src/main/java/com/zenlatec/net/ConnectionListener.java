package com.zenlatec.net;

/**
 * TcpClient的连接状态回调（在网络线程上调用）
 */
public interface ConnectionListener {
    void onClientConnected(String ip);

    /**
     * @param reason 0 主动断开，1 心跳超时，2 读写出错
     */
    void onClientDisconnected(String ip, int reason);

    void onConnectFailed(String ip);

    /**
     * 套接字无法建立（地址无法解析等）
     */
    void onConnectError();
}
