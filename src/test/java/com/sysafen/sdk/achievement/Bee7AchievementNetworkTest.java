/*
 * Drives the achievement network inside a Robolectric activity against a local server. setUp puts
 * the API key, the achievement that opens the wall and the server URL into meta data. It then
 * registers a receiver for currency-granted broadcasts and waits until the publisher singleton has
 * fetched its configuration and enabled. Tests report achievements, press back, click offers or
 * hand claim intents to the network. They read the results from the activity's view tree, the
 * visibility callbacks, the started-activity record, the granted amounts and the latest toast.
 * Teardown destroys the network on the current activity before stopping the server.
 */
package com.sysafen.sdk.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybeto.backend.BackendServer;
import com.cybeto.sdk.TestSupport;
import com.cybeto.sdk.publisher.DefaultPublisher;
import com.sysafen.sdk.FGLReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Bee7AchievementNetworkTest {
    /**
     * Offer names of the sample configuration in display order; any other text in the view tree is
     * ignored when checking what the wall shows.
     */
    private static final List<String> OFFER_NAMES = Arrays.asList("Puzzle Quest", "Farm Story", "Road Racer");

    private final List<Boolean> visibleChanges = new ArrayList<Boolean>();
    /**
     * Amounts from currency-granted broadcasts, in arrival order.
     */
    private final List<Integer> granted = new ArrayList<Integer>();
    private BackendServer server;
    private Activity activity;
    private Bee7AchievementNetwork network;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // The achievement that opens the wall; the tests expect an upper-case LEVEL_5 report to
        // match it too.
        TestSupport.putMetaData("fgl.bee7.apikey", "test-key");
        TestSupport.putMetaData("fgl.bee7.achievement", "level_5");
        TestSupport.putMetaData("com.cybeto.sdk.API_URL", server.getUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the amount extra would be recorded as 0.
                granted.add(intent.getIntExtra(FGLReceiver.EXTRA_AMOUNT, 0));
            }
        }, new IntentFilter(FGLReceiver.ACTION_VIRTUAL_CURRENCY_GRANTED), Context.RECEIVER_NOT_EXPORTED);
        // The anonymous subclass records each visibility change without calling the base method.
        network = new Bee7AchievementNetwork() {
            @Override
            public void onVisibleChange(boolean visible, boolean isGameWall) {
                visibleChanges.add(visible);
            }
        };
        network.onCreate(activity);
        // Tests begin only after the publisher is enabled, which happens once its configuration
        // has been fetched from the server.
        TestSupport.await(() -> DefaultPublisher.getInstance().isEnabled());
    }

    @After
    public void tearDown() {
        // Called on the current activity, which a test may have replaced.
        network.onDestroy(activity);
        server.stop();
    }

    @Test
    public void achievementShowsWallAndBackClosesIt() {
        // Upper case still matches the level_5 setting and shows all three offers.
        network.reportAchievement("LEVEL_5");

        assertEquals(OFFER_NAMES, shownOfferNames());
        assertEquals(Arrays.asList(true), visibleChanges);

        // The first back press closes the shown wall and returns true; a second finds nothing to
        // close and returns false.
        assertTrue(network.onBackPressed(activity));
        assertEquals(Arrays.asList(), shownOfferNames());
        assertEquals(Arrays.asList(true, false), visibleChanges);
        assertFalse(network.onBackPressed(activity));
    }

    @Test
    public void otherAchievementShowsNothingAndTapOpensOffer() {
        // A different achievement shows no wall and reports no visibility change.
        network.reportAchievement("level_4");
        assertEquals(Arrays.asList(), shownOfferNames());
        assertTrue(visibleChanges.isEmpty());

        // After level_5 shows the wall, the test clicks the parent view of the Farm Story text,
        // not the text itself.
        network.reportAchievement("level_5");
        ((View) findText(activity.findViewById(android.R.id.content), "Farm Story").getParent()).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The click opens the offer's click URL, the server address followed by /click/farm,
        // through an ACTION_VIEW intent.
        assertEquals(server.getUrl() + "/click/farm", started.getDataString());
    }

    @Test
    public void claimDataGrantsCurrencyOnce() {
        // A claim of 500 points for campaign 101 grants 250 and shows a matching toast once the
        // looper delivers them.
        network.onNewIntent(activity, claimIntent("bee7game://claim?appId=com.example.puzzle&points=500&campaignId=101"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(250), granted);
        assertEquals("You earned 250", ShadowToast.getTextOfLatestToast());

        // A non-numeric points value and a different scheme both grant nothing and show no new
        // toast, so both checks stay as they were.
        network.onNewIntent(activity, claimIntent("bee7game://claim?appId=com.example.puzzle&points=abc&campaignId=101"));
        network.onNewIntent(activity, claimIntent("other://claim?appId=com.example.puzzle&points=50&campaignId=101"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(250), granted);
        assertEquals("You earned 250", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedActivityGetsANewWall() {
        // The old activity is torn down and a new one is launched with the claim intent as its
        // start intent.
        network.onDestroy(activity);
        activity = Robolectric.buildActivity(Activity.class,
                claimIntent("bee7game://claim?appId=com.example.puzzle&points=500&campaignId=101")).setup().get();
        network.onCreate(activity);
        TestSupport.await(() -> DefaultPublisher.getInstance().isEnabled());

        // The claim in the start intent is granted without any onNewIntent call.
        assertEquals(Arrays.asList(250), granted);
        network.reportAchievement("level_5");
        // The wall is built on the new activity, whose view tree shownOfferNames now reads through
        // the reassigned field.
        assertEquals(OFFER_NAMES, shownOfferNames());
    }

    private static Intent claimIntent(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Texts are gathered depth first from the content root, then filtered to offer names in tree
     * order; an empty list means no wall is shown.
     */
    private List<String> shownOfferNames() {
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.findViewById(android.R.id.content), texts);
        texts.retainAll(OFFER_NAMES);
        return texts;
    }

    /**
     * Only TextViews add text; views that are neither TextViews nor groups add nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the string, using contentEquals
     * to compare the CharSequence without converting it; returns null when none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
