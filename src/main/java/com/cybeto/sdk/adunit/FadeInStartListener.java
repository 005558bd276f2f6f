/*
 * At the start of the fade-in, makes the video layout visible with alpha 0 and marks video as
 * enabled.
 */
package com.cybeto.sdk.adunit;

import android.view.View;
import android.view.animation.Animation;

class FadeInStartListener implements Animation.AnimationListener {
    final Bee7VideoUnitActivity activity;

    FadeInStartListener(Bee7VideoUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (this.activity.videoLayout != null) {
            this.activity.videoLayout.setAlpha(0.0F);
            this.activity.videoLayout.setVisibility(View.VISIBLE);
        }
        // videoEnabled is set even when videoLayout is null, so the flag follows the animation
        // start rather than whether the layout exists.
        this.activity.videoEnabled = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
