/*
 * Streams a file as an OkHttp request body in 1024-byte chunks and reports upload progress to a
 * listener on the main thread. writeTo reads each chunk, then posts a ProgressRunnable with the
 * bytes sent so far and the file size. It then writes the chunk to the sink and closes the file
 * stream in finally.
 */
package com.my.studenthdpad.content.widget.video.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * 重写RequestBody来实现进度追踪
 *
 */
public class ProgressRequestBody extends RequestBody
{
    private File file;
    private String contentType;
    private ProgressListener listener;
    /**
     * Chunk size for each read and write.
     */
    private int bufferSize = 1024;

    //在主线程回调上传进度
    private class ProgressRunnable implements Runnable
    {
        private long offset;
        private long total;

        public ProgressRunnable(long offset, long total)
        {
            this.offset = offset;
            this.total = total;
        }

        @Override
        public void run()
        {
            // Percentage of bytes written before this chunk; offset * 100 is computed in long
            // before the cast.
            listener.onProgress((int) ((offset * 100 / total)));
        }
    }

    public ProgressRequestBody(File file, String contentType, ProgressListener listener)
    {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType()
    {
        // Parsed from the stored string on each call.
        return MediaType.parse(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException
    {
        long total = file.length();
        byte[] buffer = new byte[bufferSize];
        FileInputStream fis = new FileInputStream(file);
        long offset = 0;

        int len = 0;

        try
        {
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            while ((len = fis.read(buffer)) != -1)
            {
                // 回调上传接口
                mainThreadHandler.post(new ProgressRunnable(offset, total));
                // 将buffer写入到sink中
                offset += len;
                sink.write(buffer, 0, len);
            }
        } finally
        {
            fis.close();
        }
    }

    public interface ProgressListener
    {
        void onProgress(int progress);
    }
}
