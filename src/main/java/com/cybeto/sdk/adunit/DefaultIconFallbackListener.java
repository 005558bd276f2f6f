/*
 * Puts the default icon bitmap it receives into the activity's offer icon view, reaching the
 * activity through the runnable's parent.
 */
package com.cybeto.sdk.adunit;

import android.graphics.Bitmap;

import com.cybeto.sdk.publisher.appoffer.AppOfferDefaultIconListener;

class DefaultIconFallbackListener implements AppOfferDefaultIconListener {

    final DefaultIconFallbackRunnable runnable;

    DefaultIconFallbackListener(DefaultIconFallbackRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onDefaultIcon(Bitmap icon) {
        runnable.parent.activity.offerIcon.setImageBitmap(icon);
    }

}
