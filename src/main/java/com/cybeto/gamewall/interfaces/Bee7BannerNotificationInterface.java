package com.cybeto.gamewall.interfaces;

import android.view.View;

import com.cybeto.gamewall.enums.BannerNotificationPosition;
import com.cybeto.sdk.common.Reward;

/**
 * Bee7BannerNotificationInterface contains the methods which can be called from the application
 */
public interface Bee7BannerNotificationInterface {


    /**
     * method to show the BannerNotification introduced from Bee7, must be called when the activity is showing to ensure that the visibility workflow will work. In order to be able to show the notification it needs to be
     * enabled first.
     *
     * @param container   - the container view in which the {@see BannerNotificationLayout} will be showed. It must be preconfigured in layout.xml and must fill all the screen(use match_parent) and
     *                    must not be already used for showing another view
     * @param orientation - the position where the {@see BannerNotificationLayout} will be shown, for top use {@see BannerNotificationPosition.TOP_DOWN) enum, for bottom {@see
     *                    BannerNotificationPosition.BOTTOM_UP) enum
     * @return reward obtained from getting the offer after the user has accepted the bonus and should be given
     */
    public Reward showBannerNotification(View container, BannerNotificationPosition orientation);

    /**
     * method to enable or disable the ability of the bee7 banner notification to show up. It must be called each time the activity which is using the bee7 banner showing container is resumed in order
     * to ensure that the bannerNotification won't conflict with other activities or with GameWall
     *
     * @param enable true if the banner notification should be shown whenever the state allows it, false otherwise
     */
    public void toggleNotificationShowing(boolean enable);

    /**
     * method to close the bannerNotification after it was opened, in order to use it again show needs to be called. It can be used to avoid memory leaks
     */
    public void closeBannerNotification();

    /**
     * method to check if the bannerNotification is currently shown
     *
     * @return true if the bannerNotification is currently shown, false otherwise
     */
    public boolean isBannerNotificationShown();

    /**
     * Method to set the virtual currency option from the gamewall
     *
     * @param isVirtualCurrency true if the virtual currency is set, false otherwise
     */
    public void setVirtualCurrencyState(boolean isVirtualCurrency);
}
