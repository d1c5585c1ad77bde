/*
 * Process-wide singleton map from string keys to weakly held values, so a cached object can be
 * garbage-collected once nothing else refers to it.
 */
package com.my.studenthdpad.content.utils.smartpen.oidbluetooth;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 弱引用缓存，单例懒加载
 */
public class WeakValueCache {
    private Map cache = new HashMap();
    private volatile static WeakValueCache instance;

    /**
     * Double-checked locking, where the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static WeakValueCache getInstance(){
        if(instance == null){
            synchronized (WeakValueCache.class){
                if (instance == null){
                    instance = new WeakValueCache();
                }
            }
        }
        return instance;
    }

    public void put(String key, Object value){
        WeakReference weakValuePenMap = new WeakReference(value);
        // Entries are never removed, so a key whose value was collected stays mapped to an empty
        // reference.
        cache.put(key,weakValuePenMap);
    }

    public Object get(String key){
        WeakReference weakReference = (WeakReference) cache.get(key);
        if(weakReference != null){
            return weakReference.get();
        }
        // Also returns null when the key exists but its value was collected.
        return null;
    }
}
