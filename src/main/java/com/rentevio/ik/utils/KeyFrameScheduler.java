package com.rentevio.ik.utils;

import com.zenlatec.net.NetClient;
import com.zenlatec.net.NetworkService;
import com.zenlatec.net.msg.NetMessage;

/**
 * The remote binder's message dispatcher, run while a PC is attached: it is shown every message
 * sent to the PC and is the first listener of every message received. It takes none of them, so
 * each one goes on to the binder's own handling.
 */
public final class KeyFrameScheduler implements NetworkService.OnReceiveMessageListener {
    private volatile boolean started;

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /**
     * Called with every message before it is sent.
     */
    public void handleMessage(NetMessage msg) {
    }

    @Override
    public boolean onReceiveMessage(NetClient client, String remoteId, NetMessage msg) {
        return false;
    }
}
