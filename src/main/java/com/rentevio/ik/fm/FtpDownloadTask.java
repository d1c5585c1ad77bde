/*
 * Downloads a list of remote entries into a local directory while reporting percentage progress.
 * execute first sums the sizes of all entries, then transfers each one in order, while transferred
 * adds bytes toward that total to update progress. After each top-level entry, a message to a
 * main-thread Handler asks the media scanner to index the saved file or folder.
 */
package com.rentevio.ik.fm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.rentevio.screencast.AppContext;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class FtpDownloadTask extends FtpTransferTask {

    private List<RemoteEntry> entries;
    private File targetDir;
    private boolean replaceExisting;
    private long size, bytesDone;

    public FtpDownloadTask(List<RemoteEntry> entries, File targetDir, boolean replaceExisting) {
        this.entries = entries;
        this.targetDir = targetDir;
        this.replaceExisting = replaceExisting;
    }

    public File getTargetFile() {
        if (entries.size() == 1) {
            return new File(targetDir, entries.get(0).getName());
        } else {
            return targetDir;
        }
    }

    @Override
    public void started() {
        super.started();
        if (getProgress() == 0) {
            Log.d("FtpDownloadTask", "started");
        }
    }

    @Override
    public void transferred(int bytes) {
        bytesDone += bytes;
        // Without a known total, progress stays unchanged, which also avoids dividing by zero.
        if (size <= 0) {
            return;
        }
        // E.g. 300 of 1200 bytes gives 300 * 100 / 1200 = 25; progress is set only when the whole
        // percentage changes.
        int progress = (int) (bytesDone * 100 / size);
        if (getProgress() != progress) {
            setProgress(progress);
        }
    }

    @Override
    public void completed() {
        super.completed();
        if (getProgress() == 100) {
            Log.d("FtpDownloadTask", "completed");
        }
    }

    @Override
    public void aborted() {
        super.aborted();
        Log.d("FtpDownloadTask", "aborted");
    }

    @Override
    public void failed() {
        super.failed();
        Log.d("FtpDownloadTask", "failed");
    }

    @Override
    public void execute() {
        // Resets both counters so a repeated run starts from zero before totalling sizes.
        bytesDone = size = 0;
        for (RemoteEntry entry : entries) {
            if (entry.isDirectory()) {
                size += getDirectorySize(entry.getUri());
            } else {
                size += getFileSize(entry.getUri());
            }
        }

        // Scanning is posted to the main looper, so it runs on the main thread whatever thread
        // execute runs on.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj != null && msg.obj instanceof File) {
                    FileUtils.scanMedia(AppContext.getApplication(), (File) msg.obj);
                }
            }
        };

        // 递归下载
        for (RemoteEntry entry : entries) {
            // Cancellation is checked only between top-level entries.
            if (isCanceled()) break;
            File saved = resolveTarget(entry.getName());
            if (saved == null) {
                Log.d("FtpDownloadTask", "skipped entry outside target directory");
                continue;
            }
            if (entry.isDirectory()) {
                downloadDirectory(entry.getUri(), saved, this);
            } else {
                uploadFile(entry.getUri(), saved, this);
            }
            Message msg = Message.obtain();
            msg.obj = saved;
            handler.sendMessage(msg);
        }
    }

    /**
     * Accepts a name only if its canonical path lies inside targetDir; e.g. with targetDir
     * /data/dl, "../x" resolves to /data/x and "../dl2/x" to /data/dl2/x, and both fail the
     * "/data/dl/" prefix, the trailing separator stopping sibling matches, so they return null, as
     * do a null name and an IOException.
     */
    private File resolveTarget(String name) {
        if (name == null) {
            return null;
        }
        File file = new File(targetDir, name);
        try {
            String base = targetDir.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            if (file.getCanonicalPath().startsWith(prefix)) {
                return file;
            }
        } catch (IOException e) {
            Log.d("FtpDownloadTask", "cannot resolve target file", e);
        }
        return null;
    }
}
