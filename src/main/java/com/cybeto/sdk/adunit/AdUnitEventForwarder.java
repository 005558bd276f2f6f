/*
 * Relays ad unit events from AdUnitManager to the single static VideoAdUnit.instance. Each event
 * is dropped silently while that instance is null, so events sent before it is set are not
 * replayed later.
 */
package com.cybeto.sdk.adunit;

import com.cybeto.sdk.common.Reward;

final class AdUnitEventForwarder implements AdUnitManager.AdUnitListener {
    @Override
    public void loadSucceeded(String adUnitId) {
        if (VideoAdUnit.instance != null) {
            VideoAdUnit.instance.loadSucceeded(adUnitId);
        }
    }

    @Override
    public void loadFailed(String adUnitId) {
        if (VideoAdUnit.instance != null) {
            VideoAdUnit.instance.loadFailed(adUnitId);
        }
    }

    @Override
    public void issueReward(String adUnitId, Reward reward) {
        if (VideoAdUnit.instance != null) {
            // A null reward still triggers the call, with an amount of 0.
            VideoAdUnit.instance.issueReward(adUnitId, reward != null ? reward.getVirtualCurrencyAmount() : 0);
        }
    }

    @Override
    public void unitClosed(String adUnitId) {
        if (VideoAdUnit.instance != null) {
            VideoAdUnit.instance.unitClosed(adUnitId);
        }
    }
}
