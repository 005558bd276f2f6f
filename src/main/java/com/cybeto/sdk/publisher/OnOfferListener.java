package com.cybeto.sdk.publisher;

import com.cybeto.sdk.common.NonObfuscatable;

/**
 * Receives connect, disconnect and click events for offers. Each event is identified by the
 * offer's source id.
 */
public interface OnOfferListener extends NonObfuscatable {

    /**
     * Notifies a listener that an offer has been connected.
     *
     * @param sourceId         id of the connected offer's source.
     */
    void onOfferConnected(String sourceId);

    /**
     * Notifies a listener that an offer has been disconnected.
     *
     * @param sourceId         id of the disconnected offer's source.
     */
    void onOfferDisconnected(String sourceId);


    /**
     * Notifies a listener that a connected offer has been clicked.
     *
     * @param sourceId         id of the clicked offer's source.
     */
    void onConnectedOfferClick(String sourceId);
}
