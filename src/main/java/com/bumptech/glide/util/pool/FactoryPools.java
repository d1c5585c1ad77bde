/*
 * Wraps Android support Pools so that acquire never returns null, because an empty pool falls back
 * to a factory, and every released instance first passes through a resetter. Poolable objects also
 * have their state verifier set to recycled on release and cleared on acquire, so they can detect
 * use after release. The simple variant uses an unsynchronized pool and the thread-safe variants a
 * synchronized one. The list pools clear each list as it is returned.
 */
package com.bumptech.glide.util.pool;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {

    public interface Factory<T> { T create(); }
    public interface Poolable { StateVerifier getVerifier(); }

    public interface Resetter<T> {
        void reset(T o);
    }

    public static <T extends Poolable> Pools.Pool<T> simple(int maxPoolSize, Factory<T> factory) {
        return create(new Pools.SimplePool<T>(maxPoolSize), factory);
    }

    public static <T extends Poolable> Pools.Pool<T> threadSafe(int maxPoolSize, Factory<T> factory) {
        return create(new Pools.SynchronizedPool<T>(maxPoolSize), factory);
    }

    public static <T> Pools.Pool<List<T>> threadSafeList() {
        // Holds up to 20 idle lists; an acquire on an empty pool creates a new list, and a release
        // when 20 are already held is refused by the underlying pool.
        final int DEFAULT_MAX_SIZE = 20;
        return threadSafeList(DEFAULT_MAX_SIZE);
    }

    public static <T> Pools.Pool<List<T>> threadSafeList(int maxSize) {
        Factory listPrefillFactory = new Factory<List<T>>() {
            public List<T> create() { return new ArrayList<>(); }
        };
        Resetter reset =  new Resetter<List<T>>() {
            public void reset(List<T> list) { list.clear(); }
        };
        return create(new Pools.SynchronizedPool(maxSize), listPrefillFactory, reset);
    }

    private static <T extends Poolable> Pools.Pool<T> create(Pools.Pool<T> pool, Factory<T> factory) {
        return create(pool, factory, noOpResetter());
    }

    private static <T> Pools.Pool<T> create(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    private static <T> Resetter<T> noOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object o) {

        }
    };

    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final Pools.Pool<T> pool;

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // Logging happens only on this factory path, so each verbose line marks a pool
                // miss.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getVerifier().setRecycled(false /*isRecycled*/);
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean release(T instance) {
            // The verifier is marked recycled before the reset and before the instance goes back
            // into the pool, so there is never a moment when a pooled instance still reads as
            // live; acquire clears the flag again.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getVerifier().setRecycled(true /*isRecycled*/);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
