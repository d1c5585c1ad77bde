/*
 * Provides a transition that does nothing and returns false, plus a factory that always hands out
 * that same shared instance; the unchecked casts work because the instance never touches its
 * resource, so one object serves every resource type.
 */
package com.bumptech.glide.request.transition;

import com.bumptech.glide.load.DataSource;

public class NoTransition<R> implements Transition<R> {
    static final NoTransition<?> NO_ANIMATION = new NoTransition<>();
    private static final TransitionFactory<?> NO_ANIMATION_FACTORY = new NoAnimationFactory<>();

    public static <R> TransitionFactory<R> getFactory() { return (TransitionFactory<R>) NO_ANIMATION_FACTORY; }
    public static <R> Transition<R> get() { return (Transition<R>) NO_ANIMATION; }

    @Override
    public boolean transition(Object resource, ViewAdapter viewAdapter) { return false; }

    public static class NoAnimationFactory<R> implements TransitionFactory<R> {
        @Override
        public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
            return (Transition<R>) NO_ANIMATION;
        }
    }
}
