/*
 * Defines one step that applies a loaded resource to a view, through an adapter that exposes the
 * view and its drawable.
 */
package com.bumptech.glide.request.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface Transition<R> {
    boolean transition(R data, ViewAdapter viewAdapter);

    public static interface ViewAdapter {
        View getView();
        Drawable getCurrentDrawable();
        void setDrawable(Drawable drawable);
    }
}
