package com.bumptech.glide.request.transition;

import android.graphics.drawable.Drawable;

public interface Transition<R> {
    /**
     * Returns true only if this call put the resource on the view itself through the adapter.
     */
    boolean transition(R data, ViewAdapter viewAdapter);

    public static interface ViewAdapter {
        Drawable getDrawable();
        void setDrawable(Drawable drawable);
    }
}
