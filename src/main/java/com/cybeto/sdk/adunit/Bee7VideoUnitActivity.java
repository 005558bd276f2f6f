/*
 * Runs a full-screen video ad for one app offer, then cross-fades to an end screen that shows the
 * offer's icon, name, rating stars and download button. onCreate looks up the offer and the
 * configs in AdUnitManager using the "adUnitId" intent extra, then binds the views. The player is
 * only built on the first window focus gain, and its listener drives the progress bar, the
 * in-video download and close buttons, and the move to the end screen. Two delayed tasks on
 * uiHandler run while the video has not started or is buffering; hideVideoShowEnd clears them
 * before the cross-fade. Lifecycle events, playback events and user actions are reported to
 * VideoUnitCallbacks.
 */
package com.cybeto.sdk.adunit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.util.TypedValue;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybeto.sdk.adunit.exoplayer.ExoVideoPlayer;
import com.cybeto.sdk.common.NonObfuscatable;
import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.publisher.GameWallConfiguration;
import com.cybeto.sdk.publisher.PublisherConfiguration;
import com.cybeto.sdk.publisher.appoffer.AppOfferWithResult;
import com.cybeto.sdk.publisher.appoffer.AppOfferWithResultImpl;

import java.util.concurrent.Callable;

/**
 * Activity for the Bee7 video unit.
 */
public class Bee7VideoUnitActivity extends Activity implements NonObfuscatable {

    final String TAG = Bee7VideoUnitActivity.class.getSimpleName();

    /**
     * Suffix for the image cache dir.
     */
    final static String IMAGE_CACHE_SUFFIX = ".Bee7PublisherImgCache";

    /**
     * When this is null, handleFocusChange never creates a player, so the unit stays without
     * video.
     */
    private GameWallConfiguration.VideoPrequalGlobalConfig globalConfig;
    /**
     * Looked up by adUnitId in onCreate; several paths null-check it before reading mute, rating
     * and button settings.
     */
    PublisherConfiguration.VideoAdUnitConfig videoUnitConfig;
    /**
     * Stays "" until onCreate reads the intent extra; getStringExtra gives null when the extra is
     * absent.
     */
    String adUnitId = "";
    /**
     * Wraps the offer found for adUnitId; if the wrapped offer is null, onCreate finishes before
     * any view is bound.
     */
    AppOfferWithResult appOffer;
    /**
     * Receives every lifecycle and user event; it is the AdUnitManager instance, and each use
     * checks it for null.
     */
    VideoUnitCallbacks callbacks;

    /**
     * Stays null until the first gain of window focus, so code that reads progress from it falls
     * back to 0 before then.
     */
    VideoPlayerInterface videoPlayer;

    /**
     * Shown while an offer redirect or a video download click is handled, and dismissed in
     * onResume and onDestroy.
     */
    SpinnerDialog spinnerDialog;

    // ui

    RelativeLayout videoLayout;

    /**
     * Holds the player's TextureView; it starts at alpha 0 and is faded in by toggleVideoFrame
     * once playback starts.
     */
    FrameLayout videoFrame;

    /**
     * Buffering indicator, made visible and gone by the player's onBuffer callback.
     */
    ProgressBar progressBar;

    ImageView muteButton;

    RelativeLayout endLayout;

    ImageView offerIcon;

    private View closeIcon;

    /**
     * Besides closing the video, a VISIBLE state of this icon is what lets onBackPressed close the
     * activity.
     */
    View videoCloseIcon;

    ImageView endLayoutBackground;

    /**
     * Its width is set in onProgress as the played fraction of its parent's width.
     */
    View videoProgressBar;

    private LinearLayout popupLayout;

    /**
     * Stays GONE until playback passes getDownloadBtnSecs, then fades in once.
     */
    LinearLayout videoDownloadLayout;

    private LinearLayout offerButton;

    // ui end

    int lastProgress = 0;

    /**
     * The fade durations are in milliseconds: 200 ms for the video frame and 350 ms for layouts
     * and buttons.
     */
    private final long fastDuration = 200;

    private final long mediumDuration = 350;

    final long slowDuration = 550;

    /**
     * Wait in milliseconds before the cross-fade to the end screen when the video ended normally;
     * errors and redirects use 0.
     */
    private final long endDelay = 850;

    /**
     * Gates player creation in handleFocusChange and the "ended early" report in onDestroy.
     */
    boolean videoEnabled = true;

    /**
     * Back presses are swallowed unless this is true or the video close icon is visible.
     */
    boolean allowBackPress = false;

