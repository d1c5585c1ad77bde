/*
 * Application interceptor that lets each request go through, then returns the same response with
 * its body wrapped in a ProgressResponseBody that reports to the shared listener.
 */
package com.my.studenthdpad.content.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor {

    private DownloadListener listener;

    public ProgressInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Nothing is read here; bytes are counted only later, as the caller reads the wrapped
        // body.
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), listener))
                .build();
    }
}
