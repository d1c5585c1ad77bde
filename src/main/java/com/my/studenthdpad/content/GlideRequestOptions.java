package com.my.studenthdpad.content;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions subclass that overrides each base option method to forward to a typed with*
 * method, so chained calls keep returning GlideRequestOptions.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Each override calls its with* twin, and each with* calls super. A with* that called the
     * override instead would recurse until the stack overflows.
     */
    @Override
    public RequestOptions downsample(DownsampleStrategy strategy) {
        return withDownsample(strategy);
    }

    @Override
    public RequestOptions wo() {
        return withOnlyFlag();
    }

    @Override
    public RequestOptions wk() {
        return withDontAnimate();
    }

    @Override
    public RequestOptions wl() {
        return withDontTransform();
    }

    @Override
    public RequestOptions wm() {
        return withDisallowHardwareConfig();
    }

    @Override
    public RequestOptions wn() {
        return withAutoClone();
    }

    @Override
    public RequestOptions wp() {
        return withFlagD();
    }

    @Override
    public RequestOptions wh() {
        return cloneOptions();
    }

    /**
     * clone() returns the same copy as wh() through cloneOptions, so it never reaches
     * Object.clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    @Override
    public RequestOptions a(Transformation transformation) {
        return withTransformation(transformation);
    }

    @Override
    public RequestOptions apply(RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        return withOption(option, value);
    }

    @Override
    public RequestOptions decode(Class c) {
        return withResourceClass(c);
    }

    @Override
    public RequestOptions wq() {
        return withFlagE();
    }

    @Override
    public RequestOptions wr() {
        return withFlagF();
    }

    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions bn(boolean flag) {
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
    public RequestOptions fA(int resourceId) {
        return withPlaceholder(resourceId);
    }

    @Override
    public RequestOptions fB(int resourceId) {
        return withError(resourceId);
    }

    @Override
    public RequestOptions bo(boolean flag) {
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
     * Starts from fresh default options, so only the placeholder differs from the defaults.
     */
    public static GlideRequestOptions placeholderOf(int resourceId) {
        return new GlideRequestOptions().withPlaceholder(resourceId);
    }

    /**
     * Every with* method casts super's result. The cast throws ClassCastException unless super
     * returns this object or another GlideRequestOptions.
     */
    public final GlideRequestOptions withSizeMultiplier(float arg0) {
        return (GlideRequestOptions) super.sizeMultiplier(arg0);
    }

    public final GlideRequestOptions withSkipMemoryCache(boolean arg0) {
        return (GlideRequestOptions) super.bn(arg0);
    }

    public final GlideRequestOptions withDiskCacheStrategy(DiskCacheStrategy arg0) {
        return (GlideRequestOptions) super.diskCacheStrategy(arg0);
    }

    public final GlideRequestOptions withPriority(Priority arg0) {
        return (GlideRequestOptions) super.priority(arg0);
    }

    public final GlideRequestOptions withPlaceholder(int arg0) {
        return (GlideRequestOptions) super.fA(arg0);
    }

    public final GlideRequestOptions withError(int arg0) {
        return (GlideRequestOptions) super.fB(arg0);
    }

    public final GlideRequestOptions withOnlyRetrieveFromCache(boolean arg0) {
        return (GlideRequestOptions) super.bo(arg0);
    }

    public final GlideRequestOptions withOverride(int arg0, int arg1) {
        return (GlideRequestOptions) super.override(arg0, arg1);
    }

    public final GlideRequestOptions withSignature(Key arg0) {
        return (GlideRequestOptions) super.signature(arg0);
    }

    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions) super.wh();
    }

    /**
     * The type parameter makes the compiler match the value's type to the option's type for direct
     * callers.
     */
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
        return (GlideRequestOptions) super.wk();
    }

    public final GlideRequestOptions withDontTransform() {
        return (GlideRequestOptions) super.wl();
    }

    public final GlideRequestOptions withDisallowHardwareConfig() {
        return (GlideRequestOptions) super.wm();
    }

    public final GlideRequestOptions withAutoClone() {
        return (GlideRequestOptions) super.wn();
    }

    public final GlideRequestOptions withOnlyFlag() {
        return (GlideRequestOptions) super.wo();
    }

    public final GlideRequestOptions withFlagD() {
        return (GlideRequestOptions) super.wp();
    }

    public final GlideRequestOptions withFlagE() {
        return (GlideRequestOptions) super.wq();
    }

    public final GlideRequestOptions withFlagF() {
        return (GlideRequestOptions) super.wr();
    }

    public final GlideRequestOptions withTransformation(Transformation<Bitmap> arg0) {
        return (GlideRequestOptions) super.a(arg0);
    }

    /**
     * Merges the given options into this instance through super.apply. The builder and manager use
     * this to turn plain RequestOptions into the subclass.
     */
    public final GlideRequestOptions applyOptions(RequestOptions arg0) {
        return (GlideRequestOptions) super.apply(arg0);
    }
}
