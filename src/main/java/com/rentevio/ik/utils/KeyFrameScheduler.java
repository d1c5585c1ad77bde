package com.rentevio.ik.utils;

import com.rentevio.ik.msg.MsgLiveClose;
import com.rentevio.ik.msg.MsgLiveData;
import com.rentevio.ik.msg.MsgLiveOpen;
import com.zenlatec.net.NetClient;
import com.zenlatec.net.NetworkService;
import com.zenlatec.net.msg.NetMessage;

/**
 * Sees every message that goes to the PC while the session is attached and keeps the state of the
 * screen stream (open, time of the last key frame). It consumes no incoming message.
 */
public final class KeyFrameScheduler implements NetworkService.OnReceiveMessageListener {
    private volatile boolean started;
    private volatile boolean streaming;
    private volatile long lastKeyFrameTime;

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        streaming = false;
        lastKeyFrameTime = 0L;
    }

    /**
     * Called with every message before it is sent.
     */
    public void handleMessage(NetMessage msg) {
        if (!started) {
            return;
        }
        if (msg instanceof MsgLiveOpen) {
            streaming = true;
            lastKeyFrameTime = 0L;
        } else if (msg instanceof MsgLiveClose) {
            streaming = false;
        } else if (msg instanceof MsgLiveData && ((MsgLiveData) msg).keyFrame) {
            lastKeyFrameTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onReceiveMessage(NetClient client, String remoteId, NetMessage msg) {
        return false;
    }
}
