/*
 * Wraps one offer with how it was presented and clicked. The offer is fixed at construction; the
 * other fields are set one by one and stay false or null until then.
 */
package com.cybeto.sdk.publisher.appoffer;

import android.util.Pair;

import com.cybeto.sdk.publisher.GameWallConfiguration;
import com.cybeto.sdk.publisher.Publisher;

public class AppOfferWithResultImpl implements AppOfferWithResult {
    private final AppOffer appOffer;
    private boolean videoOffered;
    private GameWallConfiguration.UnitType unitType;
    private GameWallConfiguration.LayoutType layoutType;
    /**
     * Whatever pair of integers the caller passes, kept as given.
     */
    private Pair<Integer, Integer> gameWallPosition;
    private Publisher.AppOfferStartOrigin clickOrigin;

    public AppOfferWithResultImpl(AppOffer appOffer) {
        this.appOffer = appOffer;
    }

    @Override
    public AppOffer getAppOffer() {
        return appOffer;
    }

    @Override
    public void setVideoOffered(boolean videoOffered) {
        this.videoOffered = videoOffered;
    }

    @Override
    public void setUnitType(GameWallConfiguration.UnitType unitType) {
        this.unitType = unitType;
    }

    @Override
    public void setLayoutType(GameWallConfiguration.LayoutType layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public void setGameWallPosition(Pair<Integer, Integer> gameWallPosition) {
        this.gameWallPosition = gameWallPosition;
    }

    @Override
    public void setClickOrigin(Publisher.AppOfferStartOrigin clickOrigin) {
        this.clickOrigin = clickOrigin;
    }
}
