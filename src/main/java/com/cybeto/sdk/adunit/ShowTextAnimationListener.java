/*
 * Makes the video download layout visible when the text show animation ends. It reaches the
 * activity through the owning ActivityVideoCallbackListener; start and repeat events do nothing.
 */
package com.cybeto.sdk.adunit;

import android.view.View;
import android.view.animation.Animation;

class ShowTextAnimationListener implements Animation.AnimationListener {
    final ActivityVideoCallbackListener owner;

    ShowTextAnimationListener(ActivityVideoCallbackListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.activity.videoDownloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
