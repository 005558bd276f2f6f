/*
 * Adapts a shared singleton offerwall manager to the SDK's offerwall network interface. onCreate
 * registers this object as the singleton's listener, and the lifecycle methods keep the latest
 * activity. Availability callbacks are then forwarded to OfferwallManager as ready or unavailable
 * events under the "woobi" name. Showing is delegated to the singleton, but only once it reports
 * itself configured.
 */
package com.sysafen.sdk.offerwall;

import android.app.Activity;
import android.util.Log;

import com.sysafen.sdk.WoobiManager;

import org.json.JSONObject;

public class WoobiOfferwallNetwork extends WoobiManager.AdListener implements OfferwallNetwork {
    private static final String TAG = "FGLSDK::WoobiOfferwallNetwork";

    private Activity m_activity;

    public String name()
    {
        return "woobi";
    }

    public void onCreate(Activity activity)
    {
        Log.d(TAG, "onCreate");
        m_activity = activity;
        // Without this registration, onAdAvailabilityChanged is never called on this object.
        WoobiManager.getInstance().setOfferwallListener(this);
    }

    public void onDestroy(Activity activity)
    {
    }

    public void onStart(Activity activity)
    {
        m_activity = activity;
    }

    public void onStop(Activity activity)
    {
    }

    public void onPause(Activity activity)
    {
    }

    public void onResume(Activity activity)
    {
        m_activity = activity;
    }

    public void showOfferwall(Activity activity)
    {
        try {
            if (WoobiManager.getInstance().isConfigured()) {
                WoobiManager.getInstance().showWoobiOfferwall(activity);
            } else {
                Log.d(TAG, "Woobi not configured, skip");
            }
        } catch (Throwable ex) {
            // Any failure while showing is logged without its stack trace and is not rethrown.
            Log.e(TAG, "error in showOfferwall: " + ex.toString());
        }
    }

    public void executeCommand(Activity activity, String command, JSONObject params)
    {
    }

    public void onAdAvailabilityChanged(boolean ready)
    {
        // Availability changes that arrive before any activity is stored are dropped, so neither
        // event is sent.
        if (m_activity != null && ready) {
            OfferwallManager.onOfferwallReady(m_activity, name());
        } else if (m_activity!= null && !ready) {
            OfferwallManager.onOfferwallUnavailable(m_activity, name());
        }
    }

    public void onAdShowing()
    {
    }
    public void onAdCompleted()
    {
    }
}
