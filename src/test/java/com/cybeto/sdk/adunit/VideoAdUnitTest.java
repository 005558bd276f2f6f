/*
 * Robolectric tests that drive VideoAdUnit end to end against a local BackendServer: loading,
 * showing the video activity, playback through ShadowMediaPlayer, the reward and close callbacks,
 * the download button and mute tracking. The anonymous VideoAdUnit records each callback as a
 * string in events, in arrival order, so the assertions compare whole sequences. Time moves only
 * when a test idles the main looper.
 */
package com.cybeto.sdk.adunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybeto.backend.BackendServer;
import com.cybeto.sdk.R;
import com.cybeto.sdk.TestSupport;
import com.cybeto.sdk.publisher.DefaultPublisher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoAdUnitTest {
    /**
     * Callback log, compared as an ordered list.
     */
    private final List<String> events = new ArrayList<String>();
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private VideoAdUnit unit;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, stopped in tearDown.
        server = BackendServer.start();
        // the sample video: 5 s, prepared in 0.1 s
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getUrl() + "/video/puzzle.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 100));
        // Set before the unit is constructed, because construction initializes the publisher.
        TestSupport.putMetaData("com.cybeto.sdk.API_URL", server.getUrl());
        unit = new VideoAdUnit(app, "test-api-key") {
            public void loadSucceeded(String adUnitId) {
                events.add("loaded " + adUnitId);
            }

            public void loadFailed(String adUnitId) {
                events.add("failed " + adUnitId);
            }

            public void issueReward(String adUnitId, int amount) {
                events.add("reward " + adUnitId + " " + amount);
            }

            public void unitClosed(String adUnitId) {
                events.add("closed " + adUnitId);
            }
        };
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for the load, asks to show the unit, and builds the activity from the intent that was
     * started, because Robolectric records started activities without launching them.
     */
    private ActivityController<Bee7VideoUnitActivity> loadAndShow() {
        unit.load("VIDEO_AD"); // the publisher is not enabled yet: the load waits for it
        TestSupport.await(() -> events.contains("loaded VIDEO_AD"));
        unit.show("VIDEO_AD");
        // Runs the posted show task without moving the clock.
        advance(0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<Bee7VideoUnitActivity> controller = Robolectric.buildActivity(Bee7VideoUnitActivity.class, intent).setup();
        // Gives the activity's window focus.
        controller.windowFocusChanged(true);
        return controller;
    }

    private static void advance(long millis) {
        // Moves the main looper's clock forward and runs the tasks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aLoadedVideoPlaysToItsEndScreenAndPaysTheReward() {
        ActivityController<Bee7VideoUnitActivity> controller = loadAndShow();
        Bee7VideoUnitActivity activity = controller.get();
        // 5200 ms covers the 5000 ms video and its 100 ms preparation.
        advance(5200); // the whole video
        advance(2000); // the end screen fades in
        assertEquals(View.VISIBLE, activity.endLayout.getVisibility());
        assertEquals(View.GONE, activity.videoLayout.getVisibility());
        TextView name = activity.findViewById(R.id.bee7_video_unit_offer_name);
        assertEquals("Puzzle Quest", name.getText().toString());
        LinearLayout stars = activity.findViewById(R.id.bee7_video_unit_offer_rating_layout);
        assertEquals(5, stars.getChildCount()); // 4.3: four full stars and a half one
        assertEquals(R.drawable.bee7_video_unit_star_full, resId((ImageView) stars.getChildAt(3)));
        assertEquals(R.drawable.bee7_video_unit_star_half, resId((ImageView) stars.getChildAt(4)));
        // Exactly one reward, delivered before any close.
        assertEquals(Arrays.asList("loaded VIDEO_AD", "reward VIDEO_AD 25"), events);

        activity.findViewById(R.id.bee7_video_unit_close_icon).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // The close callback is checked only after the activity is destroyed.
        assertEquals(Arrays.asList("loaded VIDEO_AD", "reward VIDEO_AD 25", "closed VIDEO_AD"), events);
    }

    @Test
    public void anUnknownAdUnitFailsToLoadAndShowsNothing() {
        // The server has no offers for this id, so the load fails; show then logs and starts
        // nothing, because pendingOffers has no entry.
        unit.load("NO_SUCH_UNIT");
        TestSupport.await(() -> events.contains("failed NO_SUCH_UNIT"));
        unit.show("NO_SUCH_UNIT");
        advance(0);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(Arrays.asList("failed NO_SUCH_UNIT"), events);
    }

    @Test
    public void downloadButtonAfterItsSecondsMuteIsReportedAndTheOfferOpens() throws Exception {
        Bee7VideoUnitActivity activity = loadAndShow().get();
        advance(1500); // 1.4 s played: before downloadBtnSecs (2)
        assertEquals(View.GONE, activity.videoDownloadLayout.getVisibility());
        // 3 s in total: 2.9 s played, past the 2 s threshold.
        advance(1500);
        assertEquals(View.VISIBLE, activity.videoDownloadLayout.getVisibility());

        // Each click toggles the sound, and the drawable follows it.
        activity.muteButton.performClick();
        assertEquals(R.drawable.bee7_video_unit_icon_sound_off_2, resId(activity.muteButton));
        activity.muteButton.performClick();
        assertEquals(R.drawable.bee7_video_unit_icon_sound_on_2, resId(activity.muteButton));

        // Opening the offer starts an ACTION_VIEW intent for the offer's click URL.
        activity.videoDownloadLayout.performClick();
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, click.getAction());
        assertEquals(server.getUrl() + "/click/puzzle-video", click.getDataString());

        // Pauses the publisher, then waits until the server has received two mute events.
        DefaultPublisher.getInstance().pause();
        TestSupport.await(() -> mutes().size() == 2);
        // parameter3 is 1 for the mute and 0 for the unmute, in click order.
        assertEquals(1, mutes().get(0).getLong("parameter3")); // muted, then unmuted
        assertEquals(0, mutes().get(1).getLong("parameter3"));
        assertEquals("com.example.puzzle", mutes().get(0).getString("advertiserId"));
        assertEquals("VIDEO_AD", mutes().get(0).getString("adUnitId"));
        assertEquals(201, mutes().get(0).getLong("campaignId"));
        assertEquals(Arrays.asList("loaded VIDEO_AD"), events); // no reward before the end
    }

    /**
     * Received server events whose type is VIDEO_PREQUALIFICATION_MUTE, in order.
     */
    private List<JSONObject> mutes() {
        List<JSONObject> mutes = new ArrayList<JSONObject>();
        for (JSONObject event : server.getReceivedEvents()) {
            if ("VIDEO_PREQUALIFICATION_MUTE".equals(event.optString("type"))) {
                mutes.add(event);
            }
        }
        return mutes;
    }

    private static int resId(ImageView view) {
        // The resource id the view's drawable was created from, read through its shadow.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
