/*
 * Reads SDK flags from a private shared preferences file.
 */
package com.cybeto.sdk.common.util;

import android.content.Context;

/**
 * The SDK's own settings, kept in its shared preferences.
 */
public class SharedPreferencesHelper {
    private static final String PREFS_NAME = "bee7_publisher_prefs";
    private static final String HTTP_FALLBACK_URL_KEY = "http_fallback_url";

    /**
     * Gives false when the key was never stored; nothing here writes it.
     */
    public static boolean isHttpFallbackUrlEnabled(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(HTTP_FALLBACK_URL_KEY, false);
    }
}
