/*
 * Fallback for the icon loader when the icon download or decode fails: asks the app offer for its
 * default icon bitmap at the given size and delivers it to DefaultIconFallbackListener.
 */
package com.cybeto.sdk.adunit;

import com.cybeto.sdk.publisher.appoffer.AppOffer;

class DefaultIconFallbackRunnable implements Runnable {
    final LoadIconRunnable parent;
    final AppOffer.IconUrlSize size;

    DefaultIconFallbackRunnable(LoadIconRunnable parent, AppOffer.IconUrlSize size) {
        this.parent = parent;
        this.size = size;
    }

    @Override
    public void run() {
        this.parent.activity.appOffer.getAppOffer().getDefaultIconBitmap(this.parent.activity, this.size, new DefaultIconFallbackListener(this));
    }
}
