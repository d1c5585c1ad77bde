/*
 * Wraps one download run by an external DownloadManager. The constructor derives a local file name
 * from the URL and a target under FileOpenHelper.downloadDir. start queues a request with retries
 * and one-second progress ticks, and the nested callback writes size and progress back into the
 * task and forwards events to a listener. The manager and the task are each held through a
 * SoftReference, so once either is cleared, start, cancel and the callbacks silently do nothing.
 * Completion and failure are posted to the application's handler, while progress is delivered on
 * whatever thread the manager calls back on.
 */
package com.rentevio.smartclass.student.utils;

import com.rentevio.common.utils.FileUtils;
import com.rentevio.smartclass.student.StudentApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

public class DownloadTask implements Comparable {
    private final String url;
    private final String name;
    private final File file;
    private SoftReference<com.coolerfall.download.DownloadManager> downloaderRef;
    private DownloadListener listener;
    private int progress;
    private long size;
    private boolean canceled;
    private int downloadId;

    /**
     * Takes the text after the last separator, URL-decodes it and keeps only its final path
     * component, so ".../a%20b.pdf" gives "a b.pdf". A null path, a trailing separator, or a
     * result that is empty, "." or ".." falls back to the current nanoTime as the name.
     */
    private static String getFileName(String path) {
        if(path != null) {
            int i = path.lastIndexOf(File.separator);
            if(i != -1 && ++i < path.length()) {
                String fileName = path.substring(i);

                try {
                    fileName = URLDecoder.decode(fileName, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Decoding can turn %2F into a separator, so this strips any directory part the
                // decoded name gained.
                fileName = new File(fileName).getName();
                if(fileName.length() > 0 && !fileName.equals(".") && !fileName.equals("..")) {
                    return fileName;
                }
            }
        }

        return String.valueOf(System.nanoTime());
    }

    public DownloadTask(com.coolerfall.download.DownloadManager downloader, String url, String subDir, DownloadListener listener) {
        this.downloaderRef = new SoftReference<>(downloader);
        this.url = url;
        this.name = getFileName(url);
        // A null subDir saves straight into the download directory.
        File saveDir = subDir != null?new File(FileOpenHelper.downloadDir, subDir):FileOpenHelper.downloadDir;
        this.file = new File(saveDir, this.name);
        this.listener = listener;
    }

    public void start() {
        com.coolerfall.download.DownloadManager downloader = this.downloaderRef.get();
        // A URL the manager is already downloading is not queued twice. If the parent directory
        // neither exists nor can be created, start does nothing.
        if(downloader != null && !downloader.isDownloading(this.url)) {
            File parent = this.file.getParentFile();
            if(parent.exists() || parent.mkdirs()) {
                this.downloadId = downloader.add((new com.coolerfall.download.DownloadRequest.Builder()).url(this.url).retryTime(10).retryInterval(15L, TimeUnit.SECONDS).progressInterval(1L, TimeUnit.SECONDS).destinationFilePath(this.file.getAbsolutePath()).downloadCallback(new DownloadTask.TaskCallback(this)).build());
                this.canceled = false;
            }

        }
    }

    public void cancel() {
        com.coolerfall.download.DownloadManager downloader = this.downloaderRef.get();
        // A downloadId of 0 marks a task that was never started or is already cancelled, so
        // repeated cancel calls are no-ops.
        if(downloader != null && this.downloadId > 0) {
            downloader.cancel(this.downloadId);
            this.canceled = true;
            this.downloadId = 0;
        }

    }

    public boolean isCancelled() {
        return this.canceled;
    }

    /**
     * Failure is inferred only from onStart reporting a size of -1, since onStart is the only
     * place that sets size.
     */
    public boolean isFailure() {
        return this.size == -1L;
    }

    public boolean isDownloading() {
        com.coolerfall.download.DownloadManager downloader = this.downloaderRef.get();
        return downloader != null && downloader.isDownloading(this.url);
    }

    public boolean isDone() {
        // True once progress reaches 100, which happens either in onSuccess or when downloaded
        // bytes equal the size reported by onStart.
        return this.progress == 100;
    }

    public int getProgress() {
        return this.progress;
    }

    public String getName() {
        return this.name;
    }

    public long getSize() {
        return this.size;
    }

    public File getFile() {
        return this.file;
    }

    /**
     * Orders tasks by descending downloadId, so later-queued tasks come first; any object that is
     * not a task compares as equal.
     */
    public int compareTo(Object another) {
        return another instanceof DownloadTask?((DownloadTask)another).downloadId - this.downloadId:0;
    }

    public interface DownloadListener {
        void onDownloadFailed();

        void onDownloadComplete(File file);

        void onDownloadProgress(int progress);
    }

    private static class TaskCallback extends com.coolerfall.download.DownloadCallback {
        private SoftReference<DownloadTask> taskRef;

        TaskCallback(DownloadTask task) {
            this.taskRef = new SoftReference<>(task);
        }

        @Override
        public void onStart(int downloadId, long totalBytes) {
            DownloadTask task = this.taskRef.get();
            if(task != null) {
                task.size = totalBytes;
            }

        }

        @Override
        public void onProgress(int downloadId, long downloadBytes, long totalBytes) {
            DownloadTask task = this.taskRef.get();
            if(task != null && !task.isFailure()) {
                // When downloaded bytes match the size from onStart, progress is forced to exactly
                // 100; otherwise the percentage is truncated, so 512 of 2048 bytes gives 25.
                if(task.size == downloadBytes) {
                    task.progress = 100;
                } else {
                    task.progress = (int)(downloadBytes * 100L / totalBytes);
                }

                if(task.listener != null) {
                    task.listener.onDownloadProgress(task.progress);
                }
            }

        }

        @Override
        public void onSuccess(int downloadId, final String filePath) {
            final DownloadTask task = this.taskRef.get();
            if(task != null && !task.isFailure()) {
                // Progress is set before the listener is posted, so isDone is already true inside
                // onDownloadComplete.
                task.progress = 100;
                FileUtils.scanFile(StudentApplication.getInstance(), task.getFile());
                if(task.listener != null) {
                    StudentApplication.getHandler().post(new Runnable() {
                        public void run() {
                            task.listener.onDownloadComplete(task.getFile());
                        }
                    });
                }
            }

        }

        @Override
        public void onFailure(int downloadId, int statusCode, String errMsg) {
            super.onFailure(downloadId, statusCode, errMsg);
            final DownloadTask task = this.taskRef.get();
            if(task != null && task.listener != null) {
                StudentApplication.getHandler().post(new Runnable() {
                    public void run() {
                        task.listener.onDownloadFailed();
                    }
                });
            }

        }
    }
}
