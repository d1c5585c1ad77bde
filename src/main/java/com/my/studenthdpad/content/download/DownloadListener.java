package com.my.studenthdpad.content.download;

public interface DownloadListener {
    /**
     * Downloader resets range before each download, so this always receives 0.
     */
    void onStart(long range);
    /**
     * progress is 100 * downloader / total, truncated to an int.
     */
    void onProgress(int progress, long downloader, long total);
    /** Called when the response source is exhausted. */
    void onComplete();
    void onError(String error);
}
