package com.cybeto.sdk.publisher.appoffer;

import android.graphics.Bitmap;

import com.cybeto.sdk.common.NonObfuscatable;

public interface AppOfferDefaultIconListener extends NonObfuscatable {
    /**
     * @param icon the offer's icon, or null when it has none or it failed to load
     */
    void onDefaultIcon(Bitmap icon);
}
