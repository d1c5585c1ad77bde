package com.my.studenthdpad.content.download;

import java.io.IOException;

import okhttp3.ab;
import okhttp3.u;

/**
 * Wraps each response body in a ProgressResponseBody so reads of it report to the listener, which
 * may be null.
 */
public class ProgressInterceptor implements u {

    private DownloadListener listener;

    public ProgressInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public ab intercept(u.a chain) throws IOException {
        ab originalResponse = chain.d(chain.Xx());
        return originalResponse.Yh()
                .d(new ProgressResponseBody(originalResponse.Yg(), listener))
                .Ym();
    }
}
