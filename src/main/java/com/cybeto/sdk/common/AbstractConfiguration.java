/*
 * Parses the fields every backend configuration shares from its JSON in the constructor and
 * exposes them through getters; subclasses add a reporting id. Missing keys fall back to defaults:
 * disabled, an empty reason, a configuration timestamp equal to the fetch time, a refresh interval
 * of 0 and no active event groups. The static helper downgrades https icon URLs to http when the
 * http fallback is on.
 */
package com.cybeto.sdk.common;

import com.cybeto.sdk.common.event.EventCategory;
import com.cybeto.sdk.common.util.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What every configuration fetched from the backend holds.
 */
public abstract class AbstractConfiguration {
    private static final String ENABLED_KEY = "enabled";
    private static final String DISABLED_REASON_KEY = "disabledReason";
    private static final String TIMESTAMP_KEY = "timestamp";
    private static final String REFRESH_INTERVAL_SECONDS_KEY = "refreshIntervalSeconds";
    private static final String ACTIVE_EVENT_GROUPS_KEY = "activeEventGroups";

    public enum RewardStrategy {
        LOCAL_SYNC,
        LOCAL_ASYNC,
        SERVER
    }

    private final boolean enabled;
    private final String disabledReason;
    private final long configurationTimestamp;
    private final long fetchTimestamp;
    private final long refreshIntervalSeconds;
    /**
     * An EnumSet holds each group once, so duplicate names in the JSON collapse to one entry.
     */
    private final Set<EventCategory> activeEventGroups = EnumSet.noneOf(EventCategory.class);

    public AbstractConfiguration(JSONObject json, long fetchTimestamp) {
        this.fetchTimestamp = fetchTimestamp;
        // A missing enabled key counts as disabled.
        enabled = json.optBoolean(ENABLED_KEY, false);
        disabledReason = json.optString(DISABLED_REASON_KEY, "");
        // Without its own timestamp the configuration is dated at the moment it was fetched.
        configurationTimestamp = json.optLong(TIMESTAMP_KEY, fetchTimestamp);
        refreshIntervalSeconds = json.optLong(REFRESH_INTERVAL_SECONDS_KEY, 0);
        JSONArray groups = json.optJSONArray(ACTIVE_EVENT_GROUPS_KEY);
        if (groups != null) {
            for (int i = 0; i < groups.length(); i++) {
                try {
                    // Names must match an EventCategory constant exactly, case included; an
                    // unknown name is logged and skipped, and the other groups are still kept.
                    activeEventGroups.add(EventCategory.valueOf(groups.optString(i)));
                } catch (IllegalArgumentException ex) {
                    Logger.debug("AbstractConfiguration", "Unknown event group:{0}", groups.optString(i));
                }
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getDisabledReason() {
        return disabledReason;
    }

    public long getConfigurationTimestamp() {
        return configurationTimestamp;
    }

    public long getFetchTimestamp() {
        return fetchTimestamp;
    }

    public long getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    public Set<EventCategory> getActiveEventGroups() {
        return activeEventGroups;
    }

    public abstract String getReportingId();

    /**
     * With the http fallback on, the icons are fetched over http instead of https.
     */
    public static void correctIconsHostUrl(Map<String, URL> iconUrls, boolean fallback) throws MalformedURLException {
        // With the fallback off the map is left unchanged.
        if (!fallback) {
            return;
        }
        for (Map.Entry<String, URL> entry : iconUrls.entrySet()) {
            URL url = entry.getValue();
            if ("https".equals(url.getProtocol())) {
                // The entry is replaced in place, so the caller's map changes and must allow
                // setValue; host, port and file, which includes the query, are kept, and a URL
                // with no explicit port (-1) then uses http's default port.
                entry.setValue(new URL("http", url.getHost(), url.getPort(), url.getFile()));
            }
        }
    }
}
