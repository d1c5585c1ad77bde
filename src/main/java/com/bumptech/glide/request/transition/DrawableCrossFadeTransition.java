/*
 * Fades a newly loaded drawable in over whatever the view shows now. It wraps both in a two-layer
 * TransitionDrawable, installs that through the view adapter and starts the fade for the
 * configured duration.
 */
package com.bumptech.glide.request.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class DrawableCrossFadeTransition implements Transition<Drawable> {
    private final int duration;
    private final boolean crossFadeEnabled;

    public DrawableCrossFadeTransition(int duration, boolean flag) {
        this.duration = duration;
        this.crossFadeEnabled = flag;
    }

    @Override
    public boolean transition(Drawable drawable, ViewAdapter viewAdapter) {
        Drawable preDrawable = viewAdapter.getCurrentDrawable();
        // With no current drawable, a transparent layer takes its place, so the fade runs from
        // empty to the new image rather than building a layer array with a null entry.
        if (preDrawable == null) preDrawable = new ColorDrawable(Color.TRANSPARENT);
        Drawable[] arrayOfDrawable = new Drawable[2];
        arrayOfDrawable[0] = preDrawable;
        arrayOfDrawable[1] = drawable;
        TransitionDrawable transitionDrawable = new TransitionDrawable(arrayOfDrawable);
        transitionDrawable.setCrossFadeEnabled(crossFadeEnabled);
        transitionDrawable.startTransition(duration);
        viewAdapter.setDrawable(transitionDrawable);
        return true;
    }
}
