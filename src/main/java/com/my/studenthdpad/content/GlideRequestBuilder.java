package com.my.studenthdpad.content;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * RequestBuilder subclass created by GlideRequests. Base methods are overridden to forward to
 * typed methods, so chains keep GlideRequestBuilder and its set* helpers.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Both sQ() and clone() go through cloneBuilder, so either copy path gives a
     * GlideRequestBuilder when super's copy is one.
     */
    @Override
    public RequestBuilder sQ() {
        return cloneBuilder();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneBuilder();
    }

    @Override
    public RequestBuilder thumbnail(float sizeMultiplier) {
        return thumbnailSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestBuilder load(Uri uri) {
        return loadUri(uri);
    }

    @Override
    public RequestBuilder load(File file) {
        return loadFile(file);
    }

    @Override
    public RequestBuilder load(Object obj) {
        return loadObject(obj);
    }

    @Override
    public RequestBuilder load(Integer resourceId) {
        return loadResourceId(resourceId);
    }

    @Override
    public RequestBuilder load(String str) {
        return loadString(str);
    }

    @Override
    public RequestBuilder transition(TransitionOptions transitionOptions) {
        return setTransitionOptions(transitionOptions);
    }

    @Override
    public RequestBuilder a(RequestListener requestListener) {
        return setListener(requestListener);
    }

    @Override
    public RequestBuilder apply(RequestOptions requestOptions) {
        return applyRequestOptions(requestOptions);
    }

    /**
     * Package-private, so instances come from GlideRequests.asType rather than from callers.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * If the current options are already GlideRequestOptions, they are extended directly.
     * Otherwise aHF is first copied into a fresh GlideRequestOptions so earlier settings carry
     * over, and then the new strategy is added. The result replaces aHF, and this builder is
     * returned for chaining.
     */
    public GlideRequestBuilder<TranscodeType> setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        if (sP() instanceof GlideRequestOptions) {
            aHF = ((GlideRequestOptions) sP()).withDiskCacheStrategy(diskCacheStrategy);
        } else {
            aHF = new GlideRequestOptions().applyOptions(aHF).withDiskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    /**
     * Same conversion rule as setDiskCacheStrategy, applied to the placeholder resource id.
     */
    public GlideRequestBuilder<TranscodeType> setPlaceholder(int placeholderResourceId) {
        if (sP() instanceof GlideRequestOptions) {
            aHF = ((GlideRequestOptions) sP()).withPlaceholder(placeholderResourceId);
        } else {
            aHF = new GlideRequestOptions().applyOptions(aHF).withPlaceholder(placeholderResourceId);
        }
        return this;
    }

    /**
     * Same conversion rule as setDiskCacheStrategy, applied to the error resource id.
     */
    public GlideRequestBuilder<TranscodeType> setError(int errorResourceId) {
        if (sP() instanceof GlideRequestOptions) {
            aHF = ((GlideRequestOptions) sP()).withError(errorResourceId);
        } else {
            aHF = new GlideRequestOptions().applyOptions(aHF).withError(errorResourceId);
        }
        return this;
    }

    /**
     * width and height pass unchanged to withOverride; same conversion rule as
     * setDiskCacheStrategy.
     */
    public GlideRequestBuilder<TranscodeType> setOverride(int width, int height) {
        if (sP() instanceof GlideRequestOptions) {
            aHF = ((GlideRequestOptions) sP()).withOverride(width, height);
        } else {
            aHF = new GlideRequestOptions().applyOptions(aHF).withOverride(width, height);
        }
        return this;
    }

    /**
     * Each method here casts super's result, which throws ClassCastException unless super returns
     * this builder or another GlideRequestBuilder.
     */
    public GlideRequestBuilder<TranscodeType> applyRequestOptions(RequestOptions requestOptions) {
        return (GlideRequestBuilder) super.apply(requestOptions);
    }

    public GlideRequestBuilder<TranscodeType> setTransitionOptions(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder) super.transition(transitionOptions);
    }

    public GlideRequestBuilder<TranscodeType> setListener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder) super.a(requestListener);
    }

    public GlideRequestBuilder<TranscodeType> thumbnailSizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder) super.thumbnail(sizeMultiplier);
    }

    public GlideRequestBuilder<TranscodeType> loadObject(Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    public GlideRequestBuilder<TranscodeType> loadString(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    public GlideRequestBuilder<TranscodeType> loadUri(Uri uri) {
        return (GlideRequestBuilder) super.load(uri);
    }

    public GlideRequestBuilder<TranscodeType> loadFile(File file) {
        return (GlideRequestBuilder) super.load(file);
    }

    public GlideRequestBuilder<TranscodeType> loadResourceId(Integer resourceId) {
        return (GlideRequestBuilder) super.load(resourceId);
    }

    public GlideRequestBuilder<TranscodeType> cloneBuilder() {
        return (GlideRequestBuilder) super.sQ();
    }
}
