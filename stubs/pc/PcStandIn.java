// Stand-in for the PC screencast host (the server the tablet remote-controls): UDP "hello", TCP session, FTP and HTTP of one folder, on loopback.
package pc;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentevio.ik.msg.MsgBrush;
import com.rentevio.ik.msg.MsgBrushState;
import com.rentevio.ik.msg.MsgDrawingBoard;
import com.rentevio.ik.msg.MsgDrawingBoardState;
import com.rentevio.ik.msg.MsgFile;
import com.rentevio.ik.msg.MsgGlass;
import com.rentevio.ik.msg.MsgGlassState;
import com.rentevio.ik.msg.MsgKeyEventEx;
import com.rentevio.ik.msg.MsgLive;
import com.rentevio.ik.msg.MsgLiveClose;
import com.rentevio.ik.msg.MsgLiveData;
import com.rentevio.ik.msg.MsgLiveOpen;
import com.rentevio.ik.msg.MsgMediaPlay;
import com.rentevio.ik.msg.MsgMediaPlayInfo;
import com.rentevio.ik.msg.MsgMediaPlayState;
import com.rentevio.ik.msg.MsgMediaPlayer;
import com.rentevio.ik.msg.MsgMediaRecord;
import com.rentevio.ik.msg.MsgMediaRecordState;
import com.rentevio.ik.msg.MsgOpenURL;
import com.rentevio.ik.msg.MsgPPT;
import com.rentevio.ik.msg.MsgServerInfo;
import com.rentevio.ik.msg.MsgSpot;
import com.rentevio.ik.msg.MsgSpotState;
import com.rentevio.ik.server.HttpServer;
import com.zenlatec.net.msg.NetMessage;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.command.AbstractCommand;
import org.apache.ftpserver.command.CommandFactoryFactory;
import org.apache.ftpserver.command.impl.listing.DirectoryLister;
import org.apache.ftpserver.command.impl.listing.FileFormater;
import org.apache.ftpserver.command.impl.listing.ListArgumentParser;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.FtpFile;
import org.apache.ftpserver.ftplet.FtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.impl.FtpIoSession;
import org.apache.ftpserver.impl.FtpServerContext;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The PC side of the screencast, on 127.0.0.1 only. It answers the search "hello" (UDP) and the
 * session (TCP, 4-byte little-endian length + {"className","msgJson"} + payload) with its
 * MsgServerInfo, answers the control messages with their state messages, keeps the files the
 * tablet sends in its folder and serves that folder over FTP (Apache FtpServer, anonymous) and
 * HTTP. What a real PC would show, play, capture or record is only logged: screen, sound, camera,
 * PowerPoint and recorder are not rebuilt (slides are plain numbered placeholder images, the live
 * screen a few placeholder frames, the recorder keeps only its state and time).
 */
public final class PcStandIn {
    public static final String NAME = "PC stand-in";
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private static final int SLIDES = 3;
    /** The live screen's frame rate and the frames sent on each MsgLive start (one second of them). */
    private static final int LIVE_FPS = 15;

    private final File folder;
    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private final FtpServer ftp;
    private final int ftpPort;
    private final HttpServer http;
    private final int httpPort;
    private final List<NetMessage> received = new CopyOnWriteArrayList<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    private volatile boolean running = true;
    /** The PC's recorder: whether it records, whether paused, the time recorded up to the last pause, when it last ran on. */
    private boolean recording;
    private boolean recordPaused;
    private long recorded;
    private long recordResumed;

    /** Starts on the app's ports (37372 UDP, 37373 TCP), FTP 2121, HTTP 8088, a folder under java.io.tmpdir. */
    public static PcStandIn start() throws IOException {
        return start(37372, 37373, 2121, 8088, new File(System.getProperty("java.io.tmpdir"), "pc-standin"));
    }

    /** Any port may be 0 (a free one); the ports taken are read back from the getters. */
    public static PcStandIn start(int controlPort, int mediaPort, int ftpPort, int httpPort, File folder) throws IOException {
        return new PcStandIn(controlPort, mediaPort, ftpPort, httpPort, folder);
    }

