// Stand-in for Android-HttpDownloadManager's DownloadManager (com.coolerfall:android-http-download-manager, not on Maven Central), downloading with OkHttp.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs downloads on a small thread pool: each request is fetched into a temporary file next to its
 * destination, retried after failures, and renamed into place when complete. Callbacks run on the
 * main thread.
 */
public final class DownloadManager {
    private static final int BUFFER_SIZE = 8192;

    private final OkHttpClient client;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, Job> jobs = new ConcurrentHashMap<>();

    /**
     * The builder's context is ignored, and the pool of three threads, the OkHttp client and its
     * timeouts are fixed here; the library's builder also lets the caller choose the downloader
     * and the thread-pool size.
     */
    private DownloadManager(Builder builder) {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /** Queues the request and returns its download id. */
    public int add(DownloadRequest request) {
        Job job = new Job(nextId.getAndIncrement(), request);
        jobs.put(job.id, job);
        executor.execute(job);
        return job.id;
    }

    public boolean isDownloading(String url) {
        for (Job job : jobs.values()) {
            if (job.request.url.equals(url)) {
                return true;
            }
        }
        return false;
    }

    public void cancel(int downloadId) {
        Job job = jobs.get(downloadId);
        if (job != null) {
            job.cancelled = true;
        }
    }

    public void release() {
        for (Job job : jobs.values()) {
            job.cancelled = true;
        }
        executor.shutdownNow();
    }

    private final class Job implements Runnable {
        final int id;
        final DownloadRequest request;
        volatile boolean cancelled;

        Job(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        @Override
        public void run() {
            int status = -1;
            String error = "download failed";
            try {
                for (int attempt = 0; attempt <= request.retryTime && !cancelled; attempt++) {
                    if (attempt > 0) {
                        Thread.sleep(request.retryIntervalMillis);
                    }
                    try {
                        status = download();
                        if (status == 200 || cancelled) {
                            break;
                        }
                        error = "HTTP " + status;
                        if (status >= 400 && status < 500) {
                            break;
                        }
                    } catch (IOException e) {
                        error = String.valueOf(e.getMessage());
                    }
                }
            } catch (InterruptedException e) {
                cancelled = true;
            } finally {
                jobs.remove(id);
            }
            final int code = cancelled ? -1 : status;
            final String message = cancelled ? "cancelled" : error;
            if (code == 200 && !cancelled) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        request.callback.onSuccess(id, request.destinationFilePath);
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        request.callback.onFailure(id, code, message);
                    }
                });
            }
        }

        /** Returns the HTTP status; 200 means the file is in place. */
        private int download() throws IOException {
            Response response = client.newCall(new Request.Builder().url(request.url).build()).execute();
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return response.code();
                }
                final long total = body.contentLength();
                post(new Runnable() {
                    @Override
                    public void run() {
                        request.callback.onStart(id, total);
                    }
                });
                File destination = new File(request.destinationFilePath);
                File parent = destination.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create " + parent);
                }
                File temp = new File(destination.getPath() + ".tmp");
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(temp);
                long written = 0;
                long lastReport = 0;
                try {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int read;
                    while (!cancelled && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        written += read;
                        long now = SystemClock.uptimeMillis();
                        if (now - lastReport >= request.progressIntervalMillis) {
                            lastReport = now;
                            reportProgress(written, total);
                        }
                    }
                } finally {
                    out.close();
                }
                if (cancelled) {
                    temp.delete();
                    return -1;
                }
                reportProgress(written, total);
                if (destination.exists() && !destination.delete() || !temp.renameTo(destination)) {
                    throw new IOException("Cannot move download to " + destination);
                }
                return 200;
            } finally {
                response.close();
            }
        }

        private void reportProgress(final long written, final long total) {
            post(new Runnable() {
                @Override
                public void run() {
                    request.callback.onProgress(id, written, total);
                }
            });
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static final class Builder {
        private Context context;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
