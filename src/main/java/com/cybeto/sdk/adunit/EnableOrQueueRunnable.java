/*
 * Loads an ad unit at once when the publisher is enabled; otherwise it queues the id in the
 * manager's pendingAdUnitIds.
 */
package com.cybeto.sdk.adunit;

import com.cybeto.sdk.publisher.DefaultPublisher;

class EnableOrQueueRunnable implements Runnable {
    final AdUnitManager manager;
    final String adUnitId;

    EnableOrQueueRunnable(AdUnitManager manager, String adUnitId) {
        this.manager = manager;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        if (DefaultPublisher.getInstance().isEnabled()) {
            this.manager.loadAdUnit(this.adUnitId, true);
        } else if (!this.manager.pendingAdUnitIds.contains(this.adUnitId)) {
            this.manager.pendingAdUnitIds.add(this.adUnitId);
        }
    }
}