    private PcStandIn(int controlPort, int mediaPort, int ftpPort, int httpPort, File folder) throws IOException {
        this.folder = folder;
        new File(folder, "Snapshot").mkdirs();
        new File(folder, "Record").mkdirs();
        udp = new DatagramSocket(new InetSocketAddress(LOOPBACK, controlPort));
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(LOOPBACK, mediaPort));
        if (httpPort == 0) {
            ServerSocket probe = new ServerSocket(0, 1, LOOPBACK);
            httpPort = probe.getLocalPort();
            probe.close();
        }
        this.httpPort = httpPort;
        http = new HttpServer(httpPort, folder);
        http.start();
        try {
            FtpServerFactory factory = new FtpServerFactory();
            ListenerFactory listenerFactory = new ListenerFactory();
            listenerFactory.setServerAddress(LOOPBACK.getHostAddress());
            listenerFactory.setPort(ftpPort);
            DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
            data.setPassiveAddress(LOOPBACK.getHostAddress());
            data.setPassiveExternalAddress(LOOPBACK.getHostAddress());
            listenerFactory.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
            factory.addListener("default", listenerFactory.createListener());
            ConnectionConfigFactory connection = new ConnectionConfigFactory();
            connection.setAnonymousLoginEnabled(true);
            factory.setConnectionConfig(connection.createConnectionConfig());
            BaseUser user = new BaseUser();
            user.setName("anonymous");
            user.setHomeDirectory(folder.getAbsolutePath());
            user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
            factory.getUserManager().save(user);
            CommandFactoryFactory commands = new CommandFactoryFactory();
            commands.addCommand("LIST", new WindowsList());
            factory.setCommandFactory(commands.createCommandFactory());
            ftp = factory.createServer();
            ftp.start();
            Listener listener = factory.getListener("default");
            this.ftpPort = listener.getPort();
        } catch (Exception e) {
            close();
            throw new IOException("FTP server did not start", e);
        }
        thread("pc-udp", new Runnable() {
            @Override
            public void run() {
                answerHellos();
            }
        });
        thread("pc-tcp", new Runnable() {
            @Override
            public void run() {
                acceptSessions();
            }
        });
        log("listening on 127.0.0.1: hello " + controlPort() + ", session " + mediaPort() + ", ftp " + this.ftpPort
                + ", http " + this.httpPort + ", folder " + folder);
    }

    public int controlPort() {
        return udp.getLocalPort();
    }

    public int mediaPort() {
        return tcp.getLocalPort();
    }

    public int ftpPort() {
        return ftpPort;
    }

    public int httpPort() {
        return httpPort;
    }

    public File folder() {
        return folder;
    }

    /** Every message the tablets sent, in order (heartbeats left out). */
    public List<NetMessage> received() {
        return new ArrayList<>(received);
    }

    /** Waits up to timeoutMs for a received message of that type; null when none came. */
    public <T extends NetMessage> T await(Class<T> type, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            for (NetMessage msg : received) {
                if (type.isInstance(msg)) {
                    return type.cast(msg);
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Sends a command of the PC to every connected tablet. */
    public void send(NetMessage msg) {
        for (Session s : sessions) {
            s.send(msg);
        }
    }

    public void stop() {
        running = false;
        close();
        for (Session s : sessions) {
            s.close();
        }
    }

    private void close() {
        udp.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        http.stop();
        if (ftp != null) {
            ftp.stop();
        }
    }

    MsgServerInfo serverInfo() {
        MsgServerInfo info = new MsgServerInfo();
        info.name = NAME;
        info.platform = "pc";
        // with its login: the file manager's transfers sign in with the user and password of this URL
        info.ftpUrl = "ftp://anonymous:anonymous@" + LOOPBACK.getHostAddress() + ":" + ftpPort + "/";
        info.httpUrl = "http://" + LOOPBACK.getHostAddress() + ":" + httpPort + "/";
        info.screenWidth = 1920;
        info.screenHeight = 1080;
        info.maxClients = 1;
        info.useable = true;
        return info;
    }

    /**
     * A recording request (MsgMediaRecord 0 stop, 1 start, 2 pause, 3 resume, 4 end) run on the PC's
     * recorder, answered with its state as the app reads it: 0 stopped, 1 started, 2 paused,
     * 3 resumed; a request that does not fit the recorder's state is answered with the state it is
     * in (4 recording at position, or 0).
     */
    synchronized MsgMediaRecordState record(MsgMediaRecord request) {
        MsgMediaRecordState state = new MsgMediaRecordState();
        long now = System.currentTimeMillis();
        long position = recorded + (recording && !recordPaused ? now - recordResumed : 0);
        if (request.action == 1 && !recording) {
            recording = true;
            recordPaused = false;
            recorded = 0;
            recordResumed = now;
            state.state = 1;
            log("recording started" + (request.enableClientVoice ? ", with the tablet's voice" : ""));
        } else if (request.action == 2 && recording && !recordPaused) {
            recordPaused = true;
            recorded = position;
            state.state = 2;
            log("recording paused at " + position / 1000.0 + " s");
        } else if (request.action == 3 && recording && recordPaused) {
            recordPaused = false;
            recordResumed = now;
            state.state = 3;
            log("recording resumed at " + position / 1000.0 + " s");
        } else if ((request.action == 0 || request.action == 4) && recording) {
            recording = false;
            recordPaused = false;
            recorded = 0;
            state.state = 0;
            log("recording " + (request.action == 4 ? "ended" : "stopped") + " after " + position / 1000.0 + " s");
        } else {
            state.state = recording ? 4 : 0;
            state.position = position;
            state.paused = recordPaused;
            log("recording request " + request.action + " does not fit: " + (recording ? "recording at " + position / 1000.0 + " s" : "not recording"));
        }
        return state;
    }

    // The frame body as the app's NetMessage.toBytes() writes it.
    byte[] encode(NetMessage msg) {
        JsonObject json = new JsonObject();
        json.addProperty("className", msg.getClass().getName());
        json.addProperty("msgJson", gson.toJson(msg));
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(4 + body.length + msg.dataLength).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(body.length).put(body);
        if (msg.dataLength > 0) {
            buffer.put(msg.data, msg.dataOffset, msg.dataLength);
        }
        return buffer.array();
    }

    NetMessage decode(byte[] frame) {
        ByteBuffer buffer = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
        int length = buffer.getInt();
        JsonObject json = new JsonParser().parse(new String(frame, 4, length, StandardCharsets.UTF_8)).getAsJsonObject();
        try {
            Class<? extends NetMessage> type = Class.forName(json.get("className").getAsString()).asSubclass(NetMessage.class);
            NetMessage msg = gson.fromJson(json.get("msgJson").getAsString(), type);
            if (frame.length > 4 + length) {
                byte[] data = new byte[frame.length - 4 - length];
                System.arraycopy(frame, 4 + length, data, 0, data.length);
                msg.setData(data);
            }
            return msg;
        } catch (ClassNotFoundException e) {
            log("unknown message " + json);
            return null;
        }
    }

    private static byte[] withLength(byte[] body) {
        return ByteBuffer.allocate(4 + body.length).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).put(body).array();
    }

    private void answerHellos() {
        byte[] buffer = new byte[1024];
        while (running) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                udp.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if ("hello".equals(text)) {
                    byte[] reply = withLength(encode(serverInfo()));
                    udp.send(new DatagramPacket(reply, reply.length, packet.getAddress(), packet.getPort()));
                    log("hello from " + packet.getAddress().getHostAddress() + ":" + packet.getPort());
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private void acceptSessions() {
        while (running) {
            try {
                final Session session = new Session(tcp.accept());
                sessions.add(session);
                thread("pc-session", session);
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void log(String text) {
        System.out.println("[pc] " + text);
    }

    private final class Session implements Runnable {
        private final Socket socket;
        private OutputStream out;
        private final Map<Long, OutputStream> incoming = new HashMap<>();
        private final Map<Long, String> incomingNames = new HashMap<>();
        private OutputStream played;
        /** The sessionId of the live screen the tablet watches, 0 while none. */
        private volatile long live;
        /** The slide the slideshow shows, -1 while none runs. */
        private int slide = -1;

        Session(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(NetMessage msg) {
            log("to " + socket.getInetAddress().getHostAddress() + ": " + msg.getClass().getSimpleName() + " " + gson.toJson(msg));
            try {
                out.write(withLength(encode(msg)));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        synchronized void heartbeat() {
            try {
                out.write(new byte[4]);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            sessions.remove(this);
        }

        @Override
        public void run() {
            try {
                out = socket.getOutputStream();
                send(serverInfo());
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (running) {
                    int length = Integer.reverseBytes(in.readInt());
                    if (length == 0) {
                        heartbeat(); // answered, so the tablet sees the session alive
                        continue;
                    }
                    byte[] frame = new byte[length];
                    in.readFully(frame);
                    NetMessage msg = decode(frame);
                    if (msg != null) {
                        received.add(msg);
                        log("from " + socket.getInetAddress().getHostAddress() + ": " + msg.getClass().getSimpleName() + " " + gson.toJson(msg));
                        answer(msg);
                    }
                }
            } catch (IOException e) {
                // the tablet left
            } finally {
                close();
            }
        }

        private void answer(NetMessage msg) throws IOException {
            if (msg instanceof MsgBrush && ((MsgBrush) msg).action <= 2) {
                MsgBrushState state = new MsgBrushState();
                state.state = ((MsgBrush) msg).action == 1 ? 1 : 0;
                send(state);
            } else if (msg instanceof MsgSpot) {
                MsgSpotState state = new MsgSpotState();
                state.state = ((MsgSpot) msg).action == 1 ? 1 : 0;
                send(state);
            } else if (msg instanceof MsgGlass) {
                MsgGlassState state = new MsgGlassState();
                state.state = ((MsgGlass) msg).action == 1 ? 1 : 0;
                send(state);
            } else if (msg instanceof MsgDrawingBoard) {
                MsgDrawingBoardState state = new MsgDrawingBoardState();
                state.state = ((MsgDrawingBoard) msg).action == 1 ? 1 : 0;
                send(state);
            } else if (msg instanceof MsgMediaRecord) {
                send(record((MsgMediaRecord) msg));
            } else if (msg instanceof MsgMediaPlay) {
                MsgMediaPlay play = (MsgMediaPlay) msg;
                if (play.action == 4) {
                    MsgMediaPlayInfo info = new MsgMediaPlayInfo();
                    info.position = play.position;
                    send(info);
                } else {
                    MsgMediaPlayState state = new MsgMediaPlayState();
                    state.state = play.action;
                    send(state);
                }
            } else if (msg instanceof MsgOpenURL) {
                openUrl((MsgOpenURL) msg);
            } else if (msg instanceof MsgPPT) {
                MsgPPT ppt = (MsgPPT) msg;
                MsgPPT reply = new MsgPPT();
                reply.action = ppt.action == 1 ? 4 : 3;
                reply.slideIndex = ppt.slideIndex;
                slide = ppt.action == 1 ? ppt.slideIndex : -1;
                send(reply);
            } else if (msg instanceof MsgKeyEventEx && slide >= 0 && (((MsgKeyEventEx) msg).keyCode == 33 || ((MsgKeyEventEx) msg).keyCode == 34)) {
                // Page Up / Page Down turn the slideshow's page, and the PC reports the slide it shows.
                slide = Math.max(0, Math.min(SLIDES - 1, slide + (((MsgKeyEventEx) msg).keyCode == 34 ? 1 : -1)));
                MsgPPT shown = new MsgPPT();
                shown.action = 4;
                shown.slideIndex = slide;
                send(shown);
            } else if (msg instanceof MsgLive) {
                if (((MsgLive) msg).action == 1) {
                    // The PC's screen is not captured: the stream opens with its size (the codec config
                    // in its payload) and a few placeholder frames follow.
                    MsgLiveOpen open = new MsgLiveOpen();
                    open.width = 1920;
                    open.height = 1080;
                    open.frameRate = LIVE_FPS;
                    open.bitrate = 2 * 1024 * 1024;
                    open.pixelFormat = 1;
                    open.setData(new byte[] {0, 0, 0, 1, 0x67, 0x42, 0, 0x28, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80});
                    send(open);
                    final long id = ((MsgLive) msg).sessionId;
                    live = id;
                    thread("pc-live", new Runnable() {
                        @Override
                        public void run() {
                            streamScreen(id);
                        }
                    });
                } else {
                    live = 0;
                    send(new MsgLiveClose());
                }
            } else if (msg instanceof MsgFile) {
                receiveFile((MsgFile) msg);
            } else if (msg instanceof MsgMediaPlayer) {
                playTabletFile((MsgMediaPlayer) msg);
            }
        }

        /**
         * One second of the live screen while the tablet watches it, a key frame first. The frames are
         * placeholders, as the teacher console's desktop live sends (nothing is encoded): an H.264
         * start code, the NAL type and the frame number.
         */
        private void streamScreen(long id) {
            for (int n = 0; n < LIVE_FPS && live == id && !socket.isClosed(); n++) {
                send(new MsgLiveData(new byte[] {0, 0, 0, 1, (byte) (n == 0 ? 0x65 : 0x41), (byte) (n >> 8), (byte) n}, n == 0));
                try {
                    Thread.sleep(1000 / LIVE_FPS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private void openUrl(MsgOpenURL open) throws IOException {
            String url = open.url != null ? open.url.toLowerCase() : "";
            if (open.type == 2 && (url.endsWith(".ppt") || url.endsWith(".pptx"))) {
                MsgPPT ppt = new MsgPPT();
                ppt.action = 2;
                ppt.urls = slides();
                send(ppt);
                MsgPPT shown = new MsgPPT();
                shown.action = 4;
                slide = 0;
                send(shown);
            } else if (open.type != 1) {
                MsgMediaPlayState state = new MsgMediaPlayState();
                state.state = 1;
                send(state);
            }
        }

        // PowerPoint is not rebuilt: each slide is a numbered placeholder image in .ppt/.
        private String[] slides() throws IOException {
            File dir = new File(folder, ".ppt");
            dir.mkdirs();
            String[] urls = new String[SLIDES];
            for (int i = 0; i < SLIDES; i++) {
                File slide = new File(dir, (i + 1) + ".png");
                if (!slide.exists()) {
                    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
                    java.awt.Graphics2D g = image.createGraphics();
                    g.setColor(new java.awt.Color(0x1E88E5));
                    g.fillRect(0, 0, 160, 90);
                    g.setColor(java.awt.Color.WHITE);
                    g.drawString("Slide " + (i + 1), 56, 50);
                    g.dispose();
                    javax.imageio.ImageIO.write(image, "png", slide);
                }
                urls[i] = "http://" + LOOPBACK.getHostAddress() + ":" + httpPort + "/.ppt/" + slide.getName();
            }
            return urls;
        }

        private void receiveFile(MsgFile msg) throws IOException {
            switch (msg.action) {
                case 1: {
                    File target = new File(folder, new File(msg.fileName).getName());
                    incoming.put(msg.fileId, new FileOutputStream(target));
                    incomingNames.put(msg.fileId, target.getName());
                    break;
                }
                case 2: {
                    OutputStream o = incoming.get(msg.fileId);
                    if (o != null && msg.data != null) {
                        o.write(msg.data, msg.dataOffset, msg.dataLength);
                    }
                    break;
                }
                case 3: {
                    OutputStream o = incoming.remove(msg.fileId);
                    if (o != null) {
                        o.close();
                    }
                    break;
                }
                case 0:
                    log("received file " + incomingNames.get(msg.fileId));
                    break;
                case 4: {
                    // A file shared by path: the PC asks for its content.
                    MsgFile ask = new MsgFile(msg.fileId, -1);
                    ask.filePath = msg.filePath;
                    send(ask);
                    break;
                }
                default:
                    break;
            }
        }

        private void playTabletFile(MsgMediaPlayer msg) throws IOException {
            if (msg.action == 0) {
                played = new FileOutputStream(new File(folder, new File(msg.fileName).getName()));
            } else if (msg.action == 2 && played != null && msg.data != null) {
                played.write(msg.data, msg.dataOffset, msg.dataLength);
            } else if (msg.action == 3 && played != null) {
                played.close();
                played = null;
                return;
            } else if (msg.action != 4) {
                return;
            }
            MsgMediaPlayer ask = new MsgMediaPlayer();
            ask.action = 1;
            ask.bytes = 64 * 1024;
            send(ask);
        }
    }

    /** Runs until killed, printing what the tablets send. */
    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /** The PC's FTP lists a folder as a Windows FTP server does, the listing the app parses: date, {@code <DIR>} or size, name. */
    private static final class WindowsList extends AbstractCommand {
        @Override
        public void execute(FtpIoSession session, FtpServerContext context, FtpRequest request) throws IOException {
            session.resetState();
            session.write(new DefaultFtpReply(FtpReply.REPLY_150_FILE_STATUS_OKAY, "Opening data connection."));
            try {
                String list = new DirectoryLister().listFiles(ListArgumentParser.parse(request.getArgument()), session.getFileSystemView(), new FileFormater() {
                    @Override
                    public String format(FtpFile file) {
                        return new java.text.SimpleDateFormat("MM-dd-yyyy hh:mma", java.util.Locale.US).format(new java.util.Date(file.getLastModified()))
                                + " " + (file.isDirectory() ? "<DIR>" : String.valueOf(file.getSize())) + " " + file.getName() + "\r\n";
                    }
                });
                session.getDataConnection().openConnection().transferToClient(session.getFtpletSession(), list);
                session.write(new DefaultFtpReply(FtpReply.REPLY_226_CLOSING_DATA_CONNECTION, "Transfer complete."));
            } catch (Exception e) {
                session.write(new DefaultFtpReply(FtpReply.REPLY_425_CANT_OPEN_DATA_CONNECTION, "Can't open data connection."));
            } finally {
                session.getDataConnection().closeDataConnection();
            }
        }
    }
}
