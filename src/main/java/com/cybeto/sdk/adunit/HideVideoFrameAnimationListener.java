/*
 * Sets the video frame GONE when its hide animation ends. This keeps the frame hidden after the
 * animation and removes it from layout space; a null frame is skipped.
 */
package com.cybeto.sdk.adunit;

import android.view.View;
import android.view.animation.Animation;

class HideVideoFrameAnimationListener implements Animation.AnimationListener {
    final Bee7VideoUnitActivity activity;

    HideVideoFrameAnimationListener(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.activity.videoFrame != null) {
            this.activity.videoFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
