/*
 * Adapts one configuration advertiser to AppOffer. Each getter reads the advertiser on every call,
 * and only the name and icon methods add logic of their own.
 */
package com.cybeto.sdk.publisher.appoffer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cybeto.sdk.common.util.Utils;
import com.cybeto.sdk.publisher.PublisherConfiguration;

import java.net.URL;
import java.util.Map;

/**
 * An offer over an advertiser of the publisher configuration.
 */
public class AppOfferImpl implements AppOffer {
    private final PublisherConfiguration.Advertiser advertiser;

    public AppOfferImpl(PublisherConfiguration.Advertiser advertiser) {
        this.advertiser = advertiser;
    }

    @Override
    public String getId() {
        return advertiser.getApplicationId();
    }

    @Override
    public URL getIconUrl(IconUrlSize size) {
        // Looks up the key small or large in the icon URL map; a size without an entry gives null.
        return advertiser.getAssets().getIconUrls().get(size == IconUrlSize.SMALL ? "small" : "large");
    }

    @Override
    public void getDefaultIconBitmap(Context context, IconUrlSize size, AppOfferDefaultIconListener listener) {
        // Converts dp to pixels: at density 2.0 small is 128 and large is 320. The cast drops any
        // fraction, so 1.33 times 64 gives 85.
        int iconSize = (int) (context.getResources().getDisplayMetrics().density * (size == IconUrlSize.SMALL ? 64 : 160));
        // Loading is handed to IconLoader on a new thread, with a handler bound to the main
        // looper.
        new Thread(new IconLoader(this, size, context, listener, advertiser.getAssets().getIconUrls(), iconSize,
                new Handler(Looper.getMainLooper()))).start();
    }

    @Override
    public String getLocalizedName() {
        Map<String, String> names = advertiser.getAssets().getNames();
        // Falls back from the device language to en, then to the advertiser's name; a device set
        // to de with only an en name gets that en name.
        String name = names.get(Utils.getLanguageCode());
        if (name == null) {
            name = names.get("en");
        }
        return name != null ? name : advertiser.getName();
    }

    @Override
    public double getUserRating() {
        return advertiser.getUserRatings();
    }

    @Override
    public String getVideoUrl() {
        return advertiser.getVideoUrl();
    }

    @Override
    public int getVideoReward() {
        return advertiser.getVideoReward();
    }

    @Override
    public URL getClickUrl() {
        return advertiser.getClickUrl();
    }

    @Override
    public String getServingId() {
        return advertiser.getServingId();
    }

    @Override
    public int getPriority() {
        return advertiser.getPriority();
    }

    @Override
    public long getCampaignId() {
        return advertiser.getCampaignId();
    }
}
