package com.sysafen.sdk.offerwall;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the host SDK's offer-wall manager, which can't be had here: it logs each network's offer-wall
 * availability.
 */
public class OfferwallManager
{
    private static final String TAG = "FGLSDK::OfferwallManager";

    public static void onOfferwallReady(Activity activity, String network)
    {
        Log.d(TAG, "offerwall ready: " + network);
    }

    public static void onOfferwallUnavailable(Activity activity, String network)
    {
        Log.d(TAG, "offerwall unavailable: " + network);
    }
}
