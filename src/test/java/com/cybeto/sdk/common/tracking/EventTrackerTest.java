/*
 * Exercises the event tracker against a local HTTP server that records every posted event. setUp
 * points the API URL meta data at that server and builds a tracker whose only enabled category is
 * VIDEO_AD_UNIT. Each test records events through the track methods, then checks what flush posted
 * or what is left in the tracker's storage. Events the server took are gone from storage, while
 * events left behind by a failed or skipped post stay, and a batch limit caps how many one flush
 * sends.
 */
package com.cybeto.sdk.common.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cybeto.backend.BackendServer;
import com.cybeto.sdk.TestSupport;
import com.cybeto.sdk.common.ApiClient;
import com.cybeto.sdk.common.EventStorage;
import com.cybeto.sdk.common.Reward;
import com.cybeto.sdk.common.SessionTimer;
import com.cybeto.sdk.common.event.EventCategory;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    private BackendServer backend;
    private EventTracker tracker;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server on a free port, so received events never carry over
        // between tests.
        backend = BackendServer.start();
        // The tracker's client posts to this URL, which is why the server's received list shows
        // what flush sends.
        TestSupport.putMetaData("com.cybeto.sdk.API_URL", backend.getUrl());
        Context context = RuntimeEnvironment.getApplication();
        tracker = new EventTracker(context, new EventStorage(), new ApiClient(context), new SessionTimer(), "test-api-key");
        tracker.setEnabled(true);
        // Only video-ad-unit events are recorded unless a test replaces this set; a claim, for
        // instance, never reaches storage.
        tracker.setEnabledEventTypes(EnumSet.of(EventCategory.VIDEO_AD_UNIT));
        tracker.setPublisherKey("test-api-key");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void recordedEventsArePostedAndLeaveStorage() throws Exception {
        tracker.trackVideoAdLoadRequested("VIDEO_AD");
        tracker.trackVideoAdViewCompleted("com.example.puzzle", "VIDEO_AD", "serving-1", 201);

        // With the default limit and interval, flush(false) sends and returns true; the server
        // then holds both events in record order, the first numbered 1.
        assertTrue(tracker.flush(false));
        List<JSONObject> received = backend.getReceivedEvents();
        assertEquals(2, received.size());
        assertEquals("VIDEO_AD_LOAD_REQUESTED", received.get(0).getString("type"));
        assertEquals("VIDEO_AD_UNIT", received.get(0).getString("groupId"));
        assertEquals(1, received.get(0).getLong("sequenceNumber"));
        assertEquals("VIDEO_AD_VIEW_COMPLETED", received.get(1).getString("type"));
        assertEquals("test-api-key", received.get(1).getString("publisherId"));
        // advertiserId takes the package name passed first and campaignId the number 201; the
        // "serving-1" argument is not checked.
        assertEquals("com.example.puzzle", received.get(1).getString("advertiserId"));
        assertEquals(201, received.get(1).getLong("campaignId"));
        assertEquals("VIDEO_AD", received.get(1).getString("adUnitId"));
        assertEquals("android", received.get(1).getString("platform"));
        // Posted events leave storage, so a later flush would not send them again.
        assertTrue(tracker.storage.load().isEmpty());
    }

    @Test
    public void layoutAndCampaignValuesLandInTheirOwnFields() {
        // Replaces the enabled set, so in this test only these two categories are recorded.
        tracker.setEnabledEventTypes(EnumSet.of(EventCategory.OFFERING, EventCategory.ADVERTISER_SESSION));
        // The positional values 3, 1, 10 and 20 must come back as layout order, unit, x and y; the
        // other arguments are not checked here.
        tracker.trackOfferingImpression("com.example.puzzle", 3, 1, 1500, "GW", 201, "REGULAR", 10, 20, 64, 64, "", "");
        tracker.trackAdvertiserSession("com.example.game", 60000, 202);

        TrackingEvent impression = tracker.storage.load().get(0);
        assertEquals(Arrays.asList(3, 1, 10, 20), Arrays.asList(impression.getLayoutOrder(), impression.getLayoutUnit(),
                impression.getLayoutX(), impression.getLayoutY()));
        // Storage keeps record order, so index 1 is the session, which was recorded second.
        TrackingEvent session = tracker.storage.load().get(1);
        assertEquals(202, session.getCampaignId());
        // The session's 202 must land in campaignId, leaving parameter4 at 0.
        assertEquals(0, session.getParameter4());
    }

    @Test
    public void eventsOfInactiveCategoriesAreNotRecorded() {
        tracker.trackClaim(new Reward("com.example.puzzle", 10, 25, false, 101), false);
        assertTrue(tracker.storage.load().isEmpty());
    }

    @Test
    public void oneFlushSendsAtMostTheBatchLimit() {
        // With a limit of 2 and three events, one flush posts the two oldest; the one left has
        // sequence number 3, so numbering runs 1, 2, 3 in record order.
        tracker.setBatchLimit(2);
        for (int i = 0; i < 3; i++) {
            tracker.trackVideoAdLoadRequested("VIDEO_AD");
        }
        assertTrue(tracker.flush(false));
        assertEquals(2, backend.getReceivedEvents().size());
        assertEquals(3L, (long) tracker.storage.load().get(0).getSequenceNumber());
    }

    @Test
    public void aFailedPostKeepsTheEvents() {
        // Stopping the server first makes the post fail, so flush(true) returns false and the
        // event stays stored.
        backend.stop();
        tracker.trackVideoAdLoadRequested("VIDEO_AD");
        assertFalse(tracker.flush(true));
        assertEquals(1, tracker.storage.load().size());
    }

    @Test
    public void belowTheBatchLimitOnlyATestFlushSendsInsideTheInterval() {
        // With an hour-long interval and one event below the limit, flush(false) sends nothing,
        // while flush(true) sends anyway.
        tracker.setFlushIntervalSeconds(3600);
        tracker.trackVideoAdLoadRequested("VIDEO_AD");
        assertFalse(tracker.flush(false));
        assertTrue(backend.getReceivedEvents().isEmpty());
        assertTrue(tracker.flush(true));
        assertEquals(1, backend.getReceivedEvents().size());
    }
}
