/*
 * Runs one download at a time through Downloader and relays its events to a Callback on the main
 * thread. startDownload cancels any running download, resets the counters and starts a new one.
 * The listener records the latest byte counts and posts each event to the main looper. Completion
 * reports finished with the full total and then the file path; an error reports finished with the
 * last counts and no path.
 */
package com.my.studenthdpad.content.utils.download;

import android.os.Handler;
import android.os.Looper;

import com.my.studenthdpad.content.download.DownloadListener;
import com.my.studenthdpad.content.download.Downloader;
import com.my.studenthdpad.content.entry.LoginSuccessRsp;

/**
 * 安装包下载：startDownload 把 url 存到 filePath，进度、完成和出错在主线程回调 Callback（完成和出错时 finished 为 true）；pause 取消本次下载。
 */
public class DownloadTask {
    private final LoginSuccessRsp.DataEntity.UpdateInfoBean updateInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private Downloader downloader;
    /** The last progress reported; the total stays -1 while the length is unknown. */
    private long readBytes, totalBytes = -1;

    public interface Callback {
        void onProgress(long readBytes, long totalBytes, boolean finished);

        void onComplete2(String filePath);
    }

    public DownloadTask(LoginSuccessRsp.DataEntity.UpdateInfoBean updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void startDownload(String url, final String filePath) {
        // Cancelling first keeps two downloads from reporting to the same callback.
        pause();
        readBytes = 0;
        totalBytes = -1;
        downloader = new Downloader(new DownloadListener() {
            @Override
            public void onStart(long range) {
            }

            @Override
            public void onProgress(int progress, final long downloaded, final long total) {
                readBytes = downloaded;
                totalBytes = total;
                // Each posted update carries the counts of its own event, even if later events
                // change the fields before it runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // callback is read when the runnable runs, so clearing it with
                        // setCallback(null) drops updates that are already queued.
                        if (callback != null) {
                            callback.onProgress(downloaded, total, false);
                        }
                    }
                });
            }

            @Override
            public void onComplete() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // totalBytes is read at run time; if no progress event arrived, it is
                            // still -1, so both numbers are -1.
                            callback.onProgress(totalBytes, totalBytes, true);
                            callback.onComplete2(filePath);
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // Unlike onComplete, this path never calls onComplete2, so
                            // finished=true without a path is how callers can tell a failure.
                            callback.onProgress(readBytes, totalBytes, true);
                        }
                    }
                });
            }
        });
        downloader.download(url, filePath);
    }

    public void pause() {
        if (downloader != null) {
            // Runnables already posted to the main looper still run after the cancel.
            downloader.cancelDownload();
            downloader = null;
        }
    }
}
