package com.my.studenthdpad.content.utils.download;

import android.os.Handler;
import android.os.Looper;

import com.my.studenthdpad.content.download.DownloadListener;
import com.my.studenthdpad.content.download.Downloader;
import com.my.studenthdpad.content.entry.LoginSuccessRsp;

/**
 * 安装包下载：startDownload 把 url 存到 filePath，进度和完成在主线程回调 Callback；pause 取消本次下载。
 */
public class DownloadTask {
    private final LoginSuccessRsp.DataEntity.UpdateInfoBean updateInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private Downloader downloader;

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
        pause();
        downloader = new Downloader(new DownloadListener() {
            @Override
            public void onStart(long range) {
            }

            @Override
            public void onProgress(int progress, final long downloaded, final long total) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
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
                            callback.onComplete2(filePath);
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
            }
        });
        downloader.download(url, filePath);
    }

    public void pause() {
        if (downloader != null) {
            downloader.cancelDownload();
            downloader = null;
        }
    }
}
