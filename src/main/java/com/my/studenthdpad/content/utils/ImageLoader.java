/*
 * Static shortcuts for Glide image loading: each call gets the request builder from
 * GlideRequestsUtil for the given context, applies at most a couple of options and loads into the
 * ImageView.
 */
package com.my.studenthdpad.content.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.my.studenthdpad.content.GlideRequestsUtil;

public class ImageLoader {

    /**
     * Plain load with Glide's default sizing and caching.
     */
    public static void loadUrl(Context context, String url, ImageView imageView) {
        GlideRequestsUtil.getGlideRequests(context)
                .load(url)
                .into(imageView);
    }

    public static void loadResource(Context context, int id, ImageView imageView) {
        GlideRequestsUtil.getGlideRequests(context)
                .load(id)
                .into(imageView);
    }

    /**
     * Overrides the decoded size to width by height pixels instead of the view's measured size.
     */
    public static void loadUrlSized(Context context, String url, int width, int height, ImageView imageView) {
        GlideRequestsUtil.getGlideRequests(context)
                .load(url)
                .override(width, height)
                .into(imageView);
    }

    /**
     * Unlike loadUrlSized, the two ints are the placeholder and error drawables the callers pass
     * (0 for none), and the view comes before them in the arguments.
     */
    public static void loadUrlWithSize(Context context, String url, ImageView imageView, int width, int height) {
        GlideRequestsUtil.getGlideRequests(context)
                .load(url)
                .placeholder(width)
                .error(height)
                .into(imageView);
    }

    /**
     * As in loadUrlWithSize, width and height are passed to placeholder and error as drawable ids,
     * not sizes.
     */
    public static void loadResourceWithSize(Context context, int id, ImageView imageView, int width, int height) {
        GlideRequestsUtil.getGlideRequests(context)
                .load(id)
                .placeholder(width)
                .error(height)
                .into(imageView);
    }

    /**
     * Skips the disk cache for this request, so the image is fetched again rather than read from
     * or written to disk; the memory cache is unaffected.
     */
    public static void loadUrlNoDiskCache(Context context, String url, ImageView imageView) {
        GlideRequestsUtil.getGlideRequests(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * Also requests a version at 30% of the target size, shown until the full image is ready.
     */
    public static void loadUrlThumbnail(Context context, String url, ImageView imageView) {
        GlideRequestsUtil.getGlideRequests(context)
                .load(url)
                .thumbnail(0.3f)
                .into(imageView);
    }

    /**
     * The listener is added to the request and sees its load success or failure.
     */
    public static void loadUrlWithListener(Context context, String url, ImageView imageView, RequestListener<Drawable> listener) {
        GlideRequestsUtil.getGlideRequests(context)
                .load(url)
                .addListener(listener)
                .into(imageView);
    }

}
