/*
 * start binds a socket and runs an accept loop on its own thread, serve handles each connection on
 * a new thread, and stop closes the socket to end the loop and then waits for it. Each connection
 * gets one response and is then closed. Headers are read and ignored, only GET and HEAD succeed,
 * and a path that is not a regular file under the root gets 404.
 */
package com.rentevio.ik.server;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

/**
 * A small HTTP/1.0 server that answers GET and HEAD with the files under its root folder.
 */
public class HttpServer implements Runnable {
    private final int port;
    private final File root;
    private ServerSocket serverSocket;
    private Thread thread;

    public HttpServer(int port, File root) {
        this.port = port;
        this.root = root;
    }

    /**
     * Does nothing if the server is already started. Address reuse is set before bind, as it must
     * be to take effect.
     */
    public synchronized void start() throws IOException {
        if (serverSocket == null) {
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(port));
            thread = new Thread(this, "HttpServer:" + port);
            thread.start();
        }
    }

    public synchronized void stop() {
        if (serverSocket != null) {
            try {
                // Closing the socket makes the blocked accept throw, which ends run's loop so that
                // the join below can return.
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
            try {
                thread.join();
            } catch (InterruptedException ignored) {
            }
            thread = null;
        }
    }

    @Override
    public void run() {
        // Reads the field once; after stop clears the field, this local still refers to the closed
        // socket.
        ServerSocket ss = serverSocket;
        while (ss != null && !ss.isClosed()) {
            try {
                final Socket socket = ss.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }).start();
            } catch (IOException e) {
                break;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            String line;
            while ((line = reader.readLine()) != null && line.length() > 0) {
                // headers are not used
            }
            OutputStream out = socket.getOutputStream();
            // A missing request line, or one with fewer than two words, also gets 405.
            String[] parts = requestLine != null ? requestLine.split(" ") : new String[0];
            if (parts.length < 2 || !("GET".equals(parts[0]) || "HEAD".equals(parts[0]))) {
                out.write("HTTP/1.0 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            // Drops any query string and decodes escapes; e.g. /a%20b.txt?x=1 becomes /a b.txt.
            String path = URLDecoder.decode(parts[1].split("\\?")[0], "UTF-8");
            File file = new File(root, path);
            String rootPath = root.getCanonicalPath();
            // The trailing separator stops a sibling such as /data/root2 from passing a prefix
            // test against /data/root.
            if (!rootPath.endsWith(File.separator)) {
                rootPath += File.separator;
            }
            if (!file.isFile() || !file.getCanonicalPath().startsWith(rootPath)) {
                out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            // The headers are the same for HEAD; only GET sends the body.
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: "
                    + file.length() + "\r\n\r\n").getBytes("UTF-8"));
            if ("GET".equals(parts[0])) {
                InputStream in = new FileInputStream(file);
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            out.flush();
        } catch (IOException e) {
            Log.w("HttpServer", "request failed: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
