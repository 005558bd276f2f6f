package com.cybeto.sdk.common.event;

/**
 * Event groups; the configuration's activeEventGroups say which ones are tracked.
 */
public enum EventCategory {
    REWARD,
    ADVERTISER_SESSION,
    OFFERING,
    VIDEO_PREQUALIFICATION,
    VIDEO_PREQUALIFICATION_EXTRAS,
    OFFERING_EXTRAS_1,
    OFFERING_EXTRAS_2,
    CLIENT_SERVICE,
    CLICK_URL,
    PUBLISHER_SESSION,
    BANNER_NOTIFICATION,
    VIDEO_AD_UNIT
}
