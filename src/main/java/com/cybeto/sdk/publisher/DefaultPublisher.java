/*
 * A process-wide publisher. It fetches its configuration from the backend, builds an event tracker
 * from it, and serves offers and reward claims from the configuration that arrived last. init must
 * come first. start then fetches on a new thread and posts the result to the main thread, where
 * the configuration and tracker are set and the listeners told. Until a start succeeds,
 * configuration and eventTracker are null, the offer lists come back empty and claimReward returns
 * null.
 */
package com.cybeto.sdk.publisher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cybeto.sdk.common.ApiClient;
import com.cybeto.sdk.common.EventStorage;
import com.cybeto.sdk.common.OnEnableChangeListener;
import com.cybeto.sdk.common.Reward;
import com.cybeto.sdk.common.SessionTimer;
import com.cybeto.sdk.common.task.TaskFeedback;
import com.cybeto.sdk.common.tracking.EventTracker;
import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.common.util.Preconditions;
import com.cybeto.sdk.publisher.adunit.AdUnitType;
import com.cybeto.sdk.publisher.appoffer.AppOffer;
import com.cybeto.sdk.publisher.appoffer.AppOfferImpl;
import com.cybeto.sdk.publisher.appoffer.AppOffersModelImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The publisher (the game's side of the SDK): its configuration from the backend, its offers,
 * rewards and tracking.
 */
public class DefaultPublisher implements Publisher {
    private static final String TAG = DefaultPublisher.class.getSimpleName();

    private static DefaultPublisher instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets listeners change from any thread, even inside onEnableChange, while
     * notification iterates a snapshot.
     */
    private final List<OnEnableChangeListener> enableChangeListeners = new CopyOnWriteArrayList<OnEnableChangeListener>();
    private Context context;
    private String apiKey;
    private String ccMapping;
    private ApiClient apiClient;
    /**
     * Volatile because setConfiguration writes these on the main thread while pause and callers on
     * other threads read them.
     */
    private volatile PublisherConfiguration configuration;
    private volatile EventTracker eventTracker;

    public static synchronized DefaultPublisher getInstance() {
        if (instance == null) {
            instance = new DefaultPublisher();
        }
        return instance;
    }

    public void init(Context context, String apiKey, String ccMapping) {
        this.context = context.getApplicationContext();
        this.apiKey = apiKey;
        this.ccMapping = ccMapping;
        apiClient = new ApiClient(this.context);
        // A second init drops the old configuration and tracker, so isEnabled is false until the
        // next start succeeds.
        configuration = null;
        eventTracker = null;
    }

    /**
     * Fetches the configuration on a background thread; the feedback and the enable listeners are told on the main thread.
     */
    public void start(final TaskFeedback<Boolean> feedback) {
        // Runs on the caller's thread before the fetch begins; onFinish or onError follow on the
        // main thread.
        feedback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking network call, hence the background thread; any exception from
                    // fetching or parsing the configuration goes to the error branch.
                    JSONObject json = apiClient.fetchConfiguration(apiKey, ccMapping);
                    final PublisherConfiguration config = new PublisherConfiguration(context, json, System.currentTimeMillis());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Applied before onFinish so the callback already sees the new
                            // configuration and tracker.
                            setConfiguration(config);
                            // The result is the configuration's enabled flag, so a successful
                            // fetch can still finish with false.
                            feedback.onFinish(config.isEnabled());
                            notifyEnableChange(config.isEnabled());
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.error(TAG, e, "Failed to start publisher");
                            feedback.onError(e);
                            // Any configuration from an earlier start stays in place; listeners
                            // are told false.
                            notifyEnableChange(false);
                        }
                    });
                }
            }
        }).start();
    }

    private void setConfiguration(PublisherConfiguration config) {
        // The tracker is built once and reused by later starts, so its stored events survive a
        // configuration refresh.
        if (eventTracker == null) {
            eventTracker = new EventTracker(context, new EventStorage(), apiClient, new SessionTimer(), apiKey);
        }
        eventTracker.setEnabled(config.isEnabled());
        eventTracker.setEnabledEventTypes(config.getActiveEventGroups());
        eventTracker.setPublisherKey(apiKey);
        eventTracker.setReferrerId(config.getReportingId());
        configuration = config;
    }

    private void notifyEnableChange(boolean enabled) {
        for (OnEnableChangeListener listener : enableChangeListeners) {
            listener.onEnableChange(enabled);
        }
    }

    public boolean isEnabled() {
        return configuration != null && configuration.isEnabled();
    }

    public void addOnEnableChangeListener(OnEnableChangeListener listener) {
        enableChangeListeners.add(listener);
    }

    public void removeOnEnableChangeListener(OnEnableChangeListener listener) {
        enableChangeListeners.remove(listener);
    }

    public PublisherConfiguration getConfiguration() {
        return configuration;
    }

    public EventTracker getEventTracker() {
        return eventTracker;
    }

    public PublisherConfiguration.BannerNotificationConfig getBannerNotificationConfig() {
        return configuration != null ? configuration.getBannerNotificationConfig() : null;
    }

    /**
     * The offers of the game wall ad unit, hidden ones left out, ordered by priority.
     */
    public List<AppOffer> getGameWallOffers() {
        List<AppOffer> offers = new ArrayList<AppOffer>();
        if (configuration != null) {
            // Every GW unit contributes, so offers from several game wall units merge into one
            // list before ordering.
            for (PublisherConfiguration.AdUnitConfig unit : configuration.getAdUnitsConfig().values()) {
                if (unit.getType() == AdUnitType.GW) {
                    for (PublisherConfiguration.Advertiser advertiser : unit.getOfferings()) {
                        if (!advertiser.isHidden()) {
                            offers.add(new AppOfferImpl(advertiser));
                        }
                    }
                }
            }
        }
        return new AppOffersModelImpl(offers).getOrderedOffers();
    }

    /**
     * Up to count game wall offers that follow those on the wall's first screen.
     */
    public List<AppOffer> getNextOffersForBannerNotification(int count, boolean videoOnly,
                                                             int numberOfItemsInGwUnitListHolder, boolean isPortrait) {
        List<AppOffer> offers = getGameWallOffers();
        List<AppOffer> next = new ArrayList<AppOffer>(count);
        // The number skipped doubles in landscape: 4 items per holder skips 4 offers in portrait
        // and 8 in landscape.
        int firstScreen = isPortrait ? numberOfItemsInGwUnitListHolder : numberOfItemsInGwUnitListHolder * 2;
        // With 10 offers, 8 skipped and count 3, only indexes 8 and 9 are checked, so fewer than
        // count can return; count must not be negative, since the list constructor rejects that.
        for (int i = firstScreen; i < offers.size() && next.size() < count; i++) {
            // Skipped non-video offers don't move the start, so video offers on the first screen
            // are never returned.
            if (!videoOnly || hasVideo(offers.get(i))) {
                next.add(offers.get(i));
            }
        }
        return next;
    }

    /**
     * The ad unit's offers that have a video, by priority.
     */
    public void requestAdUnitOffers(String adUnitId, TaskFeedback<List<AppOffer>> feedback) {
        feedback.onStart();
        List<AppOffer> offers = new ArrayList<AppOffer>();
        PublisherConfiguration.AdUnitConfig unit = configuration != null ? configuration.getAdUnitsConfig().get(adUnitId) : null;
        // Runs synchronously, finishing before this method returns. An unknown adUnitId or a
        // missing configuration finishes with an empty list, and unlike the game wall, hidden
        // offerings are not filtered here.
        if (unit != null) {
            for (PublisherConfiguration.Advertiser advertiser : unit.getOfferings()) {
                AppOffer offer = new AppOfferImpl(advertiser);
                if (hasVideo(offer)) {
                    offers.add(offer);
                }
            }
        }
        feedback.onFinish(new AppOffersModelImpl(offers).getOrderedOffers());
    }

    private static boolean hasVideo(AppOffer offer) {
        return offer.getVideoUrl() != null && !offer.getVideoUrl().isEmpty();
    }

    /**
     * Opens the offer's click URL.
     */
    public void startAppOffer(AppOffer offer, TaskFeedback<Void> feedback) {
        feedback.onStart();
        try {
            // A null click URL throws here and is handled like a failed launch, tracked with the
            // URL text null.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offer.getClickUrl().toString()));
            // Needed because the stored context is the application context, not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            feedback.onFinish(null);
        } catch (Exception e) {
            Logger.error(TAG, e, "Failed to start offer {0}", offer.getId());
            // Before the first successful start there is no tracker, so the failure is only logged
            // and reported to feedback.
            if (eventTracker != null) {
                // Sends the exception's simple class name, such as ActivityNotFoundException when
                // no app handles the URL.
                eventTracker.trackClickUrlFailed(offer.getServingId(), "", offer.getCampaignId(), e.getClass().getSimpleName(),
                        0, "", "", String.valueOf(offer.getClickUrl()));
            }
            feedback.onError(e);
        }
    }

    /**
     * Claims the reward of claim data: the configuration's start URI with the parameters appId, points,
     * campaignId and hidden. Null when the data is no claim data or its parameters are bad.
     */
    public Reward claimReward(Uri data) {
        Uri startUri = configuration != null ? configuration.getStartUri() : null;
        if (data == null || startUri == null || !data.buildUpon().clearQuery().build().equals(startUri)) {
            return null;
        }
        try {
            String appId = data.getQueryParameter("appId");
            Preconditions.checkNotEmpty(appId, "appId must not be empty");
            // A missing or non-numeric parameter makes parseInt or parseLong throw
            // NumberFormatException, a subclass of IllegalArgumentException, so it lands in the
            // catch below.
            int points = Integer.parseInt(data.getQueryParameter("points"));
            long campaignId = Long.parseLong(data.getQueryParameter("campaignId"));
            int max = configuration.getMaxPointsPerReward();
            // A maximum of zero or less means no cap; with a maximum of 100, 250 points become
            // 100.
            if (max > 0 && points > max) {
                points = max;
            }
            Reward reward = new Reward(appId, points, Math.round(points * configuration.getExchangeRate()),
                    Boolean.parseBoolean(data.getQueryParameter("hidden")), campaignId);
            // configuration is only set after the tracker exists, so eventTracker is present
            // whenever startUri was found.
            eventTracker.trackClaim(reward, false);
            return reward;
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, e, "Bad claim data {0}", data);
            eventTracker.trackClaimFailed(null, e.getMessage());
            return null;
        }
    }

    /**
     * The game pauses: the tracked events are flushed off the main thread.
     */
    public void pause() {
        // Captured once so the thread flushes the tracker seen now, even if init clears the field
        // meanwhile.
        final EventTracker tracker = eventTracker;
        if (tracker != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    tracker.flush(false);
                }
            }).start();
        }
    }
}
