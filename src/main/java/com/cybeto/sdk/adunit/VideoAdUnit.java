package com.cybeto.sdk.adunit;

import android.content.Context;

import com.cybeto.sdk.common.NonObfuscatable;

/**
 * A rewarded video ad unit: the game subclasses it, loads an ad unit by its id and shows it.
 */
public abstract class VideoAdUnit implements NonObfuscatable {

    static VideoAdUnit instance;

    public VideoAdUnit(Context context, String apiKey) {
        instance = this;
        AdUnitManager.getInstance().init(context, apiKey);
    }

    /**
     * Loads the ad unit; {@link #loadSucceeded} or {@link #loadFailed} tells the result.
     */
    public void load(String adUnitId) {
        AdUnitManager.getInstance().loadAdUnit(adUnitId, new AdUnitEventForwarder());
    }

    /**
     * Shows the loaded ad unit.
     */
    public void show(String adUnitId) {
        AdUnitManager.getInstance().showAdUnit(adUnitId);
    }

    public abstract void loadSucceeded(String adUnitId);

    public abstract void loadFailed(String adUnitId);

    public abstract void issueReward(String adUnitId, int amount);

    public abstract void unitClosed(String adUnitId);
}
