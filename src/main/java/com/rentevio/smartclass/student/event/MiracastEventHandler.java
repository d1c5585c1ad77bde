package com.rentevio.smartclass.student.event;

import android.media.projection.MediaProjection;

import com.rentevio.control.msg.MsgStartMiracast;
import com.rentevio.control.msg.MsgStopMiracast;
import com.rentevio.smartclass.student.MediaProjectionCallback;
import com.rentevio.smartclass.student.StudentApplication;
import com.rentevio.smartclass.student.StudentClient;
import com.zenlatec.net.NetClient;
import com.zenlatec.net.msg.NetMessage;

/**
 * 学生演示（request-desktop-live / stop-desktop-live）：开始时申请屏幕录制权限（MediaProjection），
 * 结束时不再等待授权。画面编码推流不在这里。
 */
public class MiracastEventHandler extends EventHandler {

    private volatile boolean requested;

    @Override
    public boolean onReceiveMessage(NetClient client, String from, NetMessage msg) {
        StudentClient student = StudentApplication.getRemoteClient();
        if (msg instanceof MsgStartMiracast) {
            if (student != null && !requested) {
                requested = true;
                student.requestMediaProjection(new MediaProjectionCallback() {
                    @Override
                    public void onProjectionGranted(MediaProjection mediaProjection) {
                        requested = false;
                    }
                });
            }
            return true;
        } else if (msg instanceof MsgStopMiracast) {
            requested = false;
            return true;
        }
        return false;
    }
}
