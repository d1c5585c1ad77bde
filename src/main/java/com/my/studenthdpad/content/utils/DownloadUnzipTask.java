/*
 * Runs a download and an unzip on AsyncTask's background thread and reports success on the main
 * thread. doInBackground uses the uri as a local zip if that file exists, and otherwise downloads
 * it to download/<fileId>.zip. It then extracts the archive into a folder named fileId under the
 * unzip directory. Every failure turns into false, so the listener fires only after a full
 * extraction.
 */
package com.my.studenthdpad.content.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 下载 zip 包（uri 是本地已有文件时直接用它）并解压到 AppPaths.UNZIP_DIR + fileId。
 * 成功后在主线程回调 onComplete(uri, fileId)；失败只记日志。
 */
public class DownloadUnzipTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "DownloadUnzipTask";
    private final String uri;
    private final String fileId;
    private final Context context;
    /**
     * Must be set before the task finishes; if it is still null, the success result is dropped.
     */
    private UnzipListener listener;

    public interface UnzipListener {
        void onComplete(String uri, String fileId);
    }

    public DownloadUnzipTask(String uri, String fileId, Context context) {
        this.uri = uri;
        this.fileId = fileId;
        this.context = context;
    }

    public void setListener(UnzipListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // A path naming an existing file skips the network. Anything else, including a missing
        // local path, is treated as a URL.
        try {
            File zip = new File(uri);
            if (!zip.isFile()) {
                // Reusing the same name per fileId means a later download overwrites the earlier
                // zip.
                zip = new File(AppPaths.downloadDir, fileId + ".zip");
                download(uri, zip);
            }
            // Files already in the target folder stay, and entries with the same name overwrite
            // them.
            unzip(zip, new File(AppPaths.UNZIP_DIR + fileId));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "download or unzip failed: " + uri, e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // Runs on the main thread, so the listener can update views directly.
        if (ok && listener != null) {
            listener.onComplete(uri, fileId);
        }
    }

    private static void download(String url, File target) throws IOException {
        AppPaths.prepareParent(target);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 fails the download, for example 206 or 204.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = new BufferedInputStream(conn.getInputStream());
                 OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            }
        } finally {
            // Disconnecting in finally releases the connection on both success and failure.
            conn.disconnect();
        }
    }

    static void unzip(File zip, File destDir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                // Canonical paths resolve ".." and symbolic links before the check.
                String destPath = destDir.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                // Adding the separator stops a sibling folder from passing as a prefix. With
                // destDir /a/12, the entry "../123/x" resolves to /a/123/x, which starts with
                // "/a/12" but not "/a/12/", so it is rejected.
                if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
                    throw new IOException("zip entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Zips may list a file before, or without, its directory entry, so the parent
                    // is created here.
                    AppPaths.prepareParent(out);
                    try (OutputStream os = new FileOutputStream(out)) {
                        // ZipInputStream reads only to the end of the current entry, so copy stops
                        // there and the loop moves on to the next entry.
                        copy(in, os);
                    }
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 at end of stream, which ends the loop; each chunk is at most 8192 bytes.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
