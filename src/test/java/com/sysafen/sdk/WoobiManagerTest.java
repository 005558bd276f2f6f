/*
 * Tests the popup ad manager singleton and the offerwall network that uses it, with and without an
 * app id in the application meta data. setUp clears the singleton's static field so another test's
 * manager does not carry over. It also installs a listener that records availability, showing and
 * completion as strings, in order. Tests call network.onCreate before manager.onCreate and idle
 * the main looper to run queued work. They then check readiness, the recorded events and log lines
 * read back from Robolectric's log.
 */
package com.sysafen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cybeto.sdk.TestSupport;
import com.sysafen.sdk.offerwall.WoobiOfferwallNetwork;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WoobiManagerTest {
    private final List<String> events = new ArrayList<String>();
    private Activity activity;
    private WoobiOfferwallNetwork network;

    @Before
    public void setUp() throws Exception {
        // Reflection reaches the private static field; setting it to null drops the manager
        // another test left behind.
        Field instance = WoobiManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        network = new WoobiOfferwallNetwork();
        // The listener is set before any onCreate call, so the first availability change is
        // caught.
        WoobiManager.getInstance().setPopupAdListener(new WoobiManager.AdListener() {
            public void onAdAvailabilityChanged(boolean isAvailable) {
                events.add("available " + isAvailable);
            }

            public void onAdShowing() {
                events.add("showing");
            }

            public void onAdCompleted() {
                events.add("completed");
            }
        });
    }

    @Test
    public void loadsAndShowsThePopupAdAndTheOfferwall() {
        // Put before either onCreate, so the manager finds it when it initialises.
        TestSupport.putMetaData("fgl.woobi.appId", 1234);
        network.onCreate(activity);
        WoobiManager manager = WoobiManager.getInstance();
        assertTrue(manager.onCreate(activity));
        assertTrue(manager.isConfigured());

        // Loading finishes asynchronously, so the test waits until the popup ad reports ready.
        TestSupport.await(manager::isWoobiPopupAdReady);
        assertTrue(logged("FGLSDK::OfferwallManager", "offerwall ready: woobi"));
        assertEquals(List.of("available true"), events);

        // Showing goes through main-thread callbacks; idling the looper runs them before the
        // check.
        manager.showWoobiPopupAd();
        shadowOf(Looper.getMainLooper()).idle();
        // Expected order: showing, unavailable while shown, completed, then available again, which
        // leaves the ad ready for another show.
        assertEquals(List.of("available true", "showing", "available false", "completed", "available true"),
                events);
        assertTrue(manager.isWoobiPopupAdReady());

        // With the manager configured, showing the offerwall hands off to the manager, which logs
        // the board show.
        network.showOfferwall(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("FGLSDK::WoobiManager", "onShowWoobiBoard"));
    }

    @Test
    public void withoutAnAppIdNothingLoadsAndTheOfferwallIsSkipped() {
        network.onCreate(activity);
        WoobiManager manager = WoobiManager.getInstance();
        // Without an app id, onCreate returns false and no load starts.
        assertFalse(manager.onCreate(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isWoobiPopupAdReady());

        // it initialises once: an app id set later is not read
        TestSupport.putMetaData("fgl.woobi.appId", 1234);
        assertFalse(manager.onCreate(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isConfigured());
        // No availability change was ever reported, not even false.
        assertTrue(events.isEmpty());

        network.showOfferwall(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The unconfigured manager makes the network log a skip and never reach the board show.
        assertTrue(logged("FGLSDK::WoobiOfferwallNetwork", "Woobi not configured, skip"));
        assertFalse(logged("FGLSDK::WoobiManager", "onShowWoobiBoard"));
    }

    /**
     * True when any log entry under the tag has exactly this message.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
