/*
 * Starts the DefaultPublisher singleton. It passes a StartPublisherFeedback that wraps this
 * runnable, which gives the feedback access to the ad unit manager.
 */
package com.cybeto.sdk.adunit;

import com.cybeto.sdk.publisher.DefaultPublisher;

class StartPublisherRunnable implements Runnable {
    final AdUnitManager adUnitManager;

    StartPublisherRunnable(AdUnitManager manager) {
        this.adUnitManager = manager;
    }

    @Override
    public void run() {
        DefaultPublisher.getInstance().start(new StartPublisherFeedback(this));
    }
}
