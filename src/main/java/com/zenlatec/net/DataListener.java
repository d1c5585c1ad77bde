/*
 * Callback through which a sender hands each received frame onward.
 */
package com.zenlatec.net;

/**
 * 收到一帧完整数据（不含4字节长度头）
 */
public interface DataListener {
    void onReceiveData(String ip, byte[] buffer, int offset, int length);
}
