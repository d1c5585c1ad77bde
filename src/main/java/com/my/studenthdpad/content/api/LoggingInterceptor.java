/*
 * An OkHttp interceptor that logs each exchange at debug level. It records the request line,
 * headers and body, the time between send and receive, and the response text both raw and
 * formatted as JSON. The response body is buffered and read through clones, so the caller still
 * receives the complete, unread body.
 */
package com.my.studenthdpad.content.api;

import com.my.studenthdpad.content.utils.JsonFormatter;
import com.my.studenthdpad.content.utils.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * 日志拦截器
 */
public class LoggingInterceptor implements Interceptor {
    private String TAG = "RetrofitManager";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {


        Request request = chain.request();
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("Okhttp3\n");
        stringBuilder.append("|| 请求数据：\n");
        // The request body is serialized into a separate Buffer, so a multipart upload is copied
        // fully into memory just for the log.
        if (request != null) {
            stringBuilder.append("|| 请求：" + request.toString() + "\n");
            Headers headers = request.headers();
            if (headers != null) {
                stringBuilder.append("|| headers：" + headers.toString() + "           ");
            }
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                stringBuilder.append("|| body：" + buffer.readByteString().utf8() + "\n");
            }
        }

        // time-consuming start

        Response response = null;
        response = chain.proceed(request);
        // Both timestamps are set by OkHttp on the response. For example, sent at 1000 and
        // received at 1250 gives "耗时：250ms".
        long t2 = response.receivedResponseAtMillis();

        // time-consuming finished
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        // Asking for Long.MAX_VALUE bytes loads the entire body into the source's buffer before
        // anything is logged.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                // Uses the charset declared in Content-Type and falls back to UTF-8 when none is
                // given.
                charset = contentType.charset(charset);
            } catch (UnsupportedCharsetException e) {
                stringBuilder.append("|| Couldn't decode the response body; charset is likely malformed.\n");
                // On an unsupported charset, the response is returned and the text built so far is
                // never logged.
                return response;
            }
        }
        long t1 = response.sentRequestAtMillis();
        stringBuilder.append("|| 耗时：" + (t2 - t1) + "ms\n");
        stringBuilder.append("|| 响应数据：\n");
        // A length of 0 skips the raw dump; an unknown length (-1) still prints. Reading a clone
        // leaves the original buffer intact for the code that consumes the response.
        if (contentLength != 0) {
            stringBuilder.append("|| " + buffer.clone().readString(charset));
        }
        Logger.debug(TAG, stringBuilder.toString());
        // Formats a second clone as JSON; this line runs even when the raw dump above was skipped.
        Logger.debug("JsonData--->拦截器", JsonFormatter.formatJson(buffer.clone().readString(charset)).toString()+"\n \n");
        return response;
    }
}
