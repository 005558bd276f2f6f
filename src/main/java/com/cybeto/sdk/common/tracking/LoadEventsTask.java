/*
 * Callable returning a new list of the stored events, so later adds or deletes leave it unchanged.
 */
package com.cybeto.sdk.common.tracking;

import java.util.List;
import java.util.concurrent.Callable;

class LoadEventsTask implements Callable<List<TrackingEvent>> {
    final EventTracker tracker;

    LoadEventsTask(EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public List<TrackingEvent> call() {
        return tracker.storage.load();
    }
}
