package com.rentevio.smartclass.student.event;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.rentevio.smartclass.msg.MsgHDLock;
import com.rentevio.smartclass.student.ExternalControlService;
import com.rentevio.smartclass.student.R;
import com.zenlatec.net.NetClient;
import com.zenlatec.net.msg.NetMessage;

/**
 * 教师锁屏：盖住整个屏幕并拦截触摸，直到解锁或教师下线；同时通知宿主应用禁用状态栏
 */
public class LockEventHandler extends EventHandler {

    private View lockView;

    @Override
    public boolean onReceiveMessage(final NetClient client, String from, NetMessage msg) {
        if (msg instanceof MsgHDLock) {
            final boolean lock = ((MsgHDLock) msg).lock;
            client.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLocked(client.getContext(), lock);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void stop2(Context context) {
        setLocked(context, false);
    }

    public boolean isLocked() {
        return lockView != null;
    }

    private void setLocked(Context context, boolean lock) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (lock && lockView == null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            lp.format = PixelFormat.OPAQUE;
            lp.gravity = Gravity.START | Gravity.TOP;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.student_view_lock, null);
            // 锁屏时吞掉所有触摸
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, android.view.MotionEvent event) {
                    return true;
                }
            });
            wm.addView(view, lp);
            lockView = view;
            ExternalControlService.proxy.setMuted(false);
        } else if (!lock && lockView != null) {
            wm.removeViewImmediate(lockView);
            lockView = null;
            ExternalControlService.proxy.setMuted(true);
        }
    }
}
