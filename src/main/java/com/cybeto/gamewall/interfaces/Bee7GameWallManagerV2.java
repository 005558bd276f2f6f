/*
 * Adds callbacks for game wall show requests and for banner notification show requests, visibility
 * changes and clicks.
 */
package com.cybeto.gamewall.interfaces;

public interface Bee7GameWallManagerV2 extends Bee7GameWallManager {
    public void onGameWallShowRequest();

    void onBannerNotificationShowRequest();

    void onBannerNotificationVisibilityChanged(boolean shown);

    void onBannerNotificationClick();
}
