// Stand-in for the teacher's classroom console (the classroom server the student app joins): discovery, session, commands, files, desktop live, classroom web API.
package classroom;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import server.PlatformServer;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain teacher console on this machine. It announces its class on the multicast group
 * 225.25.5.1:39127 (the app's discovery), accepts the student's TCP session on port 39128 from this machine,
 * shares one folder over FTP (user teacher, password teacher: the session's ftpUrl, where chat files are
 * uploaded) and HTTP (the session's httpUrl, also the announced webUrl of the classroom web API) on loopback, streams its "desktop" for desktop live,
 * answers the registration with a session, keeps the connection alive, sends the teacher's commands
 * it is told to send, and logs every message the student sends ({@link #received()}).
 * <p>
 * Frames are those of com.zenlatec.net: a 4-byte little-endian length, then the message
 * [4-byte little-endian JSON length][{"className":…,"msgJson":…}][payload]; an empty frame is a
 * heartbeat.
 */
public final class TeacherConsole {

    public static final int PORT = 39128;
    public static final String GROUP = "225.25.5.1";
    public static final int DISCOVERY_PORT = 39127;
    /** the HTTP server: the shared folder (httpUrl) and the classroom web API (the announced webUrl) */
    public static final int WEB_PORT = 19129;
    /** "any class" in the announcement */
    public static final String ANY_CLASS = "FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF";
    /** where the student's screenshot and its whiteboard track are saved (relative to the working directory) */
    public static final File SCREENSHOT = new File("target", "teacher-screenshot.jpg"), TRACK = new File("target", "whiteboard.json");

    private static final String MSG = "com.rentevio.smartclass.msg.";
    private static TeacherConsole instance;

    public String classId = "class-1";
    public String className = "七年级（1）班";
    public String teacherName = "王老师";
    public String teacherId = "teacher-1";
    public String ftpUrl;
    public String httpUrl;
    /** the folder shared over FTP and HTTP */
    public final File folder;

    private final Gson gson = new Gson();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final List<Object[]> receivedMessages = Collections.synchronizedList(new ArrayList<Object[]>());
    private volatile boolean running;
    private ServerSocket server;
    private volatile Socket student;
    private volatile String studentId;
    private Thread acceptThread, announceThread, heartbeatThread;
    private HttpServer files;
    private FtpServer ftp;
    private volatile ServerSocket live;
    private volatile long liveStarted;

    /** Starts the console on loopback (or returns the running one). */
    public static synchronized TeacherConsole start() throws IOException {
        if (instance == null) {
            TeacherConsole console = new TeacherConsole();
            console.open();
            instance = console;
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    /** The running console, or null. */
    public static synchronized TeacherConsole get() {
        return instance;
    }

    private TeacherConsole() throws IOException {
        folder = Files.createTempDirectory("teacher-console").toFile();
    }

    private void open() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        // all local addresses: a student that found the console by its announcement connects to the
        // interface address the announcement came from; connections from other machines are closed
        server.bind(new InetSocketAddress(PORT));
        // the teacher's shared files, over HTTP (the session's httpUrl), and the classroom web API
        files = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), WEB_PORT), 0);
        files.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                log.add("GET " + exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        webApi();
        files.start();
        httpUrl = "http://127.0.0.1:" + files.getAddress().getPort() + "/";
        ftpUrl = "ftp://teacher:teacher@127.0.0.1:" + startFtp() + "/";
        running = true;
        acceptThread = accept(server);
        announceThread = new Thread(new Runnable() {
            @Override
            public void run() {
                announceLoop();
            }
        }, "teacher-console-announce");
        announceThread.setDaemon(true);
        announceThread.start();
        heartbeatThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    sleep(2000);
                    writeFrame(new byte[0]);
                }
            }
        }, "teacher-console-heartbeat");
        heartbeatThread.setDaemon(true);
        heartbeatThread.start();
        System.out.println("[teacher console] listening on port " + PORT + " (this machine only)");
        final String lesson = System.getProperty("teacher.lesson", "");
        if (!lesson.isEmpty()) {
            teaching = true;
            daemon("teacher-console-lesson", new Runnable() {
                @Override
                public void run() {
                    try {
                        lesson(lesson.split(","));
                    } finally {
                        teaching = false;
                    }
                }
            });
        }
    }

    private volatile boolean teaching;

    /** Whether the -Dteacher.lesson is still going on. */
    public boolean isTeaching() {
        return teaching;
    }

    /**
     * The teacher's lesson, as -Dteacher.lesson=quiz,vote,lock,unlock,chat,whiteboard,screenshot,live,photo,web,pause
     * names it: once a student has been in the class for 6 s, each step in order; a quiz, vote or screenshot
     * waits up to a minute for the student's answer, every other step lasts 8 s (pause: the teacher only waits;
     * file: sends a text file and an app to install; restart: the console is down for 8 s, then waits up to a
     * minute for the student to join again).
     */
    private void lesson(String[] steps) {
        // the lesson: -Dteacher.lesson=quiz,vote,lock,unlock,chat,whiteboard,screenshot,live,photo,web,file,restart,pause
        long joined = 0;
        while (running && (joined == 0 || System.currentTimeMillis() - joined < 6000)) {
            joined = isStudentConnected() && studentId != null ? (joined == 0 ? System.currentTimeMillis() : joined) : 0;
            sleep(100);
        }
        for (String step : steps) {
            if (!running) {
                return;
            }
            int before = received().size();
            String reply = null;
            switch (step.trim()) {
                case "quiz": sendQuiz(1, 0, 4, 1, null); reply = "MsgHDQAAnswer"; break;
                case "vote": sendVote(new String[]{"s1", "张三"}, new String[]{"s2", "李四"}); reply = "MsgVote"; break;
                case "lock": lock(true); break;
                case "unlock": lock(false); break;
                case "chat": chat("同学们好"); break;
                case "whiteboard": whiteboard(null); break;
                case "pause": break;
                case "screenshot": screenshot(80); reply = "MsgHDScreenshot"; break;
                case "live":
                    try {
                        startLive();
                    } catch (IOException e) {
                        System.out.println("[teacher console] no live: " + e);
                    }
                    break;
                case "photo": photoWall(0, shareFile("photo.png", picture())); break;
                case "web": web(shareFile("page.html", "<html><body>课堂练习</body></html>".getBytes(StandardCharsets.UTF_8))); break;
                case "file":
                    sendFile(shareFile("课堂笔记.txt", "三角形的内角和是180°".getBytes(StandardCharsets.UTF_8)), false);
                    sendFile(shareFile("dict.apk", new byte[]{'P', 'K', 3, 4}), true);
                    break;
                case "restart": restart(8000); reply = "MsgHDRegisterInfo"; break;
                default: System.out.println("[teacher console] no such step: " + step); continue;
            }
            long end = System.currentTimeMillis() + (reply != null ? 60000 : 8000);
            while (running && System.currentTimeMillis() < end && !replied(reply, before)) {
                sleep(100);
            }
        }
    }

    /** A plain picture for the photo wall: a blue 640x400 PNG with a lighter band. */
    private static byte[] picture() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(640, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x1E88E5));
        g.fillRect(0, 0, 640, 400);
        g.setColor(new java.awt.Color(0x90CAF9));
        g.fillRect(0, 160, 640, 80);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Whether the student sent a message of class simpleName after the first 'after' messages. */
    private boolean replied(String simpleName, int after) {
        List<String> lines = received();
        for (int i = after; simpleName != null && i < lines.size(); i++) {
            if (lines.get(i).startsWith(simpleName + " ")) {
                return true;
            }
        }
        return false;
    }

    /** The school's accounts and timetable (the platform stand-in's seed data): the classroom web API's users. */
    public static final File SCHOOL = new File("stubs/server/seed.json");
    /** passwords changed through the web API, by user id */
    private final Map<String, String> passwords = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** the avatar each student last sent (MsgHDStudentInfo), by user id */
    private final Map<String, String> avatars = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    /**
     * The classroom web API that WebApi calls on the announced webUrl (this HTTP server): GET /Home/GetUserInfo
     * (log in; the user's info), POST /Home/UpdateApiPassWord, GET /Home/GetLessonTable, GET /File/GetClassFiles
     * (the shared folder's files of a type). Users and lessons are the school's ({@link #SCHOOL}); the class is
     * this console's.
     */
    private void webApi() {
        files.createContext("/Home/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> q = new LinkedHashMap<>();
                PlatformServer.parseQuery(exchange.getRequestURI().getRawQuery(), q);
                if ("POST".equals(exchange.getRequestMethod())) {
                    PlatformServer.parseQuery(new String(PlatformServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), q);
                }
                String path = exchange.getRequestURI().getPath();
                log.add(exchange.getRequestMethod() + " " + path);
                JsonObject school = new JsonParser().parse(new String(Files.readAllBytes(SCHOOL.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject reply = new JsonObject();
                if (path.equals("/Home/GetUserInfo")) {
                    JsonObject student = student(school, "username", q.get("loginName"));
                    JsonObject data = new JsonObject();
                    boolean ok = student != null && password(student).equals(q.get("password"));
                    data.addProperty("Success", ok);
                    if (ok) {
                        String id = student.get("id").getAsString();
                        JsonObject org = new JsonObject();
                        org.addProperty("OrganizationID", classId);
                        org.addProperty("OrganizationName", className);
                        com.google.gson.JsonArray orgs = new com.google.gson.JsonArray();
                        orgs.add(org);
                        JsonObject role = new JsonObject();
                        role.addProperty("GroupRoleID", 1);
                        role.addProperty("OAID", school.getAsJsonObject("school").get("id").getAsString());
                        role.addProperty("SchoolName", school.getAsJsonObject("school").get("name").getAsString());
                        role.add("OrganizationList", orgs);
                        com.google.gson.JsonArray roles = new com.google.gson.JsonArray();
                        roles.add(role);
                        JsonObject user = new JsonObject();
                        user.addProperty("UserID", id);
                        user.addProperty("RealName", student.get("realname").getAsString());
                        user.addProperty("PictureFileID", avatars.containsKey(id) ? avatars.get(id) : "");
                        user.add("DataList", roles);
                        data.add("UserInfo", user);
                    } else {
                        data.addProperty("ErrorMsg", "用户名或密码错误");
                    }
                    reply.addProperty("success", "10000");
                    reply.add("Data", data);
                } else if (path.equals("/Home/UpdateApiPassWord")) {
                    JsonObject student = student(school, "id", q.get("UserID"));
                    // the app URL-encodes the old password once more in its form
                    boolean ok = student != null && password(student).equals(decode(q.get("oldPassWord"))) && q.get("newPassWord") != null;
                    if (ok) {
                        passwords.put(student.get("id").getAsString(), q.get("newPassWord"));
                    } else {
                        reply.addProperty("errormsg", "原密码错误");
                    }
                    reply.addProperty("success", ok ? "10000" : "10001");
                } else if (path.equals("/Home/GetLessonTable")) {
                    // period n runs 45 minutes from 8:00 + (n-1) x 55 minutes
                    String[] days = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
                    String[] names = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
                    Map<Integer, JsonObject> periods = new java.util.TreeMap<>();
                    JsonObject student = student(school, "id", q.get("UserID"));
                    for (com.google.gson.JsonElement e : school.getAsJsonArray("timetable")) {
                        JsonObject lesson = e.getAsJsonObject();
                        if (student == null || !lesson.get("class_id").equals(student.get("class_id"))) {
                            continue; // the user's class's lessons
                        }
                        int n = Integer.parseInt(lesson.get("period").getAsString());
                        if (!periods.containsKey(n)) {
                            JsonObject row = new JsonObject();
                            int start = 8 * 60 + (n - 1) * 55;
                            row.addProperty("StartTime", String.format("%02d:%02d", start / 60, start % 60));
                            row.addProperty("EndTime", String.format("%02d:%02d", (start + 45) / 60, (start + 45) % 60));
                            periods.put(n, row);
                        }
                        int day = java.util.Arrays.asList(days).indexOf(lesson.get("day").getAsString());
                        if (day >= 0) {
                            periods.get(n).addProperty(names[day], lesson.get("subjectname").getAsString());
                        }
                    }
                    com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
                    for (JsonObject row : periods.values()) {
                        rows.add(row);
                    }
                    reply.addProperty("success", "10000");
                    reply.add("Data", rows);
                } else {
                    reply.addProperty("success", "10001");
                    reply.addProperty("errormsg", "no such call");
                }
                respond(exchange, reply);
            }
        });
        files.createContext("/File/GetClassFiles", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> q = new LinkedHashMap<>();
                PlatformServer.parseQuery(exchange.getRequestURI().getRawQuery(), q);
                log.add("GET /File/GetClassFiles");
                // FileType (the app's resource categories): 2 videos, 3 pictures (notes), anything else every file
                List<String> ext = "2".equals(q.get("FileType")) ? java.util.Arrays.asList("mp4", "avi", "mkv", "mov", "3gp")
                        : "3".equals(q.get("FileType")) ? java.util.Arrays.asList("jpg", "png", "bmp", "gif") : null;
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                File[] shared = folder.listFiles();
                if (shared != null) {
                    java.util.Arrays.sort(shared);
                    for (File f : shared) {
                        String name = f.getName(), type = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                        if (f.isFile() && (ext == null || ext.contains(type))) {
                            JsonObject item = new JsonObject();
                            item.addProperty("FileName", name);
                            item.addProperty("FileExt", type);
                            item.addProperty("FileUrl", httpUrl + name);
                            item.addProperty("ThumbnailUploadFileUrl", httpUrl + name);
                            item.addProperty("DateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(f.lastModified())));
                            item.addProperty("Duration", "");
                            list.add(item);
                        }
                    }
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("success", "10000");
                reply.add("Data", list);
                respond(exchange, reply);
            }
        });
    }

    private JsonObject student(JsonObject school, String key, String value) {
        for (com.google.gson.JsonElement e : school.getAsJsonArray("students")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String password(JsonObject student) {
        String changed = passwords.get(student.get("id").getAsString());
        return changed != null ? changed : student.get("password").getAsString();
    }

    private static String decode(String s) {
        try {
            return s == null ? "" : java.net.URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void respond(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        System.out.println("[teacher console] web " + exchange.getRequestURI().getPath() + " -> " + (body.length > 200 ? new String(body, StandardCharsets.UTF_8).substring(0, 200) + "…" : new String(body, StandardCharsets.UTF_8)));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** FTP of the shared folder on a free loopback port (Apache FtpServer); returns the port. */
    private int startFtp() throws IOException {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        data.setPassiveExternalAddress("127.0.0.1");
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("teacher");
        user.setPassword("teacher");
        user.setHomeDirectory(folder.getAbsolutePath());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        try {
            factory.getUserManager().save(user);
            ftp = factory.createServer();
            ftp.start();
        } catch (FtpException e) {
            throw new IOException("FTP server did not start", e);
        }
        return factory.getListener("default").getPort();
    }

    /**
     * The console goes down for downMillis (its session port closed, the student's connection dropped, no
     * announcement) and then comes up again on the same port.
     */
    public void restart(long downMillis) {
        down = true;
        closeQuietly(server);
        closeQuietly(student);
        System.out.println("[teacher console] down for " + downMillis / 1000 + " s");
        sleep(downMillis);
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(PORT));
            acceptThread = accept(server);
            System.out.println("[teacher console] up again on port " + PORT);
        } catch (IOException e) {
            System.out.println("[teacher console] not up again: " + e);
        }
        down = false;
    }

    private volatile boolean down;

    private void close() {
        running = false;
        files.stop(0);
        ftp.stop();
        closeQuietly(live);
        closeQuietly(student);
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Thread t : new Thread[]{acceptThread, announceThread, heartbeatThread}) {
            try {
                t.join(3000);
            } catch (InterruptedException ignored) {
            }
        }
        System.out.println("[teacher console] stopped");
    }

    // ---- the teacher's commands ----

    /** Starts a quiz: type is the QAType index (0 single choice, 1 multiple, 2 yes/no, 3 blanks, 4 long answer, 5 photo). */
    public void sendQuiz(long id, int type, int optionCount, int questionCount, String contentUrl) {
        Map<String, Object> m = map("id", id, "type", type, "optionCount", optionCount, "questionCount", questionCount);
        m.put("contentUrl", contentUrl);
        send("MsgHDQAStart", m);
    }

    public void stopQuiz(long id) {
        send("MsgHDQAStop", map("id", id));
    }

    /** Starts a vote; each candidate is {uniqueId, name}. */
    public void sendVote(String[]... candidates) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] c : candidates) {
            list.add(map("uniqueId", c[0], "name", c[1]));
        }
        Map<String, Object> m = map("action", 0);
        m.put("candidates", list);
        send("MsgVote", m);
    }

    public void stopVote() {
        send("MsgVote", map("action", 1));
    }

    public void lock(boolean lock) {
        send("MsgHDLock", map("lock", lock));
    }

    /** Opens the teacher's desktop live on host:port (open=false closes it). */
    public void desktopLive(boolean open, String host, int port) {
        Map<String, Object> m = map("open", open, "port", port);
        m.put("host", host);
        send("MsgHDDesktopLive", m);
    }

    /** Shows these pictures on the photo wall, starting at index. */
    public void photoWall(int index, String... urls) {
        Map<String, Object> m = map("target", 1, "index", index);
        m.put("urls", urls);
        send("MsgHDOpen", m);
    }

    /** Opens the whiteboard over the picture at url (null: a blank board). */
    public void whiteboard(String url) {
        Map<String, Object> m = map("target", 2);
        m.put("url", url);
        send("MsgHDOpen", m);
    }

    /** Collects the student's screen: the reply's JPEG is saved to {@link #SCREENSHOT}, its whiteboard track (if any) to {@link #TRACK}. */
    public void screenshot(int quality) {
        send("MsgHDScreenshot", map("quality", quality));
    }

    /** Shares content under name in the console's folder; returns its HTTP URL. */
    public String shareFile(String name, byte[] content) {
        try {
            Files.write(new File(folder, name).toPath(), content);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return httpUrl + name;
    }

    /** A file in the console's folder (as the student uploaded it), or null. */
    public byte[] sharedFile(String path) {
        File file = new File(folder, path);
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Opens a web page on the student's tablet. */
    public void web(String url) {
        Map<String, Object> m = map("target", 0);
        m.put("url", url);
        send("MsgHDOpen", m);
    }

    /**
     * Starts the teacher's desktop live: streams on a free loopback port and tells the student to
     * watch it. Each viewer gets MsgLiveOpen (1280x720, 25 fps; the codec config in its payload), then
     * one MsgLiveData frame every 40 ms of the live, a key frame every 25th. The frames are placeholders (the
     * console encodes no desktop): an H.264 start code, the NAL type and the frame number.
     */
    public void startLive() throws IOException {
        if (live == null) {
            live = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            liveStarted = System.currentTimeMillis();
            daemon("teacher-console-live", new Runnable() {
                @Override
                public void run() {
                    ServerSocket server = live;
                    while (running && server != null && !server.isClosed()) {
                        try {
                            final Socket viewer = server.accept();
                            daemon("teacher-console-live-viewer", new Runnable() {
                                @Override
                                public void run() {
                                    stream(viewer);
                                }
                            });
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            });
        }
        desktopLive(true, "127.0.0.1", live.getLocalPort());
    }

    /** Ends the desktop live. */
    public void stopLive() {
        closeQuietly(live);
        live = null;
        desktopLive(false, null, 0);
    }

    private void stream(Socket viewer) {
        try {
            OutputStream out = viewer.getOutputStream();
            Map<String, Object> open = map("width", 1280, "height", 720, "bitrate", 2000000, "frameRate", 25, "pixelFormat", 0);
            byte[] config = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1f, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80};
            byte[] first = frame(message("com.rentevio.ik.msg.MsgLiveOpen", open, config));
            out.write(first);
            System.out.println("[teacher console] live: sent MsgLiveOpen to " + viewer.getRemoteSocketAddress() + " (" + first.length + " bytes)");
            long frames = 0, bytes = first.length;
            // a viewer joins the running desktop: its first frames are those of the moment, not a key frame
            for (long n = (System.currentTimeMillis() - liveStarted) / 40; running && live != null && !viewer.isClosed(); n++) {
                boolean key = n % 25 == 0;
                byte[] picture = {0, 0, 0, 1, (byte) (key ? 0x65 : 0x41), (byte) (n >> 8), (byte) n};
                byte[] data = frame(message("com.rentevio.ik.msg.MsgLiveData", map("keyFrame", key), picture));
                out.write(data);
                out.flush();
                bytes += data.length;
                if (++frames % 25 == 1) {
                    System.out.println("[teacher console] live: sent " + frames + " MsgLiveData frames to " + viewer.getRemoteSocketAddress() + ", " + bytes + " bytes in all");
                }
                sleep(40);
            }
        } catch (IOException e) {
            // the viewer left
        } finally {
            closeQuietly(viewer);
        }
    }

    /** Sends a file for the student to download (and open). */
    public void sendFile(String url, boolean open) {
        Map<String, Object> m = map("open", open);
        m.put("url", url);
        send("MsgHDFile", m);
    }

    /** Puts the teacher and the connected student in one chat room. */
    public void chatRoom(String roomId, String roomName) {
        List<Map<String, Object>> members = new ArrayList<>();
        members.add(map("id", teacherId, "name", teacherName));
        if (studentId != null) {
            members.add(map("id", studentId, "name", "student"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("roomId", roomId);
        m.put("roomName", roomName);
        m.put("members", members);
        send("MsgChatRoom", m);
    }

    /** A group chat message from the teacher in room "room-1" (the room is opened first if needed). */
    public void chat(String text) {
        chatRoom("room-1", className);
        Map<String, Object> m = map("timestamp", System.currentTimeMillis(), "id", "t" + System.nanoTime());
        m.put("fromRoom", "room-1");
        m.put("fromMember", teacherId);
        m.put("text", text);
        send("MsgChatMessage", m);
    }

    public void credit(int score) {
        send("MsgCredit", map("score", score));
    }

    /** Sends any message: simple class name in com.rentevio.smartclass.msg (or a full class name) and its fields. */
    public void send(String className, Map<String, Object> fields) {
        String full = className.contains(".") ? className : MSG + className;
        if (writeFrame(message(full, fields, new byte[0]))) {
            System.out.println("[teacher console] sent " + className + " " + gson.toJson(fields));
        }
    }

    /** A message: [4-byte little-endian JSON length][{"className","msgJson"}][payload]. */
    private byte[] message(String className, Map<String, Object> fields, byte[] payload) {
        if (payload.length > 0) {
            fields.put("dataLength", payload.length);
        }
        JsonObject o = new JsonObject();
        o.addProperty("className", className);
        o.addProperty("msgJson", gson.toJson(fields));
        byte[] json = o.toString().getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(4 + json.length + payload.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(json.length).put(json).put(payload).array();
    }

    /** A frame: a 4-byte little-endian length, then the message. */
    private static byte[] frame(byte[] message) {
        return ByteBuffer.allocate(4 + message.length).order(ByteOrder.LITTLE_ENDIAN).putInt(message.length).put(message).array();
    }

    // ---- what the student sent ----

    /** Every message the student sent, as "ClassName {json}" (payload size appended when there is one), and "GET /path" for each file fetched. */
    public List<String> received() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Forgets what the student sent so far. */
    public void clearLog() {
        log.clear();
        receivedMessages.clear();
    }

    /** Waits up to timeoutMillis for a message whose class simple name is simpleName; returns its JSON or null. */
    public String await(String simpleName, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            synchronized (receivedMessages) {
                for (Object[] m : receivedMessages) {
                    if (((String) m[0]).endsWith("." + simpleName)) {
                        return (String) m[1];
                    }
                }
            }
            sleep(20);
        }
        return null;
    }

    /** True while a student is connected. */
    public boolean isStudentConnected() {
        Socket s = student;
        return s != null && !s.isClosed();
    }

    // ---- network ----

    private Thread accept(final ServerSocket server) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop(server);
            }
        }, "teacher-console-accept");
        t.setDaemon(true);
        t.start();
        return t;
    }

    private void acceptLoop(ServerSocket server) {
        while (running && !server.isClosed()) {
            try {
                Socket s = server.accept();
                if (NetworkInterface.getByInetAddress(s.getInetAddress()) == null) {
                    closeQuietly(s);
                    continue;
                }
                s.setTcpNoDelay(true);
                closeQuietly(student);
                student = s;
                System.out.println("[teacher console] student connected from " + s.getRemoteSocketAddress());
                readLoop(s);
            } catch (IOException e) {
                if (running && !server.isClosed()) {
                    System.out.println("[teacher console] " + e);
                }
            }
        }
    }

    private void readLoop(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (running) {
                int length = Integer.reverseBytes(in.readInt());
                if (length <= 0) {
                    continue; // heartbeat
                }
                byte[] frame = new byte[length];
                in.readFully(frame);
                onMessage(frame);
            }
        } catch (IOException e) {
            System.out.println("[teacher console] student left: " + e.getMessage());
        } finally {
            closeQuietly(s);
            if (student == s) {
                student = null;
            }
        }
    }

    private void onMessage(byte[] frame) {
        ByteBuffer b = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
        int jsonLength = b.getInt();
        String json = new String(frame, 4, jsonLength, StandardCharsets.UTF_8);
        int payload = frame.length - 4 - jsonLength;
        JsonObject o = new JsonParser().parse(json).getAsJsonObject();
        String className = o.has("className") ? o.get("className").getAsString() : "cmd:" + o.get("cmd").getAsString();
        String body = o.has("msgJson") ? o.get("msgJson").getAsString() : String.valueOf(o.get("msg"));
        String name = className.substring(className.lastIndexOf('.') + 1), size = payload > 0 ? " +" + payload + " bytes" : "";
        if (className.endsWith(".MsgHDScreenshot")) {
            JsonObject shot = new JsonParser().parse(body).getAsJsonObject();
            if (payload > 0) {
                save(SCREENSHOT, java.util.Arrays.copyOfRange(frame, 4 + jsonLength, frame.length));
            }
            if (shot.has("track") && !shot.get("track").isJsonNull()) {
                save(TRACK, shot.get("track").getAsString().getBytes(StandardCharsets.UTF_8));
            }
        }
        log.add(name + " " + body + size);
        receivedMessages.add(new Object[]{className, body});
        System.out.println("[teacher console] received " + name + " " + (body.length() > 200 ? body.substring(0, 200) + "…" : body) + size);
        if (className.endsWith(".MsgHDStudentInfo") && studentId != null) {
            JsonObject info = new JsonParser().parse(body).getAsJsonObject();
            if (info.has("avatar") && !info.get("avatar").isJsonNull()) {
                avatars.put(studentId, info.get("avatar").getAsString());
            }
        }
        if (className.endsWith(".MsgHDRegisterInfo")) {
            JsonObject register = new JsonParser().parse(body).getAsJsonObject();
            studentId = register.has("uniqueId") ? register.get("uniqueId").getAsString() : null;
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("classId", classId);
            session.put("className", this.className);
            session.put("teacherName", teacherName);
            session.put("ftpUrl", ftpUrl);
            session.put("httpUrl", httpUrl);
            send("MsgHDSessionInfo", session);
        }
    }

    private static void save(File file, byte[] content) {
        try {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(file.toPath(), content);
            System.out.println("[teacher console] saved " + file);
        } catch (IOException e) {
            System.out.println("[teacher console] not saved " + file + ": " + e);
        }
    }

    private boolean writeFrame(byte[] message) {
        Socket s = student;
        if (s == null) {
            return false;
        }
        try {
            synchronized (this) {
                OutputStream out = s.getOutputStream();
                out.write(frame(message));
                out.flush();
            }
            return true;
        } catch (IOException e) {
            closeQuietly(s);
            return false;
        }
    }

    /** Announces the class once a second on each IPv4 interface, looping back to this machine. */
    private void announceLoop() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("classId", ANY_CLASS);
        info.put("className", className);
        info.put("teacherName", teacherName);
        info.put("webUrl", httpUrl); // the classroom web API (WebApi) on the HTTP server
        JsonObject o = new JsonObject();
        o.addProperty("className", MSG + "MsgHDServerInfo");
        o.addProperty("msgJson", gson.toJson(info));
        byte[] json = o.toString().getBytes(StandardCharsets.UTF_8);
        byte[] packet = ByteBuffer.allocate(4 + json.length).order(ByteOrder.LITTLE_ENDIAN).putInt(json.length).put(json).array();
        try (MulticastSocket socket = new MulticastSocket()) {
            socket.setTimeToLive(0); // 0 = the announcement never leaves this machine
            socket.setLoopbackMode(false); // false = loop back to this machine
            InetAddress group = InetAddress.getByName(GROUP);
            while (running) {
                for (NetworkInterface ni : down ? Collections.<NetworkInterface>emptyList() : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (!ni.isUp() || !(ni.supportsMulticast() || ni.isLoopback())) {
                        continue;
                    }
                    for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                        if (address instanceof Inet4Address) {
                            try {
                                socket.setInterface(address);
                                socket.send(new DatagramPacket(packet, packet.length, group, DISCOVERY_PORT));
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
                sleep(1000);
            }
        } catch (IOException e) {
            System.out.println("[teacher console] no multicast here: " + e.getMessage());
        }
    }

    private static void daemon(String name, Runnable run) {
        Thread t = new Thread(run, name);
        t.setDaemon(true);
        t.start();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    private static void closeQuietly(java.io.Closeable s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
