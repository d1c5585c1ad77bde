package com.rentevio.smartclass.student.event;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;

import com.rentevio.smartclass.msg.MsgHDOpen;
import com.rentevio.smartclass.student.BaseActivity;
import com.rentevio.smartclass.student.DrawingActivity;
import com.rentevio.smartclass.student.WebBrowser;
import com.rentevio.smartclass.student.utils.FileOpenHelper;
import com.rentevio.system.ipc.SystemControl;
import com.zenlatec.net.NetClient;
import com.zenlatec.net.msg.NetMessage;

/**
 * 教师让学生端打开的页面（网页、照片墙、白板；CLOSE关闭白板），以及设备系统服务（com.rentevio.core.system）的连接
 */
public class CommonEventHandler extends EventHandler {

    private static final String SYSTEM_PACKAGE = "com.rentevio.core.system";

    private SystemControl remoteService;
    private boolean bound;

    private final ServiceConnection systemConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            remoteService = SystemControl.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteService = null;
        }
    };

    /**
     * 设备上是否装有系统服务
     */
    public boolean isSystemServiceInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SYSTEM_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 已连接的系统服务，未连接时为null
     */
    public SystemControl getRemoteService() {
        return remoteService;
    }

    @Override
    public void start2(Context context) {
        if (!bound && isSystemServiceInstalled(context)) {
            Intent intent = new Intent();
            intent.setClassName(SYSTEM_PACKAGE, SYSTEM_PACKAGE + ".SystemControlService");
            bound = context.bindService(intent, systemConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void stop2(Context context) {
        if (bound) {
            bound = false;
            context.unbindService(systemConnection);
            remoteService = null;
        }
    }

    @Override
    public boolean onReceiveMessage(NetClient client, String from, NetMessage msg) {
        if (!(msg instanceof MsgHDOpen)) {
            return false;
        }
        MsgHDOpen open = (MsgHDOpen) msg;
        Context context = client.getContext();
        switch (open.target) {
            case MsgHDOpen.WEB: {
                Intent intent = new Intent(context, WebBrowser.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(open.url));
                context.startActivity(intent);
                break;
            }
            case MsgHDOpen.PHOTO_WALL:
                FileOpenHelper.showPhotoWall(context, open.urls, open.index);
                break;
            case MsgHDOpen.WHITEBOARD: {
                Intent intent = new Intent(context, DrawingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (open.url != null) {
                    intent.setData(Uri.parse(open.url));
                    intent.putExtra("static_frame", true);
                }
                context.startActivity(intent);
                break;
            }
            case MsgHDOpen.CLOSE:
                BaseActivity.startAndFinishPrevious(context, DrawingActivity.class);
                break;
            default:
                break;
        }
        return true;
    }
}
