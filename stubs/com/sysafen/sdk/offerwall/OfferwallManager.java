package com.sysafen.sdk.offerwall;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host SDK's offer-wall manager, which can't be had here: it logs and keeps whether each
 * network's offer wall is available.
 */
public class OfferwallManager
{
    private static final String TAG = "FGLSDK::OfferwallManager";
    private static final Map<String, Boolean> READY = new HashMap<String, Boolean>();

    public static void onOfferwallReady(Activity activity, String network)
    {
        Log.d(TAG, "offerwall ready: " + network);
        READY.put(network, true);
    }

    public static void onOfferwallUnavailable(Activity activity, String network)
    {
        Log.d(TAG, "offerwall unavailable: " + network);
        READY.put(network, false);
    }

    public static boolean isOfferwallReady(String network)
    {
        return Boolean.TRUE.equals(READY.get(network));
    }
}