    /**
     * Set when onBackPressed has already reported onUnitClosed, so that onDestroy does not report
     * the close a second time.
     */
    boolean closedByBack = false;

    /**
     * Set once an end has been reported to callbacks; while false, onDestroy reports the video as
     * ended with the current progress.
     */
    boolean videoFinished = false;

    /**
     * Set by openOfferRedirect; onResume uses it to stop the video and show the end screen if the
     * spinner is still up on return.
     */
    boolean redirecting = false;

    /**
     * Makes hideVideoShowEnd schedule only one cross-fade; only showVideoLayout clears it again.
     */
    private boolean hideInProgress = false;

    /**
     * While true, onProgress leaves the download and close buttons alone but still updates the
     * progress bar width.
     */
    boolean progressSuppressed = false;

    /**
     * Created with the thread's looper at construction, which is the main thread.
     * removeCallbacksAndMessages(null) in cancelTimers and hideVideoShowEnd drops everything
     * pending on it.
     */
    Handler uiHandler = new Handler();

    /**
     * Prevents posting duplicate timer pairs; while true, onProgress does not touch the video
     * close icon.
     */
    boolean timersScheduled = false;

    /**
     * Makes onProgress show the video close icon whatever closeBtnSecs is.
     */
    boolean forceCloseIcon = false;

    /**
     * The last focus value acted on, so repeated identical focus events are ignored.
     */
    private boolean lastFocusState = false;

    /**
     * Set in onPause and cleared in onResume; while it is set, focus events are ignored, so a
     * focus gain cannot resume the player in the background.
     */
    boolean pausedInBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate()");
        if (getIntent() != null) {
            adUnitId = getIntent().getStringExtra("adUnitId");
        }
        // The offer is wrapped for this adUnitId; the wrapper is tagged below as a left-landscape
        // video offer at game-wall position (0, 0).
        appOffer = new AppOfferWithResultImpl(AdUnitManager.getInstance().getAppOffer(adUnitId));

        appOffer.setVideoOffered(true);
        appOffer.setUnitType(GameWallConfiguration.UnitType.OFFER_VIDEO);
        appOffer.setLayoutType(GameWallConfiguration.LayoutType.LANDSCAPE_LEFT);
        appOffer.setGameWallPosition(new Pair<>(0, 0));

        globalConfig = AdUnitManager.getInstance().getVideoPrequalGlobalConfig();
        callbacks = AdUnitManager.getInstance();
        videoUnitConfig = AdUnitManager.getInstance().getVideoUnitConfig(adUnitId);

        // Applies the immersive flags and their listener before super.onCreate and setContentView,
        // so the first layout already uses the full screen.
        setSystemUiListener();
        super.onCreate(savedInstanceState);
        // The layout is resolved by name against the host package at runtime; getIdentifier
        // returns 0 when no such resource exists.
        int layoutIdentifier = getResources().getIdentifier("bee7_video_unit_layout", "layout", getPackageName());
        setContentView(layoutIdentifier);

