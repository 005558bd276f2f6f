/*
 * Hosts the SDK adapters in one activity: onCreate sets an empty content frame, registers a
 * receiver for granted virtual currency, initialises WoobiManager and the two networks and creates
 * the video unit. Each lifecycle callback is forwarded to the achievement network and then to the
 * offer-wall network, after super on the way up (create, start, resume) and before super on the
 * way down (pause, stop, destroy), so the adapters run while the activity is still in the matching
 * state. Only the achievement network receives new intents, back presses and configuration
 * changes.
 */
package com.cybeto.example;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.cybeto.sdk.adunit.VideoAdUnit;
import com.sysafen.sdk.FGLReceiver;
import com.sysafen.sdk.WoobiManager;
import com.sysafen.sdk.achievement.Bee7AchievementNetwork;
import com.sysafen.sdk.offerwall.WoobiOfferwallNetwork;

/**
 * The example's game. It does the host SDK core's part: creates the adapters, relays the activity's
 * lifecycle to them, and takes the virtual currency that FGLReceiver grants. It has a rewarded video ad unit.
 */
public class GameActivity extends Activity {
    /**
     * Given to VideoAdUnit here, and written to the fgl.bee7.apikey meta-data by ExampleGame.
     */
    static final String API_KEY = "example-api-key";

    /**
     * Created with the activity and final, so the same two instances get every forwarded lifecycle
     * call.
     */
    final Bee7AchievementNetwork achievements = new Bee7AchievementNetwork();
    final WoobiOfferwallNetwork offerwall = new WoobiOfferwallNetwork();
    /**
     * Null until onCreate assigns it.
     */
    VideoAdUnit videoAdUnit;
    /**
     * Running balance, starting at 0 and raised by each grant the receiver gets.
     */
    int currency;

    private final BroadcastReceiver currencyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the amount extra adds 0 and leaves the balance as it was.
            int amount = intent.getIntExtra(FGLReceiver.EXTRA_AMOUNT, 0);
            currency += amount;
            System.out.println("game: currency granted " + amount + ", balance " + currency);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app or the system;
        // receivers registered at run time for non-system broadcasts must state an export flag
        // from Android 14 on.
        registerReceiver(currencyReceiver, new IntentFilter(FGLReceiver.ACTION_VIRTUAL_CURRENCY_GRANTED), RECEIVER_NOT_EXPORTED);
        // WoobiManager is initialised before either network gets onCreate.
        WoobiManager.getInstance().onCreate(this);
        achievements.onCreate(this);
        offerwall.onCreate(this);
        // The VideoAdUnit constructor also initialises AdUnitManager with API_KEY and stores this
        // unit as its static instance, so a newer unit replaces it there.
        videoAdUnit = new GameVideoAdUnit(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        achievements.onStart(this);
        offerwall.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        achievements.onResume(this);
        offerwall.onResume(this);
    }

    @Override
    protected void onPause() {
        achievements.onPause(this);
        offerwall.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        achievements.onStop(this);
        offerwall.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        achievements.onDestroy(this);
        offerwall.onDestroy(this);
        // Pairs with the registration in onCreate, so the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(currencyReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        achievements.onNewIntent(this, intent);
    }

    @Override
    public void onBackPressed() {
        // A true result means the achievement network consumed the press; only otherwise does the
        // activity handle it as usual.
        if (!achievements.onBackPressed(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        achievements.onConfigurationChanged(this, newConfig);
    }

    /**
     * The game's rewarded video: prints what the SDK tells it.
     */
    static class GameVideoAdUnit extends VideoAdUnit {
        /**
         * Set by loadSucceeded and never cleared; ExampleGame waits on it before showing the ad.
         */
        boolean loaded;
        /**
         * Set by unitClosed and never cleared.
         */
        boolean closed;

        GameVideoAdUnit(Context context) {
            super(context, API_KEY);
        }

        @Override
        public void loadSucceeded(String adUnitId) {
            loaded = true;
            System.out.println("video: " + adUnitId + " loaded");
        }

        @Override
        public void loadFailed(String adUnitId) {
            System.out.println("video: " + adUnitId + " failed to load");
        }

        @Override
        public void issueReward(String adUnitId, int amount) {
            System.out.println("video: " + adUnitId + " rewards " + amount);
        }

        @Override
        public void unitClosed(String adUnitId) {
            closed = true;
            System.out.println("video: " + adUnitId + " closed");
        }
    }
}
