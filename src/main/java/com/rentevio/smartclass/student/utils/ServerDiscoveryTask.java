/*
 * Listens for classroom server announcements over UDP multicast on a background thread. run first
 * loops once a second until the remote client reports a local address and a socket on port 39127
 * joins the group on that interface. It then receives packets, parses each as a NetMessage and
 * reacts only to MsgHDServerInfo. A matching class id triggers the listener with the sender's IP,
 * and any announcement with both a web URL and a class name is merged into the shared
 * WebApi.servers list. stop sets the flag, closes the socket under the same lock that run uses to
 * create it, and joins the thread, which breaks the blocking receive.
 */
package com.rentevio.smartclass.student.utils;

import android.text.TextUtils;
import android.util.Log;

import com.rentevio.smartclass.msg.MsgHDServerInfo;
import com.rentevio.smartclass.student.StudentApplication;
import com.rentevio.smartclass.student.StudentClient;
import com.zenlatec.net.msg.NetMessage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ServerDiscoveryTask implements Runnable {
    /**
     * Shared by the thread calling stop and the worker thread. It is also set when the group
     * address cannot be resolved, which turns start into a no-op.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);
    private Thread thread;
    private MulticastSocket socket;
    private InetAddress groupAddress;
    private ServerDiscoveryTask.ServerFoundListener listener;

    public void setListener(ServerDiscoveryTask.ServerFoundListener listener) {
        this.listener = listener;
    }

    private void notifyServerFound(String serverIp, String className) {
        Log.i(this.getClass().getSimpleName(), String.format("发现服务：%s(%s)", new Object[]{className, serverIp}));
        if(this.listener != null) {
            this.listener.onServerFound(serverIp);
        }

    }

    public ServerDiscoveryTask() {
        try {
            this.groupAddress = InetAddress.getByName("225.25.5.1");
        } catch (UnknownHostException e) {
            this.stopped.set(true);
        }

    }

    public void start() {
        if(this.stopped.get()) {
            return;
        }

        // Only one thread is created per instance, and once stop has set the flag, start returns
        // without creating another.
        if(this.thread == null) {
            this.thread = new Thread(this);
            this.thread.start();
        }

    }

    public void stop() {
        this.stopped.set(true);
        if(this.thread != null) {
            // Holding the monitor here and during socket setup in run means the socket is either
            // not created yet, in which case run sees stopped and breaks, or fully created and
            // closed here; closing it makes a blocked receive throw so the loop can end.
            synchronized (this) {
                if(this.socket != null) {
                    try {
                        this.socket.leaveGroup(this.groupAddress);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    this.socket.close();
                    this.socket = null;
                }
            }

            try {
                this.thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.thread = null;
        }

    }

    public void run() {
        // Retry joining the multicast group until it succeeds or the task is stopped
        boolean inited = false;
        // Waits for the application's remote client to report a local address, because the socket
        // is bound to that interface.
        while(!this.stopped.get() && !inited) {
            StudentClient remoteClient = StudentApplication.getRemoteClient();
            String localAddr = remoteClient != null?remoteClient.getLocalAddress():null;
            if(!TextUtils.isEmpty(localAddr)) {
                synchronized (this) {
                    if(this.stopped.get()) {
                        break;
                    }

                    try {
                        this.socket = new MulticastSocket(39127);
                        this.socket.setInterface(InetAddress.getByName(localAddr));
                        // A TTL of 1 keeps traffic on the local subnet, and under
                        // MulticastSocket's rules, setLoopbackMode(true) disables loopback of this
                        // socket's own sends.
                        this.socket.setTimeToLive(1);
                        this.socket.setLoopbackMode(true);
                        this.socket.joinGroup(this.groupAddress);
                        inited = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        if(this.socket != null) {
                            try {
                                this.socket.leaveGroup(this.groupAddress);
                            } catch (IOException leaveException) {
                                leaveException.printStackTrace();
                            }

                            this.socket.close();
                            this.socket = null;
                        }
                    }
                }
            }

            // Waits one second before retrying when the address was missing or socket setup
            // failed.
            if(!inited) {
                Log.e(this.getClass().getSimpleName(), "Init client multicast socket fail!");

                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        WebApi webApi = WebApi.getInstance();
        byte[] buff = new byte[4096];
        DatagramPacket packet = new DatagramPacket(buff, buff.length);

        while(!this.stopped.get()) {
            Log.i(this.getClass().getSimpleName(), "Wait info from server...");
            // Resets the packet length to the full 4096-byte buffer, because each receive shrinks
            // it to the size of the last datagram.
            packet.setData(buff, 0, buff.length);

            try {
                // If setup ended because of stop, socket can be null here. The resulting exception
                // is swallowed, and the stopped flag then ends the loop.
                this.socket.receive(packet);
            } catch (Exception ignored) {
                if(!this.stopped.get()) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                continue;
            }

            if(!this.stopped.get() && packet.getLength() > 0) {
                NetMessage msg = NetMessage.fromBytes(packet.getData(), 0, packet.getLength());
                if(msg != null && msg instanceof MsgHDServerInfo) {
                    MsgHDServerInfo info = (MsgHDServerInfo)msg;
                    String classId = info.classId;
                    Log.i(this.getClass().getSimpleName(), info.toString());
                    if(classId != null) {
                        // The sender's IP is reported when the announced class id equals the one
                        // WebApi holds, or when it is the all-F id, which this code accepts for
                        // every class.
                        if(classId.equals(webApi.getClassId())) {
                            this.notifyServerFound(packet.getAddress().getHostAddress(), info.className + " - " + info.teacherName);
                        } else if(classId.equals("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF")) {
                            this.notifyServerFound(packet.getAddress().getHostAddress(), info.className + " - " + info.teacherName);
                        }
                    }

                    // Servers are keyed by web URL: a known URL is renamed, which also refreshes
                    // its timestamp, and a new one is appended. If no server has been saved yet,
                    // the first list entry is saved.
                    if(info.webUrl != null && info.className != null) {
                        List<ServerInfo> servers = WebApi.servers;
                        boolean isExist = false;
                        Iterator<ServerInfo> exist = servers.iterator();

                        while(exist.hasNext()) {
                            ServerInfo server = exist.next();
                            if(server.getWebUrl().equals(info.webUrl)) {
                                server.rename(info.className);
                                isExist = true;
                                break;
                            }
                        }

                        if(!isExist) {
                            servers.add(new ServerInfo(info.className, info.webUrl));
                        }

                        if(servers.size() > 0 && WebApi.getServerInfo() == null) {
                            WebApi.saveServer(servers.get(0));
                        }
                    }
                }
            }
        }

        Log.i(this.getClass().getSimpleName(), "Exit...");
    }

    public interface ServerFoundListener {
        void onServerFound(String serverIp);
    }
}
