/*
 * Extends Glide's RequestManager so that the request builders it hands out are GlideRequestBuilder
 * instances. The as override builds a GlideRequestBuilder directly through asType. The load
 * overloads, asBitmap, asGif and asDrawable call the super method and cast its result to that
 * type. Options passed through setRequestOptions are stored as GlideRequestOptions.
 */
package com.my.studenthdpad.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests extends RequestManager {
    /**
     * The raw override forwards to asType. Any builder the base class obtains through as(...) is
     * therefore a GlideRequestBuilder, which the casts below depend on.
     */
    @Override
    public RequestBuilder as(Class cls) {
        return asType(cls);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Uri uri) {
        return loadUri(uri);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(File file) {
        return loadFile(file);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object obj) {
        return loadObject(obj);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer resourceId) {
        return loadResourceId(resourceId);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String str) {
        return loadString(str);
    }

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * glide and context pass unchanged from this manager to the builder constructor.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder(glide, this, resourceClass, context);
    }

    /**
     * The cast needs super.asBitmap() to return a GlideRequestBuilder; otherwise it throws
     * ClassCastException. The same holds for asGif and asDrawable.
     */
    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<GifDrawable> asGif() {
        return (GlideRequestBuilder) super.asGif();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder) super.asDrawable();
    }

    /**
     * Each load overload above routes here by its parameter type. The string goes to super.load
     * and the returned Drawable builder is cast.
     */
    public GlideRequestBuilder<Drawable> loadString(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    public GlideRequestBuilder<Drawable> loadUri(Uri uri) {
        return (GlideRequestBuilder) super.load(uri);
    }

    public GlideRequestBuilder<Drawable> loadFile(File file) {
        return (GlideRequestBuilder) super.load(file);
    }

    public GlideRequestBuilder<Drawable> loadResourceId(Integer resourceId) {
        return (GlideRequestBuilder) super.load(resourceId);
    }

    public GlideRequestBuilder<Drawable> loadObject(Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    /**
     * Options that are already GlideRequestOptions are stored as given. Any other RequestOptions
     * is copied into a new GlideRequestOptions through applyOptions. For example, a plain
     * RequestOptions with a placeholder is stored as a GlideRequestOptions with that same
     * placeholder.
     */
    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        if (toSet instanceof GlideRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideRequestOptions().applyOptions(toSet));
        }
    }
}
