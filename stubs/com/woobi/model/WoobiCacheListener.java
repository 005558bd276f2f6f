package com.woobi.model;

import com.woobi.WoobiError;

/**
 * Stand-in for the Woobi ad SDK's ad cache listener, which can't be had here: an ad is ready, or failed.
 */
public interface WoobiCacheListener {
    void onReady();

    void onError(WoobiError error);
}
