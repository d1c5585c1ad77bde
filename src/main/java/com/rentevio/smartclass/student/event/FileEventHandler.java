package com.rentevio.smartclass.student.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.coolerfall.download.DownloadManager;
import com.rentevio.smartclass.msg.MsgHDFile;
import com.rentevio.smartclass.student.utils.DownloadTask;
import com.rentevio.smartclass.student.utils.FileOpenHelper;
import com.zenlatec.net.NetClient;
import com.zenlatec.net.msg.NetMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 文件下载：教师发送的文件下载到FileOpenHelper.downloadDir（open为true时下载完打开），聊天文件也经这里下载
 */
public class FileEventHandler extends EventHandler {

    private final DownloadManager downloader;
    private final List<DownloadTask> tasks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FileEventHandler(Context context) {
        downloader = new DownloadManager.Builder().context(context.getApplicationContext()).build();
    }

    public Collection<DownloadTask> getTasks() {
        synchronized (tasks) {
            return new ArrayList<>(tasks);
        }
    }

    /**
     * 下载到下载目录（subDir为其中的子目录，可为null）
     *
     * @return 保存的文件路径
     */
    public String enqueueDownload(String url, String subDir, DownloadTask.DownloadListener listener) {
        if (url == null) {
            return null;
        }
        DownloadTask task = new DownloadTask(downloader, url, subDir, listener);
        synchronized (tasks) {
            tasks.add(task);
        }
        task.start();
        return task.getFile().getAbsolutePath();
    }

    /**
     * 下载完成后打开文件
     */
    public void downloadFile(final Context context, String url) {
        enqueueDownload(url, null, new DownloadTask.DownloadListener() {
            @Override
            public void onDownloadFailed() {
            }

            @Override
            public void onDownloadComplete(File file) {
                FileOpenHelper.openFile(context, file);
            }

            @Override
            public void onDownloadProgress(int progress) {
            }
        });
    }

    @Override
    public boolean onReceiveMessage(NetClient client, String from, NetMessage msg) {
        if (msg instanceof MsgHDFile) {
            final MsgHDFile file = (MsgHDFile) msg;
            final Context context = client.getContext();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (file.open) {
                        downloadFile(context, file.url);
                    } else {
                        enqueueDownload(file.url, null, null);
                    }
                }
            });
            return true;
        }
        return false;
    }

    public void release() {
        synchronized (tasks) {
            for (DownloadTask task : tasks) {
                task.cancel();
            }
            tasks.clear();
        }
        downloader.release();
    }
}
