/*
 * Extends Glide's RequestOptions so that option setters yield GlideRequestOptions. Each overridden
 * setter forwards to a final method: a with-prefixed one, or cloneOptions for clone. That method
 * calls the super version and casts the result. The overrides keep the base return type
 * RequestOptions, so code that needs the subclass type calls the final methods directly.
 * placeholderOf starts a fresh instance. GlideRequests copies any plain RequestOptions into this
 * class before storing it.
 */
package com.my.studenthdpad.content;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public RequestOptions downsample(DownsampleStrategy strategy) {
        return withDownsample(strategy);
    }

    /**
     * The mapping here is centerCrop to withOnlyFlag, fitCenter to withFlagD, centerInside to
     * withFlagE and circleCrop to withFlagF. Each of those calls the super method of the same name
     * as its override (super.centerCrop, super.fitCenter and so on), so a change to one side of a
     * pair must be matched on the other.
     */
    @Override
    public RequestOptions centerCrop() {
        return withOnlyFlag();
    }

    @Override
    public RequestOptions dontAnimate() {
        return withDontAnimate();
    }

    @Override
    public RequestOptions dontTransform() {
        return withDontTransform();
    }

    @Override
    public RequestOptions disallowHardwareConfig() {
        return withDisallowHardwareConfig();
    }

    @Override
    public RequestOptions autoClone() {
        return withAutoClone();
    }

    @Override
    public RequestOptions fitCenter() {
        return withFlagD();
    }

    /**
     * clone() returns its copy through cloneOptions, so the copy keeps this subclass.
     */
    @Override
    public RequestOptions clone() {
        return cloneOptions();
    }

    /**
     * The raw Transformation is passed unchecked to withTransformation, whose parameter is
     * Transformation<Bitmap>.
     */
    @Override
    public RequestOptions transform(Transformation transformation) {
        return withTransformation(transformation);
    }

    @Override
    public RequestOptions apply(BaseRequestOptions options) {
        return applyOptions(options);
    }

    /**
     * The raw option and value reach withOption unchecked. Calling the generic withOption directly
     * ties the value type T to the option, so the compiler rejects a mismatched value.
     */
    @Override
    public RequestOptions set(Option option, Object value) {
        return withOption(option, value);
    }

    @Override
    public RequestOptions decode(Class c) {
        return withResourceClass(c);
    }

    @Override
    public RequestOptions centerInside() {
        return withFlagE();
    }

    @Override
    public RequestOptions circleCrop() {
        return withFlagF();
    }

    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean flag) {
        return withSkipMemoryCache(flag);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return withDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        return withPlaceholder(resourceId);
    }

    @Override
    public RequestOptions error(int resourceId) {
        return withError(resourceId);
    }

    @Override
    public RequestOptions onlyRetrieveFromCache(boolean flag) {
        return withOnlyRetrieveFromCache(flag);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return withOverride(width, height);
    }

    @Override
    public RequestOptions signature(Key key) {
        return withSignature(key);
    }

    /**
     * Builds from a new, empty instance, so the result carries only the placeholder until more is
     * set. For example, placeholderOf(a).withError(b) has both ids set.
     */
    public static GlideRequestOptions placeholderOf(int resourceId) {
        return new GlideRequestOptions().withPlaceholder(resourceId);
    }

    /**
     * This cast, and the cast in each later method of this class, holds when super returns this
     * object or a clone of it. A clone keeps the runtime class.
     */
    public final GlideRequestOptions withSizeMultiplier(float arg0) {
        return (GlideRequestOptions) super.sizeMultiplier(arg0);
    }

    public final GlideRequestOptions withSkipMemoryCache(boolean arg0) {
        return (GlideRequestOptions) super.skipMemoryCache(arg0);
    }

    public final GlideRequestOptions withDiskCacheStrategy(DiskCacheStrategy arg0) {
        return (GlideRequestOptions) super.diskCacheStrategy(arg0);
    }

    public final GlideRequestOptions withPriority(Priority arg0) {
        return (GlideRequestOptions) super.priority(arg0);
    }

    public final GlideRequestOptions withPlaceholder(int arg0) {
        return (GlideRequestOptions) super.placeholder(arg0);
    }

    public final GlideRequestOptions withError(int arg0) {
        return (GlideRequestOptions) super.error(arg0);
    }

    public final GlideRequestOptions withOnlyRetrieveFromCache(boolean arg0) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(arg0);
    }

    public final GlideRequestOptions withOverride(int arg0, int arg1) {
        return (GlideRequestOptions) super.override(arg0, arg1);
    }

    public final GlideRequestOptions withSignature(Key arg0) {
        return (GlideRequestOptions) super.signature(arg0);
    }

    /**
     * Calls super.clone directly. Calling this.clone() here would go back through the override
     * into this method again.
     */
    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions) super.clone();
    }

    public final <T> GlideRequestOptions withOption(Option<T> arg0, T arg1) {
        return (GlideRequestOptions) super.set(arg0, arg1);
    }

    public final GlideRequestOptions withResourceClass(Class<?> arg0) {
        return (GlideRequestOptions) super.decode(arg0);
    }

    public final GlideRequestOptions withDownsample(DownsampleStrategy arg0) {
        return (GlideRequestOptions) super.downsample(arg0);
    }

    public final GlideRequestOptions withDontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    public final GlideRequestOptions withDontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    public final GlideRequestOptions withDisallowHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    public final GlideRequestOptions withAutoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

    public final GlideRequestOptions withOnlyFlag() {
        return (GlideRequestOptions) super.centerCrop();
    }

    public final GlideRequestOptions withFlagD() {
        return (GlideRequestOptions) super.fitCenter();
    }

    public final GlideRequestOptions withFlagE() {
        return (GlideRequestOptions) super.centerInside();
    }

    public final GlideRequestOptions withFlagF() {
        return (GlideRequestOptions) super.circleCrop();
    }

    public final GlideRequestOptions withTransformation(Transformation<Bitmap> arg0) {
        return (GlideRequestOptions) super.transform(arg0);
    }

    /**
     * Merges the settings of the given options into this one. GlideRequests.setRequestOptions
     * calls it on a fresh instance to convert a plain RequestOptions into this class.
     */
    public final GlideRequestOptions applyOptions(BaseRequestOptions<?> arg0) {
        return (GlideRequestOptions) super.apply(arg0);
    }
}
