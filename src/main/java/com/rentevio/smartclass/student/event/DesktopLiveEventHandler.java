package com.rentevio.smartclass.student.event;

import android.content.Context;
import android.content.Intent;

import com.rentevio.smartclass.msg.MsgHDDesktopLive;
import com.rentevio.smartclass.student.BaseActivity;
import com.rentevio.smartclass.student.DesktopLiveActivity;
import com.zenlatec.net.NetClient;
import com.zenlatec.net.msg.NetMessage;

/**
 * 教师桌面直播：打开时让DesktopLiveActivity连接host:port，关闭时结束它
 */
public class DesktopLiveEventHandler extends EventHandler {

    private boolean living;

    @Override
    public boolean onReceiveMessage(NetClient client, String from, NetMessage msg) {
        if (msg instanceof MsgHDDesktopLive) {
            MsgHDDesktopLive live = (MsgHDDesktopLive) msg;
            Context context = client.getContext();
            if (live.open) {
                living = true;
                Intent intent = new Intent(context, DesktopLiveActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // 未给出地址时连接消息的来源（教师端）
                intent.putExtra("host", live.host != null ? live.host : from);
                intent.putExtra("port", live.port);
                context.startActivity(intent);
            } else {
                close(context);
            }
            return true;
        }
        return false;
    }

    @Override
    public void stop2(Context context) {
        close(context);
    }

    private void close(Context context) {
        if (living) {
            living = false;
            BaseActivity.startAndFinishPrevious(context, DesktopLiveActivity.class);
        }
    }
}
