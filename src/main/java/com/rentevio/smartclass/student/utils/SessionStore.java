/*
 * Keeps small session values, currently the server IP, in memory and stores them when asked. A
 * lazily created singleton wraps a PersistentMap, which loads a JSON-encoded map from a single
 * preference entry when it is constructed. Setters change only the in-memory map, and nothing is
 * written until save is called.
 */
package com.rentevio.smartclass.student.utils;

import android.content.SharedPreferences;

import com.rentevio.smartclass.student.StudentApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SessionStore {
    private final PersistentMap prefs;
    private static SessionStore instance = null;

    private SessionStore() {
        SharedPreferences prefs = StudentApplication.getPreferences();
        this.prefs = new PersistentMap(prefs);
    }

    public static SessionStore getInstance() {
        // Double-checked creation: the outer check skips locking once the instance exists.
        if(instance == null) {
            synchronized (SessionStore.class) {
                if(instance == null) {
                    instance = new SessionStore();
                }
            }
        }

        return instance;
    }

    public void save() {
        this.prefs.flush();
    }

    public String getServerIp() {
        return this.prefs.getValue("server_ip");
    }

    /**
     * Returns this so calls can be chained, as in setServerIp(ip).save().
     */
    public SessionStore setServerIp(String serverIp) {
        this.prefs.put("server_ip", serverIp);
        return this;
    }

    // Key/value map kept as JSON in a single preference entry
    private static class PersistentMap {
        private final SharedPreferences sharedPrefs;
        private final HashMap<String, String> values;

        PersistentMap(SharedPreferences sharedPrefs) {
            this.sharedPrefs = sharedPrefs;
            String json = sharedPrefs.getString("session_prefs", null);
            if(json != null) {
                // The TypeToken keeps the generic HashMap<String, String> type that Gson needs to
                // rebuild the map.
                Type type = (new TypeToken<HashMap<String, String>>() {
                }).getType();
                this.values = (new Gson()).fromJson(json, type);
            } else {
                this.values = new HashMap<>();
            }

        }

        PersistentMap put(String key, String value) {
            this.values.put(key, value);
            return this;
        }

        String getValue(String key) {
            return this.values.get(key);
        }

        /**
         * Each flush replaces the stored JSON with the whole map. Because apply writes
         * asynchronously, save returns before the value reaches disk.
         */
        void flush() {
            synchronized (this) {
                SharedPreferences.Editor editor = this.sharedPrefs.edit();
                String json = (new Gson()).toJson(this.values);
                editor.putString("session_prefs", json).apply();
            }
        }
    }
}
