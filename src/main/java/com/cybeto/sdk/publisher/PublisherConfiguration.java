/*
 * Turns a fetched configuration JSON object into a tree of typed settings for ad offers, rewards,
 * notifications, ad units and metrics, and keeps that JSON so later changes can be written back
 * into it. The outer constructor runs first: when the base class reports the configuration
 * enabled, it reads each key and hands sub-objects to the nested types (Advertiser,
 * AdvertiserAssets, NotificationAssets, AdvertisersQuery, AdUnitConfig, VideoAdUnitConfig,
 * BannerNotificationConfig, AppMetricsConfig). When disabled, it fills fixed fallbacks and leaves
 * several references null. Nested types parse only the object they are given. Several of them
 * treat a null object as "use built-in defaults", but those defaults differ from the ones used
 * when a key is merely missing. Most values are read once; the installed-advertiser list and the
 * stored JSON change later only through addInstalledAdvertiserConfiguration.
 */
package com.cybeto.sdk.publisher;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import com.cybeto.sdk.common.AbstractConfiguration;
import com.cybeto.sdk.common.NonObfuscatable;
import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.common.util.SharedPreferencesHelper;
import com.cybeto.sdk.common.util.Utils;
import com.cybeto.sdk.publisher.adunit.AdUnitType;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every parsed setting in final fields, except the raw JSON, which stays open to changes.
 * The lists and maps returned by getters are the live collections, so a change a caller makes
 * through one of them is visible to every other holder of this object.
 */
public class PublisherConfiguration extends AbstractConfiguration implements NonObfuscatable {
    private static final String REPORTING_ID_TS_KEY = "reportingIdTs";
    private static final String REPORTING_ID_CHANGED_KEY = "reportingIdChanged";
    private static final String REWARDING_FAILED_EVENT_RETRY_INTERVAL_KEY = "rewardingFailedEventRetryIntervalSecs";
    private static final String CLICK_RESOLVE_ENABLED_KEY = "clickResolveEnabled";
	private static final String BANNER_NOTIFICATION_CONFIG_KEY = "bannerNotificationConfig";
    private static final String APP_METRICS_CONFIG_KEY = "appMetricsConfig";
    private static final String FREQUENCY_CAP_CONFIG_KEY = "frequencyCapConfig";
    private static final String PENDING_NBR_ENABLED_KEY = "pendingNBREnabled";
    private static final String AD_UNITS_KEY = "adUnits";

    private static final String DISABLED_ADVERTISERS_KEY = "disabledAdvertisers";
    private static final String CLICKED_ADVERTISERS_KEY = "clickedAdvertisers";
    private static final String INSTALLED_ADVERTISERS_KEY = "installedAdvertisers";
    private static final String MAX_CAPPED_AMOUNT_KEY = "maxCappedAmount";
    private static final String EXCHANGE_RATE_KEY = "exchangeRate";
    private static final String SERVER_REWARDS_ENABLED_KEY = "serverRewardsEnabled";
    private static final String LOCAL_ASYNC_REWARDS_ENABLED_KEY = "localAsyncRewardsEnabled";
    private static final String REWARD_STRATEGIES_KEY = "rewardStrategies";
    private static final String START_URI_KEY = "startURI";
    private static final String REWARDING_SVC_TIMEOUT_KEY = "rewardingSvcTimeout";
    private static final String REWARDING_SVC_NOTIFICATIONS_ENABLED_KEY = "rewardingSvcNotificationsEnabled";
    private static final String REWARD_NOTIFICATION_ASSETS_KEY = "rewardNotificationAssets";
    private static final String REWARD_NOTIFICATION_TIMEOUT_KEY = "rewardNotificationTimeout";
    private static final String ADVERTISERS_QUERY_KEY = "advertisersQuery";
    private static final String CONVERSION_TRACKING_ENABLED_KEY = "conversionTrackingEnabled";
    private static final String REWARDING_SVC_TASKS_ENABLED_KEY = "rewardingSvcTasksEnabled";
    private static final String GAME_WALL_DISABLED_KEY = "gameWallDisabled";
    private static final String ALLOW_APK_MARKET_URI_KEY = "allowApkMarketUri";
    private static final String VIDEO_PREQUAL_GLOBAL_CONFIG_KEY = "videoPrequalGlobalConfig";
    private static final String GAME_WALL_CONFIG_KEY = "gameWallConfig";
    private static final String SHOW_USER_RATINGS_KEY = "showUserRatings";
    private static final String REPORTING_ID_KEY = "reportingId";

    /**
     * Application ids read from the disabledAdvertisers string array; empty when the key is
     * missing or the publisher is disabled.
     */
    private final Set<String> disabledAdvertisers;
    /**
     * Filled from the clickedAdvertisers JSON array, not from a key of the same name, so the
     * getter name and the source key differ.
     */
    private final List<Advertiser> expiredAdvertisers;
    /**
     * The only advertiser list that grows after construction: addInstalledAdvertiserConfiguration
     * appends to it.
     */
    private final List<Advertiser> installedAdvertisers;
    private final int maxPointsPerReward;
    private final float exchangeRate;
    private final boolean serverRewardsEnabled;
    private final boolean localAsyncRewardsEnabled;
    private final List<AbstractConfiguration.RewardStrategy> rewardStrategies;
    private final Uri startUri;
    private final int rewardingSvcTimeout;
    private final boolean rewardingSvcNotificationsEnabled;
    private final NotificationAssets notificationAssets;
    private final int notificationTimeout;
    private final AdvertisersQuery advertisersQuery;
    private final boolean conversionTrackingEnabled;
    private final boolean rewardingSvcTasksEnabled;
    /**
     * Difference between the timestamp the base class reads from the configuration and the fetch
     * timestamp passed in; 0 when disabled.
     */
    private final long tsOffset;
    private final boolean disableGameWall;
    private final boolean allowApkMarketUri;
    /**
     * Not read from its own key: it becomes true only when the advertisers query is enabled and
     * lists SESSIONS among its details.
     */
    private final boolean sessionTrackingEnabled;
    private final boolean showUserRatings;
    private final String reportingId;
    private final long reportingIdTs;
    private final boolean reportingIdChanged;
    /**
     * Held in milliseconds, although the JSON value is in seconds.
     */
    private final long rewardingFailedEventRetryInterval;
    private final boolean clickResolveEnabled;
	private final BannerNotificationConfig bannerNotificationConfig;
    private final AppMetricsConfig appMetricsConfig;
    private final FrequencyCappingConfiguration frequencyCappingConfiguration;
    private final boolean pendingNBREnabled;
    private final Map<String, AdUnitConfig> adUnitsConfig;
    /**
     * The JSON this object was built from, kept without a copy, so later edits by
     * addInstalledAdvertiserConfiguration change the caller's object too.
     */
    private JSONObject configJson;

