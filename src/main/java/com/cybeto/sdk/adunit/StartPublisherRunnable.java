package com.cybeto.sdk.adunit;

import com.cybeto.sdk.publisher.DefaultPublisher;

class StartPublisherRunnable implements Runnable {
    final AdUnitManager manager;

    StartPublisherRunnable(AdUnitManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        DefaultPublisher.getInstance().start(new AdUnitManagerClosure2x1(this));
    }
}
