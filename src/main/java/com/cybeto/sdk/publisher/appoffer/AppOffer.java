package com.cybeto.sdk.publisher.appoffer;

import android.content.Context;

import com.cybeto.sdk.common.NonObfuscatable;

import java.net.URL;

/**
 * An offer of an advertised app, as the game wall and the video unit show it.
 */
public interface AppOffer extends NonObfuscatable {
    enum IconUrlSize {
        SMALL,
        LARGE
    }

    String getId();

    URL getIconUrl(IconUrlSize size);

    void getDefaultIconBitmap(Context context, IconUrlSize size, AppOfferDefaultIconListener listener);

    String getLocalizedName();

    double getUserRating();

    String getVideoUrl();

    int getVideoReward();

    URL getClickUrl();

    String getServingId();

    int getPriority();

    long getCampaignId();
}
