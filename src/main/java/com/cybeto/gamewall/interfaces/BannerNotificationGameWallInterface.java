package com.cybeto.gamewall.interfaces;

/**
 * interface to handle the communication between GameWall and BannerNotification when GameWall is opened to enable or disable the notification
 * this is used only when BannerNotification is attached to GameWallFragment
 */
public interface BannerNotificationGameWallInterface {
    /**
     * True lets the banner show while the GameWall is open; false suppresses it there.
     */
    void toggleNotificationShowingOnGameWall(boolean enable);
}
