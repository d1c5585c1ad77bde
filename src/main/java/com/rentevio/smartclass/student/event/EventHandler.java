package com.rentevio.smartclass.student.event;

import android.content.Context;

import com.zenlatec.net.NetworkService;

/**
 * 处理教师端的一类消息。RemoteControlService注册全部处理者，教师上线时调用start2，下线时调用stop2。
 * onReceiveMessage在网络线程上调用。
 */
public abstract class EventHandler implements NetworkService.OnReceiveMessageListener {

    public void start2(Context context) {
    }

    /**
     * 教师下线：关闭由本处理者打开的页面或状态
     */
    public void stop2(Context context) {
    }
}
