/*
 * Callable that removes the sent events from the tracker's storage by sequence number, returning
 * true only when every distinct sent number was found.
 */
package com.cybeto.sdk.common.tracking;

import java.util.List;
import java.util.concurrent.Callable;

class DeleteEventsTask implements Callable<Boolean> {
    final EventTracker tracker;
    final List<TrackingEvent> sent;
    final List<TrackingEvent> all;

    DeleteEventsTask(EventTracker tracker, List<TrackingEvent> sent, List<TrackingEvent> all) {
        this.tracker = tracker;
        this.sent = sent;
        this.all = all;
    }

    @Override
    public Boolean call() {
        return tracker.storage.delete(sent);
    }
}
