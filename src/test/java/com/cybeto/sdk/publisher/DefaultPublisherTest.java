/*
 * Starts the publisher singleton against a local server and checks three things: the outcome it
 * reports through the feedback recorder, its enabled state, and what it keeps from the
 * configuration. Before starting, a test may change what GET /config answers: the sample
 * configuration, a disabled one with a reason, or none, which the server answers with status 500.
 * Because the singleton is shared, every test starts it again against its own fresh server.
 */
package com.cybeto.sdk.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cybeto.backend.BackendServer;
import com.cybeto.sdk.TestSupport;
import com.cybeto.sdk.common.OnEnableChangeListener;
import com.cybeto.sdk.publisher.appoffer.AppOffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultPublisherTest {
    private BackendServer backend;
    /**
     * Shared across tests, so each test starts it again before checking it.
     */
    private final DefaultPublisher publisher = DefaultPublisher.getInstance();

    @Before
    public void setUp() throws IOException {
        backend = BackendServer.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void startFetchesTheConfigurationAndEnables() {
        List<Boolean> told = new ArrayList<Boolean>();
        // The method reference adds each enable change to the list.
        OnEnableChangeListener listener = told::add;
        // Added before start so the change made during start is recorded, and removed afterwards
        // so it does not stay on the shared singleton.
        publisher.addOnEnableChangeListener(listener);
        TestSupport.RecordingFeedback<Boolean> feedback = TestSupport.startPublisher(backend);
        publisher.removeOnEnableChangeListener(listener);

        // The feedback sees one success, true, and the listener sees one change to enabled.
        assertEquals(Arrays.asList((Object) true), feedback.outcomes);
        assertEquals(Arrays.asList(true), told);
        assertTrue(publisher.isEnabled());
        assertNotNull(publisher.getEventTracker());
        List<String> names = new ArrayList<String>();
        for (AppOffer offer : publisher.getGameWallOffers()) {
            names.add(offer.getLocalizedName());
        }
        // Offer names must follow the order of the sample configuration.
        assertEquals(Arrays.asList("Puzzle Quest", "Farm Story", "Road Racer"), names);
    }

    @Test
    public void aDisabledConfigurationKeepsItsReason() throws Exception {
        // Set before start, so the first /config answer is this disabled configuration.
        backend.setConfiguration(new JSONObject().put("enabled", false).put("disabledReason", "maintenance"));
        TestSupport.RecordingFeedback<Boolean> feedback = TestSupport.startPublisher(backend);

        assertEquals(Arrays.asList((Object) false), feedback.outcomes);
        assertFalse(publisher.isEnabled());
        assertEquals("maintenance", publisher.getConfiguration().getDisabledReason());
        // A disabled configuration leaves no game wall offers.
        assertTrue(publisher.getGameWallOffers().isEmpty());
    }

    @Test
    public void aBackendErrorEndsInOnError() {
        // Null makes the server answer /config with status 500, which reaches the feedback as an
        // IOException instead of a boolean.
        backend.setConfiguration(null);
        TestSupport.RecordingFeedback<Boolean> feedback = TestSupport.startPublisher(backend);

        assertTrue(feedback.outcomes.get(0) instanceof IOException);
    }
}
