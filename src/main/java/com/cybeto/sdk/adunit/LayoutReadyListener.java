/*
 * One-shot hook: on videoLayout's first pre-draw it unregisters itself and makes the layout fully
 * transparent before it is drawn, and returns true so that frame is still drawn.
 */
package com.cybeto.sdk.adunit;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnPreDrawListener {
    final Bee7VideoUnitActivity activity;

    LayoutReadyListener(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        this.activity.videoLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        this.activity.videoLayout.setAlpha(0.0F);
        return true;
    }
}
