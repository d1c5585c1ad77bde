/*
 * Serves files under /storage over HTTP on port 8009 through HttpServer, and turns a local File
 * into the URL a client would fetch it from. getFileUrl uses the device's IP address, strips the
 * root prefix and URL-encodes each path segment.
 */
package com.rentevio.ik.server;

import android.text.TextUtils;

import com.rentevio.screencast.AppContext;
import com.zenlatec.net.NetUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FileServer extends HttpServer {
    /**
     * Directory served; the static block below sets it before any use.
     */
    private static final File rootDir;

    public static String getFileUrl(File file) {
        String addr = NetUtils.getIpAddress(AppContext.getApplication());
        if (addr != null) {
            String absolutePath;
            try {
                // The canonical form resolves links and .. parts, so the prefix check sees the
                // real path; if that fails the absolute path is used.
                absolutePath = file.getCanonicalPath();
            } catch (IOException e) {
                absolutePath = file.getAbsolutePath();
            }
            if (!rootDir.getAbsolutePath().equals(File.separator) && absolutePath.startsWith(rootDir.getAbsolutePath()))
                absolutePath = absolutePath.substring(rootDir.getAbsolutePath().length());

            String baseUrl = String.format("http://%s:%d", new Object[]{addr, 8009});
            String[] items = absolutePath.split(File.separator);
            StringBuilder sb = new StringBuilder();
            try {
                for (String item : items) {
                    // Empty pieces from a leading or doubled separator are skipped, so each
                    // segment gets exactly one separator.
                    if (!TextUtils.isEmpty(item))
                        sb.append(File.separator)
                                .append(URLEncoder.encode(item, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return baseUrl + sb.toString();
        }
        return null;
    }

    static {
        rootDir = new File("/storage");
    }

    public FileServer() {
        super(8009, rootDir);
        // Creates the root folder when it does not exist.
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
    }
}
