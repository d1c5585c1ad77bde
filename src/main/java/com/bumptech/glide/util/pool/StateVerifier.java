package com.bumptech.glide.util.pool;

/**
 * Tracks whether a pooled object is currently released, so use after release fails fast.
 */
public abstract class StateVerifier {
    public static StateVerifier newInstance() { return new DefaultStateVerifier();}

    public abstract void throwIfRecycled();
    abstract void setRecycled(boolean isRecycled);

    /**
     * The private constructor keeps subclasses inside this file; newInstance() is the only way to get
     * one.
     */
    private StateVerifier() {}

    private static class DefaultStateVerifier extends StateVerifier {
        /**
         * Volatile, so a release on one thread is seen by a check on another.
         */
        private volatile boolean isReleased;

        DefaultStateVerifier() {}

        @Override
        public void throwIfRecycled() {
            if (this.isReleased) { throw new IllegalStateException("Already released"); }
        }

        @Override
        public void setRecycled(boolean isRecycled) {
            this.isReleased = isRecycled;
        }
    }
}
