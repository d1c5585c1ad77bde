/*
 * Static helpers that start and stop a remote-control session through the remote controller from
 * AppContext.
 */
package com.rentevio.screencast;

import android.media.projection.MediaProjection;

/**
 * App端远程控制能力的帮助类
 */
public class RemoteControlHelper {

    /**
     * 连接远端设备
     * @param address 远端地址
     * @param projection 交给远程控制服务的MediaProjection
     */
    public static void startRemoteControl(final String address, final MediaProjection projection){
        // With the controller available, attach the projection and connect right away; otherwise a
        // ready listener does the same once the service reports the controller.
        RemoteController remote = AppContext.getRemoteService();
        if(remote != null){
            remote.attachProjection(projection);
            remote.connect(address, 1);
        }
        else{
            AppContext.setOnRemoteControlListener(new AppContext.RemoteControlListener(){
                @Override
                public void onRemoteReady(RemoteController remote) {
                    remote.attachProjection(projection);
                    remote.connect(address, 1);
                }
            });
        }
        // The bind request is made in both cases.
        AppContext.bindRemoteService();
    }

    /**
     * 断开远程控制连接
     */
    public static void stopRemoteControl(){
        // Clearing the ready listener first keeps a still-pending start from connecting after stop
        // has been called.
        AppContext.setOnRemoteControlListener(null);
        RemoteController remote = AppContext.getRemoteService();
        if(remote != null){
            remote.disconnect();
        }
    }

}
