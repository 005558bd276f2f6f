/*
 * Holds tracking events in memory, numbering each on add and removing sent ones by number. add,
 * load and delete take no lock; the tracking tasks reach them through execute, which runs under
 * this object's monitor.
 */
package com.cybeto.sdk.common;

import com.cybeto.sdk.common.tracking.TrackingEvent;
import com.cybeto.sdk.common.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The tracked events, kept in memory in the order added. Tasks run one at a time.
 */
public class EventStorage {
    private static final String TAG = EventStorage.class.getSimpleName();

    private final List<TrackingEvent> events = new ArrayList<TrackingEvent>();
    private long nextSequenceNumber = 1;

    /**
     * A failing task is logged and yields null, so a Boolean result can be null.
     */
    public synchronized <T> T execute(Callable<T> task) {
        try {
            return task.call();
        } catch (Exception e) {
            Logger.error(TAG, e, "Storage task failed");
            return null;
        }
    }

    public void add(TrackingEvent event) {
        event.setSequenceNumber(nextSequenceNumber++);
        events.add(event);
    }

    public List<TrackingEvent> load() {
        return new ArrayList<TrackingEvent>(events);
    }

    public boolean delete(List<TrackingEvent> sent) {
        Set<Long> numbers = new HashSet<Long>();
        for (TrackingEvent event : sent) {
            numbers.add(event.getSequenceNumber());
        }
        int before = events.size();
        // Walks backwards so a removal never shifts an index not yet checked.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (numbers.contains(events.get(i).getSequenceNumber())) {
                events.remove(i);
            }
        }
        // Duplicates in sent collapse. Take sent events numbered 5, 5 and 9 where 9 is already
        // gone: one event is removed against a set of two, so the result is false.
        return before - events.size() == numbers.size();
    }
}
