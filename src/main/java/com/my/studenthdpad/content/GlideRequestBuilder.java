/*
 * Extends Glide's RequestBuilder so that chained calls return GlideRequestBuilder instead of the
 * base type. Every overridden base method (the load overloads, thumbnail, transition, listener,
 * apply and clone) forwards to a public named method. That method calls the super version and
 * casts the result, so callers can chain with either name. Instances come from the package-private
 * constructor, which GlideRequests.asType calls with its own Glide, manager and context.
 */
package com.my.studenthdpad.content;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * clone() goes through cloneBuilder, so the copy is a GlideRequestBuilder when super's copy
     * is one.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return cloneBuilder();
    }

    /**
     * The override hands off to thumbnailSizeMultiplier, which calls super.thumbnail and not
     * this.thumbnail. The same split holds for every override and named-method pair here. If a
     * named method called its override instead of super, the two would call each other until the
     * stack overflows.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return thumbnailSizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        return loadUri(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(File file) {
        return loadFile(file);
    }

    /**
     * Java picks a load overload from the argument's static type. A String held in an Object
     * variable reaches loadObject, not loadString.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Object obj) {
        return loadObject(obj);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        return loadResourceId(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String str) {
        return loadString(str);
    }

    /**
     * The raw parameter goes to setTransitionOptions unchecked. A transition typed for another
     * resource compiles through this override, but the generic setTransitionOptions rejects it.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions transitionOptions) {
        return setTransitionOptions(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener requestListener) {
        return setListener(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions requestOptions) {
        return applyRequestOptions(requestOptions);
    }

    /**
     * Package-private, so only code in this package can create builders. GlideRequests.asType
     * passes in the manager's glide and context.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The builder holds its own options (Glide 4.9), so the setting goes to super and this builder
     * is returned for chaining.
     */
    public GlideRequestBuilder<TranscodeType> setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * Same rule as setDiskCacheStrategy, applied to the placeholder resource id.
     */
    public GlideRequestBuilder<TranscodeType> setPlaceholder(int placeholderResourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(placeholderResourceId);
    }

    /**
     * Same rule as setDiskCacheStrategy, applied to the error resource id.
     */
    public GlideRequestBuilder<TranscodeType> setError(int errorResourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.error(errorResourceId);
    }

    /**
     * width and height pass unchanged to override; same rule as
     * setDiskCacheStrategy.
     */
    public GlideRequestBuilder<TranscodeType> setOverride(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    /**
     * super.apply merges the given options into this builder. This cast, and the casts in the
     * methods below, hold when super returns this builder or a clone of it.
     */
    public GlideRequestBuilder<TranscodeType> applyRequestOptions(BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder) super.apply(requestOptions);
    }

    public GlideRequestBuilder<TranscodeType> setTransitionOptions(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder) super.transition(transitionOptions);
    }

    public GlideRequestBuilder<TranscodeType> setListener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder) super.listener(requestListener);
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

    /**
     * When super.clone() copies through Object.clone, the copy keeps the runtime class, so the
     * cast holds. clone() above calls this method.
     */
    public GlideRequestBuilder<TranscodeType> cloneBuilder() {
        return (GlideRequestBuilder) super.clone();
    }
}