    /**
     * Parses json when the base class says it is enabled; otherwise it logs the reason and applies
     * fallbacks. Missing maxCappedAmount, serverRewardsEnabled or localAsyncRewardsEnabled raises
     * JSONException, and a malformed advertiser entry can raise JSONException,
     * MalformedURLException, IllegalArgumentException or ClassCastException. All of these leave no
     * object.
     */
    public PublisherConfiguration(Context ctxt, JSONObject json, long fetchTimestamp) throws JSONException, MalformedURLException {
        // The base class must parse first, because isEnabled, getConfigurationTimestamp and
        // getDisabledReason below read its state.
        super(json, fetchTimestamp);
        configJson = json;
        // These three collections start empty, so in the disabled path, or when a key is missing,
        // callers get empty collections rather than null.
        Set<String> disabledAdvertisers = new HashSet<String>();
        List<Advertiser> expiredAdvertisers = new ArrayList<Advertiser>();
        List<Advertiser> installedAdvertisers = new ArrayList<Advertiser>();
        int maxPointsPerReward;
        boolean serverRewardsEnabled;
        boolean localAsyncRewardsEnabled;
        List<AbstractConfiguration.RewardStrategy> rewardStrategies;
        Uri startUri;
        // These fields start with values because their reads in the enabled branch sit in try
        // blocks, and a failure there must still leave them assigned.
        int rewardingSvcTimeout = 0;
        boolean rewardingSvcNotificationsEnabled = false;
        NotificationAssets notificationAssets = null;
        BannerNotificationConfig bannerConfig;
        int notificationTimeout = 0;
        AdvertisersQuery advertisersQuery;
        boolean conversionTrackingEnabled;
        boolean rewardingSvcTasksEnabled;
        long tsOffset;
        boolean gameWallDisabled;
        boolean allowApkMarketUri;
        // Stays false in the disabled branch and whenever the advertisers query lacks SESSIONS.
        boolean sessionTrackingEnabled = false;
        boolean showUserRatings;
        String reportingId;
        long reportingIdTs;
        boolean reportingIdChanged;
        long rewardingFailedEventRetryInterval;
        boolean clickResolveEnabled;
        float exchangeRate;
        AppMetricsConfig appMetricsConfig;
        FrequencyCappingConfiguration frequencyCappingConfiguration;
        boolean pendingNBREnabled;
        // Stays empty when the publisher is disabled; in the enabled path it always ends holding
        // at least the VIDEO_AD_TEST entry.
        Map<String, AdUnitConfig> adUnitsConfig = new HashMap<String, AdUnitConfig>(2);

        if (isEnabled()) {
            // A missing key gives a rate of 1.0; the double is narrowed to float.
            exchangeRate = (float) json.optDouble(EXCHANGE_RATE_KEY, 1);
            // Utils.convertToStrings returning null means the key is absent, so the empty set from
            // above is kept.
            List<String> temp = Utils.convertToStrings(json, DISABLED_ADVERTISERS_KEY);
            if (temp != null) {
                disabledAdvertisers = new HashSet<String>(temp);
            }
            // Read once from shared preferences and passed to every Advertiser and AdUnitConfig,
            // so all advertisers in one configuration see the same flag.
            boolean fallback = SharedPreferencesHelper.isHttpFallbackUrlEnabled(ctxt);
            // Each element is cast to JSONObject. A non-object element throws ClassCastException,
            // and one bad advertiser aborts the whole constructor.
            JSONArray jsonArray = json.optJSONArray(CLICKED_ADVERTISERS_KEY);
            if (jsonArray != null) {
                expiredAdvertisers = new ArrayList<Advertiser>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    expiredAdvertisers.add(new Advertiser(item, fallback));
                }
            }
            // Parsed like the clicked list. The list object created here is the one later extended
            // by addInstalledAdvertiserConfiguration.
            jsonArray = json.optJSONArray(INSTALLED_ADVERTISERS_KEY);
            if (jsonArray != null) {
                installedAdvertisers = new ArrayList<Advertiser>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    installedAdvertisers.add(new Advertiser(item, fallback));
                }
            }
            // Required keys: getInt and getBoolean throw JSONException when they are missing,
            // unlike the opt reads further down.
            maxPointsPerReward = json.getInt(MAX_CAPPED_AMOUNT_KEY);
            serverRewardsEnabled = json.getBoolean(SERVER_REWARDS_ENABLED_KEY);
            localAsyncRewardsEnabled = json.getBoolean(LOCAL_ASYNC_REWARDS_ENABLED_KEY);
            // Unknown strategy names are logged and skipped, so the list holds only valid enum
            // values. For example, ["LOCAL_SYNC","BOGUS"] yields [LOCAL_SYNC].
            rewardStrategies = new ArrayList<AbstractConfiguration.RewardStrategy>(3);
            JSONArray ra = null;
            // A missing or non-array value is only logged; ra stays null and the empty list below
            // is used.
            try {
                ra = json.getJSONArray(REWARD_STRATEGIES_KEY);
            } catch (Exception ex) {
                Logger.debug("PublisherConfiguration", "Failed to parse reward strategies");
            }
            if (ra != null) {
                for (int i = 0; i < ra.length(); i++) {
                    try {
                        AbstractConfiguration.RewardStrategy rs = AbstractConfiguration.RewardStrategy.valueOf(ra.get(i).toString());
                        rewardStrategies.add(rs);
                    } catch (Exception ex) {
                        Logger.debug("PublisherConfiguration", "Failed to parse reward strategy:{0}", ra.get(i).toString());
                    }
                }
            } else {
                // Replaces the list with an empty one, so isRewardStrategySupported returns false
                // for every strategy.
                rewardStrategies = new ArrayList<AbstractConfiguration.RewardStrategy>(0);
            }
            // A missing or empty startURI becomes null, not an empty Uri, so callers must
            // null-check getStartUri.
            startUri = json.optString(START_URI_KEY) == null || json.optString(START_URI_KEY).isEmpty() ? null :
                    Uri.parse(json.getString(START_URI_KEY));
            // On any failure, the timeout keeps 0 and notifications stay disabled, as set in the
            // declarations.
            try {
                rewardingSvcTimeout = json.optInt(REWARDING_SVC_TIMEOUT_KEY);
                rewardingSvcNotificationsEnabled = json.optBoolean(REWARDING_SVC_NOTIFICATIONS_ENABLED_KEY);
            } catch (Exception ex) {
                Logger.debug("Publisher configuration", "Failed to parse service parameters");
            }
            try {
                // When the assets object is missing, the NotificationAssets constructor fails on
                // the null object; the catch then leaves notificationAssets null.
                notificationAssets = new NotificationAssets(json.optJSONObject(REWARD_NOTIFICATION_ASSETS_KEY));
            } catch (Exception ex) {
                Logger.debug("Publisher configuration", "Failed to parse notification assets");
            }
            try {
                // A missing object makes the constructor throw on null. The catch retries with an
                // empty JSONObject, so every banner setting falls back to its default and
                // bannerConfig is never null in this branch.
                bannerConfig = new BannerNotificationConfig(json.optJSONObject(BANNER_NOTIFICATION_CONFIG_KEY));
            } catch (Exception ex) {
                Logger.debug("Banner notif. config.", "Failed to parse banner notification config");
                bannerConfig = new BannerNotificationConfig(new JSONObject());
            }
            // Defaults to 30 when absent. This differs from the disabled branch, where the value
            // stays 0.
            notificationTimeout = json.optInt(REWARD_NOTIFICATION_TIMEOUT_KEY, 30);
            // A null object is accepted and yields a disabled query, so advertisersQuery is
            // non-null whenever the publisher is enabled.
            advertisersQuery = new AdvertisersQuery(json.optJSONObject(ADVERTISERS_QUERY_KEY));
            conversionTrackingEnabled = json.optBoolean(CONVERSION_TRACKING_ENABLED_KEY, false);
            rewardingSvcTasksEnabled = json.optBoolean(REWARDING_SVC_TASKS_ENABLED_KEY, false);
            // For example, a configuration timestamp of 1500 and a fetch timestamp of 1000 give an
            // offset of 500.
            tsOffset = getConfigurationTimestamp() - fetchTimestamp;
            gameWallDisabled = json.optBoolean(GAME_WALL_DISABLED_KEY, false);
            allowApkMarketUri = json.optBoolean(ALLOW_APK_MARKET_URI_KEY, false);
            // getDetails is only non-null when the query is enabled, so checking isEnabled first
            // avoids a null dereference.
            if (advertisersQuery.isEnabled() && advertisersQuery.getDetails().contains(AdvertisersQuery.QueryDetail.SESSIONS)) {
                sessionTrackingEnabled = true;
            }
            showUserRatings = json.optBoolean(SHOW_USER_RATINGS_KEY, false);
            // A missing reporting id becomes an empty string, never null.
            reportingId = json.optString(REPORTING_ID_KEY, "");
            reportingIdTs = json.optLong(REPORTING_ID_TS_KEY, 0L);
            reportingIdChanged = json.optBoolean(REPORTING_ID_CHANGED_KEY, false);
            // Seconds are turned into milliseconds. The default of 24*60*60 = 86400 seconds
            // becomes 86,400,000 ms.
            rewardingFailedEventRetryInterval = json.optLong(REWARDING_FAILED_EVENT_RETRY_INTERVAL_KEY, 24*60*60L) * 1000;
            // Defaults to true, unlike most flags here, which default to false.
            clickResolveEnabled = json.optBoolean(CLICK_RESOLVE_ENABLED_KEY, true);
            appMetricsConfig = new AppMetricsConfig(json.optJSONObject(APP_METRICS_CONFIG_KEY));
            frequencyCappingConfiguration = new FrequencyCappingConfiguration(json.optJSONObject(FREQUENCY_CAP_CONFIG_KEY));
            // When the key is absent, it follows the banner config's enabled flag. Because of
            // that, bannerConfig must be fully built before this line.
            pendingNBREnabled = json.optBoolean(PENDING_NBR_ENABLED_KEY, bannerConfig.isEnabled());

