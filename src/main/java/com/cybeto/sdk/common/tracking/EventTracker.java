/*
 * Records SDK analytics events into an EventStorage and later posts them to the backend in batches
 * through ApiClient. Each public track method maps its arguments onto the fixed positional slots
 * of recordEvent. recordEvent drops the event unless tracking is enabled and its EventCategory is
 * in the enabled set; otherwise it stamps the event with network, device, app and identity data
 * and hands an AddEventTask to storage. flush loads every stored event and decides from the batch
 * limit and the session timer whether to send now, and sendEvents posts at most batchLimit events
 * and then runs a DeleteEventsTask. The setters hold state that later events and flushes read, so
 * they only affect what is recorded or sent after they are called.
 */
package com.cybeto.sdk.common.tracking;

import android.content.Context;
import android.os.Build;

import com.cybeto.sdk.common.ApiClient;
import com.cybeto.sdk.common.EventStorage;
import com.cybeto.sdk.common.Reward;
import com.cybeto.sdk.common.SessionTimer;
import com.cybeto.sdk.common.event.EventCategory;
import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.common.util.Utils;

import java.util.List;
import java.util.Set;

/**
 * A layer between storage and backend posting logic.
 * Events are added to storage without extra logic.
 * From storage implementation is possible to extract
 * events as list and post it. After a successful post
 * it is possible to remove the sent events from storage.
 *
 */
public class EventTracker {
    /**
     * Log tag built from the fully qualified class name and shared by every Logger call in this
     * class.
     */
    private static final String TAG = EventTracker.class.getName();

    /**
     * Starting value for batchLimit, which does two jobs: how many pending events force a flush
     * before the interval has passed, and how many events one post may carry.
     */
    private static final int DEFAULT_BATCH_SIZE = 100;

    private final Context context;

    /**
     * Package-visible rather than private; every add, load and delete in this class goes through
     * storage.execute with a task object that is given this tracker.
     */
    final EventStorage storage;

    private final ApiClient apiClient;

    /**
     * Worked out once in the constructor and copied into every event, so it reflects the device
     * state when the tracker was built.
     */
    private final boolean rooted;

    /**
     * Package-visible; flush reads its restart time to decide whether enough time has passed to
     * send a small batch.
     */
    final SessionTimer sessionTimer;

    /**
     * Changed only by setBatchLimit; flush and sendEvents read it on every call.
     */
    private int batchLimit = DEFAULT_BATCH_SIZE;

    /**
     * Stays 0 until set; with 0, flush holds back a small batch only while the session restart
     * time lies in the future.
     */
    private int flushIntervalSeconds;

    /**
     * False by default, so recordEvent drops every event until setEnabled(true) is called.
     */
    private boolean enabled;

    private String advertiserKey;

    private String publisherKey;

    private String referrerId;

    /**
     * Holds whichever of the advertiser or publisher key was set last; it fills the appId slot of
     * every event.
     */
    private String trackingId;

    /**
     * Its name is sent with every post; NONE is kept until one of the key setters runs.
     */
    private PartyRole partyRole = PartyRole.NONE;

    /**
     * While null, recordEvent skips every event, whatever its category.
     */
    private Set<EventCategory> enabledEventTypes;

    /**
     * Stays null when the package lookup in the constructor fails, and events then carry a null
     * app version.
     */
    private String appVersion;

    private String sdkVersion;

    /**
     * Fills the advertisingId slot of each event and is also passed to postEvents on every send.
     */
    private final String apiKey;

