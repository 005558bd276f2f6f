/*
 * Callable that appends one event to the tracker's storage, which stamps its sequence number;
 * EventStorage.execute runs such callables under the storage's monitor.
 */
package com.cybeto.sdk.common.tracking;

import java.util.concurrent.Callable;

class AddEventTask implements Callable<Void> {
    final EventTracker tracker;
    final TrackingEvent event;

    AddEventTask(EventTracker tracker, TrackingEvent event) {
        this.tracker = tracker;
        this.event = event;
    }

    @Override
    public Void call() {
        tracker.storage.add(event);
        return null;
    }
}
