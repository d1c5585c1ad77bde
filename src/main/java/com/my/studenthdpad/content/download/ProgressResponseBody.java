/*
 * Response body wrapper that passes content type and length through and counts bytes as they are
 * read from its source. It turns that count into a whole percentage for the listener and calls
 * onComplete when the source is exhausted.
 */
package com.my.studenthdpad.content.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private DownloadListener listener;

    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, DownloadListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Wrapped once and cached, so repeated source() calls share one stream and one byte count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        ForwardingSource forwardingSource = new ForwardingSource(source) {
            long totalBytesRead = 0L;
            long contentLength = 0L;
            int progress = 0;
            int lastProgress = 0;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // Re-read from the wrapped body on every read call.
                contentLength = responseBody.contentLength();

                if (listener != null) {
                    if (bytesRead != -1){
                        lastProgress = progress;
                        // Integer percent: with contentLength 5000, 2048 bytes read gives 204800 /
                        // 5000 = 40, then 4096 gives 81. onProgress fires only when the value is
                        // above 0 and differs from the last one, so reads that leave it at 40
                        // report nothing.
                        progress = (int)(100 * totalBytesRead / contentLength);
                        if (progress > 0 && progress != lastProgress){
                            listener.onProgress(progress, totalBytesRead, contentLength);
                        }
                    }else {
                        // Fires on every read that returns -1.
                        listener.onComplete();
                    }

                }

                return bytesRead;
            }
        };
        return forwardingSource;
    }
}
