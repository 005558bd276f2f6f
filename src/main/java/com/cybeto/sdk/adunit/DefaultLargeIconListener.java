/*
 * Puts the default large icon bitmap it receives into the activity's offer icon view, reaching the
 * activity through the runnable's parent.
 */
package com.cybeto.sdk.adunit;

import android.graphics.Bitmap;

import com.cybeto.sdk.publisher.appoffer.AppOfferDefaultIconListener;

class DefaultLargeIconListener implements AppOfferDefaultIconListener {

    final DefaultLargeIconRunnable runnable;

    DefaultLargeIconListener(DefaultLargeIconRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onDefaultIcon(Bitmap defaultIcon) {
        runnable.parent.activity.offerIcon.setImageBitmap(defaultIcon);
    }

}
