/*
 * A singleton that loads the video ad units' offers through DefaultPublisher, launches the video
 * activity to show them, and turns that activity's callbacks into tracking events, listener calls
 * and rewards. init must run first: it stores the application context, initializes the publisher,
 * registers a listener for enable changes and posts the publisher start to the main thread.
 * loadAdUnit stores the game's listener per ad unit id and posts the load. pendingOffers holds the
 * loaded offers per id, and showAdUnit and getAppOffer read them. The package-private fields are
 * reached by the helper runnables and feedback objects, which receive this manager.
 */
package com.cybeto.sdk.adunit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cybeto.sdk.common.Reward;
import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.publisher.DefaultPublisher;
import com.cybeto.sdk.publisher.GameWallConfiguration;
import com.cybeto.sdk.publisher.PublisherConfiguration;
import com.cybeto.sdk.publisher.adunit.AdUnitType;
import com.cybeto.sdk.publisher.appoffer.AppOffer;
import com.cybeto.sdk.publisher.appoffer.AppOfferWithResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Loads the video ad units' offers, shows them in {@link Bee7VideoUnitActivity} and tracks and rewards what
 * happens there. Its listeners and runnables are classes of their own files (LoadPendingAdUnitsListener,
 * LoadAdUnitFeedback, StartOfferFeedback, ...).
 */
public class AdUnitManager implements Bee7VideoUnitActivity.VideoUnitCallbacks {

    /**
     * The game's callbacks for one ad unit id.
     */
    public interface AdUnitListener {
        void loadSucceeded(String adUnitId);

        void loadFailed(String adUnitId);

        void issueReward(String adUnitId, Reward reward);

        void unitClosed(String adUnitId);
    }

    /**
     * Created lazily in the synchronized getInstance, so concurrent first calls get one instance.
     */
    private static AdUnitManager instance;

    final String logTag = AdUnitManager.class.getSimpleName();
    Context context;
    /**
     * One listener per ad unit id; loading the same id again replaces the earlier listener.
     */
    final Map<String, AdUnitListener> adUnitListeners = new HashMap<String, AdUnitListener>();
    final List<String> pendingAdUnitIds = new ArrayList<String>();
    /**
     * Loaded offers keyed by ad unit id; the first element of each list is the offer getAppOffer
     * returns.
     */
    final Map<String, List<AppOffer>> pendingOffers = new HashMap<String, List<AppOffer>>();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The showing that was last paid, compared by identity in onVideoEnded.
     */
    private AppOfferWithResult rewardedOffer;

    public static synchronized AdUnitManager getInstance() {
        if (instance == null) {
            instance = new AdUnitManager();
        }
        return instance;
    }

    public void init(Context context, String apiKey) {
        // Only the application context is kept, so the manager never holds the activity that was
        // passed in.
        this.context = context.getApplicationContext();
        DefaultPublisher.getInstance().init(context, apiKey, null);
        DefaultPublisher.getInstance().addOnEnableChangeListener(new LoadPendingAdUnitsListener(this));
        // The start is posted instead of being called here, so it runs on the main thread after
        // init returns.
        handler.post(new StartPublisherRunnable(this));
    }

    /**
     * Loads the ad unit now if the publisher is enabled, else once it is.
     */
    public void loadAdUnit(String adUnitId, AdUnitListener listener) {
        // The listener is stored before the load is posted, so it is in place when the load's
        // outcome arrives.
        adUnitListeners.put(adUnitId, listener);
        handler.post(new EnableOrQueueRunnable(this, adUnitId));
    }

    /**
     * Tracks the load request, then asks the publisher for offers; the notifyListener flag goes to
     * the feedback object that handles the answer.
     */
    void loadAdUnit(String adUnitId, boolean notifyListener) {
        DefaultPublisher.getInstance().getEventTracker().trackVideoAdLoadRequested(adUnitId);
        DefaultPublisher.getInstance().requestAdUnitOffers(adUnitId, new LoadAdUnitFeedback(this, adUnitId, notifyListener));
    }

