/*
 * Builds drawable transitions for loaded images. Results served from the memory cache get the
 * shared no-op transition. Any other source gets one cross-fade transition, which this factory
 * creates lazily and then reuses. The builder supplies the fade duration in milliseconds, with a
 * default of 300, and passes its cross-fade flag to the factory.
 */
package com.bumptech.glide.request.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
  private final int duration;
  private final boolean crossFadeEnabled;

  private DrawableCrossFadeTransition cachedTransition;

  protected DrawableCrossFadeFactory(int duration, boolean crossFadeEnabled) {
    this.duration = duration;
    this.crossFadeEnabled = crossFadeEnabled;
  }

  public static class Builder {
    private final int duration;
    private boolean crossFadeEnabled;

    public Builder() {
      this(300);
    }

    public Builder(int durationMillis) {
      this.duration = durationMillis;
    }

    public  DrawableCrossFadeFactory build() {
      return new DrawableCrossFadeFactory(duration, crossFadeEnabled);
    }
  }

  @Override
  public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
    // isFirstResource is not consulted; only the data source decides. For example, a MEMORY_CACHE
    // hit shows immediately with no fade.
    return dataSource == DataSource.MEMORY_CACHE ? NoTransition.<Drawable>get() : getResourceTransition();
  }

  private Transition<Drawable> getResourceTransition() {
    if (cachedTransition == null) {
      cachedTransition = new DrawableCrossFadeTransition(duration, crossFadeEnabled);
    }
    return cachedTransition;
  }
}
