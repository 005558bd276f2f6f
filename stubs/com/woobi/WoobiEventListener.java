package com.woobi;

/**
 * Stand-in for the Woobi ad SDK's event listener, which can't be had here: the events its callers handle.
 */
public interface WoobiEventListener {
    void onInitialized();

    void onShowOffers();

    void onCloseOffers();

    void onShowPopup();

    void onClosePopup();

    void onShowWoobiBoard();

    void onCloseWoobiBoard();

    void onShowWoobProDialog();

    void onCloseWoobProDialog();

    void onShowCarousel();

    void onCloseCarousel();

    void onShowSplash();

    void onCloseSplash();

    void onShowVidget();

    void onCloseVidget();

    void onShowDisplay();

    void onCloseDisplay();
}
