/*
 * Writes a debug log line when the classroom file browser's closed broadcast arrives; any other
 * action that reaches this receiver is ignored.
 */
package com.my.studenthdpad.content.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 互动课堂：课堂文件浏览器（com.rentevio.smartclass.student.FileBrowser）关闭时的广播。
 * 主界面注册它，收到后记下课堂文件浏览已结束。
 */
public class HuDongKeTangreceiver extends BroadcastReceiver {
    public static final String ACTION_FILE_BROWSER_CLOSED = "com.rentevio.smartclass.student.FileBrowser.Closed";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means an intent with no action is skipped instead of
        // throwing.
        if (ACTION_FILE_BROWSER_CLOSED.equals(intent.getAction())) {
            Log.d("HuDongKeTangreceiver", "classroom file browser closed");
        }
    }
}
