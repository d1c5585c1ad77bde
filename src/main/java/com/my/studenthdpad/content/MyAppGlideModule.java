/*
 * Sets up the app's Glide configuration. Glide modules declared in the manifest are still read,
 * and applyOptions adds nothing beyond the base class.
 */
package com.my.studenthdpad.content;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return true;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }
}
