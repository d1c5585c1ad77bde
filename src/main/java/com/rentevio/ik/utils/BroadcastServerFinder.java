/*
 * Discovers servers on the local network over UDP. scanHosts opens one datagram socket and starts
 * a receiver thread on it. It then sends "hello" to AppContext.controlPort, either once to the
 * broadcast address of the interface that owns localHost or, when none is found, to each host in
 * the list. The calling thread then waits up to eight seconds, or until the finder is stopped, and
 * closes the socket, which makes the receiver's blocking receive fail and ends its loop. Replies
 * that decode as a usable MsgServerInfo go to the listener with the sender's address and the port
 * argument.
 */
package com.rentevio.ik.utils;

import android.util.Log;

import com.rentevio.common.utils.IoUtils;
import com.rentevio.screencast.AppContext;
import com.rentevio.ik.msg.MsgServerInfo;
import com.zenlatec.net.msg.NetMessage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.List;

/**
 * 通过UDP广播的方式查找局域网上的服务端
 */
public class BroadcastServerFinder extends ServerFinder {

    public BroadcastServerFinder(int port) {
        super(port);
    }

    @Override
    protected void scanHosts(List<String> hosts, String localHost, int port, OnServerFoundListener listener) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            // Both buffers are set to 64 KiB (0x10000 bytes), enough to queue several replies of
            // up to 16388 bytes each until the receiver thread reads them.
            socket.setSendBufferSize(0x10000);
            socket.setReceiveBufferSize(0x10000);

            // 启动服务响应接收线程
            new ServerResponseReceiver(socket, port, listener).start();

            // 发送查询广播消息
            byte[] bufferSend = "hello".getBytes();
            // Null means no IPv4 interface address equals localHost, and the query is then sent to
            // each host separately.
            String broadcastAddress = getBroadcastAddress(localHost);
            if (broadcastAddress != null) {
                Log.d("广播地址", broadcastAddress);
                // The query goes to AppContext.controlPort, not to the port argument; port is only
                // the value put into each reported ServerInfo.
                DatagramPacket packetSend = new DatagramPacket(bufferSend, bufferSend.length, InetAddress.getByName(broadcastAddress), AppContext.controlPort);
                socket.send(packetSend);
            } else {
                // 广播地址为null，逐个向主机发送
                for (String host : hosts) {
                    // One datagram per host; for a /24 list without the local address that is at
                    // most 253 sends.
                    DatagramPacket packetSend = new DatagramPacket(bufferSend, bufferSend.length, InetAddress.getByName(host), AppContext.controlPort);
                    socket.send(packetSend);
                }
            }
            // 等待最多8s
            long endTime = System.currentTimeMillis() + 8000L;
            // Checking every 50 ms means clearing the running flag through stopAndWait ends the
            // wait within about 50 ms instead of after the full 8 s.
            while (endTime - System.currentTimeMillis() > 0 && isRunning()) {
                Thread.sleep(50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the socket also stops ServerResponseReceiver, because its pending receive
            // then throws an IOException.
            IoUtils.closeQuietly(socket);
        }
    }

    /**
     * Returns, as text, the broadcast address of the IPv4, non-loopback interface address equal to
     * localHost; addresses containing ':' are treated as IPv6 and skipped. Returns null when no
     * address matches or the enumeration throws.
     */
    private String getBroadcastAddress(String localHost) {
        try {
            for (Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces(); enumeration.hasMoreElements(); ) {
                NetworkInterface netIf = enumeration.nextElement();
                for (InterfaceAddress interfaceAddress : netIf.getInterfaceAddresses()) {
                    InetAddress inetAddress = interfaceAddress.getAddress();
                    if (inetAddress != null && !inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(":")) {
                        if (localHost != null && localHost.equals(inetAddress.getHostAddress())) {
                            InetAddress broadcast = interfaceAddress.getBroadcast();
                            return broadcast.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads replies on the shared socket until it is closed. Each datagram is a 4-byte length in
     * native byte order followed by the encoded message, and the buffer holds up to 16384 message
     * bytes plus that header.
     */
    private static class ServerResponseReceiver extends Thread {

        private DatagramSocket socket;
        private OnServerFoundListener listener;
        private int port;

        ServerResponseReceiver(DatagramSocket socket, int port, OnServerFoundListener listener) {
            this.socket = socket;
            this.listener = listener;
            this.port = port;
        }

        @Override
        public void run() {
            byte[] bytes = new byte[16384 + 4];
            DatagramPacket packetReceive = new DatagramPacket(bytes, bytes.length);

            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.nativeOrder());

            while (true) {
                // The full buffer is set again on each pass because receive shrinks the packet
                // length to the size of the last datagram.
                packetReceive.setData(bytes, 0, bytes.length);
                try {
                    socket.receive(packetReceive);
                } catch (IOException e) {
                    // An IOException, such as the one from closing the socket in scanHosts, ends
                    // the thread.
                    break;
                }
                // Datagrams of 4 bytes or fewer carry no message body and are ignored.
                if (packetReceive.getLength() > 4) {
                    ((Buffer) buffer).clear();
                    buffer.put(packetReceive.getData(), 0, 4);
                    ((Buffer) buffer).rewind();

                    // On a little-endian device the header bytes 40 00 00 00 give 64. The value is
                    // only range-checked; the message is decoded from every byte after the header,
                    // whatever the length says.
                    int length = buffer.getInt();
                    if (length > 0 && length <= 16384) {
                        // 构建应答消息
                        NetMessage message;
                        try {
                            message = NetMessage.fromBytes(packetReceive.getData(), 4, packetReceive.getLength() - 4);
                        } catch (RuntimeException e) {
                            Log.e(getClass().getSimpleName(), "消息解析异常");
                            continue;
                        }
                        // Replies that decode to any other message type are skipped.
                        if (!(message instanceof MsgServerInfo)) {
                            continue;
                        }
                        MsgServerInfo msgServerInfo = (MsgServerInfo) message;
                        if (listener != null && msgServerInfo.useable) {
                            // 调用回调函数，报告找到可连接的服务器
                            ServerInfo serverInfo = new ServerInfo(packetReceive.getAddress().getHostAddress(), port);
                            serverInfo.setName(msgServerInfo.name);
                            serverInfo.setPlatform(msgServerInfo.platform);
                            listener.onServerFound(serverInfo);
                        }
                    } else {
                        Log.e(getClass().getSimpleName(), "消息长度异常，" + length);
                    }
                }
            }
        }
    }
}
