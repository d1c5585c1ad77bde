/*
 * Retrofit API for one GET to a per-call URL; @Streaming lets the body be read as a stream, not
 * held in memory.
 */
package com.my.studenthdpad.content.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
