// Stand-in for the school platform (every App.* service, tmpsource/ files and the pen /script address) on 127.0.0.1, from seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * A plain HTTP server answering the services the app posts ({@code POST /?service=App.X.Y&token=…}) in
 * the {ret, msg, data} envelope, over the tables of one school read from seed.json. What the app sends
 * (answers, corrections, scores, comments, notes, uploads, password, avatar, textbook, messages, recycle
 * bin) is kept in memory while the server runs. Uploaded files are served back under /tmpsource/.
 * The pen recognition addresses (https://…example/script) reach it through a proxy: the JVM's
 * https.proxyHost/https.proxyPort point at {@link #penProxyPort()}, which answers CONNECT to those hosts
 * only and speaks TLS with the certificate of stubs/server/pen.p12 (the JVM trusts it through
 * javax.net.ssl.trustStore).
 * Events for a student are pushed to the registration id the pad bound (App.Student.BlindJpush) over
 * the JPush stand-in's channel ({@link PushChannel}); the teacher's side is {@link #teacherMessage},
 * {@link #notice} and {@link #assign}, and -Dplatform.teacher=message,notice,task runs those steps, one a
 * second, once a student's pad has bound its id.
 */
public final class PlatformServer {

    /** One request: its form fields (query, urlencoded body and multipart text parts) and files. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, List<byte[]>> files = new HashMap<>();
        final Map<String, List<String>> fileNames = new HashMap<>();
        JsonObject me;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int dflt) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    /** A reply other than ret 200. */
    static final class Fail extends RuntimeException {
        final int ret;

        Fail(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    final JsonObject db;
    private final File store;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Set<String> entitled = new HashSet<>();
    private final Map<String, Handler> services = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private int seq = 100000;
    /** The hosts of the pen recognition addresses the app names. */
    private static final List<String> PEN_HOSTS = Arrays.asList("handwriting.example", "recognize.example", "recognition.example");
    private final ServerSocket penProxy;
    private final SSLContext tls;
    private final PushChannel push;
    private final Timer timer = new Timer("platform-timer", true);
    private final Set<String> taught = new HashSet<>();

    private PlatformServer(int port, JsonObject seed) throws IOException {
        db = seed;
        store = Files.createTempDirectory("platform-tmpsource").toFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        Services.register(this);
        push = new PushChannel();
        http.start();
        tls = penTls();
        penProxy = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptPen, "pen-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) with the seed data of stubs/server/seed.json. */
    public static PlatformServer start(int port) throws IOException {
        return new PlatformServer(port, loadSeed());
    }

    /** "http://127.0.0.1:PORT/": the app's domain and base URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The port of the proxy for the pen recognition addresses (the JVM's https.proxyPort). */
    public int penProxyPort() {
        return penProxy.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        push.stop();
        timer.cancel();
        try {
            penProxy.close();
        } catch (IOException ignored) {
            // already closed
        }
        File[] kept = store.listFiles();
        for (File f : kept == null ? new File[0] : kept) {
            f.delete();
        }
        store.delete();
    }

    /** Test-only: lets the student (username) use the paid study features. Not reachable over HTTP. */
    public synchronized void setEntitled(String username, boolean on) {
        if (on) {
            entitled.add(username);
        } else {
            entitled.remove(username);
        }
    }

    synchronized boolean isEntitled(JsonObject student) {
        return entitled.contains(str(student, "username"));
    }

    /** The teacher's side: a message from the teacher (teachers.id) to the student, pushed as 301. */
    public synchronized void teacherMessage(String teacherId, String username, String body) {
        JsonObject st = first("students", "username", username);
        table("messages").add(obj("id", nextId(), "sender_id", teacherId, "receiver_id", str(st, "id"), "body", body, "create_time", Services.now()));
        push(st, "301");
    }

    /** The teacher's side: a notice for the student, pushed as 302. */
    public synchronized void notice(String teacherId, String username, String title, String body) {
        JsonObject st = first("students", "username", username);
        JsonObject t = byId("teachers", teacherId);
        table("notices").add(obj("id", nextId(), "student_id", str(st, "id"), "title", title, "body", body, "from_name", str(t, "realname"),
                "is_read", "0", "create_time", Services.now(), "task_id", "", "subjectname", str(t, "subjectname"), "sender_id", teacherId));
        push(st, "302");
    }

    /** The teacher's side: gives the student a task (tasks.id) to do, pushed as 401. */
    public synchronized void assign(String taskId, String username) {
        JsonObject st = first("students", "username", username);
        table("mytasks").add(obj("id", nextId(), "task_id", taskId, "taskmng_id", str(byId("tasks", taskId), "taskmng_id"),
                "student_id", str(st, "id"), "state", "1", "score", "", "consumingtime", ""));
        push(st, "401");
    }

    /** Runs the -Dplatform.teacher steps for the student once, a second apart, after the pad bound its push id. */
    synchronized void bound(JsonObject student) {
        String[] steps = System.getProperty("platform.teacher", "").split(",");
        if (!taught.add(str(student, "username")) || steps[0].isEmpty()) {
            return;
        }
        String teacher = str(table("teachers").get(0).getAsJsonObject(), "id");
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i].trim();
            later(1000L * (i + 1), () -> {
                if ("message".equals(step)) {
                    teacherMessage(teacher, str(student, "username"), "请按时完成今天的作业。");
                } else if ("notice".equals(step)) {
                    notice(teacher, str(student, "username"), "班级通知", "明天上午第一节课在多媒体教室上。");
                } else if ("task".equals(step)) {
                    for (JsonElement t : table("tasks")) {
                        if (first("mytasks", "student_id", str(student, "id"), "task_id", str(t.getAsJsonObject(), "id")) == null) {
                            assign(str(t.getAsJsonObject(), "id"), str(student, "username"));
                            return;
                        }
                    }
                }
            });
        }
    }

    /** Whether the student's pad has bound its push id (App.Student.BlindJpush), so that pushes reach it. */
    public synchronized boolean reaches(String username) {
        return !str(first("students", "username", username), "registration_id").isEmpty();
    }

    /** Pushes a custom message to the pad the student bound, if any. */
    void push(JsonObject student, String message) {
        if (!str(student, "registration_id").isEmpty()) {
            push.send(str(student, "registration_id"), message);
        }
    }

    /** Runs the action after this many milliseconds, holding the server as a request does. */
    void later(long millis, Runnable action) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (PlatformServer.this) {
                    try {
                        action.run();
                    } catch (RuntimeException e) {
                        // a step on data that went away: nothing to push
                    }
                }
            }
        }, millis);
    }

    // ---- plumbing ----

    private static SSLContext penTls() throws IOException {
        File file = new File("stubs/server/pen.p12");
        try (InputStream in = file.isFile() ? Files.newInputStream(file.toPath()) : PlatformServer.class.getResourceAsStream("pen.p12")) {
            if (in == null) {
                throw new IOException("stubs/server/pen.p12 not found");
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, "standin".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "standin".toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void acceptPen() {
        while (!penProxy.isClosed()) {
            try {
                Socket client = penProxy.accept();
                Thread t = new Thread(() -> tunnel(client), "pen-tunnel");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One CONNECT to a pen host: TLS as that host, then one request; /script is answered by the recognizer. */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            String[] connect = head(c.getInputStream()).split("\r\n")[0].split(" ");
            String host = connect.length > 1 && "CONNECT".equals(connect[0]) ? connect[1].replaceFirst(":\\d+$", "") : "";
            OutputStream raw = c.getOutputStream();
            if (!PEN_HOSTS.contains(host)) {
                raw.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            raw.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            raw.flush();
            try (SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(c, host, c.getPort(), true)) {
                s.setUseClientMode(false);
                InputStream in = s.getInputStream();
                String request = head(in);
                int length = 0;
                for (String line : request.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                byte[] body = new byte[length];
                for (int n = 0; n < length; ) {
                    int r = in.read(body, n, length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
                String path = request.split(" ").length > 1 ? request.split(" ")[1] : "";
                boolean script = path.endsWith("/script");
                byte[] reply = (script ? Services.recognize(new String(body, StandardCharsets.UTF_8)) : "not found").getBytes(StandardCharsets.UTF_8);
                OutputStream out = s.getOutputStream();
                out.write(((script ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                        + reply.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(reply);
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // the client went away; nothing to answer
        }
    }

    /** The request line and headers, up to the empty line. */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int last = 0;
        for (int b; last != 0x0D0A0D0A && (b = in.read()) >= 0; ) {
            out.write(b);
            last = (last << 8) | b;
        }
        return out.toString("ISO-8859-1");
    }

    private static JsonObject loadSeed() throws IOException {
        File file = new File("stubs/server/seed.json");
        InputStream in = file.isFile() ? Files.newInputStream(file.toPath()) : PlatformServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("stubs/server/seed.json not found");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    void on(String service, Handler h) {
        services.put(service, h);
    }

    /** A service that needs no login token. */
    void onOpen(String service, Handler h) {
        services.put(service, h);
        open.add(service);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/tmpsource/")) {
                sendFile(ex, path.substring("/tmpsource/".length()));
                return;
            }
            if (path.startsWith("/page/")) {
                String html = pages.get(path.substring("/page/".length()));
                send(ex, html == null ? 404 : 200, html == null ? "not found" : html, "text/html");
                return;
            }
            Req r = new Req();
            parseQuery(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type, r);
            } else if (type != null && type.contains("x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), r.p);
            }
            if (path.endsWith("/script")) {
                send(ex, 200, Services.recognize(new String(body, StandardCharsets.UTF_8)), "application/json");
                return;
            }
            send(ex, 200, GSON.toJson(answer(r)), "application/json");
        } catch (RuntimeException e) {
            send(ex, 500, GSON.toJson(envelope(500, String.valueOf(e), null)), "application/json");
        }
    }

    private JsonObject answer(Req r) {
        String service = r.s("service");
        Handler h = services.get(service);
        if (h == null) {
            return envelope(404, "unknown service " + service, null);
        }
        synchronized (this) {
            if (!open.contains(service)) {
                String id = tokens.get(r.s("token"));
                r.me = id == null ? null : byId("students", id);
                if (r.me == null) {
                    return envelope(411, "登录已失效，请重新登录", null);
                }
            }
            try {
                Object data = h.handle(r);
                return envelope(200, "success", GSON.toJsonTree(data));
            } catch (Fail f) {
                return envelope(f.ret, f.getMessage(), null);
            } catch (Exception e) {
                return envelope(500, String.valueOf(e), null);
            }
        }
    }

    private static JsonObject envelope(int ret, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        if (data != null && !data.isJsonNull()) {
            o.add("data", data);
        }
        return o;
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        String clean = new File(urlDecode(name)).getName();
        File f = new File(store, clean);
        if (!f.isFile()) {
            f = new File("stubs/server/tmpsource", clean);
        }
        if (!f.isFile()) {
            send(ex, 404, "not found", "text/plain");
            return;
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange ex, int code, String text, String type) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                into.put(urlDecode(pair), "");
            } else {
                into.put(urlDecode(pair.substring(0, eq)), urlDecode(pair.substring(eq + 1)));
            }
        }
    }

    private static void parseMultipart(byte[] body, String type, Req r) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, next - 2 - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = headerParam(head, "name");
            String file = headerParam(head, "filename");
            if (name != null) {
                if (file == null) {
                    r.p.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(content);
                    r.fileNames.computeIfAbsent(name, k -> new ArrayList<>()).add(urlDecode(file));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- data helpers for the handlers ----

    String newToken(JsonObject student) {
        String token = UUID.randomUUID().toString().replace("-", "");
        // a new login of the account ends its earlier one (that pad's next call answers 411)
        tokens.values().removeIf(str(student, "id")::equals);
        tokens.put(token, str(student, "id"));
        return token;
    }

    void dropToken(String token) {
        tokens.remove(token);
    }

    /** Keeps a plain HTML page (a report the app shows in a WebView) and returns its address. */
    String page(String title, List<List<String>> rows) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(title))
                .append("</title></head><body><h3>").append(esc(title)).append("</h3><table border=\"1\">");
        for (List<String> row : rows) {
            html.append("<tr>");
            for (String cell : row) {
                html.append("<td>").append(esc(cell)).append("</td>");
            }
            html.append("</tr>");
        }
        String id = nextId();
        pages.put(id, html.append("</table></body></html>").toString());
        return baseUrl() + "page/" + id;
    }

    /** Keeps a given HTML page under /page/NAME and returns its address. */
    String html(String name, String html) {
        pages.put(name, html);
        return baseUrl() + "page/" + name;
    }

    /** Serves a copy of the file under /tmpsource/ and returns its address. */
    String serve(File file) throws IOException {
        Files.copy(file.toPath(), new File(store, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return fileUrl(file.getName());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    String fileUrl(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? (name == null ? "" : name) : baseUrl() + "tmpsource/" + name;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    /** Stores the uploaded files of every part and returns their served names, in order. */
    List<String> saveFiles(Req r) throws IOException {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, List<byte[]>> e : r.files.entrySet()) {
            List<String> given = r.fileNames.get(e.getKey());
            for (int i = 0; i < e.getValue().size(); i++) {
                String orig = new File(given.get(i)).getName();
                String ext = orig.lastIndexOf('.') >= 0 ? orig.substring(orig.lastIndexOf('.')) : "";
                String name = nextId() + "_" + Long.toHexString(System.nanoTime()) + ext;
                Files.write(new File(store, name).toPath(), e.getValue().get(i));
                names.add(name);
            }
        }
        return names;
    }

    JsonArray table(String name) {
        JsonArray a = db.getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            db.add(name, a);
        }
        return a;
    }

    /** Rows of a table whose fields equal the given key/value pairs (compared as text). */
    List<JsonObject> where(String name, String... kv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(name)) {
            JsonObject o = e.getAsJsonObject();
            boolean ok = true;
            for (int i = 0; i < kv.length; i += 2) {
                if (!str(o, kv[i]).equals(kv[i + 1] == null ? "" : kv[i + 1])) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject first(String name, String... kv) {
        List<JsonObject> rows = where(name, kv);
        return rows.isEmpty() ? null : rows.get(0);
    }

    JsonObject byId(String name, String id) {
        return first(name, "id", id);
    }

    static String str(JsonObject o, String k) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A JsonObject of key/value pairs; values go through Gson. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof String ? new JsonPrimitive((String) v) : GSON.toJsonTree(v));
        }
        return o;
    }

    /** A copy of the row with the given fields merged over it. */
    static JsonObject with(JsonObject row, JsonObject extra) {
        JsonObject o = row == null ? new JsonObject() : row.deepCopy();
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }
}
