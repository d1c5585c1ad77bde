/*
 * Downloads one URL to a file. The constructor builds a Retrofit client on AppConfig.domain whose
 * OkHttp interceptor wraps every response, so the same listener gets progress and completion.
 * download subscribes on the io scheduler and copies the body to filePath in onNext, and reading
 * that stream is what drives onProgress and onComplete. cancelDownload disposes the subscription
 * that onSubscribe stored.
 */
package com.my.studenthdpad.content.download;

import com.my.studenthdpad.content.utils.AppConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

public class Downloader {

    private DownloadService service;
    private DownloadListener listener;

    private String url;
    private String filePath;
    private File mFile;
    private long range;
    private Disposable disposable;

    public Downloader(DownloadListener listener) {
        this.listener = listener;

        // The call is retried on connection failures, and a read that stalls for more than 10
        // seconds fails it.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new ProgressInterceptor(listener))
                .retryOnConnectionFailure(true)
                .readTimeout(10L, TimeUnit.SECONDS)
                .build();

        // AppConfig.domain is read once here, so a later change does not affect this instance;
        // relative URLs passed to download resolve against it.
        service = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(AppConfig.domain)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(DownloadService.class);
    }

    public Downloader download(final String url, final String filePath) {
        range = 0L;
        this.url = url;
        this.filePath = filePath;
        mFile = new File(filePath);

        // There is no observeOn, so onNext, and with it the file write and the progress callbacks,
        // runs on an io thread; onSubscribe, and so onStart(0), runs on the calling thread.
        service.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that cancelDownload can dispose this subscription.
                        disposable = d;
                        if (listener != null)
                            listener.onStart(range);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResponseBody) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleResponse(ResponseBody responseBody){
                        saveResponseToFile(responseBody);
                    }
                });

        return this;
    }

    private void saveResponseToFile(ResponseBody responseBody){
        if(mFile == null) mFile = new File(filePath);
        // Any existing file is deleted first, so each download writes from the start instead of
        // appending.
        if(mFile.exists()) mFile.delete();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = responseBody.byteStream();
            fos = new FileOutputStream(mFile);
            // Copies in 2048-byte chunks until read returns -1; each read goes through
            // ProgressResponseBody, which reports progress and completion.
            byte[] buf = new byte[2048];
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            is.close();
            fos.close();

        } catch (Exception e) {
            // Any error is passed to onError as the exception message, which may be null.
            if (listener != null) {
                listener.onError(e.getMessage());
            }
            e.printStackTrace();
        } finally {
            // Closes again in case the copy failed before the close calls; closing an already
            // closed stream has no effect.
            try {
                if(is != null) is.close();
                if(fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing before download has subscribed or once the subscription is disposed.
     */
    public void cancelDownload(){
        if(disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }
}
