package com.woobi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Woobi ad SDK's entry point, which can't be had here: it draws no ad and answers
 * through the listener given to init, on the main thread.
 */
public class Woobi {
    private static WoobiEventListener listener;

    public static void init(Activity activity, String appId, WoobiEventListener eventListener) {
        listener = eventListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                eventListener.onInitialized();
            }
        });
    }

    public static WoobiPopupAd getWoobiPopupAd(Activity activity, String appId, boolean unused) {
        return new WoobiPopupAd(listener);
    }

    public static void showWoobiBoard(Activity activity, String appId, String clientId) {
        final WoobiEventListener eventListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                eventListener.onShowWoobiBoard();
                eventListener.onCloseWoobiBoard();
            }
        });
    }
}
