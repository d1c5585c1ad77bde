// Stand-in for Android-HttpDownloadManager's DownloadCallback (com.coolerfall:android-http-download-manager, not on Maven Central).
package com.coolerfall.download;

/** Told on the main thread how a download goes; override the steps of interest. */
public abstract class DownloadCallback {
    public void onStart(int downloadId, long totalBytes) {
    }

    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
    }

    public void onSuccess(int downloadId, String filePath) {
    }

    public void onFailure(int downloadId, int statusCode, String errMsg) {
    }
}
