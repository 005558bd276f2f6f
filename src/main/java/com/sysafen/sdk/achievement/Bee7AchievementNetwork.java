/*
 * Connects a game-wall service to the SDK's achievement network interface: it turns a specific
 * reported achievement into a request to open the wall and turns the wall's rewards into
 * virtual-currency grants. onCreate reads the API key and trigger achievement name from the app
 * manifest metadata and builds the wall on the UI thread. The activity lifecycle callbacks forward
 * pause, resume, configuration changes, back presses and new intents to that wall, and each is a
 * no-op while the wall is null. The last activity seen is kept in a shared field so that later
 * callbacks without an activity argument can still use it.
 */
package com.sysafen.sdk.achievement;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.cybeto.gamewall.GameWallImpl;
import com.cybeto.gamewall.interfaces.Bee7GameWallManager;
import com.cybeto.sdk.common.Reward;
import com.sysafen.sdk.AdsorbEvent;
import com.sysafen.sdk.FGLReceiver;

import org.json.JSONObject;

public class Bee7AchievementNetwork implements AchievementNetwork, Bee7GameWallManager
{
    private static final String TAG = "FGLSDK::Bee7AchievementNetwork";

    /**
     * Guards onCreate so that metadata is read and the wall is built only once, until onDestroy
     * clears it.
     */
    boolean m_initialized;
    /**
     * Set by onCreate even when no API key is configured, so reportAchievement still relies on the
     * null check of m_gameWall.
     */
    boolean m_ready;

    Activity m_activity;
    GameWallImpl m_gameWall;
    /**
     * Achievement name from metadata whose report opens the wall. It is compared without regard to
     * case.
     */
    String m_offerWallAchievement;

    public String name()
    {
        return "bee7";
    }

    public void onCreate(Activity activity)
    {
        Log.d(TAG, "onCreate");
        m_activity = activity;

        // On later calls only the activity reference above is updated.
        if (!m_initialized) {
            m_initialized = true;

            String apiKey = null;
            String achievementName = null;
            boolean debugMode = false;
            try {
                // Any failure here, including a missing metadata bundle, is swallowed and leaves
                // apiKey null, so no wall is built.
                ApplicationInfo app = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
                apiKey = app.metaData.getString("fgl.bee7.apikey");
                achievementName = app.metaData.getString("fgl.bee7.achievement");
                debugMode = app.metaData.getBoolean("fgl.bee7.debugMode", false);
            }
            catch(Exception ex) {
            }

            if (apiKey != null) {
                m_offerWallAchievement = achievementName;

                final String finalApiKey = apiKey;
                final boolean finalDebugMode = debugMode;
                // The wall is built asynchronously, so m_gameWall can still be null for a while
                // after onCreate returns and the callbacks below skip it until then.
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "create GameWall");
                        try {
                            String bee7CCMapping = null;
                            if (finalDebugMode) {
                                bee7CCMapping = "fgl";
                            }
                            // A construction failure is only logged, and m_gameWall then stays
                            // null for the rest of this instance's life.
                            m_gameWall = new GameWallImpl(m_activity, Bee7AchievementNetwork.this, finalApiKey, bee7CCMapping, null, true);
                        } catch (Throwable ex) {
                            Log.e(TAG, "error creating GameWall: " + ex.toString(), ex);
                        }
                    }
                });
            }

            m_ready = true;
        } else {
            Log.d(TAG, "not configured");
        }
    }

    public void onDestroy(Activity activity)
    {
        if (m_gameWall != null) {
            Log.d(TAG, "onDestroy");
            m_gameWall.destroy();
            m_gameWall = null;
            // Resetting the flag only when a wall existed lets a later onCreate read the metadata
            // and build a new wall.
            m_initialized = false;
        }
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
        if (m_gameWall != null) {
            Log.d(TAG, "onPause");
            try {
                m_gameWall.pause();
            } catch (Throwable ex) {
                Log.e(TAG, "error in GameWall.pause: " + ex.toString(), ex);
            }
        }
    }

    public void onResume(Activity activity)
    {
        if (m_gameWall != null) {
            Log.d(TAG, "onResume");
            try {
                m_gameWall.resume();
            } catch (Throwable ex) {
                Log.e(TAG, "error in GameWall.resume: " + ex.toString(), ex);
            }
        }
        // Updated after resuming, so the activity passed in becomes the one used by
        // reportAchievement and onGiveReward.
        m_activity = activity;
    }

    public boolean onBackPressed(Activity activity)
    {
        // Returns false when no wall exists, leaving the back press to the caller.
        return m_gameWall != null && m_gameWall.onBackPressed();
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig)
    {
        if (m_gameWall != null) {
            Log.d(TAG, "onConfigurationChanged");
            try {
                m_gameWall.updateView();
            } catch (Throwable ex) {
                Log.e(TAG, "error in GameWall.updateView: " + ex.toString(), ex);
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
    }

    public void onNewIntent(Activity activity, Intent intent)
    {
        if (m_gameWall != null) {
            Log.d(TAG, "onNewIntent");
            try {
                // Passes the new intent to the wall so that claim data carried by it can be
                // processed.
                m_gameWall.checkForClaimData(intent);
            } catch (Throwable ex) {
                Log.e(TAG, "error in GameWall.onNewIntent: " + ex.toString(), ex);
            }
        }
    }

    public void executeCommand(Activity activity, String command, JSONObject params)
    {
    }

    public void reportAchievement(String achName)
    {
        // if this is the achievement for the offer wall
        if (null != achName && m_ready && m_gameWall != null && m_offerWallAchievement != null &&
                achName.equalsIgnoreCase(m_offerWallAchievement)) {
            try {
                m_gameWall.show(m_activity);
            } catch (Throwable ex) {
                Log.e(TAG, "error in GameWall.show: " + ex.toString(), ex);
            }
            // Logged even if show threw, since the exception is caught above.
            AdsorbEvent.logImpression("show_wall", name());
        }
    }

    /**
     * Runs in two steps: first the wall's reward display is shown when possible, then any currency
     * is granted. The grant does not depend on the display succeeding.
     */
    public void onGiveReward(Reward reward)
    {
        if (reward != null) {
            if (m_gameWall != null && m_activity != null) {
                try {
                    m_gameWall.showReward(reward, m_activity);
                } catch (Throwable ex) {
                    Log.e(TAG, "error in GameWall.showReward: " + ex.toString(), ex);
                }
            }

            Log.d(TAG, "received reward: " + reward.toString());
            int nAmount = reward.getVirtualCurrencyAmount();
            // Any non-zero amount is granted, including negative ones. For example, an amount of
            // 50 logs the string "50" and grants 50 to the current activity.
            if (0 != nAmount && m_activity != null) {
                Log.d(TAG, "Received virtual currency, amount: " + nAmount);
                // inform FGL that the currency should be added
                AdsorbEvent.logImpression("virtualcurrency_granted", name(), Integer.toString(nAmount));
                FGLReceiver.onVirtualCurrencyGranted(m_activity, nAmount);
            }
        }
    }

    public void onAvailableChange(boolean available)
    {
        Log.d(TAG, "onAvailableChange: " + available);
    }

    public void onVisibleChange(boolean visible, boolean isGameWall)
    {
        Log.d(TAG, "onVisibleChange: " + visible);
    }

    public boolean onGameWallWillClose()
    {
        Log.d(TAG, "onGameWallWillClose");
        // Returns true after logging, with no check of any state.
        return true;
    }

    public void onReportingId(String reportingId, long reportingIdTs)
    {
    }
}