    public EventTracker(Context context, EventStorage storage, ApiClient apiClient,
                        SessionTimer sessionTimer, String apiKey) {
        this.context = context;
        this.storage = storage;
        this.apiClient = apiClient;
        this.rooted = Utils.isRooted();
        this.sessionTimer = sessionTimer;
        this.apiKey = apiKey;
        // getPackageInfo can throw when the package is not found; any exception is only logged, so
        // construction still succeeds.
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.debug(TAG, "Failed to get app version" + e.getMessage());
        }
        // Sent as the library version in every event.
        sdkVersion = "2.11.6";
    }

    // Setters

    public void setEnabledEventTypes(Set<EventCategory> enabledEventTypes) {
        // The set is stored by reference, not copied, so later changes the caller makes to it
        // change which categories recordEvent accepts.
        this.enabledEventTypes = enabledEventTypes;
    }

    /**
     * Given in seconds; flush multiplies it by 1000, so 30 means a 30000 ms wait.
     */
    public void setFlushIntervalSeconds(int flushIntervalSeconds) {
        this.flushIntervalSeconds = flushIntervalSeconds;
    }

    /**
     * Only recordEvent checks this flag; flush and sendEvents still post events already in storage
     * while it is false.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A new value changes both the flush threshold and the size of the slice sendEvents posts,
     * starting with the next flush.
     */
    public void setBatchLimit(int batchLimit) {
        this.batchLimit = batchLimit;
    }

    /**
     * Copied into the reportingId slot of events recorded after this call.
     */
    public void setReferrerId(String referrerId) {
        this.referrerId = referrerId;
    }

    /**
     * Also makes the advertiser the role sent with posts and the trackingId. If both key setters
     * are called, both keys are kept, but the last call decides partyRole and trackingId.
     */
    public void setAdvertiserKey(String userId) {
        this.advertiserKey = userId;
        this.partyRole = PartyRole.ADVERTISER;
        this.trackingId = advertiserKey;
    }

    /**
     * Mirror of setAdvertiserKey: switches the role to PUBLISHER and makes this key the trackingId
     * for later events.
     */
    public void setPublisherKey(String publisherKey) {
        this.publisherKey = publisherKey;
        this.partyRole = PartyRole.PUBLISHER;
        this.trackingId = publisherKey;
    }

    // Tracking Helpers

    public enum PartyRole {
        /**
         * NONE holds until setAdvertiserKey or setPublisherKey runs; sendEvents sends the
         * constant's name as the party role.
         */
        NONE,
        ADVERTISER,
        PUBLISHER,
    }

    /**
     * Each track method passes its constant's name as the event type string. The EventCategory,
     * not this type, decides whether recordEvent keeps the event.
     */
    public enum EventType {
        CLIENT_EARN,
        CLIENT_EARN_FAILED,
        CLIENT_CLAIM,
        CLIENT_CLAIM_FAILED,
        CLIENT_SERVICE_CREATE_FAILED,
        CLIENT_SERVICE_FAILED,
        IMPRESSION,
        IMPRESSION_GW,
        IMPRESSION_GW_CLOSE,
        IMPRESSION_GW_BUTTON,
        IMPRESSION_APP,
        OPEN,
        CLICK_URL_FAILED,
        CLIENT_GMS_FAILED,
        CLIENT_ADVERTISER_SESSION,
        CLIENT_PUBLISHER_SESSION,
        VIDEO_PREQUALIFICATION_WATCHED,
        VIDEO_PREQUALIFICATION_START,
        VIDEO_PREQUALIFICATION_FAILED,
        VIDEO_PREQUALIFICATION_MUTE,
        VIDEO_PREQUALIFICATION_FULLSCREEN,
        VIDEO_PREQUALIFICATION_REPLAY,
        BANNER_NOTIFICATION_ACTION,
        CLIENT_SERVICE_EARN,
        REENGAGEMENT_CONNECT_FAILED,
        CLIENT_SERVICE_NOTIFICATION,
        REENGAGEMENT_CONNECT_TRY,
        REENGAGEMENT_CONNECT_SUCCEEDED,
        REENGAGEMENT_CONNECT_SWITCH,
        CLIENT_SERVICE_PROC_FAILED,
        REENGAGEMENT_ENABLED,
        REENGAGEMENT_DISABLED,
        REENGAGEMENT_WHITELIST_FILE,
        VIDEO_PREQUALIFICATION_CLOSED,
        VIDEO_PREQUALIFICATION_PAUSED,
        VIDEO_AD_LOAD_REQUESTED,
        VIDEO_AD_VIEW_COMPLETED,
        VIDEO_AD_PART_VIEW_COMPLETED;
    }

    /**
     * Track an Earn.
     */
    public void trackEarn(Reward reward, long campaignId) {
        // Puts the reward's app id in the publisher slot and advertiserKey in the advertiser slot;
        // the points go to parameter1 and reach the event as a string, e.g. 50 becomes "50".
        recordEvent(
                EventType.CLIENT_EARN.toString(),
                EventCategory.REWARD,
                reward.getAppId(),
                advertiserKey,
                0L,
                reward.getBee7Points(),
                "",
                0L,
                "",
                campaignId,
                "",
                "",
                -1,
                -1,
                -1,
                -1,
                "",
                ""
        );
    }

    /**
     * Track a failed Earn.
     */
    public void trackEarnFailed(Reward reward, String errorCode, long campaignId) {
        // Same slots as trackEarn, with the error code added in parameter2.
        recordEvent(
                EventType.CLIENT_EARN_FAILED.toString(),
                EventCategory.REWARD,
                reward.getAppId(),
                advertiserKey,
                0L,
                reward.getBee7Points(),
                errorCode,
                0L,
                "",
                campaignId,
                "",
                "",
                -1,
                -1,
                -1,
                -1,
                "",
                ""
        );
    }

    /**
     * The publisher id goes in the publisher slot and the visible time in parameter3.
     */
    public void trackAdvertiserSession(String publisherId, long visibleTime, long campaignId) {
        recordEvent(
                EventType.CLIENT_ADVERTISER_SESSION.toString(),
                EventCategory.ADVERTISER_SESSION,
                publisherId,
                advertiserKey,
                0L,
                0,
                "",
                visibleTime,
                "",
                campaignId,
                "",
                "",
                -1,
                -1,
                -1,
                -1,
                "",
                ""
        );
    }

    /**
     * Track an Award/Claim.
     */
    public void trackClaim(Reward reward, boolean isOnska) {
        // Unlike trackEarn, publisherKey fills the publisher slot and the reward's app id the
        // advertiser slot. parameter2 carries "true" or "false" from isOnska, and parameter3 is 1
        // for a hidden reward, else 0.
        String claimType = String.valueOf(isOnska);
        recordEvent(
                EventType.CLIENT_CLAIM.toString(),
                EventCategory.REWARD,
                publisherKey,
                reward.getAppId(),
                0L,
                reward.getBee7Points(),
                claimType,
                reward.isHidden() ? 1 : 0,
                "",
                reward.getCampaignId(),
                "",
                "",
                -1,
                -1,
                -1,
                -1,
                "",
                ""
        );
    }

    /**
     * Track a failed Award/Claim.
     */
    public void trackClaimFailed(Reward reward, String errorCode) {
        // Accepts a null reward: the app id then falls back to "", the points to 0 and the
        // campaign id to 0L, so the failure is still recorded.
        recordEvent(
                EventType.CLIENT_CLAIM_FAILED.toString(),
                EventCategory.REWARD,
                publisherKey,
                reward != null ? reward.getAppId() : "",
                0L,
                reward != null ? reward.getBee7Points() : 0,
                errorCode,
                0L,
                "",
                reward != null ? reward.getCampaignId() : 0L,
                "",
                "",
                -1,
                -1,
                -1,
                -1,
                "",
                ""
        );
    }

    /**
     * The serving offering id goes to parameter4, the offering id string to parameter2 and the
     * visible time to parameter3.
     */
    public void trackImpression(String publisherId, long visibleTime, long offeringIdServing, String adUnitId, long campaignId, String offeringId) {
        recordEvent(
                EventType.IMPRESSION.toString(),
                EventCategory.OFFERING,
                publisherKey,
                publisherId,
                offeringIdServing,
                0,
                offeringId,
                visibleTime,
                adUnitId,
                campaignId,
                "",
                "",
                -1, -1, -1, -1,
                "",
                ""
        );
    }

    /**
     * Shares the IMPRESSION type and OFFERING category with trackImpression, but fills the layout
     * slots. Here the visible time goes to parameter4 and the type to parameter2, and width and
     * height travel as strings, e.g. 320.0 becomes "320.0".
     */
    public void trackOfferingImpression(String offeringId, int layoutOrder, int layoutUnit, long visibleTime, String adUnitId, long campaignId, String type, int layoutX, int layoutY, double width, double height, String appFormat, String format) {
        recordEvent(
                EventType.IMPRESSION.toString(),
                EventCategory.OFFERING,
                publisherKey,
                offeringId,
                visibleTime,
                0,
                type,
                0L,
                adUnitId,
                campaignId,
                String.valueOf(width),
                String.valueOf(height),
                layoutOrder,
                layoutUnit,
                layoutX,
                layoutY,
                appFormat,
                format
        );
    }

    /**
     * The layout order travels in parameter3, the serving id in the servingId slot and the ad unit
     * id in the last slot, while the layout slots stay -1.
     */
    public void trackVideoPrequalificationWatched(String offeringId, int layoutOrder, long offeringIdServing, String adUnitId, String servingId, long campaignId) {
        recordEvent(
                EventType.VIDEO_PREQUALIFICATION_WATCHED.toString(),
                EventCategory.VIDEO_PREQUALIFICATION,
                publisherKey,
                offeringId,
                offeringIdServing,
                0,
                "",
                layoutOrder,
                servingId,
                campaignId,
                "",
                "",
                -1,
                -1,
                -1,
                -1,
                "",
                adUnitId
        );
    }

    /**
     * Uses the VIDEO_PREQUALIFICATION_EXTRAS category, not the VIDEO_PREQUALIFICATION category
     * used for watched events, so the two can be enabled separately.
     */
    public void trackVideoPrequalificationStart(String offeringId, String adUnitId, String servingId, long campaignId) {
        recordEvent(
                EventType.VIDEO_PREQUALIFICATION_START.toString(),
                EventCategory.VIDEO_PREQUALIFICATION_EXTRAS,
                publisherKey,
                offeringId,
                0L,
                0,
                "",
                0L,
                servingId,
                campaignId,
                "",
                "",
                -1, -1, -1, -1,
                "",
                adUnitId
        );
    }

    /**
     * The error code goes to parameter2, and videoDownloadEnable becomes parameter1 as "1" or "0".
     */
    public void trackVideoPrequalificationFailed(String offeringId, String errorCode, String adUnitId, boolean videoDownloadEnable, String servingId, long campaignId) {
        recordEvent(
                EventType.VIDEO_PREQUALIFICATION_FAILED.toString(),
                EventCategory.VIDEO_PREQUALIFICATION_EXTRAS,
                publisherKey,
                offeringId,
                0L,
                videoDownloadEnable ? 1 : 0,
                errorCode,
                0L,
                servingId,
                campaignId,
                "",
                "",
                -1, -1, -1, -1,
                "",
                adUnitId
        );
    }

    /**
     * The mute state is carried in parameter3 as 1 or 0.
     */
    public void trackVideoPrequalificationMute(String offeringId, boolean muted, String adUnitId, String servingId, long campaignId) {
        recordEvent(
                EventType.VIDEO_PREQUALIFICATION_MUTE.toString(),
                EventCategory.VIDEO_PREQUALIFICATION_EXTRAS,
                publisherKey,
                offeringId,
                0L,
                0,
                "",
                muted ? 1L : 0L,
                servingId,
                campaignId,
                "",
                "",
                -1, -1, -1, -1,
                "",
                adUnitId
        );
    }

    /**
     * Same slots as trackVideoPrequalificationStart; only the event type differs.
     */
    public void trackVideoPrequalificationFullscreen(String offeringId, String adUnitId, String servingId, long campaignId) {
        recordEvent(
                EventType.VIDEO_PREQUALIFICATION_FULLSCREEN.toString(),
                EventCategory.VIDEO_PREQUALIFICATION_EXTRAS,
                publisherKey,
                offeringId,
                0L,
                0,
                "",
                0L,
                servingId,
                campaignId,
                "",
                "",
                -1, -1, -1, -1,
                "",
                adUnitId
        );
    }

    /**
     * Same slots as trackVideoPrequalificationStart; only the event type differs.
     */
    public void trackVideoPrequalificationReplay(String offeringId, String adUnitId, String servingId, long campaignId) {
        recordEvent(
                EventType.VIDEO_PREQUALIFICATION_REPLAY.toString(),
                EventCategory.VIDEO_PREQUALIFICATION_EXTRAS,
                publisherKey,
                offeringId,
                0L,
                0,
                "",
                0L,
                servingId,
                campaignId,
                "",
                "",
                -1, -1, -1, -1,
                "",
                adUnitId
        );
    }

    /**
     * The amount of video played is carried in parameter3.
     */
    public void trackVideoPrequalificationPaused(String offeringId, String adUnitId, String servingId, long campaignId, int videoPlayed) {
        recordEvent(
                EventType.VIDEO_PREQUALIFICATION_PAUSED.toString(),
                EventCategory.VIDEO_PREQUALIFICATION_EXTRAS,
                publisherKey,
                offeringId,
                0L,
                0,
                "",
                videoPlayed,
                servingId,
                campaignId,
                "",
                "",
                -1, -1, -1, -1,
                "",
                adUnitId
        );
    }

    /**
     * Same slots as trackVideoPrequalificationStart; only the event type differs.
     */
    public void trackVideoPrequalificationClosed(String offeringId, String adUnitId, String servingId, long campaignId) {
        recordEvent(
                EventType.VIDEO_PREQUALIFICATION_CLOSED.toString(),
                EventCategory.VIDEO_PREQUALIFICATION_EXTRAS,
                publisherKey,
                offeringId,
                0L,
                0,
                "",
                0L,
                servingId,
                campaignId,
                "",
                "",
                -1, -1, -1, -1,
                "",
                adUnitId
        );
    }

    /**
     * Uses OFFERING_EXTRAS_1, while the close and button events below use OFFERING_EXTRAS_2, so
     * this event is enabled on its own.
     */
    public void trackImpressionGateway(String type, String adUnitId) {
        recordEvent(
                EventType.IMPRESSION_GW.toString(),
                EventCategory.OFFERING_EXTRAS_1,
                publisherKey,
                advertiserKey,
                0L,
                0,
                "",
                0L,
                "",
                0L,
                "",
                "",
                -1, -1, -1, -1,
                "",
                adUnitId
        );
    }

    /**
     * Both identity slots come from the stored keys; only the ad unit id comes from the caller.
     */
    public void trackImpressionGatewayClose(String adUnitId) {
        recordEvent(
                EventType.IMPRESSION_GW_CLOSE.toString(),
                EventCategory.OFFERING_EXTRAS_2,
                publisherKey,
                advertiserKey,
                0L,
                0,
                "",
                0L,
                "",
                0L,
                "",
                "",
                -1, -1, -1, -1,
                "",
                adUnitId
        );
    }

    /**
     * Same slots as trackImpressionGatewayClose, with its own event type.
     */
    public void trackImpressionGatewayButton(String adUnitId) {
        recordEvent(
                EventType.IMPRESSION_GW_BUTTON.toString(),
                EventCategory.OFFERING_EXTRAS_2,
                publisherKey,
                advertiserKey,
                0L,
                0,
                "",
                0L,
                "",
                0L,
                "",
                "",
                -1, -1, -1, -1,
                "",
                adUnitId
        );
    }

    /**
     * Takes no arguments: every value is either a stored key or a fixed default.
     */
    public void trackImpressionApp() {
        recordEvent(
                EventType.IMPRESSION_APP.toString(),
                EventCategory.OFFERING_EXTRAS_2,
                publisherKey,
                advertiserKey,
                0L,
                0,
                "",
                0L,
                "",
                0L,
                "",
                "",
                -1, -1, -1, -1,
                "",
                ""
        );
    }

    /**
     * parameter4 is 0 here, which is the only thing that tells it apart from trackOpenOnce.
     */
    public void trackOpen(String advertiserId, String adUnitId) {
        recordEvent(
                EventType.OPEN.toString(),
                EventCategory.OFFERING_EXTRAS_2,
                publisherKey,
                advertiserId,
                0L,
                0,
                "",
                0L,
                "",
                0L,
                "",
                "",
                -1, -1, -1, -1,
                "",
                adUnitId
        );
    }

    /**
     * Identical to trackOpen except that parameter4 is 1, so both share the OPEN type.
     */
    public void trackOpenOnce(String advertiserId, String adUnitId) {
        recordEvent(
                EventType.OPEN.toString(),
                EventCategory.OFFERING_EXTRAS_2,
                publisherKey,
                advertiserId,
                1L,
                0,
                "",
                0L,
                "",
                0L,
                "",
                "",
                -1, -1, -1, -1,
                "",
                adUnitId
        );
    }

    /**
     * The caller's type string goes to parameter2.
     */
    public void trackClientServiceCreateFailed(String type) {
        recordEvent(
                EventType.CLIENT_SERVICE_CREATE_FAILED.toString(),
                EventCategory.CLIENT_SERVICE,
                publisherKey,
                "",
                0L,
                0,
                type,
                0L,
                "",
                0L,
                "",
                "",
                -1, -1, -1, -1,
                "",
                ""
        );
    }

    /**
     * Same slots as trackClientServiceCreateFailed, with a different event type.
     */
    public void trackClientServiceFailed(String type) {
        recordEvent(
                EventType.CLIENT_SERVICE_FAILED.toString(),
                EventCategory.CLIENT_SERVICE,
                publisherKey,
                "",
                0L,
                0,
                type,
                0L,
                "",
                0L,
                "",
                "",
                -1, -1, -1, -1,
                "",
                ""
        );
    }

    /**
     * Slots are reused here. The serving id goes to the advertiser slot, the ad unit id to the
     * servingId slot, the serving offering id to the campaignId slot and the failure URL to the
     * adUnitId slot. The HTTP code becomes parameter1, e.g. 404 becomes "404", and the category
     * and network id go to parameter5 and parameter6.
     */
    public void trackClickUrlFailed(String servingId, String adUnitId, long offeringIdServing, String errorCode, int httpCode, String category, String networkId, String failureUrl) {
        recordEvent(
                EventType.CLICK_URL_FAILED.toString(),
                EventCategory.CLICK_URL,
                publisherKey,
                servingId,
                0L,
                httpCode,
                errorCode,
                0L,
                adUnitId,
                offeringIdServing,
                category,
                networkId,
                -1, -1, -1, -1,
                "",
                failureUrl
        );
    }

    /**
     * The serving offering id goes to parameter4 and the visible time to parameter3.
     */
    public void trackPublisherSession(long visibleTime, long offeringIdServing) {
        recordEvent(
                EventType.CLIENT_PUBLISHER_SESSION.toString(),
                EventCategory.PUBLISHER_SESSION,
                publisherKey,
                "",
                offeringIdServing,
                0,
                "",
                visibleTime,
                "",
                0L,
                "",
                "",
                -1, -1, -1, -1,
                "",
                ""
        );
    }

    /**
     * Sends the CLIENT_ADVERTISER_SESSION type but under the PUBLISHER_SESSION category, so the
     * publisher session category decides whether it is kept.
     */
    public void trackPublisherSessionForAdvertiser(String publisherId, long visibleTime, long offeringIdServing) {
        recordEvent(
                EventType.CLIENT_ADVERTISER_SESSION.toString(),
                EventCategory.PUBLISHER_SESSION,
                publisherKey,
                publisherId,
                offeringIdServing,
                0,
                "",
                visibleTime,
                "",
                0L,
                "",
                "",
                -1, -1, -1, -1,
                "",
                ""
        );
    }

    /**
     * All three ints end up as strings or longs. The campaign id becomes parameter1, the ad unit
     * id becomes parameter2 through String.valueOf, and the reward type becomes parameter3.
     */
    public void trackBannerNotificationAction(int campaignId, int adUnitId, int rewardType) {
        recordEvent(
                EventType.BANNER_NOTIFICATION_ACTION.toString(),
                EventCategory.BANNER_NOTIFICATION,
                publisherKey,
                "",
                0L,
                campaignId,
                String.valueOf(adUnitId),
                rewardType,
                "",
                0L,
                "",
                "",
                -1, -1, -1, -1,
                "",
                ""
        );

    }

    /**
     * The video ad unit events fill the layout slots with 0 rather than the -1 the other methods
     * pass.
     */
    public void trackVideoAdLoadRequested(String adUnitId) {
        recordEvent(
                EventType.VIDEO_AD_LOAD_REQUESTED.toString(),
                EventCategory.VIDEO_AD_UNIT,
                publisherKey,
                "",
                0L,
                0,
                "",
                0L,
                "",
                0L,
                "",
                "",
                0, 0, 0, 0,
                "",
                adUnitId
        );
    }

    /**
     * The serving id and campaign id go to their own slots, and the ad unit id goes last.
     */
    public void trackVideoAdViewCompleted(String offeringId, String adUnitId, String servingId, long campaignId) {
        recordEvent(
                EventType.VIDEO_AD_VIEW_COMPLETED.toString(),
                EventCategory.VIDEO_AD_UNIT,
                publisherKey,
                offeringId,
                0L,
                0,
                "",
                0L,
                servingId,
                campaignId,
                "",
                "",
                0, 0, 0, 0,
                "",
                adUnitId
        );
    }

    /**
     * The amount of video played goes to parameter1, not parameter3 as in
     * trackVideoPrequalificationPaused.
     */
    public void trackVideoAdPartViewCompleted(String offeringId, String adUnitId, int videoPlayed, String servingId, long campaignId) {
        recordEvent(
                EventType.VIDEO_AD_PART_VIEW_COMPLETED.toString(),
                EventCategory.VIDEO_AD_UNIT,
                publisherKey,
                offeringId,
                0L,
                videoPlayed,
                "",
                0L,
                servingId,
                campaignId,
                "",
                "",
                0, 0, 0, 0,
                "",
                adUnitId
        );
    }

    // Extra helpers


    /**
     * Adds new event to storage.
     * If given event type not allowed by tracking plan, then event
     * will be ignored.
     * Connection type is detected.
     *
     */
    private void recordEvent(String eventType,
                             EventCategory eventCategory,
                             String publisherId, String advertiserId, long parameter4, int parameter1, String parameter2, long parameter3, String servingId,
                             long campaignId, String parameter5, String parameter6, int layoutOrder, int layoutUnit, int layoutX, int layoutY, String data, String adUnitId) {
        // When tracking is disabled the event is dropped without any log line.
        if (enabled) {
            // A null category set and a category missing from the set are handled the same way:
            // the event is logged as skipped.
            if ((enabledEventTypes != null) && (enabledEventTypes.contains(eventCategory))) {
                // 2 = broadband, 1 = other connection, 0 = offline
                int network;
                // Connectivity is read when the event is recorded, not when it is sent, so a
                // queued event keeps the state at record time.
                if (Utils.isOnline(context)) {
                    if (Utils.isBroadbandNetwork(context)) {
                        network = 2;
                    } else {
                        network = 1;
                    }
                } else {
                    network = 0;
                }
                // Building or queuing the event can throw, for example when the TrackingEvent
                // constructor rejects an empty type. Any exception is logged and the event is
                // lost, so the caller never sees the failure.
                try {
                    // Arguments are positional. apiKey fills advertisingId, referrerId fills
                    // reportingId and trackingId fills appId, and parameter1 is turned into a
                    // string here.
                    TrackingEvent e = new TrackingEvent(
                            network,
                            rooted,
                            System.currentTimeMillis(),
                            eventCategory.toString(),
                            eventType,
                            apiClient.getPlatform(), // platform
                            apiKey,
                            publisherId, advertiserId, parameter5,
                            data,
                            referrerId,
                            trackingId,
                            appVersion,
                            sdkVersion,
                            Build.VERSION.RELEASE,
                            Build.MODEL,
                            String.valueOf(parameter1),
                            parameter2,
                            parameter3,
                            parameter4,
                            parameter6,
                            servingId,
                            campaignId,
                            layoutOrder,
                            layoutUnit,
                            layoutX,
                            layoutY,
                            adUnitId
                    );
                    // Queuing is handed to storage; the event gets no sequence number here.
                    addEvent(e);
                } catch (Exception ex) {
                    Logger.debug(TAG, "Failed to add event: " + ex.getMessage());
                }
            } else {
                Logger.debug(TAG, "Skipping non active event: " + eventCategory
                        + ", " + eventType);
            }
        }
    }

    /**
     * Adds event to storage.
     */
    private void addEvent(final TrackingEvent event) {
        // Logging follows the execute call, so the log line appears even if the storage task has
        // not yet finished.
        storage.execute(new AddEventTask(this, event));
        Logger.debug(TAG, "Added event {0}", event);
    }

    // Flushing

    public boolean flush(boolean isTest) {

        /* Get all events from storage */
        List<TrackingEvent> currentEvents = storage.execute(new LoadEventsTask(this));

        // A null result from LoadEventsTask means nothing could be read, so nothing is posted and
        // flush reports false.
        if (currentEvents == null) {
            return false;
        }

        /*
         * if not enough events and if sessionTimer not rolled over,
         * then do not flush events this time; some other time will
         * be better
         */
        int flushInterval = flushIntervalSeconds * 1000;
        // When the dev backend is enabled, the interval is forced to 60000 ms and the configured
        // flushIntervalSeconds is ignored.
        if (Utils.isDevBackendEnabled(context)) {
            flushInterval = 60000;
        }
        // Despite its name, this is used as an absolute time in milliseconds: flush adds the
        // interval to it and compares the sum with the current clock.
        final long mSecsSinceSessionRestart = sessionTimer.getSessionRestartTime();
        // A flush is held back only when all three conditions hold. For example, with 40 events, a
        // limit of 100 and a 30000 ms interval, a restart at time T blocks sending until now
        // reaches T + 30000. With isTest true, or 100 events or more, the events are sent at once.
        if (currentEvents.size() < batchLimit
                && mSecsSinceSessionRestart + flushInterval > System.currentTimeMillis()
                && isTest == false) {
            return false;
        } else {
            // Also reached with an empty list when isTest is true or the interval has passed;
            // sendEvents then returns false.
            return sendEvents(currentEvents);
        }
    }

    /**
     * Post events list. After events are posted
     * successfully they are deleted from storage.
     */
    private boolean sendEvents(List<TrackingEvent> currentEvents) {
        Logger.debug(TAG, "Sending events to backend...");

        boolean sent;
        // With no events, no request is made and false is returned.
        if (currentEvents.size() == 0) {
            Logger.debug(TAG, "Not sending events; no new events");
            sent = false;
        } else {
            List<TrackingEvent> eventsToSend;

            // subList gives a view of the first batchLimit events. For example, with 250 events
            // and a limit of 100, events 0 to 99 are posted and the other 150 wait for later
            // flushes.
            if (currentEvents.size() > batchLimit) {
                eventsToSend = currentEvents.subList(0, batchLimit);
            } else {
                eventsToSend = currentEvents;
            }

            // Each event is logged only at debug level, so a large batch does not flood the log
            // otherwise.
            if (Logger.isDebugLevel()) {
                Logger.debug(TAG, "* Got {0} new events", eventsToSend.size());
                for (TrackingEvent event : eventsToSend) {
                    Logger.debug(TAG, "* {0}", event);
                }
            }

            try {
                // The store id is looked up on each send and passed along with the batch.
                String storeId = Utils.getStoreId(context);
                // The post sends the party role name and false for its fourth argument. The delete
                // runs only if postEvents returns without throwing, and sent then takes whatever
                // DeleteEventsTask returns, given both the sent slice and the full list.
                apiClient.postEvents(eventsToSend, apiKey, partyRole.toString(), false, storeId);
                /* Sent events are removed from storage. */
                sent = storage.execute(new DeleteEventsTask(this, eventsToSend, currentEvents));

                // These messages are logged whatever DeleteEventsTask returned.
                Logger.debug(TAG, "* New events deleted");
                Logger.debug(TAG, "Events sent successfully");
            } catch (Exception e) {
                // A throw from getStoreId, the post or the delete ends up here; when the post
                // throws, the delete is skipped and the events stay in storage for a later flush.
                Logger.warn(TAG, e, "Did not send events to backend");
                sent = false;
            }
        }

        // True only when events were posted and the delete task reported success.
        return sent;
    }
}
