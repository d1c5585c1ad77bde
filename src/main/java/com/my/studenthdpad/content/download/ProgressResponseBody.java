package com.my.studenthdpad.content.download;

import java.io.IOException;

import okhttp3.ac;
import okhttp3.v;

import okio.g;
import okio.k;
import okio.q;

public class ProgressResponseBody extends ac {

    private ac responseBody;
    private DownloadListener listener;

    private okio.e bufferedSource;

    public ProgressResponseBody(ac responseBody, DownloadListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public v contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public okio.e MS() {
        // Built once on first use and reused, so every read goes through the same counting
        // wrapper.
        if (bufferedSource == null) {
            bufferedSource = k.c(wrapSource(responseBody.MS()));
        }
        return bufferedSource;
    }

    private q wrapSource(q source) {
        g forwardingSource = new g(source) {
            // These counters belong to the wrapper, so each wrapped source counts from zero.
            long totalBytesRead = 0L;
            long contentLength = 0L;
            int progress = 0;
            int lastProgress = 0;
            @Override
            public long a(okio.c sink, long byteCount) throws IOException {
                long bytesRead = super.a(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // Read again on every call rather than cached.
                contentLength = responseBody.contentLength();

                if (listener != null) {
                    if (bytesRead != -1){
                        lastProgress = progress;
                        // Truncated percent: 512 of 2048 bytes gives 25. A length of -1 gives zero
                        // or a negative value, which the next check drops.
                        progress = (int)(100 * totalBytesRead / contentLength);
                        // Reports only when the percent changes, so there is at most one call per
                        // step.
                        if (progress > 0 && progress != lastProgress){
                            listener.onProgress(progress, totalBytesRead, contentLength);
                        }
                    }else {
                        // Runs on every read that returns -1.
                        listener.onComplete();
                    }

                }

                return bytesRead;
            }
        };
        return forwardingSource;
    }
}
