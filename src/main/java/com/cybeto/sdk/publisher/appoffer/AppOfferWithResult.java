package com.cybeto.sdk.publisher.appoffer;

import android.util.Pair;

import com.cybeto.sdk.common.NonObfuscatable;
import com.cybeto.sdk.publisher.GameWallConfiguration;
import com.cybeto.sdk.publisher.Publisher;

/**
 * An offer as shown to the player, with where and how it was shown and clicked.
 */
public interface AppOfferWithResult extends NonObfuscatable {
    AppOffer getAppOffer();

    void setVideoOffered(boolean videoOffered);

    void setUnitType(GameWallConfiguration.UnitType unitType);

    void setLayoutType(GameWallConfiguration.LayoutType layoutType);

    void setGameWallPosition(Pair<Integer, Integer> gameWallPosition);

    void setClickOrigin(Publisher.AppOfferStartOrigin clickOrigin);
}
