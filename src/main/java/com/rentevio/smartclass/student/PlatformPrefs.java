/*
 * Stores the platform address as one string under a single key in the application's shared
 * preferences; the getter returns null until a value has been set.
 */
package com.rentevio.smartclass.student;

import android.content.SharedPreferences;

public class PlatformPrefs {
    private static SharedPreferences getPrefs() {
        return StudentApplication.getPreferences();
    }

    static void setPlatformUrl(String url) {
        getPrefs().edit().putString("pref_platform_url", url).apply();
    }

    static String getPlatformUrl() {
        return getPrefs().getString("pref_platform_url", null);
    }
}
