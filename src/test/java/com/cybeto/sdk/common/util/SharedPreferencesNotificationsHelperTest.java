/*
 * Tests the notification helper's decisions, which rest on saved app starts, saved used message
 * configs and offers, and a virtual currency flag. setUp starts a local server and starts the
 * publisher singleton against it, so the helper can read the sample offers. Each test drives the
 * helper only through its own save calls. It then checks shouldRemindPlayer,
 * shouldShowLowCurrencyBanner, the offer order or the next layout index.
 */
package com.cybeto.sdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cybeto.backend.BackendServer;
import com.cybeto.sdk.TestSupport;
import com.cybeto.sdk.publisher.DefaultPublisher;
import com.cybeto.sdk.publisher.appoffer.AppOffer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesNotificationsHelperTest {
    private BackendServer backend;
    private SharedPreferencesNotificationsHelper helper;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        // Started before the helper is built, so the singleton handed to it already holds the
        // sample configuration and offers the tests read.
        TestSupport.startPublisher(backend);
        helper = new SharedPreferencesNotificationsHelper(RuntimeEnvironment.getApplication(), DefaultPublisher.getInstance());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aReminderIsDueAfterTheFirstSessionsAndNotAgainInsideTheRepeatInterval() {
        // One saved start is not enough for a reminder with these arguments; the second saved
        // start makes it due.
        assertTrue(helper.saveAppStartTimestamp());
        assertFalse(helper.shouldRemindPlayer(1, true));
        assertTrue(helper.saveAppStartTimestamp());
        assertTrue(helper.shouldRemindPlayer(1, true));

        // Saving REMINDER as used blocks the next check, even though the start count has not
        // changed.
        helper.saveUsedMessageConfig("REMINDER");
        assertFalse(helper.shouldRemindPlayer(1, true));
    }

    @Test
    public void theLowCurrencyBannerNeedsTheVirtualCurrencyState() {
        helper.saveAppStartTimestamp();
        helper.saveAppStartTimestamp();
        // Two starts are saved, yet the banner stays off until the currency state is set to true.
        assertFalse(helper.shouldShowLowCurrencyBanner(1, true));
        helper.setVirtualCurrencyState(true);
        assertTrue(helper.shouldShowLowCurrencyBanner(1, true));
    }

    @Test
    public void usedOffersGoLastTheMostRecentlyUsedAtTheEnd() {
        List<AppOffer> offers = DefaultPublisher.getInstance().getGameWallOffers();
        // The sample offers carry campaign ids 101, 102 and 103 in list order; 102 is marked used
        // first, then 101.
        helper.saveUsedOffers(Collections.singletonList(offers.get(1)));
        // Advancing the clock one second gives the two saves different timestamps, so their order
        // is fixed.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        helper.saveUsedOffers(Collections.singletonList(offers.get(0)));

        List<Long> order = new ArrayList<Long>();
        for (AppOffer offer : helper.getOrderedOffers(offers)) {
            order.add(offer.getCampaignId());
        }
        // The unused 103 comes first, then the used offers from the oldest use, 102, to the
        // newest, 101.
        assertEquals(Arrays.asList(103L, 102L, 101L), order);
    }

    @Test
    public void layoutsCycleBackToTheFirst() {
        // With a count of 2 the index goes 0, then 1, then wraps back to 0.
        assertEquals(0, helper.getNextNotificationLayout(2));
        assertEquals(1, helper.getNextNotificationLayout(2));
        assertEquals(0, helper.getNextNotificationLayout(2));
    }

    @Test
    public void nothingIsAllowedWithoutAnOfferPastTheWallsFirstScreen() {
        helper.saveAppStartTimestamp();
        helper.saveAppStartTimestamp();
        // With two saved starts and the boolean true a reminder is due; the same state with false
        // gives none.
        assertTrue(helper.shouldRemindPlayer(2, true));
        assertFalse(helper.shouldRemindPlayer(2, false));
    }
}
