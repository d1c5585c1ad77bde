package com.rentevio.smartclass.student.event;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.rentevio.smartclass.msg.MsgHDAppList;
import com.zenlatec.net.NetClient;
import com.zenlatec.net.msg.NetMessage;

import java.util.List;

/**
 * 教师请求应用列表时，回复本机可从桌面启动的应用（包名与名称）
 */
public class AppListEventHandler extends EventHandler {

    @Override
    public boolean onReceiveMessage(NetClient client, String from, NetMessage msg) {
        if (msg instanceof MsgHDAppList) {
            PackageManager pm = client.getContext().getPackageManager();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> apps = pm.queryIntentActivities(launcher, 0);
            MsgHDAppList reply = new MsgHDAppList();
            reply.packages = new String[apps.size()];
            reply.labels = new String[apps.size()];
            for (int i = 0; i < apps.size(); i++) {
                ResolveInfo info = apps.get(i);
                reply.packages[i] = info.activityInfo.packageName;
                reply.labels[i] = String.valueOf(info.loadLabel(pm));
            }
            client.sendMessage(null, reply);
            return true;
        }
        return false;
    }
}
