/*
 * Stateless static helpers that cover JSON conversions, network and root checks, manifest and
 * installer lookups, and immersive full-screen window flags.
 */
package com.cybeto.sdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {
    private static final String DEV_BACKEND_KEY = "com.cybeto.sdk.DEV_BACKEND";
    /**
     * isRooted returns true as soon as any one of these files exists.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};

    public static List<String> convertToStrings(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        // A missing key or a non-array value gives null, not an empty list.
        if (array == null) {
            return null;
        }
        List<String> result = new ArrayList<String>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // Each element goes through optString, so numbers or booleans come back in their
            // string form.
            result.add(array.optString(i));
        }
        return result;
    }

    public static Map<String, String> convertToStringMap(JSONObject json) {
        Map<String, String> result = new HashMap<String, String>();
        // A null object gives an empty map, never null.
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, json.optString(key));
            }
        }
        return result;
    }

    public static Map<String, URL> convertToUrlMap(JSONObject json) throws MalformedURLException {
        Map<String, URL> result = new HashMap<String, URL>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A single value that is not a valid URL throws MalformedURLException out of the
                // method, and no map is returned.
                result.put(key, new URL(json.optString(key)));
            }
        }
        return result;
    }

    public static String getLanguageCode() {
        // ISO language code of the default locale, such as en; AppOfferImpl looks offer names up
        // by it.
        return Locale.getDefault().getLanguage();
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isBroadbandNetwork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only Wi-Fi and Ethernet count. Mobile data gives false even when connected, and the
        // connection state is not checked here.
        return info != null && (info.getType() == ConnectivityManager.TYPE_WIFI
                || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDevBackendEnabled(Context context) {
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the boolean meta-data entry from the app's manifest; no meta-data, no entry or
            // a missing package all give false.
            return app.metaData != null && app.metaData.getBoolean(DEV_BACKEND_KEY, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getStoreId(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // The platform gives null when no installer is recorded, and that becomes an empty string.
        return installer != null ? installer : "";
    }

    public static void setImmersiveModeFlags(View decorView) {
        // Lays the content out behind the status and navigation bars and hides both. The sticky
        // flag lets a swipe show them briefly without clearing the flags.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
