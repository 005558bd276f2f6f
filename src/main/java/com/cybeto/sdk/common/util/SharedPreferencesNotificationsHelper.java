/*
 * Keeps banner-notification state in a private SharedPreferences file. That state covers app and
 * game-wall open/close timestamps, per-type last-shown timestamps, a per-session banner counter,
 * two app-session counters, two rotating layout indices, a low-currency flag and a JSON list of
 * shown campaigns. Callers record events such as app start or close, game wall open or close and a
 * banner being shown. The checks compare those stored values with limits from the publisher's
 * BannerNotificationConfig. Shown-offer records let getOrderedOffers put never-shown campaigns
 * first and drop records for campaigns no longer offered.
 */
package com.cybeto.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cybeto.sdk.common.NonObfuscatable;
import com.cybeto.sdk.publisher.DefaultPublisher;
import com.cybeto.sdk.publisher.PublisherConfiguration;
import com.cybeto.sdk.publisher.appoffer.AppOffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferencesNotificationsHelper implements NonObfuscatable {

    /**
     * Every key below lives in this one file, so clearPreferences resets all of them together.
     */
    private static final String notificationPrefsName = "pref_notif_conf";


    /**
     * Timestamps are stored as System.currentTimeMillis values, and counters and indices as ints;
     * a missing key reads as 0, except the layout indices, which read as -1.
     */
    private static final String endSessionKey = "end_session";                  //long
    private static final String startSessionKey = "start_session";              //long
    private static final String endGameWallSessionKey = "end_gw_session";       //long
    private static final String startGameWallSessionKey = "start_gw_session";   //long
    private static final String sessionNotificationCountKey = "session_notification_count";   //int
    private static final String rewardLayoutIndexKey = "reward_layout_index";  //int
    private static final String layoutIndexKey = "layout_index";               //int

    private static final String usedOffersKey = "used_offers";            //array

    private static final String appSessionCountKey = "app_session_count"; //int
    private static final String appSessionCountFirstConfKey = "app_session_count_first_conf"; //int

    private static final String lowCurrencyConfKey = "app_low_currency_conf";   //boolean

    /**
     * The preferences file is opened once, and every read and write goes through this instance.
     */
    private SharedPreferences prefs;
    /**
     * Assigned only in the constructor, so every check uses the config object the publisher
     * returned at that moment.
     */
    private PublisherConfiguration.BannerNotificationConfig bannerNotificationConfig;
    private DefaultPublisher publisher;

    public SharedPreferencesNotificationsHelper(Context context, DefaultPublisher publisher) {
        prefs = context.getSharedPreferences(notificationPrefsName, Context.MODE_PRIVATE);
        this.publisher = publisher;
        this.bannerNotificationConfig = publisher.getBannerNotificationConfig();
    }

    public void saveGameWallCloseTimestamp() {
        SharedPreferences.Editor editor = prefs.edit();

        long saveValue = System.currentTimeMillis();
        editor.putLong(endGameWallSessionKey, saveValue);
        editor.apply();
    }

    /**
     * Opening the game wall sets the app-session counter back to 0, so the count-based reminder
     * path in shouldRemindPlayer starts over.
     */
    public void saveGameWallOpenTimestamp() {
        SharedPreferences.Editor editor = prefs.edit();

        long saveValue = System.currentTimeMillis();
        editor.putLong(startGameWallSessionKey, saveValue);
        editor.putInt(appSessionCountKey, 0);
        editor.apply();
    }


    //Check if player must be reminded of the game wall.
    public boolean shouldRemindPlayer(int numberOfItemsInGwUnitListHolder, boolean isPortrate) {
        boolean result = false;

        // The lowercased "REMINDER" is both the banner type checked here and the preference key
        // under which saveUsedMessageConfig stores the last reminder time.
        if (isBannerNotificationAllowedToShow(reminderType.toLowerCase(), numberOfItemsInGwUnitListHolder, isPortrate)) {
            long closeGWSession = prefs.getLong(endGameWallSessionKey, 0);
            // Time path: both the time since the game wall closed and the time since the last
            // reminder must exceed gwSessionTimeout. For example, with a one-day timeout, a wall
            // closed two days ago and a reminder three days ago, this returns true.
            if (System.currentTimeMillis() - closeGWSession > bannerNotificationConfig.getGwSessionTimeout()) {
                long lastReminder = prefs.getLong(reminderType.toLowerCase(), 0);
                if (System.currentTimeMillis() - lastReminder > bannerNotificationConfig.getGwSessionTimeout()) {
                    return true;
                }
            }
            // Count path: enough app sessions have started since the wall was opened or a reminder
            // was shown, for example 3 sessions against a reminder count of 3.
            if (prefs.getInt(appSessionCountKey, 0) >= bannerNotificationConfig.getGwSessionReminderCount()) {
                result = true;
            }

        }

        return result;
    }

    //Check if player must be reminded of low virtual currency.
    public boolean shouldShowLowCurrencyBanner(int numberOfItemsInGwUnitListHolder, boolean isPortrate) {
        boolean result = false;

        if (isBannerNotificationAllowedToShow(lowCurrencyType, numberOfItemsInGwUnitListHolder, isPortrate)) {
            // Low-currency timing is measured from the last game-wall close rather than from the
            // last low-currency banner, and uses >= instead of >.
            long diff = System.currentTimeMillis() - prefs.getLong(endGameWallSessionKey, 0);
            if (diff >= bannerNotificationConfig.getNotificationRepeatInterval() && getVirtualCurrencyState()) {
                result = true;
            }
        }

        return result;
    }

    //Save the time of showing the notification
    public void saveUsedMessageConfig(String configKey) {
        // Showing a reminder also resets the app-session counter, so the count path in
        // shouldRemindPlayer needs a fresh run of sessions.
        if (configKey.toLowerCase().equals(reminderType.toLowerCase())) {
            prefs.edit().putInt(appSessionCountKey, 0).apply();
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The key is the lowercased type, which matches what isRepeatIntervalElapsed and
        // shouldRemindPlayer read back.
        editor.putLong(configKey.toLowerCase(), System.currentTimeMillis());
        editor.apply();
    }

    //Check if repeat interval is elapsed from the last notification of this type shown
    private boolean isRepeatIntervalElapsed(String bannerType) {
        // A type that was never shown reads as 0, so diff is the full epoch time and exceeds any
        // realistic repeat interval.
        long savedTimestamp = prefs.getLong(bannerType.toLowerCase(), 0);
        long diff = System.currentTimeMillis() - savedTimestamp;

        return (diff > bannerNotificationConfig.getNotificationRepeatInterval());
    }

    //Increase saved counter of notifications during the session
    public void addToSessionBannerNotificationCount() {
        // The count is compared with bannersPerSession in isBannerNotificationAllowedToShow and
        // goes back to 0 only through clearBannerNotificationCount or clearPreferences.
        SharedPreferences.Editor editor = prefs.edit();
        int notificationCount = prefs.getInt(sessionNotificationCountKey, 0);
        editor.putInt(sessionNotificationCountKey, notificationCount + 1);
        editor.apply();
    }

    public void saveAppCLoseTimestamp() {
        SharedPreferences.Editor editor = prefs.edit();

        long saveValue = System.currentTimeMillis();
        editor.putLong(endSessionKey, saveValue);
        editor.apply();
    }

    /**
     * Returns true only when a new session starts, that is, when the time since the last
     * saveAppCLoseTimestamp exceeds sessionTimeout; otherwise nothing is written. With a 30-minute
     * timeout and a close 10 minutes ago it returns false, and on a first run the missing close
     * time reads as 0, which starts a session. A null config also gives false.
     */
    public boolean saveAppStartTimestamp() {
        boolean result = false;

        long lastCloseSession = prefs.getLong(endSessionKey, 0);
        long currentTime = System.currentTimeMillis();
        long sessionInterval = currentTime - lastCloseSession;

        //starting a new session
        if (bannerNotificationConfig != null && sessionInterval > bannerNotificationConfig.getSessionTimeout()) {

            SharedPreferences.Editor editor = prefs.edit();

            editor.putLong(startSessionKey, System.currentTimeMillis());

            editor.putInt(appSessionCountKey, prefs.getInt(appSessionCountKey, 0) + 1);
            // This counter only grows until it reaches gwSessionReminderCountFirst and then stays
            // there; with a limit of 3, successive sessions give 1, 2, 3, 3. It is never reset by
            // the reminder paths.
            if (prefs.getInt(appSessionCountFirstConfKey, 0) < bannerNotificationConfig.getGwSessionReminderCountFirst()) {
                editor.putInt(appSessionCountFirstConfKey, prefs.getInt(appSessionCountFirstConfKey, 0) + 1);
            }

            // Unlike the other writers, this one uses commit, so the values are on disk before the
            // method returns.
            editor.commit();
            result = true;
        }

        return result;
    }


    public boolean isBannerNotificationAllowedToShow(String bannerNotificationType, int numberOfItemsInGwUnitListHolder, boolean isPortrate) {
        boolean result = false;

        // With no next offer from the publisher, no banner is allowed whatever the stored state
        // is.
        List<AppOffer> offers = publisher.getNextOffersForBannerNotification(1, false,
                numberOfItemsInGwUnitListHolder,
                isPortrate);

        if (!offers.isEmpty()) {
            result = isBannerNotificationAllowedToShow(bannerNotificationType);
        }

        return result;
    }

    //Check if all configs are correct
    public boolean isBannerNotificationAllowedToShow(String bannerNotificationType) {
        boolean result = false;

        if (bannerNotificationConfig.isEnabled()) {
            // The config must be enabled, the session banner count must be below its cap, the
            // type's repeat interval must have elapsed, and enough sessions must have started.
            if ((prefs.getInt(sessionNotificationCountKey, 0) < bannerNotificationConfig.getBannersPerSession())) {
                if (isRepeatIntervalElapsed(bannerNotificationType)) {
                    // "> first - 1L" means at least first sessions; with a first of 0 it always
                    // passes, and with 3 it needs three counted session starts.
                    if (prefs.getInt(appSessionCountFirstConfKey, 0) > bannerNotificationConfig.getGwSessionReminderCountFirst() - 1L) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    //Reset edits counter
    public void clearBannerNotificationCount() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(sessionNotificationCountKey, 0);
        editor.apply();
    }

    //Return layout for reward notification in cycle
    public int getNextRewardNotificationLayout(int totalNumberOfLayouts) {
        // Starts from -1, so the first call returns 0, and the value wraps after the last index;
        // with 3 layouts the calls return 0, 1, 2, 0. A stored index at or above the new total - 1
        // also wraps to 0, and a total of 0 or less always gives 0.
        int currentLayoutIndex = prefs.getInt(rewardLayoutIndexKey, -1);
        int newLayoutIndex;
        if (currentLayoutIndex < totalNumberOfLayouts - 1) {
            newLayoutIndex = currentLayoutIndex + 1;
        } else {
            newLayoutIndex = 0;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(rewardLayoutIndexKey, newLayoutIndex);
        editor.apply();

        return newLayoutIndex;
    }

    //Return layout for banner notification in cycle
    public int getNextNotificationLayout(int totalNumberOfLayouts) {
        // Same cycle as the reward layouts, but under its own key, so the two sequences advance
        // independently.
        int currentLayoutIndex = prefs.getInt(layoutIndexKey, -1);
        int newLayoutIndex;
        if (currentLayoutIndex < totalNumberOfLayouts - 1) {
            newLayoutIndex = currentLayoutIndex + 1;
        } else {
            newLayoutIndex = 0;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(layoutIndexKey, newLayoutIndex);
        editor.apply();

        return newLayoutIndex;
    }

    //Save shown offers info
    public void saveUsedOffers(List<AppOffer> nextOffers) {

        // A missing or unparsable stored list starts as an empty list.
        List<UsedOfferRecord> previousOffers = loadOfferList(usedOffersKey, new ArrayList<UsedOfferRecord>());

        for (AppOffer newOffer : nextOffers) {
            // Any earlier record for the same campaign is removed before the new one is appended,
            // so each campaign appears once and the latest shown is last. The break ends the inner
            // loop right after the removal, which avoids iterating over the modified list.
            for (UsedOfferRecord usedOfferRecord : previousOffers) {
                if (newOffer.getCampaignId() == usedOfferRecord.campaignId) {
                    previousOffers.remove(previousOffers.indexOf(usedOfferRecord));
                    break;
                }
            }

            previousOffers.add(new UsedOfferRecord(newOffer.getCampaignId(), System.currentTimeMillis()));
        }


        saveOfferList(usedOffersKey, previousOffers);
    }

    // Move never showed offers to the start of list
    public List<AppOffer> getOrderedOffers(List<AppOffer> allGameOffers) {

        List<UsedOfferRecord> allUsedOffers = loadOfferList(usedOffersKey, new ArrayList<UsedOfferRecord>());
        // Working copies let records be removed and offers be moved while the loops iterate over
        // the originals.
        List<AppOffer> orderedGamesForNotification = new ArrayList<>(allGameOffers);
        List<UsedOfferRecord> filteredUsedOffers = new ArrayList<>(allUsedOffers);

        // The sorted record order decides the final order of shown offers, because each matched
        // offer is moved to the tail in turn.
        Collections.sort(allUsedOffers, new UsedOfferRecordComparator(this));

        for (UsedOfferRecord usedOfferRecord : allUsedOffers) {
            boolean foundedInGames = false;
            for (int i = 0; i < allGameOffers.size(); i++) {
                AppOffer appOffer = allGameOffers.get(i);
                if (usedOfferRecord.campaignId == appOffer.getCampaignId()) {
                    foundedInGames = true;
                    // Remove-then-add moves the offer to the end. For offers A, B, C with sorted
                    // records for B then A, the result is C, B, A, so never-shown offers keep
                    // their order at the front.
                    orderedGamesForNotification.remove(appOffer);
                    orderedGamesForNotification.add(appOffer);
                }
            }
            if (!foundedInGames) {
                // A record whose campaign is not among the current offers is removed from the
                // copy, and the trimmed list is then written back.
                filteredUsedOffers.remove(filteredUsedOffers.indexOf(usedOfferRecord));
            }
        }

        //we need to remove filtered records form previous used offers
        saveOfferList(usedOffersKey, filteredUsedOffers);

        return orderedGamesForNotification;
    }

    //Keep information if level has reached to notify player
    public void setVirtualCurrencyState(boolean virtualCurrencyState) {
        SharedPreferences.Editor editor = prefs.edit();
        // shouldShowLowCurrencyBanner reads this flag, and it stays set until it is changed here
        // or cleared.
        editor.putBoolean(lowCurrencyConfKey, virtualCurrencyState);
        editor.apply();
    }

    public boolean getVirtualCurrencyState() {
        return prefs.getBoolean(lowCurrencyConfKey, false);
    }

    public void clearPreferences() {
        prefs.edit().clear().apply();
    }

    public int getAppSessionsCount() {
        return prefs.getInt(appSessionCountKey, 0);
    }

    public int getBannersSessionsCount() {
        return prefs.getInt(sessionNotificationCountKey, 0);
    }

    public int getAppSessionsCountBeforeFirstNotificationShow() {
        return prefs.getInt(appSessionCountFirstConfKey, 0);
    }


    //Preserve list of offer
    private void saveOfferList(String key, List<UsedOfferRecord> list) {
        // A null list deletes the key. Otherwise the records are stored as one JSON array string
        // of {"id", "timestamp"} objects.
        if (list == null) {
            prefs.edit().remove(key).apply();
        } else {
            JSONArray array = new JSONArray();
            for (UsedOfferRecord usedOfferRecord : list) {
                array.put(usedOfferRecord.toJson());
            }

            prefs.edit().putString(key, array.toString()).apply();
        }
    }

    //Restore list of offer
    private List<UsedOfferRecord> loadOfferList(String key, List<UsedOfferRecord> defaultValue) {
        // Returns defaultValue when the key is absent or empty. On a parse failure it logs,
        // deletes the stored key so the next load starts empty, and still returns defaultValue
        // rather than a partial list.
        List<UsedOfferRecord> result = defaultValue;
        String savedToStorage = prefs.getString(key, null);
        if (TextUtils.isEmpty(savedToStorage)) {
            Logger.debug(logTag, "Key not found: " + key);
        }else {
            try {
                List<UsedOfferRecord> parsed = new ArrayList<>();
                JSONArray array = new JSONArray(savedToStorage);
                for (int i = 0; i < array.length(); i++) {
                    parsed.add(new UsedOfferRecord(array.getJSONObject(i)));
                }
                result = parsed;
            } catch (Exception e) {
                Logger.debug(logTag, e, "Get list exception: {0}", e.getMessage());
                prefs.edit().remove(key).apply();
            }
        }

        return result;
    }

    private static final String logTag = SharedPreferencesNotificationsHelper.class.getSimpleName();
    /**
     * These type names are lowercased before use, so their timestamps are stored under "reminder"
     * and "low_currency".
     */
    private static final String reminderType = "REMINDER";
    private static final String lowCurrencyType = "LOW_CURRENCY";


    //Object to record information about when some offer was shown
    class UsedOfferRecord {
        private String idKey = "id";
        private String timestampKey = "timestamp";

        public long campaignId;
        public long timestamp = 0;

        public UsedOfferRecord(long id, long timestamp) {
            this.campaignId = id;
            this.timestamp = timestamp;
        }

        /**
         * Throws JSONException if either field is missing, and loadOfferList catches it.
         */
        public UsedOfferRecord(JSONObject offerRecord) throws JSONException {
            campaignId = offerRecord.getLong(idKey);
            timestamp = offerRecord.getLong(timestampKey);
        }

        /**
         * Returns null instead of an object if a put fails.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(idKey, campaignId);
                json.put(timestampKey, timestamp);
            } catch (JSONException e) {
                Logger.error(logTag, e, "JSONException putting values: {0}", new Object[]{e.getMessage()});
                json = null;
            }

            return json;
        }
    }
}
