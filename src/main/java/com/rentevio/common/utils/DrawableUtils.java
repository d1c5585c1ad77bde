/*
 * Stateless resource helpers: drawable lookup and tinting, mapping resource names to ids and to
 * android.resource URIs, query-string building, UTF-8 URL encoding and time-based names. Several
 * public methods are plain aliases of others. The only shared state is the atomic counter that
 * uniqueName appends, which gives callers on different threads distinct names within the same
 * millisecond.
 */
package com.rentevio.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 资源、着色与命名工具
 */
public final class DrawableUtils {

    /**
     * Process-wide and never reset, so the suffixes start at 1 and keep growing for the life of
     * the process.
     */
    private static final AtomicInteger sequence = new AtomicInteger();

    private DrawableUtils() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static Drawable resolveResource(Context context, int resId) {
        return getDrawable(context, resId);
    }

    /**
     * 取得按颜色资源着色后的图标（颜色资源可以是状态列表）
     */
    public static Drawable getTintedDrawable(Context context, int drawableRes, int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state, so the tint does not change other drawables
        // loaded from the same resource. wrap lets DrawableCompat apply the tint on older
        // platforms.
        drawable = DrawableCompat.wrap(drawable.mutate());
        ColorStateList tint = ContextCompat.getColorStateList(context, colorRes);
        DrawableCompat.setTintList(drawable, tint);
        return drawable;
    }

    public static Drawable tintDrawable(Context context, int drawableRes, int colorRes) {
        return getTintedDrawable(context, drawableRes, colorRes);
    }

    public static int getResourceId(Context context, String name, String type) {
        // Returns 0 when the app package has no resource with that name and type, for example name
        // "icon" with type "drawable".
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static Uri getResourceUri(Context context, int resId) {
        Resources res = context.getResources();
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(res.getResourcePackageName(resId))
                .appendPath(res.getResourceTypeName(resId))
                .appendPath(res.getResourceEntryName(resId))
                .build();
    }

    public static Uri addQueryParam(Uri uri, String key, String value) {
        // Uri is immutable, so a new one is returned. An existing parameter with the same key is
        // kept, and the new one is added after it.
        return uri.buildUpon().appendQueryParameter(key, value).build();
    }

    /**
     * URL编码（UTF-8），用于放进请求参数
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // URLEncoder applies form encoding: a space becomes + and "a&b" becomes a%26b.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * 按时间生成文件名（不含扩展名），prefix可为null
     */
    public static String generateName(String prefix) {
        // A new SimpleDateFormat is made on each call because instances are not thread-safe.
        // Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return (prefix == null ? "" : prefix) + time;
    }

    public static String generateFileName(String prefix) {
        return generateName(prefix);
    }

    /**
     * 同一毫秒内多次调用也不重名
     */
    public static String uniqueName(String prefix) {
        return generateName(prefix) + "_" + sequence.incrementAndGet();
    }
}
