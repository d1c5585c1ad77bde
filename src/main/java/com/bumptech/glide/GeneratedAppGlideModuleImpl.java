/*
 * Forwards Glide's setup calls (options, component registration and the manifest-parsing flag) to
 * one MyAppGlideModule created with this object. It excludes no module classes and gives Glide a
 * factory, so each request manager Glide builds is a GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.my.studenthdpad.content.GlideRequests;
import com.my.studenthdpad.content.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide loads by name at its first use (the build runs without Glide's annotation
 * processor): it hands Glide MyAppGlideModule and makes every RequestManager a GlideRequests, which
 * GlideRequestsUtil casts to.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * The same instance receives every delegated call.
     */
    private final MyAppGlideModule appGlideModule = new MyAppGlideModule();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no module class is left out.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                // Each call builds a new GlideRequests from exactly the arguments Glide passes;
                // nothing is cached.
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
