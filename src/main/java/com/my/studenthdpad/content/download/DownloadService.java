package com.my.studenthdpad.content.download;

import io.reactivex.Observable;

import okhttp3.ac;

import retrofit2.b.f;
import retrofit2.b.w;
import retrofit2.b.x;

public interface DownloadService {
    /**
     * Returns the body as an Observable so Downloader can subscribe to it on the io scheduler.
     */
    @w
    @f
    Observable<ac> downloadFile(@x String fileUrl);
}
