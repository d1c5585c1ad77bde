package com.midera.tqlpenline.callback;

import com.midera.tqlpenline.Dot;

/**
 * 蓝牙连接状态回调
 */
public interface BleCallback {
    /**
     * 连接成功或断开
     *
     * @param connected 是否已连接
     */
    void onConnectionChanged(boolean connected);

    /**
     * 获取笔点信息
     *
     * @param dot dot点
     */
    void onDotReceived(Dot dot);

    /**
     * 获取设备名称成功后的回调
     *
     * @param name 设备名称
     */
    void onNameReceived(String name);

    /**
     * 获取固件版本成功后的回调
     *
     * @param version 固件版本号
     */
    void onVersionReceived(String version);

    /**
     * 设备状态发生变化后的回调
     *
     * @param status 设备状态码
     */
    void onStatusReceived(byte status);

    /**
     * 设备错误发生后的回调
     *
     * @param error 错误码
     */
    void onErrorReceived(byte error);
}
