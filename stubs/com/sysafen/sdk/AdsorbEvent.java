/*
 * Stand-in for the host SDK core's AdsorbEvent (its analytics events): a stand-in, not the host SDK.
 * It only logs the event.
 */
package com.sysafen.sdk;

import android.util.Log;

public class AdsorbEvent {
    private static final String TAG = "FGLSDK::AdsorbEvent";

    public static void logImpression(String event, String network) {
        Log.d(TAG, "event " + event + ", network " + network);
    }

    public static void logImpression(String event, String network, String value) {
        Log.d(TAG, "event " + event + ", network " + network + ", value " + value);
    }
}
