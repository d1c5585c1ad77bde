// Stand-in for the JPush push service (the cloud that keeps each pad's push connection): a line channel on 127.0.0.1.
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pads' JPush SDK stand-in connects here and sends its registration id as one line; {@link #send}
 * then writes a custom message, one a line, to every connection of that id. A message for an id that
 * is not connected waits until a pad of that id connects, as JPush keeps offline messages. Listens on 127.0.0.1, port -Djpush.port (default 19130, the SDK
 * stand-in's default).
 */
final class PushChannel {
    private final ServerSocket server;
    private final Map<String, List<Socket>> pads = new ConcurrentHashMap<>();
    private final Map<String, List<String>> waiting = new ConcurrentHashMap<>();

    PushChannel() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.getInteger("jpush.port", 19130)));
        Thread accept = new Thread(this::accept, "push-channel");
        accept.setDaemon(true);
        accept.start();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket pad = server.accept();
                Thread t = new Thread(() -> keep(pad), "push-pad");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Registers the pad under the id it sends, until it hangs up. */
    private void keep(Socket pad) {
        String id = null;
        try (Socket s = pad) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            id = in.readLine();
            if (id == null) {
                return;
            }
            synchronized (this) {
                pads.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>()).add(s);
                List<String> held = waiting.remove(id);
                for (String message : held == null ? new CopyOnWriteArrayList<String>() : held) {
                    send(id, message);
                }
            }
            while (in.readLine() != null) {
                // the pad sends nothing more; reading notices its hang-up
            }
        } catch (IOException e) {
            // the pad went away
        } finally {
            if (id != null && pads.containsKey(id)) {
                pads.get(id).remove(pad);
            }
        }
    }

    /** Pushes one custom message to the pads of this registration id. */
    synchronized void send(String registrationId, String message) {
        List<Socket> to = pads.get(registrationId);
        if (to == null || to.isEmpty()) {
            waiting.computeIfAbsent(registrationId, k -> new CopyOnWriteArrayList<>()).add(message);
            return;
        }
        for (Socket s : to) {
            try {
                OutputStream out = s.getOutputStream();
                out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                to.remove(s);
            }
        }
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (List<Socket> each : pads.values()) {
            for (Socket s : each) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
    }
}
