/*
 * Searches the local IPv4 subnet for servers on a background thread. run takes the local address
 * from AppContext's client, looks up that interface's prefix length, builds the other host
 * addresses of the subnet (narrowed to at most a /24) and passes them to scanHosts. scanHosts
 * probes them over TCP here, and subclasses may replace it. Each probe connects to host:port,
 * reads a 4-byte native-order length and a MsgServerInfo body, and reports usable servers to the
 * listener. start sets running and stopAndWait clears it; scanning checks it between batches.
 * probeServer runs a single probe directly, without the thread.
 */
package com.rentevio.ik.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.rentevio.common.utils.NetUtils;
import com.rentevio.screencast.AppContext;
import com.rentevio.ik.msg.MsgServerInfo;
import com.zenlatec.net.Client;
import com.zenlatec.net.msg.NetMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 搜索局域网上的服务器
 */
public class ServerFinder extends Thread {

    /**
     * Set by start, cleared by the first stopAndWait, and polled by scanHosts and by
     * BroadcastServerFinder.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    private OnServerFoundListener listener;
    private int port;

    public ServerFinder(int port) {
        this.port = port;
    }

    public void setOnFindServerListener(OnServerFoundListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // The flag is set before the thread starts, so run and scanHosts see it as running from
        // their first check.
        running.set(true);
        super.start();
    }

    public void stopAndWait(boolean waitForDeath) {
        // getAndSet makes only the first call clear the flag and optionally join; later calls, or
        // a call before start, return at once.
        if (running.getAndSet(false)) {
            if (waitForDeath) {
                try {
                    join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    boolean isRunning() {
        return running.get();
    }

    /**
     * 返回本地网络的前缀长度
     */
    private int getPrefixLength(String localHost) {
        // 0 means no matching interface was found, and run then skips the scan.
        int hostMask = 0;
        try {
            for (Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces(); enumeration.hasMoreElements(); ) {
                NetworkInterface netIf = enumeration.nextElement();
                for (InterfaceAddress interfaceAddress : netIf.getInterfaceAddresses()) {
                    InetAddress inetAddress = interfaceAddress.getAddress();
                    // Same IPv4, non-loopback match on localHost as in
                    // BroadcastServerFinder.getBroadcastAddress.
                    if (inetAddress != null && !inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(":")) {
                        if (localHost != null && localHost.equals(inetAddress.getHostAddress())) {
                            return interfaceAddress.getNetworkPrefixLength();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostMask;
    }

    /**
     * 构建主机列表
     */
    private ArrayList<String> buildHostList(String localHost, int prefixLength) {
        ArrayList<String> hosts = new ArrayList<>();
        int ipvalue = NetUtils.ipToInt(localHost);
        // Keeps the low prefixLength bits of the address value; the loop varies the bits above
        // them.
        int hostMask = (~(0xFFFFFFFF << prefixLength)) & ipvalue;
        // For a prefix of 24 this gives 256 index values.
        int total = (int) Math.pow(2, 32 - prefixLength);
        int i = 0;
        for (; i < total; ) {
            for (; i < total; i++) {
                int x = i & 0xFF;
                // Index values whose low byte is 0 or 255 are skipped; for a prefix of 24, only
                // 1..254 remain.
                if (x == 0 || x == 0xFF) {
                    continue;
                }
                int h = ((i << prefixLength) | hostMask);
                // The local address itself is left out, so a /24 yields at most 253 hosts.
                if (h != ipvalue) {
                    hosts.add(NetUtils.intToIp(h));
                }
            }
        }
        return hosts;
    }

    @Override
    public void run() {
        Client client = AppContext.getClient();
        if (client != null) {
            // 找到本地的ip地址：
            String localHost = client.getLocalAddress();
            if (!TextUtils.isEmpty(localHost)) {
                int prefixLength = getPrefixLength(localHost);
                if (prefixLength > 0) {
                    Log.d(getClass().getSimpleName(), "扫描局域网, network prefix length : " + prefixLength);
                    // 构建主机列表
                    List<String> hosts = buildHostList(localHost, Math.max(24, prefixLength));

                    // Skips the scan if the finder was stopped while the list was being built, or
                    // if the list is empty.
                    if (running.get() && hosts.size() > 0) {
                        scanHosts(hosts, localHost, port, listener);
                    }
                }
            }
        }
    }

    /**
     * 扫描ip地址
     */
    protected void scanHosts(List<String> hosts, String localHost, int port, OnServerFoundListener listener) {
        // Probes hosts in batches of 256 on a cached thread pool. invokeAll blocks until every
        // probe in the batch has returned, so up to 256 connections run at once, and the running
        // flag is checked only before each batch. With 253 hosts there is one batch, sent when
        // index reaches size.
        long startTime = SystemClock.uptimeMillis();
        ExecutorService executor = null;
        try {
            executor = Executors.newCachedThreadPool();
            List<Callable<Object>> list = new ArrayList<>(256);
            int size = hosts.size();
            for (int index = 0; index < size; ) {
                list.add(new ServerProbe(hosts.get(index), port, listener));
                index++;
                // A batch closes when index is a multiple of 256 or the last host has been added.
                if (index == size || (index & 0xFF) == 0) {
                    if (!running.get()) {
                        break;
                    }
                    // A copy is submitted because list is cleared right afterwards.
                    executor.invokeAll(new ArrayList<>(list));
                    list.clear();
                    System.gc();
                }
            }
            hosts.clear();
            list.clear();
            long useTime = (SystemClock.uptimeMillis() - startTime) / 1000L;
            Log.d(getClass().getSimpleName(), String.format("扫描完成,耗时%d秒!", (int) useTime));
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "扫描服务出错!");
            e.printStackTrace();
        } finally {
            if (executor != null) {
                // invokeAll has already waited for the submitted tasks, so shutdown only lets the
                // pool's threads end.
                executor.shutdown();
            }
        }
    }

    /**
     * Description of a found server that can be passed through a Parcel. compareTo puts the most
     * recently seen first, and equals matches on host and port.
     */
    public static final class ServerInfo implements Parcelable, Comparable {

        public long lastSeen;
        public int port;
        public String name, platform, host;

        /**
         * Defaults the name to "unknown" and the platform to "pc".
         */
        public ServerInfo(String host, int port) {
            this("unknown", "pc", host, port);
        }

        public ServerInfo(String name, String platform, String host, int port) {
            this.name = name;
            this.platform = platform;
            this.host = host;
            this.port = port;
        }

        /**
         * Fields are read in the same order writeToParcel writes them; changing one order requires
         * changing the other.
         */
        public ServerInfo(Parcel source) {
            name = source.readString();
            platform = source.readString();
            host = source.readString();
            port = source.readInt();
            lastSeen = source.readLong();
        }

        /**
         * Sorts in descending order: lastSeen 200 against 100 returns -1, so the newer entry comes
         * first.
         */
        public int compareTimestamp(ServerInfo another) {
            if (lastSeen > another.lastSeen) {
                return -1;
            } else {
                if (lastSeen < another.lastSeen) {
                    return 1;
                }
                return 0;
            }
        }

        @Override
        public int compareTo(Object another) {
            // Throws ClassCastException when given anything other than a ServerInfo.
            return compareTimestamp((ServerInfo) another);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(platform);
            dest.writeString(host);
            dest.writeInt(port);
            dest.writeLong(lastSeen);
        }

        public static final Parcelable.Creator<ServerInfo> CREATOR = new Parcelable.Creator<ServerInfo>() {
            @Override
            public ServerInfo createFromParcel(Parcel source) {
                return new ServerInfo(source);
            }

            @Override
            public ServerInfo[] newArray(int size) {
                return new ServerInfo[size];
            }
        };

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            // Falls back to "unknown" when name has been set to null.
            return name != null ? name : "unknown";
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ServerInfo) {
                ServerInfo another = (ServerInfo) obj;
                // Entries with the same host and port are equal; any other case falls back to
                // identity.
                if (host.equals(another.host) && port == another.port) {
                    return true;
                }
            }
            return super.equals(obj);
        }
    }

    public interface OnServerFoundListener {
        void onServerFound(ServerInfo info);
    }

    /**
     * One TCP probe of host:port, wrapped as a Callable so scanHosts can run it on the executor.
     */
    private static final class ServerProbe implements Callable {

        private ServerInfo serverInfo;
        private OnServerFoundListener listener;

        @Override
        public Object call() throws Exception {
            return probe();
        }

        public ServerProbe(String host, int port, OnServerFoundListener listener) {
            serverInfo = new ServerInfo(host, port);
            this.listener = listener;
        }

        /**
         * Reads until the buffer is full, the stream ends or timeout ms have passed, and returns
         * the byte count. The time is checked only between reads, so one read can still block for
         * up to the socket's 3 s read timeout.
         */
        private int readFully(InputStream is, byte[] buffer, long timeout) throws IOException {
            int sum = 0;
            long s = SystemClock.uptimeMillis();
            while (SystemClock.uptimeMillis() - s < timeout && sum < buffer.length) {
                int n = is.read(buffer, sum, buffer.length - sum);
                if (n == -1) {
                    break;
                }
                sum += n;
            }
            return sum;
        }

        /**
         * 测试服务ip
         */
        public ServerInfo probe() throws IOException {
            Socket socket = null;
            try {
                socket = new Socket();
                // Allows 3 s to connect and 3 s for each read.
                socket.connect(new InetSocketAddress(serverInfo.host, serverInfo.port), 3000);
                socket.setSoTimeout(3000);

                ByteBuffer buffer = ByteBuffer.allocate(4);
                buffer.order(ByteOrder.nativeOrder());

                // 读取4个字节消息长度
                if (readFully(socket.getInputStream(), buffer.array(), 3000L) == buffer.capacity()) {
                    // 有效消息长度
                    int length = buffer.getInt();
                    // Only bodies of 1 to 1023 bytes are read. getInt reads from position 0
                    // because readFully filled the backing array without moving the buffer's
                    // position.
                    if (length > 0 && length < 1024) {
                        // 读取消息
                        byte[] array = new byte[length];
                        if (readFully(socket.getInputStream(), array, 3000L) == length) {
                            // 构建消息对象
                            MsgServerInfo msgServerInfo = (MsgServerInfo) NetMessage.fromBytes(array, 0, length);
                            Log.d("ServerInfo", msgServerInfo.toString());

                            serverInfo.setName(msgServerInfo.name);
                            serverInfo.setPlatform(msgServerInfo.platform);

                            if (listener != null && msgServerInfo.useable) {
                                listener.onServerFound(serverInfo);
                            }

                            // The ServerInfo is returned only when the server reports itself
                            // usable.
                            return msgServerInfo.useable ? serverInfo : null;
                        }
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (socket != null) {
                    socket.close();
                }
                // The listener is dropped after the probe, so each ServerProbe reports at most
                // once.
                listener = null;
            }
            return null;
        }
    }

    /**
     * 测试服务器可用性
     */
    public static ServerInfo probeServer(String host, int port) {
        // Probes one host synchronously with no listener. It returns the ServerInfo only when the
        // server reports itself usable, and null otherwise, including when the connection fails.
        try {
            return new ServerProbe(host, port, null).probe();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
