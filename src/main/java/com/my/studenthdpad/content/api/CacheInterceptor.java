/*
 * An OkHttp interceptor that makes requests fall back to the cache while the device is offline.
 * Before the request goes on, it checks connectivity; if there is none, it forces the request to
 * be answered from cache only. After the response returns, it rewrites the response's
 * Cache-Control header according to a second connectivity check.
 */
package com.my.studenthdpad.content.api;

import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于做缓存的拦截
 */
public class CacheInterceptor implements Interceptor {

    private String TAG = "RetrofitManager";

    @Override
    public Response intercept(Chain chain) throws IOException {


        Request request = chain.request();
        // Under FORCE_CACHE, OkHttp answers with a 504 response instead of touching the network
        // when nothing suitable is cached.
        if (!NetworkUtils.isNetworkConnected(ApplicationHelper.context)) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
            Logger.error(TAG, "no network");
        }
        // Connectivity is checked again after this call, so a change during the request can pick a
        // different branch than the one used above.
        Response originalResponse = chain.proceed(request);

        if (NetworkUtils.isNetworkConnected(ApplicationHelper.context)) {

            String cacheControl = request.cacheControl().toString();
            // 有网络时，沿用请求的缓存策略
            return originalResponse.newBuilder().header("Cache-Control", cacheControl)
                    .header("Content-Type", "application/json").removeHeader("Pragma").build();
        } else {
            // 无网络时，只使用缓存
            return originalResponse.newBuilder().header("Cache-Control",
                    "public, only-if-cached,86400").removeHeader("Pragma").build();

        }

    }
}
