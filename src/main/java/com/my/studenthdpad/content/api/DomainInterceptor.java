/*
 * Redirects each request to one of two configured hosts based on its "urlname" header, which
 * ApiService sets per method. The interceptor removes that header, swaps the scheme, host, port
 * and path of the URL for those of the chosen base, keeps the query string, and sends the rebuilt
 * request on. Requests without the header pass through unchanged.
 */
package com.my.studenthdpad.content.api;

import com.my.studenthdpad.content.utils.AppConfig;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于切换域名
 */
public class DomainInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl oldUrl = request.url();
        Request.Builder builder = request.newBuilder();
        // Only the first "urlname" value is used; any further values are removed along with it.
        List<String> headers = request.headers("urlname");
        if (headers == null || headers.size() <= 0) {
            return chain.proceed(request);
        }
        //匹配获得新的BaseUrl
        String headerUrl = headers.get(0);
        // Removing the header keeps the routing marker from being sent to the server.
        builder.removeHeader("urlname");
        HttpUrl newUrl = null;
        // "base" maps to AppConfig.domain and "login" maps to AppConfig.baseUrl.
        if("base".equals(headerUrl)){
            newUrl = HttpUrl.parse( AppConfig.domain);
        }else if("login".equals(headerUrl)){
            newUrl = HttpUrl.parse(AppConfig.baseUrl);
        }

        // Only these four parts are replaced, so the query string built from @QueryMap carries
        // over. For example, "/?a=1" becomes the chosen base's scheme, host, port and path
        // followed by "?a=1". Because encodedPath is replaced outright, the "/" from @POST is
        // discarded in favour of the base URL's path.
        HttpUrl newHttpUrl = oldUrl.newBuilder()
                .scheme(newUrl.scheme())
                .host(newUrl.host())
                .port(newUrl.port())
                .encodedPath(newUrl.encodedPath())
                .build();
        // 重建新的HttpUrl，需要重新设置的url部分
        return chain.proceed(builder.url(newHttpUrl).build());
    }
}