    public void showAdUnit(String adUnitId) {
        // Only ids with an entry in pendingOffers start the activity, and an entry with an empty
        // list counts. Unknown or unloaded ids are only logged.
        if (pendingOffers.containsKey(adUnitId)) {
            handler.post(new StartVideoActivityRunnable(this, adUnitId));
        } else {
            Logger.debug(logTag, "No offers loaded for ad unit {0}", adUnitId);
        }
    }

    public AppOffer getAppOffer(String adUnitId) {
        List<AppOffer> offers = pendingOffers.get(adUnitId);
        // Null for an unknown id or an empty list.
        return offers != null && !offers.isEmpty() ? offers.get(0) : null;
    }

    public PublisherConfiguration.VideoAdUnitConfig getVideoUnitConfig(String adUnitId) {
        PublisherConfiguration configuration = DefaultPublisher.getInstance().getConfiguration();
        PublisherConfiguration.AdUnitConfig adUnitConfig = configuration != null ? configuration.getAdUnitsConfig().get(adUnitId) : null;
        if (adUnitConfig != null && adUnitConfig.getConfig() instanceof PublisherConfiguration.VideoAdUnitConfig) {
            return (PublisherConfiguration.VideoAdUnitConfig) adUnitConfig.getConfig();
        }
        // Fallback when there is no configuration, no entry for the id, or the entry is not a
        // video config.
        return new PublisherConfiguration.VideoAdUnitConfig(null);
    }

    public GameWallConfiguration.VideoPrequalGlobalConfig getVideoPrequalGlobalConfig() {
        PublisherConfiguration configuration = DefaultPublisher.getInstance().getConfiguration();
        if (configuration != null) {
            for (PublisherConfiguration.AdUnitConfig adUnitConfig : configuration.getAdUnitsConfig().values()) {
                // Takes the first GW entry whose config is a GameWallConfiguration, in the map's
                // iteration order; without one a default config is returned.
                if (adUnitConfig.getType() == AdUnitType.GW && adUnitConfig.getConfig() instanceof GameWallConfiguration) {
                    return ((GameWallConfiguration) adUnitConfig.getConfig()).getVideoPrequalGlobalConfig();
                }
            }
        }
        return new GameWallConfiguration.VideoPrequalGlobalConfig();
    }

    @Override
    public void onOfferClicked(String adUnitId, AppOfferWithResult appOffer, Callable<Void> callable) {
        Logger.debug(logTag, "Offer clicked {0}", adUnitId);
        // A click on the offer and a click on the video's download button start the offer the same
        // way, and the callable goes to the feedback object.
        DefaultPublisher.getInstance().startAppOffer(appOffer.getAppOffer(), new StartOfferFeedback(this, callable));
    }

    @Override
    public void onVideoError(String errorCode, boolean videoDownloadEnable, String adUnitId, AppOfferWithResult appOffer, int timeToEnd) {
        AppOffer offer = appOffer.getAppOffer();
        DefaultPublisher.getInstance().getEventTracker().trackVideoPrequalificationFailed(
                offer.getId(), errorCode, adUnitId, videoDownloadEnable, offer.getServingId(), offer.getCampaignId());
    }

    @Override
    public void onVideoStarted(String adUnitId, AppOfferWithResult appOffer) {
        AppOffer offer = appOffer.getAppOffer();
        DefaultPublisher.getInstance().getEventTracker().trackVideoPrequalificationStart(
                offer.getId(), adUnitId, offer.getServingId(), offer.getCampaignId());
    }

    @Override
    public void onMuteChanged(boolean muted, String adUnitId, AppOfferWithResult appOffer) {
        AppOffer offer = appOffer.getAppOffer();
        DefaultPublisher.getInstance().getEventTracker().trackVideoPrequalificationMute(
                offer.getId(), muted, adUnitId, offer.getServingId(), offer.getCampaignId());
    }

