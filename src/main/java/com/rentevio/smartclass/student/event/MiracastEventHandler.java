package com.rentevio.smartclass.student.event;

import android.content.Context;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;

import com.rentevio.control.msg.MsgMediaDataV;
import com.rentevio.control.msg.MsgMediaStart;
import com.rentevio.control.msg.MsgMediaStop;
import com.rentevio.control.msg.MsgStartMiracast;
import com.rentevio.control.msg.MsgStopMiracast;
import com.rentevio.media.ScreenRecorder;
import com.rentevio.smartclass.student.MediaProjectionCallback;
import com.rentevio.smartclass.student.StudentApplication;
import com.rentevio.smartclass.student.StudentClient;
import com.zenlatec.net.NetClient;
import com.zenlatec.net.msg.NetMessage;

/**
 * 学生演示（request-desktop-live / stop-desktop-live）：申请屏幕录制权限后，把屏幕编码成H.264发给教师端
 * （media-start带编码配置，video-data每帧一条，media-stop结束）。
 */
public class MiracastEventHandler extends EventHandler implements ScreenRecorder.RecorderCallback {

    private NetClient connection;
    private byte[] frameBuffer;

    @Override
    public boolean onReceiveMessage(NetClient client, String from, NetMessage msg) {
        if (msg instanceof MsgStartMiracast) {
            connection = client;
            final Context context = client.getContext();
            StudentClient student = StudentApplication.getRemoteClient();
            if (student != null) {
                student.requestMediaProjection(new MediaProjectionCallback() {
                    @Override
                    public void onProjectionGranted(MediaProjection mediaProjection) {
                        if (connection != null && !ScreenRecorder.getInstance().hasListener(MiracastEventHandler.this)) {
                            ScreenRecorder.getInstance().startRecording(context, mediaProjection, MiracastEventHandler.this);
                        }
                    }
                });
            }
            return true;
        } else if (msg instanceof MsgStopMiracast) {
            stop();
            return true;
        }
        return false;
    }

    @Override
    public void stop2(Context context) {
        stop();
    }

    private void stop() {
        if (ScreenRecorder.getInstance().hasListener(this)) {
            // 屏幕录制权限由StudentClient持有，不在这里释放
            ScreenRecorder.getInstance().removeListener(this, false);
        }
        connection = null;
    }

    @Override
    public void onFormat(ScreenRecorder recorder, MediaFormat format) {
        NetClient c = connection;
        if (c != null) {
            MsgMediaStart start = new MsgMediaStart();
            start.video = new MsgMediaStart.VideoTrack();
            start.setData(recorder.getCodecConfig());
            c.sendMessage(null, start);
        }
    }

    @Override
    public void onFrame(ScreenRecorder recorder, byte[] data, int offset, int length, long pts, int flags) {
        NetClient c = connection;
        if (c != null) {
            int size = length + 4096;
            if (frameBuffer == null || frameBuffer.length < size) {
                frameBuffer = new byte[size];
            }
            MsgMediaDataV frame = new MsgMediaDataV();
            int n = recorder.copyFrameWithHeader(data, offset, length, flags, frameBuffer);
            frame.setBuffer(frameBuffer, 0, n);
            c.sendMessage(null, frame);
        }
    }

    @Override
    public void onStop(ScreenRecorder recorder) {
        NetClient c = connection;
        if (c != null) {
            c.sendMessage(null, new MsgMediaStop());
        }
    }
}
