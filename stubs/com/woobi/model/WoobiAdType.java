package com.woobi.model;

/**
 * Stand-in for the Woobi ad SDK's ad types, which can't be had here: the one its callers choose.
 */
public enum WoobiAdType {
    AUTO_SELECT
}