    @Override
    public void onVideoDownloadClicked(String adUnitId, AppOfferWithResult appOffer, Callable<Void> callable) {
        Logger.debug(logTag, "Video download clicked {0}", adUnitId);
        DefaultPublisher.getInstance().startAppOffer(appOffer.getAppOffer(), new StartOfferFeedback(this, callable));
    }

    @Override
    public void onDownloadButtonShown(String adUnitId, AppOfferWithResult appOffer, int btnSec) {
        Logger.debug(logTag, "Download button shown {0} after {1}s", adUnitId, btnSec);
    }

    @Override
    public void onUnitClosed(String adUnitId, AppOfferWithResult appOffer, int progress) {
        AppOffer offer = appOffer.getAppOffer();
        // The close is tracked only when there is an offer, but the listener is told in either
        // case.
        if (offer != null) {
            DefaultPublisher.getInstance().getEventTracker().trackVideoPrequalificationClosed(
                    offer.getId(), adUnitId, offer.getServingId(), offer.getCampaignId());
        }
        if (adUnitListeners.containsKey(adUnitId)) {
            adUnitListeners.get(adUnitId).unitClosed(adUnitId);
        }
    }

    @Override
    public void onVideoPaused(int videoPlayed, String adUnitId, AppOfferWithResult appOffer) {
        AppOffer offer = appOffer.getAppOffer();
        if (offer != null) {
            DefaultPublisher.getInstance().getEventTracker().trackVideoPrequalificationPaused(
                    offer.getId(), adUnitId, offer.getServingId(), offer.getCampaignId(), videoPlayed);
        }
    }

    /**
     * A video watched to the end (100 percent) pays the offer's reward, once per showing.
     */
    @Override
    public void onVideoEnded(int videoPlayed, boolean videoDownloadEnable, String adUnitId, AppOfferWithResult appOffer) {
        AppOffer offer = appOffer.getAppOffer();
        if (offer == null) {
            return;
        }
        // Below 100 percent only a partial view is tracked, with no reward; for example, 80 tracks
        // the part view and returns.
        if (videoPlayed < 100) {
            DefaultPublisher.getInstance().getEventTracker().trackVideoAdPartViewCompleted(
                    offer.getId(), adUnitId, videoPlayed, offer.getServingId(), offer.getCampaignId());
            return;
        }
        DefaultPublisher.getInstance().getEventTracker().trackVideoAdViewCompleted(
                offer.getId(), adUnitId, offer.getServingId(), offer.getCampaignId());
        // Identity check: the same showing ending again pays nothing, and a different
        // AppOfferWithResult pays.
        if (rewardedOffer != appOffer) {
            rewardedOffer = appOffer;
            // The currency amount is round(videoReward × exchangeRate); for example, 10 × 2.5
            // gives 25.
            Reward reward = new Reward(offer.getId(), offer.getVideoReward(),
                    Math.round(offer.getVideoReward() * DefaultPublisher.getInstance().getConfiguration().getExchangeRate()),
                    false, offer.getCampaignId());
            Logger.debug(logTag, "Video reward {0} for {1}", reward.getVirtualCurrencyAmount(), adUnitId);
            // Without a listener the reward is not delivered, yet rewardedOffer is already set, so
            // this showing cannot pay later.
            if (adUnitListeners.containsKey(adUnitId)) {
                adUnitListeners.get(adUnitId).issueReward(adUnitId, reward);
            }
        }
    }

    @Override
    public void onReplayClicked(String adUnitId, AppOfferWithResult appOffer) {
        AppOffer offer = appOffer.getAppOffer();
        DefaultPublisher.getInstance().getEventTracker().trackVideoPrequalificationReplay(
                offer.getId(), adUnitId, offer.getServingId(), offer.getCampaignId());
    }

    @Override
    public void onUnitResumed(String adUnitId) {
        // Only logs.
        Logger.debug(logTag, "Unit resumed {0}", adUnitId);
    }

    @Override
    public void onUnitDestroyed(String adUnitId) {
        Logger.debug(logTag, "Unit destroyed {0}", adUnitId);
    }
}
