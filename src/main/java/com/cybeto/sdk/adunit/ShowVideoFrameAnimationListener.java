/*
 * At the start of the video frame's show animation, sets the frame's alpha to 0 and makes it
 * visible. The null check skips this when no frame exists; end and repeat events do nothing.
 */
package com.cybeto.sdk.adunit;

import android.view.View;
import android.view.animation.Animation;

class ShowVideoFrameAnimationListener implements Animation.AnimationListener {
    final Bee7VideoUnitActivity activity;

    ShowVideoFrameAnimationListener(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (this.activity.videoFrame != null) {
            this.activity.videoFrame.setAlpha(0.0F);
            this.activity.videoFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