            // Each key of the adUnits object names an ad unit. Values that are not JSON objects
            // are skipped silently, and a later duplicate key would overwrite an earlier one in
            // the map.
            JSONObject ado = json.optJSONObject(AD_UNITS_KEY);
            if (ado != null && ado.length() > 0) {
                Iterator<String> iterator = ado.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject v = ado.optJSONObject(key);
                    if (v != null) {
                        // The global video prequal object is looked up again for every unit and
                        // passed down; AdUnitConfig uses it only for GW units.
                        adUnitsConfig.put(key, new AdUnitConfig(v, fallback, json.optJSONObject(VIDEO_PREQUAL_GLOBAL_CONFIG_KEY)));
                    }
                }
            }
            // put test video adunit
            if (!adUnitsConfig.containsKey("VIDEO_AD_TEST")) {
                // Added only when the server sent no unit under this key, so a server-provided
                // VIDEO_AD_TEST always wins over the built-in one.
                adUnitsConfig.put("VIDEO_AD_TEST", new AdUnitConfig(AdUnitType.VIDEO));
            }
        } else {
            // Logged at error level with the base class's reason; the fallbacks below are then
            // used.
            Logger.error("PublisherConfiguration", "Publisher is disabled: {0}", getDisabledReason());
            exchangeRate = 1;
            maxPointsPerReward = 0;
            serverRewardsEnabled = false;
            localAsyncRewardsEnabled = false;
            rewardStrategies = new ArrayList<AbstractConfiguration.RewardStrategy>(3);
            startUri = null;
            tsOffset = 0;
            // Null only in this branch, so code that reads getAdvertisersQuery must handle null
            // when the publisher is disabled.
            advertisersQuery = null;
            conversionTrackingEnabled = false;
            // True here, unlike the enabled branch's default of false when the key is missing.
            rewardingSvcTasksEnabled = true;
            gameWallDisabled = false;
            allowApkMarketUri = false;
            showUserRatings = false;
            reportingId = "";
            reportingIdTs = 0;
            reportingIdChanged = false;
            rewardingFailedEventRetryInterval = 0;
            clickResolveEnabled = true;
            // getBannerNotificationConfig returns null only for a disabled publisher.
            bannerConfig = null;
            appMetricsConfig = new AppMetricsConfig(null);
            frequencyCappingConfiguration = new FrequencyCappingConfiguration(null);
            // Fixed to true here, while the enabled branch derives it from the banner config.
            pendingNBREnabled = true;
        }
        // All fields are assigned from locals at the end, so each final field is set exactly once
        // on both branches.
        this.disabledAdvertisers = disabledAdvertisers;
        this.expiredAdvertisers = expiredAdvertisers;
        this.installedAdvertisers = installedAdvertisers;
        this.maxPointsPerReward = maxPointsPerReward;
        this.exchangeRate = exchangeRate;
        this.serverRewardsEnabled = serverRewardsEnabled;
        this.localAsyncRewardsEnabled = localAsyncRewardsEnabled;
        this.rewardStrategies = rewardStrategies;
        this.startUri = startUri;
        this.rewardingSvcTimeout = rewardingSvcTimeout;
        this.rewardingSvcNotificationsEnabled = rewardingSvcNotificationsEnabled;
        this.notificationAssets = notificationAssets;
        this.notificationTimeout = notificationTimeout;
        this.advertisersQuery = advertisersQuery;
        this.conversionTrackingEnabled = conversionTrackingEnabled;
        this.rewardingSvcTasksEnabled = rewardingSvcTasksEnabled;
        this.tsOffset = tsOffset;
        this.disableGameWall = gameWallDisabled;
        this.allowApkMarketUri = allowApkMarketUri;
        this.sessionTrackingEnabled = sessionTrackingEnabled;
        this.showUserRatings = showUserRatings;
        this.reportingId = reportingId;
        this.reportingIdTs = reportingIdTs;
        this.reportingIdChanged = reportingIdChanged;
        this.rewardingFailedEventRetryInterval = rewardingFailedEventRetryInterval;
        this.clickResolveEnabled = clickResolveEnabled;
        this.bannerNotificationConfig = bannerConfig;
        this.appMetricsConfig = appMetricsConfig;
        this.frequencyCappingConfiguration = frequencyCappingConfiguration;
        this.pendingNBREnabled = pendingNBREnabled;
        this.adUnitsConfig = adUnitsConfig;
    }

    public boolean isAllowApkMarketUri() {
        return allowApkMarketUri;
    }

    public boolean isDisableGameWall() {
        return disableGameWall;
    }

    /**
     * Returns the same JSON object given to the constructor, including any installed advertisers
     * added since.
     */
    public JSONObject getConfigJOr() {
        return configJson;
    }

    /**
     * Live set: callers that modify it change this configuration.
     */
    public Set<String> getDisabledAdvertisers() {
        return disabledAdvertisers;
    }

    /**
     * Advertisers parsed from clickedAdvertisers.
     */
    public List<Advertiser> getExpiredAdvertisers() {
        return expiredAdvertisers;
    }

    public List<Advertiser> getInstalledAdvertisers() {
        return installedAdvertisers;
    }

    public int getMaxPointsPerReward() {
        return maxPointsPerReward;
    }

    public float getExchangeRate() {
        return exchangeRate;
    }

    public boolean isServerRewardsEnabled() {
        return serverRewardsEnabled;
    }

    public boolean isLocalAsyncRewardsEnabled() {
        return localAsyncRewardsEnabled;
    }

    /**
     * Uses list membership. When the publisher is disabled, the list is always empty and the
     * result is always false.
     */
    public boolean isRewardStrategySupported(AbstractConfiguration.RewardStrategy rs) {
        return rewardStrategies.contains(rs);
    }

    public Uri getStartUri() {
        return startUri;
    }

    public int getRewardingSvcTimeout() {
        return rewardingSvcTimeout;
    }

    public boolean isRewardingSvcNotificationsEnabled() {
        return rewardingSvcNotificationsEnabled;
    }

    /**
     * May be null: it stays null when the publisher is disabled or when parsing the assets failed.
     */
    public NotificationAssets getNotificationAssets() {
        return notificationAssets;
    }

    public int getNotificationTimeout() {
        return notificationTimeout;
    }

    /**
     * Null when the publisher is disabled; otherwise non-null but possibly disabled.
     */
    public AdvertisersQuery getAdvertisersQuery() {
        return advertisersQuery;
    }

    public boolean isConversionTrackingEnabled() {
        return conversionTrackingEnabled;
    }

    public boolean isRewardingSvcTasksEnabled() {
        return rewardingSvcTasksEnabled;
    }

    /**
     * In the same units as the base class's configuration timestamp and the fetch timestamp passed
     * to the constructor.
     */
    public long getTsOffset() {
        return tsOffset;
    }

    public boolean isSessionTrackingEnabled() {
        return sessionTrackingEnabled;
    }

    public boolean isShowUserRatings() {
        return showUserRatings;
    }

    @Override
    public String getReportingId() {
        return reportingId;
    }

    public long getReportingIdTs() {
        return reportingIdTs;
    }

    public boolean isReportingIdChanged() {
        return reportingIdChanged;
    }

    /**
     * In milliseconds; 0 when the publisher is disabled.
     */
    public long getRewardingFailedEventRetryInterval() {
        return rewardingFailedEventRetryInterval;
    }

    public boolean isClickResolveEnabled() {
        return clickResolveEnabled;
    }

	/**
	 * Null when the publisher is disabled; in the enabled path, never null thanks to the
	 * empty-object fallback.
	 */
	public BannerNotificationConfig getBannerNotificationConfig() {
		return bannerNotificationConfig;
	}

    public AppMetricsConfig getAppMetricsConfig() {
        return appMetricsConfig;
    }

    public FrequencyCappingConfiguration getFrequencyCappingConfiguration() {
        return frequencyCappingConfiguration;
    }

    /**
     * Records a newly installed advertiser in two places: the parsed list and the stored JSON.
     * This keeps getConfigJOr consistent with getInstalledAdvertisers. The caller supplies both
     * the parsed Advertiser and its JSON, and nothing checks that they match or that the entry is
     * not already present.
     */
    public void addInstalledAdvertiserConfiguration(Advertiser advertiser, JSONObject jsonObject) {
        installedAdvertisers.add(advertiser);
        // The array may be missing when the original configuration had no installedAdvertisers
        // key.
        JSONArray ia = configJson.optJSONArray(INSTALLED_ADVERTISERS_KEY);
        // A new array is attached under the same key, so later calls find it and append instead of
        // creating another.
        if (ia == null) {
            ia = new JSONArray();
            try {
                configJson.put(INSTALLED_ADVERTISERS_KEY, ia);
            } catch (Exception ex) { Logger.error("PublisherConfiguration", ex, "Failed to add advertiser configuration"); }
        }
        // Appends to the array in place; because the array is shared with configJson, the stored
        // JSON sees the entry.
        ia.put(jsonObject);
    }

    public boolean isPendingNBREnabled() {
        return pendingNBREnabled;
    }

    /**
     * Live map of ad unit configs keyed by the names from the adUnits object, plus VIDEO_AD_TEST
     * when enabled.
     */
    public Map<String, AdUnitConfig> getAdUnitsConfig() {
        return adUnitsConfig;
    }

    /**
     * Combines this class's fields with base-class getters; several labels lack an equals sign, so
     * values follow their names directly.
     */
    @Override
    public String toString() {
        return "PublisherConfiguration [disabledAdvertisers=" + disabledAdvertisers + ", expiredAdvertisers="
                + expiredAdvertisers + ", installedAdvertisers=" + installedAdvertisers
                + ", maxPointsPerReward=" + maxPointsPerReward + ", exchangeRate=" + exchangeRate
                + ", getFetchTimestamp()=" + getFetchTimestamp() + ", isEnabled()=" + isEnabled()
                + ", getConfigurationTimestamp()=" + getConfigurationTimestamp() + ", getRefreshIntervalSeconds()="
                + getRefreshIntervalSeconds() + ", getActiveEventGroups()=" + getActiveEventGroups()
                + ", isServerRewardsEnabled()=" + isServerRewardsEnabled()
                + ", isLocalAsyncRewardsEnabled()=" + isLocalAsyncRewardsEnabled()
                + ", rewardStrategies=" + rewardStrategies
                + ", startUri=" + startUri
                + ", rewardingSvcTimeout=" + rewardingSvcTimeout
                + ", rewardingSvcNotificationsEnabled=" + rewardingSvcNotificationsEnabled
                + ", notificationAssets=" + notificationAssets
                + ", notificationTimeout=" + notificationTimeout
                + ", advertisersQuery" + advertisersQuery
                + ", conversionTrackingEnabled" + conversionTrackingEnabled
                + ", rewardingSvcTasksEnabled" + rewardingSvcTasksEnabled
                + ", tsOffset" + tsOffset
                + ", disableGameWall" + disableGameWall
                + ", allowApkMarketUri" + allowApkMarketUri
                + ", sessionTrackingEnabled" + sessionTrackingEnabled
                + ", showUserRatings" + showUserRatings
                + ", reportingId" + reportingId
                + ", reportingIdTs" + reportingIdTs
                + ", reportingIdChanged" + reportingIdChanged
                + ", rewardingFailedEventRetryInterval" + rewardingFailedEventRetryInterval
                + ", clickResolveEnabled" + clickResolveEnabled
                + ", bannerNotificationConfig=" + bannerNotificationConfig
                + ", appMetricsConfig=" + appMetricsConfig
                + ", frequencyCappingConfiguration=" + frequencyCappingConfiguration
                + ", adUnitsConfig=" + adUnitsConfig
                + "]";
    }

    /**
     * One offer entry, parsed from a JSON object and used in the clicked, installed and ad-unit
     * offering lists. Reward timings are stored in milliseconds, although the names say seconds.
     */
    public static class Advertiser {
        private static final String VIDEO_URL_KEY = "videoUrl";
        private static final String CREATIVE_URL_KEY = "creativeUrl";
        private static final String VIDEO_REWARD_KEY = "videoReward";
        private static final String USER_RATINGS_KEY = "userRatings";
        private static final String HIDDEN_KEY = "hidden";
        private static final String SCORE_KEY = "score";
        private static final String FREQ_CAP_PROB_IMP_KEY = "freqCapProbImp";
        private static final String OFFER_TYPE_KEY = "offerType";
        private static final String TEST_MODE_KEY = "testMode";
        private static final String APPLICATION_ID_KEY = "applicationId";
        private static final String NAME_KEY = "name";
        private static final String SHORT_NAME_KEY = "shortName";
        private static final String DESCRIPTION_KEY = "description";
        private static final String PRIORITY_KEY = "priority";
        private static final String ASSETS_KEY = "assets";
        private static final String CLICK_URL_KEY = "clickUrl";
        private static final String START_URI_KEY = "startURI";
        private static final String CLICK_OCCURRED_KEY = "clickOccurred";
        private static final String CUSTOM_DATA_KEY = "customData";
        private static final String REWARD_STRATEGY_KEY = "rewardStrategy";
        private static final String REWARD_STRATEGIES_KEY = "rewardStrategies";
        private static final String CLICK_REWARD_MAX_VALUE_KEY = "clickRewardMaxValue";
        private static final String CLICK_REWARD_MIN_VALUE_KEY = "clickRewardMinValue";
        private static final String CLICK_REWARD_MAX_TIME_SECS_KEY = "clickRewardMaxTimeSecs";
        private static final String CLICK_REWARD_MIN_TIME_SECS_KEY = "clickRewardMinTimeSecs";
        private static final String SHOW_GAME_WALL_TITLE_KEY = "showGameWallTitle";
        private static final String SVC_REWARD_MAX_VALUE_KEY = "svcRewardMaxValue";
        private static final String SVC_REWARD_MIN_VALUE_KEY = "svcRewardMinValue";
        private static final String SVC_REWARD_MAX_TIME_SECS_KEY = "svcRewardMaxTimeSecs";
        private static final String SVC_REWARD_MIN_TIME_SECS_KEY = "svcRewardMinTimeSecs";
        private static final String CAMPAIGN_ID_KEY = "campaignId";
        private static final String SERVING_ID_KEY = "servingId";
        private static final String CLICK_EXPIRATION_TIME_KEY = "clickExpirationTime";
        private static final String VIDEO_PREQUAL_CONFIG_KEY = "videoPrequalConfig";
        private static final String SHOW_VIDEO_BUTTON_KEY = "showVideoButton";

        private final String applicationId;
        private final String name;
        private final String shortName;
        private final String description;
        private final int priority;
        private final AdvertiserAssets assets;
        private final URL clickUrl;
        private final Uri startUri;
        private final boolean clickOccurred;
        private final String customData;
        private final AbstractConfiguration.RewardStrategy rewardStrategy;
        private final List<AbstractConfiguration.RewardStrategy> rewardStrategies;
        private final int clickRewardMaxValue;
        private final int clickRewardMinValue;
        private final int clickRewardMaxTimeSecs;
        private final int clickRewardMinTimeSecs;
        private final boolean showGameWallTitle;
        private final int svcRewardMaxValue;
        private final int svcRewardMinValue;
        private final int svcRewardMaxTimeSecs;
        private final int svcRewardMinTimeSecs;
        private final long campaignId;
        private final String servingId;
        private final long clickExpirationTime;
        private final boolean showVideoButton;
        private final String videoUrl;
        private final String creativeUrl;
        private final int videoReward;
        private final double userRatings;
        private final boolean hidden;
        private final double score;
        private final List<Double> freqCapProbImp;
        private final FrequencyCappingConfiguration.OfferType offerType;
        private final boolean testMode;

        /**
         * Requires applicationId, name and assets, and getString/getJSONObject throw JSONException
         * without them. A visible entry also needs a parseable clickUrl with an http or https
         * scheme. Every other key falls back to a default.
         */
        public Advertiser(JSONObject json, boolean fallback) throws JSONException, MalformedURLException {
            applicationId = json.getString(APPLICATION_ID_KEY);
            name = json.getString(NAME_KEY);
            shortName = json.optString(SHORT_NAME_KEY);
            description = json.optString(DESCRIPTION_KEY);
            priority = json.optInt(PRIORITY_KEY);
            // The fallback flag is only passed on to the assets, where it is used for icon URLs.
            assets = new AdvertiserAssets(json.getJSONObject(ASSETS_KEY), fallback);
            hidden = json.optBoolean(HIDDEN_KEY, false);
            testMode = json.optBoolean(TEST_MODE_KEY, false);
            // Hidden entries get a null clickUrl and skip the scheme check below. Visible ones
            // must have a URL: a missing key gives an empty string, and new URL then throws
            // MalformedURLException.
            if(hidden) {
                clickUrl = null;
            } else {
                clickUrl = new URL(json.optString(CLICK_URL_KEY));
            }
            // An empty or missing startURI becomes null.
            String su = json.optString(START_URI_KEY);
            startUri = (su != null && !su.isEmpty()) ? Uri.parse(su) : null;
            clickOccurred = json.optBoolean(CLICK_OCCURRED_KEY);
            customData = json.optString(CUSTOM_DATA_KEY);
            // LOCAL_SYNC is used when rewardStrategy is absent. An unknown name throws in valueOf,
            // is logged, and also leaves LOCAL_SYNC.
            AbstractConfiguration.RewardStrategy rs = AbstractConfiguration.RewardStrategy.LOCAL_SYNC;
            try {
                rs = json.has(REWARD_STRATEGY_KEY) ? AbstractConfiguration.RewardStrategy.valueOf(json.optString(REWARD_STRATEGY_KEY)) : rs;
            } catch (Exception ex) {
                Logger.debug("PublisherConfiguration", "Failed to parse reward strategy:{0}", json.getString(REWARD_STRATEGY_KEY));
            }
            rewardStrategy = rs;
            // Built the same way as the publisher-level list: invalid names are skipped. The list
            // stays empty when the array is missing, independent of the single rewardStrategy
            // above.
            rewardStrategies = new ArrayList<AbstractConfiguration.RewardStrategy>(4);
            JSONArray ra = null;
            try {
                ra = json.getJSONArray(REWARD_STRATEGIES_KEY);
            } catch (Exception ex) {
                Logger.debug("PublisherConfiguration", "Failed to parse reward strategies");
            }
            if (ra != null) {
                for (int i = 0; i < ra.length(); i++) {
                    try {
                        rs = AbstractConfiguration.RewardStrategy.valueOf(ra.get(i).toString());
                        rewardStrategies.add(rs);
                    } catch (Exception ex) {
                        Logger.debug("PublisherConfiguration", "Failed to parse reward strategy:{0}", ra.get(i).toString());
                    }
                }
            }
            // Reused temporaries for the click and service reward values; resetting them between
            // the two groups keeps a failed service parse from inheriting click values.
            int crv = 0;
            int cri = 0;
            int crtmx = 0;
            int crtmi = 0;
            try {
                crv = json.optInt(CLICK_REWARD_MAX_VALUE_KEY);
                cri = json.optInt(CLICK_REWARD_MIN_VALUE_KEY);
                // The Secs values are multiplied by 1000, so clickRewardMaxTimeSecs holds
                // milliseconds; 45 in the JSON becomes 45000.
                crtmx = json.optInt(CLICK_REWARD_MAX_TIME_SECS_KEY) * 1000;
                crtmi = json.optInt(CLICK_REWARD_MIN_TIME_SECS_KEY) * 1000;
            } catch (Exception ex) {
                Logger.debug("PublisherConfiguration", "Failed to parse click reward parameters");
            }
            clickRewardMaxValue = crv;
            clickRewardMinValue = cri;
            clickRewardMaxTimeSecs = crtmx;
            clickRewardMinTimeSecs = crtmi;
            // Defaults to true when the key is absent.
            showGameWallTitle = json.optBoolean(SHOW_GAME_WALL_TITLE_KEY, true);
            crv = 0;
            cri = 0;
            crtmx = 0;
            crtmi = 0;
            try {
                crv = json.optInt(SVC_REWARD_MAX_VALUE_KEY);
                cri = json.optInt(SVC_REWARD_MIN_VALUE_KEY);
                // Service reward times are turned into milliseconds the same way; 120 becomes
                // 120000.
                crtmx = json.optInt(SVC_REWARD_MAX_TIME_SECS_KEY) * 1000;
                crtmi = json.optInt(SVC_REWARD_MIN_TIME_SECS_KEY) * 1000;
            } catch (Exception ex) {
                Logger.debug("PublisherConfiguration", "Failed to parse service reward parameters");
            }
            svcRewardMaxValue = crv;
            svcRewardMinValue = cri;
            svcRewardMaxTimeSecs = crtmx;
            svcRewardMinTimeSecs = crtmi;
            // campaignId defaults to 0 when absent.
            campaignId = json.optLong(CAMPAIGN_ID_KEY, 0L);
            if (clickUrl != null) {
                String scheme = clickUrl.getProtocol();
                // Any scheme other than http or https throws IllegalArgumentException. It is
                // unchecked, so the catches in AdUnitConfig do not handle it, and it ends the
                // enclosing constructor.
                if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    throw new IllegalArgumentException("Unknown scheme '" + scheme + "' in clickUrl=" + clickUrl);
                }
            }
            // Missing values give an empty servingId and a click expiration time of 0.
            servingId = json.optString(SERVING_ID_KEY, "");
            clickExpirationTime = json.optLong(CLICK_EXPIRATION_TIME_KEY, 0);

            // Video fields come only from the nested videoPrequalConfig object. Without that
            // object, the URLs are null; with it but without the URL keys, they are empty strings.
            JSONObject temp = json.optJSONObject(VIDEO_PREQUAL_CONFIG_KEY);
            if (temp != null) {
                showVideoButton = temp.optBoolean(SHOW_VIDEO_BUTTON_KEY, false);
                videoUrl = temp.optString(VIDEO_URL_KEY);
                creativeUrl = temp.optString(CREATIVE_URL_KEY);
                videoReward = temp.optInt(VIDEO_REWARD_KEY);
            } else {
                // Defaults used when the advertiser has no videoPrequalConfig.
                showVideoButton = false;
                videoUrl = null;
                creativeUrl = null;
                videoReward = 0;
            }

            // -1 marks "no rating". Values of 0 or below skip rounding and are kept as they are.
            double ur = json.optDouble(USER_RATINGS_KEY, -1);
            if (ur > 0) {
                // round to the nearest half star
                double urCeiled = Math.ceil(ur);
                // The distance to the next whole number picks the result. For 3.2, ceil gives 4
                // with distance 0.8 > 0.75, so 3.0. For 3.6, the distance is 0.4 > 0.25, so 3.5.
                // For 3.8, the distance is 0.2, so 4.0.
                if (urCeiled - ur > 0.75) {
                    urCeiled = urCeiled - 1;
                } else if (urCeiled - ur > 0.25) {
                    urCeiled = urCeiled - 0.5;
                }
                ur = urCeiled;
            }
            userRatings = ur;
            score = json.optDouble(SCORE_KEY, 0);
            // On a parse error mid-array, the values added before the failure stay in the list;
            // the rest are dropped after a debug log.
            freqCapProbImp = new ArrayList<Double>(10);
            if (json.has(FREQ_CAP_PROB_IMP_KEY)) {
                try {
                    JSONArray f = json.getJSONArray(FREQ_CAP_PROB_IMP_KEY);
                    for (int i = 0; i < f.length(); i++) {
                        freqCapProbImp.add(f.getDouble(i));
                    }
                } catch (Exception ex) {
                    Logger.debug("PublisherConfiguration", ex, "Failed to parse freqCapProbImp");
                }
            }
            // REGULAR when absent. An unknown name makes valueOf throw IllegalArgumentException,
            // which is not caught here.
            offerType = FrequencyCappingConfiguration.OfferType.valueOf(json.optString(OFFER_TYPE_KEY, "REGULAR"));
        }

        public String getApplicationId() {
            return applicationId;
        }

        public String getName() {
            return name;
        }

        public String getShortName() {
            return shortName;
        }

        public String getDescription() {
            return description;
        }

        public int getPriority() {
            return priority;
        }

        public AdvertiserAssets getAssets() {
            return assets;
        }

        public URL getClickUrl() {
            return clickUrl;
        }

        public Uri getStartUri() {
            return startUri;
        }

        public boolean isClickOccurred() {
            return clickOccurred;
        }

        public String getCustomData() {
            return customData;
        }

        public AbstractConfiguration.RewardStrategy getRewardStrategy() {
            return rewardStrategy;
        }

        /**
         * Checks only the rewardStrategies list, not the single rewardStrategy field.
         */
        public boolean hasRewardStrategy(AbstractConfiguration.RewardStrategy rs) {
            return rewardStrategies.contains(rs);
        }

        /**
         * Returns true on the first strategy in rs found in this advertiser's list; an empty rs
         * gives false.
         */
        public boolean hasAnyRewardStrategy(List<AbstractConfiguration.RewardStrategy> rs) {
            for (AbstractConfiguration.RewardStrategy i : rs) {
                if (rewardStrategies.contains(i)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * These four return the click reward values; the two time getters return milliseconds.
         */
        public int getClickRewardMaxValue() { return clickRewardMaxValue; }
        public int getClickRewardMinValue() { return clickRewardMinValue; }
        public int getClickRewardMaxTimeSecs() { return clickRewardMaxTimeSecs; }
        public int getClickRewardMinTimeSecs() { return clickRewardMinTimeSecs; }

        public boolean isShowGameWallTitle() {
            return showGameWallTitle;
        }

        /**
         * Service reward counterparts of the click getters; the times are also in milliseconds.
         */
        public int getSvcRewardMaxValue() { return svcRewardMaxValue; }
        public int getSvcRewardMinValue() { return svcRewardMinValue; }
        public int getSvcRewardMaxTimeSecs() { return svcRewardMaxTimeSecs; }
        public int getSvcRewardMinTimeSecs() { return svcRewardMinTimeSecs; }

        public String getServingId() {
            return servingId;
        }

        public long getCampaignId() {
            return campaignId;
        }

        public long getClickExpirationTime() {
            return clickExpirationTime;
        }

        public int getVideoReward() {
            return videoReward;
        }

        public String getCreativeUrl() {
            return creativeUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public boolean isShowVideoButton() {
            return showVideoButton;
        }

        /**
         * Rounded to the nearest half, or the raw value (-1 when absent) if not positive.
         */
        public double getUserRatings() {
            return userRatings;
        }

        public boolean isHidden() {
            return hidden;
        }

        public double getScore() {
            return score;
        }

        public List<Double> getFreqCapProbImp() {
            return freqCapProbImp;
        }

        public FrequencyCappingConfiguration.OfferType getOfferType() {
            return offerType;
        }

        public boolean isTestMode() {
            return testMode;
        }

        @Override
        public String toString() {
            return "Advertiser [id=" + applicationId + ", name=" + name + ", shortName=" + shortName
                    + ", description=" + description + ", priority=" + priority
                    + ", assets=" + assets + ", clickUrl=" + clickUrl
                    + ", startUri=" + startUri + ", pendingInstall=" + clickOccurred
                    + ", customData=" + customData + ", rewardStrategy=" + rewardStrategy
                    + ", rewardStrategies=" + rewardStrategies
                    + ", getClickRewardMaxValue=" + getClickRewardMaxValue()
                    + ", getClickRewardMinValue=" + getClickRewardMinValue()
                    + ", getClickRewardMaxTime=" + getClickRewardMaxTimeSecs()
                    + ", getClickRewardMinTime=" + getClickRewardMinTimeSecs()
                    + ", isShowGWTitle=" + isShowGameWallTitle()
                    + ", getSvcRewardMaxValue=" + getSvcRewardMaxValue()
                    + ", getClickRewardMinValue=" + getSvcRewardMinValue()
                    + ", getClickRewardMaxTime=" + getSvcRewardMaxTimeSecs()
                    + ", getSvcRewardMinTime=" + getSvcRewardMinTimeSecs()
                    + ", servingId=" + getServingId() + ", campaignId=" + getCampaignId()
                    + ", servingId=" + getServingId() + ", clickExpirationTime=" + getClickExpirationTime()
                    + ", showVideoButton=" + showVideoButton
                    + ", videoUrl=" + videoUrl + ", creativeUrl=" + creativeUrl
                    + ", videoReward=" + videoReward + ", userRatings=" + userRatings +
                    ", hidden=" + hidden + ", score=" + score
                    + ", freqCapProbImp=" + freqCapProbImp + ", offerType=" + offerType
                    + ", testMode=" + testMode
                    + "]";
        }
    }

    /**
     * Localized texts and icon URLs of one advertiser, each kept as a map built by Utils from the
     * matching JSON object.
     */
    public static class AdvertiserAssets {
        private static final String NAME_KEY = "name";
        private static final String SHORT_NAME_KEY = "shortName";
        private static final String DESCRIPTION_KEY = "description";
        private static final String ICON_URL_KEY = "iconUrl";

        private final Map<String, String> names;
        private final Map<String, String> shortNames;
        private final Map<String, String> descriptions;
        private final Map<String, URL> iconUrls;

        /**
         * Any of the four sub-objects may be missing, and Utils receives null for it. URL
         * conversion can throw MalformedURLException, which propagates to the Advertiser
         * constructor.
         */
        public AdvertiserAssets(JSONObject json, boolean fallback) throws JSONException, MalformedURLException {
            names = Utils.convertToStringMap(json.optJSONObject(NAME_KEY));
            shortNames = Utils.convertToStringMap(json.optJSONObject(SHORT_NAME_KEY));
            descriptions = Utils.convertToStringMap(json.optJSONObject(DESCRIPTION_KEY));
            iconUrls = Utils.convertToUrlMap(json.optJSONObject(ICON_URL_KEY));

            // Called after the map is built, with the preference-derived fallback flag, so it may
            // change the icon URLs in the map before anyone reads them.
            correctIconsHostUrl(iconUrls, fallback);
        }

        public Map<String, String> getNames() {
            return names;
        }

        public Map<String, String> getShortNames() {
            return shortNames;
        }

        public Map<String, String> getDescriptions() {
            return descriptions;
        }

        public Map<String, URL> getIconUrls() {
            return iconUrls;
        }

        @Override
        public String toString() {
            return "AdvertiserAssets [l10nNames=" + names + ", l10nShortNames=" + shortNames
                    + ", l10nDescriptions=" + descriptions + ", sizeIconUrls=" + iconUrls
                    + "]";
        }
    }

    /**
     * Text, sound, icon and colour settings for reward notifications. The text maps are looked up
     * through getLocalizedString.
     */
    public static class NotificationAssets {
        private static final String TITLE_KEY = "title";
        private static final String SHORT_TITLE_KEY = "shortTitle";
        private static final String TEXT_KEY = "text";
        private static final String SOUND_KEY = "sound";
        private static final String ICON_KEY = "icon";
        private static final String SMALL_ICON_KEY = "smallIcon";
        private static final String COLOR_KEY = "color";

        private final Map<String, String> l10nTitles;
        private final Map<String, String> l10nShortTitles;
        private final Map<String, String> l10nTexts;
        private final String sound;
        private final String icon;
        private final String smallIcon;
        private final String color;

        /**
         * A null json throws at once; the outer constructor catches this and leaves its
         * notificationAssets null.
         */
        public NotificationAssets(JSONObject json) throws JSONException {
            l10nTitles = Utils.convertToStringMap(json.optJSONObject(TITLE_KEY));
            l10nShortTitles = Utils.convertToStringMap(json.optJSONObject(SHORT_TITLE_KEY));
            l10nTexts = Utils.convertToStringMap(json.optJSONObject(TEXT_KEY));
            // The four plain string settings default to an empty string, never null.
            sound = json.optString(SOUND_KEY, "");
            icon = json.optString(ICON_KEY, "");
            smallIcon = json.optString(SMALL_ICON_KEY, "");
            color = json.optString(COLOR_KEY, "");
        }

        public Map<String, String> getL10nTitles() {
            return l10nTitles;
        }

        public Map<String, String> getL10nShortTitles() {
            return l10nShortTitles;
        }

        public Map<String, String> getL10nTexts() {
            return l10nTexts;
        }

        public String getSound() {
            return sound;
        }

        public String getIcon() {
            return icon;
        }

        public String getSmallIcon() {
            return smallIcon;
        }

        public String getColor() {
            return color;
        }

        @Override
        public String toString() {
            return "NotificationAssets [l10nTitles=" + l10nTitles + ", l10nShortTitles="
                    + l10nShortTitles + ", l10nTexts=" + l10nTexts + ", sound=" + sound
                    + ", icon=" + icon + ", smallIcon=" + smallIcon
                    + ", color=" + color + "]";
        }

        /**
         * Tries the device language from Utils.getLanguageCode, then "en", then an empty string.
         * For example, with {"en":"Hi","de":"Hallo"} a German device gets "Hallo" and a French one
         * gets "Hi". A null map yields "".
         */
        public String getLocalizedString(Map<String, String> translations) {
            String result = translations == null ? "" : translations.get(Utils.getLanguageCode());
            // The "en" fallback runs only when a map exists; with a null map the result is already
            // the empty string from the line above.
            if (result == null && translations != null) {
                result = translations.get("en");
                result = result == null ? "" : result;
            }
            return result;
        }
    }

    /**
     * Settings for querying other advertisers' apps and sessions. It counts as enabled only when
     * the JSON provides a non-empty details list.
     */
    public static class AdvertisersQuery {
        private final boolean enabled;
        private final List<String> advertisers;
        private final List<QueryDetail> details;
        private final long refreshIntervalSeconds;
        private final int minSessionLengthSeconds;
        private final List<String> blackList;

        /**
         * Accepts null, which gives a disabled query with null lists. This makes it safe to call
         * with optJSONObject results.
         */
        public AdvertisersQuery(JSONObject json) throws JSONException {
            if(json == null) {
                enabled = false;
                advertisers = null;
                details = null;
                refreshIntervalSeconds = 0;
                minSessionLengthSeconds = 0;
                blackList = null;
            } else {
                advertisers = Utils.convertToStrings(json, "advertisers");
                // A missing blackList gets three built-in package-name entries; a present but
                // empty list is kept empty.
                List<String> t = Utils.convertToStrings(json, "blackList");
                if (t == null) {
                    t = new ArrayList<String>();
                    t.add("com.android");
                    t.add("com.google.android.googlequicksearchbox");
                    t.add("com.google.android.gms");
                }
                // Defaults to 21600 seconds, which is 6 hours.
                refreshIntervalSeconds = json.optLong("refreshIntervalSeconds", 21600);
                blackList = t;
                // Stored in milliseconds despite the name. The default of 15 seconds becomes
                // 15000.
                minSessionLengthSeconds = json.optInt("minSessionLengthSeconds", 15) * 1000;
                List<String> v = Utils.convertToStrings(json, "details");
                // Unknown detail names are logged and skipped. A list whose entries all fail still
                // sets enabled to true, but with an empty details list.
                if (v != null && !v.isEmpty()) {
                    details = new ArrayList<QueryDetail>();
                    for (int i = 0; i < v.size(); i++) {
                        try {
                            QueryDetail rs = QueryDetail.valueOf(v.get(i).toString());
                            details.add(rs);
                        } catch (Exception ex) {
                            Logger.debug("PublisherConfiguration", "Failed to parse query field:{0}", v.get(i).toString());
                        }
                    }
                    enabled = true;
                } else {
                    // With no details, getDetails returns null, which is why the outer constructor
                    // checks isEnabled before calling contains.
                    details = null;
                    enabled = false;
                }
            }
        }

        @Override
        public String toString() {
            return "AdvertisersQuery =, enabled=" + enabled + ", advertisers=" + advertisers
                    + ", details=" + details + "]";
        }

        public List<String> getAdvertisers() {
            return advertisers;
        }

        public List<QueryDetail> getDetails() {
            return details;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public long getRefreshIntervalSeconds() {
            return refreshIntervalSeconds;
        }

        public int getMinSessionLengthSeconds() {
            return minSessionLengthSeconds;
        }

        public List<String> getBlackList() {
            return blackList;
        }

        public enum QueryDetail {
            STATE, SESSIONS
        };
    }

    /**
     * One ad unit: its type, its offer list and a type-specific config object. The config is a
     * GameWallConfiguration for GW, a VideoAdUnitConfig for VIDEO, and null for other types.
     */
    public static class AdUnitConfig {
        private static final String TYPE_KEY = "type";
        private static final String OFFERINGS_KEY = "offerings";
        private static final String CONFIG_KEY = "config";
        private AdUnitType type;
        /**
         * Starts as an empty list, so getOfferings is non-null even when parsing fails before the
         * list is replaced.
         */
        private List<Advertiser> offerings = new ArrayList<Advertiser>();
        private Object config;

        /**
         * Parse failures are mostly logged, not thrown. A missing type or a bad offerings element
         * gives a JSONException, which ends parsing with whatever was built so far. An unknown
         * type name or an offer with a bad clickUrl scheme throws unchecked exceptions that reach
         * the caller.
         */
        public AdUnitConfig(JSONObject json, boolean fallback, JSONObject videoPrequalConfig) {
            try {
                // A missing type throws JSONException; it is caught below, leaving type and config
                // null.
                type = AdUnitType.valueOf(json.getString(TYPE_KEY));
                offerings = new ArrayList<Advertiser>(15);
                JSONArray offs = json.optJSONArray(OFFERINGS_KEY);
                if (offs != null) {
                    for (int i = 0; i < offs.length(); i++) {
                        // Each offer is parsed on its own: URL and JSON errors skip just that
                        // offer. A non-object element fails the cast and is not caught by either
                        // handler here.
                        JSONObject item = (JSONObject) offs.get(i);
                        try {
                            offerings.add(new Advertiser(item, fallback));
                        } catch (MalformedURLException | JSONException ex) {
                            Logger.debug("AdUnitConfig", ex, "Offer parse fail");
                        }
                    }
                }
                // Parse config
                switch (type) {
                    // Game wall units also get the global video prequal config, set after
                    // construction.
                    case GW:
                        config = new GameWallConfiguration(json.optJSONObject(CONFIG_KEY));
                        ((GameWallConfiguration)config).setVideoPrequalConfig(videoPrequalConfig);
                        break;
                    // A missing config object is passed as null, so VideoAdUnitConfig applies its
                    // built-in defaults.
                    case VIDEO:
                        config = new VideoAdUnitConfig(json.optJSONObject(CONFIG_KEY));
                        break;
                    default:
                        break;
                }
            } catch (JSONException ex) {
                // Reached for JSON errors anywhere above; the type, offers or config parsed before
                // the error are kept.
                Logger.debug("AdUnitConfig", ex, "Failed parse");
            }
        }

        /**
         * Builds a unit with default config and no offers, used for the built-in VIDEO_AD_TEST
         * entry.
         */
        public AdUnitConfig(AdUnitType adUnitType) {
            type = adUnitType;
            // init config
            switch (type) {
                case GW:
                    config = new GameWallConfiguration(null);
                    break;
                case VIDEO:
                    config = new VideoAdUnitConfig(null);
                    break;
                default:
                    break;
            }
            offerings = new ArrayList<Advertiser>();
        }

        public AdUnitType getType() {
            return type;
        }

        public List<Advertiser> getOfferings() {
            return offerings;
        }

        public Object getConfig() {
            return config;
        }

        @Override
        public String toString() {
            return "AdUnitConfig [type" + type + ", offers" + offerings + ", config" + config + "]";
        }
    } // AdUnitConf

    /**
     * Display and capping settings for a video ad unit. The defaults used for a null object and
     * for missing keys are the same except for offersType.
     */
    public static class VideoAdUnitConfig {
        private static final String OFFERS_TYPE_KEY = "offersType";
        private static final String CLOSE_BTN_SECS_KEY = "closeBtnSecs";
        private static final String DOWNLOAD_BTN_SECS_KEY = "downloadBtnSecs";
        private static final String MUTE_ON_KEY = "muteOn";
        private static final String SHOW_RATINGS_MIN_VALUE_KEY = "showRatingsMinValue";
        private static final String TOTAL_DAILY_CAP_KEY = "totalDailyCap";
        private static final String OFFER_DAILY_CAP_KEY = "offerDailyCap";
        private static final String CLOSE_BUTTON_AFTER_SECS_KEY = "closeButtonAfterSecs";
        private static final String CLOSE_BUTTON_AFTER_SECS_FACTOR_KEY = "closeButtonAfterSecsFactor";
        private static final String DOWNLOAD_BUTTON_UI_PARAMETERS_KEY = "downloadButtonUiParameters";

        private VideoOffersType offersType;
        private int closeBtnSecs;
        private int downloadBtnSecs;
        private boolean muteOn;
        private double showRatingsMinValue;
        private int totalDailyCap;
        private int offerDailyCap;
        private int closeButtonAfterSecs;
        private float closeButtonAfterSecsFactor;
        private DownloadButtonUiParameters downloadButtonUiParameters;

        /**
         * Null json uses the built-in set, where offersType is GW_ALL. A JSON object without
         * offersType gets GW_REGULAR instead.
         */
        public VideoAdUnitConfig(JSONObject json) {
            if (json == null) {
                offersType = VideoOffersType.GW_ALL;
                closeBtnSecs = 0;
                downloadBtnSecs = 3;
                muteOn = false;
                showRatingsMinValue = 3.5f;
                totalDailyCap = 2;
                offerDailyCap = 1;
                closeButtonAfterSecs = 8;
                closeButtonAfterSecsFactor = 2.f;
                downloadButtonUiParameters = new DownloadButtonUiParameters(null);
            } else {
                // An unknown offersType name makes valueOf throw IllegalArgumentException, which
                // passes out through AdUnitConfig.
                offersType = VideoOffersType.valueOf(json.optString(OFFERS_TYPE_KEY, "GW_REGULAR"));
                closeBtnSecs = json.optInt(CLOSE_BTN_SECS_KEY, 0);
                downloadBtnSecs = json.optInt(DOWNLOAD_BTN_SECS_KEY, 3);
                muteOn = json.optBoolean(MUTE_ON_KEY, false);
                showRatingsMinValue = json.optDouble(SHOW_RATINGS_MIN_VALUE_KEY, 3.5);
                totalDailyCap = json.optInt(TOTAL_DAILY_CAP_KEY, 2);
                offerDailyCap = json.optInt(OFFER_DAILY_CAP_KEY, 1);
                closeButtonAfterSecs = json.optInt(CLOSE_BUTTON_AFTER_SECS_KEY, 8);
                // The factor is parsed as a double and narrowed to float, with a default of 2.0.
                closeButtonAfterSecsFactor = (float) json.optDouble(CLOSE_BUTTON_AFTER_SECS_FACTOR_KEY, 2.);
                // Passing null (no object under the key) selects the button's built-in colours and
                // sizes.
                downloadButtonUiParameters = new DownloadButtonUiParameters(json.optJSONObject(DOWNLOAD_BUTTON_UI_PARAMETERS_KEY));
            }
        }

        public VideoOffersType getOffersType() {
            return offersType;
        }

        public int getCloseBtnSecs() {
            return closeBtnSecs;
        }

        public int getDownloadBtnSecs() {
            return downloadBtnSecs;
        }

        public boolean isMuteOn() {
            return muteOn;
        }

        public double getShowRatingsMinValue() {
            return showRatingsMinValue;
        }

        public int getTotalDailyCap() {
            return totalDailyCap;
        }

        public int getOfferDailyCap() {
            return offerDailyCap;
        }

        public int getCloseButtonAfterSecs() {
            return closeButtonAfterSecs;
        }

        public float getCloseButtonAfterSecsFactor() {
            return closeButtonAfterSecsFactor;
        }

        public DownloadButtonUiParameters getDownloadButtonUiParameters() {
            return downloadButtonUiParameters;
        }

        @Override
        public String toString() {
            return "VideoAdUnitConfig [offersType" + offersType + ", closeBtnSecs" + closeBtnSecs +
                    ", downloadBtnSecs" + downloadBtnSecs + ", muteOn" + muteOn + ", ratingsMin" + showRatingsMinValue +
                    ", totalDailyCap" + totalDailyCap + ", offerDailyCap" + offerDailyCap + "]";
        }

        /**
         * Allowed offersType values; JSON strings must match these names exactly.
         */
        public enum VideoOffersType {
            OWN, GW_REGULAR, GW_ALL
        }

        /**
         * Styling of the download button. It is an inner class, so each instance is tied to its
         * VideoAdUnitConfig.
         */
        public class DownloadButtonUiParameters {
            private static final String CORNER_RADIUS_KEY = "cornerRadius";
            private static final String START_COLOR_KEY = "startColor";
            private static final String END_COLOR_KEY = "endColor";
            private static final String STROKE_WIDTH_KEY = "strokeWidth";
            private static final String STROKE_COLOR_KEY = "strokeColor";
            private static final String OVERLAY_COLOR_KEY = "overlayColor";

            float cornerRadius;
            int startColor;
            int endColor;
            float strokeWidth;
            int strokeColor;
            int overlayColor;

            /**
             * Colours are parsed with Color.parseColor into ARGB ints; a malformed colour string
             * throws IllegalArgumentException. Both branches use the same default strings, so a
             * null object and an empty object give equal results.
             */
            public DownloadButtonUiParameters(JSONObject json) {
                if (json == null) {
                    cornerRadius = 12.5f;
                    startColor = Color.parseColor("#6cc422");
                    endColor = Color.parseColor("#448618");
                    strokeWidth = 1.3f;
                    strokeColor = Color.parseColor("#90e514");
                    overlayColor = Color.parseColor("#ffffff");
                } else {
                    cornerRadius = (float) json.optDouble(CORNER_RADIUS_KEY, 12.5);
                    startColor = Color.parseColor(json.optString(START_COLOR_KEY,"#6cc422"));
                    endColor = Color.parseColor(json.optString(END_COLOR_KEY, "#448618"));
                    strokeWidth = (float) json.optDouble(STROKE_WIDTH_KEY, 1.3f);
                    strokeColor = Color.parseColor(json.optString(STROKE_COLOR_KEY, "#90e514"));
                    overlayColor = Color.parseColor(json.optString(OVERLAY_COLOR_KEY, "#ffffff"));
                }
            }

            public float getCornerRadius() {
                return cornerRadius;
            }

            public int getStartColor() {
                return startColor;
            }

            public int getEndColor() {
                return endColor;
            }

            public float getStrokeWidth() {
                return strokeWidth;
            }

            public int getStrokeColor() {
                return strokeColor;
            }

            public int getOverlayColor() {
                return overlayColor;
            }
        }
    }

	/**
	 * Timing and count settings for banner notifications. Every duration read in seconds is stored
	 * in milliseconds; counts and flags are kept as read.
	 */
	public static class BannerNotificationConfig implements NonObfuscatable {
		private static final String ENABLED_KEY = "enabled";
		private static final String DISPLAY_TIME_SECS_KEY = "displayTimeSecs";
        private static final String GW_SESSION_REMINDER_TIMEOUT_SECS_KEY = "gwSessionReminderTimeoutSecs";
		private static final String BANNERS_PER_SESSION_KEY = "bannersPerSession";
		private static final String NOTIFICATION_REPEAT_INTERVAL_SECS_KEY = "notificationRepeatIntervalSecs";
        private static final String SESSION_TIMEOUT_SECS_KEY = "sessionTimeoutSecs";
        private static final String GW_SESSION_REMINDER_COUNT_KEY = "gwSessionReminderCount";
        private static final String GW_SESSION_REMINDER_COUNT_FIRST_KEY = "gwSessionReminderCountFirst";
        private static final String DISPLAY_TIME_SECS_MULTIPLE_KEY = "displayTimeSecsMultiple";
        private static final String NOTIFICATION_SHOW_AGAIN_KEY = "notificationShowAgain";

		private final boolean enabled;
		private final long displayTime;
		private final long gwSessionTimeout;
		@Deprecated
		private final int bannersPerSession;
		private final long notificationRepeatInterval;
        private final long sessionTimeout;
        private final long gwSessionReminderCount;
        private final long gwSessionReminderCountFirst;
        private final long displayTimeSecsMultiple;
        private final boolean notificationShowAgain;

		/**
		 * Requires a non-null json: a null throws before any field is set, which the outer
		 * constructor handles by retrying with an empty object.
		 */
		public BannerNotificationConfig(JSONObject json) throws JSONException {
			enabled = json.optBoolean(ENABLED_KEY, false);
			// The default of 8 seconds becomes 8000 ms.
			displayTime = json.optLong(DISPLAY_TIME_SECS_KEY, 8) * 1000;
            // The default of 3 days is 259,200 seconds, which becomes 259,200,000 ms.
            gwSessionTimeout = json.optLong(GW_SESSION_REMINDER_TIMEOUT_SECS_KEY, 3 * 24 * 60 * 60) * 1000;
			bannersPerSession = json.optInt(BANNERS_PER_SESSION_KEY, 1);
			// The default of 86,400 seconds becomes 86,400,000 ms.
			notificationRepeatInterval = json.optLong(NOTIFICATION_REPEAT_INTERVAL_SECS_KEY, 24 * 60 * 60) * 1000;
            sessionTimeout = json.optLong(SESSION_TIMEOUT_SECS_KEY, 30) * 1000;
            // Both reminder counts are plain numbers, not scaled, with defaults 5 and 2.
            gwSessionReminderCount = json.optLong(GW_SESSION_REMINDER_COUNT_KEY, 5);
            gwSessionReminderCountFirst = json.optLong(GW_SESSION_REMINDER_COUNT_FIRST_KEY, 2);
            // Scaled like a duration: the default of 3 becomes 3000.
            displayTimeSecsMultiple = json.optLong(DISPLAY_TIME_SECS_MULTIPLE_KEY, 3) * 1000;
            notificationShowAgain = json.optBoolean(NOTIFICATION_SHOW_AGAIN_KEY, true);
		}

		public boolean isEnabled() {
			return enabled;
		}

		public long getDisplayTime() {
			return displayTime;
		}

		public long getGwSessionTimeout() {
			return gwSessionTimeout;
		}

		@Deprecated
		public int getBannersPerSession() {
			return bannersPerSession;
		}

		public long getNotificationRepeatInterval() {
			return notificationRepeatInterval;
		}

        public long getSessionTimeout() {
            return sessionTimeout;
        }

        public long getDisplayTimeSecsMultiple() {
            return displayTimeSecsMultiple;
        }

        public long getGwSessionReminderCount() {
            return gwSessionReminderCount;
        }

        public long getGwSessionReminderCountFirst() {
            return gwSessionReminderCountFirst;
        }

        public boolean getNotificationShowAgain() {
            return notificationShowAgain;
        }

		@Override
		public String toString() {
			return "BannerNotification [enabled=" + enabled
					+ ", displayTime=" + displayTime
					+ ", gwSessionTimeout=" + gwSessionTimeout
					+ ", bannersPerSession=" + bannersPerSession
					+ ", notificationRepeatInterval=" + notificationRepeatInterval
                    + ", sessionTimeout=" + sessionTimeout
                    + ", gwSessionReminderCount=" + gwSessionReminderCount
                    + ", gwSessionReminderCountFirst=" + gwSessionReminderCountFirst
                    + ", displayTimeSecsMultiple=" + displayTimeSecsMultiple
                    + ", notificationShowAgain=" + notificationShowAgain + "]";
		}
	}

    /**
     * Settings for monitoring other apps and re-engagement. A null object and an object missing
     * keys give slightly different defaults.
     */
    public static class AppMetricsConfig {
        private static final String MONITOR_STATE_KEY = "monitorState";
        private static final String MONITOR_DAYS_DELTA_KEY = "monitorDaysDelta";
        private static final String MONITOR_DAYS_DELTA_MAX_KEY = "monitorDaysDeltaMax";
        private static final String MONITOR_REPORT_FREQUENCY_KEY = "monitorReportFrequency";
        private static final String MONITOR_REPORT_LIMIT_KEY = "monitorReportLimit";
        private static final String MAX_SESSION_LENGTH_KEY = "maxSessionLength";
        private static final String MONITOR_LIST_URL_KEY = "monitorListUrl";
        private static final String MONITOR_LIST_URL_MD5_KEY = "monitorListUrlMD5";
        private static final String MONITOR_LIST_URL_TIMESTAMP_KEY = "monitorListUrlTimestamp";
        private static final String MIN_SESSION_LENGTH_KEY = "minSessionLength";
        private static final String REENGAGE_ENABLED_KEY = "reengageEnabled";
        private static final String REENGAGE_THRESHOLD_DAYS_KEY = "reengageThresholdDays";

        private MonitorState monitorState;
        private int monitorDaysDelta;
        private int monitorDaysDeltaMax;
        private int monitorReportFrequency;
        private int monitorReportLimit;
        private long maxSessionLength;
        private String monitorListUrl;
        private String monitorListUrlMd5;
        private long monitorListUrlTimestamp;
        private long minSessionLength;
        private boolean reengageEnabled;
        private int reengageThresholdDays;

        /**
         * Null json selects the built-in set. A missing key in a present object uses the per-key
         * defaults below, which differ for monitorReportFrequency (2 vs 1) and
         * monitorListUrlTimestamp (1 vs 0).
         */
        public AppMetricsConfig(JSONObject json) throws JSONException {
            if (json == null) {
                monitorState = MonitorState.DISABLED;
                monitorDaysDelta = 7;
                monitorDaysDeltaMax = 14;
                monitorReportFrequency = 2;
                monitorReportLimit = 40;
                // maxSessionLength is used as stored, without the seconds-to-milliseconds scaling
                // that minSessionLength gets.
                maxSessionLength = 20000;
                monitorListUrl = "";
                monitorListUrlMd5 = "";
                monitorListUrlTimestamp = 1;
                minSessionLength = 0;
                reengageEnabled = false;
                reengageThresholdDays = 14;
            } else {
                // An unknown monitorState name makes valueOf throw IllegalArgumentException, which
                // reaches the outer constructor.
                monitorState = MonitorState.valueOf(json.optString(MONITOR_STATE_KEY, MonitorState.DISABLED.toString()));
                monitorDaysDelta = json.optInt(MONITOR_DAYS_DELTA_KEY, 7);
                monitorDaysDeltaMax = json.optInt(MONITOR_DAYS_DELTA_MAX_KEY, 14);
                monitorReportFrequency = json.optInt(MONITOR_REPORT_FREQUENCY_KEY, 1);
                monitorReportLimit = json.optInt(MONITOR_REPORT_LIMIT_KEY, 40);
                maxSessionLength = json.optLong(MAX_SESSION_LENGTH_KEY, 20000);
                monitorListUrl = json.optString(MONITOR_LIST_URL_KEY, "");
                // The checksum string is lower-cased, so upper- and lower-case hex values compare
                // the same.
                monitorListUrlMd5 = json.optString(MONITOR_LIST_URL_MD5_KEY, "").toLowerCase();
                monitorListUrlTimestamp = json.optLong(MONITOR_LIST_URL_TIMESTAMP_KEY, 0);
                // Given in seconds and stored in milliseconds: 5 becomes 5000.
                minSessionLength = json.optLong(MIN_SESSION_LENGTH_KEY, 0) * 1000;
                reengageEnabled = json.optBoolean(REENGAGE_ENABLED_KEY, false);
                reengageThresholdDays = json.optInt(REENGAGE_THRESHOLD_DAYS_KEY, 14);
            }
        }

        public MonitorState getMonitorState() {
            return monitorState;
        }

        public int getMonitorDaysDelta() {
            return monitorDaysDelta;
        }

        public int getMonitorDaysDeltaMax() { return monitorDaysDeltaMax; }

        public int getMonitorReportFrequency() {
            return monitorReportFrequency;
        }

        public int getMonitorReportLimit() {
            return monitorReportLimit;
        }

        public long getMaxSessionLength() {
            return maxSessionLength;
        }

        public String getMonitorListUrl() {
            return monitorListUrl;
        }

        public String getMonitorListUrlMd5() {
            return monitorListUrlMd5;
        }

        public long getMonitorListUrlTimestamp() {
            return monitorListUrlTimestamp;
        }

        public long getMinSessionLength() {
            return minSessionLength;
        }

        public boolean isReengageEnabled() {
            return reengageEnabled;
        }

        public int getReengageThresholdDays() {
            return reengageThresholdDays;
        }

        /**
         * Joins key=value pairs without separators between them, wrapped in AppMetricsConfig [ ].
         */
        @Override
        public String toString() {
            String temp = MONITOR_STATE_KEY + "=" + monitorState;
            temp += MONITOR_DAYS_DELTA_KEY + "=" + monitorDaysDelta;
            temp += MONITOR_DAYS_DELTA_MAX_KEY + "=" + monitorDaysDeltaMax;
            temp += MONITOR_REPORT_FREQUENCY_KEY + "=" + monitorReportFrequency;
            temp += MONITOR_REPORT_LIMIT_KEY + "=" + monitorReportLimit;
            temp += MAX_SESSION_LENGTH_KEY + "=" + maxSessionLength;
            temp += MONITOR_LIST_URL_KEY + "=" + monitorListUrl;
            temp += MONITOR_LIST_URL_MD5_KEY + "=" + monitorListUrlMd5;
            temp += MONITOR_LIST_URL_TIMESTAMP_KEY + "=" + monitorListUrlTimestamp;
            temp += MIN_SESSION_LENGTH_KEY + "=" + minSessionLength;
            temp += REENGAGE_ENABLED_KEY + "=" + reengageEnabled;
            temp += REENGAGE_THRESHOLD_DAYS_KEY + "=" + reengageThresholdDays;
            return "AppMetricsConfig [" + temp + "]";
        }

        public enum MonitorState {
            DISABLED,
            ENABLED,
            CONTEXT_ENABLED
        }
    } // AppMetricsConfig
}