        // With no offer, views are never bound and the activity finishes at once.
        if (appOffer.getAppOffer() == null) {
            Logger.error(TAG, "Failed to get current app offer");
            finish();
        } else {
            bindViews();
        }
    }

    @Override
    protected void onResume() {
        // System UI flags can be cleared while the activity is away, so they are applied again on
        // every resume.
        setSystemUiListener();
        super.onResume();
        Logger.debug(TAG, "onResume()");
        // Coming back from a redirect with the spinner still up means the offer page was left. The
        // video is stopped and the end screen is shown without the end delay.
        if (redirecting) {
            if (spinnerDialog != null && spinnerDialog.isShowing()) {
                spinnerDialog.dismiss();
                if (videoPlayer != null) {
                    videoPlayer.stopVideo();
                }
                if (videoEnabled) {
                    hideVideoShowEnd(false);
                }
            }
        }
        // Dismisses a spinner left from a download click even when no redirect was pending.
        if (spinnerDialog != null && spinnerDialog.isShowing()) {
            spinnerDialog.dismiss();
        }

        // Keeps the screen on while the unit is in the foreground; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (callbacks != null) {
            callbacks.onUnitResumed(adUnitId);
        }

        pausedInBackground = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause()");
        if (callbacks != null) {
            // Reports the current play position, or 0 when no player exists yet.
            callbacks.onVideoPaused(
                    videoPlayer != null ? videoPlayer.getProgress() : 0,
                    adUnitId,
                    appOffer);
        }

        // The player is paused through handleFocusChange(false) first; pausedInBackground is set
        // only afterwards, because setting it earlier would make that call return early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            handleFocusChange(false);

            pausedInBackground = true;
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop()");
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy()");

        // A video still running at teardown is reported as ended with its current progress and
        // false.
        if (videoEnabled && !videoFinished) {
            int curProgress = callbacks != null ? (videoPlayer != null ? videoPlayer.getProgress() : 0)
                    : 0;
            if (callbacks != null)
                callbacks.onVideoEnded(
                        curProgress,
                        false,
                        adUnitId,
                        appOffer);
        }

        // Skipped when onBackPressed already sent onUnitClosed.
        if (!closedByBack) {
            if (callbacks != null)
                callbacks.onUnitClosed(adUnitId, appOffer, videoPlayer != null ? videoPlayer.getProgress() : 0);
        }

        if (callbacks != null)
            callbacks.onUnitDestroyed(adUnitId);

        // Releases the player only after every callback has read its progress.
        if (videoPlayer != null)
            videoPlayer.onDestroy();
        if (spinnerDialog != null && spinnerDialog.isShowing())
            spinnerDialog.dismiss();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Closing by back is allowed only after allowBackPress is set or the in-video close icon
        // has appeared.
        if (allowBackPress || (videoCloseIcon != null && (videoCloseIcon.getVisibility() == View.VISIBLE))) {
            // closedByBack is set only when the close was actually reported, so onDestroy reports
            // it otherwise.
            if (callbacks != null) {
                callbacks.onUnitClosed(adUnitId, appOffer, videoPlayer != null ? videoPlayer.getProgress() : 0);
                closedByBack = true;
            }
            super.onBackPressed();
        }
    }


    /**
     * Acts only on real focus changes while in the foreground. A gain resumes the player, shows
     * the end screen if the video already finished, or builds the player on first use. A loss
     * pauses the player.
     */
    void handleFocusChange(boolean newFocus) {
        if (newFocus == lastFocusState || pausedInBackground) {
            return;
        }
        lastFocusState = newFocus;

        if (newFocus) {
            if (videoEnabled) { // if video-enabled
                if (videoPlayer != null) { // not first time
                    // Playback finished while focus was away, so the end is reported and the end
                    // screen follows after endDelay.
                    if (videoPlayer.isFinishedPlaying()) { // if end
                        Logger.debug(TAG, "isFinishedPlaying");
                        if (callbacks != null) {
                            callbacks.onVideoEnded(videoPlayer.getProgress(),
                                    false, adUnitId, appOffer);
                            videoFinished = true;
                        }
                        hideVideoShowEnd(true);
                    } else {
                        Logger.debug(TAG, "videoPlayerInterface onResume");
                        videoPlayer.onResume();
                        // Restarts the delay timers only if none are pending, because a resumed
                        // video may not start at once.
                        if (!timersScheduled) {
                            scheduleTimers();
                        }
                    }
                } else if (globalConfig != null) {
                    Logger.debug(TAG, "videoPlayerInterface onResume 2");
                    // First focus gain: the player is created, started, and the video layout is
                    // shown with the download and close buttons hidden.
                    videoPlayer = createVideoPlayer();
                    videoPlayer.onResume();
                    showVideoLayout(false);
                    if (!timersScheduled) {
                        scheduleTimers();
                    }
                }
            }
        } else {
            if (videoPlayer != null) {
                Logger.debug(TAG, "videoPlayerInterface onPause");
                videoPlayer.onPause();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.debug(TAG, "onWindowFocusChanged: " + hasFocus);

        handleFocusChange(hasFocus);
    }

    // factory method
    private VideoPlayerInterface createVideoPlayer() {
        // Builds an ExoVideoPlayer for the offer's video URL. Sound starts muted only when the
        // config asks for it, and the anonymous listener below turns player events into UI changes
        // and callback reports.
        return new ExoVideoPlayer(this, appOffer.getAppOffer().getVideoUrl(), 0,
                (videoUnitConfig != null && videoUnitConfig.isMuteOn()),
                false, false, new ActivityVideoCallbackListener(this) {
            // Cached parent width for the progress bar; it is re-read while still 0, because it is
            // 0 before the first layout.
            float parentWidth = 0; // NOT staic, its fine
            ViewGroup.LayoutParams layoutParams;

            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public ViewGroup onSurfaceView(TextureView textureView) {
                Logger.debug(TAG, "onSurfaceView");

                // Removes any earlier surface so only the current TextureView sits in the frame.
                videoFrame.removeAllViews();

                videoFrame.addView(textureView);

                // showVideoLayout only fades the layout in while its alpha is 0 or less.
                videoLayout.setAlpha(0f);

                return videoFrame;
            }

            @Override
            public void onError(String code, boolean videoDownloadEnable) {
                Logger.debug(TAG, "onError " + code);
                if (callbacks != null)
                    callbacks.onVideoError(code, videoDownloadEnable, adUnitId, appOffer, lastProgress);
                hideVideoShowEnd(false);
            }

            @Override
            public void onVideoEnd(int videoPlayed, boolean videoDownloadEnable) {
                Logger.debug(TAG, "onVideoEnd " + videoPlayed + ", error " + videoDownloadEnable);
                if (callbacks != null) {
                    callbacks.onVideoEnded(videoPlayed, videoDownloadEnable, adUnitId, appOffer);
                    videoFinished = true;
                }
                hideVideoShowEnd(true);
            }

            @Override
            public void onVideoStart() {
                Logger.debug(TAG, "onVideoStart");
                if (callbacks != null) {
                    callbacks.onVideoStarted(adUnitId, appOffer);
                }
                toggleVideoFrame(true);
                // Playback has begun, so the pending delay tasks are no longer needed.
                cancelTimers();
            }

            @Override
            public void onBuffer(boolean buffer) {
                Logger.debug(TAG, "onBuffer " + buffer);

                // Buffering shows the indicator and starts the timers; the end of buffering hides
                // it and cancels every pending task on uiHandler.
                if (buffer) {
                    progressBar.setVisibility(View.VISIBLE);

                    if (!timersScheduled) {
                        scheduleTimers();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    cancelTimers();
                }
            }

            @Override
            public void onTimeToEndUpdate(long l) {

            }

            @Override
            public void onProgress(long progress, long total) {

                if (!progressSuppressed) {

                    if (videoUnitConfig.getDownloadBtnSecs() > 0
                            && progress >= videoUnitConfig.getDownloadBtnSecs() * 1000) {
                        // The button only fades in from GONE, so onDownloadButtonShown fires once
                        // for each time the button appears. It is set INVISIBLE first so the fade
                        // has something to lay out.
                        if (videoDownloadLayout.getVisibility() == View.GONE) {
                            videoDownloadLayout.setVisibility(View.INVISIBLE);
                            Animation anim = createAlphaShow(videoDownloadLayout);
                            anim.setDuration(mediumDuration);
                            anim.setAnimationListener(new ShowTextAnimationListener(this));
                            videoDownloadLayout.startAnimation(anim);

                            if (callbacks != null) {
                                callbacks.onDownloadButtonShown(adUnitId, appOffer, videoUnitConfig.getDownloadBtnSecs());
                            }
                        }
                    } else {
                        // Below the threshold, for example after a replay, the button is hidden
                        // again.
                        if (videoDownloadLayout.getVisibility() != View.GONE) {
                            videoDownloadLayout.setVisibility(View.GONE);
                        }
                    }

                    if (!timersScheduled) {
                        // The close icon shows after getCloseBtnSecs seconds, or at once when
                        // forceCloseIcon is set; a value of 0 or less leaves it to forceCloseIcon.
                        if ((videoUnitConfig.getCloseBtnSecs() > 0
                                && progress >= videoUnitConfig.getCloseBtnSecs() * 1000)
                                || forceCloseIcon) {
                            if (videoCloseIcon.getVisibility() == View.GONE) {
                                videoCloseIcon.setVisibility(View.INVISIBLE);
                                Animation anim = createAlphaShow(videoCloseIcon);
                                anim.setDuration(mediumDuration);
                                anim.setAnimationListener(new ShowPanelAnimationListener(this));
                                videoCloseIcon.startAnimation(anim);
                            }
                        } else {
                            if (videoCloseIcon.getVisibility() != View.GONE) {
                                videoCloseIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                if (parentWidth == 0) {
                    parentWidth = ((LinearLayout) videoProgressBar.getParent()).getWidth();
                }
                if (layoutParams == null)
                    layoutParams = videoProgressBar.getLayoutParams();

                // Only positive positions are kept, so onError reports the last real position
                // instead of a reset 0.
                if (videoPlayer.getProgress() > 0)
                    lastProgress = videoPlayer.getProgress();

                // Bar width equals parentWidth times progress over total; for example, 1000 px
                // times 15000 over 30000 gives 500 px.
                float newWidth = (parentWidth / total) * progress;
                layoutParams.width = (int) newWidth;
                videoProgressBar.setLayoutParams(layoutParams);
            }
        }, globalConfig, new ExoVideoPlayer.GameWallCallback() {
            @Override
            public void refreshGameWall() {
                // The game-wall refresh request is only logged here.
                Logger.debug(TAG, "refreshGameWall");
            }
        });
    }

    /**
     * Posts two tasks on uiHandler: VideoStartDelayTask after getCloseButtonAfterSecs seconds and
     * VideoEndDelayTask after that time multiplied by the factor. For example, 4 s with factor 1.5
     * gives 4000 ms and 6000 ms.
     */
    final void scheduleTimers() {
        timersScheduled = true;
        uiHandler.postDelayed(new VideoStartDelayTask(this), videoUnitConfig.getCloseButtonAfterSecs() * 1000);
        uiHandler.postDelayed(new VideoEndDelayTask(this), (long)(videoUnitConfig.getCloseButtonAfterSecs() * videoUnitConfig.getCloseButtonAfterSecsFactor() * 1000));
    }

    /**
     * Clears every pending message on uiHandler, not only the two timer tasks.
     */
    final void cancelTimers() {
        timersScheduled = false;
        uiHandler.removeCallbacksAndMessages(null);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void bindViews() {
        // Every view id is resolved by name at runtime against the host package, like the layout
        // in onCreate.
        videoLayout = (RelativeLayout) findViewById(getResources().getIdentifier("bee7_video_unit_video_layout", "id", getPackageName()));
        videoFrame = (FrameLayout) findViewById(getResources().getIdentifier("bee7_video_unit_video_frame", "id", getPackageName()));
        progressBar = (ProgressBar) findViewById(getResources().getIdentifier("bee7_video_unit_progress_bar", "id", getPackageName()));
        muteButton = (ImageView) findViewById(getResources().getIdentifier("bee7_video_unit_video_mute", "id", getPackageName()));
        endLayout = (RelativeLayout) findViewById(getResources().getIdentifier("bee7_video_unit_end_layout", "id", getPackageName()));
        offerIcon = (ImageView) findViewById(getResources().getIdentifier("bee7_video_unit_offer_icon", "id", getPackageName()));
        TextView offerName = (TextView) findViewById(getResources().getIdentifier("bee7_video_unit_offer_name", "id", getPackageName()));
        View replayIcon = findViewById(getResources().getIdentifier("bee7_video_unit_replay_icon", "id", getPackageName()));
        closeIcon = findViewById(getResources().getIdentifier("bee7_video_unit_close_icon", "id", getPackageName()));
        videoCloseIcon = findViewById(getResources().getIdentifier("bee7_video_unit_video_close_icon", "id", getPackageName()));
        ImageView trademarkIcon = (ImageView) findViewById(getResources().getIdentifier("bee7_video_unit_trademark_icon", "id", getPackageName()));
        LinearLayout ratingLayout = (LinearLayout) findViewById(getResources().getIdentifier("bee7_video_unit_offer_rating_layout", "id", getPackageName()));
        offerButton = (LinearLayout) findViewById(getResources().getIdentifier("bee7_video_unit_offer_button", "id", getPackageName()));
        endLayoutBackground = (ImageView) findViewById(getResources().getIdentifier("bee7_video_unit_end_layout_background", "id", getPackageName()));
        videoProgressBar = findViewById(getResources().getIdentifier("bee7_video_unit_video_progress_bar", "id", getPackageName()));
        videoDownloadLayout = (LinearLayout) findViewById(getResources().getIdentifier("bee7_video_unit_video_download", "id", getPackageName()));
        popupLayout = (LinearLayout) findViewById(getResources().getIdentifier("bee7_video_unit_popup", "id", getPackageName()));

        muteButton.setAlpha(0.7f);
        // The video frame starts transparent so toggleVideoFrame can fade it in when playback
        // starts.
        videoFrame.setAlpha(0f);

        // mute
        if (videoUnitConfig != null && videoUnitConfig.isMuteOn()) {
            muteButton.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(
                    "bee7_video_unit_icon_sound_off_2", "drawable", getPackageName())));
        } else {
            muteButton.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(
                    "bee7_video_unit_icon_sound_on_2", "drawable", getPackageName())));
        }

        offerName.setText(appOffer.getAppOffer().getLocalizedName());

        // Tints the trademark icon plain white.
        trademarkIcon.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);

        // download button
        applyDownloadButtonStyle(videoUnitConfig);

        // Registered before the video frame's layout listeners; both are given this activity to
        // react to layout passes.
        videoLayout.getViewTreeObserver().addOnPreDrawListener(new LayoutReadyListener(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            attachLayoutListeners(videoFrame);
        }

        // rating stars
        double rating = appOffer.getAppOffer().getUserRating();
        // Without a config, the threshold is 100.0.
        double minRating = videoUnitConfig != null ? videoUnitConfig.getShowRatingsMinValue() : 100.0;
        if (rating >= minRating) {
            // Five stars are drawn: full up to the integer part, then one half star if there is a
            // fraction, then empty ones. For example, 3.5 gives 3 full, 1 half and 1 empty, and
            // 4.0 gives 4 full and 1 empty.
            int fullStars = (int) rating;
            double rest = rating - fullStars;
            for (int i = 0; i < 5; i++) {
                ImageView starImage = new ImageView(this);
                if (i < fullStars) {
                    starImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("bee7_video_unit_star_full", "drawable", getPackageName())));
                } else if (i == fullStars && rest > 0) {
                    starImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("bee7_video_unit_star_half", "drawable", getPackageName())));
                } else {
                    starImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("bee7_video_unit_star_empty", "drawable", getPackageName())));
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelSize(getResources().getIdentifier("bee7_video_unit_rating_icon_size", "dimen", getPackageName())),
                        getResources().getDimensionPixelSize(getResources().getIdentifier("bee7_video_unit_rating_icon_size", "dimen", getPackageName())));
                params.rightMargin = getResources().getDimensionPixelSize(
                        getResources().getIdentifier("bee7_video_unit_rating_spacing", "dimen", getPackageName()));
                starImage.setLayoutParams(params);

                ratingLayout.addView(starImage);
            }
        } else {
            // INVISIBLE rather than GONE keeps the rating's space in the end layout.
            ratingLayout.setVisibility(View.INVISIBLE);
        }

        spinnerDialog = new SpinnerDialog(this, true);

        // set on clicks
        muteButton.setOnClickListener(new ToggleSoundClickListener(this));

        replayIcon.setOnClickListener(new ReplayClickListener(this));

        closeIcon.setOnClickListener(new FinishActivityClickListener(this));

        offerName.setOnClickListener(new OfferNameClickListener(this));

        ratingLayout.setOnClickListener(new RatingsClickListener(this));

        offerButton.setOnClickListener(new DownloadButtonClickListener(this));

        offerIcon.setOnClickListener(new OfferIconClickListener(this));

        popupLayout.setOnClickListener(new EndLayoutClickListener(this));

        videoCloseIcon.setOnClickListener(new ExitActivityClickListener(this));

        videoDownloadLayout.setOnClickListener(new VideoDownloadClickListener(this));

        // Runs last, after offerIcon has been bound, because loadOfferIcon throws if the view is
        // null.
        loadOfferIcon();
    }

    /**
     * Does nothing when there is no config or no button parameters, leaving the layout's own
     * styling. Otherwise both download buttons get the same gradient, stroke, corner radius and
     * overlay colour.
     */
    private void applyDownloadButtonStyle(PublisherConfiguration.VideoAdUnitConfig videoUnitConfig) {
        if (videoUnitConfig != null && videoUnitConfig.getDownloadButtonUiParameters() != null) {
            Logger.debug(TAG, "setDownloadButtonBg");
            PublisherConfiguration.VideoAdUnitConfig.DownloadButtonUiParameters params = videoUnitConfig.getDownloadButtonUiParameters();

            final int[] colors = new int[]{params.getStartColor(),
                    params.getEndColor() };

            // Corner radius and stroke width come in dp and are converted to pixels for this
            // display.
            float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, params.getCornerRadius(), getResources().getDisplayMetrics());

            GradientDrawable layer = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, params.getStrokeWidth(), getResources().getDisplayMetrics());
            layer.setStroke((int)density, params.getStrokeColor());
            layer.setCornerRadius(cornerRadius);

            // A second identical drawable is built because each view needs its own Drawable
            // instance; one shared instance would share bounds and callback between the two views.
            final int[] colors2 = new int[]{params.getStartColor(),
                    params.getEndColor() };
            GradientDrawable layer2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors2);

            float density2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, params.getStrokeWidth(), getResources().getDisplayMetrics());
            layer2.setStroke((int)density2, params.getStrokeColor());
            layer2.setCornerRadius(cornerRadius);

            // setBackground exists only from API 16; older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                offerButton.setBackground(layer);
                videoDownloadLayout.setBackground(layer2);
            } else {
                offerButton.setBackgroundDrawable(layer);
                videoDownloadLayout.setBackgroundDrawable(layer2);
            }


            ImageView videoDownloadImage = (ImageView) findViewById(getResources().getIdentifier("bee7_video_unit_video_download_icon", "id", getPackageName()));
            ImageView offerButtonImage = (ImageView) findViewById(getResources().getIdentifier("bee7_video_unit_offer_button_icon", "id", getPackageName()));
            // The overlay colour is used to tint the icons and colour the text of both buttons.
            videoDownloadImage.setColorFilter(params.getOverlayColor());
            offerButtonImage.setColorFilter(params.getOverlayColor());


            TextView videoDownloadText = (TextView) findViewById(getResources().getIdentifier("bee7_video_unit_video_download_text", "id", getPackageName()));
            TextView offerButtonText = (TextView) findViewById(getResources().getIdentifier("bee7_video_unit_offer_button_text", "id", getPackageName()));

            videoDownloadText.setTextColor(params.getOverlayColor());
            offerButtonText.setTextColor(params.getOverlayColor());
        }
    }

    /**
     * Acts only once a player exists. It shows the spinner, pauses the video, and passes a
     * callable the handler can use to dismiss the spinner.
     */
    final void onVideoDownloadClick() {
        if (callbacks != null && videoPlayer != null) {
            Logger.debug(TAG, "bee7VideoUnitInterface clickOnVideoDownload");
            if (spinnerDialog != null)
                spinnerDialog.show();
            Logger.debug(TAG, "dialogSpinnerRedirect show()");

            if (videoPlayer != null)
                videoPlayer.onPause();

            callbacks.onVideoDownloadClicked(adUnitId, appOffer, new DismissSpinnerCallable(this));
        }
    }

    /**
     * Note that this method is only available on API 11+.
     */

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void attachLayoutListeners(View rootView) {
        // Both listeners are attached to the video frame, one for layout changes and one for
        // global layout passes.
        rootView.addOnLayoutChangeListener(new LayoutChangeListener(this));
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new WindowFocusListener(this));
    }

    /**
     * The icon size is 160 dp in pixels; for example, density 2.0 gives 320. The load runs on a
     * new thread and is given a main-looper handler, because the views must be touched on the UI
     * thread.
     */
    private void loadOfferIcon() {
        if (offerIcon == null) {
            throw new IllegalStateException("GameWallUnit icon view or spinner view must not be null!");
        }

        int px = (int) (getResources().getDisplayMetrics().density * 160.0f);

        Handler handler = new Handler(getMainLooper());
        new Thread(new LoadIconRunnable(this, px, handler)).start();
    }

    /**
     * Shows the spinner and hands the click to callbacks with a callable that hides it.
     * redirecting is only set when callbacks exist, so onResume can tell a return from the
     * redirect.
     */
    final void openOfferRedirect() {
        if (callbacks != null) {
            if (spinnerDialog != null) {
                Logger.debug(TAG, "dialogSpinnerRedirect show()");
                spinnerDialog.show();
            }
            callbacks.onOfferClicked(adUnitId, appOffer, new HideSpinnerCallable(this));
            redirecting = true;
        }
    }

    /// video actions

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void showVideoLayout(boolean forceShow) {
        // Clearing this lets a later hideVideoShowEnd run again, for example after a replay.
        hideInProgress = false;

        // forceShow makes both in-video buttons visible at once; otherwise they start GONE and
        // onProgress reveals them.
        if (forceShow) {
            videoDownloadLayout.setVisibility(View.VISIBLE);
            videoCloseIcon.setVisibility(View.VISIBLE);
        } else {
            videoDownloadLayout.setVisibility(View.GONE);
            videoCloseIcon.setVisibility(View.GONE);
        }

        Logger.debug(TAG, "showVideoLayout()");
        // videoLayout
        if (videoLayout != null && videoLayout.getAlpha() <= 0) {
            Animation anim = createAlphaShow(videoLayout);
            anim.setDuration(mediumDuration);
            anim.setAnimationListener(new FadeInStartListener(this));
            videoLayout.startAnimation(anim);
        }

        // end layout hide
        if (endLayout != null && endLayout.getAlpha() > 0 && endLayout.getVisibility() == View.VISIBLE) {
            Animation anim = createAlphaHide(endLayout);
            anim.setDuration(mediumDuration);
            anim.setAnimationListener(new HideAfterAnimationListener(this));
            endLayout.startAnimation(anim);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void toggleVideoFrame(boolean shown) {
        if (shown) {
            // videoFrame show
            if (videoFrame != null && videoFrame.getAlpha() <= 0) {
                Animation anim = createAlphaShow(videoFrame);
                anim.setDuration(fastDuration);
                anim.setAnimationListener(new ShowVideoFrameAnimationListener(this));
                videoFrame.startAnimation(anim);
            }
        } else {
            // videoFrame hide
            if (videoFrame != null && videoFrame.getAlpha() > 0) {
                Animation anim = createAlphaHide(videoFrame);
                anim.setDuration(fastDuration);
                anim.setAnimationListener(new HideVideoFrameAnimationListener(this));
                videoFrame.startAnimation(anim);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void hideVideoShowEnd(boolean addTimer) {
        if (hideInProgress) {
            return;
        }
        hideInProgress = true;
        timersScheduled = false;
        uiHandler.removeCallbacksAndMessages(null);

        Logger.debug(TAG, "hideVideoShowEnd(), enableDelay " + addTimer);

        long timerDuration = addTimer ? endDelay : 0;

        Handler handler = new Handler();
        handler.postDelayed(new CrossFadeRunnable(this), timerDuration);
    }

    /// video actions end

    /// animation factories

    public Animation createAlphaHide(View view) {
        return new FadeAnimation(view, 1f, 0);
    }

    public Animation createAlphaShow(View view) {
        return new FadeAnimation(view, 0, 1f);
    }

    /// animation factories end


    /**
     * Applies the full-screen system UI flags and listens for system UI visibility changes.
     */

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setSystemUiListener() {
        View decor = getImmersiveDecorView();
        decor.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
    }

    /**
     * Android 4.4 and later get sticky immersive full screen, 4.0 to 4.3 get low-profile mode, and
     * older versions keep their flags; the decor view is returned in every case.
     */
    final View getImmersiveDecorView() {
        View decor = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Low-profile
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        return decor;
    }

    /// Animation implementation


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class FadeAnimation extends Animation {

        /**
         * Sets the view's real alpha property on every frame, not just the drawn transformation.
         * The view keeps its final alpha after the animation, and the alpha checks in
         * showVideoLayout and toggleVideoFrame depend on that.
         */
        private View view;
        private float startAlpha;
        private float endAlpha;

        public FadeAnimation(View view, float startAlpha, float endAlpha) {
            this.view = view;
            this.startAlpha = startAlpha;
            this.endAlpha = endAlpha;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Times above 1 fall back to 0, which gives startAlpha. For example, a 1 to 0 hide at
            // time 0.4 gives alpha 0.6.
            if (interpolatedTime > 1.0f) {
                interpolatedTime = 0.0f;
            }
            float newAlpha = startAlpha + (endAlpha - startAlpha) * interpolatedTime;
            view.setAlpha(newAlpha);
        }
    }

    /**
     * The activity reports every lifecycle step, playback event and user action of the unit
     * through this interface, passing adUnitId and the wrapped offer with each one.
     */
    public interface VideoUnitCallbacks {
        void onOfferClicked(String adUnitId, AppOfferWithResult appOffer, Callable<Void> callable);

        /**
         * From this activity, timeToEnd receives lastProgress, the last positive play position.
         */
        void onVideoError(String errorCode, boolean videoDownloadEnable, String adUnitId, AppOfferWithResult appOffer, int timeToEnd);

        void onVideoStarted(String adUnitId, AppOfferWithResult appOffer);

        void onMuteChanged(boolean muted, String adUnitId, AppOfferWithResult appOffer);

        void onVideoDownloadClicked(String adUnitId, AppOfferWithResult appOffer, Callable<Void> callable);

        /**
         * btnSec receives the configured getDownloadBtnSecs value, not the current play position.
         */
        void onDownloadButtonShown(String adUnitId, AppOfferWithResult appOffer, int btnSec);

        void onUnitClosed(String adUnitId, AppOfferWithResult appOffer, int progress);

        void onVideoPaused(int videoPlayed, String adUnitId, AppOfferWithResult appOffer);

        void onVideoEnded(int videoPlayed, boolean videoDownloadEnable, String adUnitId, AppOfferWithResult appOffer);

        void onReplayClicked(String adUnitId, AppOfferWithResult appOffer);

        void onUnitResumed(String adUnitId);

        void onUnitDestroyed(String adUnitId);
    }
}
