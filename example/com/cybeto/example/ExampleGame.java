/*
 * Runs one scripted game session as a JUnit test under Robolectric: it starts BackendServer,
 * registers a playable media source for the first video offering in its configuration, writes
 * manifest meta-data through TestSupport, then builds GameActivity and drives it step by step. The
 * steps depend on each other's order: the wall is only used once the publisher is enabled, the
 * claim intent goes to the already running activity, the video activity is built from the intent
 * that the show call started, and events reach the backend only after the game is paused.
 * Main-looper time only moves when idle advances it, and asynchronous conditions are waited for
 * with TestSupport.await.
 */
package com.cybeto.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybeto.backend.BackendServer;
import com.cybeto.sdk.TestSupport;
import com.cybeto.sdk.adunit.Bee7VideoUnitActivity;
import com.cybeto.sdk.publisher.DefaultPublisher;
import com.sysafen.sdk.WoobiManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The example: starts the backend stand-in with its sample configuration, puts the settings into the app's
 * manifest, starts the game under Robolectric (the Android host here) and plays a short session as a player
 * would, printing what the SDK's classes computed. Run it with: mvn -B -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        // Started first, because its URL becomes the API_URL meta-data and its configuration
        // supplies the video URL.
        BackendServer backend = BackendServer.start();
        System.out.println("backend stand-in at " + backend.getUrl());
        // The path adUnits, VIDEO_AD, offerings[0] must exist in the configuration, or
        // getJSONObject throws JSONException and the test fails.
        JSONObject videoOffer = backend.getConfiguration().getJSONObject("adUnits").getJSONObject("VIDEO_AD")
                .getJSONArray("offerings").getJSONObject(0);
        // the offer's video: 5 s, ready after 0.1 s, played by Robolectric's media player
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoOffer.getJSONObject("videoPrequalConfig").getString("videoUrl")),
                new ShadowMediaPlayer.MediaInfo(5000, 100));
        // All meta-data is set before setup() below, so it is already in place when
        // GameActivity.onCreate creates the adapters; ApiClient, for one, reads
        // com.cybeto.sdk.API_URL when it is constructed.
        TestSupport.putMetaData("fgl.bee7.apikey", GameActivity.API_KEY);
        TestSupport.putMetaData("fgl.bee7.achievement", "level_5");
        TestSupport.putMetaData("fgl.woobi.appId", 4242);
        TestSupport.putMetaData("com.cybeto.sdk.API_URL", backend.getUrl());

        // Robolectric's setup() runs create, start, postCreate, resume and visible, so every
        // lifecycle call that GameActivity forwards has happened by the next line.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        TestSupport.await(() -> DefaultPublisher.getInstance().isEnabled() && WoobiManager.getInstance().isWoobiPopupAdReady());
        System.out.println("publisher enabled, Woobi popup ad ready");

        System.out.println("player reaches level 5: the game wall shows");
        // The achievement name matches the fgl.bee7.achievement meta-data set above.
        game.achievements.reportAchievement("level_5");
        List<TextView> texts = new ArrayList<TextView>();
        // The TextViews are collected once, depth-first, from the tree as it is now; the tap below
        // searches this same list.
        collectTexts(game.findViewById(android.R.id.content), texts);
        for (TextView text : texts) {
            System.out.println("  wall: " + text.getText());
        }

        System.out.println("player taps Farm Story");
        for (TextView text : texts) {
            // contentEquals compares the characters, so the match also works when getText returns
            // a Spanned rather than a String; the click goes to the text's parent view.
            if ("Farm Story".contentEquals(text.getText())) {
                ((View) text.getParent()).performClick();
            }
        }
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so the
        // later call for the video activity gets the next one.
        System.out.println("  opened " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Goes through GameActivity.onBackPressed, which offers the press to the achievement
        // network first.
        game.onBackPressed();

        System.out.println("player comes back from the offer with claim data");
        // newIntent reaches GameActivity.onNewIntent, which forwards the claim URI to the
        // achievement network.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bee7game://claim?appId=com.example.farm&points=50&campaignId=102")));
        // With 0 ms the clock stays put and only tasks already due on the main looper run, which
        // includes work posted while the claim was handled.
        idle(0);
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());

        System.out.println("player opens the Woobi offer wall and a popup ad");
        game.offerwall.showOfferwall(game);
        // The listener is set before showWoobiPopupAd so that the callbacks of this showing are
        // printed.
        WoobiManager.getInstance().setPopupAdListener(new WoobiManager.AdListener() {
            public void onAdAvailabilityChanged(boolean isAvailable) {
                System.out.println("  woobi: popup ad available " + isAvailable);
            }

            public void onAdShowing() {
                System.out.println("  woobi: popup ad showing");
            }

            public void onAdCompleted() {
                System.out.println("  woobi: popup ad completed");
            }
        });
        WoobiManager.getInstance().showWoobiPopupAd();
        TestSupport.await(() -> WoobiManager.getInstance().isWoobiPopupAdReady());
        // Only the manager's log lines that mention WoobiBoard are printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FGLSDK::WoobiManager")) {
            if (item.msg.contains("WoobiBoard")) {
                System.out.println("  woobi: " + item.msg);
            }
        }

        System.out.println("player watches the rewarded video");
        // The cast holds because GameActivity.onCreate always assigns a GameVideoAdUnit.
        GameActivity.GameVideoAdUnit video = (GameActivity.GameVideoAdUnit) game.videoAdUnit;
        video.load("VIDEO_AD");
        TestSupport.await(() -> video.loaded);
        video.show("VIDEO_AD");
        idle(0);
        // Robolectric records started activities without launching them, so the video activity is
        // built by hand from the intent that show() started.
        ActivityController<Bee7VideoUnitActivity> videoController = Robolectric.buildActivity(Bee7VideoUnitActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Robolectric grants no window focus by itself; the video activity acts on focus through
        // handleFocusChange.
        videoController.windowFocusChanged(true);
        // 7500 ms of main-looper time cover the 5000 ms the media source was registered with, plus
        // the unit's delayed tasks.
        idle(7500);
        Bee7VideoUnitActivity videoActivity = videoController.get();
        // The close icon's id is looked up by name at run time in the activity's package
        // resources.
        videoActivity.findViewById(videoActivity.getResources().getIdentifier("bee7_video_unit_close_icon", "id",
                videoActivity.getPackageName())).performClick();
        videoController.pause().stop().destroy();

        System.out.println("player leaves the game: the events go to the backend");
        // Pausing forwards onPause to both networks; the loop below then waits until the backend
        // has received at least one event.
        controller.pause();
        TestSupport.await(() -> !backend.getReceivedEvents().isEmpty());
        for (JSONObject event : backend.getReceivedEvents()) {
            System.out.println("  backend received " + event.getString("type") + " (" + event.getString("groupId") + ")");
        }
        controller.stop().destroy();
        backend.stop();
    }

    /**
     * idleFor moves Robolectric's paused main-looper clock forward by millis and runs every task
     * that becomes due; 0 runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Pre-order walk: a TextView, including any subclass, is added and not searched further, and a
     * ViewGroup's children are visited in index order.
     */
    private static void collectTexts(View view, List<TextView> texts) {
        if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
