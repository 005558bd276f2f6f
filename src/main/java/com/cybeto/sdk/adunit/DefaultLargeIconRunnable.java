/*
 * LoadIconRunnable runs this through runOnUiThread when the offer has no large icon URL. It
 * requests the offer's default icon bitmap and hands it to DefaultLargeIconListener.
 */
package com.cybeto.sdk.adunit;

import com.cybeto.sdk.publisher.appoffer.AppOffer;

class DefaultLargeIconRunnable implements Runnable {
    final LoadIconRunnable parent;
    final AppOffer.IconUrlSize size;

    DefaultLargeIconRunnable(LoadIconRunnable parent, AppOffer.IconUrlSize size) {
        this.parent = parent;
        this.size = size;
    }

    @Override
    public void run() {
        this.parent.activity.appOffer.getAppOffer().getDefaultIconBitmap(this.parent.activity, this.size, new DefaultLargeIconListener(this));
    }
}
