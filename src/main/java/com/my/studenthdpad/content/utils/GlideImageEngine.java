/*
 * Matisse image engine backed by Glide: each method builds RequestOptions with no transformation,
 * the showimgerror drawable on failure, and an explicit target size, then loads the Uri into the
 * view. The placeholder arguments are not used.
 */
package com.my.studenthdpad.content.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.my.studenthdpad.content.R;

/**
 * Glide加载engine
 */
public class GlideImageEngine implements com.zhihu.matisse.engine.ImageEngine {

    /**
     * Loads as a bitmap, so a GIF shows only a still frame; resize is used for both sides, giving
     * a square target.
     */
    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestOptions requestOptions = new
                RequestOptions()
                .dontTransform()
                .error(R.drawable.showimgerror)
                .override(resize, resize);
        // Glide.with(context) ties the request to the context's lifecycle.
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Same options as loadThumbnail, but decoded as an animated GIF.
     */
    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestOptions requestOptions = new RequestOptions()
                .dontTransform()
                .error(R.drawable.showimgerror)
                .override(resize, resize);
        com.bumptech.glide.Glide.with(context)
                .asGif()
                .load(uri)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Unlike the other three it sets no asBitmap or asGif, so Glide picks the decoded type from
     * the data, and it is queued at high priority.
     */
    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {

        RequestOptions requestOptions = new RequestOptions()
                .dontTransform()
                .override(resizeX, resizeY)
                .error(R.drawable.showimgerror)
                .priority(Priority.HIGH);

        com.bumptech.glide.Glide.with(context)
                .load(uri)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Full-size counterpart of loadGifThumbnail with separate width and height.
     */
    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestOptions requestOptions = new RequestOptions()
                .dontTransform()
                .error(R.drawable.showimgerror)
                .override(resizeX, resizeY);
        com.bumptech.glide.Glide.with(context)
                .asGif()
                .load(uri)
                .apply(requestOptions)
                .into(imageView);
    }
}
