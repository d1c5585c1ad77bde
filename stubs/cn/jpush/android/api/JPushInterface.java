// Stand-in for the JPush SDK's JPushInterface (cn.jiguang jpush, not on Maven Central): a local registration id and a loopback push channel.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Plain stand-in. init gives the install a registration id, kept in the app's preferences so it stays
 * the same across starts, and keeps the push connection: a TCP channel to the push service stand-in at
 * -Djpush.host (default 127.0.0.1) and -Djpush.port (default 19130), reconnected while it is down. The
 * channel takes the registration id as one line, then sends the custom messages pushed to that id, one
 * a line; each is handed to the app's receiver of {@link #ACTION_MESSAGE_RECEIVED} with
 * {@link #EXTRA_MESSAGE}, as the SDK does.
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** The push service stand-in's port unless -Djpush.port says otherwise. */
    public static final int PORT = 19130;

    private static final String PREFS = "jpush_standin";
    private static final String KEY_ID = "registration_id";

    private static boolean debugMode;
    private static Channel channel;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Opens the push connection for this install's id (a previous one is closed). */
    public static synchronized void init(Context context) {
        if (channel != null) {
            channel.close();
        }
        channel = new Channel(context.getApplicationContext(), getRegistrationID(context));
    }

    public static synchronized void resumePush(Context context) {
        if (channel == null) {
            init(context);
        }
    }

    public static synchronized boolean getConnectionState(Context context) {
        return channel != null && channel.connected;
    }

    /** The alias is delivered to a push receiver by the real SDK; none is set here. */
    public static void getAlias(Context context, int sequence) {
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    /** One push connection, on its own thread. */
    private static final class Channel implements Runnable {
        private final Context context;
        private final String id;
        private volatile boolean closed;
        private volatile boolean connected;
        private volatile Socket socket;

        Channel(Context context, String id) {
            this.context = context;
            this.id = id;
            Thread t = new Thread(this, "jpush-channel");
            t.setDaemon(true);
            t.start();
        }

        @Override
        public void run() {
            while (!closed) {
                try (Socket s = new Socket()) {
                    socket = s;
                    s.connect(new InetSocketAddress(System.getProperty("jpush.host", "127.0.0.1"), Integer.getInteger("jpush.port", PORT)), 2000);
                    s.getOutputStream().write((id + "\n").getBytes(StandardCharsets.UTF_8));
                    s.getOutputStream().flush();
                    connected = true;
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    for (String line; (line = in.readLine()) != null; ) {
                        deliver(line);
                    }
                } catch (IOException e) {
                    // the service is not up or went away: try again
                }
                connected = false;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        /** Hands one custom message to the app's receiver on the main thread. */
        private void deliver(String message) {
            final Intent intent = new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
                    .putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, "{}");
            new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(intent));
        }

        void close() {
            closed = true;
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
