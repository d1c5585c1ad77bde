package com.my.studenthdpad.content.utils.download;

import android.os.Handler;
import android.os.Looper;

import com.my.studenthdpad.content.download.DownloadListener;
import com.my.studenthdpad.content.download.Downloader;
import com.my.studenthdpad.content.entry.LoginSuccessRsp;

/**
 * Downloads the update package described by an UpdateInfoBean to a file, reporting progress and
 * completion on the main thread.
 */
public class DownloadTask implements DownloadListener {

    public interface Callback {
        /** finished is true on the last report, when current has reached max. */
        void onProgress(long current, long max, boolean finished);

        void onComplete2(String filePath);
    }

    private final LoginSuccessRsp.DataEntity.UpdateInfoBean updateInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private Downloader downloader;
    private String filePath;

    public DownloadTask(LoginSuccessRsp.DataEntity.UpdateInfoBean updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void startDownload(String url, String filePath) {
        pause();
        this.filePath = filePath;
        downloader = new Downloader(this).download(url, filePath);
    }

    public void pause() {
        if (downloader != null) {
            downloader.cancelDownload();
            downloader = null;
        }
    }

    @Override
    public void onStart(long range) {
    }

    @Override
    public void onProgress(int progress, final long downloaded, final long total) {
        final long max = total > 0 ? total : sizeOf(updateInfo);
        if (max <= 0) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(downloaded, max, downloaded >= max);
                }
            }
        });
    }

    private static long sizeOf(LoginSuccessRsp.DataEntity.UpdateInfoBean info) {
        try {
            return info == null ? 0 : Long.parseLong(info.getSize().trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public void onComplete() {
        final String path = filePath;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete2(path);
                }
            }
        });
    }

    @Override
    public void onError(String error) {
    }
}
