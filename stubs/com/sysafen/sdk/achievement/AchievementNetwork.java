/*
 * Stand-in for the host SDK core's AchievementNetwork (the interface of the networks it loads into a game
 * and tells of the game's lifecycle and achievements): a stand-in, not the host SDK.
 */
package com.sysafen.sdk.achievement;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

public interface AchievementNetwork {
    String name();

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    boolean onBackPressed(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void executeCommand(Activity activity, String command, JSONObject params);

    void reportAchievement(String achName);
}
