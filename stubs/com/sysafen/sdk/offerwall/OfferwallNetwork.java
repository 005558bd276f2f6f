package com.sysafen.sdk.offerwall;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Stand-in for the host SDK's offer-wall network interface, which can't be had here: what the host calls
 * on an offer-wall network it loads.
 */
public interface OfferwallNetwork
{
    String name();

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void showOfferwall(Activity activity);

    void executeCommand(Activity activity, String command, JSONObject params);
}
