package com.midera.tqlpenline.a;

import com.midera.tqlpenline.Dot;

/**
 * USB 点阵笔的回调（名字沿用笔 SDK 的短名）。
 */
public interface a {
    /** 收到笔迹点 */
    void c(Dot dot);

    /** 连接状态变化 */
    void cw(boolean isConnected);

    /** 固件版本 */
    void fs(String version);

    /** 设备名 */
    void fp(String name);

    /** 状态字节 */
    void i(byte status);

    /** 错误字节 */
    void j(byte error);
}
