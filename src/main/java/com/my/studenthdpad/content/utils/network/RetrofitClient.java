/*
 * Hands out one shared Retrofit instance built on one shared OkHttpClient, then creates ApiService
 * proxies from it for multipart uploads and a head-image form call. The HTTP client is built once
 * with a 100 MiB disk cache and a set of interceptors. The Retrofit instance reads
 * AppConfig.domain when it is built and can be dropped with resetRetrofit, so that the next call
 * rebuilds it on the same client.
 */
package com.my.studenthdpad.content.utils.network;

import com.my.studenthdpad.content.api.ApiService;
import com.my.studenthdpad.content.api.CacheInterceptor;
import com.my.studenthdpad.content.api.DomainInterceptor;
import com.my.studenthdpad.content.api.LoggingInterceptor;
import com.my.studenthdpad.content.host.ApiClient;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.DingZhengTiJiaoAnsweiRsp;
import com.my.studenthdpad.content.entry.UploadDraughtRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadImagesRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadSourceImageRsp;
import com.my.studenthdpad.content.entry.setting.UploadEditHeadRsp;
import com.my.studenthdpad.content.utils.AppConfig;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {

    private static Retrofit retrofit = null;
    private static OkHttpClient httpClient = null;

    public static Retrofit getRetrofit() {

        // Built lazily on first use; the base URL is fixed at this point, so a later change to
        // AppConfig.domain has no effect until resetRetrofit is called.
        if (retrofit == null) {

            new OkHttpClient.Builder()
                    .readTimeout(20, TimeUnit.SECONDS);

            // Gson converts response bodies into the Rsp types, and the RxJava2 adapter lets
            // ApiService methods return Rx types as well as Call.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .client(buildHttpClient())
                    .baseUrl(AppConfig.domain)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofit = builder.build();
        }
        return retrofit;
    }

    private static OkHttpClient buildHttpClient() {
        if (httpClient == null) {
            // Double-checked locking: the outer null check skips the lock once the client exists,
            // and the inner check stops two threads that both passed the outer check from building
            // two clients.
            synchronized (ApiClient.class) {
                if (httpClient == null) {

                    // 1024 * 1024 * 100 bytes is 104,857,600, a 100 MiB limit for the HttpCache
                    // directory under the app's cache dir.
                    Cache cache = new Cache(new File(ApplicationHelper.context.getCacheDir(), "HttpCache"),
                            1024 * 1024 * 100);

                    // The same instance is passed to both addNetworkInterceptor and addInterceptor below.
                    CacheInterceptor interceptor = new CacheInterceptor();

                    // Application interceptors run in the order they are added, so the cache
                    // interceptor runs first, then DomainInterceptor, then LoggingInterceptor.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .cache(cache)
                            .addNetworkInterceptor(interceptor)
                            .addInterceptor(interceptor)
                            .addInterceptor(new DomainInterceptor())
                            .retryOnConnectionFailure(true)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(new LoggingInterceptor());
                    httpClient = builder.build();
                }
            }
        }
        return httpClient;
    }

    public static void resetRetrofit(){

        // Only the Retrofit instance is cleared; httpClient, with its cache and interceptors, is
        // kept and reused by the rebuild.
        retrofit = null;
    }

    private static ApiService getApiService() {
        // Creates a new ApiService proxy on each call, from whichever Retrofit instance is
        // current.
        return RetrofitClient.getRetrofit().create(ApiService.class);
    }

    /**
     * 上传原图
     */
    public static Call<UploadSourceImageRsp> uploadSourceImage(List<MultipartBody.Part> data) {
        return getApiService().uploadSourceImageCall(data);
    }

    /**
     * 上传图片
     */
    public static Call<UploadSourceImageRsp> uploadFile(List<MultipartBody.Part> data) {
        // Sends the same request as uploadSourceImage; the two methods below likewise only
        // delegate, to uploadSourceImage and to uploadImages.
        return uploadSourceImage(data);
    }

    public static Call<UploadSourceImageRsp> uploadSourceFile(List<MultipartBody.Part> data) {
        return uploadSourceImage(data);
    }

    public static Call<UploadImagesRsp> uploadImageFiles(List<MultipartBody.Part> data) {
        return uploadImages(data);
    }

    public static Call<UploadImagesRsp> uploadImages(List<MultipartBody.Part> data) {
        return getApiService().uploadImagesCall(data);
    }

    /**
     * 上传草稿
     */
    public static Call<UploadDraughtRsp> uploadDraught(List<MultipartBody.Part> data) {
        return getApiService().uploadDraughtCall(data);
    }

    /**
     * 提交订正答案
     */
    public static Call<DingZhengTiJiaoAnsweiRsp> uploadCorrection(List<MultipartBody.Part> data) {
        return getApiService().submitDingZhengAnswerCall(data);
    }

    /**
     * 设置头像
     */
    public static Call<UploadEditHeadRsp> uploadEditHead(Map<String, String> options) {
        return getApiService().uploadEditHead(options);
    }

}
