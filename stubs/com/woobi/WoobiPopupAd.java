package com.woobi;

import android.os.Handler;
import android.os.Looper;

import com.woobi.model.WoobiAdType;
import com.woobi.model.WoobiCacheListener;

/**
 * Stand-in for the Woobi ad SDK's popup ad, which can't be had here: get() reports the ad ready to the
 * cache listener and show() reports it shown and closed to the listener given to Woobi.init, both later
 * on the main thread. No ad is drawn.
 */
public class WoobiPopupAd {
    private final WoobiEventListener listener;
    private WoobiCacheListener cacheListener;

    WoobiPopupAd(WoobiEventListener listener) {
        this.listener = listener;
    }

    public void setClientId(String clientId) {
    }

    public void setWoobiAdType(WoobiAdType type) {
    }

    public void setWoobiCacheListener(WoobiCacheListener cacheListener) {
        this.cacheListener = cacheListener;
    }

    public void get() {
        final WoobiCacheListener ready = cacheListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ready.onReady();
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onShowPopup();
                listener.onClosePopup();
            }
        });
    }
}
