/*
 * Relays each custom push message as two local broadcasts, one for each action constant. Both
 * carry the same message and extras strings under the keys "message" and "extras". A listener
 * registered for either action gets every custom message, so it must pick out the codes it cares
 * about from the "message" value.
 */
package com.my.studenthdpad.content.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：SDK 把自定义消息交给它，它以本地广播转给各界面，extra "message" 为消息码：
 * 主界面收 MESSAGE_RECEIVED_MAIN_ACTION（301 消息、302 通知、401 新任务），
 * PK 等待、答题和 PK 结果界面收 MESSAGE_RECEIVED_ACTION（101-107）。
 */
public class JPushReceiver extends BroadcastReceiver {
    public static final String MESSAGE_RECEIVED_MAIN_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_MAIN_ACTION";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the SDK's custom-message action is relayed; any other action delivered here passes
        // without effect.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            // Local broadcasts stay inside this app's process, so only receivers registered with
            // LocalBroadcastManager see the relayed intents.
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
            manager.sendBroadcast(new Intent(MESSAGE_RECEIVED_MAIN_ACTION).putExtra("message", message).putExtra("extras", extras));
            manager.sendBroadcast(new Intent(MESSAGE_RECEIVED_ACTION).putExtra("message", message).putExtra("extras", extras));
        }
    }
}
